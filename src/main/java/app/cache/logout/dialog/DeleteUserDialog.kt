/*
 * Shows a dialog for withdrawing consent to the privacy policy and user agreement, with body text
 * built segment by segment from fixed sentences and the app_name string. Pressing the sure button
 * notifies the optional listener and then dismisses, while cancel only dismisses. The layout, the
 * 0.8 width ratio and the absent animators are handed to BaseTipDialog through overrides.
 */
package app.cache.logout.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import app.permission.requireViewGroup
import app.ui.sticker.BaseTipDialog
import com.common.text.RichTextBuilder
import com.talvitra.camera.watermark.R

class DeleteUserDialog(context: Context) : BaseTipDialog(context) {

    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * When this is null, confirming only closes the dialog.
     */
    var listener: OnConfirmListener? = null


    override fun getLayoutId(): Int {
        return R.layout.dialog_delete_user
    }

    /**
     * mContext must be an Activity, or the cast throws.
     */
    override fun setupViews() {
        (mContext as Activity).requireViewGroup(findViewById<FrameLayout>(com.talvitra.camera.watermark.R.id.fy_delete_user))
        // The listener runs before dismiss, so it is called while the dialog is still showing.
        findViewById<TextView>(com.talvitra.camera.watermark.R.id.tv_sure).setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(com.talvitra.camera.watermark.R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(com.talvitra.camera.watermark.R.id.tv_content).also {
            val builder = RichTextBuilder(it)
            // Each plain segment first flushes the pending one, then starts a new text span
            builder.commitSegment()
            builder.segmentStyle = 0
            builder.segmentText = "撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对"
            // The app_name string is added after each of the first three fixed sentences.
            builder.append(context.getString(R.string.app_name))
            builder.commitSegment()
            builder.segmentStyle = 0
            builder.segmentText = "隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为"
            builder.append(context.getString(R.string.app_name))
            builder.commitSegment()
            builder.segmentStyle = 0
            builder.segmentText = "服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供"
            builder.append(context.getString(R.string.app_name))
            builder.commitSegment()
            builder.segmentStyle = 0
            builder.segmentText = "的服务。确定撤销?"
            // Flush the last segment and show the result
            builder.commitSegment()
            // The built text is assigned only after the final commit, so the last sentence is
            // included, and the safe call skips this when no text view is held.
            builder.textView?.text = builder.builtText
            builder.applied = true
        }
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    /**
     * Returning null for both animators means no enter or exit animation is supplied.
     */
    override fun getEnterAnimator(): AnimatorSet? = null

    override fun getExitAnimator(): AnimatorSet? = null
}
