/*
 * Shows an untitled consent dialog whose text holds two clickable links and whose buttons report
 * the user's choice to an AgreementListener. onCreate builds the window, the styled text and the
 * click handlers, and listener must be set before either button is tapped. Agreeing notifies the
 * listener and dismisses the dialog, while disagreeing only notifies.
 */
package app.privacy.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.common.text.RichTextBuilder
import com.talvitra.camera.watermark.R

class PrivacyDialog(context: Context) : Dialog(context) {

    @JvmField
    var listener: AgreementListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, since window features cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_privacy)
        // Together with the key handling below, this keeps outside taps from dismissing the dialog
        // without a choice.
        setCanceledOnTouchOutside(false)
        val window = window
        // The transparent window background and full-width layout leave the look to
        // dialog_privacy.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        Glide.with(context).load(R.mipmap.ic_privacy_agree).into(findViewById<ImageView>(R.id.iv_agree))

        val btnAgree: ImageView = findViewById(R.id.iv_agree)
        val tvAgreement: TextView = findViewById(R.id.tv_agreement)
        tvAgreement.highlightColor = Color.TRANSPARENT
        // Agreement text built segment by segment, with clickable policy and agreement links
        val builder = RichTextBuilder(tvAgreement)
        builder.commitSegment()
        builder.segmentStyle = 0
        builder.segmentText = "在您使用我们产品前，请仔细阅读"
        builder.commitSegment()
        builder.segmentStyle = 0
        builder.segmentText = "《隐私政策》"
        builder.segmentColor = Color.parseColor("#48C9E6")
        builder.applySpan(PrivacyPolicySpan(this))
        builder.commitSegment()
        builder.segmentStyle = 0
        builder.segmentText = "和"
        builder.commitSegment()
        builder.segmentStyle = 0
        builder.segmentText = "《用户服务协议》"
        builder.segmentColor = Color.parseColor("#48C9E6")
        // UserAgreementSpan, defined alongside, opens WebViewActivity from the dialog's context.
        builder.applySpan(UserAgreementSpan(this))
        builder.commitSegment()
        builder.segmentStyle = 0
        builder.segmentText = "全部条款。您同意隐私政策仅代表您已了解应用提供的功能。无须个人信息，即可使用基本功能服务。"
        builder.commitSegment()
        builder.textView?.setText(builder.builtText)
        builder.applied = true
        // Disagreeing only notifies the listener, so the dialog stays open for the listener to
        // handle.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { listener!!.onDisagree() }
        btnAgree.setOnClickListener {
            listener!!.onAgree()
            dismiss()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes every key press, and back finishes the owner activity, if one is
        // set, rather than just closing the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) ownerActivity?.finish()
        return true
    }

    interface AgreementListener {
        fun onAgree()
        fun onDisagree()
    }
}
