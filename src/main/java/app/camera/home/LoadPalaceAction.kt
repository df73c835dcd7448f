/*
 * Runs a storage permission check for the activity and, from the block given to that check, runs a
 * ViewIdLoader on it.
 */
package app.camera.home

import app.common.action.Actions
import app.permission.STORAGE_PERMISSIONS
import app.permission.checkPermissions
import app.permission.runOnActivity
import com.camera.app.activity.ComicCameraActivity

class LoadPalaceAction(private val activity: ComicCameraActivity) : Actions.Action {
    override fun perform() {
        // The ViewIdLoader is created and run only inside this block, never directly by perform().
        activity.checkPermissions(STORAGE_PERMISSIONS, 2) {
            activity.runOnActivity(ViewIdLoader(activity))
        }
    }
}
