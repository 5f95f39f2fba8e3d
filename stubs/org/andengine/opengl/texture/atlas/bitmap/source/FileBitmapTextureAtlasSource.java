/*
 * Stand-in for the AndEngine game engine and its live-wallpaper extension (not served by any
 * registry here). It runs the game lifecycle and frames of a WallpaperService and renders nothing.
 * An image file to place on a texture.
 */
package org.andengine.opengl.texture.atlas.bitmap.source;

import java.io.File;

public class FileBitmapTextureAtlasSource {

    private final File mFile;

    private FileBitmapTextureAtlasSource(File file) {
        mFile = file;
    }

    public static FileBitmapTextureAtlasSource create(File file) {
        return new FileBitmapTextureAtlasSource(file);
    }

    public File getFile() {
        return mFile;
    }
}
