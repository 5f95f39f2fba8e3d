/*
 * Stand-in for the AndEngine game engine and its live-wallpaper extension (not served by any
 * registry here). It runs the game lifecycle and frames of a WallpaperService and renders nothing.
 * The state of the GL context, of which there is none.
 */
package org.andengine.opengl.util;

public class GLState {
}
