/*
 * Binds one WatermarkMode into item_watermark_mode, showing its title and using its url as the
 * icon's background.
 */
package app.location.adapter

import app.recycler.item.item.item.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvitra.camera.watermark.R
import com.mvnmgfe.flsejklrg.WatermarkMode

class WatermarkModeProvider : BaseItemProvider(R.layout.item_watermark_mode) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        val mode = item as WatermarkMode
        // url is passed to setBackgroundResource, so it must hold a drawable resource id.
        holder.setBackgroundResource(
            R.id.img_surround_icon,
            mode.url
        )
        holder.setText(R.id.tv_title, mode.title)
    }
}
