package com.mivorio.dev660523.app700512;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Sets a loaded image on an {@code ImageView} if the view's tag still matches the expected tag.
 */
public final class ImageViewTarget implements ImageLoader.Callback {
    private final SoftReference<ImageView> imageRef;
    private final String expectedTag;

    /**
     * Instantiates a new target that will set a loaded image on the specified
     * {@code ImageView}.
     */
    public ImageViewTarget(ImageView imageView, String expectedTag) {
        this.imageRef = new SoftReference<>(imageView);
        this.expectedTag = expectedTag;
    }

    /**
     * Sets the image only while the view is still alive and its String tag matches, ignoring case.
     * Clearing the tag afterwards stops a later result for the same tag from replacing it.
     */
    @Override
    public final void onImageLoaded(BitmapDrawable drawable) {
        ImageView imageView = this.imageRef.get();
        if(imageView != null) {
            Object tag = imageView.getTag();
            if(tag != null && tag instanceof String) {
                String tagString = (String)tag;
                if(tagString != null?tagString.equalsIgnoreCase(this.expectedTag):true) {
                    imageView.setImageDrawable(drawable);
                    imageView.setTag(null);
                }
            }
        }
    }
}
