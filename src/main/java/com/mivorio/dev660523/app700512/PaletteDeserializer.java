package com.mivorio.dev660523.app700512;

import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteDeserializer implements com.bumptech.glide.load.e {

  /**
   * Any failure, including a wrong class in the stream, is reported as an IOException. The stream
   * must hold a PaletteHolder written by the serializer.
   */
  private static com.bumptech.glide.load.b.l<android.support.v7.d.b> readPalette(InputStream source) throws IOException {
    PaletteHolder holder;

    try {
      ObjectInputStream ois = new ObjectInputStream(source);
      holder = (PaletteHolder) ois.readObject();
      return new c_2<>(holder.palette);
    } catch (Exception ex) {
      throw new IOException("Cannot read palette", ex);
    }
  }

  @Override
  public com.bumptech.glide.load.b.l a(Object source, int width, int height)
      throws IOException {
    return readPalette((InputStream) source);
  }

  @Override
  public String a() {
    return PaletteDeserializer.class.getSimpleName();
  }
}
