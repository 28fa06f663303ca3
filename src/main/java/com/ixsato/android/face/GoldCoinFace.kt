/*
 * Declares callbacks taking an item position and an ImageView to animate.
 */
package com.ixsato.android.face

import android.widget.ImageView

interface GoldCoinFace {
    fun getGoldCoin(position : Int)

    fun showGoldCoinAnimation(img : ImageView)
}
