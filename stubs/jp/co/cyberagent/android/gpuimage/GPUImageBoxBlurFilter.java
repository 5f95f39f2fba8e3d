/*
 * Stand-in for the GPUImage library (see GPUImage): a box blur, each pixel the mean of the square
 * around it, whose radius grows with the blur size.
 */
package jp.co.cyberagent.android.gpuimage;

import java.util.Arrays;

public class GPUImageBoxBlurFilter extends GPUImageGaussianBlurFilter {

    public GPUImageBoxBlurFilter(float blurSize) {
        super(blurSize);
    }

    @Override
    float[] kernel(int radius) {
        float[] kernel = new float[2 * radius + 1];
        Arrays.fill(kernel, 1f / kernel.length);
        return kernel;
    }
}
