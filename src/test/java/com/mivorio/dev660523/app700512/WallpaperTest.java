/*
 * Exercises the "Set as wallpaper" flow from the full-screen viewer (Gallery113065_Content) and
 * from the grid's context menu (Gallery113065) under Robolectric. Before each test, an in-memory
 * MediaStoreImages provider is registered under the MediaStore authority, so the screens' lookups
 * and inserts land in its path list, which the tests then inspect. The tests check that the photo
 * is copied into a wallpaper folder under unused names, and that a chooser wrapping
 * ACTION_ATTACH_DATA carries the image's content URI. They also cover the storage permission
 * request with code 2, the rationale dialog, and the two fallbacks: the system wallpaper picker,
 * then setting the bitmap directly.
 */
package com.mivorio.dev660523.app700512;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Folder the screens are expected to copy into; the tests read the copied files and compare
     * the recorded paths against files here.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dinosaur Wallpapers");
    private MediaStoreImages mediaStore;

    /** The MediaStore images table, in memory: the lookup by _data and the insert that the screens make. */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * Row order gives the ids: the path at index i has id i + 1, which is the same id that
         * insert returns for it. Tests add to this list directly to act as an existing row.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only selectionArgs[0] is compared against the stored paths; the selection text is
            // ignored. A match yields one row holding the id, for example paths ["a"] and argument
            // "a" give 1, and no match gives an empty cursor. The row has one value, so it fits
            // only a one-column projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[]{paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The id is the new list size, so a second insert returns EXTERNAL_CONTENT_URI/2.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // A fresh provider per test keeps ids starting at 1 and the path list empty.
        mediaStore = Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
    }

    private static void grant() {
        // With write access granted up front, the screens go straight to copying and never request
        // the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Gallery113065_Content viewer() {
        // The copy made from this position is expected to match the asset photo_3.jpg.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery113065_Content.class).putExtra("index_position", 2);
        return Robolectric.buildActivity(Gallery113065_Content.class, intent).setup().get();
    }

    /** Chooses "Set as wallpaper" from the first thumbnail's context menu. */
    private static Gallery113065 fromGrid() {
        Gallery113065 grid = Robolectric.buildActivity(Gallery113065.class).setup().get();
        // Idling lets the recycler lay out its children, so getChildAt(0) returns a view.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.longPress(((ViewGroup) grid.findViewById(R.id.recycler)).getChildAt(0)).select(0);
        return grid;
    }

    private static Intent attachData(Activity activity) {
        // Each call removes one started activity from the queue and checks that it is a chooser
        // titled "Set as" wrapping ACTION_ATTACH_DATA.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        return attach;
    }

    @Test
    public void copiesThePhotoUnderANewNameInsertsItAndOffersTheChooser() throws Exception {
        grant();
        Gallery113065_Content activity = viewer();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // The second click finds wallpaper.jpg already taken, so its copy is expected under
        // wallpaper1.jpg.
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);

        File first = new File(folder, "wallpaper.jpg");
        File second = new File(folder, "wallpaper1.jpg");
        try (InputStream asset = activity.getAssets().open(GalleryGridTest.PHOTOS + "photo_3.jpg")) {
            byte[] photo = new byte[asset.available()];
            asset.read(photo);
            assertArrayEquals(photo, Files.readAllBytes(first.toPath()));
            assertArrayEquals(photo, Files.readAllBytes(second.toPath()));
        }
        assertEquals(2, mediaStore.paths.size());
        // The second insert sits at index 1, so its id is 2.
        assertEquals(second.getAbsolutePath(), mediaStore.paths.get(1));
        // The latest started activity comes first.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2), attachData(activity).getData());
        // The second call reaches the earlier chooser, which carries the first copy's id, 1.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attachData(activity).getData());
    }

    @Test
    public void aCopyThatMediaStoreHoldsIsLookedUpNotInserted() {
        grant();
        // With this path already present, the lookup finds id 1 and the screen must not insert
        // again, so the list stays at one entry.
        mediaStore.paths.add(new File(folder, "wallpaper.jpg").getAbsolutePath());
        Gallery113065 grid = fromGrid();
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attachData(grid).getData());
        assertEquals(1, mediaStore.paths.size());
    }

    @Test
    public void withoutThePermissionItIsRequestedAndOnlyAGrantGoesOn() {
        Gallery113065 grid = fromGrid();
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        // Removes the next started activity, if any, so the null check below sees only starts
        // caused by the permission results.
        shadowOf(grid).getNextStartedActivity();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        grid.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        // An empty result array, as delivered when the request is cancelled, must be treated like
        // a denial.
        grid.onRequestPermissionsResult(2, permissions, new int[0]);
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertTrue(mediaStore.paths.isEmpty());

        // Only a grant continues the flow: the copy is inserted as id 1 and the chooser is
        // started.
        grid.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attachData(grid).getData());
        assertTrue(mediaStore.paths.get(0).endsWith("Dinosaur Wallpapers/wallpaper.jpg"));
    }

    @Test
    public void theRationaleComesFirstAndOnlyItsPositiveButtonAsks() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery113065_Content activity = viewer();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work the dialog click posts, so the request checks below see its
        // outcome.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperPickerIsTheFallback() {
        grant();
        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, filter);
        // With activity checking on, a start that resolves to no activity fails. The picker
        // registered above for ACTION_SET_WALLPAPER with the DEFAULT category is then the only
        // resolvable target, so it is expected after the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery113065_Content activity = viewer();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withNoAppAndNoPickerThePhotoIsSetDirectlyAndTheToastShowsOnce() {
        grant();
        // No activities are registered here, so neither the chooser nor a picker resolves, and the
        // photo must be set on WallpaperManager's system wallpaper directly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery113065 grid = fromGrid();
        assertNotNull(shadowOf(WallpaperManager.getInstance(grid)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts must still produce only one toast.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
