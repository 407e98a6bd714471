package com.mivorio.dev660523.app700512;

/**
 * The app's configuration, created once on first use.
 */
final class ConfigHolder {
    private ConfigHolder() {
    }

    static final class SingletonHolder {
        static final ConfigHolder INSTANCE = new ConfigHolder();
    }
}
