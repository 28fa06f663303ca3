/*
 * Builds a vertical tab cell for a pager indicator, with a 20dp image above a small title, both
 * taken from a TabData. The indicator calls onSelected and onDeselected to switch between the
 * active and normal image and text colour. The scroll callbacks onEnter and onLeave do nothing, so
 * there is no gradual blend between the two states.
 */
package com.ixsato.android.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

import com.ixsato.android.model.TabData
import com.facebook.drawee.view.SimpleDraweeView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

class MainTabBar(data: TabData, context: Context) : _LinearLayout(context), IPagerTitleView {
    val SELECTED_TEXT_COLOR = Color.parseColor("#ff1d61")
    val DESELECTED_TEXT_COLOR = Color.parseColor("#777777")

    var tabData: TabData = data

    lateinit var imageView: SimpleDraweeView
    lateinit var titleView: TextView

    /**
     * Children are stacked in the order they are added, so the image sits above the title. Setting
     * the vertical orientation at the end of init still applies to both.
     */
    init {
        imageView = ankoView({ SimpleDraweeView(it) }, theme = 0) {
        }.lparams(width = dip(20), height = dip(20)) {
            gravity = Gravity.CENTER_HORIZONTAL
        }

        titleView = textView {
            textColor = DESELECTED_TEXT_COLOR
            text = tabData.title
            textSize = 10F
        }.lparams(width = wrapContent, height = wrapContent) {
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = dip(5)
        }

        // The tab starts in the deselected look, matching the initial title colour, until the
        // indicator calls onSelected.
        imageView.setImageURI(tabData.img)
        setPadding(10, 10,10,10)
        orientation = VERTICAL
    }


    override fun onDeselected(index: Int, totalCount: Int) {
        imageView.setImageURI(tabData.img)
        titleView.textColor = DESELECTED_TEXT_COLOR
    }

    override fun onSelected(index: Int, totalCount: Int) {
        imageView.setImageURI(tabData.activeImg)
        titleView.textColor = SELECTED_TEXT_COLOR
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }
}
