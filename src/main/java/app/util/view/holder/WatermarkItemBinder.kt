/*
 * Binds one watermark template row: item.url holds a drawable resource id, and the mark is set
 * even when the preview is skipped.
 */
package app.util.view.holder

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mvnmgfe.flsejklrg.WatermarkMode

/**
 * Shows the template's preview (item.url; -1 keeps the layout's own picture) on previewId and the
 * selection mark markRes on markViewId; a markRes of 0 clears the mark.
 */
fun BaseViewHolder.bindWatermarkItem(previewId: Int, markRes: Int, item: WatermarkMode, markViewId: Int) {
    if (item.url != -1) setImageResource(previewId, item.url)
    setImageResource(markViewId, markRes)
}
