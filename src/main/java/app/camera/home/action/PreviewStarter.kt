/*
 * Starts the preview flow by checking storage permissions through the activity, with request code
 * 2 and a ViewIdLoader for the same activity passed to the check.
 */
package app.camera.home.action

import app.common.action.Actions
import app.camera.home.ViewIdLoader
import app.permission.STORAGE_PERMISSIONS
import app.permission.checkPermissions
import app.permission.runWithActivity
import com.camera.app.activity.ComicCameraActivity

class PreviewStarter(private val activity: ComicCameraActivity) : Actions.Action {
    override fun perform() {
        activity.runWithActivity {
            activity.checkPermissions(
                STORAGE_PERMISSIONS,
                2,
                ViewIdLoader(activity)
            )
        }
    }
}
