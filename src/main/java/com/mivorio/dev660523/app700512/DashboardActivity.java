package com.mivorio.dev660523.app700512;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

/**
 * @brief A subclass of {@link MivorioActivity} that can display a content
 *        advertisement on the screen.
 */
public abstract class DashboardActivity extends MivorioActivity
{
    /**
     * Image view whose drawables are released when the activity is destroyed.
     */
    private ImageView adView;

    /**
     * Position of this activity among the drawer items, or -1 if not found.
     */
    int currentIndex = -1;

    protected abstract boolean showContentAd();

    protected abstract boolean shouldHideActionBar();

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Called when the activity is created.
     *
     * @brief Life cycle method triggered when the activity is started.
     *
     * @param savedInstanceState Bundle - Optional saved state of the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (this.shouldHideActionBar())
        {
            ActionBar bar = getSupportActionBar();
            if (bar != null)
            {
                bar.hide();
            }
        }
        else
        {
            // The lookup runs once per instance; the index stays -1 when no drawer item names this
            // class.
            if (currentIndex == -1)
            {
                String[] drawerItemNames = getActivityClasses();
                String activityName = this.getClass().getName();
                String packagePrefix = this.getPackageName() + ".";

                for (int i = 0, c = drawerItemNames.length; i < c; ++i)
                {
                    // Drawer names are class names relative to the package, so they are prefixed
                    // before comparing.
                    if (activityName.equals(packagePrefix + drawerItemNames[i]))
                    {
                        currentIndex = i;
                        break;
                    }
                    currentIndex = -1;
                }
            }
        }
        if (this.showContentAd())
        {
            // The layout must contain contentAdLayout when showContentAd returns true.
            AdManager.showAd(this, this
                    .findViewById(R.id.contentAdLayout), AdSize.Type.CONTENT);
        }

        AdManager.onActivityCreated();
    }

    /**
     * Called to initialize options menu.
     *
     * @brief Called to initialize options menu.
     *
     * @param menu Menu to inflate the menu items into.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = this.getMenuInflater();
        if (inflater != null)
        {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added in code after the inflated menu, and is always shown in the
        // action bar.
        MenuItem share = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
        if (share != null)
        {
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            share.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called after onStop(). This gives the activity the opportunity to
     * release any resources it might have.
     *
     * @brief Life cycle method that destroys the activity.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        /*
         * Release the image view and its drawables to free up memory.
         */
        if (this.adView != null)
        {
            // Clearing both drawables drops the view's bitmap references so they can be reclaimed.
            this.adView.setImageDrawable(null);
            this.adView.setBackgroundDrawable(null);
            this.adView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.share:
                // Consumes the share item before the shared helper sees it.
                startActivity(ShareIntents.createShareIntent(this));
                return true;
        }

        // Other items go to the helper first, then to the superclass if the helper does not handle
        // them.
        return ActivityHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Called when the activity is going into the background.
     *
     * @brief Life cycle method that pauses the activity.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Called after onStart(). Also called after onPause().
     *
     * @brief Life cycle method that is executed when the activity starts
     *        interacting with the user.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Called after onCreate(). Also called after onRestart().
     *
     * @brief Life cycle method that is executed when the activity becomes
     *        visible.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
    }

    /**
     * Called after onPause(). This gives the activity an opportunity to
     * free up any memory after it goes off-screen.
     *
     * @brief Life cycle method that is executed when the activity stops.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
    }

}
