package com.mivorio.dev660523.app700512;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class PaletteSerializer implements com.bumptech.glide.load.f {
  /**
   * Returns false when writing fails; the stream may then hold partial data.
   */
  private static boolean writePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> data, OutputStream os) {
    PaletteHolder holder = new PaletteHolder(data.a());

    boolean success = false;
    try {
      ObjectOutputStream oos = new ObjectOutputStream(os);
      oos.writeObject(holder);
      oos.flush();
      success = true;
    } catch (IOException ignored) {
    }

    return success;
  }

  @Override
  public boolean a(Object data, OutputStream os) {
    return writePalette((com.bumptech.glide.load.b.l<android.support.v7.d.b>) data, os);
  }

  @Override
  public String a() {
    return PaletteSerializer.class.getSimpleName();
  }
}
