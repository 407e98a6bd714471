package com.mivorio.dev660523.app700512;

import android.graphics.drawable.Drawable;

/**
 * Target that extracts {@code Palette} from the resource.
 */
public final class PaletteTarget extends com.bumptech.glide.f.b.a {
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
    // Both sizes default to Integer.MIN_VALUE, which is passed through for the size check.
    this(callback, Integer.MIN_VALUE, Integer.MIN_VALUE);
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
  public void a(Drawable placeholder) {
    super.a(placeholder);
  }

  @Override
  public void a(com.bumptech.glide.f.b.g cb) {
    // Rejects sizes that fail the size check before reporting them to the loader.
    if (!com.bumptech.glide.h.h.a(width, height)) {
      throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
          + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor"
          + " or call override()");
    }
    cb.a(width, height);
  }

  @Override
  public void a(Exception e, Drawable errorDrawable) {
    super.a(e, errorDrawable);
  }

  @Override
  public void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
    android.support.v7.d.b palette = (android.support.v7.d.b) resource;
    // A null callback makes the loaded palette be dropped.
    if (callback != null) {
      callback.onPalette(palette);
    }
  }
}
