// Stand-in for CameraX (androidx.camera) UseCase: CameraX is served only at 1.5+, and under
// Robolectric there is no camera; this base class just records the camera a use case is bound to.
package androidx.camera.core;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public abstract class UseCase {
    @Nullable
    private volatile CameraSelector boundCamera;

    /** Called by ProcessCameraProvider when it binds or unbinds this use case (null = unbound). */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public final void setBoundCamera(@Nullable CameraSelector camera) {
        boundCamera = camera;
    }

    @Nullable
    final CameraSelector getBoundCamera() {
        return boundCamera;
    }
}
