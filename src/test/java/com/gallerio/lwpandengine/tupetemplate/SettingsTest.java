/*
 * Checks the motion settings screen. Each of three button groups marks one choice with the
 * btn_small_sel background, and two checkboxes toggle flags. The test changes every setting and
 * reads the Settings preferences. It then builds a second screen to see the choices marked again
 * from what was saved.
 */
package com.gallerio.lwpandengine.tupetemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The motion settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The rows are up roll, side roll and the near/far group, which is saved as layerSpeed; a
     * button's index in its row is the value saved for it.
     */
    private static final int[][] GROUPS = {
            {R.id.btnUpSmall, R.id.btnUpMedium, R.id.btnUpBig},
            {R.id.btnSideSmall, R.id.btnSideMedium, R.id.btnSideBig},
            {R.id.btnInvertNear, R.id.btnInvertFar}};

    /** The index of the one button of the group that shows btn_small_sel; the others show btn_small. */
    private static int marked(Settings screen, int[] group) {
        // Stays -1 when no button is marked; a second marked button fails the assertion.
        int marked = -1;
        for (int i = 0; i < group.length; i++) {
            // Robolectric's shadow gives the drawable resource each background was made from.
            int background = shadowOf(screen.findViewById(group[i]).getBackground()).getCreatedFromResId();
            if (background == R.drawable.btn_small_sel) {
                assertEquals("one marked", -1, marked);
                marked = i;
            } else {
                assertEquals(R.drawable.btn_small, background);
            }
        }
        return marked;
    }

    @Test
    public void choicesAreSavedAndMarkedOnReopening() {
        Settings screen = Robolectric.buildActivity(Settings.class).setup().get();
        // On a fresh start, index 1, the second choice, is marked in every group.
        assertEquals(1, marked(screen, GROUPS[0]));
        assertEquals(1, marked(screen, GROUPS[1]));
        assertEquals(1, marked(screen, GROUPS[2]));

        screen.findViewById(R.id.btnUpBig).performClick();
        screen.findViewById(R.id.btnSideSmall).performClick();
        screen.findViewById(R.id.btnInvertNear).performClick();
        screen.findViewById(R.id.cbxInvertSide).performClick();
        // Tapped twice, so invertUp ends unchecked and is saved as 0; invertSide, tapped once, is
        // saved as 1.
        screen.findViewById(R.id.cbxInvertUp).performClick();
        screen.findViewById(R.id.cbxInvertUp).performClick();
        assertEquals(2, marked(screen, GROUPS[0]));
        assertEquals(0, marked(screen, GROUPS[1]));
        assertEquals(0, marked(screen, GROUPS[2]));

        SharedPreferences settings = screen.getSharedPreferences("Settings", 0);
        // The defaults of -1 make each check need a stored value.
        assertEquals(2, settings.getInt("rollUp", -1));
        assertEquals(0, settings.getInt("rollSide", -1));
        assertEquals(0, settings.getInt("layerSpeed", -1));
        assertEquals(1, settings.getInt("invertSide", -1));
        assertEquals(0, settings.getInt("invertUp", -1));

        Settings reopened = Robolectric.buildActivity(Settings.class).setup().get();
        assertEquals(2, marked(reopened, GROUPS[0]));
        assertEquals(0, marked(reopened, GROUPS[1]));
        assertEquals(0, marked(reopened, GROUPS[2]));
        assertTrue(((CheckBox) reopened.findViewById(R.id.cbxInvertSide)).isChecked());
        assertEquals(false, ((CheckBox) reopened.findViewById(R.id.cbxInvertUp)).isChecked());
    }
}
