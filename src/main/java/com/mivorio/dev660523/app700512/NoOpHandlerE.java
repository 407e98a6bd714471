/*
 * A BaseHandler with constant overrides: false from isEnabled, setUp and attach, 0 from getType,
 * and no use of the activity, view, group or size type.
 */
package com.mivorio.dev660523.app700512;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpHandlerE extends BaseHandler
{
    @Override
    protected boolean isEnabled()
    {
        return false;
    }

    @Override
    protected boolean setUp(Activity activity, View view)
    {
        return false;
    }

    @Override
    public boolean attach(Activity activity, ViewGroup viewgroup, int adSizeType)
    {
        return false;
    }

    @Override
    protected int getType()
    {
        return 0;
    }
}
