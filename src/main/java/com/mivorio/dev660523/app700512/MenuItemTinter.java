package com.mivorio.dev660523.app700512;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

/**
 * Helper class for defining tint colors for menu items
 */
public final class MenuItemTinter {
    /**
     * Tints the icon of the menu item
     */
    public static void tint(MenuItem item, int tintColor) {
        if ( item != null ) {
            Drawable icon = item.getIcon();
            if ( icon != null ) {
                icon = DrawableCompat.wrap(icon);
                DrawableCompat.setTint(icon.mutate(), tintColor);
                item.setIcon(icon);
            }
        }
    }
}
