/*
 * Clicks each menu button and reads the next started intent to check which screen it opens,
 * pairing buttons with screens by index. It then checks that the preview button rewrites the
 * stored type to "0" and starts the live-wallpaper chooser for MyWallpaperService.
 */
package com.gallerio.lwpandengine.tupetemplate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The customise menu. */
@RunWith(RobolectricTestRunner.class)
public class CustomiseWallpaperTest {

    @Test
    public void buttonsOpenTheirScreensAndPreviewOpensTheCustomisedWallpaper() {
        CustomiseWallpaper menu = Robolectric.buildActivity(CustomiseWallpaper.class).setup().get();
        Class<?>[] screens = {ChooseBackground.class, Settings.class, SetFilters.class, SetBlur.class};
        int[] buttons = {R.id.btnChooseBackground, R.id.btnSettings, R.id.btnAddFilters, R.id.btnAddBlur};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity hands out started intents one at a time, so each check sees
            // the intent from its own click.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        // The type is seeded with "1" so that reading "0" afterwards proves the preview button
        // wrote it, rather than the check finding a default.
        menu.getSharedPreferences("activity", 0).edit().putString("type", "1").apply();
        menu.findViewById(R.id.btnPreviewWallpaper).performClick();
        assertEquals("0", menu.getSharedPreferences("activity", 0).getString("type", null));
        Intent preview = shadowOf(menu).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(menu, MyWallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }
}
