/*
 * Tests MainScreen's loading overlay over time, including leaving and coming back during and after
 * the wait, along with its menu buttons and the PromoWall screen. Time moves only when idle()
 * advances the paused main looper. launch() is also used by AdsTest to start the app the way the
 * launcher does.
 */
package com.gallerio.lwpandengine.tupetemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.gallerio.lwpandengine.tupetemplate.promotion.PromoWall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The app starts on MainScreen through the manifest's launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Launches the activity that the manifest's launcher intent names, as the launcher does. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The component comes from the manifest's launch intent, so this follows whichever
        // activity the manifest marks as the launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // The controller is returned rather than the activity, so callers can drive further
        // lifecycle steps.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static void idle(long millis) {
        // Runs every main-looper task that falls due within millis of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int loadingTime(Activity activity) {
        // loading_time_ms is a string resource, so it is parsed here; a non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt(activity.getString(R.string.loading_time_ms));
    }

    @Test
    public void startsWithLoadingOverlayThatFadesAfterLoadingTime() throws Exception {
        Activity main = launch().get();
        assertTrue(main instanceof MainScreen);
        for (int id : new int[]{R.id.btnPredefined, R.id.btnCustomise, R.id.btnMoreApps, R.id.avi, R.id.loading_holder}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        // At 100 ms before the loading time the overlay must still show. The next 700 ms reach 600
        // ms past it, by which point the spinner and the overlay must both be gone.
        idle(loadingTime(main) - 100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading_holder).getVisibility());
        idle(700);
        assertEquals(View.GONE, main.findViewById(R.id.avi).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.loading_holder).getVisibility());
    }

    @Test
    public void leavingDuringTheWaitDropsTheOverlayOneSecondAfterReturning() throws Exception {
        ActivityController<Activity> controller = launch();
        controller.pause().stop();
        // Stopped for twice the loading time, so the whole wait passes while the screen is away.
        idle(loadingTime(controller.get()) * 2L);
        controller.restart().start().resume();
        View overlay = controller.get().findViewById(R.id.loading_holder);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // On return the overlay still shows, and it must be gone within one second.
        idle(1000);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void returningAfterTheWaitLeavesTheOverlayGone() throws Exception {
        ActivityController<Activity> controller = launch();
        View overlay = controller.get().findViewById(R.id.loading_holder);
        idle(loadingTime(controller.get()) + 600);
        controller.pause().stop();
        // Alpha is put back to 1 after the fade. Finding it still at 1 later shows that coming
        // back after the wait neither brings the overlay back nor fades it again.
        overlay.setAlpha(1);
        controller.restart().start().resume();
        idle(loadingTime(controller.get()) + 600);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(1f, overlay.getAlpha(), 0f);
    }

    @Test
    public void menuButtonsOpenTheirScreensAndBackLeaves() throws Exception {
        Activity main = launch().get();
        Class<?>[] screens = {PredefinedWallpapers.class, CustomiseWallpaper.class, PromoWall.class};
        int[] buttons = {R.id.btnPredefined, R.id.btnCustomise, R.id.btnMoreApps};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // Intents come back in the order they were started, matching the buttons array.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void moreAppsOpensTheStoreAndCloses() {
        PromoWall promo = Robolectric.buildActivity(PromoWall.class).setup().get();
        Intent store = shadowOf(promo).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(promo.getString(R.string.more_apps_url)), store.getData());
        // The store address must use the market scheme.
        assertEquals("market", store.getData().getScheme());
        assertTrue(promo.isFinishing());
        // Null here shows the screen started only the one store intent before finishing.
        assertNull(shadowOf(promo).getNextStartedActivity());
    }
}
