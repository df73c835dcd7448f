package app.camera.home

import app.location.Unit.item
import com.camera.app.activity.ComicCameraActivity

class DismissPopupAction(private val activity: ComicCameraActivity) : item {
    /**
     * Closes the popup first, then shows the camera controls again.
     */
    override fun run() {
        activity.dismissPopup()
        activity.showCameraControls()
    }
}
