package app.camera.home

import app.location.Unit.item
import app.permission.STORAGE_PERMISSIONS
import app.permission.checkPermissions
import app.permission.runOnActivity
import com.camera.app.activity.ComicCameraActivity

class LoadPalaceAction(private val activity: ComicCameraActivity) : item {
    override fun run() {
        // Storage permission check with request code 2. The granted action runs only after it
        // passes.
        checkPermissions(activity, STORAGE_PERMISSIONS, 2) {
            activity.runOnActivity(PermissionGrantedAction(activity))
        }
    }
}
