// Stand-in for CameraX (androidx.camera) ImageCaptureException: CameraX is served only at 1.5+,
// and under Robolectric there is no camera; the stand-in ImageCapture reports failures with it.
package androidx.camera.core;

import androidx.annotation.Nullable;

public class ImageCaptureException extends Exception {
    /**
     * CameraX's constructor also takes an error code, read back by getImageCaptureError; this one
     * takes only a message and a cause.
     */
    public ImageCaptureException(String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
