/*
 * Probes the largest bitmap size the hardware-accelerated canvas accepts. On its first draw at API
 * 14 or above with acceleration on, it stores the canvas limits in BitmapLimits' static fields. It
 * then removes itself from its parent and stops drawing. Its parent must be a ViewGroup when
 * onDraw runs.
 */
package com.mivorio.dev660523.app700512;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MaxTextureSizeView extends View {

    public MaxTextureSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MaxTextureSizeView(Context context, AttributeSet attrs, int defStyle) {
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

        ((ViewGroup) this.getParent()).removeView(this);

        setWillNotDraw(true);
    }
}
