// Stand-in for the GPUImage renderer's GPUImageExposureFilter: there is no GPU here, so it only keeps its
// constructor arguments for the stand-in GPUImage.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExposureFilter extends GPUImageFilter {
    public final float exposure;

    public GPUImageExposureFilter(float exposure) {
        this.exposure = exposure;
    }
}
