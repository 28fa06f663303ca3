/*
 * Shows an order list split into three fixed status tabs, with a month picker and a filter grid
 * loaded from the server above it. Picking a month or a filter option updates channelType,
 * teamType or time, then gives every fragment in the pager map new arguments and asks it to
 * refresh. initView builds the filter grid and starts the filter request, initData fills the
 * pickers and tabs and builds the pager, and setEvent wires up clicks and page changes. The pager
 * map is shared with OrderDetailPagerAdapter and read by refreshData.
 */
package com.ixsato.android.activity

import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.adapter.OrderChoiceAdapter
import com.ixsato.android.adapter.OrderDetailPagerAdapter
import com.ixsato.android.dialog.GuideDialog
import com.ixsato.android.face.ChoiceClickFace
import com.ixsato.android.fragment.OrderDetailFragment
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.ChoiceModel
import com.ixsato.android.model.ScreenModel
import com.ixsato.android.model.TabModel
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils
import com.ixsato.android.views.PickerView
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_order_detail.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

@Route(path = "/meiquan/orderDetail")
class OrderDetailActivity : BaseActivity(), RxView.Action1, ViewPager.OnPageChangeListener, ChoiceClickFace {

    /**
     * Three-column grid used to lay out the filter headers and options in rvOrder.
     */
    private lateinit var manager: GridLayoutManager
    private lateinit var orderChoiceAdapter: OrderChoiceAdapter

    /**
     * Scratch holder reused by setOrderType for each row it builds, so it only keeps the last row
     * created.
     */
    private lateinit var choiceModel: ChoiceModel
    private var commonAdapter: CommonNavigatorAdapter? = null//类型切换adapter

    private var pagerAdapter: OrderDetailPagerAdapter? = null
    /**
     * Keyed by tab index; refreshData uses each key to index tabList, so keys must stay within the
     * tab range.
     */
    private val pager = HashMap<Int, OrderDetailFragment>()

    private var tabList = ArrayList<TabModel>()

    /**
     * Stays "0" until an active filter row whose subTitle is "channelType" supplies its data;
     * passed to pagerAdapter.update.
     */
    var channelType = "0"
        private set
    var teamType = "0"
        private set

    /**
     * Set only when a tab title is clicked; swiping pages does not change it.
     */
    var lastIndex = 0
    private val choiceList = ArrayList<ChoiceModel>()

    /**
     * Empty until the month picker is confirmed, then holds the TimeUtils.changeTimeStamp result
     * for the chosen year and month.
     */
    var time = ""
        private set
    private var month = ""

    private lateinit var guideDialog: GuideDialog
    /**
     * Never changed in this class, so the guide depends only on ServerApi.firstOpenOrder.
     */
    private var isRun = true

    override fun setContentView() {
        setContentView(R.layout.activity_order_detail)
    }

    override fun initView() {
        manager = GridLayoutManager(this, 3)
        rvOrder.layoutManager = manager
        orderChoiceAdapter = OrderChoiceAdapter(this, choiceList, this)
        rvOrder.adapter = orderChoiceAdapter

        // The shared flag is cleared before showing, so later openings skip the guide while it
        // stays false.
        if (isRun && ServerApi.firstOpenOrder) {
            ServerApi.firstOpenOrder = false
            guideDialog = GuideDialog(this)
            guideDialog.showOrderGuide()
            guideDialog.show()
        }

        // Asynchronous; the filter grid stays empty until the response arrives.
        getOrderType()

    }

    override fun initData() {
        buildPickView(pvYear, pvMonth)
        tvTitle?.text = "淘宝订单"
        // Tab order fixes the index meaning: 0 all, 1 effective, 2 lost. refreshData later puts
        // each type string into its fragment's "type" argument.
        for (i in 0..2) {
            val model = TabModel()
            when (i) {
                0 -> {
                    model.title = "所有订单"
                    model.type = "all"
                }
                1 -> {
                    model.title = "有效订单"
                    model.type = "effective"
                }
                2 -> {
                    model.title = "失效订单"
                    model.type = "lossseEffective"
                }
            }
            tabList.add(model)
        }

        // Must run after tabList is filled, because getCount and the offscreen limit read its
        // size.
        initPage()
    }

