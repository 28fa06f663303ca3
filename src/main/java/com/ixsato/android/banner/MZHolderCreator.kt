package com.ixsato.android.banner

/**
 * Makes the view holder of each banner page.
 */
fun interface MZHolderCreator<VH : MZViewHolder<*>> {
    fun createViewHolder(): VH
}
