// Stand-in for CameraX (androidx.camera) Preview: CameraX is served only at 1.5+, and under
// Robolectric there is no camera to give frames, so the preview only remembers where it would draw
// (target rotation and resolution are accepted but have no frames to act on).
package androidx.camera.core;

import android.util.Size;
import androidx.annotation.Nullable;

public final class Preview extends UseCase {
    /** Where preview frames would go; PreviewView hands one out. */
    public interface SurfaceProvider {
    }

    @Nullable private volatile SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(@Nullable SurfaceProvider provider) {
        surfaceProvider = provider;
    }

    public static final class Builder {
        /**
         * Both builder setters ignore their argument, where CameraX's builder keeps the rotation
         * and resolution for the built Preview.
         */
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
