/*
 * Floating-heart effect: each addHeart adds a 30 dp heart image at the bottom center and animates
 * it up, sideways and out. The view removes itself when the animation ends, so hearts from
 * repeated calls overlap and clean up on their own.
 */
package com.ixsato.android.ui.customview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout

import com.ixsato.android.R
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

import java.util.Random

/**
 * 点赞飘心：每次addHeart()从底部中间冒出一颗心，往上飘并淡出后移除
 */
class PeriscopeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private val random = Random()

    fun addHeart() {
        val size = DisplayUtils.dp2px(context, 30f)
        val heart = ImageView(context)
        heart.setImageResource(R.mipmap.ic_live_like_on)
        val lp = LayoutParams(size, size)
        lp.addRule(ALIGN_PARENT_BOTTOM)
        lp.addRule(CENTER_HORIZONTAL)
        addView(heart, lp)
        // 往上飘，左右稍有偏移
        val rise = (if (height > 0) height else DisplayUtils.dp2px(context, 200f)) - size
        heart.animate()
                .translationY(-rise.toFloat())
                .translationX((random.nextInt(size * 2) - size).toFloat())
                .alpha(0f)
                .setDuration(1500)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        // Removal at the end keeps finished hearts from piling up as children.
                        removeView(heart)
                    }
                })
                .start()
    }
}
