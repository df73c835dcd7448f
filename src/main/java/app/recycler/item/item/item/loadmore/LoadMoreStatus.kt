/*
 * Four states of a load-more footer, each with its own view.
 */
package app.recycler.item.item.item.loadmore

enum class LoadMoreStatus {
    Complete, Loading, Fail, End
}
