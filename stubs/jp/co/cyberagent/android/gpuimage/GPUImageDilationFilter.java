// Stand-in for the GPUImage renderer's GPUImageDilationFilter: there is no GPU here, so it only keeps its
// constructor arguments for the stand-in GPUImage.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDilationFilter extends GPUImageFilter {
    public final int radius;

    public GPUImageDilationFilter(int radius) {
        this.radius = radius;
    }
}
