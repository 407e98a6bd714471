package com.mivorio.dev660523.app700512;

/**
 * Playback states that the audio service broadcasts by name.
 */
final class AudioState {
    enum Status {
        Playing,
        Paused
    }
}
