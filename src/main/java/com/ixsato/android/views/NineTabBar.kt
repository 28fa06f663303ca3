/*
 * A tab title for a pager indicator that shows the label and images from its CollageTabModel.
 * Selecting it switches to the active image and a red-orange text color, and deselecting switches
 * back to the plain image and dark text. The enter and leave progress callbacks are empty, so the
 * change is instant rather than blended during a swipe.
 */
package com.ixsato.android.views

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.ixsato.android.R
import com.ixsato.android.model.CollageTabModel
import com.ixsato.android.utils.ImageViewBindings
import kotlinx.android.synthetic.main.nine_tabview.view.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class NineTabBar(context: Context?, private var tabData: CollageTabModel) : LinearLayout(context), IPagerTitleView {
    private val SELECTED_TEXT_COLOR = Color.parseColor("#ea482c")
    private val DESELECTED_TEXT_COLOR = Color.parseColor("#292929")

    init {
        LayoutInflater.from(context).inflate(R.layout.nine_tabview, this)
        // The title starts in the deselected color, but no image is set here, so ivImg stays empty
        // until the first onSelected or onDeselected call.
        tvTitle.setTextColor(DESELECTED_TEXT_COLOR)
        tvTitle.text = tabData.cname
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        ImageViewBindings.setImage(ivImg, tabData.img, null, "")
        tvTitle.setTextColor(DESELECTED_TEXT_COLOR)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        ImageViewBindings.setImage(ivImg, tabData.active, null, "")
        tvTitle.setTextColor(SELECTED_TEXT_COLOR)
    }
}
