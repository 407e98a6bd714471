package com.mivorio.dev660523.app700512;

/**
 * The app's settings, created once on first use.
 */
final class SettingsHolder {
    private SettingsHolder() {
    }

    static final class SingletonHolder {
        static final SettingsHolder INSTANCE = new SettingsHolder();
    }
}
