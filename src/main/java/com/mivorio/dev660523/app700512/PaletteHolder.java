package com.mivorio.dev660523.app700512;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable wrapper around a palette.
 */
final class PaletteHolder implements Serializable {
  android.support.v7.d.b palette;

  public PaletteHolder(android.support.v7.d.b palette) {
    this.palette = palette;
  }

  /**
   * Lookup from a text key built from swatch fields back to the shared target instance, covering
   * the library's built-in targets and the eight custom ones.
   */
  private static final Map<String, android.support.v7.d.c> swatchKeys;

  static {
    Map<String, android.support.v7.d.c> m = new HashMap<>();
    m.put(swatchKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
    m.put(swatchKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
    m.put(swatchKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
    m.put(swatchKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
    m.put(swatchKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
    m.put(swatchKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
    m.put(swatchKey(PaletteTargets.FIRST), PaletteTargets.FIRST);
    m.put(swatchKey(PaletteTargets.SECOND), PaletteTargets.SECOND);
    m.put(swatchKey(PaletteTargets.THIRD), PaletteTargets.THIRD);
    m.put(swatchKey(PaletteTargets.FOURTH), PaletteTargets.FOURTH);
    m.put(swatchKey(PaletteTargets.FIFTH), PaletteTargets.FIFTH);
    m.put(swatchKey(PaletteTargets.SIXTH), PaletteTargets.SIXTH);
    m.put(swatchKey(PaletteTargets.SEVENTH), PaletteTargets.SEVENTH);
    m.put(swatchKey(PaletteTargets.EIGHTH), PaletteTargets.EIGHTH);
    swatchKeys = m;
  }

  /**
   * Joins ten target fields with underscores in a fixed order; changing the order changes every
   * key, so keys built the old way no longer match.
   */
  private static String swatchKey(android.support.v7.d.c swatch) {
    StringBuilder builder = new StringBuilder();
    builder.append(swatch.j);
    builder.append("_").append(swatch.i[2]);
    builder.append("_").append(swatch.i[1]);
    builder.append("_").append(swatch.h[0]);
    builder.append("_").append(swatch.h[1]);
    builder.append("_").append(swatch.h[2]);
    builder.append("_").append(swatch.i[0]);
    builder.append("_").append(swatch.g[0]);
    builder.append("_").append(swatch.g[1]);
    builder.append("_").append(swatch.g[2]);

    return builder.toString();
  }
}
