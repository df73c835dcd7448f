/*
 * Shows a non-cancelable bottom sheet that lists watermark templates in a three-column grid. The
 * init block fills items once, when the dialog is constructed. onCreate then builds the grid,
 * marks the entry whose type matches selected, and hands the list to a LocationAdapter. A tap on
 * the grid clears every select flag, sets the flag on the tapped entry and reports it through
 * listener.onSelect. The iv_off button reports onDismiss and clears all flags without closing the
 * sheet, while iv_off_down closes it.
 */
package app.ui.sticker

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.location.adapter.LocationAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvitra.camera.watermark.R
import com.mvnmgfe.flsejklrg.WatermarkMode

/**
 * 水印选择弹窗，包含了批量构建的模板样式
 */
class StickerPickerDialog(context: Context, var selected: WatermarkMode?) :
    BottomSheetDialog(context, R.style.BottomCupDialogNoFullStyle) {
    /**
     * Receives picks and the clear action; when it is null, taps still update the select flags but
     * nothing is notified.
     */
    var listener: OnStickerActionListener? = null

    /**
     * Created in onCreate, so it stays null until the dialog is first shown, and the safe calls in
     * the iv_off handler do nothing before that.
     */
    var adapter: LocationAdapter? = null

    //数据源，水印模板
    var items: MutableList<WatermarkMode> = ArrayList()

    /**
     * onSelect gets the same WatermarkMode object held in items, with select already set to true;
     * onDismiss is sent when the choice is cleared, not when the sheet closes.
     */
    interface OnStickerActionListener {
        fun onSelect(overlay: WatermarkMode)
        fun onDismiss()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.dialog_stickers_picker)
        super.onCreate(savedInstanceState)
        // Back presses and outside taps are ignored, so the sheet closes only through iv_off_down
        // or an outside call to dismiss().
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Clears the choice without closing the sheet; the cast requires every adapter item to be
        // a WatermarkMode and throws otherwise.
        findViewById<ImageView>(R.id.iv_off)!!.setOnClickListener {
            listener?.onDismiss()
            //清除所有选中状态
            adapter?.items?.forEach {
                it as WatermarkMode
                it.select = false
            }
            adapter?.notifyDataSetChanged()
        }
        findViewById<ImageView>(R.id.iv_off_down)!!.setOnClickListener {
            dismiss()
        }
        val layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = layoutManager
        adapter = LocationAdapter(context)
        findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter
        // The lambda's adapter parameter shadows the field. Clearing every flag before setting the
        // tapped one leaves exactly the tapped entry marked, and the full refresh redraws both the
        // old and the new highlight.
        adapter!!.setOnItemClick { adapter, view, position ->
            adapter.items.forEach {
                (it as WatermarkMode).select = false
            }
            val item = adapter.items[position] as WatermarkMode
            item.select = true
            listener?.onSelect(item)
            adapter.notifyDataSetChanged()
        }
        // Matches the preset by type, not by title, because titles repeat: types 19 and 22 are
        // both 工程水印, so a selected with type 22 marks only the second. Flags set by earlier taps
        // on these same objects are not reset here, so they carry over into a later onCreate.
        items.forEach {
            if (it.type == selected?.type) {
                it.select = true
            }
        }
        // The list is passed only after marking, so the first draw already shows the preset
        // highlight.
        adapter!!.setItems(items)
    }

    /**
     * Runs after items is initialised because initialisers run in declaration order, so this block
     * must stay below the items property. Each entry starts unselected with -1 as its last
     * argument, and types run from 1 to 73 in list order.
     */
    init {
        items.add(WatermarkMode(1, false, "好物种草", -1))
        items.add(WatermarkMode(2, false, "春意盎然", -1))
        items.add(WatermarkMode(3, false, "客服小兔", -1))
        items.add(WatermarkMode(4, false, "文档记录", -1))
        items.add(WatermarkMode(5, false, "工作打卡", -1))
        items.add(WatermarkMode(6, false, "小猫信封", -1))
        items.add(WatermarkMode(7, false, "元气满满", -1))
        items.add(WatermarkMode(8, false, "蓝色面板", -1))
        items.add(WatermarkMode(9, false, "未来可期", -1))
        items.add(WatermarkMode(10, false, "枫叶满地", -1))
        items.add(WatermarkMode(11, false, "世界环境日", -1))
        items.add(WatermarkMode(12, false, "科技风", -1))
        items.add(WatermarkMode(13, false, "黄色树叶", -1))
        items.add(WatermarkMode(14, false, "萌萌哒", -1))
        items.add(WatermarkMode(15, false, "读书日", -1))
        items.add(WatermarkMode(16, false, "嗨起来", -1))
        items.add(WatermarkMode(17, false, "粉色大眼框", -1))
        items.add(WatermarkMode(18, false, "可爱彩虹框", -1))
        items.add(WatermarkMode(19, false, "工程水印", -1))
        items.add(WatermarkMode(20, false, "工程记录", -1))
        items.add(WatermarkMode(21, false, "现场拍照", -1))
        items.add(WatermarkMode(22, false, "工程水印", -1))
        items.add(WatermarkMode(23, false, "建筑工程", -1))
        items.add(WatermarkMode(24, false, "施工中", -1))
        items.add(WatermarkMode(25, false, "北极考察", -1))
        items.add(WatermarkMode(26, false, "新春开门红", -1))
        items.add(WatermarkMode(27, false, "3·8妇女节", -1))
        items.add(WatermarkMode(28, false, "端午安康", -1))
        items.add(WatermarkMode(29, false, "生日快乐", -1))
        items.add(WatermarkMode(30, false, "新年快乐", -1))
        items.add(WatermarkMode(31, false, "粽享端午", -1))
        items.add(WatermarkMode(32, false, "月满中秋", -1))
        items.add(WatermarkMode(33, false, "欢度国庆", -1))
        items.add(WatermarkMode(34, false, "爱在七夕", -1))
        items.add(WatermarkMode(35, false, "万圣狂欢", -1))
        items.add(WatermarkMode(36, false, "一起过圣诞", -1))
        items.add(WatermarkMode(37, false, "中秋佳节", -1))
        items.add(WatermarkMode(38, false, "生日快乐", -1))
        items.add(WatermarkMode(39, false, "喜闹元宵", -1))
        items.add(WatermarkMode(40, false, "考勤打卡1", -1))
        items.add(WatermarkMode(41, false, "上班打卡", -1))
        items.add(WatermarkMode(42, false, "下班打卡", -1))
        items.add(WatermarkMode(43, false, "考勤打卡2", -1))
        items.add(WatermarkMode(44, false, "考勤打卡3", -1))
        items.add(WatermarkMode(45, false, "考勤打卡4", -1))
        items.add(WatermarkMode(46, false, "时钟打卡", -1))
        items.add(WatermarkMode(47, false, "考勤打卡5", -1))
        items.add(WatermarkMode(48, false, "外勤打卡", -1))
        items.add(WatermarkMode(49, false, "物业水印", -1))
        items.add(WatermarkMode(50, false, "物业执勤", -1))
        items.add(WatermarkMode(51, false, "环卫记录", -1))
        items.add(WatermarkMode(52, false, "智慧环卫", -1))
        items.add(WatermarkMode(53, false, "垃圾分类", -1))
        items.add(WatermarkMode(54, false, "安心守护", -1))
        items.add(WatermarkMode(55, false, "家政服务", -1))
        items.add(WatermarkMode(56, false, "浪漫樱花林", -1))
        items.add(WatermarkMode(57, false, "春暖花开", -1))
        items.add(WatermarkMode(58, false, "秋收农忙", -1))
        items.add(WatermarkMode(59, false, "梦幻小屋", -1))
        items.add(WatermarkMode(60, false, "春日踏青", -1))
        items.add(WatermarkMode(61, false, "冬日物语", -1))
        items.add(WatermarkMode(62, false, "夏日狂欢", -1))
        items.add(WatermarkMode(63, false, "夏日清凉", -1))
        items.add(WatermarkMode(64, false, "拥抱春天", -1))
        items.add(WatermarkMode(65, false, "店长推荐", -1))
        items.add(WatermarkMode(66, false, "吃货达人", -1))
        items.add(WatermarkMode(67, false, "美味汉堡", -1))
        items.add(WatermarkMode(68, false, "有滋有味", -1))
        items.add(WatermarkMode(69, false, "无美味不贪吃", -1))
        items.add(WatermarkMode(70, false, "贪吃小鬼", -1))
        items.add(WatermarkMode(71, false, "敲好吃", -1))
        items.add(WatermarkMode(72, false, "味你而来", -1))
        items.add(WatermarkMode(73, false, "今日推荐", -1))
    }
}
