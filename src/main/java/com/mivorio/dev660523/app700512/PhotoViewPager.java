package com.mivorio.dev660523.app700512;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager. It remembers the page view whose context menu was opened last, until
 * another page is selected.
 */
public class PhotoViewPager extends ViewPager {
    View selectedView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        selectedView = originalView;
        return super.showContextMenuForChild(originalView);
    }
}
