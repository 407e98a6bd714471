/*
 * Exercises the content provider that serves bundled photo assets under a content URI, using the
 * application's ContentResolver the way a receiving app would. One test checks the query row, the
 * MIME type, a plain stream and a typed descriptor against the bytes read straight from the asset
 * manager. The other checks a name with no asset: the query drops the size column, and both open
 * calls throw FileNotFoundException.
 */
package com.mivorio.dev660523.app700512;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * Authority with a trailing slash, so appending an asset path such as PHOTOS + "photo_2.jpg"
     * gives the same URI that GalleryGridTest.sharedPhoto builds.
     */
    private static final String BASE = "content://com.mivorio.dev660523.app700512.provider.FileAssetProvider/";
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Drains the stream in 4096-byte chunks and closes it through try-with-resources, even when a
     * read throws; used for both asset and provider streams so they can be compared byte for byte.
     */
    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    @Test
    public void anAppThatReceivesASharedPhotoCanQueryAndReadIt() throws Exception {
        Uri photo = Uri.parse(BASE + GalleryGridTest.PHOTOS + "photo_2.jpg");
        // The expected bytes come directly from the asset manager, so equal results below show the
        // provider hands out the asset unchanged.
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open(GalleryGridTest.PHOTOS + "photo_2.jpg"));

        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            // The column order matters because the getters below read by index: 0 is the name, 1
            // the size, 2 the MIME type; _data is listed but not read.
            assertEquals("[_display_name, _size, mime_type, _data]", Arrays.toString(cursor.getColumnNames()));
            assertTrue(cursor.moveToFirst());
            assertEquals("photo_2.jpg", cursor.getString(0));
            assertEquals(asset.length, cursor.getLong(1));
            assertEquals("image/jpeg", cursor.getString(2));
        }
        assertEquals("image/jpeg", resolver.getType(photo));
        assertArrayEquals(asset, read(resolver.openInputStream(photo)));
        try (AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(photo, "image/*", null)) {
            assertArrayEquals(asset, read(typed.createInputStream()));
        }
    }

    @Test
    public void aPhotoThatIsNotThereIsNotFoundAndHasNoSize() throws Exception {
        Uri missing = Uri.parse(BASE + GalleryGridTest.PHOTOS + "missing.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // For a missing asset the _size column is left out rather than filled with zero or
            // null, so only three columns remain.
            assertEquals("[_display_name, mime_type, _data]", Arrays.toString(cursor.getColumnNames()));
        }
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // Both open paths must fail with the same message, the URI appended to "Unable to open
            // file ".
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }
}
