/*
 * Gives the base LoadMoreViewProvider one view for each footer state (complete, loading, end and
 * failed), each found in the footer holder, so the base class has a view to work with for
 * whichever state it is in.
 */
package app.recycler.item.item.item.loadmore

import android.view.View
import com.chad.library.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Looks up the footer views by ids from com.chad.library's R, so the holder's layout must define
 * all four ids.
 */
class SimpleLoadMoreViewProvider : LoadMoreViewProvider() {

    override fun loadCompleteView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun loadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun loadEndView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_end_view)
    }

    override fun loadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

}
