/*
 * Builds a confirm dialog from a title, body text and an optional confirm label, and wires its
 * cancel and confirm buttons to listeners that fire just before the dialog closes. Callers set
 * cancelListener directly or pass a ConfirmListener through setConfirmListener. Both are read only
 * when a button is tapped, so either may be set at any time before the tap.
 */
package app.camera.comic

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.permission.requireViewGroup
import app.ui.sticker.BaseTipDialog
import com.talvitra.camera.watermark.R

class ConfirmDialog(
    private val context: Context,
    private val title: String,
    private val content: String,
    private var showCancel: Boolean = true,
    private var confirmText: String? = null
) : BaseTipDialog(context) {

    var cancelListener: CancelListener? = null
    private var confirmListener: ConfirmListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_confirm

    /**
     * The context must be an Activity, or the cast at the end of this method throws
     * ClassCastException.
     */
    override fun setupViews() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            cancelListener?.onCancel()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            confirmListener?.onConfirm()
            dismiss()
        }

        // An empty title removes the title view from the layout instead of leaving a blank line.
        if (title.isEmpty()) {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_title).text = title
        }

        findViewById<TextView>(R.id.tv_content).text = content

        if (!showCancel) {
            findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        }

        // A null confirmText keeps the confirm label that the layout already has.
        confirmText?.let {
            findViewById<TextView>(R.id.tv_confirm).text = it
        }

        (context as Activity).requireViewGroup(findViewById<FrameLayout>(R.id.fl_a_container))
    }

    override fun getWidthRatio(): Float = 0.8f
    override fun getEnterAnimator(): AnimatorSet? = null
    override fun getExitAnimator(): AnimatorSet? = null

    fun setConfirmListener(onClickListen: ConfirmListener) {
        this.confirmListener = onClickListen
    }

    fun interface CancelListener {
        fun onCancel()
    }

    fun interface ConfirmListener {
        fun onConfirm()
    }
}
