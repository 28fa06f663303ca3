package com.ixsato.android.banner

/**
 * Makes the view holder of each banner page.
 */
interface MZHolderCreator<VH : MZViewHolder<*>> {
    fun createViewHolder(): VH
}
