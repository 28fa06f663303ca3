/*
 * Hosts the other login methods in a swipeable pager with a MagicIndicator tab bar above it.
 * LoginMethodPresenter is created in initialize with the child fragment manager, then bound in
 * createPresenter and asked for its adapters. The tab and page adapters arrive through initPager.
 * ViewPager scroll callbacks are forwarded to the indicator so the tabs follow swipes, while
 * onPageSelect moves the pager itself.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.support.v4.view.ViewPager
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.adapter.LoginCommonAdapter
import com.ixsato.android.adapter.LoginPagerAdapter
import com.ixsato.android.contract.LoginMethodContract
import com.ixsato.android.presenter.LoginMethodPresenter
import com.ixsato.android.ui.activity.LoginActivity
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 其他登录方式
 */
class OtherLoginMethodFragment : BaseBarFragment(), LoginMethodContract.LoginMethodViewI, ViewPager.OnPageChangeListener {

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_other_login_method, null)
    }

    /**
     * Since this is lateinit, reading it in createPresenter before initialize has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: LoginMethodPresenter
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
        mPresenter.getAdapters()
    }

    override fun initialize() {
        mPresenter = LoginMethodPresenter(this, context, childFragmentManager)
    }

    override fun setEvent() {
        super.setEvent()
        // The back button pops the host's top fragment; if the host is not a LoginActivity, the
        // as? cast yields null and the click does nothing.
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                (activity as? LoginActivity)?.popTopFragment(null)
            }
        }, requireView().findViewById(R.id.back))

        requireView().findViewById<ViewPager>(R.id.viewPager)?.addOnPageChangeListener(this)
    }

    override fun onPageSelect(position: Int) {
        // Passing false switches pages without the smooth-scroll animation, and the indicator is
        // told of the new position directly.
        requireView().findViewById<ViewPager>(R.id.viewPager)?.setCurrentItem(position, false)
        requireView().findViewById<MagicIndicator>(R.id.tabBar)?.onPageSelected(position)
    }

    override fun initPager(loginCommonAdapter: LoginCommonAdapter, loginPagerAdapter: LoginPagerAdapter) {
        val commonNavigator = CommonNavigator(context)
        // The tab adapter drives the navigator and the page adapter drives the ViewPager;
        // onPageSelect passes a tab position straight to setCurrentItem, so both use the same
        // index.
        commonNavigator.adapter = loginCommonAdapter

        requireView().findViewById<MagicIndicator>(R.id.tabBar)?.navigator = commonNavigator
        requireView().findViewById<ViewPager>(R.id.viewPager)?.adapter = loginPagerAdapter
    }

    override fun onPageScrollStateChanged(state: Int) {
        requireView().findViewById<MagicIndicator>(R.id.tabBar)?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        requireView().findViewById<MagicIndicator>(R.id.tabBar)?.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    override fun onPageSelected(position: Int) {
        requireView().findViewById<MagicIndicator>(R.id.tabBar)?.onPageSelected(position);
    }
}
