/*
 * A live wallpaper service whose engine paints a bitmap onto the wallpaper surface each time the
 * wallpaper becomes visible. onCreateEngine builds a LiveEngine, whose onCreate creates a
 * SurfaceViewTemplate and, outside preview, registers the service with WallpaperBitmapManager.
 * onVisibilityChanged calls drawOnSurface, which locks the canvas, draws, and posts it. In preview
 * it also starts a looping Lottie animation whose frame updates lock and redraw the surface again
 * through onAnimationFrame and drawLottieFrame. The engine's canvasLocked and surfaceDestroyed
 * flags and the template's canvas and holder fields are shared by both drawing paths, so each
 * lockCanvas must be matched by one unlockCanvasAndPost.
 */
package com.quavafen.stepaward.module.wallpaper;

import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieResult;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.quavafen.stepaward.base.utils.DimensionUtils;
import com.obraren.step_obraren.StringKeys;

/**
 * 描述：这是动态壁纸的服务
 *
 */

public class LiveWallpaperService extends WallpaperService
{

    private Bitmap wallpaperBitmap;
    private static final String logTag = StringKeys.lookup("");

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d(logTag, StringKeys.lookup(""));
        // Cached when the service starts, but every drawing method fetches the bitmap again before
        // it draws, so a later bitmap from the manager replaces this one.
        wallpaperBitmap = WallpaperBitmapManager.getInstance().getBitmap();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(logTag, StringKeys.lookup(""));
    }

    @Override
    public Engine onCreateEngine()
    {
        return new LiveEngine(this);
    }

    public class LiveEngine extends Engine
    {
        private SurfaceViewTemplate templateView;
        /**
         * Not read or written anywhere else in this class.
         */
        public Rect bounds = new Rect();
        /**
         * 是否销毁
         */
        private boolean surfaceDestroyed = false;
        /**
         * Shared by drawOnSurface and drawLottieFrame so a canvas that is already locked is not
         * locked a second time; each finally block clears it after posting.
         */
        private boolean canvasLocked = false;
        private final Context hostContext;

        /**
         * Runs the old view's detach logic before replacing it, so at most one template is held
         * per engine.
         */
        private void recreateTemplate() {
            if (templateView != null) {
                templateView.detachFromWindowCompat();
                templateView = null;
            }
            templateView = new SurfaceViewTemplate(hostContext);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder)
        {
            super.onCreate(surfaceHolder);
            LogUtils.d(StringKeys.lookup(""),
                    StringKeys.lookup(""));
            recreateTemplate();
            // Only the real wallpaper registers with the manager; preview engines skip this and
            // only draw.
            if (!isPreview())
            {
                WallpaperBitmapManager.getInstance().register(LiveWallpaperService.this);
            }
        }
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Set here and not cleared in this class, so from now on this engine skips both
            // visibility draws and animation frames.
            surfaceDestroyed = true;
            LogUtils.d(StringKeys.lookup(""),
                    StringKeys.lookup(""));
        }

        @Override
        public void onVisibilityChanged(boolean visible)
        {
            super.onVisibilityChanged(visible);
            LogUtils.d(StringKeys.lookup(""),
                    StringKeys.lookup("")+visible);
            // Drawing needs a template, a visible wallpaper and a surface that is still alive;
            // hiding the wallpaper draws nothing.
            if (templateView != null && visible && !surfaceDestroyed) {
                templateView.drawOnSurface();
            }
        }

        public class SurfaceViewTemplate extends SurfaceView implements SurfaceHolder.Callback
        {
            public SurfaceViewTemplate(Context context) {
                this(context, null);
            }

            public SurfaceViewTemplate(Context context, AttributeSet attrs) {
                this(context, attrs, 0);
            }

            public SurfaceViewTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
            }

            /**
             * 获取到 SurfaceHolder 对象
             */
            private SurfaceHolder holder;
            private Canvas canvas;

            /**
             * Returns the engine's surface holder instead of the view's own, so every lock and
             * post in this class goes to the wallpaper surface; the view is not added to a layout
             * here.
             */
            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            public void detachFromWindowCompat() {
                super.onDetachedFromWindow();
            }

            /**
             * 在Surface上绘图
             */
            void drawOnSurface()
            {
                LogUtils.d(StringKeys.lookup(""),
                        StringKeys.lookup(""));
                try
                {
                    // The holder is kept in a field because drawLottieFrame uses it later from
                    // animation callbacks.
                    holder = getHolder();
                    if (holder == null) {
                        return;
                    }
                    holder.addCallback(this);
                    if (!canvasLocked) {
                        canvas = holder.lockCanvas();
                        canvasLocked = true;
                    }
                    if (canvas != null)
                    {
                        // Exactly one branch runs: preview draws the manager bitmap plus the
                        // Lottie animation, the real wallpaper draws the bitmap or the system
                        // wallpaper.
                        if (isPreview())
                        {
                            LogUtils.d(StringKeys.lookup(""),
                                    StringKeys.lookup(""));
                            drawBitmapBackground();
                            startLottieAnimation();
                        }
                        if (!isPreview()) {
                            drawFallbackWallpaper(canvas);
                        }
                    }
                }
                catch (Exception e)
                {
                    // 绘制失败时记录日志，画布在 finally 中释放
                    LogUtils.e(e.getMessage());
                }
                finally {
                    // Posts only a canvas this method locked; when lockCanvas returned null there
                    // is nothing to post.
                    if (canvasLocked && canvas != null && holder != null) {
                        holder.unlockCanvasAndPost(canvas);
                        canvasLocked = false;
                    }
                }
            }

            /**
             * Draws at the top-left corner without scaling; when the manager has no bitmap the
             * canvas is left as it is.
             */
            private void drawBitmapBackground() {
                wallpaperBitmap = WallpaperBitmapManager.getInstance().getBitmap();
                if (wallpaperBitmap != null) {
                    canvas.drawBitmap(wallpaperBitmap, 0, 0, null);
                }
            }

            /** Lottie 动画 */
            private LottieDrawable lottieDrawable;

            private void drawLottieFrame() {
                // canvas still refers to the last locked canvas after it was posted, so this
                // passes only once drawOnSurface has locked a canvas; a fresh one is locked below.
                if (canvas == null || holder == null) {
                    return;
                }

                try {
                    if (!canvasLocked) {
                        canvas = holder.lockCanvas();
                        canvasLocked = true;
                    }
                    drawBitmapBackground();
                    canvas.save();
                    // Places the animation near the top-right on API 27 or 28 when
                    // RomUtils.isXiaomi() is true, otherwise at x = dpToPx(185) and y = screen
                    // height minus dpToPx(120); for example a 2340 px high screen where
                    // dpToPx(120) is 360 gives y = 1980. save and restore keep this offset off the
                    // background.
                    if(RomUtils.isXiaomi() && (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.P)){
                        canvas.translate(ScreenUtils.getScreenWidth() - DimensionUtils.dpToPx(120), DimensionUtils.dpToPx(5));
                    } else {
                        canvas.translate(DimensionUtils.dpToPx(185), ScreenUtils.getScreenHeight() - DimensionUtils.dpToPx(120));
                    }
                    lottieDrawable.draw(canvas);
                    canvas.restore();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                } finally {
                    if (canvasLocked && canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                        canvasLocked = false;
                    }
                }
            }

            private void drawFallbackWallpaper(Canvas canvas) {
                wallpaperBitmap = WallpaperBitmapManager.getInstance().getBitmap();
                // Falls back to the system wallpaper drawable, turned into a bitmap by ImageUtils,
                // when the manager has none.
                if (wallpaperBitmap == null) {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                    Drawable drawable = wallpaperManager.getDrawable();
                    wallpaperBitmap = ImageUtils.drawable2Bitmap(drawable);
                }
                canvas.drawBitmap(wallpaperBitmap, 0, 0, null);
            }

            private void startLottieAnimation() {
                // Uses the same offset as drawLottieFrame so the first frame and later frames
                // appear in the same spot.
                canvas.save();
                if(RomUtils.isXiaomi() && (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.P)){
                    canvas.translate(ScreenUtils.getScreenWidth() - DimensionUtils.dpToPx(120), DimensionUtils.dpToPx(5));
                } else {
                    canvas.translate(DimensionUtils.dpToPx(185), ScreenUtils.getScreenHeight() - DimensionUtils.dpToPx(120));
                }
                // Cancels the previous animation before replacing it, so earlier update listeners
                // stop triggering redraws.
                if (lottieDrawable != null) {
                    lottieDrawable.cancelAnimation();
                }
                lottieDrawable = new LottieDrawable();
                lottieDrawable.enableMergePathsForKitKatAndAbove(true);
                lottieDrawable.setCallback(this);
                // Drawn at half scale inside a 140 by 120 dp box whose origin is the translated
                // canvas position.
                lottieDrawable.setScale(0.5F);
                lottieDrawable.setBounds(0, 0, DimensionUtils.dpToPx(140), DimensionUtils.dpToPx(120));
                // Loads the composition synchronously from assets, so the first frame can be drawn
                // on the canvas that is already locked before it is posted.
                LottieResult<LottieComposition> result = LottieCompositionFactory.fromAssetSync(getContext(), StringKeys.lookup(""));
                lottieDrawable.setComposition(result.getValue());
                lottieDrawable.setRepeatCount(LottieDrawable.INFINITE);
                lottieDrawable.addAnimatorUpdateListener(this::onAnimationFrame);
                lottieDrawable.draw(canvas);
                canvas.restore();
                // Started after restore, so each update calls onAnimationFrame, which redraws the
                // whole surface through drawLottieFrame.
                lottieDrawable.start();
            }

            private void onAnimationFrame(ValueAnimator animator) {
                // Frames are drawn only in preview and only while the engine is visible and its
                // surface is alive; otherwise updates are ignored.
                if (isPreview() && LiveEngine.this.isVisible() && !surfaceDestroyed) {
                    drawLottieFrame();
                }
            }
            /**
             *当 Surface 大小被创建或者改变的时候进行调用
             * @param format the new {@link PixelFormat} of the surface.
             * @param width the new width of the surface.
             * @param height the new height of the surface.
             */
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Only logs; size changes do not trigger a redraw, which happens only through
                // visibility changes and animation frames.
                LogUtils.d(StringKeys.lookup(""),
                        StringKeys.lookup(""));
            }

            /**
             * 当 Surface 第一次被创建后会立即调用该函数
             */
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtils.d(StringKeys.lookup(""),
                        StringKeys.lookup(""));
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        }

        /**
         * The service is passed as the context so recreateTemplate can build the view from it.
         */
        LiveEngine(Context context) {
            super();
            this.hostContext = context;
        }
    }
}
