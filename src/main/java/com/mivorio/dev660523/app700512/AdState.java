package com.mivorio.dev660523.app700512;

/**
 * When an interstitial helper runs its pending action (see InterstitialHelperBase.show).
 */
final class AdState {
    /** Before the ad, at once. */
    static final int RUN_FIRST = 0;
    /** At once, while the ad shows. */
    static final int RUN_WITH_AD = 1;
    /** When the ad is closed. */
    static final int RUN_ON_CLOSE = 2;
    /** When the ad is closed or dismissed. */
    static final int RUN_ON_ANY_EXIT = 3;
}
