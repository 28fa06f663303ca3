/*
 * Renders one vlayout cell of flash-sale sessions: a MagicIndicator tab bar of LimitTimeBar titles
 * above a ViewPager backed by LimitAdapter, plus a countdown for the first session. The adapter
 * registers itself as the pager's page-change listener and forwards each scroll event to the tab
 * bar. On every page change it resizes the pager to fit the selected session's goods. The last
 * bound holder is kept in a field so these callbacks, showViewPager and setViewPagerHeight can
 * reach its views. They do nothing until the first bind, and update swaps the list and triggers a
 * rebind.
 */
package com.ixsato.android.adapter

import android.app.Activity
import android.content.Context
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.bean.FlashSaleBean
import com.ixsato.android.bean.enums.AdapterItemType
import com.ixsato.android.face.CountDownFace
import com.ixsato.android.ui.customview.LimitTimeBar
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class IndexLitmitTimeAdapter(
        var mContext: Context,
        private var activity: Activity?,
        private var dataList: ArrayList<FlashSaleBean>,
        private var face: CountDownFace) :
        DelegateAdapter.Adapter<IndexLitmitTimeAdapter.IndexItemHolder>(),
        ViewPager.OnPageChangeListener {

    /**
     * Tab index saved when a tab title is clicked; each bind selects it first, before an active
     * session, if any, overrides that selection.
     */
    private var lastIndex = 0
    private lateinit var adapter: LimitAdapter
    /**
     * Null before the first bind, so every callback that touches views goes through safe calls and
     * does nothing until a holder exists.
     */
    private var holder: IndexItemHolder? = null
    /**
     * Lets the countdown start only on the first bind that has data; later binds, including those
     * after update, do not start it again.
     */
    private var isShow: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndexItemHolder {

        val view = LayoutInflater.from(mContext).inflate(R.layout.adapter_litmit_time,
                parent, false)

        return IndexItemHolder(view)
    }

    /**
     * One full-width cell with the split color as background, 8dp margins on the left and right,
     * and a 6dp margin on top.
     */
    override fun onCreateLayoutHelper(): LayoutHelper {
        val layoutHelper = SingleLayoutHelper()
        layoutHelper.setBgColor(Util.getResColor(mContext, R.color.split))
        layoutHelper.setMarginLeft(DisplayUtils.dp2px(mContext, 8f))
        layoutHelper.setMarginRight(DisplayUtils.dp2px(mContext, 8f))
        layoutHelper.setMarginTop(DisplayUtils.dp2px(mContext, 6f))
        return layoutHelper
    }

    override fun getItemViewType(position: Int): Int {
        return AdapterItemType.IndexLitmitTimeAdapter.ordinal
    }

    override fun onBindViewHolder(holder: IndexItemHolder, position: Int) {

        this.holder = holder

        val commonNavigator = getCommonNavigator()
        holder.tabBar.navigator = commonNavigator

        holder.viewPager.addOnPageChangeListener(this)
        holder.tabBar.onPageSelected(lastIndex)

        if (dataList.size > 0) {
            if (isShow) {
                // The first session's end is multiplied by 1000 before it goes to the countdown,
                // together with six TextViews, two each for hours, minutes and seconds.
                face.getCountDownTime(
                        dataList[0].end * 1000,
                        holder.tvH1, holder.tvH2, holder.tvM1, holder.tvM2, holder.tvS1, holder.tvS2)
                isShow = false
            }

            // A new LimitAdapter is built on every bind, so pages always reflect the current
            // dataList after update.
            this.adapter = LimitAdapter(mContext, activity, this.dataList, face)

            // The height is first sized for session 0; onPageSelected resizes it again when the
            // pager moves to another page.
            setViewPagerHeight(mContext, dataList[0].goods.size)
            holder.viewPager.adapter = adapter

            val tabSize = dataList.size
            // Selects the first session whose active flag is 1. If none is active, the tab bar
            // keeps lastIndex and the pager stays on its default page.
            for (i in 0 until tabSize) {
                if (dataList[i].active == 1) {
                    holder.tabBar.onPageSelected(i)
                    holder.viewPager.currentItem = i
                    break
                }
            }

            RxView.setOnClickListeners(object : RxView.Action1 {
                override fun onClick(view: View) {
                    ARouter.getInstance().build("/youxuanvip/ui/LitmitTimeSpikeActivity").navigation()
                }
            }, holder.llContent)
        }

    }

    private fun getCommonNavigator(): CommonNavigator {
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return dataList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {

                val limitTimeBean = dataList[index]
                val limitTimeBar = LimitTimeBar(context, limitTimeBean)

                RxView.setOnClickListeners(object : RxView.Action1 {
                    override fun onClick(view: View) {

                        // Remembers the clicked tab for the next bind, then navigates to the route
                        // and resizes the pager for that session's goods.
                        lastIndex = index
                        ARouter.getInstance().build("/youxuanvip/ui/LitmitTimeSpikeActivity").navigation()
                        setViewPagerHeight(mContext, dataList[index].goods.size)
                    }
                }, limitTimeBar)

                return limitTimeBar
            }

            // Returning null draws no indicator under the titles.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }
        }

        return commonNavigator
    }

    class IndexItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var llContent = itemView.findViewById<View>(R.id.llContent) as LinearLayout
        var tabBar = itemView.findViewById<View>(R.id.tabBar) as MagicIndicator
        var viewPager = itemView.findViewById<View>(R.id.viewPager) as ViewPager
        var tvH1: TextView = itemView.findViewById(R.id.tvH1)
        var tvH2: TextView = itemView.findViewById(R.id.tvH2)
        var tvM1: TextView = itemView.findViewById(R.id.tvM1)
        var tvM2: TextView = itemView.findViewById(R.id.tvM2)
        var tvS1: TextView = itemView.findViewById(R.id.tvS1)
        var tvS2: TextView = itemView.findViewById(R.id.tvS2)

    }


    override fun onPageScrollStateChanged(state: Int) {
        holder?.tabBar?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        holder?.tabBar?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {

        holder?.tabBar?.onPageSelected(position)
        // The position indexes dataList, which is the same list the pager's LimitAdapter was built
        // from.
        setViewPagerHeight(mContext, dataList[position].goods.size)
    }

    /**
     * The carousel is always exactly one item, whatever the length of dataList.
     */
    override fun getItemCount(): Int {
        return 1
    }


    fun update(list: ArrayList<FlashSaleBean>) {
        this.dataList = list
        notifyDataSetChanged()
    }

    /**
     * 显示VP 或者是显示空数据
     */
    fun showViewPager(pos: Int) {
        // A session with an empty goods list hides the pager; any other session shows it.
        if (dataList[pos].goods.size > 0) {
            holder?.viewPager?.visibility = View.VISIBLE
        } else {
            holder?.viewPager?.visibility = View.GONE
        }
    }

    /**
     * Height is dp2px(138) per goods item, so 3 goods give three times dp2px(138). A size of 0 or
     * less leaves the current height unchanged.
     */
    fun setViewPagerHeight(context: Context, size: Int) {
        if (size > 0) {
            val layoutParams = holder?.viewPager?.layoutParams
            layoutParams?.height = DisplayUtils.dp2px(context, 138f) * size
            holder?.viewPager?.layoutParams = layoutParams
        }
    }


}
