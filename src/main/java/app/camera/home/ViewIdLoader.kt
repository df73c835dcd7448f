/*
 * Picks the view to pass to the activity's takePicture based on frameStyle. Style 0 uses the main
 * layout, styles 1 to 6 each use one named row inside the overlay view, and any other value does
 * nothing. As a () -> Unit, it can be handed over as a callback.
 */
package app.camera.home

import android.view.View
import android.widget.LinearLayout
import com.talvitra.camera.watermark.R
import com.camera.app.activity.ComicCameraActivity

// Binds the layout for the activity's current step: the root layout, or one of the overlay's rows.
class ViewIdLoader(private val activity: ComicCameraActivity) : () -> Unit {

    override fun invoke() {
        when (activity.frameStyle) {
            0 -> {
                val rootView = activity.findViewById<View>(R.id.mainLayout)
                activity.takePicture(rootView)
            }
            1 -> {
                // For styles 1 to 6, the !! throws a NullPointerException if overlayView is null
                // or lacks that row's id, so the overlay must be inflated before this runs.
                val focusView = activity.overlayView?.findViewById<LinearLayout>(R.id.focus_layout)
                activity.takePicture(focusView!!)
            }
            2 -> {
                val whiteView = activity.overlayView?.findViewById<LinearLayout>(R.id.white_layout)
                activity.takePicture(whiteView!!)
            }
            3 -> {
                val gridView = activity.overlayView?.findViewById<LinearLayout>(R.id.grid_layout)
                activity.takePicture(gridView!!)
            }
            4 -> {
                val idPhotoView = activity.overlayView?.findViewById<LinearLayout>(R.id.id_photo_layout)
                activity.takePicture(idPhotoView!!)
            }
            5 -> {
                val countdownView = activity.overlayView?.findViewById<LinearLayout>(R.id.countdown_layout)
                activity.takePicture(countdownView!!)
            }
            6 -> {
                val continuousView = activity.overlayView?.findViewById<LinearLayout>(R.id.continuous_layout)
                activity.takePicture(continuousView!!)
            }
            else -> {
            }
        }
    }
}
