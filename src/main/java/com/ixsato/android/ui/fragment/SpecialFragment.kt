/*
 * Shows a tabbed page for one topic type, with a MagicIndicator tab bar kept in step with a
 * ViewPager. The presenter supplies the pager's navigator and adapter. Type, back-button
 * visibility and title come either from the arguments built by getInstance or from a Bundle passed
 * to onEnter. When onEnter supplies values, initialize keeps them because isEnterData makes it
 * skip the arguments. Tab data for the current type is requested both by initRequestData and each
 * time the page becomes visible to the user. initPage then builds the pager and the tabs.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.contract.SpecialContract
import com.ixsato.android.presenter.SpecialPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * des:专题页面
 */
class SpecialFragment : BaseTitleBarFragment(), SpecialContract.SpecialViewI, ViewPager.OnPageChangeListener {

    private var mPresenter: SpecialPresenter? = null
    //专题的类型
    private var type: String = "0"

    private var showBack: Boolean = true
    private var mTitle = ""

    /**
     * Set only when onEnter receives non-null data; it stops initialize from overwriting those
     * values with the fragment arguments.
     */
    private var isEnterData = false

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_special, null)

    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Throws if initialize has not yet created mPresenter, so initialize must run first.
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        mPresenter = SpecialPresenter(this)
        if (!isEnterData) {
            type = arguments?.getString("type") ?: "0"
            // Only a null arguments Bundle yields true. If arguments exist but lack "showBack",
            // getBoolean returns false and the back arrow is hidden.
            showBack = arguments?.getBoolean("showBack") ?: true
            mTitle = arguments?.getString("title") ?: ""
        }
        if (!showBack) {
            titleHeaderBar.leftImageView.visibility = View.GONE
        }
        setTitle(mTitle)
    }

    override fun onBarClick(position: Int) {
        // Passing false jumps straight to the tab's page with no scroll animation.
        requireView().findViewById<ViewPager>(R.id.indexPager)?.setCurrentItem(position, false)
    }

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        if (data != null) {
            val args = data as Bundle
            // Both !! calls throw if the Bundle lacks "type" or "title". A missing "showBack"
            // reads as false.
            type = args.getString("type")!!
            showBack = args.getBoolean("showBack")
            mTitle = args.getString("title")!!
            isEnterData = true
        }
    }

    override fun initPage(showTab: Boolean) {
        // With showTab false, only the tab bar and the divider line are hidden; the navigator and
        // adapter are still set below.
        if (!showTab) {
            requireView().findViewById<MagicIndicator>(R.id.tabBar)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.lineView)?.visibility = View.GONE
        }
        requireView().findViewById<MagicIndicator>(R.id.tabBar)?.navigator = mPresenter?.getCommNavigator(context)
        requireView().findViewById<ViewPager>(R.id.indexPager)?.adapter =
            mPresenter?.getPagerAdapter(childFragmentManager, type)
        // Pager scroll and selection events go to the three callbacks below, which forward them to
        // the tab bar so its indicator follows the swipe.
        requireView().findViewById<ViewPager>(R.id.indexPager)?.addOnPageChangeListener(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
        requireView().findViewById<MagicIndicator>(R.id.tabBar)?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        requireView().findViewById<MagicIndicator>(R.id.tabBar)
            ?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        requireView().findViewById<MagicIndicator>(R.id.tabBar)?.onPageSelected(position)
    }

    /**
     * Asks for tab data again every time the page becomes visible, not only on first load.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mPresenter?.getTabData(type)
        }
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.getTabData(type)
    }

    companion object {

        /**
         * 创建专题页面
         * 参数:type 专题的类型, showBack 是否显示返回键, title 显示的标题
         */
        fun getInstance(type: String, showBack: Boolean, title: String): SpecialFragment {
            val args = Bundle()
            args.putString("type", type)
            args.putBoolean("showBack", showBack)
            args.putString("title", title)
            val fragment = SpecialFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
