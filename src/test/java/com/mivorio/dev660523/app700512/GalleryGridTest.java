/*
 * Drives the grid activity Gallery113065 under Robolectric. It covers the column count derived
 * from the display, a tap that opens the viewer, the long-press menu that leads to the share
 * chooser, the hidden ad slot, the image cache and ImageViewTarget's check for a recycled row. The
 * activity and its RecyclerView are built in field initialisers, so each test method gets fresh
 * ones. Tests that touch rows first wait through TestSupport.waitFor until three children exist,
 * since rows appear only after the main looper has run. PHOTOS and sharedPhoto are shared with the
 * other test classes.
 */
package com.mivorio.dev660523.app700512;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {
    /**
     * Asset folder holding the sample photos; other tests prepend it to file names to build asset
     * paths and provider URIs.
     */
    static final String PHOTOS = "Gallery113065/gallery_700512_660523_113065/";

    /** The URI under which FileAssetProvider serves a photo. */
    static Uri sharedPhoto(String file) {
        // Must stay equal to FileAssetProviderTest.BASE plus the asset path, so share intents
        // compare equal to the URI the provider serves.
        return Uri.parse("content://com.mivorio.dev660523.app700512.provider.FileAssetProvider/" + PHOTOS + file);
    }

    /**
     * setup() runs the activity through create, start and resume, so the layout is inflated before
     * the grid is looked up on the next line.
     */
    private final Gallery113065 activity = Robolectric.buildActivity(Gallery113065.class).setup().get();
    private final RecyclerView grid = activity.findViewById(R.id.recycler);

    @Test
    public void gridHasAColumnCountThatFitsTheDisplay() throws Exception {
        // 320 px wide: a third of the shorter side is 106 px, 3 columns leave 320/106 > 3, so 4.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // A single item decoration is expected, so it must not be added more than once.
        assertEquals(1, grid.getItemDecorationCount());
        TestSupport.waitFor(() -> grid.getChildCount() == 3);
        // With 4 columns over 320 px each thumbnail is 320 / 4 = 80 px wide.
        assertEquals(80, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void gridKeepsTheColumnCountWhenTheWidthDividesEvenly() {
        // Here the shorter side is 360, a third of it is 120, and 360 / 120 is exactly 3 with no
        // remainder, so no fourth column is added.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void tappingAThumbnailOpensTheViewerOnThatPhoto() throws Exception {
        TestSupport.waitFor(() -> grid.getChildCount() == 3);
        // The second row is position 1, which must be passed on as the viewer's starting index.
        grid.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery113065_Content.class.getName(), next.getComponent().getClassName());
        // The key must match the one Gallery113065_Content reads, which PhotoViewerTest.open also
        // uses; the default -1 would reveal a missing extra.
        assertEquals(1, next.getIntExtra("index_position", -1));
        // CLEAR_TOP makes the start reuse an existing viewer on the back stack instead of stacking
        // another one.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void longPressOffersWallpaperAndShareAndShareSendsThePhoto() throws Exception {
        TestSupport.waitFor(() -> grid.getChildCount() == 3);
        // The third row is position 2, which maps to photo_3.jpg, as the stream check below
        // expects.
        TestSupport.ContextMenu menu = TestSupport.longPress(grid.getChildAt(2));
        assertEquals("Photo", menu.title);
        assertEquals("[Set as wallpaper, Share]", menu.titles().toString());

        // Index 1 is Share in the menu order asserted above.
        menu.select(1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT, and its stream must be
        // the provider's content URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(sharedPhoto("photo_3.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void adSlotTakesNoRoomWhenNoHandlerServesAnAd() {
        // GONE rather than INVISIBLE, so the slot takes no layout space.
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void imageCacheLoadsOnAMissAndAnswersAtOnceOnAHit() throws Exception {
        // ImageCache is a static singleton, so clearing it makes the first lookup below a real
        // miss whatever earlier tests loaded.
        TestSupport.resetImageCache();
        int savedWidth = BitmapLimits.maxBitmapWidth;
        // Lowering the static limit forces downsampling so the halving can be measured; it is
        // restored in finally so other tests keep the normal limit.
        BitmapLimits.maxBitmapWidth = 100;
        try {
            ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
            List<BitmapDrawable> loaded = new ArrayList<>();
            // A miss returns null at once and delivers the drawable later through the callback,
            // never during the call, hence the empty list right after.
            assertNull(cache.getDrawable(PHOTOS + "photo_1.jpg", loaded::add));
            assertTrue(loaded.isEmpty());
            TestSupport.waitFor(() -> loaded.size() == 1);
            // 640 px wide, halved until it is at most 100 px.
            assertEquals(80, loaded.get(0).getBitmap().getWidth());

            // A hit hands back the very drawable instance that was delivered, without waiting.
            assertSame(loaded.get(0), cache.getDrawable(PHOTOS + "photo_1.jpg", loaded::add));
            assertNull(cache.getDrawable(PHOTOS + "missing.jpg", loaded::add));
            // The sleep gives the failed load of missing.jpg time to finish, then the looper is
            // drained; a count still at 1 shows neither the hit nor the failure called the
            // callback.
            Thread.sleep(300);
            TestSupport.waitFor(() -> true);
            assertEquals(1, loaded.size());
        } finally {
            BitmapLimits.maxBitmapWidth = savedWidth;
        }
    }

    @Test
    public void aRecycledRowKeepsItsOwnImage() {
        // A bare ImageView stands in for a grid row; its tag holds the path the row is currently
        // waiting for.
        ImageView thumbnail = new ImageView(activity);
        // The row was bound again and now waits for another photo.
        thumbnail.setTag(PHOTOS + "thumb_2.jpg");
        BitmapDrawable image = new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The target was made for thumb_1, but the tag now says thumb_2, so this late image must
        // be dropped rather than painted over the rebound row.
        new ImageViewTarget(thumbnail, PHOTOS + "thumb_1.jpg").onImageLoaded(image);
        assertNull(thumbnail.getDrawable());

        // When the paths match, the image is set and the tag is cleared.
        new ImageViewTarget(thumbnail, PHOTOS + "thumb_2.jpg").onImageLoaded(image);
        assertSame(image, thumbnail.getDrawable());
        assertNull(thumbnail.getTag());
    }
}
