/*
 * Stand-in for the GPUImage library (see GPUImage): the plain filter, which leaves every pixel as
 * it is, and the base of the others.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

public class GPUImageFilter {

    /** Returns the filtered ARGB pixels of a width x height image. */
    int[] apply(int[] pixels, int width, int height) {
        int[] result = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            result[i] = applyToPixel(pixels[i]);
        }
        return result;
    }

    /** The filter of one ARGB pixel, for the filters that look at no other pixel. */
    int applyToPixel(int pixel) {
        return pixel;
    }

    static int argb(int alpha, float red, float green, float blue) {
        return Color.argb(alpha, clamp(red), clamp(green), clamp(blue));
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
