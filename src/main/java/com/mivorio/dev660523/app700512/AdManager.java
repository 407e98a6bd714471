package com.mivorio.dev660523.app700512;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills the screens' ad slots through the ad handlers. No ad network is part of this build: every
 * handler declines, so each slot is hidden and takes no room. The photo viewer hands its one
 * instance to its pages.
 */
final class AdManager {
    private static AdManager instance;
    private static BaseHandler[] handlers = new BaseHandler[0];

    /** Screens created since the last interstitial ended. */
    static int activitiesSinceInterstitial;

    /** Called once by the application, before any screen shows an ad. */
    static void initialize() {
        handlers = new BaseHandler[]{new NoOpHandlerA(), new NoOpHandlerB(), new NoOpHandlerC(), new NoOpHandlerD(), new NoOpHandlerE()};
        activitiesSinceInterstitial = 0;
    }

    /**
     * Shows an ad of the given type in the slot when the screen shows ads and a handler attaches
     * one; otherwise the slot is hidden. A missing slot is ignored.
     */
    static void showAd(Activity activity, LinearLayout layout, AdSize.Type type) {
        if (layout == null) {
            return;
        }
        boolean attached = false;
        if (!(activity instanceof MivorioActivity) || ((MivorioActivity) activity).shouldShowAds()) {
            for (BaseHandler handler : handlers) {
                if (handler.isEnabled() && handler.setUp(activity, layout) && handler.attach(activity, layout, type.ordinal())) {
                    attached = true;
                    break;
                }
            }
        }
        layout.setVisibility(attached ? View.VISIBLE : View.GONE);
    }

    private AdManager() {
    }

    static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    static void onActivityCreated() {
        activitiesSinceInterstitial++;
    }

    static void onInterstitialDone() {
        activitiesSinceInterstitial = 0;
    }
}
