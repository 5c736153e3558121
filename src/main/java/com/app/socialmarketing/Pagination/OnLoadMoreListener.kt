/*
 * Declares a single no-argument callback, onLoadMore, for listeners to implement.
 */
package com.app.socialmarketing.Pagination

interface OnLoadMoreListener {
    fun onLoadMore()
}
