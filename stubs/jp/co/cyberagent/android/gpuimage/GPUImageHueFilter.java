// Stand-in for the GPUImage renderer's GPUImageHueFilter: there is no GPU here, so it only keeps its
// constructor arguments for the stand-in GPUImage.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {
    public final float hue;

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }
}
