/*
 * Single-layout adapter over untyped items. The init block routes the library's item clicks to the
 * replaceable onItemClick, so assigning it later still takes effect, and subclasses bind each row
 * in convert.
 */
package app.recycler.item.item.item

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A single-layout list; onItemClick receives each tapped row.
 */
abstract class BaseItemProvider(layoutId: Int) : BaseQuickAdapter<Any, BaseViewHolder>(layoutId) {
    var onItemClick: (BaseItemProvider, View, Int) -> Unit = { _, _, _ -> }

    init {
        setOnItemClickListener { _, view, position -> onItemClick(this, view, position) }
    }

    fun setData(list: List<Any>?) {
        setList(list)
    }

    abstract override fun convert(holder: BaseViewHolder, item: Any)
}
