/*
 * Applies sticker picker results to the camera screen: a chosen watermark mode is stored on the
 * activity, redrawn and the picker closed, all inside runOnActivity.
 */
package app.camera.home.listener

import android.widget.FrameLayout
import app.permission.runOnActivity
import app.ui.sticker.StickerPickerDialog.OnStickerActionListener
import com.talvitra.camera.watermark.R
import com.camera.app.activity.ComicCameraActivity
import com.mvnmgfe.flsejklrg.WatermarkMode

class CameraMarkController(
    val activity: ComicCameraActivity
) : OnStickerActionListener {
    override fun onSelect(mode: WatermarkMode) {
        activity.runOnActivity {
            activity.watermark = mode
            activity.refreshWatermark()
            activity.stickerPicker?.dismiss()
        }
    }

    override fun onDismiss() {
        activity.watermark = null
        // Nulling the field alone would leave the old mark drawn, so the mark container is emptied
        // too.
        activity.findViewById<FrameLayout>(R.id.home_camera_mark).removeAllViews()
    }
}
