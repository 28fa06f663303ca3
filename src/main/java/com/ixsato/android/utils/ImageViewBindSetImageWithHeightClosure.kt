/*
 * Supplies a shared height callback that does nothing with the height.
 */
package com.ixsato.android.utils

object ImageViewBindSetImageWithHeightClosure : ((Int) -> Unit) {
    override fun invoke(height: Int) {}
}
