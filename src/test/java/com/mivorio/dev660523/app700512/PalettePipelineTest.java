/*
 * Tests the Glide pipeline that turns an image stream into an Android Palette with eight custom
 * targets and caches it. The same PaletteStreamDecoder reads both image streams, through
 * StreamBitmapDecoder, and streams written earlier by PaletteResourceEncoder. NATIVE graphics mode
 * makes bitmaps hold real pixels, so the swatch colours can be checked. The tests cover the
 * manifest's Glide setup, swatch extraction, a colour that the default filter rejects, an
 * encode–decode round trip, rejection of unknown bytes, and a full Glide request ending in
 * PaletteTarget.
 */
package com.mivorio.dev660523.app700512;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.model.stream.StreamUriLoader;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PalettePipelineTest {
    /**
     * Order matters, because List equality compares element by element against what getTargets
     * returns.
     */
    private static final List<Target> TARGETS = Arrays.asList(PaletteTargets.FIRST, PaletteTargets.SECOND, PaletteTargets.THIRD,
            PaletteTargets.FOURTH, PaletteTargets.FIFTH, PaletteTargets.SIXTH, PaletteTargets.SEVENTH, PaletteTargets.EIGHTH);

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A single decoder instance serves image input, encoded palettes and the Glide request's cache
     * path.
     */
    private final PaletteStreamDecoder decoder = new PaletteStreamDecoder(new PaletteDeserializer(), new StreamBitmapDecoder(context));

    private Palette decode(InputStream stream) throws IOException {
        // 200 and 200 are the width and height passed to the decoder; the resource's get() yields
        // the Palette.
        return (Palette) decoder.decode(stream, 200, 200).get();
    }

    private Palette redCircle() throws IOException {
        return decode(context.getAssets().open(GalleryGridTest.PHOTOS + "photo_1.jpg"));
    }

    @Test
    public void glideAppliesTheConfigurationFromTheManifest() {
        // The decode format is read by reflection; PREFER_ARGB_8888 shows the manifest
        // configuration was applied to the Glide singleton.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.callInstanceMethod(Glide.get(context), "getDecodeFormat"));
    }

    @Test
    public void anImageGivesAPaletteWithTheEightTargets() throws Exception {
        Palette palette = redCircle();
        assertEquals(TARGETS, palette.getTargets());
        // The THIRD target's swatch must be strongly red, with the red channel above 200 and green
        // below 100.
        int red = palette.getSwatchForTarget(PaletteTargets.THIRD).getRgb();
        assertTrue(Color.red(red) > 200 && Color.green(red) < 100);
        // The SIXTH target's swatch must have an HSL saturation (index 1) within 0.05 of zero,
        // that is, a grey.
        assertEquals(0, palette.getSwatchForTarget(PaletteTargets.SIXTH).getHsl()[1], 0.05);
    }

    @Test
    public void anImageThatTheDefaultFilterRejectsStillGetsSwatches() throws Exception {
        // A solid black 40×40 image is encoded as PNG, giving a colour the default Palette filter
        // would discard; the decoder must still return exactly one black swatch.
        Bitmap black = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        black.compress(Bitmap.CompressFormat.PNG, 100, png);
        List<Palette.Swatch> swatches = decode(new ByteArrayInputStream(png.toByteArray())).getSwatches();
        assertEquals(1, swatches.size());
        assertEquals(Color.BLACK, swatches.get(0).getRgb());
    }

    @Test
    public void anEncodedPaletteIsReadBackWithTheSameSwatches() throws Exception {
        Palette palette = redCircle();
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        assertTrue(new PaletteResourceEncoder(new PaletteSerializer()).encode(new SimpleResource<>(palette), encoded));
        // The encoded form must start with a zero byte, which neither a JPEG stream (0xFF) nor a
        // PNG stream (0x89) starts with.
        assertEquals(0, encoded.toByteArray()[0]);

        // The encoded bytes go back through the same decoder, which must recognise them as a
        // palette rather than an image.
        Palette read = decode(new ByteArrayInputStream(encoded.toByteArray()));
        assertEquals(palette.getSwatches(), read.getSwatches());
        assertEquals(TARGETS, read.getTargets());
        // Each target must pick the same swatch after the round trip, not just the same overall
        // swatch list.
        for (Target target : TARGETS) {
            assertEquals(palette.getSwatchForTarget(target), read.getSwatchForTarget(target));
        }
    }

    @Test
    public void aStreamThatIsNotAPaletteFails() {
        try {
            // Four bytes that are neither an image nor an encoded palette must raise IOException
            // with this message.
            decode(new ByteArrayInputStream(new byte[]{0, 1, 2, 3}));
            fail();
        } catch (IOException e) {
            assertEquals("Cannot read palette", e.getMessage());
        }
    }

    @Test
    public void aGlideRequestDeliversThePaletteToThePaletteTarget() throws Exception {
        AtomicReference<Palette> delivered = new AtomicReference<>();
        // StreamUriLoader opens the asset URI as an InputStream; decoder handles the source,
        // cacheDecoder reads cached files through the same decoder, encoder writes the palette
        // result and sourceEncoder writes the raw stream.
        Glide.with(context)
                .using(new StreamUriLoader(context), InputStream.class)
                .load(Uri.parse("file:///android_asset/" + GalleryGridTest.PHOTOS + "photo_2.jpg"))
                .as(Palette.class)
                .decoder(decoder)
                .cacheDecoder(new FileToStreamDecoder<Palette>(decoder))
                .encoder(new PaletteResourceEncoder(new PaletteSerializer()))
                .sourceEncoder(new StreamEncoder())
                .into(new PaletteTarget(delivered::set));
        // The result arrives on the main looper after background work, so waitFor keeps running
        // the looper until it is set.
        TestSupport.waitFor(() -> delivered.get() != null);
        assertEquals(TARGETS, delivered.get().getTargets());
        assertFalse(delivered.get().getSwatches().isEmpty());
    }
}
