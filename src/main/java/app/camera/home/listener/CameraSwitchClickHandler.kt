/*
 * Handles the camera switch action: with camera permission granted it flips between the default
 * back and front selectors and restarts the camera, otherwise it requests the permission and
 * leaves the selector unchanged.
 */
package app.camera.home.listener

import android.Manifest
import androidx.camera.core.CameraSelector
import app.permission.runWithActivity
import app.request.core.PermissionHolder
import app.common.action.Actions
import com.camera.app.activity.ComicCameraActivity

class CameraSwitchClickHandler(
    val activity: ComicCameraActivity
) : Actions.Action {
    override fun perform() {
        activity.runWithActivity {
            // Check if camera permission is already granted
            val hasPermission = PermissionHolder(activity).isGranted(Manifest.permission.CAMERA)

            if (hasPermission) {
                // Permission granted, switch camera
                activity.cameraSelector = if (activity.cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                    CameraSelector.DEFAULT_FRONT_CAMERA
                } else {
                    CameraSelector.DEFAULT_BACK_CAMERA
                }
                activity.startCamera()
            } else {
                // Permission not granted, request it
                activity.requestCameraPermission(0)
            }
        }
    }
}
