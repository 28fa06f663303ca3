/*
 * Presents video content as a ViewPager with a MagicIndicator tab bar, both filled by the
 * presenter. initialize creates the presenter, createPresenter binds it, and initRequestData asks
 * it for tab data. The presenter answers through initPager, which installs the navigator and the
 * pager adapter. Page-change events from the pager go to the indicator so the tabs follow swipes,
 * while tableClick moves the pager to a tapped tab. Clicking llAll opens the presenter's dialog
 * anchored to vView.
 */
package com.ixsato.android.ui.activity

import android.support.v4.view.ViewPager
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.adapter.BcVideoPagerAdapter
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.contract.BusinessCollegeContratc
import com.ixsato.android.presenter.BcVideoPresenter
import com.ixsato.android.ui.activity.base.BaseBarActivity
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_college_video.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@Route(path = "/youxuanvip/CollegeVideoActivity")
class CollegeVideoActivity : BaseBarActivity(), BusinessCollegeContratc.BcVideoViewI, ViewPager.OnPageChangeListener, RxView.Action1 {
    override fun reLogin(isLogin: Boolean) {

    }
    override fun getLayoutId(): Int {
        setBarViewBGColor(R.color.white, true)
        return R.layout.activity_college_video
    }

    /**
     * Null until initialize runs; createPresenter dereferences it with !!, so it throws if called
     * earlier.
     */
    private var mPresenter: BcVideoPresenter? = null

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    override fun initialize() {
        mPresenter = BcVideoPresenter(this, this, supportFragmentManager)
    }

    override fun setEvent() {
        super.setEvent()
        // Registering the activity lets the three onPage callbacks below mirror pager movement
        // onto the tab bar.
        findViewById<ViewPager>(R.id.viewPager)?.apply {
            addOnPageChangeListener(this@CollegeVideoActivity)
        }
        // Routes taps on llAll to onClick.
        RxView.setOnClickListeners(this, llAll)
    }

    override fun initRequestData() {
        super.initRequestData()

        mPresenter?.apply {
            getTabData()
        }
    }

    override fun onClick(v: View) {
        when (v) {
            llAll -> {
                mPresenter?.apply {
                    showMoreDialog(findViewById(R.id.vView))
                }
            }
        }
    }
    override fun initTabData(list: ArrayList<ScreenItemBean>) {

    }
    override fun initPager(commonNavigator: CommonNavigator, pager: BcVideoPagerAdapter) {
        findViewById<MagicIndicator>(R.id.tabBar)?.apply {
            setNavigator(commonNavigator as IPagerNavigator)
        }
        findViewById<ViewPager>(R.id.viewPager)?.apply {
            adapter = pager
        }
    }

    /**
     * Passing false jumps straight to the page without the smooth-scroll animation.
     */
    override fun tableClick(pos: Int) {
        findViewById<ViewPager>(R.id.viewPager)?.apply {
            setCurrentItem(pos, false)
        }
    }

    /**
     * Each pager callback is passed unchanged to the indicator, and nothing happens if the tab bar
     * view is not found.
     */
    override fun onPageScrollStateChanged(state: Int) {
        findViewById<MagicIndicator>(R.id.tabBar)?.apply {
            onPageScrollStateChanged(state)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        findViewById<MagicIndicator>(R.id.tabBar)?.apply {
            onPageScrolled(position, positionOffset, positionOffsetPixels)
        }
    }

    override fun onPageSelected(position: Int) {
        findViewById<MagicIndicator>(R.id.tabBar)?.apply {
            onPageSelected(position)
        }
    }


}
