/*
 * Cancels the countdown timer and any pending job, then on the activity's lifecycle scope
 * refreshes the gallery, toasts that the photo was saved to the album and restores the capture
 * controls 500 ms later.
 */
package app.camera.home.listener

import app.common.action.Actions
import app.permission.postToast
import com.camera.app.activity.ComicCameraActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CameraReleaseAction(
    val activity: ComicCameraActivity
) : Actions.Action {
    override fun perform() {
        activity.countdownTimer.cancel(true)
        activity.job?.cancel()
        // Tied to the activity, so leaving the screen cancels the delayed control reset.
        activity.lifecycleScope.launch {
            activity.updateGallery()
            postToast("已保存到相册")
            delay(500)
            activity.showCaptureControls()
        }
    }
}
