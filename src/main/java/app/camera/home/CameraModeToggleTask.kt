/*
 * Flips the camera screen between jigsaw mode and normal mode on each call, after the same CAMERA
 * permission check as the capture action. Both directions first reset continuous shooting to a
 * single shot, as ContinuousModeTask does. They then set frameStyle, swap the jigsaw icon, and
 * show or hide the palaces, return, continuous, ll_shuiyin, ll_weizhi and mark views.
 * resetPreviewFrame runs last, after frameStyle holds its new value.
 */
package app.camera.home

import android.Manifest
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.common.action.Actions
import app.permission.runWithActivity
import app.request.core.PermissionHolder
import com.camera.app.activity.ComicCameraActivity
import com.talvitra.camera.watermark.R

class CameraModeToggleTask(private val activity: ComicCameraActivity) : Actions.Action {

    override fun perform() {
        // All the work happens inside the runWithActivity block, so return@runWithActivity leaves
        // only that block and perform then simply ends.
        activity.runWithActivity {
            if (!PermissionHolder(activity)
                    .isGranted(Manifest.permission.CAMERA)
            ) {
                activity.requestCameraPermission(0)
                return@runWithActivity
            }
            // The flag is flipped before the branch below, so the if tests the new mode: a false
            // value becomes true and takes the jigsaw branch.
            activity.isJigsawMode = !activity.isJigsawMode
            // With the count reset to 1, a later capture tap takes the single-shot path in
            // CameraCaptureTask instead of starting the countdown.
            activity.continuousCount = 1
            val continuousIcon =
                activity.resources.getDrawable(R.mipmap.ic_continuous_1, null)
            // setCompoundDrawables draws each drawable with its existing bounds, so every icon
            // here first gets bounds from its minimum size. Without this the icon would have empty
            // bounds and show nothing.
            continuousIcon.setBounds(
                0,
                0,
                continuousIcon.minimumWidth,
                continuousIcon.minimumHeight
            )
            activity.findViewById<TextView>(R.id.home_camera_image_continuous)
                .setCompoundDrawables(null, continuousIcon, null, null)
            activity.findViewById<LinearLayout>(R.id.home_camera_tip_continuous).visibility =
                View.GONE
            activity.findViewById<TextView>(R.id.home_camera_tip_continuous_model).text =
                ""
            // Entering jigsaw mode: frameStyle 1, continuous button hidden, palaces and return
            // buttons shown, and the ll_shuiyin, ll_weizhi and mark views hidden.
            if (activity.isJigsawMode) {
                activity.frameStyle = 1
                val jigsawIcon =
                    activity.resources.getDrawable(R.mipmap.ic_jigsaw_on, null)
                jigsawIcon.setBounds(
                    0,
                    0,
                    jigsawIcon.minimumWidth,
                    jigsawIcon.minimumHeight
                )
                activity.findViewById<TextView>(R.id.home_camera_image_jigsaw)
                    .setCompoundDrawables(null, jigsawIcon, null, null)
                activity.findViewById<TextView>(R.id.home_camera_image_continuous).visibility =
                    View.GONE
                val palaceIcon = activity.resources.getDrawable(
                    R.mipmap.ic_palace_1,
                    null
                )
                palaceIcon.setBounds(
                    0,
                    0,
                    palaceIcon.minimumWidth,
                    palaceIcon.minimumHeight
                )
                activity.findViewById<TextView>(R.id.home_camera_image_palaces)
                    .setCompoundDrawables(null, palaceIcon, null, null)
                activity.findViewById<TextView>(R.id.home_camera_image_palaces).visibility =
                    View.VISIBLE
                activity.findViewById<ImageView>(R.id.home_camera_jigsaw_return).visibility =
                    View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.GONE
                activity.findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.GONE
            } else {
                // Leaving jigsaw mode: frameStyle 0, and every visibility set in the other branch
                // is reversed.
                activity.frameStyle = 0
                // In normal mode the jigsaw button shows the ic_palace_1 drawable, the same one
                // the palaces button gets when jigsaw mode is on.
                val jigsawIcon =
                    activity.resources.getDrawable(R.mipmap.ic_palace_1, null)
                jigsawIcon.setBounds(
                    0,
                    0,
                    jigsawIcon.minimumWidth,
                    jigsawIcon.minimumHeight
                )
                activity.findViewById<TextView>(R.id.home_camera_image_jigsaw)
                    .setCompoundDrawables(null, jigsawIcon, null, null)
                activity.findViewById<TextView>(R.id.home_camera_image_continuous).visibility =
                    View.VISIBLE
                activity.findViewById<TextView>(R.id.home_camera_image_palaces).visibility =
                    View.GONE
                activity.findViewById<ImageView>(R.id.home_camera_jigsaw_return).visibility =
                    View.GONE
                activity.findViewById<LinearLayout>(R.id.ll_shuiyin).visibility = View.VISIBLE
                activity.findViewById<LinearLayout>(R.id.ll_weizhi).visibility = View.VISIBLE
                activity.findViewById<FrameLayout>(R.id.home_camera_mark).visibility = View.VISIBLE
            }
            // This runs after both branches, so the preview is rebuilt with the frameStyle that
            // was just set.
            activity.resetPreviewFrame()
        }
    }
}
