/*
 * Stand-in for the AndEngine game engine and its live-wallpaper extension (not served by any
 * registry here). It runs the game lifecycle and frames of a WallpaperService and renders nothing.
 * Owns the vertex buffers of the sprites, of which there are none.
 */
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
