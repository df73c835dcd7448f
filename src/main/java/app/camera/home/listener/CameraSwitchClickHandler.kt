package app.camera.home.listener

import android.Manifest
import androidx.camera.core.CameraSelector
import app.guard.permission.PermissionHolder
import app.permission.support.runWithActivity
import app.widget.event.EventView
import com.camera.app.activity.KDHJSFKNRO

class CameraSwitchClickHandler(
    val activity: KDHJSFKNRO
) : EventView.OnEventClickListener {
    override fun onEventClick() {
        runWithActivity(activity) {
            // Check if camera permission is already granted
            val hasPermission = PermissionHolder(activity).hasPermission(Manifest.permission.CAMERA)

            // Permission is checked on every click, so a revoked permission leads to a request
            // instead of a switch.
            if (hasPermission) {
                // Permission granted, switch camera
                activity.cameraSelector = if (activity.cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA) {
                    CameraSelector.DEFAULT_FRONT_CAMERA
                } else {
                    // Any selector other than the default back camera, including front, switches
                    // to back.
                    CameraSelector.DEFAULT_BACK_CAMERA
                }
                activity.restartPreview()
            } else {
                // Permission not granted, request it
                activity.requestCameraPermission(0, true)
            }
        }
    }
}
