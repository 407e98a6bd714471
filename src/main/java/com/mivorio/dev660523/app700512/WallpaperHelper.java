package com.mivorio.dev660523.app700512;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How the screens set a wallpaper: through an app chosen for the photo, or, when no app takes it,
 * through the system's wallpaper picker where there is one.
 */
final class WallpaperHelper {
    /** The "set as" chooser (ACTION_ATTACH_DATA) is used from Gingerbread on. */
    static boolean isChooserSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /** True when the device has a wallpaper picker to fall back on. */
    static boolean hasFallback() {
        return pickerIntent().resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
    }

    /** Opens the wallpaper picker, where the saved copy in Pictures can be chosen. */
    static void showFallback(Activity activity) {
        activity.startActivity(pickerIntent());
    }

    private static Intent pickerIntent() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }
}
