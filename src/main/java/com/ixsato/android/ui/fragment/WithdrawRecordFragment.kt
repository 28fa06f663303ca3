/*
 * Hosts the withdrawal record pages: a tab bar above a ViewPager. The presenter is given the child
 * fragment manager, and it hands back a navigator and pager adapter through initViewPager. Tab
 * taps arrive through tabClick and switch pages without animation. The page-change callbacks
 * forward every scroll state, offset and selection to tabBar, so the indicator tracks swipes as
 * well as taps. The presenter is created in initialize and must exist before createPresenter binds
 * it with !!.
 */
package com.ixsato.android.ui.fragment

import android.support.v4.view.ViewPager
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.adapter.WithdrawPagerAdapter
import com.ixsato.android.contract.WithdrawRecordContract
import com.ixsato.android.presenter.WithdrawRecordPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

import kotlinx.android.synthetic.main.fragment_withdraw_record.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class WithdrawRecordFragment : BaseTitleBarFragment(), WithdrawRecordContract.WithdrawRecordViewI, ViewPager.OnPageChangeListener {


    private var mPresenter: WithdrawRecordPresenter? = null

    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_withdraw_record, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        setTitle("提现记录")
        // childFragmentManager is used because the page fragments are nested inside this fragment.
        mPresenter = WithdrawRecordPresenter(context = context!!, mView = this, fr = childFragmentManager)
    }

    override fun setEvent() {
        super.setEvent()
        viewPager?.addOnPageChangeListener(this)
    }

    /**
     * Sets the navigator before the adapter; both are built by the presenter.
     */
    override fun initViewPager(commation: CommonNavigator, adapter: WithdrawPagerAdapter) {
        tabBar?.navigator = commation
        viewPager?.adapter = adapter

    }

    override fun tabClick(index: Int) {
        // Passing false jumps straight to the page; the page callbacks below still update the tab
        // bar.
        viewPager?.setCurrentItem(index, false)
    }

    override fun onPageScrollStateChanged(state: Int) {
        tabBar?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        tabBar?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        tabBar?.onPageSelected(position)
    }

}
