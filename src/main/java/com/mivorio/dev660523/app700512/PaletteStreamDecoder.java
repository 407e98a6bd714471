/*
 * Decodes a Glide input stream into a palette from one of two formats. A zero first byte marks
 * data written behind PaletteResourceEncoder's marker: the marker is consumed and the rest goes to
 * the palette decoder. Any other first byte is taken as an image, which the bitmap decoder decodes
 * and the eight custom targets analyse.
 */
package com.mivorio.dev660523.app700512;

import android.graphics.Bitmap;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteStreamDecoder implements ResourceDecoder {
  private final ResourceDecoder<InputStream, Palette> paletteDecoder;
  private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

  public PaletteStreamDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
      ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
    this.paletteDecoder = paletteDecoder;
    this.bitmapDecoder = bitmapDecoder;
  }

  private Resource<Palette> decodePalette(InputStream source, int width, int height)
      throws IOException {

    // Peeking needs mark and reset, and BufferedInputStream supplies them for streams that lack
    // them.
    if (!source.markSupported()) source = new BufferedInputStream(source);
    if (!source.markSupported()) throw new IllegalArgumentException("Cannot peek");

    // A leading zero byte marks a cached palette, anything else is an image
    source.mark(1);
    int b = source.read();
    // A JPEG starting with 0xFF gives true. End of stream gives -1, also true, so an empty stream
    // goes to the bitmap decoder.
    boolean bitmap = (b != 0);
    source.reset();

    if (bitmap) {
      Resource<Bitmap> bitmapResource = bitmapDecoder.decode(source, width, height);
      try {
        // Create the palette from the bitmap extracting the swatches we need
        Palette.Builder builder = new Palette.Builder(bitmapResource.get()).clearTargets();
        // clearTargets dropped the library defaults, so only these eight are scored; all eight are
        // registered in PaletteHolder, so the palette can be serialized and read back.
        builder.addTarget(PaletteTargets.FIRST);
        builder.addTarget(PaletteTargets.SECOND);
        builder.addTarget(PaletteTargets.THIRD);
        builder.addTarget(PaletteTargets.FOURTH);
        builder.addTarget(PaletteTargets.FIFTH);
        builder.addTarget(PaletteTargets.SIXTH);
        builder.addTarget(PaletteTargets.SEVENTH);
        builder.addTarget(PaletteTargets.EIGHTH);
        Palette palette = builder.generate();

        // An empty swatch list triggers a second build with the builder's filters cleared, so colours
        // that the default filter rejects, such as black, still give swatches.
        if (palette.getSwatches().isEmpty()) {

          // No swatches found: build again with the builder's filters cleared
          builder = new Palette.Builder(bitmapResource.get()).clearTargets();
          builder.addTarget(PaletteTargets.FIRST);
          builder.addTarget(PaletteTargets.SECOND);
          builder.addTarget(PaletteTargets.THIRD);
          builder.addTarget(PaletteTargets.FOURTH);
          builder.addTarget(PaletteTargets.FIFTH);
          builder.addTarget(PaletteTargets.SIXTH);
          builder.addTarget(PaletteTargets.SEVENTH);
          builder.addTarget(PaletteTargets.EIGHTH);
          builder.clearFilters();
          palette = builder.generate();
        }

        return new SimpleResource<Palette>(palette);

      } finally {
        // Runs both on success and when palette generation throws, so the decoded bitmap resource
        // is released on every path.
        bitmapResource.recycle();
      }
    } else {
      // Consumes the zero marker that reset put back, leaving the stream at the start of the
      // serialized palette that paletteDecoder expects.
      b = source.read();
      if (b != 0) throw new IOException("Cannot read palette magic.");
      return paletteDecoder.decode(source, width, height);
    }
  }

  @Override
  public Resource decode(Object source, int width, int height)
      throws IOException {
    return decodePalette((InputStream) source, width, height);
  }

  @Override
  public String getId() {
    return PaletteStreamDecoder.class.getSimpleName();
  }
}
