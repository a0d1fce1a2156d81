package android.app.wallpaper;

/** Robolectric's WallpaperManager shadow names this API 36 class; SDK 35 lacks it. */
public final class WallpaperDescription {
}
