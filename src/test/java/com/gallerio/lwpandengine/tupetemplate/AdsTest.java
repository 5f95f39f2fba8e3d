/*
 * Launches the app as the launcher does and checks that both main-screen ad holders have no
 * children. It then opens four screens in turn, checking that each banner holder is empty and that
 * tapping back finishes the screen.
 */
package com.gallerio.lwpandengine.tupetemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.wamslib.WAMSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With the ad service answering "no ad", no ad slot fills and back closes each screen at once. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void noAdIsAddedAndBackClosesEachScreenDirectly() throws Exception {
        Activity main = MainScreenTest.launch().get();
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.BannerHolder)).getChildCount());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.relativeNativeSmall)).getChildCount());

        Class<?>[] screens = {PredefinedWallpapers.class, ChooseBackground.class, CustomiseWallpaper.class, Settings.class};
        for (Class<?> type : screens) {
            // setup() carries each screen through create, start and resume, and asSubclass throws
            // if a listed class is not a WAMSActivity.
            WAMSActivity screen = Robolectric.buildActivity(type.asSubclass(WAMSActivity.class)).setup().get();
            ViewGroup banner = screen.findViewById(R.id.BannerHolder);
            // A screen without a BannerHolder counts as empty.
            assertEquals(0, banner == null ? 0 : banner.getChildCount());
            screen.findViewById(R.id.imgBack).performClick();
            // The class name labels the failure, so it shows which screen stayed open.
            assertTrue(type.getSimpleName(), screen.isFinishing());
        }
    }
}
