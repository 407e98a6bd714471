/*
 * Tests the app's custom views and drawing helpers under Robolectric, with native graphics so that
 * bitmaps, hardware canvases and pixels behave as on a device. Each test builds its views on one
 * plain Activity, sets XML attributes through built attribute sets, then measures, draws, animates
 * or idles the main looper and checks sizes, colours, visibility or static limits. The
 * texture-size test writes the shared static BitmapLimits fields and restores them in a finally
 * block.
 */
package com.mivorio.dev660523.app700512;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RecordingCanvas;
import android.graphics.Rect;
import android.graphics.RenderNode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    /**
     * JUnit creates a new test instance for each test, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** An AspectRatioImageView showing a 200x100 image, capped by the ancestor with id pager. */
    private AspectRatioImageView aspect(String lock, String multiplier) {
        AspectRatioImageView view = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectLock, lock)
                .addAttribute(R.attr.aspectParent, "@id/pager")
                .addAttribute(R.attr.aspectParentWidthMultiplier, multiplier)
                .addAttribute(R.attr.aspectParentHeightMultiplier, multiplier)
                .build());
        // The 200x100 image gives a 2:1 ratio, which every expected size below follows.
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static String measure(View view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        // Returns the measured size as "WxH", so each case is checked with one string comparison.
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    private static int atMost(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.AT_MOST);
    }

    @Test
    public void aspectRatioImageViewFollowsTheImageInEachLockModeWithinItsAncestor() {
        // Width lock takes the exact 300 and derives the height from the 2:1 image: 150.
        assertEquals("300x150", measure(aspect("width", "1"), exactly(300), atMost(1000)));
        // Height lock takes the exact 100 and derives the width: 200.
        assertEquals("200x100", measure(aspect("height", "1"), atMost(1000), exactly(100)));
        // With both locks and AT_MOST 300 each way, the width fills 300 and the derived height of
        // 150 fits.
        assertEquals("300x150", measure(aspect("width|height", "1"), atMost(300), atMost(300)));

        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(200, 200));
        AspectRatioImageView capped = aspect("width|height", "0.5");
        ancestor.addView(capped);
        // The pager ancestor is 200 wide and the multiplier is 0.5, so the width is capped at 100
        // and the height at 50, even though 300 is allowed.
        assertEquals("100x50", measure(capped, atMost(300), atMost(300)));
    }

    @Test
    public void tintableImageViewTintsForItsState() {
        TintableImageView view = new TintableImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tint, "@color/abc_tint_default").build());
        ColorStateList tint = AppCompatResources.getColorStateList(activity, R.color.abc_tint_default);
        int normal = tint.getColorForState(view.getDrawableState(), 0);
        // The filter must be SRC_IN with the tint list's colour for the view's current drawable
        // state.
        assertEquals(new PorterDuffColorFilter(normal, PorterDuff.Mode.SRC_IN), view.getColorFilter());
        view.setPressed(true);
        int pressed = tint.getColorForState(view.getDrawableState(), 0);
        // Pressed must select a different colour; otherwise the next check could not tell whether
        // the filter was refreshed.
        assertNotEquals(normal, pressed);
        assertEquals(new PorterDuffColorFilter(pressed, PorterDuff.Mode.SRC_IN), view.getColorFilter());
    }

    @Test
    public void slidingPanelSlidesInAndOutForItsDuration() {
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        // The duration attribute sets the slide animation length to 500 ms.
        SlidingPanel panel = new SlidingPanel(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.duration, "500").build());
        panel.addView(new View(activity), 100, 40);
        panel.setVisibility(View.GONE);
        root.addView(panel);

        panel.setExpanded(true, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(500, panel.getAnimation().getDuration());
        // Expanding pins the panel to the bottom of its RelativeLayout parent.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) panel.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // One second of idling runs past the 500 ms animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        panel.setExpanded(false, true);
        // Collapsing keeps the panel visible while it slides out, and it becomes GONE only after
        // the animation ends.
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void maxTextureSizeProbesWriteTheHardwareCanvasLimitsThenStopDrawing() {
        // The probe writes these shared static fields, so they are saved here and restored in
        // finally, keeping other tests unaffected.
        int savedWidth = BitmapLimits.maxBitmapWidth;
        int savedHeight = BitmapLimits.maxBitmapHeight;
        // A RenderNode recording canvas is hardware accelerated, so it reports real maximum bitmap
        // sizes to the probe views.
        RecordingCanvas canvas = new RenderNode("probe").beginRecording(10, 10);
        try {
            FrameLayout parent = new FrameLayout(activity);
            MaxTextureSizeView view = new MaxTextureSizeView(activity, null);
            parent.addView(view);
            BitmapLimits.maxBitmapWidth = 0;
            // Zeroing the fields first proves that the draw call wrote the values read afterwards.
            BitmapLimits.maxBitmapHeight = 0;
            view.draw(canvas);
            assertEquals(canvas.getMaximumBitmapWidth(), BitmapLimits.maxBitmapWidth);
            assertEquals(canvas.getMaximumBitmapHeight(), BitmapLimits.maxBitmapHeight);
            assertTrue(BitmapLimits.maxBitmapWidth > 0);
            // After one draw the probe view removes itself from its parent and turns drawing off.
            assertNull(view.getParent());
            assertTrue(view.willNotDraw());

            MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(activity, null);
            // Only the width is reset and checked for the layout variant.
            BitmapLimits.maxBitmapWidth = 0;
            layout.draw(canvas);
            assertEquals(canvas.getMaximumBitmapWidth(), BitmapLimits.maxBitmapWidth);
            assertTrue(layout.willNotDraw());
        } finally {
            BitmapLimits.maxBitmapWidth = savedWidth;
            BitmapLimits.maxBitmapHeight = savedHeight;
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void columnGridKeepsThePortraitColumnWidthInLandscape() {
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(layoutManager);
        activity.setContentView(recycler);
        shadowOf(Looper.getMainLooper()).idle();
        // Portrait columns are 360/2 = 180 px; 640 px wide, 4 columns of 160 px come closest.
        assertEquals(4, layoutManager.getSpanCount());
        // Attached again, it starts from the same two columns, not from the four it applied.
        activity.setContentView(new View(activity));
        activity.setContentView(recycler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, layoutManager.getSpanCount());
    }

    @Test
    public void smallHelpersDoTheirPart() {
        RecyclerView parent = new RecyclerView(activity);
        Rect offsets = new Rect();
        new SpacingDecoration(activity).getItemOffsets(offsets, new View(activity), parent, null);
        // The decoration adds 2 on every side of each item and also gives the parent a left
        // padding of 2.
        assertEquals(new Rect(2, 2, 2, 2), offsets);
        assertEquals(2, parent.getPaddingLeft());

        Drawable gradient = GradientBackgrounds.getGradientBackground();
        // The same instance comes back on each call, so the gradient is built once and shared.
        assertSame(gradient, GradientBackgrounds.getGradientBackground());
        Bitmap drawn = Bitmap.createBitmap(10, 100, Bitmap.Config.ARGB_8888);
        gradient.setBounds(0, 0, 10, 100);
        gradient.draw(new Canvas(drawn));
        assertEquals(0, Color.alpha(drawn.getPixel(5, 0)));
        // The top row is fully transparent and the bottom row reaches an alpha of about 0xe5,
        // within a tolerance of 3.
        assertEquals(0xe5, Color.alpha(drawn.getPixel(5, 99)), 3);

        RoboMenuItem item = new RoboMenuItem(R.id.share);
        item.setIcon(new ColorDrawable(Color.WHITE));
        // Tinting turns the white icon red, as a one-pixel draw shows.
        MenuItemTinter.tint(item, Color.RED);
        Bitmap icon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        item.getIcon().setBounds(0, 0, 1, 1);
        item.getIcon().draw(new Canvas(icon));
        assertEquals(Color.RED, icon.getPixel(0, 0));

        View view = new View(activity);
        // Ending the animation hides the view as GONE, and a null animation argument is accepted.
        new VisibilityAnimationListener(view).onAnimationEnd(null);
        assertEquals(View.GONE, view.getVisibility());
    }
}
