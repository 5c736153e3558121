package com.weldelin.smi.Pagination

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.socialmarketing.Pagination.OnLoadMoreListener

/**
 * Asks for the next page when a list is scrolled down to near its end: once the last visible row
 * plus [visibleThreshold] reaches the item count, the OnLoadMoreListener is called, once, and not
 * again until [setLoaded] says that page has arrived.
 * The LinearLayoutManager given must be the list's own: it is the one that knows the rows.
 */
class RecyclerViewLoadMoreScroll(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    /** How many rows before the end the next page is asked for. */
    var visibleThreshold = 5

    private var onLoadMoreListener: OnLoadMoreListener? = null
    private var isLoading = false

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        onLoadMoreListener = listener
    }

    /** The asked-for page has arrived (or failed): the next scroll to the end asks again. */
    fun setLoaded() {
        isLoading = false
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Only a scroll toward the end asks; layout passes report (0, 0) and are skipped, so the
        // listener never changes the adapter in the middle of a layout.
        if (dy <= 0) return
        val itemCount = layoutManager.itemCount
        if (itemCount == 0) return
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (!isLoading && lastVisible + visibleThreshold >= itemCount) {
            isLoading = true
            onLoadMoreListener?.onLoadMore()
        }
    }
}
