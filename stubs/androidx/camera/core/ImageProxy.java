// Stand-in for CameraX (androidx.camera) ImageProxy: CameraX is served only at 1.5+, and under
// Robolectric there is no camera to give analysis frames, so nothing implements this.
package androidx.camera.core;

public interface ImageProxy {
    /**
     * CameraX's ImageProxy also has close, getPlanes, getWidth and getHeight; only getImageInfo is
     * declared here.
     */
    ImageInfo getImageInfo();
}
