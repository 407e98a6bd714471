/*
 * Tests the shared screen bases through one sample screen whose toolbar and drawer are switched by
 * static flags. The tests cover the menu, the hidden ad slot and the drawer index; menu refreshes
 * when the drawer opens or closes; and up navigation with and without the drawer. They also cover
 * the preferences fragment, when an interstitial runs its pending action, and the audio item's
 * parcel with the playback receiver. onCreate reads the flags, so start sets them before each
 * build, and their values carry over from one test to the next.
 */
package com.mivorio.dev660523.app700512;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {
    /** A screen built on the dashboard bases, as the app's screens are. */
    public static class ExampleScreen extends ActionBarListDashboardActivity {
        /**
         * True keeps the window's own action bar and hides it, with no toolbar. False swaps in the
         * no-action-bar theme and makes the layout's toolbar the support action bar.
         */
        static boolean windowBar;
        static boolean drawer = true;
        /**
         * Counts onCreateOptionsMenu calls, which each invalidateOptionsMenu leads to.
         */
        int menusCreated;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            if (!windowBar) {
                // The theme must be set before super.onCreate. AppCompat refuses a toolbar as
                // support action bar when the window already has its own bar.
                setTheme(R.style.AppTheme_NoActionBar);
            }
            super.onCreate(savedInstanceState);
            // Runs after super.onCreate has set the layout, since it looks up the toolbar,
            // drawer_layout and drawer_list in it.
            initialiseActivity();
        }

        @Override
        protected void setContentLayout() {
            setContentView(R.layout.photo_main);
        }

        @Override
        protected boolean hasToolbar() {
            return !windowBar;
        }

        @Override
        protected boolean isDrawerEnabled() {
            return drawer;
        }

        @Override
        protected boolean showContentAd() {
            // Asks for the content banner, so the test can see the slot hidden when no ad handler
            // attaches an ad.
            return true;
        }

        @Override
        protected boolean shouldHideActionBar() {
            return windowBar;
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            menusCreated++;
            return super.onCreateOptionsMenu(menu);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    /**
     * The flags are static and read during onCreate, so they are set before the activity is built.
     */
    private static ExampleScreen start(boolean windowBar, boolean drawer) {
        ExampleScreen.windowBar = windowBar;
        ExampleScreen.drawer = drawer;
        return Robolectric.buildActivity(ExampleScreen.class).setup().get();
    }

    @Test
    public void aDashboardScreenGetsItsMenuAnEmptyAdSlotAndItsDrawerIndex() {
        // Zeroes the count of screens since the last interstitial, so creating one screen leaves
        // it at exactly 1.
        AdManager.onInterstitialDone();
        ExampleScreen screen = start(false, true);
        assertEquals(1, AdManager.activitiesSinceInterstitial);
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        assertNotNull(menu.findItem(R.id.about));
        assertEquals("Share", menu.findItem(R.id.share).getTitle().toString());
        // Every handler in AdManager declines, so showAd marks the slot GONE and it takes no room.
        assertEquals(View.GONE, screen.findViewById(R.id.contentAdLayout).getVisibility());
        // The drawer does not list the example screen; it lists the grid, first.
        assertEquals(-1, screen.currentIndex);
        // Index 0 is what AccessChecker.check takes as the first screen, the one up does not
        // leave.
        assertEquals(0, ActivityHelper.findActivityIndex(Robolectric.buildActivity(Gallery113065.class).get()));

        assertTrue(shadowOf(screen).clickMenuItem(R.id.share));
        // The share item starts a chooser; the intent that is actually shared is the one the
        // chooser wraps as EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Photo Gallery", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // share_app_text is filled with the app name and the package name, in that order.
        assertEquals("Get Photo Gallery at https://play.google.com/store/apps/details?id=com.mivorio.dev660523.app700512",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void openingOrClosingTheDrawerRefreshesTheMenu() {
        ExampleScreen screen = start(false, true);
        View drawerList = screen.findViewById(R.id.drawer_list);
        int created = screen.menusCreated;
        // Calls the toggle's callbacks directly instead of sliding the drawer. The menu rebuild
        // they request runs on a later main-looper pass, hence the idle before each count.
        screen.drawerToggle.onDrawerOpened(drawerList);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(created + 1, screen.menusCreated);
        screen.drawerToggle.onDrawerClosed(drawerList);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(created + 2, screen.menusCreated);
    }

    @Test
    public void withoutTheDrawerTheNavigationButtonGoesBack() {
        // With no drawer, initialiseActivity locks it closed and turns the indicator off. The
        // example screen is at index -1, not 0, so ToolbarNavigationClickListener goes back.
        ExampleScreen screen = start(false, false);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).getDrawerLockMode(screen.findViewById(R.id.drawer_list)));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        TestSupport.clickNavigationButton(toolbar);
        // Going back from the only activity in the stack finishes it.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void homeGoesBackFromAnyScreenButTheFirst() {
        // No toolbar and no drawer: the indicator is off and the screen is not the first, so home
        // is handled and the screen finishes.
        ExampleScreen screen = start(true, false);
        assertFalse(screen.getSupportActionBar().isShowing());
        assertTrue(ActivityHelper.handleMenuItem(screen, new RoboMenuItem(android.R.id.home)));
        assertTrue(screen.isFinishing());

        // Where the drawer indicator shows, home opens the drawer instead.
        ExampleScreen withDrawer = start(true, true);
        // With the indicator on, MivorioActivity.onOptionsItemSelected gives home to the drawer
        // toggle first, which consumes it.
        assertTrue(shadowOf(withDrawer).clickMenuItem(android.R.id.home));
        assertFalse(withDrawer.isFinishing());
        assertTrue(TestSupport.drawerOpensAfterItsSlide(withDrawer));

        Gallery113065 first = Robolectric.buildActivity(Gallery113065.class).setup().get();
        // The first screen is at index 0, so home is left unhandled and the screen stays.
        assertFalse(ActivityHelper.handleMenuItem(first, new RoboMenuItem(android.R.id.home)));
        assertFalse(first.isFinishing());
    }

    @Test
    public void thePreferencesFragmentOpensInAScreen() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MivorioPreferencesFragment fragment = new MivorioPreferencesFragment();
        // commitNow adds the fragment synchronously, so its list view exists for the assert.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getListView());
    }

    /** An interstitial whose state and load are set by the test; it counts the runs of its action. */
    static final class Interstitial extends InterstitialHelperBase {
        final int state;
        final boolean loaded;
        int runs;

        Interstitial(int state, boolean loaded) {
            this.state = state;
            this.loaded = loaded;
        }

        @Override
        protected int getAdState() {
            return state;
        }

        @Override
        protected boolean canShowAd(android.app.Activity activity) {
            return true;
        }

        @Override
        protected boolean isReady() {
            return true;
        }

        @Override
        protected boolean isLoaded() {
            return loaded;
        }

        /** Runs of the action: at show, then after a dismiss, then after a close. */
        String show() {
            // Each digit of the result is the run count after one step. For example, "011" means
            // the action ran at the dismiss and not again at the close.
            show(() -> runs++);
            String atShow = "" + runs;
            onAdDismissed();
            String afterDismiss = "" + runs;
            onAdClosed();
            return atShow + afterDismiss + runs;
        }
    }

    @Test
    public void anInterstitialRunsItsActionWhenItsStateSaysAndOnlyOnce() {
        // RUN_FIRST and RUN_WITH_AD both run the action at show, and neither exit runs it again.
        assertEquals("111", new Interstitial(AdState.RUN_FIRST, true).show());
        assertEquals("111", new Interstitial(AdState.RUN_WITH_AD, true).show());
        // RUN_ON_CLOSE with a loaded ad waits for the close; RUN_ON_ANY_EXIT runs at the first
        // exit, the dismiss.
        assertEquals("001", new Interstitial(AdState.RUN_ON_CLOSE, true).show());
        assertEquals("011", new Interstitial(AdState.RUN_ON_ANY_EXIT, true).show());
        // With no ad loaded, even RUN_ON_CLOSE runs the action at once.
        assertEquals("111", new Interstitial(AdState.RUN_ON_CLOSE, false).show());
        // A screen creation followed by the end of an interstitial leaves the count at zero.
        AdManager.onActivityCreated();
        AdManager.onInterstitialDone();
        assertEquals(0, AdManager.activitiesSinceInterstitial);
    }

    @Test
    public void anAudioItemRoundTripsAndAPausedStateIsRecordedOnce() {
        // The item is read from an empty parcel, written back and read again, so CREATOR must
        // handle both.
        Parcel parcel = Parcel.obtain();
        AudioItem.CREATOR.createFromParcel(parcel).writeToParcel(parcel, 0);
        // Rewinds so the second read starts at what was just written.
        parcel.setDataPosition(0);
        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        parcel.recycle();

        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.audioPaused = true;
        // The statuses are AudioState.Status names, as the audio service broadcasts them. Playing
        // leaves the flag set; Paused clears it.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.audioPaused);
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.audioPaused);
    }
}
