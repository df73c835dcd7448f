/*
 * Base dialog fragment that takes the full width ratio, reports itself as not cancelable, leaves
 * view setup empty and returns no layout id, so subclasses must override these.
 */
package app.camera.comic

import android.os.Bundle
import android.view.View

open class TipDialogBase : BaseDialogFragment() {
    override fun getWidthRatio(): Float {
        return 1.0f
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return 0
    }
}
