/*
 * A vertical list cell for one Goods: a square image on top, a title of up to two lines, then a
 * red price. setData fills the three views and ignores position.
 */
package com.ixsato.android.view

import android.content.Context
import android.graphics.Color
import com.ixsato.android.model.Goods
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

/** 商品列表 (ListLoad) 的一项: 图片、标题、券后价 */
class GoodsItem(context: Context) : _LinearLayout(context), ListLoad.GoodsDataInterface {
    /**
     * An aspect ratio of 1 makes the image's height follow its width, keeping it square.
     */
    private val imageView = simpleDraweeView { aspectRatio = 1f }
    private val titleView = textView {
        textSize = 13f
        maxLines = 2
    }
    private val priceView = textView {
        textSize = 14f
        textColor = Color.parseColor("#ff464e")
    }

    init {
        orientation = VERTICAL
        backgroundColor = Color.WHITE
    }

    override fun setData(data: Goods, position: Int) {
        imageView.setImageURI(data.pic)
        titleView.text = data.title
        // The price is shown as-is after a ¥ sign, so its formatting comes from promotion_price.
        priceView.text = "¥${data.promotion_price}"
    }
}
