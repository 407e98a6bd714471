package com.mivorio.dev660523.app700512;

import android.support.v7.graphics.Target;

/**
 * The eight targets that PaletteStreamDecoder asks a palette for: four lightness bands, from
 * lightest to darkest, each in a vibrant and a muted form.
 */
final class PaletteTargets {
  static final Target FIRST = build(0.75f, 0.85f, 1f, true);
  static final Target SECOND = build(0.75f, 0.85f, 1f, false);
  static final Target THIRD = build(0.5f, 0.62f, 0.75f, true);
  static final Target FOURTH = build(0.5f, 0.62f, 0.75f, false);
  static final Target FIFTH = build(0.25f, 0.38f, 0.5f, true);
  static final Target SIXTH = build(0.25f, 0.38f, 0.5f, false);
  static final Target SEVENTH = build(0f, 0.12f, 0.25f, true);
  static final Target EIGHTH = build(0f, 0.12f, 0.25f, false);

  private static Target build(float minLightness, float targetLightness, float maxLightness, boolean vibrant) {
    return new Target.Builder()
        .setMinimumLightness(minLightness)
        .setTargetLightness(targetLightness)
        .setMaximumLightness(maxLightness)
        .setMinimumSaturation(vibrant ? 0.35f : 0f)
        .setTargetSaturation(vibrant ? 1f : 0.2f)
        .setMaximumSaturation(vibrant ? 1f : 0.35f)
        .build();
  }
}
