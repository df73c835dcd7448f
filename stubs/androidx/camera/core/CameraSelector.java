// Stand-in for CameraX (androidx.camera) CameraSelector: CameraX is served only at 1.5+, and under
// Robolectric there is no camera, so this plain class only names the front and back camera.
package androidx.camera.core;

public final class CameraSelector {
    public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector("front");
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector("back");

    private final String facing;

    private CameraSelector(String facing) {
        this.facing = facing;
    }

    @Override
    public String toString() {
        return facing + " camera";
    }
}
