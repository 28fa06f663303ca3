/*
 * Serves as a tab title for a MagicIndicator navigator, built from a RankingTitleBean: it shows
 * the bean's title and a new-badge, and marks the selected tab by showing an underline view.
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
import com.ixsato.android.bean.RankingTitleBean

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * There is no XML-style constructor, so this view is built only in code with its bean.
 */
@SuppressLint("ViewConstructor")
class RankingTitleBar(context: Context?, private var tabData: RankingTitleBean) : LinearLayout(context), IPagerTitleView {

    private val selectedTextColor = Color.parseColor("#ff1d61")
    private val deselectedTextColor = Color.parseColor("#777777")

    override fun onDeselected(index: Int, totalCount: Int) {
        findViewById<View>(R.id.line).visibility = View.GONE
    }

    override fun onSelected(index: Int, totalCount: Int) {
        findViewById<View>(R.id.line).visibility = View.VISIBLE
    }

    /**
     * The scroll callbacks do nothing, so the underline switches at once on selection with no
     * gradual change during scrolling.
     */
    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    init {
        LayoutInflater.from(context).inflate(
            R.layout.ranking_title_bar,
            this
        )

        findViewById<TextView>(R.id.tvTitle).text = tabData.title
        if (tabData.news) {
            findViewById<ImageView>(R.id.ivNew).visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so tab widths match with or
            // without it.
            findViewById<ImageView>(R.id.ivNew).visibility = View.INVISIBLE
        }
    }
}
