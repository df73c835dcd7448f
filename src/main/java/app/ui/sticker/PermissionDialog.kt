/*
 * Shows a permission tip dialog whose message is chosen by permissionType. The quit button
 * notifies the optional listener and then dismisses, while the cancel button only dismisses.
 * During setup, the content container is handed to requireViewGroup on the host Activity.
 */
package app.ui.sticker

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.permission.requireViewGroup
import com.talvitra.camera.watermark.R

class PermissionDialog(context: Context, var permissionType: Int) : BaseTipDialog(context) {
    override fun getLayoutId(): Int = R.layout.dialog_build_location
    override fun getWidthRatio(): Float = 0.8f

    /**
     * Both animators are null, so this dialog supplies no enter or exit animation of its own.
     */
    override fun getEnterAnimator(): AnimatorSet? = null
    override fun getExitAnimator(): AnimatorSet? = null

    /**
     * Kept because setupViews casts it to Activity, so this dialog must be built with an Activity
     * context.
     */
    private var hostContext: Context = context

   var listener:ConfirmListener? = null
    /**
     * The listener runs before dismiss, so onConfirm is called while the dialog is still showing;
     * with no listener set, the button just closes it.
     */
    fun onQuitClick(view:View){
        listener?.onConfirm()
        dismiss()
    }

    fun onCancelClick(view:View){
        dismiss()
    }

    override fun setupViews() {
            val cacheFragmentContainerView = findViewById<FrameLayout>(R.id.fl_container)
            (hostContext as Activity).requireViewGroup(cacheFragmentContainerView)
        // 1: camera, 2 and 4: storage, 3: location
        when (permissionType) {
            // Any permissionType outside 1 to 4 matches no branch and leaves tv_content with its
            // layout text.
            1 -> {
                findViewById<TextView>(R.id.tv_content)?.text = "需要访问您的“相机权限”，才能拍摄图片和视频，请开启权限，方便您继续使用功能"
            }
            2 -> {
                findViewById<TextView>(R.id.tv_content)?.text = "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_content)?.text = "需要访问您的“定位权限”，基于您的位置信息提供打卡水印设置，请开启权限"
            }
            4 -> {
                findViewById<TextView>(R.id.tv_content)?.text = "需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限"
            }
        }
        // Both handlers take the clicked view only to match the click-listener signature.
        findViewById<TextView>(R.id.bt_quit).setOnClickListener(this::onQuitClick)
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener(this::onCancelClick)
    }

    interface ConfirmListener {
        fun onConfirm()
    }
}
