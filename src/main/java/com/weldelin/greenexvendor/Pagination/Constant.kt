/*
 * Distinct view type codes that separate item rows from the loading row.
 */
package com.weldelin.greenexvendor.Pagination

object Constant {
    const val VIEW_TYPE_ITEM = 0
    const val VIEW_TYPE_LOADING = 1
}
