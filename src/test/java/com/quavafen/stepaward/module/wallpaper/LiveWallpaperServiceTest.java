/*
 * Robolectric tests that bind LiveWallpaperService through its wallpaper-service binder, attach an
 * engine the way the system wallpaper manager does, and check what that engine draws on its
 * surface. setSystemWallpaper runs before each test and installs a 12×8 system wallpaper.
 * attachEngine hands each test the attached engine, and drawnOn turns one posted canvas into
 * Robolectric's shadow description so it can be compared with a bitmap's description. The three
 * tests cover an installed engine, a preview engine, and a preview whose system bitmap appears
 * only after its animation has been set up.
 */
package com.quavafen.stepaward.module.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Looper;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

    /** A one-second animation with no layers. */
    private static final String ANIMATION = "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"layers\":[]}";

    @Before
    public void setSystemWallpaper() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // WallpaperBitmapManager is a singleton that outlives each test, so both fields are
        // cleared here; a context left over from the installed-wallpaper test would otherwise
        // break the preview test's assertNull on it.
        ReflectionHelpers.setField(WallpaperBitmapManager.getInstance(), "bitmap", null);
        ReflectionHelpers.setField(WallpaperBitmapManager.getInstance(), "context", null);
        // The 12×8 size lets later asserts tell this bitmap (width 12, height 8) apart from the
        // 6×4 one a later test installs.
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication())
            .setBitmap(Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888));
    }

    /** Binds the service and attaches an engine as the system's wallpaper manager does; the engine becomes visible. */
    private WallpaperService.Engine attachEngine(LiveWallpaperService service, boolean preview) throws Exception {
        // The proxy answers every IWallpaperConnection call with null and keeps only the first
        // argument of attachEngine, which is the engine wrapper the service passes back.
        AtomicReference<Object> engineWrapper = new AtomicReference<>();
        IWallpaperConnection connection = (IWallpaperConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {IWallpaperConnection.class}, (proxy, method, args) -> {
                if (method.getName().equals("attachEngine")) {
                    engineWrapper.set(args[0]);
                }
                return null;
            });
        // Attach is called on the binder interface onBind returns, with the wallpaper window type,
        // the preview flag, a 100×100 size, empty padding, the default display and the system
        // wallpaper flag.
        IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
            .attach(connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview, 100, 100,
                new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // Idling the main looper runs any work the attach posted there, so attachEngine has
        // reached the proxy before the wrapper is read.
        shadowOf(Looper.getMainLooper()).idle();
        // mEngine is read from the wrapper by reflection to get the Engine instance the service
        // created.
        return ReflectionHelpers.getField(engineWrapper.get(), "mEngine");
    }

    /**
     * Locks one canvas and posts it unchanged; the tests expect its shadow description to equal,
     * or start with, the wallpaper bitmap's description.
     */
    private static String drawnOn(SurfaceHolder holder) {
        Canvas canvas = holder.lockCanvas();
        holder.unlockCanvasAndPost(canvas);
        return shadowOf(canvas).getDescription();
    }

    @Test
    public void installedWallpaperRegistersAndDrawsTheSystemWallpaper() throws Exception {
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        WallpaperService.Engine engine = attachEngine(service, false);

        assertSame(service, ReflectionHelpers.getField(WallpaperBitmapManager.getInstance(), "context"));
        Bitmap bitmap = WallpaperBitmapManager.getInstance().getBitmap();
        assertEquals(12, bitmap.getWidth());
        SurfaceHolder holder = engine.getSurfaceHolder();
        assertEquals(shadowOf(bitmap).getDescription(), drawnOn(holder));

        // Destroying the surface and then making the engine visible again checks that the same
        // bitmap is drawn once more.
        engine.onSurfaceDestroyed(holder);
        engine.onVisibilityChanged(true);
        assertEquals(shadowOf(bitmap).getDescription(), drawnOn(holder));
    }

    /**
     * In preview the manager's context is expected to stay null, yet the 8-high system bitmap is
     * still drawn.
     */
    @Test
    public void previewDrawsTheBackgroundThoughTheAnimationAssetIsMissing() throws Exception {
        WallpaperService.Engine engine = attachEngine(Robolectric.setupService(LiveWallpaperService.class), true);

        assertNull(ReflectionHelpers.getField(WallpaperBitmapManager.getInstance(), "context"));
        Bitmap bitmap = WallpaperBitmapManager.getInstance().getBitmap();
        assertEquals(8, bitmap.getHeight());
        assertEquals(shadowOf(bitmap).getDescription(), drawnOn(engine.getSurfaceHolder()));
    }

    @Test
    public void previewAnimatesWithoutTheBitmapYetStopsTheOldAnimationAndEachFramePostsTheBackground() throws Exception {
        // Clearing the system bitmap means the engine starts with no bitmap to draw.
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(null);
        WallpaperService.Engine engine = attachEngine(Robolectric.setupService(LiveWallpaperService.class), true);
        // Robolectric's display never reaches the on state, so the engine is reported visible by hand.
        ReflectionHelpers.setField(engine, "mReportedVisible", true);
        Object template = ReflectionHelpers.getField(engine, "templateView");
        LottieDrawable first = ReflectionHelpers.getField(template, "lottieDrawable");
        first.setComposition(LottieCompositionFactory.fromJsonStringSync(ANIMATION, null).getValue());

        // The visibility change is expected to put a new drawable in templateView's field, so the
        // field is read again afterwards and the first drawable must have stopped.
        engine.onVisibilityChanged(true);
        LottieDrawable second = ReflectionHelpers.getField(template, "lottieDrawable");
        assertFalse(first.isAnimating());

        WallpaperManager.getInstance(RuntimeEnvironment.getApplication())
            .setBitmap(Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888));
        second.setComposition(LottieCompositionFactory.fromJsonStringSync(ANIMATION, null).getValue());
        // 100 ms at the animation's 30 frames per second is about 3 frames, well inside its one
        // second, so frames run while the 6×4 bitmap is installed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // startsWith is used because a frame's canvas text can hold more than the background drawn
        // first.
        assertTrue(drawnOn(engine.getSurfaceHolder())
            .startsWith(shadowOf(WallpaperBitmapManager.getInstance().getBitmap()).getDescription()));
    }
}
