/*
 * A horizontal list cell for one Goods. A fixed square image sits on the left, and a column
 * holding the title and the red price fills the rest, centred vertically. setData fills the views,
 * and when showRank is set it prefixes the title with a 1-based rank taken from the list position.
 */
package com.ixsato.android.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsato.android.model.Goods
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/** 商品列表 (ListLoad) 的横排一项: 左图, 右边标题和券后价; showRank 时标题前显示名次 */
class GoodsItemH(context: Context, private val showRank: Boolean) : _LinearLayout(context), ListLoad.GoodsDataInterface {
    /**
     * Fixed at 100dp by 100dp, so every row has the same image size.
     */
    private val imageView = simpleDraweeView { aspectRatio = 1f }.lparams(dip(100), dip(100))
    /**
     * lateinit because these are assigned inside init's verticalLayout block. The constructor runs
     * that block before setData can be called.
     */
    private lateinit var titleView: TextView
    private lateinit var priceView: TextView

    init {
        verticalLayout {
            titleView = textView {
                textSize = 13f
                maxLines = 2
            }
            priceView = textView {
                textSize = 14f
                textColor = Color.parseColor("#ff464e")
            }
        }.lparams(0, wrapContent) {
            // Width 0 with weight 1 gives the column all the width left after the image.
            // leftMargin separates it from the image.
            weight = 1f
            leftMargin = dip(10)
        }
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        backgroundColor = Color.WHITE
    }

    override fun setData(data: Goods, position: Int) {
        imageView.setImageURI(data.pic)
        // Position is 0-based, so position 0 with title "A" shows "1. A".
        titleView.text = if (showRank) "${position + 1}. ${data.title}" else data.title
        priceView.text = "¥${data.promotion_price}"
    }
}
