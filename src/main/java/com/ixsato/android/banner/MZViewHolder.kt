package com.ixsato.android.banner

import android.content.Context
import android.view.View

/**
 * One banner page: makes its view and binds its item.
 */
interface MZViewHolder<T> {
    fun createView(context: Context): View
    fun onBind(context: Context, position: Int, data: T)
}
