/*
 * Stand-in for the GPUImage library (see GPUImage): recolours each pixel from a lookup table, a
 * 512x512 image of 8x8 tiles of 64x64 cells. The pixel's blue picks the tile, its red and green
 * the cell's column and row; its alpha stays.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

public class GPUImageLookupFilter extends GPUImageFilter {

    private Bitmap mTable;
    private int[] mTablePixels;

    public void setBitmap(Bitmap table) {
        mTable = table;
        mTablePixels = new int[512 * 512];
        table.getPixels(mTablePixels, 0, 512, 0, 0, 512, 512);
    }

    /** Recycles the table; a filter with no table has nothing to recycle. */
    public void recycleBitmap() {
        if (mTable != null && !mTable.isRecycled()) {
            mTable.recycle();
        }
        mTable = null;
    }

    @Override
    int applyToPixel(int pixel) {
        int tile = Color.blue(pixel) * 63 / 255;
        int x = (tile % 8) * 64 + Color.red(pixel) * 63 / 255;
        int y = (tile / 8) * 64 + Color.green(pixel) * 63 / 255;
        int colour = mTablePixels[y * 512 + x];
        return Color.argb(Color.alpha(pixel), Color.red(colour), Color.green(colour), Color.blue(colour));
    }
}
