package com.mivorio.dev660523.app700512;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

public class PaletteStreamDecoder implements com.bumptech.glide.load.e {
  private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
  private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

  public PaletteStreamDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
      com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
    this.paletteDecoder = paletteDecoder;
    this.bitmapDecoder = bitmapDecoder;
  }

  private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(InputStream source, int width, int height)
      throws IOException {

    // Peeking needs mark and reset, so unmarkable streams are buffered first.
    if (!source.markSupported()) source = new BufferedInputStream(source);
    if (!source.markSupported()) throw new IllegalArgumentException("Cannot peek");

    // A leading zero byte marks a cached palette, anything else is an image
    source.mark(1);
    int b = source.read();
    // An image stream never begins with zero here, while encoded palettes are written with a
    // leading zero.
    boolean bitmap = (b != 0);
    source.reset();

    if (bitmap) {
      com.bumptech.glide.load.b.l<Bitmap> bitmapResource = bitmapDecoder.a(source, width, height);
      try {
        // Create the palette from the bitmap extracting the swatches we need
        android.support.v7.d.b.a builder = new android.support.v7.d.b.a(bitmapResource.a()).a();
        builder.a(PaletteTargets.FIRST);
        builder.a(PaletteTargets.SECOND);
        builder.a(PaletteTargets.THIRD);
        builder.a(PaletteTargets.FOURTH);
        builder.a(PaletteTargets.FIFTH);
        builder.a(PaletteTargets.SIXTH);
        builder.a(PaletteTargets.SEVENTH);
        builder.a(PaletteTargets.EIGHTH);
        android.support.v7.d.b palette = builder.b();

        // An empty swatch list triggers a second build with the builder's target list cleared.
        if (Collections.unmodifiableList(palette.a).isEmpty()) {

          // No swatches found: build again with the builder's list cleared
          builder = new android.support.v7.d.b.a(bitmapResource.a()).a();
          builder.a(PaletteTargets.FIRST);
          builder.a(PaletteTargets.SECOND);
          builder.a(PaletteTargets.THIRD);
          builder.a(PaletteTargets.FOURTH);
          builder.a(PaletteTargets.FIFTH);
          builder.a(PaletteTargets.SIXTH);
          builder.a(PaletteTargets.SEVENTH);
          builder.a(PaletteTargets.EIGHTH);
          builder.a.clear();
          palette = builder.b();
        }

        return new c_2<android.support.v7.d.b>(palette);

      } finally {
        // The bitmap resource is released even if palette generation throws.
        bitmapResource.c();
      }
    } else {
      // Consumes the zero marker byte so the palette decoder sees only its own data.
      b = source.read();
      if (b != 0) throw new IOException("Cannot read palette magic.");
      return paletteDecoder.a(source, width, height);
    }
  }

  @Override
  public com.bumptech.glide.load.b.l a(Object source, int width, int height)
      throws IOException {
    return decodePalette((InputStream) source, width, height);
  }

  @Override
  public String a() {
    return PaletteStreamDecoder.class.getSimpleName();
  }
}
