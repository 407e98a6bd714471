package com.mivorio.dev660523.app700512;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListAdapter;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Helpers shared by the tests. */
final class TestSupport {
    /** Runs the main looper until the condition holds, while background decoding goes on. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(10);
        }
    }

    /** Each test starts with an empty image cache. */
    static void resetImageCache() {
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
    }

    /** Clicks the toolbar's navigation button. */
    static void clickNavigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Lets a drawer's slide run for a second, drawing a frame, and tells whether it ends open. */
    static boolean drawerOpensAfterItsSlide(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = activity.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
    }

    /** Long-presses the view and returns the context menu that the window shows for it. */
    static ContextMenu longPress(View view) {
        assertTrue(view.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        return new ContextMenu((AlertDialog) ShadowDialog.getLatestDialog());
    }

    /**
     * Holds a finger on the middle of the view, through its window, for 900 ms and returns the
     * context menu dialog that the window shows for it.
     */
    static ContextMenu holdFinger(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        long downTime = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no context menu shown", ShadowDialog.getLatestDialog());
        return new ContextMenu((AlertDialog) ShadowDialog.getLatestDialog());
    }

    static final class ContextMenu {
        final AlertDialog dialog;
        final String title;

        ContextMenu(AlertDialog dialog) {
            this.dialog = dialog;
            this.title = String.valueOf(shadowOf(dialog).getTitle());
        }

        List<String> titles() {
            ListAdapter adapter = dialog.getListView().getAdapter();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                titles.add(((MenuItem) adapter.getItem(i)).getTitle().toString());
            }
            return titles;
        }

        void select(int position) {
            dialog.getListView().performItemClick(null, position, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
