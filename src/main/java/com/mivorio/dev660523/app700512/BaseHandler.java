package com.mivorio.dev660523.app700512;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * One ad network's handler. AdManager asks each enabled handler in turn to set up and attach an
 * ad to a screen's ad slot; the first that attaches one fills the slot.
 */
public abstract class BaseHandler
{
    protected abstract boolean isEnabled();

    /** Prepares the network for the activity; false when it cannot serve it. */
    protected abstract boolean setUp(Activity activity, View view);

    /** Attaches an ad of the given AdSize.Type (its ordinal) to the slot; false when none is attached. */
    public abstract boolean attach(Activity activity, ViewGroup viewgroup, int adSizeType);

    /** The network's id. */
    protected abstract int getType();
}
