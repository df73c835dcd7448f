/*
 * Cycles the continuous-shot count stored on the host through 1, 5 and 10, and changes the screen
 * to match each step. Each call moves one step. It sets the new count, puts the matching icon on
 * the continuous-shot tab, and shows or clears the tip label. In the 5 and 10 modes it hides the
 * three watermark-related views, and it shows them again when the count returns to 1.
 */
package app.camera.home

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.talvitra.camera.watermark.R
import com.camera.app.activity.ComicCameraActivity

/**
 * Continuous-shot mode rotation: 1 -> 5 -> 10 -> 1.
 */
class ContinuousModeToggler(private val host: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        // The count is read once before any branch runs. A value other than 1, 5 or 10 matches no
        // branch, so the call changes nothing and the cycle cannot move on from that value.
        val continuousCount = host.continuousCount
        when (continuousCount) {
            1 -> {
                // Example: a count of 1 becomes 5 here. The next call takes it to 10, and the call
                // after that takes it back to 1.
                host.continuousCount = 5
                // Entering the 5 or 10 mode installs a new CountdownListener each time. The branch
                // for 10 back to 1 leaves the last listener in place.
                host.countdownTimer.listener =
                    CountdownListener(host)
                val drawable: Drawable =
                    host.getResources().getDrawable(R.mipmap.ic_continuous_5, null)
                // setCompoundDrawables draws the drawable within its own bounds, so without
                // setBounds the icon would be sized zero and not appear.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                val tvContinuous: TextView = host.findViewById(R.id.home_camera_image_continuous)
                tvContinuous.setCompoundDrawables(null, drawable, null, null)
                host.findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = View.VISIBLE
                val tvContinuousModel: TextView =
                    host.findViewById(R.id.home_camera_tip_continuous_model)
                tvContinuousModel.text = "5张连拍模式"
                // Hiding home_camera_mark also changes CameraMarkLoader: it asks for location only
                // while that frame is VISIBLE, so in these modes it shows the tip dialog instead.
                host.findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.GONE
                host.findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.GONE
                host.findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.GONE
            }

            5 -> {
                host.continuousCount = 10
                host.countdownTimer.listener =
                    CountdownListener(host)
                val drawable2: Drawable =
                    host.getResources().getDrawable(R.mipmap.ic_continuous_10, null)
                drawable2.setBounds(0, 0, drawable2.minimumWidth, drawable2.minimumHeight)
                val tvContinuous2: TextView = host.findViewById(R.id.home_camera_image_continuous)
                tvContinuous2.setCompoundDrawables(null, drawable2, null, null)
                host.findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = View.VISIBLE
                val tvContinuousModel2: TextView =
                    host.findViewById(R.id.home_camera_tip_continuous_model)
                tvContinuousModel2.text = "10张连拍模式"
                host.findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.GONE
                host.findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.GONE
                host.findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.GONE
            }

            10 -> {
                host.continuousCount = 1
                val drawable3: Drawable =
                    host.getResources().getDrawable(R.mipmap.ic_continuous_1, null)
                drawable3.setBounds(0, 0, drawable3.minimumWidth, drawable3.minimumHeight)
                val tvContinuous3: TextView = host.findViewById(R.id.home_camera_image_continuous)
                tvContinuous3.setCompoundDrawables(null, drawable3, null, null)
                // Going back to single-shot mode hides the tip row and empties its text, so no
                // stale mode label is left behind.
                host.findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility = View.GONE
                val tvContinuousModel3: TextView =
                    host.findViewById(R.id.home_camera_tip_continuous_model)
                tvContinuousModel3.text = ""
                // These views are set VISIBLE whether or not they were visible before continuous
                // mode began.
                host.findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.VISIBLE
                host.findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.VISIBLE
                host.findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.VISIBLE
            }
        }
    }
}
