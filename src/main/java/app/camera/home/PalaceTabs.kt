/*
 * Shows the host's sticker picker. The first call builds it with a CameraMarkController listener
 * and stores it on the host, and later calls reuse that stored instance.
 */
package app.camera.home

import app.camera.home.listener.CameraMarkController
import app.common.action.Actions
import app.permission.runWithActivity
import app.ui.sticker.StickerPickerDialog
import com.camera.app.activity.ComicCameraActivity

class PalaceTabs(private val host: ComicCameraActivity) : Actions.Action {
    override fun perform() {
        host.runWithActivity {
            // Create the picker once and wire its listener
            if (host.stickerPicker == null) {
                // host.watermark is handed over only here, when the picker is first built.
                host.stickerPicker = StickerPickerDialog(host, host.watermark)
                val picker = host.stickerPicker
                if (picker != null) {
                    picker.listener = CameraMarkController(host)
                }
            }
            host.stickerPicker?.show()
        }
    }
}
