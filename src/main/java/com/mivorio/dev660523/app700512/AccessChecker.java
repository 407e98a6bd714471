package com.mivorio.dev660523.app700512;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Navigation between the app's screens: opening a screen, up (home), About, and whether a screen
 * is the app's first screen, which up does not leave.
 */
final class AccessChecker {
    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /** True when the activity is the first screen listed in activity_000_classes. */
    static boolean check(Activity activity) {
        return ActivityHelper.findActivityIndex(activity) == 0;
    }

    /**
     * Up goes back from every screen but the first, as ToolbarNavigationClickListener does, and only
     * when the drawer indicator is off; the drawer's button is left to the drawer toggle.
     */
    static boolean onHomeSelected(AppCompatActivity activity) {
        DrawerToggle drawerToggle = ((MivorioActivity) activity).drawerToggle;
        if ((drawerToggle != null && drawerToggle.isDrawerIndicatorEnabled()) || check(activity)) {
            return false;
        }
        activity.onBackPressed();
        return true;
    }

    /** Shows the app's name and version. */
    static boolean onAboutSelected(AppCompatActivity activity) {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}
