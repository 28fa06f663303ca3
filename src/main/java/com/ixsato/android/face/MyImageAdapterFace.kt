package com.ixsato.android.face

/**
 * Declares a single callback with no arguments for a photo click.
 */
interface MyImageAdapterFace {
    fun onPhotoClick()
}
