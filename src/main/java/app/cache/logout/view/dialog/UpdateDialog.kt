/*
 * Update prompt built on BaseTipDialog: it inflates dialog_update at 80% of the screen width with
 * no animations, then setupViews fills the version line and changelog and wires the two buttons.
 * The update button opens downloadUrl in whatever app handles ACTION_VIEW and leaves the dialog
 * open.
 */
package app.cache.logout.view.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.ui.sticker.BaseTipDialog
import com.talvitra.camera.watermark.R

/**
 * Offers a newer version: its number, what changed, and a button that opens the download link.
 * A must-update dialog has no cancel and cannot be dismissed.
 */
class UpdateDialog(
    private val activity: Activity,
    private val version: String,
    private val body: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : BaseTipDialog(activity) {

    override fun getLayoutId(): Int = R.layout.dialog_update
    override fun getWidthRatio(): Float = 0.8f
    /**
     * Null animators make BaseTipDialog's dismiss close the dialog at once.
     */
    override fun getEnterAnimator(): AnimatorSet? = null
    override fun getExitAnimator(): AnimatorSet? = null

    override fun setupViews() {
        // With mustUpdate, back presses and outside taps cannot close the dialog, and the hidden
        // cancel button removes the only other way to close it.
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_version).text = "发现新版本 V$version"
        findViewById<TextView>(R.id.tv_content).text = body
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }
        val cancel = findViewById<TextView>(R.id.tv_cancel)
        cancel.visibility = if (mustUpdate) View.GONE else View.VISIBLE
        cancel.setOnClickListener { dismiss() }
    }
}
