// Stand-in for CameraX (androidx.camera) ImageInfo: CameraX is served only at 1.5+, and under
// Robolectric there is no camera to give analysis frames, so nothing implements this.
package androidx.camera.core;

public interface ImageInfo {
    /**
     * CameraX's ImageInfo also has getTimestamp; only the rotation is declared here.
     */
    int getRotationDegrees();
}
