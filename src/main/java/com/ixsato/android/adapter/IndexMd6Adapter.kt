/*
 * Binds one home-page block made of a ViewFlipper and a horizontal RecyclerView. The flipper
 * cycles through one GetQuanLayout row per userList entry, and the RecyclerView lists goodsList
 * with a custom scroll indicator underneath. The bean starts empty and is replaced through update,
 * which forces a rebind. Each bind rebuilds the flipper children, the item adapter and the scroll
 * handling from the current bean.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ViewFlipper

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.TodaySellBean
import com.ixsato.android.ui.customview.GetQuanLayout
import com.ixsato.android.ui.customview.ScrollProgressbar
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class IndexMd6Adapter(context: Context, private val marginTop: Int = 0) : BaseDelegateAdapter<Any>(context) {

    init {
        setData("")
    }

    /**
     * Empty until update is called, so a bind before that shows no user rows and no goods.
     */
    private var data: TodaySellBean = TodaySellBean()

    override fun onCreateLayoutHelper(): LayoutHelper {
        val layoutHelper = SingleLayoutHelper()
        layoutHelper.bgColor = Color.parseColor("#f1f1f1")

        // marginTop also serves as the left and right padding, so all three sides match.
        layoutHelper.setPaddingTop(marginTop)
        layoutHelper.setPaddingLeft(marginTop)
        layoutHelper.setPaddingRight(marginTop)
        return layoutHelper
    }

    override fun getLayoutId(): Int {
        return R.layout.adapter_index_md6
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A one-row horizontal grid, so the goods scroll sideways.
        val linearLayoutManager = GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false)
        val recyclerView = holder.getView(R.id.recyclerView) as RecyclerView
        val progress = holder.getView(R.id.progress) as ScrollProgressbar

        //轮播
        val viewFlipper = holder.getView(R.id.viewFlipper) as ViewFlipper
        //添加动画
        viewFlipper.setInAnimation(mContext, R.anim.flipper_into)
        viewFlipper.setOutAnimation(mContext, R.anim.flipper_out)
        // Cleared first so that a rebind does not append a second set of user rows.
        viewFlipper.removeAllViews()
        for (x in 0 until data.userList.size) {
            viewFlipper.addView(GetQuanLayout(mContext, data.userList[x]))
        }
        // Each row stays on screen for 5000 ms before the next one flips in.
        viewFlipper.flipInterval = 5000
        viewFlipper.startFlipping()

        recyclerView.layoutManager = linearLayoutManager
        val adapter = IndexMd6ItemAdapter(mContext)
        adapter.setDatas(data.goodsList)
        recyclerView.adapter = adapter

        //滚动条
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(scrolledView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(scrolledView, dx, dy)
                val extent = recyclerView.computeHorizontalScrollExtent()
                val range = recyclerView.computeHorizontalScrollRange()
                val offset = recyclerView.computeHorizontalScrollOffset()

                // When the content fits, extent equals range and there is nothing to scroll, so
                // the bar is hidden.
                if (extent == range)
                    progress.visibility = View.GONE
                else
                    progress.visibility = View.VISIBLE
                progress.maxValue = (range - extent).toFloat()

                // A dx of 0 resets the value to 0; any other dx shows the current offset.
                if (dx == 0) {
                    progress.value = 0f
                } else if (dx > 0) {
                    progress.value = offset.toFloat()
                } else if (dx < 0) {
                    progress.value = offset.toFloat()
                }
            }
        })

        progress.apply {
            bgColor = Color.parseColor("#dcdcdc")
            valueColor = ContextCompat.getColor(mContext, R.color.them_ff1951)
            setBgPadding(5, 5)
            setValuePadding(5, 5)
            valueWidth = 40
            // The height is 6.5 dp converted to px. The inflated view must already have
            // layoutParams, or this throws NullPointerException.
            layoutParams.height = DisplayUtils.dp2px(mContext, 6.5f)
        }

    }

    /**
     * Replaces the bean and calls notifyDataSetChanged, so the block rebinds with the new users
     * and goods.
     */
    fun update(data: TodaySellBean) {
        this.data = data
        notifyDataSetChanged()
    }
}
