// Stand-in for the GPUImage renderer's filter base class: there is no GPU here to run a shader.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
