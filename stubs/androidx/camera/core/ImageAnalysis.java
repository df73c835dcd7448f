// Stand-in for CameraX (androidx.camera) ImageAnalysis: CameraX is served only at 1.5+, and under
// Robolectric there is no camera to give frames, so the analyzer is stored and never called
// (target rotation and resolution are accepted but have no frames to act on).
package androidx.camera.core;

import android.util.Size;
import androidx.annotation.Nullable;
import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    @Nullable private volatile Executor analyzerExecutor;
    @Nullable private volatile Analyzer analyzer;

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.analyzerExecutor = executor;
        this.analyzer = analyzer;
    }

    public static final class Builder {
        public Builder setTargetResolution(Size resolution) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
