// Stand-in for the GPUImage renderer's GPUImageColorMatrixFilter: there is no GPU here, so it only keeps its
// constructor arguments for the stand-in GPUImage.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorMatrixFilter extends GPUImageFilter {
    public final float intensity;
    public final float[] colorMatrix;

    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }
}
