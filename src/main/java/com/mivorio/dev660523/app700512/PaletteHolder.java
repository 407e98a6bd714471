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
   * targetsByKey does not know cannot be read back.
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
      out.writeUTF(targetKey(target));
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
      Target target = targetsByKey.get(in.readUTF());
      if (target == null) {
        throw new InvalidObjectException("Unknown palette target");
      }
      builder.addTarget(target);
    }
    palette = builder.generate();
  }

  /**
   * Lookup from a text key built from target fields back to the shared target instance, covering
   * the library's built-in targets and the eight custom ones.
   */
  private static final Map<String, Target> targetsByKey;

  static {
    Map<String, Target> m = new HashMap<>();
    m.put(targetKey(Target.VIBRANT), Target.VIBRANT);
    m.put(targetKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
    m.put(targetKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
    m.put(targetKey(Target.MUTED), Target.MUTED);
    m.put(targetKey(Target.DARK_MUTED), Target.DARK_MUTED);
    m.put(targetKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);
    m.put(targetKey(PaletteTargets.FIRST), PaletteTargets.FIRST);
    m.put(targetKey(PaletteTargets.SECOND), PaletteTargets.SECOND);
    m.put(targetKey(PaletteTargets.THIRD), PaletteTargets.THIRD);
    m.put(targetKey(PaletteTargets.FOURTH), PaletteTargets.FOURTH);
    m.put(targetKey(PaletteTargets.FIFTH), PaletteTargets.FIFTH);
    m.put(targetKey(PaletteTargets.SIXTH), PaletteTargets.SIXTH);
    m.put(targetKey(PaletteTargets.SEVENTH), PaletteTargets.SEVENTH);
    m.put(targetKey(PaletteTargets.EIGHTH), PaletteTargets.EIGHTH);
    targetsByKey = m;
  }

  /**
   * Joins ten target fields with underscores in a fixed order; changing the order changes every
   * key, so keys built the old way no longer match.
   */
  private static String targetKey(Target target) {
    StringBuilder builder = new StringBuilder();
    builder.append(target.isExclusive());
    builder.append("_").append(target.getPopulationWeight());
    builder.append("_").append(target.getLightnessWeight());
    builder.append("_").append(target.getMinimumLightness());
    builder.append("_").append(target.getTargetLightness());
    builder.append("_").append(target.getMaximumLightness());
    builder.append("_").append(target.getSaturationWeight());
    builder.append("_").append(target.getMinimumSaturation());
    builder.append("_").append(target.getTargetSaturation());
    builder.append("_").append(target.getMaximumSaturation());

    return builder.toString();
  }
}
