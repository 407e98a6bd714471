package com.mivorio.dev660523.app700512;

/**
 * Ad sizes, handed to the ad handlers.
 */
final class AdSize {
    enum Type {
        /** The banner in a screen's contentAdLayout. */
        CONTENT
    }
}
