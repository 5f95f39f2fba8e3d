/*
 * Stand-in for the AndEngine game engine and its live-wallpaper extension (not served by any
 * registry here). It runs the game lifecycle and frames of a WallpaperService and renders nothing.
 * Makes texture regions from image sources.
 */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class TextureRegionFactory {

    /** A region the size of the source's image; 0x0, with a log line, when the file holds none. */
    public static ITextureRegion createFromSource(BitmapTextureAtlas atlas, FileBitmapTextureAtlasSource source, int x, int y) {
        InputStream in;
        try {
            in = new FileInputStream(source.getFile());
        } catch (FileNotFoundException e) {
            in = null;
        }
        return TextureRegion.fromImage(in, source.getFile().getPath());
    }
}
