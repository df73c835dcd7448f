/*
 * Closes the PhotoTranslateActivity when the user confirms a ConfirmDialog.
 */
package app.camera.comic

import com.camera.translate.ui.PhotoTranslateActivity

class ActivityFinisher(private val activity: PhotoTranslateActivity) :
    ConfirmDialog.ConfirmListener {
    override fun onConfirm() {
        activity.finish()
    }
}
