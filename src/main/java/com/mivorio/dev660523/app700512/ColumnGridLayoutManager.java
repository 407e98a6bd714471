/*
 * Grid layout manager that, while attached to a RecyclerView, may raise the span count so that
 * each column's width comes close to the screen width divided by the requested count. setSpanCount
 * records the requested base count. Attaching and the one-shot layout listener both recompute from
 * that base and apply the result through the superclass, so the base is never overwritten. If the
 * RecyclerView has no width yet, the recompute waits for the next global layout. Detaching clears
 * the view reference, so later recomputes return the base unchanged.
 */
package com.mivorio.dev660523.app700512;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager
{
    /**
     * A weak reference, so the manager does not keep a detached RecyclerView alive.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference(null);
    /**
     * The base count last passed to setSpanCount, not the count currently in use.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
    }

    /**
     * Picks the span count (from the given one up to eight more) whose column
     * width is closest to the reference width per column.
     */
    protected final int computeSpanCount(int baseSpanCount)
    {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        if (recyclerView != null) {
            // A zero width means layout has not happened yet. The base is returned for now, and
            // the listener reapplies a computed count once a width exists.
            if (recyclerView.getWidth() == 0) {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(recyclerView));
            } else {
                Context context = recyclerView.getContext();
                if (ScreenUtils.canAdjustColumns(context)) {
                    int width = recyclerView.getWidth();
                    // Example: a 800 px screen with base 2 gives a 400 px target. A 1600 px view
                    // then tries 800 (diff 400), 533 (133), 400 (0) and 320 (80). The diff rises
                    // at 320, so the search stops and returns 4.
                    int targetColumnWidth = ScreenUtils.getScreenWidth(context) / baseSpanCount;
                    int bestSpanCount = baseSpanCount;
                    int bestDifference = Integer.MAX_VALUE;
                    int previousDifference = Integer.MAX_VALUE;
                    for (int offset = 0; offset < 9; offset++) {
                        // The integer division truncates each column width before it is compared
                        // with the target.
                        int difference = Math.abs(width / (baseSpanCount + offset) - targetColumnWidth);
                        // On a tie the smaller count is kept, and the search does not stop.
                        if (difference < bestDifference) {
                            bestSpanCount = baseSpanCount + offset;
                            bestDifference = difference;
                        } else if (difference > previousDifference) {
                            break;
                        }
                        previousDifference = difference;
                    }
                    return bestSpanCount;
                }
            }
        }
    return baseSpanCount;
    }

    public void onAttachedToWindow(RecyclerView recyclerView)
    {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference(recyclerView);
        // Starts from the count last given to setSpanCount; the computed count is applied through
        // the superclass, so it never becomes the base.
        super.setSpanCount(computeSpanCount(this.spanCount));
    }

    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerViewRef = new WeakReference(null);
    }

    public void setSpanCount(int spanCount)
    {
        super.setSpanCount(spanCount);
        // Kept so a later recompute starts from the count the caller asked for.
        this.spanCount = spanCount;
    }

    protected final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public GlobalLayoutListener(RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        public final void onGlobalLayout()
        {
            // The listener removes itself first, so the recompute runs once per registration.
            // removeOnGlobalLayoutListener is only on API 16 and later, hence the older method as
            // a fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            else
                this.recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // The count is applied through the superclass so that the stored base count stays as
            // the caller set it.
            ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.computeSpanCount(ColumnGridLayoutManager.this.spanCount));
        }
    }
}
