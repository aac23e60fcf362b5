/*
 * Lazily loads the system wallpaper as a Bitmap and keeps it in a singleton for the live wallpaper
 * to draw. The wallpaper is read through the registered context if one was given, otherwise
 * through the application.
 */
package com.quavafen.stepaward.module.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import java.io.IOException;

/**
 * 保存动态壁纸绘制的位图：系统壁纸的位图，只加载一次（优先用已注册的壁纸服务，预览时用应用）
 */
public final class WallpaperBitmapManager {

    private static final WallpaperBitmapManager INSTANCE = new WallpaperBitmapManager();

    private Context context;
    /**
     * Kept after the first successful decode; a missing file, failed decode or IOException leaves
     * it null, so the next getBitmap tries again.
     */
    private Bitmap bitmap;

    private WallpaperBitmapManager() {
    }

    public static WallpaperBitmapManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only affects loads not yet done; a bitmap already decoded is kept as is.
     */
    public void register(Context context) {
        this.context = context;
    }

    public Bitmap getBitmap() {
        if (bitmap == null) {
            Context source = context != null ? context : Utils.getApp();
            // try-with-resources closes the descriptor after decoding has read it, also when
            // decoding fails.
            try (ParcelFileDescriptor file = WallpaperManager.getInstance(source)
                    .getWallpaperFile(WallpaperManager.FLAG_SYSTEM)) {
                if (file != null) {
                    bitmap = BitmapFactory.decodeFileDescriptor(file.getFileDescriptor());
                }
            } catch (IOException e) {
                LogUtils.e(e.getMessage());
            }
        }
        return bitmap;
    }
}
