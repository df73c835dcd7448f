package app.camera.comic

import com.camera.translate.ui.PhotoTranslateActivity

class ActivityCloseListener(val activity: PhotoTranslateActivity) : ConfirmDialog.Listener {

    /**
     * Closing from the confirm dialog ends the whole translate activity.
     */
    override fun onClose() {
        activity.finish()
    }
}
