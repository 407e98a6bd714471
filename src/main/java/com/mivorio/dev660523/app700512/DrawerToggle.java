/*
 * Navigation drawer toggle that invalidates the given activity's options menu each time the drawer
 * finishes opening or closing, so the menu is rebuilt for the new drawer state. State changes only
 * pass through to the superclass.
 */
package com.mivorio.dev660523.app700512;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

final class DrawerToggle extends ActionBarDrawerToggle {

   final MivorioActivity activity;

   /**
    * The toggle is bound to hostActivity, while menu invalidation goes to activity. Both are
    * passed in separately and can be the same object.
    */
   DrawerToggle(MivorioActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar) {
      super(hostActivity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
      this.activity = activity;
   }

   public final void onDrawerClosed(View view) {
      super.onDrawerClosed(view);
      activity.invalidateOptionsMenu();
   }

   public final void onDrawerOpened(View view) {
      super.onDrawerOpened(view);
      activity.invalidateOptionsMenu();
   }

   public final void onDrawerStateChanged(int newState) {
      super.onDrawerStateChanged(newState);
   }
}
