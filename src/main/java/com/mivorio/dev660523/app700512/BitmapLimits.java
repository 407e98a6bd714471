package com.mivorio.dev660523.app700512;

/**
 * The largest bitmap the canvas draws. MaxTextureSizeView and MaxTextureSizeLinearLayout write the
 * hardware canvas's limits here on their first draw; until then the smallest maximum texture size
 * that devices guarantee applies. ImageLoader decodes no image larger than this.
 */
final class BitmapLimits {
    static int maxBitmapWidth = 2048;
    static int maxBitmapHeight = 2048;
}
