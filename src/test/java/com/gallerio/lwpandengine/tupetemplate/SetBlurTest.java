/*
 * Checks the blur editor on wallpaper 2. It starts on the first layer, moves left to the second,
 * whose saved filter 1 shows as grayscale, then turns the blur on, off and on again before
 * leaving. After each tap the button text, the saved blur flag and the shown pixels must agree.
 * The expected pixels are built with the same filter classes, filter first and blur second.
 */
package com.gallerio.lwpandengine.tupetemplate;

import static com.gallerio.lwpandengine.tupetemplate.BackgroundTasks.leaveAndSave;
import static com.gallerio.lwpandengine.tupetemplate.BackgroundTasks.pixels;
import static com.gallerio.lwpandengine.tupetemplate.BackgroundTasks.runAll;
import static com.gallerio.lwpandengine.tupetemplate.BackgroundTasks.shown;
import static com.gallerio.lwpandengine.tupetemplate.SetFiltersTest.filtered;
import static com.gallerio.lwpandengine.tupetemplate.SetFiltersTest.layer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

/** The blur editor, on wallpaper 2 whose second layer has the grayscale filter saved. */
@RunWith(RobolectricTestRunner.class)
public class SetBlurTest {

    @Test
    public void blurIsAddedAndRemovedOnTheShownLayerAndBackSavesIt() {
        Context context = RuntimeEnvironment.getApplication();
        // wallC picks the wallpaper; 2 matches the WallpaperFilter2 and WallpaperBlur2 files and
        // the MyBitmap_2_ names below.
        context.getSharedPreferences("MY_PREF", 0).edit().putInt("wallC", 2).apply();
        // Key wall1 is the second layer: the keys count from zero, while the assets and file names
        // count from one.
        context.getSharedPreferences("WallpaperFilter2", 0).edit().putInt("wall1", 1).apply();
        // hold comes before the screen is built, and each action below is followed by runAll
        // before anything is checked.
        BackgroundTasks.hold();
        SetBlur screen = Robolectric.buildActivity(SetBlur.class).setup().get();
        runAll();
        ImageView image = screen.findViewById(R.id.imgBlur);
        Button button = screen.findViewById(R.id.btnSetBlur);
        assertEquals("Add blur", button.getText().toString());
        assertArrayEquals(pixels(layer(1)), shown(image));

        screen.findViewById(R.id.imgLeft).performClick();
        runAll();
        int[] gray = pixels(filtered(layer(2), new GPUImageGrayscaleFilter()));
        assertArrayEquals(gray, shown(image));

        button.performClick();
        runAll();
        assertEquals("Remove blur", button.getText().toString());
        // The default of 0 makes this pass only if 1 was stored.
        assertEquals(1, context.getSharedPreferences("WallpaperBlur2", 0).getInt("wall1", 0));
        // A box blur of 0.5 has radius round(0.5 * 4) = 2, so each pixel becomes the mean of 5
        // neighbours, first down and then across.
        assertArrayEquals(pixels(filtered(filtered(layer(2), new GPUImageGrayscaleFilter()), new GPUImageBoxBlurFilter(0.5f))), shown(image));

        button.performClick();
        runAll();
        assertEquals("Add blur", button.getText().toString());
        // The default of 1 makes sure 0 is stored, not just missing.
        assertEquals(0, context.getSharedPreferences("WallpaperBlur2", 0).getInt("wall1", 1));
        assertArrayEquals(gray, shown(image));

        button.performClick();
        runAll();
        // Only the second layer was changed, so only its file is written.
        File folder = leaveAndSave(screen);
        assertTrue(new File(folder, "MyBitmap_2_2.png").exists());
        assertFalse(new File(folder, "MyBitmap_2_1.png").exists());
    }
}
