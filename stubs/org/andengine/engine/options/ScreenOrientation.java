/*
 * Stand-in for the AndEngine game engine and its live-wallpaper extension (not served by any
 * registry here). It runs the game lifecycle and frames of a WallpaperService and renders nothing.
 * The screen orientations a game can ask for.
 */
package org.andengine.engine.options;

public enum ScreenOrientation {
    PORTRAIT_SENSOR
}
