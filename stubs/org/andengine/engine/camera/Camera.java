/*
 * Stand-in for the AndEngine game engine and its live-wallpaper extension (not served by any
 * registry here). It runs the game lifecycle and frames of a WallpaperService and renders nothing.
 * The camera: the rectangle of the scene that is shown.
 */
package org.andengine.engine.camera;

public class Camera {

    public Camera(float x, float y, float width, float height) {
    }

    public void setResizeOnSurfaceSizeChanged(boolean resizeOnSurfaceSizeChanged) {
    }

    public void setCenter(float centerX, float centerY) {
    }
}
