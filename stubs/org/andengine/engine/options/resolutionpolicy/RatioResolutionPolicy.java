/*
 * Stand-in for the AndEngine game engine and its live-wallpaper extension (not served by any
 * registry here). It runs the game lifecycle and frames of a WallpaperService and renders nothing.
 * Keeps the surface at the camera's aspect ratio.
 */
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

    public RatioResolutionPolicy(float width, float height) {
    }
}
