/*
 * Forwards its action to the activity's own back-press handling.
 */
package app.camera.home.action

import app.common.action.Actions
import com.camera.app.activity.ComicCameraActivity

class BackPressHandler(private val activity: ComicCameraActivity) : Actions.Action {
    override fun perform() {
        activity.onBackPressed()
    }
}
