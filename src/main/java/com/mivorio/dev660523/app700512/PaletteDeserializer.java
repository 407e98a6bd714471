/*
 * Reads a Java-serialized PaletteHolder from a Glide input stream and returns its rebuilt palette
 * as a resource; decode casts its source to InputStream and ignores width and height.
 */
package com.mivorio.dev660523.app700512;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class PaletteDeserializer implements ResourceDecoder {

  private static Resource<Palette> readPalette(InputStream source) throws IOException {
    PaletteHolder holder;

    try {
      ObjectInputStream ois = new ObjectInputStream(source);
      holder = (PaletteHolder) ois.readObject();
      return new SimpleResource<>(holder.palette);
    } catch (Exception ex) {
      // Any failure, including a wrong object type or an unknown target in
      // PaletteHolder.readObject, becomes an IOException that keeps the cause.
      throw new IOException("Cannot read palette", ex);
    }
  }

  @Override
  public Resource decode(Object source, int width, int height)
      throws IOException {
    return readPalette((InputStream) source);
  }

  @Override
  public String getId() {
    return PaletteDeserializer.class.getSimpleName();
  }
}
