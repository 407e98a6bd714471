package com.mivorio.dev660523.app700512;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A panel that slides in at the bottom of its {@code RelativeLayout} parent and slides out again.
 * The slide duration is read from the XML attributes.
 */
public class SlidingPanel extends LinearLayout {
    /**
     * Default slide time in milliseconds, kept when the XML attribute is absent.
     */
    private int duration = 300;
    private boolean expanded = false;
    private Animation fadeAnimation = null;

    /**
     * Animation listener that hides the view at the end of its animation
     */
    Animation.AnimationListener hideListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
            // Do nothing
        }

        public void onAnimationEnd(Animation animation) {
            setVisibility(GONE);
        }

        public void onAnimationRepeat(Animation animation) {
            // Do nothing
        }
    };

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read the animation duration from the XML attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingPanel, 0, 0);
        duration = a.getInt(R.styleable.SlidingPanel_duration, 300);
        a.recycle();

        fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
    }

    // region Public methods

    /**
     * Toggles this panel's visibility
     */
    public final void setExpanded(boolean ex, boolean animate) {
        if (ex != expanded) {

            // Sampled before any change so a panel that is already off screen is hidden at once
            // instead of animating.
            boolean visible = getLocalVisibleRect(new Rect());
            TranslateAnimation translate = null;
            AnimationSet set = new AnimationSet(true);

            expanded = ex;

            // Check if the view needs to be shown
            if (expanded) {

                // Make sure view is positioned at the bottom of the relative layout
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                setLayoutParams(lp);

                setVisibility(VISIBLE);

                // Set the show animation
                if (animate)
                    translate = new TranslateAnimation(0, 0, getHeight(), 0);

            } else if (animate && visible) {
                // The control is visible and needs to be hidden

                translate = new TranslateAnimation(0, 0, 0, getHeight());
                // The panel stays visible during the slide out and becomes GONE only when the
                // animation ends.
                translate.setAnimationListener(hideListener);
                // Fade runs together with the slide only on hide, and shares the set's duration
                // and interpolator.
                set.addAnimation(fadeAnimation);

            } else {
                // Hide it immediately without animation
                setVisibility(GONE);
            }

            // Check if we need to animate
            if (animate && translate != null) {
                set.addAnimation(translate);
                set.setDuration(duration);
                set.setInterpolator(new AccelerateInterpolator(1.0f));
                startAnimation(set);
            }
        }
    }

    // endregion

    // region State

    static class SavedState extends BaseSavedState {
        /**
         * Holds the panel visibility, written after and read after the base state in the same
         * order.
         */
        int visibility;

        private SavedState(Parcel in) {
            super(in);
            this.visibility = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.visibility);
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    // endregion
}
