/*
 * Receives the result of a CameraX still capture and turns it into the next step of a multi-slot
 * photo collage on ComicCameraActivity. onImageSaved stores the saved image's URI on the activity,
 * then moves to the UI thread and calls applyCaptureState. That method reads frameStyle and
 * stepIndex from the activity to pick the collage slot that gets the photo. Beyond outputFile the
 * callback keeps no state of its own: savedImageUri, stepIndex, backPressAction,
 * previewLayoutParams, previewSize and the views are all read and written on the activity. In the
 * multi-slot modes stepIndex should be 0 at the start of a collage; each successful save advances
 * it by one slot, and the last slot wraps it back to 0 and switches the screen to review.
 */
package app.camera.home

import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.talvitra.camera.watermark.R
import com.camera.app.activity.ComicCameraActivity
import kotlinx.android.synthetic.main.activity_home_camera.*

import java.io.File

import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageCapture

/**
 * One instance handles one capture. activity is the screen whose fields and views are changed, and
 * outputFile is only read when CameraX reports no savedUri for the saved image.
 */
class HomeCameraCallback(
    val activity: ComicCameraActivity,
    val outputFile: File,
) : ImageCapture.OnImageSavedCallback {
    /**
     * Runs once per successful save. The URI is written before the UI work is posted, so
     * applyCaptureState reads the photo just taken rather than the previous one.
     */
    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
        // Uri.fromFile never returns null, so savedImageUri is non-null after this line whichever
        // side of the elvis is taken.
        activity.savedImageUri = outputFileResults.savedUri ?: Uri.fromFile(outputFile)
        // CameraX calls this on the executor handed to takePicture, which need not be the main
        // thread. View visibility, Glide targets and layout params must be touched on the UI
        // thread, so the work is posted there. If this already runs on the main thread,
        // runOnUiThread runs the block at once.
        activity.runOnUiThread { applyCaptureState(activity) }
    }

    /**
     * On failure the error is only printed. savedImageUri, backPressAction, stepIndex and all views
     * keep their current values, so the user can shoot the same slot again.
     */
    override fun onError(exception: ImageCaptureException) {
        exception.printStackTrace()
    }

    /**
     * Kept in a companion object so it holds no reference to the callback; everything it needs is
     * passed in through the activity.
     */
    private companion object {
        // Shows the captured image in the slot of the current layout mode and moves the preview to the next slot.
        fun applyCaptureState(activity: ComicCameraActivity) {
            // This is hidden for every frameStyle, including values with no branch below.
            activity.home_camera_left_all.visibility = View.GONE
            // Each branch fills one slot, chosen by activity.stepIndex. It then places the preview
            // over the next free slot by setting width, height, gravity and topMargin on
            // previewLayoutParams. On the last slot, stepIndex goes back to 0 and the screen
            // switches to review: the preview and shooting controls are hidden and upload is
            // shown. A frameStyle or stepIndex with no matching branch loads no image. Sizes come
            // from previewSize, the size resetPreviewFrame laid the frame out with.
            when (activity.frameStyle) {
                // Single-shot mode: the photo goes straight into home_camera_image_show, not into
                // overlayView. stepIndex is neither read nor changed here, so every capture in
                // this mode goes to review at once.
                0 -> {
                    // Set to 1 here and to 3 in every multi-slot branch below.
                    activity.backPressAction = 1
                    // Glide.with(activity) binds the load to the activity's lifecycle, so the
                    // request is cleared if the activity is destroyed before the image arrives.
                    Glide.with(activity)
                        .load(activity.savedImageUri)
                        .into(activity.home_camera_image_show)
                    activity.home_camera_image_back.visibility = View.GONE
                    activity.home_camera_image_proportion.visibility = View.GONE
                    activity.home_camera_image_switch.visibility = View.GONE
                    activity.home_camera_image_take_picture.visibility = View.GONE
                    activity.ll_shuiyin.visibility = View.GONE
                    activity.ll_weizhi.visibility = View.GONE
                    activity.home_camera_previewView.visibility = View.GONE
                    // These three are the review controls shown after the single shot; the preview
                    // is hidden just above.
                    activity.home_camera_complete_all.visibility = View.VISIBLE
                    activity.home_camera_image_return.visibility = View.VISIBLE
                    activity.home_camera_image_upload.visibility = View.VISIBLE
                }
                // Two stacked rows, each full width and half height. With previewSize 1080x1920
                // both slots are 1080x960, and the top row is shot first, then the bottom.
                1 -> {
                    activity.backPressAction = 3
                    // Width and height are set on every shot, including the last, so after the
                    // wrap the preview keeps slot size and only its position is reset.
                    activity.previewLayoutParams?.width = activity.previewSize.width
                    activity.previewLayoutParams?.height = activity.previewSize.height / 2
                    activity.home_camera_complete_all.visibility = View.VISIBLE
                    activity.home_camera_image_return.visibility = View.VISIBLE
                    // stepIndex 0 means the photo just taken belongs in the top row.
                    if (activity.stepIndex == 0) {
                        activity.stepIndex = 1
                        // Pushes the preview down by one row. With a height of 1920 the margin is
                        // 960, so the preview now covers the bottom row. Gravity is not changed
                        // here.
                        activity.previewLayoutParams?.topMargin = activity.previewSize.height / 2
                        // findViewById is read from overlayView. If overlayView is null or lacks
                        // this id, the cast to ImageView throws instead of skipping the load. The
                        // same holds for every slot lookup below.
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_two_one) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.VISIBLE
                        activity.home_camera_image_upload.visibility = View.GONE
                    } else if (activity.stepIndex == 1) {
                        // Second and last photo: stepIndex wraps to 0, so a new round starts at
                        // the top row.
                        activity.stepIndex = 0
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_two_two) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.GONE
                        activity.home_camera_image_take_picture.visibility = View.GONE
                        activity.ll_shuiyin.visibility = View.GONE
                        activity.ll_weizhi.visibility = View.GONE
                        activity.home_camera_mark.visibility = View.GONE
                        activity.home_camera_previewView.visibility = View.GONE
                        activity.home_camera_image_upload.visibility = View.VISIBLE
                        // Returns the preview to the first slot, the top row, ready for the next
                        // round.
                        activity.previewLayoutParams?.gravity = Gravity.TOP
                        activity.previewLayoutParams?.topMargin = 0
                    }
                }
                // Two-by-two grid of half-width, half-height slots, filled top-left, top-right,
                // bottom-left, bottom-right. With previewSize 1080x1440 each slot is 540x720.
                2 -> {
                    activity.backPressAction = 3
                    activity.previewLayoutParams?.width = activity.previewSize.width / 2
                    activity.previewLayoutParams?.height = activity.previewSize.height / 2
                    activity.home_camera_complete_all.visibility = View.VISIBLE
                    activity.home_camera_image_return.visibility = View.VISIBLE
                    if (activity.stepIndex == 0) {
                        activity.stepIndex = 1
                        // Gravity.TOP or Gravity.END combines two bit flags. topMargin is left as
                        // it was, so the preview moves to the top-right slot.
                        activity.previewLayoutParams?.gravity = Gravity.TOP or Gravity.END
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_four_one) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.VISIBLE
                        activity.home_camera_image_upload.visibility = View.GONE
                    } else if (activity.stepIndex == 1) {
                        activity.stepIndex = 2
                        // With a height of 1440 this margin is 720, the bottom row. Gravity START
                        // alone replaces the earlier END flag, so the preview lands bottom-left.
                        activity.previewLayoutParams?.topMargin = activity.previewSize.height / 2
                        activity.previewLayoutParams?.gravity = Gravity.START
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_four_two) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.VISIBLE
                        activity.home_camera_image_upload.visibility = View.GONE
                    } else if (activity.stepIndex == 2) {
                        activity.stepIndex = 3
                        // Same margin as the previous step; only the horizontal gravity changes,
                        // which moves the preview from bottom-left to bottom-right.
                        activity.previewLayoutParams?.topMargin = activity.previewSize.height / 2
                        activity.previewLayoutParams?.gravity = Gravity.END
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_four_three) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.VISIBLE
                        activity.home_camera_image_upload.visibility = View.GONE
                    } else if (activity.stepIndex == 3) {
                        // The fourth photo fills the bottom-right slot and ends the round.
                        activity.stepIndex = 0
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_four_four) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.GONE
                        activity.home_camera_image_take_picture.visibility = View.GONE
                        activity.ll_shuiyin.visibility = View.GONE
                        activity.ll_weizhi.visibility = View.GONE
                        activity.home_camera_mark.visibility = View.GONE
                        activity.home_camera_previewView.visibility = View.GONE
                        activity.home_camera_image_upload.visibility = View.VISIBLE
                        // Back to the top-left slot with no margin.
                        activity.previewLayoutParams?.gravity = Gravity.TOP or Gravity.START
                        activity.previewLayoutParams?.topMargin = 0
                    }
                }
                // Two side-by-side columns, each half width and full height. With 1080x1440 each
                // column is 540x1440, and the left column is shot first.
                3 -> {
                    activity.backPressAction = 3
                    activity.previewLayoutParams?.width = activity.previewSize.width / 2
                    activity.previewLayoutParams?.height = activity.previewSize.height
                    activity.home_camera_complete_all.visibility = View.VISIBLE
                    activity.home_camera_image_return.visibility = View.VISIBLE
                    if (activity.stepIndex == 0) {
                        activity.stepIndex = 1
                        // After the left photo the preview moves to the right column. topMargin is
                        // not touched, since the columns span the full height.
                        activity.previewLayoutParams?.gravity = Gravity.END
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_longTwo_one) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.VISIBLE
                        activity.home_camera_image_upload.visibility = View.GONE
                    } else if (activity.stepIndex == 1) {
                        // The second and last photo fills the right column and wraps stepIndex to
                        // 0.
                        activity.stepIndex = 0
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_longTwo_two) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.GONE
                        activity.home_camera_image_take_picture.visibility = View.GONE
                        activity.ll_shuiyin.visibility = View.GONE
                        activity.ll_weizhi.visibility = View.GONE
                        activity.home_camera_mark.visibility = View.GONE
                        activity.home_camera_previewView.visibility = View.GONE
                        activity.home_camera_image_upload.visibility = View.VISIBLE
                        // Moves the preview back to the left column for the next round.
                        activity.previewLayoutParams?.gravity = Gravity.START
                        activity.previewLayoutParams?.topMargin = 0
                    }
                }
                // Three stacked rows, each full width and a third of the height. With previewSize
                // 1080x1920 each row is 1080x640.
                4 -> {
                    activity.backPressAction = 3
                    activity.previewLayoutParams?.width = activity.previewSize.width
                    // Integer division rounds down, so a height of 1000 gives rows of 333.
                    activity.previewLayoutParams?.height = activity.previewSize.height / 3
                    activity.home_camera_complete_all.visibility = View.VISIBLE
                    activity.home_camera_image_return.visibility = View.VISIBLE
                    if (activity.stepIndex == 0) {
                        activity.stepIndex = 1
                        // With a height of 1920 the margin is 640, the top of the middle row.
                        activity.previewLayoutParams?.topMargin = activity.previewSize.height / 3
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_threethree_one) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.VISIBLE
                        activity.home_camera_image_upload.visibility = View.GONE
                    } else if (activity.stepIndex == 1) {
                        activity.stepIndex = 2
                        // Division happens before multiplication. A height of 1920 gives 640 * 2 =
                        // 1280, while 1000 gives 333 * 2 = 666, so the margin stays a whole number
                        // of row heights.
                        activity.previewLayoutParams?.topMargin = activity.previewSize.height / 3 * 2
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_threethree_two) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.VISIBLE
                        activity.home_camera_image_upload.visibility = View.GONE
                        // The rows span the full width, so only the margin places the preview;
                        // gravity is set to START here and to TOP on the wrap.
                        activity.previewLayoutParams?.gravity = Gravity.START
                    } else if (activity.stepIndex == 2) {
                        // The third photo fills the bottom row and ends the round.
                        activity.stepIndex = 0
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_threethree_there) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.GONE
                        activity.home_camera_image_take_picture.visibility = View.GONE
                        activity.ll_shuiyin.visibility = View.GONE
                        activity.ll_weizhi.visibility = View.GONE
                        activity.home_camera_mark.visibility = View.GONE
                        activity.home_camera_previewView.visibility = View.GONE
                        activity.home_camera_image_upload.visibility = View.VISIBLE
                        // TOP with a zero margin puts the preview back over the top row.
                        activity.previewLayoutParams?.gravity = Gravity.TOP
                        activity.previewLayoutParams?.topMargin = 0
                    }
                }
                // Three slots: the first is the full-width top half, then two half-width quarters
                // below it. The first slot differs in size from the others, so width and height
                // are set inside each step rather than once at the top of the branch.
                5 -> {
                    activity.backPressAction = 3
                    activity.home_camera_complete_all.visibility = View.VISIBLE
                    activity.home_camera_image_return.visibility = View.VISIBLE
                    if (activity.stepIndex == 0) {
                        // This is the size of the quarters; with 1080x1440 that is 540x720.
                        activity.previewLayoutParams?.width = activity.previewSize.width / 2
                        activity.previewLayoutParams?.height = activity.previewSize.height / 2
                        // Hands the params object to the preview view before gravity and topMargin
                        // are changed on it in the lines below.
                        activity.home_camera_previewView.layoutParams = activity.previewLayoutParams
                        activity.stepIndex = 1
                        activity.previewLayoutParams?.gravity = Gravity.START
                        // With a height of 1440 the margin is 720, which places the preview
                        // bottom-left, under the full-width first photo.
                        activity.previewLayoutParams?.topMargin = activity.previewSize.height / 2
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_twotwo_one) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.VISIBLE
                        activity.home_camera_image_upload.visibility = View.GONE
                    } else if (activity.stepIndex == 1) {
                        activity.previewLayoutParams?.width = activity.previewSize.width / 2
                        activity.previewLayoutParams?.height = activity.previewSize.height / 2
                        activity.home_camera_previewView.layoutParams = activity.previewLayoutParams
                        activity.stepIndex = 2
                        // Same margin as the previous step; END moves the preview to bottom-right.
                        activity.previewLayoutParams?.gravity = Gravity.END
                        activity.previewLayoutParams?.topMargin = activity.previewSize.height / 2
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_twotwo_two) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.VISIBLE
                        activity.home_camera_image_upload.visibility = View.GONE
                    } else if (activity.stepIndex == 2) {
                        // The third photo fills the bottom-right quarter and ends the round.
                        activity.stepIndex = 0
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_twotwo_there) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.GONE
                        activity.home_camera_image_take_picture.visibility = View.GONE
                        activity.ll_shuiyin.visibility = View.GONE
                        activity.ll_weizhi.visibility = View.GONE
                        activity.home_camera_mark.visibility = View.GONE
                        activity.home_camera_previewView.visibility = View.GONE
                        activity.home_camera_image_upload.visibility = View.VISIBLE
                        activity.previewLayoutParams?.gravity = Gravity.TOP
                        activity.previewLayoutParams?.topMargin = 0
                        // The last shot left the preview at quarter size, so this restores the
                        // full-width, half-height size of the first slot; the params are then set
                        // on the view again.
                        activity.previewLayoutParams?.width = activity.previewSize.width
                        activity.previewLayoutParams?.height = activity.previewSize.height / 2
                        activity.home_camera_previewView.layoutParams = activity.previewLayoutParams
                    }
                }
                // Two columns by three rows. Each slot is half width and a third of the height,
                // which is 540x480 for 1080x1440, and the slots fill left to right, top to bottom.
                6 -> {
                    activity.backPressAction = 3
                    // The same integer division as in the three-row mode applies to the height, so
                    // row heights round down.
                    activity.previewLayoutParams?.width = activity.previewSize.width / 2
                    activity.previewLayoutParams?.height = activity.previewSize.height / 3
                    activity.home_camera_complete_all.visibility = View.VISIBLE
                    activity.home_camera_image_return.visibility = View.VISIBLE
                    if (activity.stepIndex == 0) {
                        activity.stepIndex = 1
                        // The first photo is top-left; the preview moves to top-right, with
                        // topMargin left as it was.
                        activity.previewLayoutParams?.gravity = Gravity.TOP or Gravity.END
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_one) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.VISIBLE
                        activity.home_camera_image_upload.visibility = View.GONE
                    } else if (activity.stepIndex == 1) {
                        activity.stepIndex = 2
                        // With a height of 1440 the margin is 480, the middle row. START drops the
                        // END flag, so the preview sits middle-left.
                        activity.previewLayoutParams?.topMargin = activity.previewSize.height / 3
                        activity.previewLayoutParams?.gravity = Gravity.START
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_two) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.VISIBLE
                        activity.home_camera_image_upload.visibility = View.GONE
                    } else if (activity.stepIndex == 2) {
                        activity.stepIndex = 3
                        // The margin is unchanged from the previous step; END moves the preview to
                        // middle-right.
                        activity.previewLayoutParams?.topMargin = activity.previewSize.height / 3
                        activity.previewLayoutParams?.gravity = Gravity.END
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_three) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.VISIBLE
                        activity.home_camera_image_upload.visibility = View.GONE
                    } else if (activity.stepIndex == 3) {
                        activity.stepIndex = 4
                        // The bottom row starts at 480 * 2 = 960 for a height of 1440; START puts
                        // the preview bottom-left.
                        activity.previewLayoutParams?.topMargin = activity.previewSize.height / 3 * 2
                        activity.previewLayoutParams?.gravity = Gravity.START
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_four) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.VISIBLE
                        activity.home_camera_image_upload.visibility = View.GONE
                    } else if (activity.stepIndex == 4) {
                        // Still the bottom row; END moves the preview to the last slot,
                        // bottom-right.
                        activity.stepIndex = 5
                        activity.previewLayoutParams?.topMargin = activity.previewSize.height / 3 * 2
                        activity.previewLayoutParams?.gravity = Gravity.END
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_five) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.VISIBLE
                        activity.home_camera_image_upload.visibility = View.GONE
                    } else if (activity.stepIndex == 5) {
                        // The sixth photo fills bottom-right, stepIndex wraps to 0 and the screen
                        // switches to review.
                        activity.stepIndex = 0
                        Glide.with(activity)
                            .load(activity.savedImageUri)
                            .into(activity.overlayView?.findViewById<ImageView>(R.id.home_camera_image_show_fourtwo_six) as ImageView)
                        activity.home_camera_image_back.visibility = View.GONE
                        activity.home_camera_image_proportion.visibility = View.GONE
                        activity.home_camera_image_switch.visibility = View.GONE
                        activity.home_camera_image_take_picture.visibility = View.GONE
                        activity.ll_shuiyin.visibility = View.GONE
                        activity.ll_weizhi.visibility = View.GONE
                        activity.home_camera_mark.visibility = View.GONE
                        activity.home_camera_previewView.visibility = View.GONE
                        activity.home_camera_image_upload.visibility = View.VISIBLE
                        // Top-left with no margin, the first slot of a new round.
                        activity.previewLayoutParams?.gravity = Gravity.TOP or Gravity.START
                        activity.previewLayoutParams?.topMargin = 0
                    }
                }
            }
        }
    }
}
