/*
 * Resets continuous shooting to a single shot. It sets continuousCount to 1, restores the
 * ic_continuous_1 icon, hides and clears the continuous tip, and shows the ll_shuiyin, ll_weizhi
 * and mark views that CameraCaptureTask hides before a countdown.
 */
package app.camera.home

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.common.action.Actions
import com.camera.app.activity.ComicCameraActivity
import com.talvitra.camera.watermark.R

class ContinuousModeTask(private val activity: ComicCameraActivity) : Actions.Action {

    override fun perform() {
        // With the count at 1, the next capture tap in CameraCaptureTask takes one photo rather
        // than starting the countdown timer.
        activity.continuousCount = 1
        val drawable = activity.resources.getDrawable(R.mipmap.ic_continuous_1, null)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        activity.findViewById<TextView>(R.id.home_camera_image_continuous).setCompoundDrawables(
            null,
            drawable,
            null,
            null
        )
        activity.findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = View.GONE
        activity.findViewById<TextView>(R.id.home_camera_tip_continuous_model).text = ""
        activity.findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.VISIBLE
        activity.findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.VISIBLE
    }
}
