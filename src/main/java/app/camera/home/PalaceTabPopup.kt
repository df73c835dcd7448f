/*
 * Opens the activity's option popup anchored to the palaces tab view, then updates the six
 * options' checked states from frameStyle. Both steps do nothing when optionPopup is null. The
 * check step runs on every perform, whether or not the popup was just opened, so the checked
 * option follows the current frameStyle even when the popup was already open. The when has no else
 * branch, so a frameStyle outside 1..6 leaves every option as it was.
 */
package app.camera.home

import android.widget.TextView
import app.common.action.Actions
import com.camera.app.activity.ComicCameraActivity
import com.talvitra.camera.watermark.R

/**
 * Shows the palace option popup over its tab and checks the option matching frameStyle.
 */
class PalaceTabPopup(private val activity: ComicCameraActivity) : Actions.Action {
    override fun perform() {
        activity.optionPopup?.let {
            val tvItem = activity.findViewById<TextView>(R.id.home_camera_image_palaces)
            // A popup that is already showing is left as it is and is not shown a second time.
            if (!it.isShowing) {
                // The offsets move the popup 10 pixels left and lift it by the tab's height plus
                // 10, so it opens over the tab rather than below it. For example, a 40-pixel-high
                // tab gives a y offset of -50.
                it.showAsDropDown(tvItem,-10,-tvItem.height-10)
            }
        }

        // The popup is read again here rather than reusing the first block, and this step runs
        // whether or not the popup was just shown.
        activity.optionPopup?.let {
            // Each branch writes all six options so that only the matching one ends up checked.
            // For example, frameStyle 3 checks option3 and clears options 1, 2, 4, 5 and 6.
            when (activity.frameStyle) {
                1 -> {
                    // Options are nullable, and any option that is null is skipped silently while
                    // the others are still set.
                    it.option1?.isChecked = true
                    it.option2?.isChecked = false
                    it.option3?.isChecked = false
                    it.option4?.isChecked = false
                    it.option5?.isChecked = false
                    it.option6?.isChecked = false
                }
                2 -> {
                    it.option1?.isChecked = false
                    it.option2?.isChecked = true
                    it.option3?.isChecked = false
                    it.option4?.isChecked = false
                    it.option5?.isChecked = false
                    it.option6?.isChecked = false
                }
                3 -> {
                    it.option1?.isChecked = false
                    it.option2?.isChecked = false
                    it.option3?.isChecked = true
                    it.option4?.isChecked = false
                    it.option5?.isChecked = false
                    it.option6?.isChecked = false
                }
                4 -> {
                    it.option1?.isChecked = false
                    it.option2?.isChecked = false
                    it.option3?.isChecked = false
                    it.option4?.isChecked = true
                    it.option5?.isChecked = false
                    it.option6?.isChecked = false
                }
                5 -> {
                    it.option1?.isChecked = false
                    it.option2?.isChecked = false
                    it.option3?.isChecked = false
                    it.option4?.isChecked = false
                    it.option5?.isChecked = true
                    it.option6?.isChecked = false
                }
                6 -> {
                    it.option1?.isChecked = false
                    it.option2?.isChecked = false
                    it.option3?.isChecked = false
                    it.option4?.isChecked = false
                    it.option5?.isChecked = false
                    it.option6?.isChecked = true
                }
            }
        }
    }
}
