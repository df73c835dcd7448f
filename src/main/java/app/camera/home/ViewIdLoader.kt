package app.camera.home

import android.view.View
import android.widget.LinearLayout
import com.talvitra.camera.watermark.R
import com.camera.app.activity.KDHJSFKNRO

// Binds the layout for the activity's current step: the root layout, or one of the overlay's rows.
class ViewIdLoader(private val activity: KDHJSFKNRO) : () -> Unit {

    /**
     * Steps 1 to 6 read rows from overlayView, so the overlay must be inflated first; the !!
     * throws if it is null or lacks the row. Any other step binds nothing.
     */
    override fun invoke() {
        when (activity.layoutStep) {
            0 -> {
                // Step 0 binds the activity's root layout, which needs no overlay.
                val rootView = activity.findViewById<View>(R.id.mainLayout)
                activity.bindLayout(rootView)
            }
            1 -> {
                val focusView = activity.overlayView?.findViewById<LinearLayout>(R.id.focus_layout)
                activity.bindLayout(focusView!!)
            }
            2 -> {
                val whiteView = activity.overlayView?.findViewById<LinearLayout>(R.id.white_layout)
                activity.bindLayout(whiteView!!)
            }
            3 -> {
                val gridView = activity.overlayView?.findViewById<LinearLayout>(R.id.grid_layout)
                activity.bindLayout(gridView!!)
            }
            4 -> {
                val idPhotoView = activity.overlayView?.findViewById<LinearLayout>(R.id.id_photo_layout)
                activity.bindLayout(idPhotoView!!)
            }
            5 -> {
                val countdownView = activity.overlayView?.findViewById<LinearLayout>(R.id.countdown_layout)
                activity.bindLayout(countdownView!!)
            }
            6 -> {
                val continuousView = activity.overlayView?.findViewById<LinearLayout>(R.id.continuous_layout)
                activity.bindLayout(continuousView!!)
            }
            else -> {
            }
        }
    }
}
