/*
 * Switches a load-more footer between four views, one per LoadMoreStatus. Subclasses supply the
 * views from a BaseViewHolder. setLoadMoreStatus fetches all four on each call and makes exactly
 * one visible through setVisible.
 */
package app.recycler.item.item.item.loadmore

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class LoadMoreViewProvider {

    /**
     * Each of these four getters is called on every setLoadMoreStatus call, to fetch the view to
     * show or hide.
     */
    abstract fun loadCompleteView(holder: BaseViewHolder): View

    abstract fun loadingView(holder: BaseViewHolder): View

    abstract fun loadEndView(holder: BaseViewHolder): View

    abstract fun loadFailView(holder: BaseViewHolder): View

    // Shows only the view that belongs to the given status and hides the others.
    open fun setLoadMoreStatus(holder: BaseViewHolder, loadMoreStatus: LoadMoreStatus) {
        // Every branch sets all four views, so a view shown for an earlier status is hidden again.
        // For example, Fail after Loading hides loadingView and shows loadFailView.
        when (loadMoreStatus) {
            LoadMoreStatus.Complete -> {
                setVisible(loadingView(holder), false)
                setVisible(loadCompleteView(holder), true)
                setVisible(loadFailView(holder), false)
                setVisible(loadEndView(holder), false)
            }
            LoadMoreStatus.Loading -> {
                setVisible(loadingView(holder), true)
                setVisible(loadCompleteView(holder), false)
                setVisible(loadFailView(holder), false)
                setVisible(loadEndView(holder), false)
            }
            LoadMoreStatus.Fail -> {
                setVisible(loadingView(holder), false)
                setVisible(loadCompleteView(holder), false)
                setVisible(loadFailView(holder), true)
                setVisible(loadEndView(holder), false)
            }
            LoadMoreStatus.End -> {
                setVisible(loadingView(holder), false)
                setVisible(loadCompleteView(holder), false)
                setVisible(loadFailView(holder), false)
                setVisible(loadEndView(holder), true)
            }
        }
    }

    fun setVisible(view: View, visible: Boolean) {
        // GONE rather than INVISIBLE, so hidden views take no layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
