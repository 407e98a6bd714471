package com.mivorio.dev660523.app700512;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Defines the spacing around items in a flexible list
 */
public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingDecoration(Context context) {
        // Two density-independent pixels, rounded; at density 3.0 this is 6 px.
        this.spacing = (int)(2 * context.getResources().getDisplayMetrics().density + 0.5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Apply spacing to padding and set this in the list
        if ( parent.getPaddingLeft() != this.spacing ) {
            parent.setPadding(this.spacing, this.spacing, this.spacing, this.spacing);
            parent.setClipToPadding(false);
        }

        // Set the margin around all views
        outRect.top = this.spacing;
        outRect.bottom = this.spacing;
        outRect.left = this.spacing;
        outRect.right = this.spacing;
    }
}
