package app.camera.home.listener

import app.common.action.Actions
import app.permission.postToast
import com.camera.app.activity.ComicCameraActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CameraReleaseAction(
    val activity: ComicCameraActivity
) : Actions.Action {
    override fun perform() {
        activity.countdownTimer.cancel(true)
        // Cancel any pending capture before saving so it does not run alongside the save.
        activity.job?.cancel()
        CoroutineScope(Dispatchers.Main).launch {
            activity.updateGallery()
            postToast("已保存到相册")
            // Capture controls return 500 ms after the toast is posted.
            delay(500)
            activity.showCaptureControls()
        }
    }
}
