/*
 * Wraps ComicCameraActivity.clearPreviewImages as a no-argument function, so it fits wherever a ()
 * -> Unit is expected.
 */
package app.camera.home.action

import com.camera.app.activity.ComicCameraActivity

/**
 * Invoked as a plain function and clears the activity's capture state.
 */
class ClearPreviewImagesAction(private val activity: ComicCameraActivity) : () -> Unit {
    override fun invoke() {
        activity.clearPreviewImages()
    }
}
