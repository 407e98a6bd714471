package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its fields and
 * methods, and android-all for SDK 35 lacks it, so WallpaperManager could not load in the tests.
 * The shadow uses it only on SDK 36 and later: an empty class lets it load.
 */
public final class WallpaperDescription {
}
