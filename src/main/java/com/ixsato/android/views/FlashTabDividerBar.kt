/*
 * Variant of the flash tab title that leaves text colors as the layout sets them. It marks
 * selection only by showing or hiding the tabDivider view, and fills the layout with the model's
 * time and title.
 */
package com.ixsato.android.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.model.FlashTabModel

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

@SuppressLint("ViewConstructor")
class FlashTabDividerBar(context: Context?, tab: FlashTabModel) : LinearLayout(context), IPagerTitleView {
    private val DESELECTED_TEXT_COLOR: Int = Color.parseColor("#ffffff")

    init {
        LayoutInflater.from(context).inflate(R.layout.flash_tab, this)
        findViewById<TextView>(R.id.tabName).text = tab.time
        findViewById<TextView>(R.id.tabDesc).text = tab.title
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        // INVISIBLE, unlike GONE, keeps the divider's space, so the tab keeps its size when the
        // selection moves.
        findViewById<View>(R.id.tabDivider).visibility = View.INVISIBLE
    }

    override fun onSelected(index: Int, totalCount: Int) {
        findViewById<View>(R.id.tabDivider).visibility = View.VISIBLE

    }

    override fun onEnter(p0: Int, p1: Int, p2: Float, p3: Boolean) {
    }

    override fun onLeave(p0: Int, p1: Int, p2: Float, p3: Boolean) {
    }
}
