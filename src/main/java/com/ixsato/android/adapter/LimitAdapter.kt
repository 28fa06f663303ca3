/*
 * Pages flash-sale slots as plain views. Each page gets a new vertical RecyclerView whose
 * LimitTimeAdapter lists that slot's goods, and the view is dropped again when the pager destroys
 * the page.
 */
package com.ixsato.android.adapter

import android.app.Activity
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.ixsato.android.bean.FlashSaleBean
import com.ixsato.android.face.CountDownFace

import java.util.ArrayList

class LimitAdapter(private val context: Context, private var activity: Activity?,
                   private var tabList: ArrayList<FlashSaleBean>, private var face: CountDownFace
) :
        PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the RecyclerView itself as the page key, so an equality check
        // against the view is enough.
        return view == `object`
    }

    override fun getCount(): Int {
        return tabList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        //准备一个RecyclerView
        val view = RecyclerView(context)
        //设置一些属性
        view.overScrollMode = View.OVER_SCROLL_NEVER
        view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = LimitTimeAdapter(context, activity, face, position)

        // Goods are passed to the adapter only when the list is non-empty, so an empty slot skips
        // setDatas entirely.
        if (tabList[position].goods.size > 0) {
            adapter.setDatas(tabList[position].goods)
        }
        view.adapter = adapter
        // The page must be added to the container here, because destroyItem later removes this
        // same returned view.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
