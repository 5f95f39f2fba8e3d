/*
 * Stand-in for the AndEngine game engine and its live-wallpaper extension (not served by any
 * registry here). It runs the game lifecycle and frames of a WallpaperService and renders nothing.
 * A scene's background, a plain colour.
 */
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public class Background {

    public Background(float red, float green, float blue) {
    }

    /** Would clear the frame to the colour; there is no frame to clear. */
    public void onDraw(GLState glState, Camera camera) {
    }
}
