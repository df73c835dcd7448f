/*
 * Shows a plain tip dialog from its layout, using a width ratio of 0.8 passed to BaseTipDialog and
 * no enter or exit animation; the bt_cancle view dismisses it.
 */
package app.ui.sticker

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView

import com.talvitra.camera.watermark.R

import app.permission.requireViewGroup

class SimpleTipDialog(context: Activity) : BaseTipDialog(context)  {

    override fun getLayoutId(): Int = R.layout.dialog_tip_simple


    override fun getWidthRatio(): Float = 0.8f //所占父布局的比例

    override fun getEnterAnimator(): AnimatorSet? = null //入场动画

    override fun getExitAnimator(): AnimatorSet? = null //出场动画


    var activity: Activity?=null

    init {
        this.activity=context
    }
    @SuppressLint("SetTextI18n")
    override fun setupViews() {
        findViewById<TextView>(R.id.bt_cancle).setOnClickListener {
            dismiss()
        }

        // activity is set in init from the non-null constructor argument, so this block always
        // runs and passes fl_container to requireViewGroup.
        activity?.let {
            it.requireViewGroup(findViewById<FrameLayout>(R.id.fl_container))
        }
    }
}
