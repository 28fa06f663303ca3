/*
 * Banner cell that shows one ad image inside a bordered frame and opens the ad's target when
 * tapped. The constructor does all the work: it inflates the layout, sizes the image, the content
 * area and the left border from the given width, height and border width, loads the image and
 * binds the click. The image load passes a gif flag when the URL ends in .gif. The setters only
 * show or hide the left and top border lines and recolor both of them.
 */
package com.ixsato.android.ui.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView

@SuppressLint("ViewConstructor")
class IndexAdImageView(context: Context, with: Int, adItemBean: AdItemBean, height: Int, lineWith: Int = 2) :
    LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.index_ad_img_view, this)
        val lp = LayoutParams(with, ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<ImageView>(R.id.img).layoutParams = lp
        // A border width of 2 keeps the left line's width from the layout file; any other value
        // replaces it.
        if (lineWith != 2) {
            val lpline = LayoutParams(lineWith, ViewGroup.LayoutParams.MATCH_PARENT)
            findViewById<TextView>(R.id.leftLine).layoutParams = lpline
        }
        // Both branches load at with minus lineWith; only the .gif suffix adds the gif type
        // argument.
        if (adItemBean.img.endsWith(".gif")) {
            ImageViewBind.setImageWithHeight(
                context, findViewById<ImageView>(R.id.img),
                adItemBean.img, with - lineWith, "gif"
            ) {

            }
        } else {
            ImageViewBind.setImageWithHeight(
                context,
                findViewById<ImageView>(R.id.img),
                adItemBean.img, with - lineWith
            ) {}
        }
        // Replaces the params set above, so the image shrinks by the border on each axis: with
        // 360, height 200 and lineWith 2 give a 358 by 198 image inside a 360 by 200 content area.
        findViewById<ImageView>(R.id.img).layoutParams = LayoutParams(with - lineWith, height - lineWith)
        findViewById<LinearLayout>(R.id.rlContent).layoutParams = LayoutParams(with, height)
        // The left line is made as tall as the whole cell so it spans the content area.
        findViewById<TextView>(R.id.leftLine).layoutParams.height = height
        // Clicks go through RxView on the content area and hand the whole bean to AppRoute.adJump.
        RxView.setOnClickListeners({

            AppRoute.adJump(adItemBean)
        }, findViewById<LinearLayout>(R.id.rlContent))
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE, not a boolean.
     */
    fun setLeftLine(isVisible: Int) {
        findViewById<TextView>(R.id.leftLine).visibility = isVisible
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, for example
     * one missing the leading #.
     */
    fun setLineBg(color: String) {
        findViewById<TextView>(R.id.leftLine).setBackgroundColor(Color.parseColor(color))
        findViewById<TextView>(R.id.topLine).setBackgroundColor(Color.parseColor(color))
    }

    fun setTopLine(isVisible: Int) {
        findViewById<TextView>(R.id.topLine).visibility = isVisible

    }

}
