/*
 * Loads flash-sale time tabs from the server and shows them as a title strip above a pager, with
 * one fragment per tab and a countdown for the selected tab. getData fills tabList. The first
 * non-empty response runs initPage, and later responses from pull-to-refresh notify both adapters
 * and push the new tab models into the cached fragments. A title tap or a swipe goes through
 * onPageSelect, then sets tabModel, then calls countTime. countTime reads the end seconds from
 * tabModel and replaces the single CountDownTimer, whose ticks write the hour, minute and second
 * text.
 */
package com.ixsato.android.activity

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.fragment.FlashSaleFragment
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.FlashTabModel
import com.ixsato.android.utils.RxView
import com.ixsato.android.views.FlashTabDividerBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_flash_sales.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Registers this screen with ARouter under this path so it can be opened by path.
 */
@Route(path = "/meiquan/flashSales")
class FlashSalesActivity : BaseActivity(), RxView.Action1, ViewPager.OnPageChangeListener {


    override fun setContentView() {
        setContentView(R.layout.activity_flash_sales)
    }

    /**
     * The first load uses the same request as pull-to-refresh.
     */
    override fun initData() {
        getData()
    }

    override fun setEvent() {
        RxView.setOnClickListeners(this, back)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                getData()
            }

        })
        // Load-more is off, so pull-to-refresh is the only way to reload, and it repeats getData.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setEnableFooterTranslationContent(false)
    }

    override fun initView() {

    }

    override fun onClick(view: View) {
        when (view.id) {
            back.id -> {
                finish()
            }
        }
    }

    /**
     * Stays null until the first non-empty response, so it marks whether initPage has already run.
     */
    private var commonAdapter: CommonNavigatorAdapter? = null

    private fun getData() {
        ServerApi.get().flashSaleTabtime(object : CustomObserver<ArrayList<FlashTabModel>>(this@FlashSalesActivity) {
            override fun onNext(data: ArrayList<FlashTabModel>) {
                super.onNext(data)
                // Refreshing stops on every response, but an empty list leaves the current tabs
                // and pages untouched.
                if (refreshLayout != null) refreshLayout.finishRefresh()
                if (data.size != 0) {
                    tabList = data
                    if (commonAdapter == null) {
                        initPage()
                    } else {
                        commonAdapter!!.notifyDataSetChanged()
                        pageAdapter.notifyDataSetChanged()
                        // Cached fragments keyed by page index get the new tab model; entries at
                        // or beyond the new size keep their old arguments.
                        for ((p, f) in pagers) {
                            if (p < tabList.size) {
                                val b = Bundle()
                                b.putSerializable("tabModel", tabList[p])
                                f.arguments = b
                            }
                        }
                        // Clamps the current page to the new last index, e.g. page 4 with 3 tabs
                        // becomes 2; getItem returns the cached fragment or creates it.
                        val pos = minOf(viewPager.currentItem, tabList.size - 1)
                        val frag = pageAdapter.getItem(pos)
                        val bundle = Bundle()
                        bundle.putSerializable("tabModel", tabList[pos])
                        frag.arguments = bundle
                        frag.refresh()
                    }
                }
            }

        })
    }

    /**
     * Must be assigned before countTime runs, because receivedBundle reads it.
     */
    lateinit var tabModel: FlashTabModel
    /**
     * Stays 0 when no tab title matches the running-tab string.
     */
    private var selectPosition = 0
    private lateinit var pageAdapter: PagersAdapter
    private var tabList = ArrayList<FlashTabModel>()
    /**
     * Fragments cached by position, filled lazily by getItem and kept for the activity's lifetime.
     */
    private var pagers = HashMap<Int, FlashSaleFragment>()

    private fun initPage() {
        val commonNavigator = CommonNavigator(this)
        // adjustMode makes the titles share the strip's width instead of scrolling.
        commonNavigator.adjustMode = true
        commonAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabList.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                // No indicator is drawn; selection is shown through flashBar.onPageSelected.
                return null
            }

            override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
                val model = tabList[position]
                val flashBar = FlashTabDividerBar(context, model)
                flashBar.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Each title captures its own position, so a tap selects that page
                        // directly and restarts the countdown.
                        onPageSelect(position)
                        tabModel = tabList[position]
                        countTime()
                    }

                })
                return flashBar
            }


        }
        commonNavigator.adapter = commonAdapter
        flashBar.navigator = commonNavigator
        // Start on the tab that is currently running
        if (tabList.size != 0) {
            // The loop keeps the last match, e.g. titles [A, match, B, match] select index 3.
            for ((index, flashTabModel) in tabList.withIndex()) {
                if (flashTabModel.title == "秒杀中") {
                    selectPosition = index
                }

            }
        }


        // The pager is created after the start tab is known, so it opens on that tab.
        pageAdapter = PagersAdapter(supportFragmentManager)
        viewPager.adapter = pageAdapter
        viewPager.currentItem = selectPosition
        pageAdapter!!.notifyDataSetChanged()
        // The page-change listener is attached only afterwards, so setting currentItem above does
        // not fire onPageSelected; selection and countdown are started by hand here.
        onPageSelect(selectPosition)
        tabModel = tabList[selectPosition]
        countTime()
        viewPager.setOnPageChangeListener(this)
    }

    /**
     * Updated on every selection.
     */
    var lastIndex: Int = 0
    fun onPageSelect(index: Int) {
        lastIndex = index
        // After a swipe the pager is already on index, so this call does not dispatch
        // onPageSelected again.
        viewPager.setCurrentItem(index, false)
        flashBar.onPageSelected(index)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * A swipe takes the same path as a title tap.
     */
    override fun onPageSelected(position: Int) {
        onPageSelect(position)
        tabModel = tabList[position]
        countTime()
    }

    inner class PagersAdapter(fr: FragmentManager) : FragmentPagerAdapter(fr) {
        override fun getItem(position: Int): FlashSaleFragment {
            // Each position gets one fragment, given its tab model when it is created.
            if (!pagers.containsKey(position)) {
                val frag = FlashSaleFragment()
                val bundle = Bundle()
                bundle.putSerializable("tabModel", tabList[position])
                frag.arguments = bundle
                pagers[position] = frag
            }
            return pagers[position]!!

        }

        override fun getCount(): Int {
            return tabList.size
        }

    }

    /**
     * Seconds until the selected tab ends, copied from tabModel.end.
     */
    var time = 0L
    lateinit var time_txt: String
    private var hour = ""
    private var minute = ""
    private var second = ""

    /**
     * One timer is shared across tab switches and is cancelled before it is replaced.
     */
    private var timer: CountDownTimer? = null

    override fun onDestroy() {
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

    fun countTime() {
        receivedBundle()
        // Converts seconds to milliseconds, e.g. end 3725 gives 3,725,000 ms with a tick every
        // second.
        val millis = time * 1000
        if (timer != null) {
            timer!!.cancel()
        }
        timer = object : CountDownTimer(millis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors to whole seconds left.
                showTime(millisUntilFinished / 1000)
            }

            // When time runs out the display is pinned to 00:00:00.
            override fun onFinish() {
                hour = "00"
                minute = "00"
                second = "00"
                setTime()
            }
        }
        timer!!.start()

    }

    private fun receivedBundle() {
        tabModel.let {
            time = it.end.toLong()
            // The label gets a trailing colon before the digits.
            time_txt = it.time_txt + ":"

            // The countdown row becomes visible only once a tab has been selected.
            llFlashTime.visibility = View.VISIBLE
            if (tvTimetxt != null) setTextView(tvTimetxt, time_txt)
        }

    }


    fun showTime(time: Long) {
        // Example: 3725 gives 1 hour, 3725 % 3600 = 125, so 2 minutes and 5 seconds, shown as
        // 01:02:05. Hours are not capped, so 100 hours shows "100".
        val hourLong = time / 3600
        val minuteLong = time % 3600 / 60
        val secondLong = time % 3600 % 60

        hour = if (hourLong < 10) "0" + hourLong else hourLong.toString()
        minute = if (minuteLong < 10) "0" + minuteLong else minuteLong.toString()
        second = if (secondLong < 10) "0" + secondLong else secondLong.toString()
        setTime()
    }

    fun setTime() {
        // Each field is written only when its synthetic view lookup returns a view.
        if (tvHour != null) setTextView(tvHour, hour)
        if (tvMinute != null) setTextView(tvMinute, minute)
        if (tvSecond != null) setTextView(tvSecond, second)
    }

    private fun setTextView(textView: TextView?, text: String) {
        textView?.let { textView.text = text }
    }
}
