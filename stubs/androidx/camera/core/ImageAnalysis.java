// Stand-in for CameraX (androidx.camera) ImageAnalysis: CameraX is served only at 1.5+, and under
// Robolectric there is no camera to give frames, so the analyzer is stored and never called.
package androidx.camera.core;

import android.util.Size;
import androidx.annotation.Nullable;
import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private final int targetRotation;
    @Nullable private final Size targetResolution;
    @Nullable private Executor analyzerExecutor;
    @Nullable private Analyzer analyzer;

    private ImageAnalysis(Builder b) {
        targetRotation = b.targetRotation;
        targetResolution = b.targetResolution;
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.analyzerExecutor = executor;
        this.analyzer = analyzer;
    }

    public static final class Builder {
        private int targetRotation;
        @Nullable private Size targetResolution;

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(this);
        }
    }
}
