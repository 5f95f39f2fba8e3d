/*
 * Stand-in for the AndEngine game engine and its live-wallpaper extension (not served by any
 * registry here). It runs the game lifecycle and frames of a WallpaperService and renders nothing.
 * A rectangle of a texture, the size of the image placed there.
 */
package org.andengine.opengl.texture.region;

import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class TextureRegion implements ITextureRegion {

    private final float mWidth, mHeight;

    private TextureRegion(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    /** A region the size of the image that the stream holds, read from its bounds and closed; 0x0 for none or no stream. */
    public static TextureRegion fromImage(InputStream in, String name) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (in != null) {
            BitmapFactory.decodeStream(in, null, bounds);
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            Log.e("AndEngine", "No image in " + name + ": the texture region is empty");
            return new TextureRegion(0, 0);
        }
        return new TextureRegion(bounds.outWidth, bounds.outHeight);
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }
}
