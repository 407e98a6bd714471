package com.mivorio.dev660523.app700512;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * Target that extracts {@code Palette} from the resource.
 */
public final class PaletteTarget extends BaseTarget {
  PaletteCallback callback;

  private final int width;
  private final int height;

  /**
   * Instantiates a new target that will extract {@code Palette}
   * from the resource. The callback is invoked when the extraction has been done.
   *
   * @param callback the callback to invoke when the palette will be generated
   */
  public PaletteTarget(PaletteCallback callback) {
    // Both sizes default to SIZE_ORIGINAL, which is passed through for the size check.
    this(callback, SIZE_ORIGINAL, SIZE_ORIGINAL);
  }

  /**
   * Instantiates a new target that will extract {@code Palette}
   * from the resource. The callback is invoked when the extraction has been done.
   *
   * @param callback the callback to invoke when the palette will be generated
   */
  private PaletteTarget(PaletteCallback callback, int width, int height) {
    this.callback = callback;
    this.width = width;
    this.height = height;
  }

  @Override
  public void onLoadStarted(Drawable placeholder) {
    super.onLoadStarted(placeholder);
  }

  @Override
  public void getSize(SizeReadyCallback cb) {
    // Rejects sizes that fail the size check before reporting them to the loader.
    if (!Util.isValidDimensions(width, height)) {
      throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
          + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
          + " or call override()");
    }
    cb.onSizeReady(width, height);
  }

  @Override
  public void onLoadFailed(Exception e, Drawable errorDrawable) {
    super.onLoadFailed(e, errorDrawable);
  }

  @Override
  public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
    Palette palette = (Palette) resource;
    // A null callback makes the loaded palette be dropped.
    if (callback != null) {
      callback.onPalette(palette);
    }
  }
}
