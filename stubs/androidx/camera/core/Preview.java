// Stand-in for CameraX (androidx.camera) Preview: CameraX is served only at 1.5+, and under
// Robolectric there is no camera to give frames, so the preview only remembers where it would draw.
package androidx.camera.core;

import android.util.Size;
import androidx.annotation.Nullable;

public final class Preview extends UseCase {
    /** Where preview frames would go; PreviewView hands one out. */
    public interface SurfaceProvider {
    }

    private final int targetRotation;
    @Nullable private final Size targetResolution;
    @Nullable private SurfaceProvider surfaceProvider;

    private Preview(Builder b) {
        targetRotation = b.targetRotation;
        targetResolution = b.targetResolution;
    }

    public void setSurfaceProvider(@Nullable SurfaceProvider provider) {
        surfaceProvider = provider;
    }

    public static final class Builder {
        private int targetRotation;
        @Nullable private Size targetResolution;

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public Preview build() {
            return new Preview(this);
        }
    }
}
