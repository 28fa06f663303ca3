/*
 * Tab title view for a MagicIndicator pager strip that inflates a two-line layout showing a
 * FlashTabModel's time and title. The indicator's onSelected and onDeselected callbacks recolor
 * both lines. Only the colors are kept as fields, and each callback looks the TextViews up again
 * by id.
 */
package com.ixsato.android.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.model.FlashTabModel

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * The ViewConstructor lint is suppressed because the only constructor takes the model, so this
 * view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class FlashTabBar(context: Context?, tab: FlashTabModel) : LinearLayout(context), IPagerTitleView {
    private val SELECTED_TEXT_COLOR: Int = Color.parseColor("#ec4235")
    private val DESELECTED_TEXT_COLOR: Int = Color.parseColor("#000000")
    private var DESELECTED_DESC_COLOR: Int = Color.parseColor("#666666")


    init {
        LayoutInflater.from(context).inflate(R.layout.flash_tab_holder, this)
        // Starts in the deselected colors so the tab looks unselected before the indicator first
        // calls onSelected.
        findViewById<TextView>(R.id.tabName).setTextColor(DESELECTED_TEXT_COLOR)
        findViewById<TextView>(R.id.tabDesc).setTextColor(DESELECTED_DESC_COLOR)
        findViewById<TextView>(R.id.tabName).text = tab.time
        findViewById<TextView>(R.id.tabDesc).text = tab.title

    }

    override fun onDeselected(index: Int, totalCount: Int) {
        findViewById<TextView>(R.id.tabName).setTextColor(DESELECTED_TEXT_COLOR)
        findViewById<TextView>(R.id.tabDesc).setTextColor(DESELECTED_DESC_COLOR)
    }

    override fun onSelected(index: Int, totalCount: Int) {
        // When selected, both lines take one shared color, while the deselected state uses a
        // separate color for each line.
        findViewById<TextView>(R.id.tabName).setTextColor(SELECTED_TEXT_COLOR)
        findViewById<TextView>(R.id.tabDesc).setTextColor(SELECTED_TEXT_COLOR)
    }

    override fun onEnter(p0: Int, p1: Int, p2: Float, p3: Boolean) {
    }

    override fun onLeave(p0: Int, p1: Int, p2: Float, p3: Boolean) {
    }
}
