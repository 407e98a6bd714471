package com.mivorio.dev660523.app700512;

import android.graphics.drawable.BitmapDrawable;

import uk.co.senab.photoview.PhotoView;

import java.lang.ref.SoftReference;

/**
 * Sets a loaded image on a {@code PhotoView} if the view's tag still matches the expected tag.
 */
public final class PhotoViewTarget implements ImageLoader.Callback {
    private final SoftReference<PhotoView> imageRef;
    private final String expectedTag;

    /**
     * Instantiates a new target that will set a loaded image on the specified
     * {@code PhotoView}.
     */
    public PhotoViewTarget(PhotoView photoView, String expectedTag) {
        this.imageRef = new SoftReference<>(photoView);
        this.expectedTag = expectedTag;
    }

    /**
     * Sets the image only while the view is still alive and its String tag matches, ignoring case.
     * Clearing the tag afterwards stops a later result for the same tag from replacing it.
     */
    @Override
    public final void onImageLoaded(BitmapDrawable drawable) {
        PhotoView imageView = this.imageRef.get();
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
