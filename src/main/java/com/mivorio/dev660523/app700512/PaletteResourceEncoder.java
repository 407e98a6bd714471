/*
 * Writes a palette resource behind one zero byte and hands the rest of the work to a wrapped
 * encoder. PaletteStreamDecoder checks that first byte to tell a cached palette from image data.
 */
package com.mivorio.dev660523.app700512;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteResourceEncoder implements ResourceEncoder {
  private final ResourceEncoder<Palette> encoder;

  public PaletteResourceEncoder(ResourceEncoder<Palette> encoder) {
    this.encoder = encoder;
  }

  private boolean encodePalette(Resource<Palette> data, OutputStream os) {
    boolean success = false;
    try {
      os.write(0); // Indicate that this is a palette
      // The result is the wrapped encoder's own; an IOException while writing the marker leaves it
      // false.
      success = encoder.encode(data, os);
    } catch (IOException ignored) {
    }

    return success;
  }

  @Override
  public boolean encode(Object data, OutputStream os) {
    return encodePalette((Resource<Palette>) data, os);
  }

  @Override
  public String getId() {
    return PaletteResourceEncoder.class.getSimpleName();
  }
}
