package com.mivorio.dev660523.app700512;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Memory cache of the decoded asset images, keyed by asset path and shared by the whole app.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final ImageLoader loader;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(Context context) {
        loader = new ImageLoader(context);
        // An eighth of the heap, in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return Math.max(1, value.getBitmap().getByteCount() / 1024);
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image at once. On a miss it returns null, loads the image and, once it
     * is decoded, caches it and hands it to the callback on the main thread.
     */
    public BitmapDrawable getDrawable(final String path, final ImageLoader.Callback callback) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            loader.load(path, new ImageLoader.Callback() {
                @Override
                public void onImageLoaded(BitmapDrawable loaded) {
                    if (loaded != null) {
                        cache.put(path, loaded);
                        callback.onImageLoaded(loaded);
                    }
                }
            });
        }
        return drawable;
    }
}
