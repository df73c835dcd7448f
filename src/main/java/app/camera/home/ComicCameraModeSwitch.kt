/*
 * Toggles the comic camera activity's jigsaw flag, then resets its continuous-shot count, frame
 * style, toolbar icons and row visibility to one fixed baseline, whichever way the flag flipped.
 * The activity's fields are written before resetPreviewFrame runs at the end.
 */
package app.camera.home

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.action.Actions
import com.camera.app.activity.ComicCameraActivity
import com.talvitra.camera.watermark.R

class ComicCameraModeSwitch(val activity: ComicCameraActivity) : Actions.Action {
    override fun perform() {
        // Nothing below reads the new value, so entering and leaving jigsaw mode produce the same
        // views.
        activity.isJigsawMode = !activity.isJigsawMode
        activity.continuousCount = 1
        val continuousDrawable = activity.resources.getDrawable(R.mipmap.ic_continuous_1, null)
        // The bounds must be set here because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws nothing for a drawable whose bounds are empty.
        continuousDrawable.setBounds(0, 0, continuousDrawable.minimumWidth, continuousDrawable.minimumHeight)
        (activity.findViewById<View>(R.id.home_camera_image_continuous) as TextView).setCompoundDrawables(null, continuousDrawable, null, null)
        (activity.findViewById<View>(R.id.home_camera_tip_continuous) as LinearLayout).visibility = View.GONE
        (activity.findViewById<View>(R.id.home_camera_tip_continuous_model) as TextView).text = ""
        activity.frameStyle = 0
        val jigsawDrawable = activity.resources.getDrawable(R.mipmap.ic_palace_1, null)
        jigsawDrawable.setBounds(0, 0, jigsawDrawable.minimumWidth, jigsawDrawable.minimumHeight)
        (activity.findViewById<View>(R.id.home_camera_image_jigsaw) as TextView).setCompoundDrawables(null, jigsawDrawable, null, null)
        (activity.findViewById<View>(R.id.home_camera_image_continuous) as TextView).visibility = View.VISIBLE
        (activity.findViewById<View>(R.id.home_camera_image_palaces) as TextView).visibility = View.GONE
        (activity.findViewById<View>(R.id.home_camera_jigsaw_return) as ImageView).visibility = View.GONE
        (activity.findViewById<View>(R.id.ll_shuiyin) as LinearLayout).visibility = View.VISIBLE
        (activity.findViewById<View>(R.id.ll_weizhi) as LinearLayout).visibility = View.VISIBLE
        (activity.findViewById<View>(R.id.home_camera_mark) as FrameLayout).visibility = View.VISIBLE
        // This is called after frameStyle and isJigsawMode are updated, so the rebuilt frame sees
        // the new values.
        activity.resetPreviewFrame()
    }
}
