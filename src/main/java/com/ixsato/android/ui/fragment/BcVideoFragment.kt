/*
 * Hosts a tabbed pager of video categories whose tab data comes from the presenter through
 * initTabData and is only stored there. onResume hands the stored list back to the presenter's
 * setTabList when the pager has no adapter yet, and the presenter answers through initPager with
 * the navigator and the adapter. The ViewPager's page-change callbacks are forwarded to tabBar so
 * the indicator follows swipes, while tableClick moves the pager the other way. A flag set by
 * reLogin causes one new tab request the next time the fragment becomes visible to the user.
 */
package com.ixsato.android.ui.fragment

import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.adapter.BcVideoPagerAdapter
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.contract.BusinessCollegeContratc
import com.ixsato.android.presenter.BcVideoPresenter
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment

import kotlinx.android.synthetic.main.fragment_bc_video.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class BcVideoFragment : BaseBarFragment(), BusinessCollegeContratc.BcVideoViewI, ViewPager.OnPageChangeListener, RxView.Action1 {

    /**
     * Assigned in initialize; createPresenter dereferences it with !!, so initialize has to run
     * before createPresenter.
     */
    private var mPresenter: BcVideoPresenter? = null
    /**
     * Holds the tab items last delivered by initTabData, so onResume can build the pages from
     * them.
     */
    private var list = ArrayList<ScreenItemBean>()

    /**
     * 获取contentView布局对象，不能为null
     */
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return LayoutInflater.from(context).inflate(R.layout.fragment_bc_video, null)
    }

    /**
     * 创建该fragment需要的Presenter
     */
    override fun createPresenter(presenter: MultiPresenter) {
        // Throws NullPointerException if initialize has not yet assigned mPresenter.
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        mPresenter = BcVideoPresenter(context!!, this, childFragmentManager)
    }

    override fun setEvent() {
        super.setEvent()
        // Registers this fragment so the onPage* callbacks below mirror pager scrolling onto
        // tabBar.
        viewPager?.addOnPageChangeListener(this)
        RxView.setOnClickListeners(this, llAll)
    }

    override fun onClick(view: View) {
        when (view) {
            // llAll is the only view registered in setEvent, so no other view reaches this branch.
            llAll -> mPresenter?.showMoreDialog(vView)
        }
    }

    override fun initTabData(list: ArrayList<ScreenItemBean>) {
        // Replaces the previous list without building any pages.
        this.list = list
    }

    override fun onResume() {
        super.onResume()
        // Builds the tabs once. The call is skipped when an adapter is already set, or when no
        // data has arrived yet: an onResume before getTabData answers sees size 0 and does
        // nothing.
        if (viewPager?.adapter == null && this.list.size > 0) {
            mPresenter?.setTabList(this.list)
        }
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.getTabData()
    }

    private var isVisibleToUser = false
    /**
     * Set by reLogin and cleared after the deferred request in setUserVisibleHint.
     */
    private var isReLogin = false

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        // The request waits until the page is visible, and the flag is cleared so each relogin
        // triggers a single request.
        if (isVisibleToUser && isReLogin) {
            mPresenter?.getTabData()
            isReLogin = false
        }
    }

    override fun reLogin(isLogin: Boolean) {
        isReLogin = isLogin
    }

    override fun initPager(commonNavigator: CommonNavigator, pager: BcVideoPagerAdapter) {
        tabBar?.navigator = commonNavigator
        viewPager?.adapter = pager
    }

    /**
     * tabbar点击
     * @param pos
     */
    override fun tableClick(pos: Int) {
        // false jumps straight to the page without the smooth-scroll animation.
        viewPager?.setCurrentItem(pos, false)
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

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.unreceivedBrocast()
    }


    companion object {
        fun newInstance(): BcVideoFragment {
            return BcVideoFragment()
        }
    }
}
