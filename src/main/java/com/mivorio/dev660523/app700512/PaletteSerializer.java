/*
 * Encodes a palette resource by wrapping it in a PaletteHolder and writing that with Java
 * serialization; an IOException makes encode return false rather than throw.
 */
package com.mivorio.dev660523.app700512;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteSerializer implements ResourceEncoder {
  private static boolean writePalette(Resource<Palette> data, OutputStream os) {
    PaletteHolder holder = new PaletteHolder(data.get());

    boolean success = false;
    try {
      ObjectOutputStream oos = new ObjectOutputStream(os);
      oos.writeObject(holder);
      // Flushing instead of closing pushes the buffered object bytes into os and leaves os open
      // for its owner.
      oos.flush();
      success = true;
    } catch (IOException ignored) {
    }

    return success;
  }

  @Override
  public boolean encode(Object data, OutputStream os) {
    return writePalette((Resource<Palette>) data, os);
  }

  @Override
  public String getId() {
    return PaletteSerializer.class.getSimpleName();
  }
}
