/*
 * FrameLayout that wraps a single ViewPager filling the whole frame. setPages installs a new
 * adapter for the pager. For each page, that adapter asks the creator for a fresh holder, has the
 * holder make and bind its view, and adds the view to the pager. Pages that leave are removed by
 * view identity.
 */
package com.ixsato.android.banner

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Banner of pages side by side (the neighbours peek in at the margins): a ViewPager whose pages the holders of an
 * MZHolderCreator make and bind.
 */
class MZBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val pager = ViewPager(context)
    private var indicatorVisible = true

    init {
        // With clipping to padding turned off, pages scroll into the side padding that setMargin
        // sets, which lets the neighbouring pages show.
        pager.clipToPadding = false
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setIndicatorVisible(visible: Boolean) {
        indicatorVisible = visible
    }

    /** The width (px) the neighbouring pages show at each side. */
    fun setMargin(margin: Int) {
        // The same value pads the left and right sides; top and bottom stay 0.
        pager.setPadding(margin, 0, margin, 0)
    }

    fun addPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        pager.addOnPageChangeListener(listener)
    }

    fun <T, VH : MZViewHolder<T>> setPages(data: List<T>, creator: MZHolderCreator<VH>) {
        // Each call replaces the pager's adapter, so the pages are rebuilt from the new data.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = data.size

            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Holders are never reused: every instantiated page gets a new holder from
                // creator.
                val holder = creator.createViewHolder()
                val view = holder.createView(container.context)
                holder.onBind(container.context, position, data[position])
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
    }
}
