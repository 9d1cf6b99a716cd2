// Stand-in for the GPUImage renderer's GPUImageContrastFilter: there is no GPU here, so it only keeps its
// constructor arguments for the stand-in GPUImage.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    public final float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }
}
