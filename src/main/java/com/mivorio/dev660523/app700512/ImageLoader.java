package com.mivorio.dev660523.app700512;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Decodes images from the app's assets on a background thread and hands them over on the main
 * thread. No image is decoded larger than BitmapLimits allows.
 */
public final class ImageLoader {
    /**
     * Receives a loaded image on the main thread.
     */
    public interface Callback {
        void onImageLoaded(BitmapDrawable drawable);
    }

    private static final Executor executor = Executors.newFixedThreadPool(2);

    private final Resources resources;
    private final AssetManager assets;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    ImageLoader(Context context) {
        this.resources = context.getResources();
        this.assets = context.getAssets();
    }

    /**
     * Decodes the asset in the background, then calls the callback on the main thread, with null
     * when the asset cannot be read.
     */
    void load(final String assetPath, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(assetPath);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
    }

    private BitmapDrawable decode(String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decodeAsset(assetPath, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decodeAsset(assetPath, options);
            return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decodeAsset(String assetPath, BitmapFactory.Options options) throws IOException {
        InputStream stream = assets.open(assetPath);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
    }

    /**
     * The smallest power of two that brings both sides within BitmapLimits.
     */
    static int sampleSize(int width, int height) {
        int sampleSize = 1;
        while (width / sampleSize > BitmapLimits.maxBitmapWidth || height / sampleSize > BitmapLimits.maxBitmapHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
