/*
 * Declares a single callback with no arguments for requesting more data.
 */
package com.ixsato.android.face

interface MyRecyclerFace {
    fun loadMoreData()
}
