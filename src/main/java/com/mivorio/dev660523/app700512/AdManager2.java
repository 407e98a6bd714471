package com.mivorio.dev660523.app700512;

import android.content.Context;

/**
 * The ad manager that the photo viewer hands to its pages; one for the whole app.
 */
final class AdManager2 {
    private static AdManager2 instance;

    private AdManager2() {
    }

    static synchronized AdManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }
}
