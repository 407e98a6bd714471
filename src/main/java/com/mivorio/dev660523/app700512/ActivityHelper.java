/*
 * Finds where the running activity appears in a string array of class names, and sends the
 * toolbar's home and about menu items to AccessChecker.
 */
package com.mivorio.dev660523.app700512;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Collection of helper methods shared by multiple activities.
 */
final class ActivityHelper {
    /**
     * Builds each candidate as the package name plus "." plus the array entry and compares it with
     * the runtime class name; with package "a.b" and entries {"Main","Detail"}, class a.b.Detail
     * gives 1. No match or an empty array gives -1.
     */
    static int findActivityIndex(Context context) {
        String[] classes = context.getResources().getStringArray(R.array.activity_000_classes);
        String className = context.getClass().getName();
        String prefix = context.getPackageName() + ".";
        for (int i = 0, len = classes.length; i < len; i++) {
            if (className.equals(prefix + classes[i]))
                return i;
        }
        return -1;
    }

    static boolean handleMenuItem(final AppCompatActivity activity, MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                handled = AccessChecker.onHomeSelected(activity);
                break;
            case R.id.about:
                handled = AccessChecker.onAboutSelected(activity);
                break;
            default:
                // Returning false lets the caller fall back to its default menu handling.
                handled = false;
                break;
        }
        return handled;
    }
}
