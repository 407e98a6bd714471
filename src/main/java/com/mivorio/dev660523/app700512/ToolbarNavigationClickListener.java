package com.mivorio.dev660523.app700512;

import android.view.View;

/**
 * Navigation click handler that goes back only when the drawer indicator is off and the access
 * check fails.
 */
final class ToolbarNavigationClickListener implements View.OnClickListener {

   final MivorioActivity activity;

   ToolbarNavigationClickListener(MivorioActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      if(!activity.drawerToggle.isDrawerIndicatorEnabled() && !AccessChecker.check(activity)) {
         activity.onBackPressed();
      }

   }
}
