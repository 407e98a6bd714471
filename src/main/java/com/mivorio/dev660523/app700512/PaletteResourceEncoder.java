package com.mivorio.dev660523.app700512;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteResourceEncoder implements com.bumptech.glide.load.f {
  private final com.bumptech.glide.load.f<android.support.v7.d.b> encoder;

  public PaletteResourceEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> encoder) {
    this.encoder = encoder;
  }

  /**
   * Writes the zero marker before the palette so the stream decoder can tell it from image data.
   * Any write failure returns false.
   */
  private boolean encodePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> data, OutputStream os) {
    boolean success = false;
    try {
      os.write(0); // Indicate that this is a palette
      success = encoder.a(data, os);
    } catch (IOException ignored) {
    }

    return success;
  }

  @Override
  public boolean a(Object data, OutputStream os) {
    return encodePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>) data, os);
  }

  @Override
  public String a() {
    return PaletteResourceEncoder.class.getSimpleName();
  }
}
