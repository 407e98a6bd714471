/*
 * Probes the largest bitmap size the hardware-accelerated canvas accepts. On the first draw at API
 * 14 or above with hardware acceleration on, it writes the canvas limits into BitmapLimits' static
 * fields. It then turns drawing back off, so onDraw stops being called.
 */
package com.mivorio.dev660523.app700512;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default, so drawing must be enabled for the probe to run.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && c.isHardwareAccelerated()) {
            BitmapLimits.maxBitmapWidth = c.getMaximumBitmapWidth();
            BitmapLimits.maxBitmapHeight = c.getMaximumBitmapHeight();
        }

        setWillNotDraw(true);
    }
}
