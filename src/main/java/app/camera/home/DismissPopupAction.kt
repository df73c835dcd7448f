/*
 * When performed, clears the activity's preview images and then shows its camera controls again.
 */
package app.camera.home

import app.common.action.Actions
import com.camera.app.activity.ComicCameraActivity

class DismissPopupAction(private val activity: ComicCameraActivity) : Actions.Action {
    override fun perform() {
        activity.clearPreviewImages()
        activity.showCameraControls()
    }
}
