/*
 * Image view that sizes itself to keep its drawable's aspect ratio along the axis or axes set by
 * aspectLock. During measurement it can also cap the space it uses to a scaled size of a chosen
 * ancestor view. The constructor reads the lock mask, ancestor id and multipliers from XML
 * attributes once. onMeasure first finds the available content box, then derives exact measure
 * specs from the drawable's intrinsic size. Views with no drawable, no lock, or an unknown
 * intrinsic size measure as a plain ImageView.
 */
package com.mivorio.dev660523.app700512;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView
{
    /**
     * Id of the ancestor whose size can cap this view, or View.NO_ID to skip capping.
     */
    private final int parentViewId;

    /**
     * Factors applied to the ancestor's width and height before padding is removed; both default
     * to 1.
     */
    private final double widthMultiplier;
    private final double heightMultiplier;

    private final boolean widthAspectLocked;
    private final boolean heightAspectLocked;

    public AspectRatioImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView,
                defStyle, 0);
        // aspectLock is a bit mask: bit 1 locks width, bit 2 locks height, and 3 locks both.
        widthAspectLocked = (typedArray.getInt(R.styleable.AspectRatioImageView_aspectLock, 0) & 1) == 1;
        heightAspectLocked = (typedArray.getInt(R.styleable.AspectRatioImageView_aspectLock, 0) & 2) == 2;
        parentViewId = typedArray.getResourceId(R.styleable.AspectRatioImageView_aspectParent, View.NO_ID);
        widthMultiplier = typedArray.getFloat(R.styleable.AspectRatioImageView_aspectParentWidthMultiplier, 1F);
        heightMultiplier = typedArray.getFloat(R.styleable.AspectRatioImageView_aspectParentHeightMultiplier, 1F);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int horizontalPaddings = getPaddingLeft() + getPaddingRight();
        int verticalPaddings = getPaddingTop() + getPaddingBottom();

        // The space left for content after padding is removed; it can be negative when the padding
        // is larger than the spec size.
        double sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec) - horizontalPaddings;
        double sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec) - verticalPaddings;

        // Capping only runs when an ancestor id is set and at least one multiplier differs from 1,
        // so an ancestor id with both multipliers at 1 has no effect.
        if (parentViewId != android.view.View.NO_ID && !(widthMultiplier == 1 && heightMultiplier == 1))
        {
            View parent = (View) getParent();
            // Walks up the parents until the first one with the id; if none matches, the sizes
            // stay uncapped.
            while (parent != null)
            {
                // Find the parent that has the given id
                if (parent.getId() == parentViewId)
                {
                    ViewGroup.LayoutParams parentParams = parent.getLayoutParams();
                    if (parentParams != null)
                    {
                        double parentWidth = -1;
                        // A positive layout width is an explicit pixel size, while match_parent
                        // and wrap_content are negative constants, so it falls back to the
                        // measured width, which may come from an earlier pass.
                        if (parentParams.width > 0)
                            parentWidth = (parentParams.width * widthMultiplier) - horizontalPaddings;
                        else
                            parentWidth = (parent.getMeasuredWidth() * widthMultiplier) - horizontalPaddings;

                        double parentHeight = -1;
                        if (parentParams.height > 0)
                            parentHeight = (parentParams.height * heightMultiplier) - verticalPaddings;
                        else
                            parentHeight = (parent.getMeasuredHeight() * heightMultiplier) - verticalPaddings;

                        // The available size is only lowered, never raised, and only when the
                        // ancestor-based size is positive.
                        if (parentHeight > 0 && (sizeHeight > parentHeight))
                            sizeHeight = parentHeight;
                        if (parentWidth > 0 && (sizeWidth > parentWidth))
                            sizeWidth = parentWidth;
                    }
                    break;
                }
                else
                    parent = (View) parent.getParent();
            }
        }

        Drawable drawable = getDrawable();
        if (drawable == null)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else
        {
            // Both width and height are locked
            if (widthAspectLocked && heightAspectLocked)
            {
                double w = drawable.getIntrinsicWidth();
                double h = drawable.getIntrinsicHeight();

                // Drawables without an intrinsic size report -1, so no ratio can be derived.
                if (w <= 0 || h <= 0)
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                else
                {
                    // The smaller scale fits the drawable inside the box. For example, a 300x400
                    // box with a 100x50 drawable gives min(3, 8) = 3, so the result is 300x150
                    // plus padding. abs keeps the scale non-negative when padding exceeds the
                    // spec.
                    double scale = Math.min(Math.abs(sizeWidth / w), Math.abs(sizeHeight / h));

                    super.onMeasure(
                            View.MeasureSpec.makeMeasureSpec((int) ((w * scale) + 0.5D) + horizontalPaddings, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec((int) ((h * scale) + 0.5D) + verticalPaddings, View.MeasureSpec.EXACTLY));
                }
            }
            else if (widthAspectLocked)
            {
                double w = drawable.getIntrinsicWidth();
                if (w <= 0)
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                else
                {
                    // The width spec passes through unchanged and the height follows it. A 200 px
                    // content width with a 100x50 drawable gives 200*50/100 = 100 px plus vertical
                    // padding, rounded by the +0.5.
                    double h = drawable.getIntrinsicHeight();
                    super.onMeasure(widthMeasureSpec,
                            View.MeasureSpec.makeMeasureSpec((int) ((sizeWidth * h / w) + 0.5) + verticalPaddings, View.MeasureSpec.EXACTLY));
                }
            }
            else if (heightAspectLocked)
            {
                double h = drawable.getIntrinsicHeight();
                if (h <= 0)
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                else
                {
                    // This mirrors the width lock. A 90 px content height with a 60x30 drawable
                    // gives a width of 90*60/30 = 180 px plus horizontal padding.
                    double w = drawable.getIntrinsicWidth();
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) ((sizeHeight * w / h) + 0.5) + horizontalPaddings, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            }
            else
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
