/*
 * Resolves the launcher activity from the manifest and launches it inside the real application
 * class. It then waits for the grid's first thumbnail to arrive, renders the decor view into a
 * bitmap and asserts the title, the photo count and that the third cell has an image. Each step
 * depends on the one before: the bitmap needs the laid-out decor size, and the count and thumbnail
 * checks need the loaded grid.
 */
package com.mivorio.dev660523.app700512;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does: the manifest's launcher activity in its application. Draws
 * the screen to target/screen.png and prints its title and how many photos the grid holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void launcherShowsTheGrid() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The application object must be MivorioApplication, so the test runs under the manifest's
        // application class and not a default one.
        assertEquals(MivorioApplication.class, context.getClass());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        // The class comes from the resolved manifest entry, so the test follows whichever activity
        // the manifest marks as launcher.
        Class<? extends Activity> launcherClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);

        // setup() drives the activity through create, start, resume and visible, so the views are
        // laid out and the decor has a size for the bitmap.
        Activity activity = Robolectric.buildActivity(launcherClass, launch).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        View decor = activity.getWindow().getDecorView();
        // ImageLoader decodes thumbnails on background threads and posts them to the main looper,
        // so the screen is not drawn until the first cell shows its image.
        TestSupport.waitFor(() -> grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable() != null);

        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getTitle() + ", photos in the grid: " + grid.getAdapter().getItemCount() + ", drawn to " + png.getAbsolutePath());

        assertEquals("Photos", activity.getTitle().toString());
        assertEquals(3, grid.getAdapter().getItemCount());
        // getChildAt(2) needs all three cells laid out as children of the grid, and the third must
        // have its image by the time the first one did.
        assertNotNull(((ImageView) grid.getChildAt(2).findViewById(R.id.thumbnail)).getDrawable());
    }
}
