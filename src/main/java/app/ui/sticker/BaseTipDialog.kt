/*
 * Dialog base whose onCreate drops the title, inflates getLayoutId, clears the window background
 * and sets the width from getWidthRatio before setupViews binds the views. onStart plays the enter
 * animator on the decor view. dismiss plays the exit animator first and closes the dialog only
 * when it ends, or at once when there is none.
 */
package app.ui.sticker

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/**
 * A centred tip dialog: subclasses give the layout, the share of the screen width it takes, the
 * optional enter and exit animations, and bind their views in setupViews.
 */
abstract class BaseTipDialog(context: Context) : Dialog(context) {

    val mContext: Context = context

    abstract fun getLayoutId(): Int
    abstract fun getWidthRatio(): Float
    abstract fun getEnterAnimator(): AnimatorSet?
    abstract fun getExitAnimator(): AnimatorSet?
    abstract fun setupViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(
            (mContext.resources.displayMetrics.widthPixels * getWidthRatio()).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setupViews()
    }

    override fun onStart() {
        super.onStart()
        getEnterAnimator()?.apply {
            setTarget(window?.decorView)
            start()
        }
    }

    override fun dismiss() {
        val exit = getExitAnimator() ?: return super.dismiss()
        exit.setTarget(window?.decorView)
        exit.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                super@BaseTipDialog.dismiss()
            }
        })
        exit.start()
    }
}
