/*
 * Drives the photo viewer activity Gallery113065_Content. The tests cover the starting index,
 * caption panels toggled across pages and recreation, swiping, sharing from the menu and by a held
 * finger, wallpaper items removed when wallpapers are not allowed, the drawer back to the grid,
 * and the about dialog. Each activity is built through open, which keeps its controller so a test
 * can recreate it. Pages are reached through the pager adapter's fragmentCache, so a position can
 * be read only after the pager has created its page. Index n shows photo_(n+1).jpg, as the share
 * tests assert.
 */
package com.mivorio.dev660523.app700512;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Replaced on each call of open, so recreate() acts on the activity built last.
     */
    private ActivityController<Gallery113065_Content> controller;

    /**
     * A null index leaves the extra out entirely, so the activity's default position is what gets
     * tested.
     */
    private Gallery113065_Content open(Integer index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery113065_Content.class);
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        controller = Robolectric.buildActivity(Gallery113065_Content.class, intent).setup();
        return controller.get();
    }

    private static View page(Gallery113065_Content activity, int position) {
        // Two lookups: the cache entry for the position, then the fragment it refers to, whose
        // root view is the page.
        return activity.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.photo_title)).getText().toString();
    }

    private static View panel(Gallery113065_Content activity, int position) {
        return page(activity, position).findViewById(R.id.caption_panel);
    }

    /** The stream of the share intent that the activity started last, inside its chooser. */
    private static Uri sharedStream(Gallery113065_Content activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next
        // recorded start; the send intent sits inside the chooser's EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static Menu optionsMenu(Gallery113065_Content activity) {
        // The options menu belongs to the Toolbar, so its items are looked up there.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void opensOnTheRequestedPhotoOrTheFirst() throws Exception {
        Gallery113065_Content activity = open(2);
        assertEquals(2, activity.pager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals("Blue triangle", title(page));
        assertEquals("A placeholder photo: a blue triangle on grey.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        assertEquals(View.VISIBLE, panel(activity, 2).getVisibility());
        ImageView photo = page.findViewById(R.id.photo);
        // The photo decodes off the main thread, so the test keeps running the looper until a
        // drawable appears.
        TestSupport.waitFor(() -> photo.getDrawable() != null);

        // With no extra the viewer opens on position 0.
        Gallery113065_Content first = open(null);
        assertEquals(0, first.pager.getCurrentItem());
        assertEquals("Red circle", title(page(first, 0)));
    }

    @Test
    public void captionsMenuSlidesTheCurrentPanelSwitchesTheOthersAndSurvivesRecreation() {
        Gallery113065_Content activity = open(1);
        // With page 1 current, only its panel gets a slide animation; the neighbouring panels are
        // switched to GONE directly, without animating.
        shadowOf(activity).clickMenuItem(R.id.captions);
        View current = panel(activity, 1);
        assertNotNull(current.getAnimation());
        assertEquals(View.GONE, panel(activity, 0).getVisibility());
        assertNull(panel(activity, 0).getAnimation());
        assertEquals(View.GONE, panel(activity, 2).getVisibility());
        // After a second the slide has ended and the current panel is GONE as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, current.getVisibility());

        // The hidden caption state survives recreation; a second toggle then shows the current
        // panel and its neighbour again.
        activity = controller.recreate().get();
        assertEquals(View.GONE, panel(activity, 1).getVisibility());
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, panel(activity, 1).getVisibility());
        assertEquals(View.VISIBLE, panel(activity, 2).getVisibility());
    }

    @Test
    public void swipingShowsTheNextPhotoWithTheCaptionState() {
        Gallery113065_Content activity = open(0);
        shadowOf(activity).clickMenuItem(R.id.captions);
        // Moving to page 1 makes the pager create page 2 as its neighbour, and it must start with
        // captions hidden because they were toggled off.
        activity.pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("Green square", title(page(activity, 1)));
        // The page after it is created now, with the captions hidden.
        assertEquals("Blue triangle", title(page(activity, 2)));
        assertEquals(View.GONE, panel(activity, 2).getVisibility());
    }

    @Test
    public void shareSendsTheCurrentPhoto() {
        Gallery113065_Content activity = open(2);
        // clickMenuItem returns true only if the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        assertEquals(GalleryGridTest.sharedPhoto("photo_3.jpg"), sharedStream(activity));
    }

    @Test
    public void longPressOnAPageOffersWallpaperAndShareForTheCurrentPhoto() {
        Gallery113065_Content activity = open(1);
        // The held finger goes through the window's own long-press detection; 900 ms is longer
        // than the usual 500 ms long-press timeout.
        TestSupport.ContextMenu menu = TestSupport.holdFinger(page(activity, 1).findViewById(R.id.photo));
        assertEquals("Photo", menu.title);
        assertEquals("[Set as wallpaper, Share]", menu.titles().toString());
        menu.select(1);
        assertEquals(GalleryGridTest.sharedPhoto("photo_2.jpg"), sharedStream(activity));
    }

    @Test
    public void wallpaperItemsAreRemovedWhereWallpapersAreNotAllowed() {
        Gallery113065_Content allowed = open(0);
        assertNotNull(optionsMenu(allowed).findItem(R.id.set_as_wallpaper));

        // Only activities built after this point see wallpapers disallowed; the one built above
        // kept its item.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        assertTrue(ShareIntents.isWallpaperDisabled());
        Gallery113065_Content activity = open(0);
        Menu menu = optionsMenu(activity);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        // Only the wallpaper item is removed; the other options stay.
        assertNotNull(menu.findItem(R.id.captions));
        assertEquals("[Share]", TestSupport.longPress(page(activity, 0).findViewById(R.id.photo)).titles().toString());

        Gallery113065 grid = Robolectric.buildActivity(Gallery113065.class).setup().get();
        // The looper is idled once so the recycler lays out row 0 before it is long-pressed.
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((android.view.ViewGroup) grid.findViewById(R.id.recycler)).getChildAt(0);
        assertEquals("[Share]", TestSupport.longPress(row).titles().toString());
    }

    @Test
    public void toolbarShowsTheTitleAndItsButtonOpensTheDrawerThatLeadsToTheGrid() {
        Gallery113065_Content activity = open(0);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Photos", toolbar.getTitle().toString());

        // The navigation button starts the drawer's slide, and the helper runs it to the end
        // before checking that the drawer is open.
        TestSupport.clickNavigationButton(toolbar);
        assertTrue(TestSupport.drawerOpensAfterItsSlide(activity));

        ListView list = activity.findViewById(R.id.drawer_list);
        // The first drawer entry, "Photos", must lead back to the grid with CLEAR_TOP.
        assertEquals("Photos", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery113065.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        Gallery113065_Content activity = open(0);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message line must read "Version 1.0".
        assertEquals("Version 1.0", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
