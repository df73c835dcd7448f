/*
 * Multi-layout list adapter: addItemType maps each itemType to a layout id, getDefItemViewType
 * reads the row item's itemType, and onCreateDefViewHolder inflates the layout stored for that
 * type. Register every type before rows of that type are shown.
 */
package app.base.recycler.adapter.multi

import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import app.recycler.item.item.item.entity.TypedItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A list whose rows take the layout registered for their item's itemType.
 */
abstract class BaseMultiItemQuickAdapter<T : TypedItem, VH : BaseViewHolder> : BaseQuickAdapter<T, VH>(0) {
    private val layouts = SparseIntArray()

    val items: MutableList<T> get() = data

    fun addItemType(type: Int, layoutId: Int) {
        layouts.put(type, layoutId)
    }

    fun setItems(list: MutableList<T>) {
        setList(list)
    }

    /**
     * Gives the listener this adapter with its own type, in place of the library's generic
     * adapter.
     */
    fun setOnItemClick(listener: (BaseMultiItemQuickAdapter<T, VH>, View, Int) -> Unit) {
        setOnItemClickListener { _, view, position -> listener(this, view, position) }
    }

    override fun getDefItemViewType(position: Int): Int = data[position].itemType

    /**
     * A type that was never registered gets SparseIntArray's default of 0 as its layout id.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(parent, layouts.get(viewType))
}
