/*
 * Declares a one-method callback carrying a single boolean refresh flag.
 */
package com.ixsato.android.face

interface ListLoadFinishFace {
    fun refresh(isRefresh: Boolean)
}
