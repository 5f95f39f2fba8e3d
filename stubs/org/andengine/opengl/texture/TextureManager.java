/*
 * Stand-in for the AndEngine game engine and its live-wallpaper extension (not served by any
 * registry here). It runs the game lifecycle and frames of a WallpaperService and renders nothing.
 * Owns the loaded textures.
 */
package org.andengine.opengl.texture;

public class TextureManager {
}
