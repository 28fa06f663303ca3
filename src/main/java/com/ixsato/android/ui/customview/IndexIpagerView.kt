/*
 * Image-only tab for a MagicIndicator navigator. It loads the category image scaled to fit center,
 * fills the parent's width at a 27dp height and keeps 17 pixels of bottom padding. Every
 * IPagerTitleView callback is empty, so selecting or scrolling tabs never changes how it looks.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.ixsato.android.bean.CatBean
import com.ixsato.android.utils.ImageViewBind

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class IndexIpagerView(context: Context?, catBean: CatBean) : ImageView(context), IPagerTitleView {


    init {
        // The !! makes construction throw NullPointerException when the category has no image.
        ImageViewBind.setImage(context, this, catBean.img!!, null, "fitCenter")
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(context, 27.0))
        layoutParams = lp
        setPadding(0, 0, 0, 17)
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onDeselected(index: Int, totalCount: Int) {

    }

    override fun onSelected(index: Int, totalCount: Int) {

    }
}
