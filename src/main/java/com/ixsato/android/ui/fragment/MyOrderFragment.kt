/*
 * Hosts the order list screen. initialize creates MyOrderPresenter, createPresenter binds it to
 * the framework's MultiPresenter, and initRequestData asks it for tab data. The presenter answers
 * through initPage with a navigator and a pager adapter, which are installed on the MagicIndicator
 * and the ViewPager. Tab taps move the pager through tableClick, and pager scroll events are
 * forwarded to the indicator so both show the same page. Order data returned from a child page
 * goes back to the presenter together with the index of the page now shown.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.adapter.MyOrderPagerAdapter
import com.ixsato.android.bean.OrderBean
import com.ixsato.android.contract.MyOrderContract
import com.ixsato.android.presenter.MyOrderPresenter
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MyOrderFragment : BaseTitleBarFragment() , MyOrderContract.IMyOrderView, RxView.Action1, ViewPager.OnPageChangeListener{

    private var rightTextView : TextView ?= null
    /**
     * Assigned in initialize. createPresenter, initRequestData and onBackWithData all read it, so
     * they must run after initialize, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: MyOrderPresenter

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white,true)
        return layoutInflater.inflate(R.layout.activity_my_order,null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
    }

    override fun initialize() {
        // context!! throws if the fragment has no context at this point.
        mPresenter = MyOrderPresenter(context!!,this,childFragmentManager)
        setTitle("我的订单")
        // The title bar's right text view is kept so that onClick can compare the clicked view
        // against it.
        rightTextView = titleHeaderBar.rightTextView
        rightTextView?.text = "常见问题"
        rightTextView?.setTextColor(Util.getResColor(context,R.color.them_ff2e55))
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter.getTabData()
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, rightTextView,requireView().findViewById<TextView>(R.id.tvSearchOrder))
        // Registering this fragment as the page listener is what lets the indicator follow swipes
        // through the three onPage callbacks below.
        requireView().findViewById<ViewPager>(R.id.myOrderViewPager)?.addOnPageChangeListener(this)
    }

    override fun onBackWithData(data: Any?) {
        //===========================================================================
        //子页面返回的订单数据，刷新当前页对应条目
        //===========================================================================
        if (data is OrderBean)
            // currentItem falls back to 0 when the pager is not found, so the refresh then targets
            // the first page.
            mPresenter.refreshItemData(requireView().findViewById<ViewPager>(R.id.myOrderViewPager)?.currentItem?:0,data)
    }

    override fun onClick(v: View) {
        // Clicks are told apart by identity, against the stored right text view and a fresh lookup
        // of tvSearchOrder. Each opens a web page through AppRoute.jumpToUrl with an empty second
        // argument.
        if (v == rightTextView){
            AppRoute.jumpToUrl("http://web.example/index/problem","")
        }else if (v == requireView().findViewById<TextView>(R.id.tvSearchOrder)){
            AppRoute.jumpToUrl("http://web.example/order/submits","")
        }
    }

    override fun initPage(commonNavigator: CommonNavigator, adapter: MyOrderPagerAdapter) {
        // The search row is made visible once the presenter delivers the page setup.
        requireView().findViewById<LinearLayout>(R.id.llSearchOrder)?.visibility = View.VISIBLE
        // The navigator and adapter are set only when none is present yet, so a repeated initPage
        // call keeps the first pair installed.
        if (null == requireView().findViewById<MagicIndicator>(R.id.magicIndicator)?.navigator) {
            requireView().findViewById<MagicIndicator>(R.id.magicIndicator)?.navigator = commonNavigator
        }

        if (null == requireView().findViewById<ViewPager>(R.id.myOrderViewPager)?.adapter) {
            requireView().findViewById<ViewPager>(R.id.myOrderViewPager)?.adapter = adapter
        }
    }

    //================================================================================================================
    //Tab点击切换ViewPager页面
    //================================================================================================================
    override fun tableClick(pos: Int) {
        // Because smoothScroll is false, a tab tap jumps straight to the page; the resulting
        // onPageSelected still updates the indicator.
        requireView().findViewById<ViewPager>(R.id.myOrderViewPager)?.setCurrentItem(pos, false)
    }

    //================================================================================================================
    //ViewPager滑动监听
    //================================================================================================================
    override fun onPageScrollStateChanged(state: Int) {
        // The three ViewPager callbacks pass their arguments unchanged to MagicIndicator, which
        // moves its tab highlight in step with the pager.
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator)?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator)?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        requireView().findViewById<MagicIndicator>(R.id.magicIndicator)?.onPageSelected(position)
    }
}
