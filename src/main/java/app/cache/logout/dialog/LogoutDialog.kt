/*
 * Shows a logout confirmation whose button, title and body wording depend on type. Both body texts
 * go through Html.fromHtml, so a red font span highlights the irreversible part. The sure button
 * calls the optional callback and then dismisses, while cancel only dismisses.
 */
package app.cache.logout.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import app.permission.requireViewGroup
import app.ui.sticker.BaseTipDialog

class LogoutDialog(context: Context, val type: Int) : BaseTipDialog(context) {

    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * When this is null, confirming only closes the dialog.
     */
    var callback: OnConfirmListener? = null

    override fun getLayoutId(): Int {
        return com.talvitra.camera.watermark.R.layout.dialog_logout
    }

    /**
     * mContext must be an Activity, or the cast throws.
     */
    override fun setupViews() {
        (mContext as Activity).requireViewGroup(findViewById<FrameLayout>(com.talvitra.camera.watermark.R.id.fy_delete))
        // Only type 1 gets the final deletion wording; any other value, such as 0 or 2, gets the
        // warning wording.
        if (type == 1) {
            findViewById<TextView>(com.talvitra.camera.watermark.R.id.tv_sure).text = "确定"
            findViewById<TextView>(com.talvitra.camera.watermark.R.id.tv_title).text = "确认注销"
            findViewById<TextView>(com.talvitra.camera.watermark.R.id.tv_content).text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(com.talvitra.camera.watermark.R.id.tv_sure).text = "注销"
            findViewById<TextView>(com.talvitra.camera.watermark.R.id.tv_title).text = "注销提示"
            findViewById<TextView>(com.talvitra.camera.watermark.R.id.tv_content).text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }

        // The callback runs before dismiss, so it is called while the dialog is still showing.
        findViewById<TextView>(com.talvitra.camera.watermark.R.id.tv_sure).setOnClickListener {
            callback?.onConfirm()
            dismiss()
        }
        findViewById<TextView>(com.talvitra.camera.watermark.R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun getEnterAnimator(): AnimatorSet? = null

    override fun getExitAnimator(): AnimatorSet? = null
}
