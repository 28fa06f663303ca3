package com.ixsato.android.utils

object ImageViewBindSetImageWithHeightClosure : ((height: Int) -> Unit) {
    override fun invoke(height: Int) {}
}
