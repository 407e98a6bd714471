/*
 * An ImageView that reads a colour state list from its tint attribute and applies the colour for
 * the current drawable state as a SRC_IN colour filter, updating it whenever the drawable state
 * changes and the list is stateful.
 */
package com.mivorio.dev660523.app700512;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView
{
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    private ColorStateList tintList;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.loadAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.loadAttributes(context, attrs, defStyleAttr);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        try {

            if ( context != null )
            {
                TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TintableImageView, defStyleAttr, 0);

                // A non-zero id means the attribute refers to a colour resource, which
                // AppCompatResources resolves; with id 0, getColorStateList reads the attribute
                // directly.
                int tintListId = a.getResourceId(R.styleable.TintableImageView_tint, 0);

                if (tintListId != 0)
                    tintList = AppCompatResources.getColorStateList(context, tintListId);
                else
                    tintList = a.getColorStateList(R.styleable.TintableImageView_tint);

                a.recycle();

                applyTint();
            }
        }
        catch(Resources.NotFoundException exc) {
            /* ignore */
        }
    }

    private void applyTint() {
        // When no state in the list matches, getColorForState falls back to 0, a fully transparent
        // colour.
        if (tintList != null)
            this.setColorFilter(tintList.getColorForState(this.getDrawableState(), 0), tintMode);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only a stateful list changes colour between states; the null check also covers any call
        // made before tintList is set.
        if (tintList != null && tintList.isStateful())
            applyTint();
    }
}
