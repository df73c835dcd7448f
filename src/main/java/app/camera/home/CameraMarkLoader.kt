package app.camera.home

import android.view.View
import android.widget.FrameLayout
import app.common.action.Actions
import app.permission.LOCATION_PERMISSIONS
import app.permission.checkPermissions
import app.permission.runWithActivity
import app.ui.sticker.SimpleTipDialog
import com.talvitra.camera.watermark.R
import com.camera.app.activity.ComicCameraActivity

/**
 * Requests the location permission while a watermark is shown, otherwise shows a tip dialog.
 */
class CameraMarkLoader(private val host: ComicCameraActivity) : Actions.Action {

    override fun perform() {
        host.runWithActivity {
            // Both a watermark object and a visible mark frame are required. Multi-shot modes hide
            // the frame, so in those modes this always falls through to the tip dialog.
            if (host.watermark != null && host.findViewById<FrameLayout>(R.id.home_camera_mark).visibility == View.VISIBLE) {
                // Initiate the permission check flow
                host.checkPermissions(
                    LOCATION_PERMISSIONS,
                    3,
                    LocationLoader(host)
                )
            } else {
                // Reached when there is no watermark or the mark frame is hidden or invisible.
                SimpleTipDialog(host).show()
            }
        }
    }
}
