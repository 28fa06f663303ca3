/*
 * Renders a one-row tab bar from dataList using a MagicIndicator CommonNavigator. Tapping a tab
 * stores its index, moves the highlight to it, and passes that entry's data to the presenter
 * through onTabClick. The selected index is kept in lastIndex, so each rebind restores the
 * highlight. The last bound holder is kept in a field so that click handlers created in
 * getCommonNavigator can reach its tabBar. An underline indicator is supplied only when the first
 * entry has an empty img.
 */
package com.ixsato.android.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.GoodsNavBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.contract.IndexFirstContract
import com.ixsato.android.ui.customview.IndexItemTabView
import com.ixsato.android.utils.RxView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class IndexItemTabAdapter(var mContext: Context, private val face: IndexFirstContract.IndexFirstPresenterI, private val dataList: ArrayList<GoodsNavBean>) : DelegateAdapter.Adapter<IndexItemTabAdapter.IndexItemHolder>() {
    /**
     * This is the latest bound holder. It is null before the first bind, which is why the click
     * handler uses safe calls on it.
     */
    private var holder: IndexItemHolder? = null
    /**
     * Starts at 0, so the first tab is highlighted until the user taps another.
     */
    private var lastIndex:Int =0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndexItemHolder {
        return IndexItemHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_index_itemtab, parent, false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // SingleLayoutHelper lays out exactly one item, which matches getItemCount.
        val  layoutHelper = SingleLayoutHelper()
        return layoutHelper
    }

    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.IndexItemTabAdapter.ordinal
    }

    /**
     * The holder is stored before the navigator is built so that tab clicks target the current
     * view. The highlight is reapplied last, once the new navigator is attached.
     */
    override fun onBindViewHolder(holder: IndexItemHolder, position: Int) {
        this.holder = holder

        // A new navigator is built on every bind, which recreates all the title views.
        holder.tabBar.navigator = getCommonNavigator()
        holder.tabBar.onPageSelected(lastIndex)
    }
    private fun getCommonNavigator(): CommonNavigator {
        val navigator = CommonNavigator(mContext)
        // Adjust mode makes the titles share the bar's width instead of scrolling.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return dataList.size
            }

            // Creates one IndexItemTabView per entry, and its click closure captures that entry's
            // index.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                var bean = dataList.get(index)
                val tabView = IndexItemTabView(context, bean)
                RxView.setOnClickListeners(object : RxView.Action1 {
                    override fun onClick(v: View) {
                        // The steps run in this order: remember the index for later binds, move
                        // the highlight, then notify the presenter with the entry's data.
                        lastIndex = index
                        holder?.tabBar?.onPageSelected(index)
                        face.onTabClick(dataList.get(index).data)
                    }
                }, tabView)

                return tabView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                // Only the first entry's img decides. If it is empty, every tab gets a 10dp by 2dp
                // rounded line. Otherwise null is returned and no indicator is drawn.
                if(dataList.get(0).img.isEmpty()) {
                    val indicator = LinePagerIndicator(mContext)
                    indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    indicator.lineHeight = UIUtil.dip2px(mContext, 2.0).toFloat()
                    indicator.lineWidth = UIUtil.dip2px(mContext, 10.0).toFloat()
                    indicator.roundRadius = UIUtil.dip2px(mContext, 1.0).toFloat()
                    // The line's start edge accelerates and its end edge decelerates with factor 8
                    // as it moves between tabs.
                    indicator.startInterpolator = AccelerateInterpolator()
                    indicator.endInterpolator = DecelerateInterpolator(8.0f)
                    indicator.setColors(Color.parseColor("#ff3751"))
                    return indicator
                }else{
                    return null
                }
            }
        }
        return navigator
    }

    /**
     * Always one row, which holds the entire tab bar.
     */
    override fun getItemCount(): Int {
        return 1
    }
    class IndexItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tabBar: MagicIndicator = itemView.findViewById(R.id.tabBar)
    }
}
