/*
 * Stand-in for the AndEngine game engine and its live-wallpaper extension (not served by any
 * registry here). It runs the game lifecycle and frames of a WallpaperService and renders nothing.
 * How the engine renders.
 */
package org.andengine.engine.options;

public class RenderOptions {

    public void setDithering(boolean dithering) {
    }
}
