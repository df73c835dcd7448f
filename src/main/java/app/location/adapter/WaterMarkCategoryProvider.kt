/*
 * Binds one WaterMarkCategory into the item_watermark_category layout. It styles the title as
 * selected or unselected and shows the bar indicator only when isSelect is true.
 */
package app.location.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import app.recycler.item.item.item.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvitra.camera.watermark.R
import com.mvnmgfe.flsejklrg.WaterMarkCategory

class WaterMarkCategoryProvider : BaseItemProvider(R.layout.item_watermark_category) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Any other item type makes this cast throw ClassCastException.
        val category = item as WaterMarkCategory
        // Both branches set the text, colour, weight, size and indicator, so a recycled holder
        // never keeps the previous item's styling.
        if (category.isSelect) {
            holder.setText(R.id.tv_title, category.title)
            holder.setTextColor(R.id.tv_title, Color.parseColor("#333333"))
            holder.getView<TextView>(R.id.tv_title).setTypeface(null, Typeface.BOLD)
            // textSize is in scaled pixels: 16sp here against 14sp for unselected titles.
            holder.getView<TextView>(R.id.tv_title).textSize = 16f
            holder.setVisible(R.id.lv_bar_indicator, true)
        } else {
            holder.setText(R.id.tv_title, category.title)
            holder.setTextColor(R.id.tv_title, Color.parseColor("#999999"))
            holder.getView<TextView>(R.id.tv_title).setTypeface(null, Typeface.NORMAL)
            holder.getView<TextView>(R.id.tv_title).textSize = 14f
            holder.setVisible(R.id.lv_bar_indicator, false)
        }
    }

}
