/*
 * Stand-in for the GPUImage library (see GPUImage): each pixel becomes its luminance.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

public class GPUImageGrayscaleFilter extends GPUImageFilter {

    @Override
    int applyToPixel(int pixel) {
        float luminance = 0.2126f * Color.red(pixel) + 0.7152f * Color.green(pixel) + 0.0722f * Color.blue(pixel);
        return argb(Color.alpha(pixel), luminance, luminance, luminance);
    }
}
