package com.mivorio.dev660523.app700512;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen measures for layouts that adapt their column count.
 */
final class ScreenUtils {
    /**
     * Columns are adjusted in landscape, where the screen is wider than the portrait width that
     * the column widths are based on.
     */
    static boolean canAdjustColumns(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The screen's width in portrait orientation, in pixels: its shorter side. */
    static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
