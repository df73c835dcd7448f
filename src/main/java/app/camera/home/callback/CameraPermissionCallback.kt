/*
 * Hands ComicCameraActivity.startCamera over as a () -> Unit, which fits the onGranted parameter
 * of checkPermissions.
 */
package app.camera.home.callback

import com.camera.app.activity.ComicCameraActivity

/** Runs once the camera permission is granted: starts the camera preview. */
class CameraPermissionCallback(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        activity.startCamera()
    }
}