    override fun setEvent() {
        RxView.setOnClickListeners(this, back, llCalendar, llOrderChoice, llScreens, tvCancel, tvSure)
        viewPager.addOnPageChangeListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            back.id -> finish()
            llCalendar.id -> {
                // The calendar button toggles the month picker panel.
                if (llTime.visibility == View.GONE) {
                    llTime.visibility = View.VISIBLE
                } else {
                    llTime.visibility = View.GONE
                }
            }
            llOrderChoice.id -> {
                if (llScreens.visibility == View.GONE) {
                    llScreens.visibility = View.VISIBLE
                    // The arrow points to 270 degrees while the filter panel is open and 90 while
                    // it is closed.
                    ivPoint.rotation = 270f
                } else {
                    ivPoint.rotation = 90f
                    llScreens.visibility = View.GONE
                }
            }
            // Tapping the filter overlay itself closes it and resets the arrow.
            llScreens.id -> {
                if (llScreens.visibility == View.VISIBLE) {
                    llScreens.visibility = View.GONE
                }
                ivPoint.rotation = 90f
            }
            tvCancel.id -> {
                if (llTime.visibility == View.VISIBLE) {
                    llTime.visibility = View.GONE
                }
            }
            tvSure.id -> {
                // Zero-pads single-digit months, so a picked "3" becomes "03" and the string
                // becomes year + "-03", which matches the "yyyy-MM" pattern. The values come from
                // the 1..12 list set up in buildPickView.
                month = if (Integer.parseInt(pvMonth.selected) < 10) {
                    "0" + pvMonth.selected
                } else {
                    pvMonth.selected
                }
                time = TimeUtils.changeTimeStamp(pvYear.selected + "-" + month, "yyyy-MM")

                if (llTime.visibility == View.VISIBLE) {
                    llTime.visibility = View.GONE
                }
                // Reloads the pages only after the panel has been hidden.
                refreshData()
            }

        }
    }

    /**
     * Gives each cached fragment a fresh Bundle that holds only its tab type, replacing any
     * earlier arguments, and then calls screenRefresh. Nothing happens before initPage has created
     * pagerAdapter, and fragments missing from the map are skipped.
     */
    private fun refreshData() {
        val currentItem = viewPager.currentItem


        if (pagerAdapter != null) {

            for (integer in pager.keys) {
                val fragment = pager[integer]

                if (fragment != null) {

                    val bundle = Bundle()
                    bundle.putString("type", tabList[integer].type)
                    fragment.arguments = bundle
                    fragment.screenRefresh()
                }
            }
        }
    }

    private fun initPage() {
        val navigator = CommonNavigator(this)
        navigator.isAdjustMode = true
        commonAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabList.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.text = tabList[index].title
                // A title click goes through onPageSelect, so the adapter receives the current
                // filters before the page changes.
                titleView.setOnClickListener { onPageSelect(index) }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context)
            }
        }
        navigator.adapter = commonAdapter
        tabBar.navigator = navigator
        // The adapter receives the same map and tab list this activity uses for refreshing.
        pagerAdapter = OrderDetailPagerAdapter(supportFragmentManager, pager, tabList)
        pagerAdapter?.update(channelType, teamType)
        viewPager.adapter = pagerAdapter
        // With three tabs the limit is 2, so every page stays attached however far apart it is
        // from the current one.
        viewPager.offscreenPageLimit = tabList.size - 1
    }

    /**
     * Pushes the current filters to the adapter, then jumps to the page without animation and
     * tells tabBar directly. The pager listener's onPageSelected will also notify tabBar.
     */
    fun onPageSelect(index: Int) {
        lastIndex = index
        pagerAdapter!!.update(channelType, teamType)
        viewPager.setCurrentItem(index, false)
        tabBar.onPageSelected(index)
    }

    /**
     * These forwards keep the indicator's highlight following swipes.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        tabBar.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        tabBar.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        tabBar.onPageScrollStateChanged(state)
    }

    private fun getOrderType() {

        ServerApi.get().getOrderType(object : CustomObserver<ArrayList<ScreenModel>>(this) {
            override fun onNext(data: ArrayList<ScreenModel>) {
                super.onNext(data)
                // An empty response leaves the filter grid empty.
                if (data.size != 0) {
                    setOrderType(data)
                }
            }
        })
    }

    /**
     * Flattens each group into one header row (title viewType, group type) followed by its option
     * rows, each with subTitle set to the group type. For example, a "channelType" group with two
     * options adds three rows. Rows are appended without clearing, so a second call duplicates
     * them.
     */
    fun setOrderType(data: ArrayList<ScreenModel>) {

        for (i in 0 until data.size) {
            val model = data[i]
            val list = model.list
            choiceModel = ChoiceModel()
            choiceModel.viewType = orderChoiceAdapter.title
            choiceModel.title = model.title
            choiceModel.type = model.type
            choiceList.add(choiceModel)
            for (j in 0 until list.size) {
                choiceModel = ChoiceModel()
                val model1 = list[j]
                choiceModel.viewType = orderChoiceAdapter.content
                choiceModel.subTitle = model.type
                choiceModel.data = model1.data
                choiceModel.title = model1.title
                choiceModel.isActive = model1.isActive
                choiceList.add(choiceModel)
            }

        }

        orderChoiceAdapter.update(choiceList)

    }

    /**
     * Makes the clicked row the only active row among rows that share its subTitle. It then scans
     * all active rows: a "channelType" row sets channelType and the page title, a "teamType" row
     * sets teamType, and any other group is ignored. For example, clicking an option in the
     * teamType group copies that option's data into teamType before the refresh.
     */
    override fun getChocieInfo(title: String, subTitle: String, position: Int) {
        for (i in 0 until choiceList.size) {
            //同行子title进行比较
            val model = choiceList[i]
            if (model.subTitle == choiceList[position].subTitle) {
                if (position == i) {
                    model.isActive = true
                } else {
                    model.isActive = false
                }
            }
        }

        orderChoiceAdapter.notifyDataSetChanged()
        for (i in 0 until choiceList.size) {
            val model = choiceList[i]
            val data = model.data
            val title1 = model.subTitle
            val title2 = model.title

            if (model.isActive) {
                if (!TextUtils.isEmpty(title1)) {
                    if (title1 == "channelType") {
                        channelType = data
                        tvTitle?.text = title2
                    } else if (title1 == "teamType") {
                        teamType = data
                    }
                }

            }
        }

        if (llScreen != null && llScreen.visibility==View.VISIBLE){
            //收起筛选栏
            ivPoint?.rotation = 90f
            llScreens?.visibility = View.GONE
        }
        refreshData()
    }

    //构造时间控件数据
    private fun buildPickView(pvYear: PickerView, pvMonth: PickerView) {

        // Years run from ten below to ten above the current year, 21 entries, and the index of the
        // current year is always 10. Calendar.MONTH is zero-based, so it directly indexes the
        // "1".."12" list; January, which is 0, selects "1".
        val cal = Calendar.getInstance()
        var year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val stringYear = ArrayList<String>()
        for (i in year - 10..year + 10) {
            stringYear.add("" + i.toString())
        }
        year = stringYear.indexOf(year.toString())

        val stringMonth = ArrayList<String>()
        for (i in 1..12) {
            stringMonth.add("" + i.toString())
        }
        pvYear.setData(stringYear, year)
        pvMonth.setData(stringMonth, month)
    }
}
