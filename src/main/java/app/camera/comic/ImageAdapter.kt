/*
 * Binds ImageItem rows: Glide loads each item's path into the image view, and the checkbox icon
 * follows isSelected. Taps on the select_ivs view are reported as child clicks.
 */
package app.camera.comic

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvitra.camera.watermark.R

class ImageAdapter(mcontext: Context) :
    BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.select_image_item, null) {
    private val mContext: Context = mcontext

    init {
        addChildClickViewIds(R.id.select_ivs)
    }

    protected override fun convert(holder: BaseViewHolder, item: ImageItem) {
        val view = holder.getView<ImageView>(R.id.iv)
        Glide.with(mContext).load(item.path).into(view)
        // Both branches set the icon, so a recycled holder never keeps a stale check state.
        if (item.isSelected) {
            holder.setImageResource(R.id.select_ivs, R.drawable.checkbox_selected_icon)
        } else {
            holder.setImageResource(R.id.select_ivs, R.drawable.checkbox_normal_icon)
        }
    }
}
