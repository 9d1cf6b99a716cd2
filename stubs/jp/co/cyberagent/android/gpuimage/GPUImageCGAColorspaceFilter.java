// Stand-in for the GPUImage renderer's GPUImageCGAColorspaceFilter: there is no GPU here, so it only keeps its
// constructor arguments for the stand-in GPUImage.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageCGAColorspaceFilter extends GPUImageFilter {
}
