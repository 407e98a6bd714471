package com.mivorio.dev660523.app700512;

/**
 * Callback that is invoked when a palette has been extracted from an image.
 *
 * Used by {@link PaletteTarget}.
 */
public interface PaletteCallback {
  /**
   * Receives the palette produced for the loaded resource.
   */
  void onPalette(android.support.v7.d.b palette);
}
