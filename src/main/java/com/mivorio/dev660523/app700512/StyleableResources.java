package com.mivorio.dev660523.app700512;

/**
 * The attribute sets that the custom views read from their layouts.
 */
final class StyleableResources {
    static final class styleables {
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}
