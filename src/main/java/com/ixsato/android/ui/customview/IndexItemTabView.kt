/*
 * Tab for a MagicIndicator navigator that shows a goods navigation entry either as an image or as
 * a title with a description. The mode depends on whether the bean's active field is non-empty.
 * That check is made in init and again in each selection callback, so both stay in the same mode.
 * In image mode, selection swaps the loaded picture between img and active; in text mode, it
 * recolors the title and description. The scroll-progress callbacks do nothing.
 */
package com.ixsato.android.ui.customview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.bean.GoodsNavBean
import com.ixsato.android.utils.ImageViewBind

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@SuppressLint("ViewConstructor")
class IndexItemTabView(context: Context?, private val bean: GoodsNavBean) : LinearLayout(context), IPagerTitleView {


    /**
     * 选中的颜色
     */
    private val selectedTextColor = Color.parseColor("#ff1951")


    /**
     * Deselected text uses two shades, dark grey for the title and lighter grey for the
     * description, while selection gives both the same red.
     */
    private val deselectedTextColor: Int = Color.parseColor("#333333")
    private val deselectedTextColors: Int = Color.parseColor("#888888")

    init {
        LayoutInflater.from(context).inflate(R.layout.index_item_tabview, this)
        // A non-empty active URL selects image mode and hides the text block; the picture shown
        // first is img, not active.
        if (bean.active.isNotEmpty()) {
            findViewById<ImageView>(R.id.imgTitle).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llTitle).visibility = View.GONE
            ImageViewBind.setImage(context, findViewById<ImageView>(R.id.imgTitle), bean.img, null, "fitCenter")
        } else {
            findViewById<ImageView>(R.id.imgTitle).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvTitle).text = bean.title
            findViewById<TextView>(R.id.tvDesc).text = bean.desc
        }

    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    /**
     * Reloads the plain img picture, undoing the swap made in onSelected.
     */
    override fun onDeselected(index: Int, totalCount: Int) {
        if (bean.active.isNotEmpty()) {
            ImageViewBind.setImage(context, findViewById<ImageView>(R.id.imgTitle), bean.img, null, "fitCenter")
        } else {
            findViewById<TextView>(R.id.tvTitle).setTextColor(deselectedTextColor)
            findViewById<TextView>(R.id.tvDesc).setTextColor(deselectedTextColors)
        }
    }

    /**
     * Image mode shows the active picture; text mode paints both title and description in the
     * selected red.
     */
    override fun onSelected(index: Int, totalCount: Int) {

        if (bean.active.isNotEmpty()) {
            ImageViewBind.setImage(context, findViewById<ImageView>(R.id.imgTitle), bean.active, null, "fitCenter")

        } else {
            findViewById<TextView>(R.id.tvTitle).setTextColor(selectedTextColor)
            findViewById<TextView>(R.id.tvDesc).setTextColor(selectedTextColor)
        }

    }

    /**
     * Empty like onLeave, so colors and images switch at once rather than during a swipe.
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {


    }
}
