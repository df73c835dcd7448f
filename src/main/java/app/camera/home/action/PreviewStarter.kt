package app.camera.home.action

import app.location.common.LocationTasks
import app.permission.request.STORAGE_PERMISSIONS
import app.permission.request.checkPermissions
import app.permission.request.runWithActivity
import com.camera.app.activity.ComicCameraActivity

/**
 * Requests storage permissions with request code 2 and runs PermissionGrantedAction once they are
 * granted.
 */
class PreviewStarter(private val activity: ComicCameraActivity) : LocationTasks.Action {
    override fun run() {
        runWithActivity(activity){
            checkPermissions(
                activity,
                STORAGE_PERMISSIONS,
                2,
                PermissionGrantedAction(activity)
            )
        }
    }
}
