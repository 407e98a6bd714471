package com.mivorio.dev660523.app700512;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable wrapper around a palette.
 */
final class PaletteHolder implements Serializable {
  /** A Palette is not Serializable: writeObject and readObject carry its swatches and targets. */
  transient Palette palette;

  public PaletteHolder(Palette palette) {
    this.palette = palette;
  }

  /**
   * Writes each swatch's colour and population, then each target's key. Targets that
   * swatchKeys does not know cannot be read back.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    List<Palette.Swatch> swatches = palette.getSwatches();
    out.writeInt(swatches.size());
    for (Palette.Swatch swatch : swatches) {
      out.writeInt(swatch.getRgb());
      out.writeInt(swatch.getPopulation());
    }
    List<Target> targets = palette.getTargets();
    out.writeInt(targets.size());
    for (Target target : targets) {
      out.writeUTF(swatchKey(target));
    }
  }

  /**
   * Rebuilds the palette from the same swatches and targets, in the same order, so each target
   * selects the same swatch as before.
   */
  private void readObject(ObjectInputStream in) throws IOException {
    int swatchCount = in.readInt();
    List<Palette.Swatch> swatches = new ArrayList<>(swatchCount);
    for (int i = 0; i < swatchCount; i++) {
      int rgb = in.readInt();
      swatches.add(new Palette.Swatch(rgb, in.readInt()));
    }
    Palette.Builder builder = new Palette.Builder(swatches).clearTargets();
    int targetCount = in.readInt();
    for (int i = 0; i < targetCount; i++) {
      Target target = swatchKeys.get(in.readUTF());
      if (target == null) {
        throw new InvalidObjectException("Unknown palette target");
      }
      builder.addTarget(target);
    }
    palette = builder.generate();
  }

  /**
   * Lookup from a text key built from swatch fields back to the shared target instance, covering
   * the library's built-in targets and the eight custom ones.
   */
  private static final Map<String, Target> swatchKeys;

  static {
    Map<String, Target> m = new HashMap<>();
    m.put(swatchKey(Target.VIBRANT), Target.VIBRANT);
    m.put(swatchKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
    m.put(swatchKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
    m.put(swatchKey(Target.MUTED), Target.MUTED);
    m.put(swatchKey(Target.DARK_MUTED), Target.DARK_MUTED);
    m.put(swatchKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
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
  private static String swatchKey(Target swatch) {
    StringBuilder builder = new StringBuilder();
    builder.append(swatch.isExclusive());
    builder.append("_").append(swatch.getPopulationWeight());
    builder.append("_").append(swatch.getLightnessWeight());
    builder.append("_").append(swatch.getMinimumLightness());
    builder.append("_").append(swatch.getTargetLightness());
    builder.append("_").append(swatch.getMaximumLightness());
    builder.append("_").append(swatch.getSaturationWeight());
    builder.append("_").append(swatch.getMinimumSaturation());
    builder.append("_").append(swatch.getTargetSaturation());
    builder.append("_").append(swatch.getMaximumSaturation());

    return builder.toString();
  }
}
