/*
 * Shows two wheel pickers for choosing a source and a target translation language from a fixed
 * list, and hands the chosen labels and codes to a listener on confirm. onViewCreated builds one
 * shared list and copies it into formItems and toItems, where the target list has no auto-detect
 * entry. Wheel callbacks keep formIndex and toIndex in step with the selection. Cancel, the down
 * arrow and confirm all dismiss the dialog, and only confirm calls itemListener.
 */
package app.camera.comic

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.talvitra.camera.watermark.R
import com.camera.translate.ui.WheelView
import com.camera.model.WheelItem

class TranslateLanguageDialog() : TipDialogBase() {

    /** The system recreates the dialog through the no-argument constructor. */
    constructor(mContext: FragmentActivity) : this()

    /**
     * Index into formItems. The default of 1 selects the auto-detect entry, because index 0 holds
     * an empty entry.
     */
    var formIndex = 1
    var formItems: MutableList<WheelItem> = java.util.ArrayList()
    /**
     * Index into toItems. Once auto-detect is removed, the default of 1 points at the English
     * entry.
     */
    var toIndex = 1
    var toItems: MutableList<WheelItem> = java.util.ArrayList()
    var itemListener: item? = null

    interface item {
        fun onConfirm(formLabel: String, toLabel: String, formContent: String, toContent: String)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_translate_language
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onCreate(bundle)
        // The lists are recreated so that a new view does not append to entries left over from an
        // earlier one.
        formItems = arrayListOf()
        toItems = arrayListOf()
        val items: MutableList<WheelItem> = java.util.ArrayList<WheelItem>()
        // An empty entry opens and closes the list, so the 20 real choices sit at indices 1 to 20
        // of the 22 entries.
        items.add(WheelItem("", ""))
        items.add(WheelItem("自动检测", "auto"))
        items.add(WheelItem("英语", "en"))
        items.add(WheelItem("中文", "zh"))
        items.add(WheelItem("日语", "jp"))
        items.add(WheelItem("韩语", "kor"))
        items.add(WheelItem("葡萄牙语", "pt"))
        items.add(WheelItem("法语", "fra"))
        items.add(WheelItem("德语", "de"))
        items.add(WheelItem("意大利语", "it"))
        items.add(WheelItem("西班牙", "spa"))
        items.add(WheelItem("俄语", "ru"))
        items.add(WheelItem("荷兰语", "nl"))
        items.add(WheelItem("马来语", "may"))
        items.add(WheelItem("瑞典语", "swe"))
        items.add(WheelItem("印尼语", "id"))
        items.add(WheelItem("波兰语", "pl"))
        items.add(WheelItem("罗马尼亚语", "rom"))
        items.add(WheelItem("土耳其语", "tr"))
        items.add(WheelItem("希腊语", "el"))
        items.add(WheelItem("匈牙利语", "hu"))
        items.add(WheelItem("", ""))

        val wheelViewForm = getView()!!.findViewById<WheelView>(R.id.ry_form)
        wheelViewForm.setSelectedTextColor(wheelViewForm.resources.getColor(R.color.color_selected_text))
        formItems.addAll(items)
        wheelViewForm.setItems(formItems, formIndex)


        val wheelViewTo = getView()!!.findViewById<WheelView>(R.id.ry_to)
        wheelViewTo.setSelectedTextColor(wheelViewTo.resources.getColor(R.color.color_selected_text))
        toItems.addAll(items)
        // Drops auto-detect so it cannot be chosen as a target. toItems then has 21 entries, and
        // every later index is one lower than in formItems: English is 2 there but 1 here.
        toItems.removeAt(1)
        wheelViewTo.setItems(toItems, toIndex)

        // The selection callbacks only record the index; nothing is reported until confirm is
        // pressed.
        getView()!!.findViewById<WheelView>(R.id.ry_form)
            .setOnWheelViewListener { selectedIndex, _ ->
                formIndex = selectedIndex
            }
        getView()!!.findViewById<WheelView>(R.id.ry_to)
            .setOnWheelViewListener { selectedIndex, _ ->
                toIndex = selectedIndex
            }
        getView()!!.findViewById<TextView>(R.id.tv_cancle)
            .setOnClickListener { dismiss() }
        getView()!!.findViewById<ImageView>(R.id.iv_down)
            .setOnClickListener { dismiss() }
        getView()!!.findViewById<TextView>(R.id.tv_confirm)
            .setOnClickListener {
                // If the index rests on an empty end entry, its empty label and content are passed
                // on as they are.
                if (itemListener != null && formItems.size>0 &&  toItems.size>0) {
                    itemListener!!.onConfirm(formItems[formIndex].lable, toItems[toIndex].lable,formItems[formIndex].content,toItems[toIndex].content)
                }
                // Dismisses the dialog whether or not a listener was set.
                dismiss()
            }
    }

}
