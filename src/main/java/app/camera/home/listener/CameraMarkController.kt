package app.camera.home.listener

import android.widget.FrameLayout
import app.permission.support.runOnActivity
import app.ui.sticker.StickerPickerDialog.OnStickerActionListener
import com.talvitra.camera.watermark.R
import com.camera.app.activity.KDHJSFKNRO
import com.mvnmgfe.flsejklrg.KDHJSFKNSL

class CameraMarkController(
    val activity: KDHJSFKNRO
) : OnStickerActionListener {
    override fun onSelect(mode: KDHJSFKNSL) {
        runOnActivity(activity) {
            // Assign before refreshing so refreshWatermark sees the selected mode.
            activity.watermark = mode
            activity.refreshWatermark()
            activity.stickerDialog?.dismiss()
        }
    }

    /**
     * Clears the watermark and empties its container view.
     */
    override fun onDismiss() {
        activity.watermark = null
        activity.findViewById<FrameLayout>(R.id.home_camera_mark).removeAllViews()
    }
}
