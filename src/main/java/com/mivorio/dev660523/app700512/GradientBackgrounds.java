/*
 * Builds one vertical gradient drawable, caches it under a fixed key and hands the same instance
 * to every caller. One colour fades along a cubic curve, from fully transparent at the top to that
 * colour's own alpha at the bottom.
 */
package com.mivorio.dev660523.app700512;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

/**
 * Helper methods to provide cached gradient backgrounds
 * that can be shared with multiple controls.
 */
public final class GradientBackgrounds {

    private final static LruCache<Integer, Drawable> cache = new LruCache<>(10);

    public static Drawable getGradientBackground() {
        int key = -1526726204;
        // Every call uses the same key, so after the first build the cached drawable is returned.
        Drawable background = cache.get(key);
        if ( background == null ) {
            // Number of color stops in the gradient
            int steps = 12;
            PaintDrawable gradientDrawable = new PaintDrawable();
            gradientDrawable.setShape(new RectShape());
            int color[] = new int[steps];
            int red = Color.red(0xe5000000);
            int green = Color.green(0xe5000000);
            int blue = Color.blue(0xe5000000);
            int alpha = Color.alpha(0xe5000000);
            for (int i = 0; i < steps; i++) {
                float x = i * 1.0f / (steps - 1);
                // With 12 stops, x is i/11, so stop 5 has x ≈ 0.455 and opacity ≈ 0.094; cubing
                // keeps the upper part nearly clear.
                float opacity = Math.max(0.0f, Math.min(1.0f, (float) Math.pow(x, 3.0)));
                color[i] = Color.argb((int) (alpha * opacity), red, green, blue);
            }
            gradientDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // Runs on every size change, so the gradient spans the full height; null
                    // positions space the stops evenly.
                    return new LinearGradient(0, 0, width * 0.0F, height * 1.0F,
                            color,
                            null, Shader.TileMode.CLAMP);
                }
            });
            background = gradientDrawable;
            cache.put(key, background);
        }

        return background;
    }
}
