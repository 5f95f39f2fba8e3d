/*
 * Stand-in for the AndEngine game engine and its live-wallpaper extension (not served by any
 * registry here). It runs the game lifecycle and frames of a WallpaperService and renders nothing.
 * The scene: what a frame draws, here its background.
 */
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.background.Background;
import org.andengine.opengl.util.GLState;

public class Scene {

    private Background mBackground = new Background(0, 0, 0);
    private boolean mBackgroundEnabled = true;

    public void setBackground(Background background) {
        mBackground = background;
    }

    public void setBackgroundEnabled(boolean enabled) {
        mBackgroundEnabled = enabled;
    }

    /** Draws one frame of the scene. */
    public void onDraw(GLState glState, Camera camera) {
        if (mBackgroundEnabled) {
            mBackground.onDraw(glState, camera);
        }
    }
}
