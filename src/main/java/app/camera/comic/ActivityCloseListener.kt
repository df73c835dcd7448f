/*
 * Confirmation callback that finishes the photo translate activity when the user confirms a
 * dialog.
 */
package app.camera.comic

import com.camera.translate.ui.PhotoTranslateActivity

class ActivityCloseListener(val activity: PhotoTranslateActivity) : ConfirmDialog.ConfirmListener {

    override fun onConfirm() {
        activity.finish()
    }
}
