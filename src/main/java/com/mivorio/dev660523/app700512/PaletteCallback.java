package com.mivorio.dev660523.app700512;

import android.support.v7.graphics.Palette;

/**
 * Callback that is invoked when a palette has been extracted from an image.
 *
 * Used by {@link PaletteTarget}.
 */
public interface PaletteCallback {
  /**
   * Receives the palette produced for the loaded resource.
   */
  void onPalette(Palette palette);
}
