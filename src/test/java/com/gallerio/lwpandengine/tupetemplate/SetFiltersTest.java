/*
 * Checks the colour filter editor on wallpaper 2, whose three layers are the assets gfx/bg2_1.png
 * to gfx/bg2_3.png. Each test taps list items or arrows through tap and tapFilter, both of which
 * wait with runAll. It then compares the saved WallpaperFilter2 values and the shown pixels with
 * bitmaps built by layer and filtered. Saved keys wall0 to wall2 count layers from zero, while
 * asset and file names count from one. SetBlurTest also uses layer and filtered.
 */
package com.gallerio.lwpandengine.tupetemplate;

import static com.gallerio.lwpandengine.tupetemplate.BackgroundTasks.leaveAndSave;
import static com.gallerio.lwpandengine.tupetemplate.BackgroundTasks.pixels;
import static com.gallerio.lwpandengine.tupetemplate.BackgroundTasks.runAll;
import static com.gallerio.lwpandengine.tupetemplate.BackgroundTasks.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

/** The colour filter editor, on wallpaper 2 (three layers). */
@RunWith(RobolectricTestRunner.class)
public class SetFiltersTest {

    /**
     * These are list positions, and each is also the value saved for its filter; position 0 is no
     * filter and is saved as 0.
     */
    private static final int GRAYSCALE = 1, RED = 2, GREEN = 3;

    private final Context context = RuntimeEnvironment.getApplication();
    private SetFilters screen;

    @Before
    public void openWallpaper2() {
        context.getSharedPreferences("MY_PREF", 0).edit().putInt("wallC", 2).apply();
        BackgroundTasks.hold();
    }

    private void open() {
        screen = Robolectric.buildActivity(SetFilters.class).setup().get();
        runAll();
    }

    private void tapFilter(int position) {
        RecyclerView list = screen.findViewById(R.id.recyclerFilters);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // list must already be drawn, as open() leaves it.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        runAll();
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        runAll();
    }

    private SharedPreferences filters() {
        return context.getSharedPreferences("WallpaperFilter2", 0);
    }

    static Bitmap layer(int i) {
        return SetFilters.getBitmapFromAsset(RuntimeEnvironment.getApplication(), "gfx/bg2_" + i + ".png");
    }

    /**
     * Builds the expected image with the same filter classes the screen uses, so the pixel arrays
     * can match exactly.
     */
    static Bitmap filtered(Bitmap image, GPUImageFilter filter) {
        GPUImage gpuImage = new GPUImage(RuntimeEnvironment.getApplication());
        gpuImage.setImage(image);
        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied();
    }

    @Test
    public void filtersLandOnTheShownLayerAndBackSavesTheChangedLayers() {
        open();
        assertArrayEquals(pixels(layer(1)), shown(screen.mImageViews[0]));

        tapFilter(GRAYSCALE);
        // Only the first pixel is checked: equal red, green and blue means it turned gray.
        int pixel = shown(screen.mImageViews[0])[0];
        assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));
        assertEquals(GRAYSCALE, filters().getInt("wall0", 0));

        // Left moves the shown view, mImageViews[0], from layer 1 to layer 2.
        tap(R.id.imgLeft);
        assertArrayEquals(pixels(layer(2)), shown(screen.mImageViews[0]));
        tapFilter(RED);
        assertEquals(RED, filters().getInt("wall1", 0));
        // The filter saved for layer 1 stays while layer 2 gets its own.
        assertEquals(GRAYSCALE, filters().getInt("wall0", 0));
        // Right goes back the way left came, and from the first layer on to the last.
        tap(R.id.imgRight);
        assertArrayEquals(pixels(filtered(layer(1), new GPUImageGrayscaleFilter())), shown(screen.mImageViews[0]));
        // From layer 1, right wraps round to layer 3, the last.
        tap(R.id.imgRight);
        assertArrayEquals(pixels(layer(3)), shown(screen.mImageViews[0]));

        // Layers 1 and 2 were filtered and get files; layer 3 was never changed and gets none.
        File folder = leaveAndSave(screen);
        assertTrue(new File(folder, "MyBitmap_2_1.png").exists());
        assertTrue(new File(folder, "MyBitmap_2_2.png").exists());
        assertFalse(new File(folder, "MyBitmap_2_3.png").exists());
    }

    @Test
    public void layersDecodedBeforeTheFirstLayoutStillShow() {
        // Only create() runs before the held work is let go. The decoded layers therefore arrive
        // before start, resume and the first layout, and they must still end up shown.
        ActivityController<SetFilters> controller = Robolectric.buildActivity(SetFilters.class).create();
        runAll();
        screen = controller.start().resume().visible().get();
        assertArrayEquals(pixels(layer(1)), shown(screen.mImageViews[0]));
    }

    @Test
    public void combinedModeFiltersEveryLayerAndNoFilterResetsThemAll() {
        open();
        // imgChange switches to the mode where one tap filters every layer.
        tap(R.id.imgChange);
        tapFilter(GREEN);
        for (int i = 0; i < 3; i++) {
            assertEquals(GREEN, filters().getInt("wall" + i, 0));
            // OR-ing in full alpha compares colour only, so the first pixel must be pure green
            // whatever its transparency.
            assertEquals(Color.GREEN, shown(screen.mImageViews[i])[0] | 0xFF000000);
        }
        tapFilter(0);
        for (int i = 0; i < 3; i++) {
            // The default of -1 shows that 0 is written for each layer, not left absent.
            assertEquals(0, filters().getInt("wall" + i, -1));
            assertArrayEquals(pixels(layer(i + 1)), shown(screen.mImageViews[i]));
        }
    }

    @Test
    public void anUnchangedVisitWritesNothingAndKeepsPath() {
        context.getSharedPreferences("MY_PREF", 0).edit().putString("Path", "/kept/").apply();
        open();
        // Leaving with no change must save nothing: Path keeps its preset value and the files
        // folder stays empty.
        screen.onBackPressed();
        runAll();
        assertTrue(screen.isFinishing());
        assertEquals("/kept/", context.getSharedPreferences("MY_PREF", 0).getString("Path", null));
        assertEquals(0, context.getFilesDir().list().length);
    }

    @Test
    public void aFilterReplacesTheLastOneOnTheAssetAndTheBlurComesAfterIt() {
        context.getSharedPreferences("WallpaperBlur2", 0).edit().putInt("wall1", 1).apply();
        open();
        tap(R.id.imgLeft);
        tapFilter(RED);
        // Grayscale replaces red instead of stacking on it: the expected image is the asset with
        // grayscale alone, followed by the blur.
        tapFilter(GRAYSCALE);
        // A Gaussian blur of 0.5 has radius 2 and sigma 1, so the weights over -2..2 are
        // exp(-i*i/2), scaled to add up to one.
        Bitmap expected = filtered(filtered(layer(2), new GPUImageGrayscaleFilter()), new GPUImageGaussianBlurFilter(0.5f));
        Bitmap blurFirst = filtered(filtered(layer(2), new GPUImageGaussianBlurFilter(0.5f)), new GPUImageGrayscaleFilter());
        // The two orders give different pixels, so the next check really tells filter-then-blur
        // from blur-then-filter.
        assertFalse(Arrays.equals(pixels(expected), pixels(blurFirst)));
        assertArrayEquals(pixels(expected), shown(screen.mImageViews[0]));
    }
}
