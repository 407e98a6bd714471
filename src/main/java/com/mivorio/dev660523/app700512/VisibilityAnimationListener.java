/*
 * Sets a view to GONE when the animation it listens to ends.
 */
package com.mivorio.dev660523.app700512;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Animation listener that hides the view at the end of the animation
 */
final class VisibilityAnimationListener
    implements Animation.AnimationListener
{

    final WeakReference<View> viewRef;
    final int visibility;

    public VisibilityAnimationListener(View view)
    {
        // The weak reference keeps the listener from holding the view in memory; once the view is
        // collected, onAnimationEnd does nothing.
        viewRef = new WeakReference<View>(view);
        visibility = View.GONE;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        View view = viewRef.get();
        if (view != null)
        {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
