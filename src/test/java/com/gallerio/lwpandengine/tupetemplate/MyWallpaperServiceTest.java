/*
 * Runs MyWallpaperService's engine the way the system does, after writing the preference files it
 * reads and adding a shadow accelerometer. It then reads private fields by reflection to check
 * which layer images load, their sizes, and how far each sprite moves from sX after a tilt. field,
 * sensors and show are shared with MyWallpaperTest.
 */
package com.gallerio.lwpandengine.tupetemplate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.gallerio.lwpandengine.tupetemplate.helper.ImageHelper;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.time.Duration;

/** The engine wallpaper that the preview intents name. */
@RunWith(RobolectricTestRunner.class)
public class MyWallpaperServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private MyWallpaperService service;
    private WallpaperService.Engine engine;

    /**
     * getDeclaredField looks only at the owner's own class, so a field inherited from a superclass
     * throws NoSuchFieldException. The cast is unchecked, so a wrong T fails only where the result
     * is used.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Service.SENSOR_SERVICE);
    }

    /** Creates the service's engine and shows it. */
    static WallpaperService.Engine show(WallpaperService service, int width, int height) {
        return show(service.onCreateEngine(), width, height);
    }

    /** Drives the engine as the system does: surface created, changed, shown. */
    static WallpaperService.Engine show(WallpaperService.Engine engine, int width, int height) {
        // The order is created, then sized, then visible, matching what the system does when a
        // wallpaper appears.
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }

    private void start(String type) {
        // The sensor is added before the service is created so the engine finds an accelerometer
        // to register with.
        shadowOf(sensors()).addSensor(accelerometer);
        context.getSharedPreferences("activity", 0).edit().putString("type", type).apply();
        service = Robolectric.setupService(MyWallpaperService.class);
        engine = show(service, 480, 800);
    }

    /** Tilts the phone, lets a frame draw, and returns how far each layer stands from its start. */
    private float[] tiltAndDraw() throws ReflectiveOperationException {
        shadowOf(sensors()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{5, 3, 0}).build());
        // The 100 ms idle lets at least one frame draw with the new tilt.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Sprite[] sprites = field(service, "backgroundSprites");
        float[] shifts = new float[sprites.length];
        for (int i = 0; i < sprites.length; i++) {
            // NaN marks an empty layer slot, and JUnit's float array comparison treats NaN as
            // equal to NaN. Each shift is measured from sX, the x every sprite starts at.
            shifts[i] = sprites[i] == null ? Float.NaN : sprites[i].getX() - service.sX;
        }
        return shifts;
    }

    @Test
    public void predefinedWallpaperLoadsItsLayersAndShiftsThemOnTilt() throws Exception {
        context.getSharedPreferences("MY_PREF", 0).edit().putInt("wallP", 2).apply();
        start("1");
        // Wallpaper 2 has three layers, so the fourth image name is "".
        assertArrayEquals(new String[]{"bg2_1.png", "bg2_2.png", "bg2_3.png", ""}, service.img);
        ITextureRegion[] regions = field(service, "backgroundRegions");
        assertEquals(600, regions[0].getWidth(), 0);
        assertEquals(1000, regions[2].getHeight(), 0);
        assertNull(regions[3]);
        // sX is the starting x that the shifts are measured from.
        assertEquals(-60, service.sX, 0);

        // Smoothed x 0.2 * 5, rollSideLarge 30, factor 0.1: 3 a rank, the later layers moving more.
        assertArrayEquals(new float[]{3, 6, 9, Float.NaN}, tiltAndDraw(), 0.001f);
    }

    @Test
    public void customisedWallpaperTakesTheSavedLayerAndTheSettings() throws Exception {
        // Path is set to what saveBitmapAppFolder returns, the files folder plus a separator. The
        // 1024-wide saved image then loads as the first layer while the second keeps the
        // drawable's 600 width.
        context.getSharedPreferences("MY_PREF", 0).edit().putInt("wallC", 2)
                .putString("Path", ImageHelper.saveBitmapAppFolder(
                        Bitmap.createBitmap(1024, 1024, Bitmap.Config.ARGB_8888), context, "MyBitmap_2_1.png")).apply();
        context.getSharedPreferences("WallpaperFilter2", 0).edit().putInt("wall0", 1).apply();
        // Settings pick the smallest roll, invert the sign and set layer speed 1, so earlier
        // layers move more.
        context.getSharedPreferences("Settings", 0).edit().putInt("rollSide", 0).putInt("invertSide", 0)
                .putInt("layerSpeed", 1).apply();
        start("0");
        ITextureRegion[] regions = field(service, "backgroundRegions");
        assertEquals(1024, regions[0].getWidth(), 0);
        assertEquals(600, regions[1].getWidth(), 0);
        assertNull(regions[3]);

        // Inverted sign, rollSideSmall 10: 1 a rank, the earlier layers moving more.
        assertArrayEquals(new float[]{-3, -2, -1, Float.NaN}, tiltAndDraw(), 0.001f);
    }

    @Test
    public void showingAgainReloadsFromTheCurrentPreferences() throws Exception {
        context.getSharedPreferences("MY_PREF", 0).edit().putInt("wallP", 2).apply();
        start("1");
        Sprite[] sprites = field(service, "backgroundSprites");
        assertNull(sprites[3]);
        // Hiding must unregister the service as a sensor listener.
        engine.onVisibilityChanged(false);
        assertFalse(shadowOf(sensors()).hasListener(service));
        context.getSharedPreferences("MY_PREF", 0).edit().putInt("wallP", 1).apply();
        // Showing again re-reads wallP, and wallpaper 1 has a fourth layer, so the fourth shift is
        // 12: four ranks of 3.
        engine.onVisibilityChanged(true);
        assertEquals("bg1_4.png", service.img[3]);
        assertArrayEquals(new float[]{3, 6, 9, 12}, tiltAndDraw(), 0.001f);
    }

    @Test
    public void customisedLayerSpeedDefaultsToFarAsTheSettingsScreenMarksIt() throws Exception {
        // No Settings are written, so every value here is a default.
        start("0");
        // Inverted sign, rollSideMedium 20: 2 a rank, the earlier layers moving more.
        assertArrayEquals(new float[]{-8, -6, -4, -2}, tiltAndDraw(), 0.001f);
    }

    @Test
    public void rollSettingsMapToTheirSizes() {
        start("0");
        int[] expected = {R.string.rollSideSmall, R.string.rollSideMedium, R.string.rollSideLarge};
        for (int level = 0; level < 3; level++) {
            context.getSharedPreferences("Settings", 0).edit().putInt("rollSide", level).putInt("rollUp", level).apply();
            // A hide and show makes the engine re-read Settings for each level.
            engine.onVisibilityChanged(false);
            engine.onVisibilityChanged(true);
            assertEquals(Integer.parseInt(context.getString(expected[level])), service.rollSide);
            // This maps each rollSide id to its rollUp id by id arithmetic. It relies on the
            // rollUp ids sitting at the same offsets from rollUpSmall as the rollSide ids from
            // rollSideSmall; for level 2, rollSideLarge - rollSideSmall + rollUpSmall must be
            // rollUpLarge's id.
            assertEquals(Integer.parseInt(context.getString(expected[level] - R.string.rollSideSmall + R.string.rollUpSmall)), service.rollUp);
        }
    }
}
