/*
 * Turns off vertical scrolling, so a RecyclerView using this manager never scrolls vertically
 * itself.
 */
package com.ixsato.android.views

import android.content.Context

import com.alibaba.android.vlayout.VirtualLayoutManager

/**
 * not scroll
 */

class MyVirtualLayoutManager(context: Context) : VirtualLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
