/*
 * Tests the canvas-drawn MyWallpaper, reading the engine's private backgrounds and totalOffsetX
 * fields through MyWallpaperServiceTest's helpers. It checks how the layers are scaled to the
 * surface, the per-layer offsets after one tilt, and that layers return after the surface is
 * destroyed. It also checks that customised layers carry their stored filter and then blur.
 * Expected pixels come from running the same GPUImage filters through SetFiltersTest.filtered and
 * the same scaling copy the wallpaper makes.
 */
package com.gallerio.lwpandengine.tupetemplate;

import static com.gallerio.lwpandengine.tupetemplate.BackgroundTasks.pixels;
import static com.gallerio.lwpandengine.tupetemplate.MyWallpaperServiceTest.field;
import static com.gallerio.lwpandengine.tupetemplate.MyWallpaperServiceTest.sensors;
import static com.gallerio.lwpandengine.tupetemplate.MyWallpaperServiceTest.show;
import static com.gallerio.lwpandengine.tupetemplate.SetFiltersTest.filtered;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

/** The canvas wallpaper, on wallpaper 2 (three layers of 600x1000). */
@RunWith(RobolectricTestRunner.class)
public class MyWallpaperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    private WallpaperService.Engine start(String type, int width, int height) {
        shadowOf(sensors()).addSensor(accelerometer);
        context.getSharedPreferences("activity", 0).edit().putString("type", type).apply();
        // wallP and wallC are both 2, so either type loads wallpaper 2.
        context.getSharedPreferences("MY_PREF", 0).edit().putInt("wallP", 2).putInt("wallC", 2).apply();
        return show(Robolectric.setupService(MyWallpaper.class), width, height);
    }

    private Bitmap drawable(int layer) {
        // The drawable is found by name, bg2_ followed by the layer number starting at 1.
        return BitmapFactory.decodeResource(context.getResources(),
                context.getResources().getIdentifier("bg2_" + layer, "drawable", context.getPackageName()));
    }

    /** The pixels of a copy of the bitmap at its own size, as the wallpaper's scaling makes one. */
    private static int[] drawn(Bitmap bitmap) {
        // Scaling to the same size with filtering on yields a copy made the same way the wallpaper
        // makes its own, so expected pixels match exactly.
        return pixels(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true));
    }

    @Test
    public void predefinedLayersCoverTheSurfaceAndTiltAddsMotionBySpeed() throws Exception {
        WallpaperService.Engine engine = start("1", 480, 800);
        Bitmap[] layers = field(engine, "backgrounds");
        // Wallpaper 2 has no fourth layer, so only three bitmaps exist.
        assertEquals(3, layers.length);
        // The surface plus rollSideLarge and rollUpLarge (30) on each side is 540x860: 0.9 of 600x1000 covers it.
        for (Bitmap layer : layers) {
            assertEquals(540, layer.getWidth());
            assertEquals(900, layer.getHeight());
        }

        // A tilt of x 2 with y and z at 0; the expected offsets follow from it.
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{2, 0, 0}).build());
        // Speeds 30, 10, 5 sorted up as wallpaper2NF says, times the move (0 - 2) / 1.
        assertArrayEquals(new float[]{-10, -20, -60}, field(engine, "totalOffsetX"), 0.001f);
    }

    @Test
    public void aSurfaceMadeAgainAfterTheCountedReloadsGetsItsLayersBack() throws Exception {
        WallpaperService.Engine engine = start("1", 480, 800);
        // Two more hide and show cycles follow the one that start() made.
        for (int show = 0; show < 2; show++) {
            engine.onVisibilityChanged(false);
            engine.onVisibilityChanged(true);
        }
        // Three shows have taken the counter to 4; the destroyed surface drops the layers.
        engine.onVisibilityChanged(false);
        // Destroying the surface drops the layers, and show() then runs the same engine through
        // created, sized and visible again.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        show(engine, 480, 800);
        for (Bitmap layer : (Bitmap[]) field(engine, "backgrounds")) {
            // The width is back to 540 only if the layers were reloaded at full scale.
            assertEquals(540, layer.getWidth());
        }
    }

    @Test
    public void customisedLayersGetTheirStoredFilterThenBlur() throws Exception {
        // Stored as SetFilters numbers them: 3 is green, 1 grayscale.
        context.getSharedPreferences("WallpaperFilter2", 0).edit().putInt("wall0", 3).putInt("wall1", 1).apply();
        // Blur is flagged for layers 1 and 2; layer 0 has none.
        context.getSharedPreferences("WallpaperBlur2", 0).edit().putInt("wall1", 1).putInt("wall2", 1).apply();
        context.getSharedPreferences("Settings", 0).edit().putInt("rollSide", 0).putInt("rollUp", 0).apply();
        // The surface plus rollSideSmall and rollUpSmall (10) on each side is the layers' own size.
        Bitmap[] layers = field(start("0", 580, 980), "backgrounds");
        GPUImageLookupFilter green = new GPUImageLookupFilter();
        green.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.amatorka_green));
        // Layer 0 gets only the green lookup.
        assertArrayEquals(drawn(filtered(drawable(1), green)), pixels(layers[0]));
        // Layer 1 must be grayscale first, then box blur of 3; the reverse order would give
        // different pixels.
        assertArrayEquals(drawn(filtered(filtered(drawable(2), new GPUImageGrayscaleFilter()), new GPUImageBoxBlurFilter(3))),
                pixels(layers[1]));
        // Layer 2 has blur but no stored filter.
        assertArrayEquals(drawn(filtered(drawable(3), new GPUImageBoxBlurFilter(3))), pixels(layers[2]));
    }
}
