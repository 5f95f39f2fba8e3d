/*
 * Tests the two wallpaper grids, PredefinedWallpapers and ChooseBackground. Tapping a tile must
 * leave only that tile ticked and store its one-based number. A newly built screen must tick the
 * stored tile again. For predefined wallpapers the tap must also set type "1" and open the
 * live-wallpaper chooser for MyWallpaperService.
 */
package com.gallerio.lwpandengine.tupetemplate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallpaper grids. */
@RunWith(RobolectricTestRunner.class)
public class PredefinedWallpapersTest {

    /** Lays the grid out tall enough for every tile and returns the tile at position. */
    static View tile(RecyclerView grid, int position) {
        // 4000 px is tall enough for every tile to be laid out. findViewHolderForAdapterPosition
        // returns null for a position that is not laid out, and .itemView would then throw.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the index of the single ticked tile, or -1 when none is ticked; a second ticked tile
     * fails the test.
     */
    static int tickedTile(RecyclerView grid) {
        int ticked = -1;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (((CheckBox) tile(grid, i).findViewById(R.id.checkboxSelector)).isChecked()) {
                assertEquals("one tick", -1, ticked);
                ticked = i;
            }
        }
        return ticked;
    }

    private static RecyclerView grid(Class<? extends Activity> screen, int id) {
        return Robolectric.buildActivity(screen).setup().get().findViewById(id);
    }

    @Test
    public void pickingAWallpaperSavesItAndOpensTheLiveWallpaperPreview() {
        RecyclerView grid = grid(PredefinedWallpapers.class, R.id.recyclerPredefined);
        Activity screen = (Activity) grid.getContext();
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Before any tap, the first tile is ticked.
        assertEquals(0, tickedTile(grid));

        tile(grid, 4).performClick();
        assertEquals(4, tickedTile(grid));
        // Tile index 4 is stored as 5, so wallP counts from 1.
        assertEquals(5, screen.getSharedPreferences("MY_PREF", 0).getInt("wallP", 0));
        assertEquals("1", screen.getSharedPreferences("activity", 0).getString("type", null));
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(screen, MyWallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // A freshly built screen reads the choice back from preferences and ticks tile 4.
        assertEquals(4, tickedTile(grid(PredefinedWallpapers.class, R.id.recyclerPredefined)));
    }

    @Test
    public void choosingTheBackgroundToCustomiseSavesIt() {
        RecyclerView grid = grid(ChooseBackground.class, R.id.recyclerBackground);
        tile(grid, 2).performClick();
        assertEquals(2, tickedTile(grid));
        // Index 2 is stored as 3 in wallC, counting from 1 as wallP does.
        assertEquals(3, grid.getContext().getSharedPreferences("MY_PREF", 0).getInt("wallC", 0));
        assertEquals(2, tickedTile(grid(ChooseBackground.class, R.id.recyclerBackground)));
    }
}
