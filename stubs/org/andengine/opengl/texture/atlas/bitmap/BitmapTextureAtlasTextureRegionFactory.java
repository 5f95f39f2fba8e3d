/*
 * Stand-in for the AndEngine game engine and its live-wallpaper extension (not served by any
 * registry here). It runs the game lifecycle and frames of a WallpaperService and renders nothing.
 * Makes texture regions from the app's assets.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;

import java.io.IOException;
import java.io.InputStream;

public class BitmapTextureAtlasTextureRegionFactory {

    /** A region the size of the asset's image; 0x0, with a log line, when the asset holds none. */
    public static ITextureRegion createFromAsset(BitmapTextureAtlas atlas, Context context, String assetPath, int x, int y) {
        InputStream in;
        try {
            in = context.getAssets().open(assetPath);
        } catch (IOException e) {
            in = null;
        }
        return TextureRegion.fromImage(in, assetPath);
    }
}
