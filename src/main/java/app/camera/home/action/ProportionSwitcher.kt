/*
 * Cycles the camera preview size through 3:4, 1:1, 9:16 and full height, always at screen width,
 * but only when camera permission is held. The current preview height picks the next step, the
 * proportion label is updated to match, and then the camera is restarted and the preview frame
 * reset. Without camera permission it asks for that permission instead.
 */
package app.camera.home.action

import android.Manifest
import android.util.DisplayMetrics
import android.util.Size
import android.widget.RelativeLayout
import android.widget.TextView
import app.common.action.Actions
import app.permission.runWithActivity
import app.request.core.PermissionHolder
import com.camera.app.activity.ComicCameraActivity
import com.talvitra.camera.watermark.R

class ProportionSwitcher(private val activity: ComicCameraActivity) : Actions.Action {

    override fun perform() {
        activity.runWithActivity {
            if (PermissionHolder(activity).isGranted(Manifest.permission.CAMERA)) {
                // to next proportion type
                if (activity.previewSize.getHeight() == (activity.ratio4to3 * activity.screenWidth()).toInt()) {
                    // 3 > 1
                    activity.previewSize =
                        Size(activity.screenWidth(), activity.screenWidth())
                    // For example, with screenWidth 1080 this sets a 1080 x 1080 preview, which
                    // the next tap matches in the 1:1 branch.
                    activity.findViewById<TextView>(R.id.home_camera_image_proportion).text = "1:1"
                } else if (activity.previewSize.getHeight() == activity.screenWidth()) {
                    // 1 > 9
                    activity.previewSize = Size(
                        activity.screenWidth(),
                        (activity.ratio16to9 * activity.screenWidth()).toInt()
                    )
                    activity.findViewById<TextView>(R.id.home_camera_image_proportion).text = "9:16"
                } else if (activity.previewSize.getHeight() == (activity.ratio16to9 * activity.screenWidth()).toInt()) {
                    // 9 > full
                    // find the actual height of top area
                    val displayMetrics = DisplayMetrics()
                    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics)
                    activity.findViewById<RelativeLayout>(R.id.home_camera_top_all).measure(0, 0)
                    // Full height is the display height minus the top bar's bottom edge; for
                    // example, 2340 - 200 gives a 1080 x 2140 preview.
                    val topHeight =
                        activity.findViewById<RelativeLayout>(R.id.home_camera_top_all).bottom
                    activity.previewSize =
                        Size(activity.screenWidth(), displayMetrics.heightPixels - topHeight)
                    activity.findViewById<TextView>(R.id.home_camera_image_proportion).text = "full"
                } else {
                    // full > 3
                    activity.previewSize = Size(
                        activity.screenWidth(),
                        (activity.ratio4to3 * activity.screenWidth()).toInt()
                    )
                    // Any height that matches none of the three ratios lands here, including full
                    // height, so the cycle restarts at 3:4.
                    activity.findViewById<TextView>(R.id.home_camera_image_proportion).text = "3:4"
                }
                // This runs after previewSize has been reassigned in every branch above.
                activity.startCamera()
                activity.resetPreviewFrame()
            } else {
                // This uses request code 0, unlike the storage check in PreviewStarter, which uses
                // 2.
                activity.requestCameraPermission(0)
            }

        }
    }
}
