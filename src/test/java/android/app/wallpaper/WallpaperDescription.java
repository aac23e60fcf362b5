package android.app.wallpaper;

/** Empty placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, absent on SDK 35. */
public final class WallpaperDescription {
}
