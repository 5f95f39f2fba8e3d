/*
 * Stand-in for the GPUImage library (see GPUImage): a Gaussian blur, whose radius, at least one
 * pixel, grows with the blur size. It blurs down, then across, weighting the neighbours.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Color;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {

    private final int mRadius;

    public GPUImageGaussianBlurFilter(float blurSize) {
        mRadius = Math.max(1, Math.round(blurSize * 4));
    }

    /** The weights of the neighbours at -radius .. radius, adding up to one. */
    float[] kernel(int radius) {
        float[] kernel = new float[2 * radius + 1];
        float sigma = radius / 2f, sum = 0;
        for (int i = -radius; i <= radius; i++) {
            kernel[i + radius] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + radius];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return kernel;
    }

    @Override
    int[] apply(int[] pixels, int width, int height) {
        float[] kernel = kernel(mRadius);
        return blur(blur(pixels, width, height, kernel, 1, width), height, width, kernel, width, 1);
    }

    /**
     * Blurs along one direction: `count` lines of `length` pixels, a pixel `step` apart along a line
     * and `lineStep` apart across lines. Neighbours past the edge repeat the edge pixel.
     */
    private static int[] blur(int[] pixels, int count, int length, float[] kernel, int lineStep, int step) {
        int radius = kernel.length / 2;
        int[] result = new int[pixels.length];
        for (int line = 0; line < count; line++) {
            for (int i = 0; i < length; i++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int j = -radius; j <= radius; j++) {
                    int pixel = pixels[line * lineStep + Math.max(0, Math.min(length - 1, i + j)) * step];
                    float weight = kernel[j + radius];
                    a += weight * Color.alpha(pixel);
                    r += weight * Color.red(pixel);
                    g += weight * Color.green(pixel);
                    b += weight * Color.blue(pixel);
                }
                result[line * lineStep + i * step] = argb(Math.round(a), r, g, b);
            }
        }
        return result;
    }
}
