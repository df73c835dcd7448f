package app.camera.home.action

import app.location.common.LocationTasks
import com.camera.app.activity.ComicCameraActivity

/**
 * Routes this action through the activity's normal back handling.
 */
class BackPressHandler(private val activity: ComicCameraActivity) : LocationTasks.Action {
    override fun run() {
        activity.onBackPressed()
    }
}
