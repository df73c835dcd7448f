/*
 * Shows a popup of six checkable text options inflated from a layout and reports which one the
 * user taps. The constructor inflates the content and applies the window settings. It then wires
 * each option's click to dismiss the popup and call the listener with that option's number, from 1
 * to 6. The caller sets listener and shows the popup; if listener is null, a tap only dismisses
 * it.
 */
package app.ui.sticker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import com.talvitra.camera.watermark.R

class OptionPopupWindow(ctx:Context):PopupWindow(ctx){
    var popupView:View?=null

    var option1:CheckedTextView?=null
    var option2:CheckedTextView?=null
    var option3:CheckedTextView?=null
    var option4:CheckedTextView?=null
    var option5:CheckedTextView?=null
    var option6:CheckedTextView?=null

    var listener:OnOptionSelectedListener?=null

    init {
        val inflater = LayoutInflater.from(ctx)
        // The view is inflated with no parent, so the root's own layout params are not applied;
        // the window's width and height set below size it instead.
        popupView = inflater.inflate(R.layout.popupwindow_option, null, false)
        val pw = this
        pw.contentView = popupView
        pw.animationStyle= android.R.style.Animation_Dialog
        pw.width = ViewGroup.LayoutParams.WRAP_CONTENT
        pw.height = ViewGroup.LayoutParams.WRAP_CONTENT
        pw.isTouchable = true
        // Focusable and outside-touchable together let a touch outside the popup dismiss it.
        pw.isFocusable = true
        pw.isOutsideTouchable = true
        pw.setBackgroundDrawable(ContextCompat.getDrawable(ctx, R.drawable.bg_option_popup))

        //初始化组件
        option1=popupView?.findViewById<CheckedTextView>(R.id.option_1)
        option2=popupView?.findViewById<CheckedTextView>(R.id.option_2)
        option3=popupView?.findViewById<CheckedTextView>(R.id.option_3)
        option4=popupView?.findViewById<CheckedTextView>(R.id.option_4)
        option5=popupView?.findViewById<CheckedTextView>(R.id.option_5)
        option6=popupView?.findViewById<CheckedTextView>(R.id.option_6)

        //添加点击事件
        option1?.setOnClickListener {
            dismiss()
            listener?.onOptionSelected(1)
        }

        option2?.setOnClickListener {
            dismiss()
            listener?.onOptionSelected(2)
        }

        option3?.setOnClickListener {
            dismiss()
            listener?.onOptionSelected(3)
        }

        option4?.setOnClickListener {
            dismiss()
            listener?.onOptionSelected(4)
        }

        option5?.setOnClickListener {
            dismiss()
            listener?.onOptionSelected(5)
        }

        option6?.setOnClickListener {
            dismiss()
            listener?.onOptionSelected(6)
        }
    }

    interface OnOptionSelectedListener{
        /**
         * option: 被选中的选项序号，1 到 6
         */
        fun onOptionSelected(option:Int)

    }

}
