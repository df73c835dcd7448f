/*
 * Reads the platform status_bar_height dimen by name and adds it to the view's existing top
 * padding, so each call adds it again.
 */
package app.util.common

import android.app.Activity
import android.view.View

object StatusBarUtils {
    /** Pads the view's top by the status bar height, so a bar drawn under it stays clear. */
    fun setPaddingTop(activity: Activity, view: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // If the dimen cannot be found, id is 0 and the padding stays as it was.
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
