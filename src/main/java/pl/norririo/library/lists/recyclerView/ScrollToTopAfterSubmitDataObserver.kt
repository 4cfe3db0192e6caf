package pl.norririo.library.lists.recyclerView

import androidx.recyclerview.widget.RecyclerView

/**
 * Registered on a list's adapter, brings the list back to its first row whenever the adapter's
 * rows are replaced, added, removed or moved, so a newly submitted list is seen from its start.
 * Changes of a row's content alone keep the scroll position.
 */
class ScrollToTopAfterSubmitDataObserver(private val recyclerView: RecyclerView) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() = scrollToTop()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = scrollToTop()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = scrollToTop()

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = scrollToTop()

    private fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }
}
