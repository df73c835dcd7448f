// Stand-in for CameraX (androidx.camera) PreviewView: CameraX is served only at 1.5+, and under
// Robolectric there is no camera to give frames, so this is a plain FrameLayout that hands out a
// surface provider for Preview and shows nothing.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, @Nullable AttributeSet attrs) {
        // CameraX's PreviewView reads attributes such as scaleType and implementationMode here;
        // this one only passes them on to FrameLayout.
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
