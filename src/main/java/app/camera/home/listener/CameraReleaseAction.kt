package app.camera.home.listener

import app.widget.event.EventView
import base.util.postToast
import com.camera.app.activity.KDHJSFKNRO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CameraReleaseAction(
    val activity: KDHJSFKNRO
) : EventView.OnEventClickListener {
    override fun onEventClick() {
        activity.loadingState.setLoading(true)
        // Cancel any pending capture before saving so it does not run alongside the save.
        activity.captureJob?.cancel()
        CoroutineScope(Dispatchers.Main).launch {
            activity.saveToAlbum()
            postToast("已保存到相册")
            // Capture controls return 500 ms after the toast is posted.
            delay(500)
            activity.showCaptureControls()
        }
    }
}
