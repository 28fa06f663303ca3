/*
 * "More themes" screen: a tab indicator above a ViewPager, with the pages and the navigator both
 * supplied by ThemePresenter. The presenter is created in initialize and bound in createPresenter
 * with !!, so initialize must run first. initRequestData asks it for tabs, and it replies through
 * initPager to attach the navigator and the adapter, and through tabClick when a tab is tapped.
 * Page scroll, state and selection events are forwarded to tabBar so the indicator tracks swipes.
 */
package com.ixsato.android.ui.fragment

import android.support.v4.view.ViewPager
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.adapter.ThemePagerAdapter
import com.ixsato.android.contract.ThemeContract
import com.ixsato.android.presenter.ThemePresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_theme.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * 更多主题
 */
class ThemeFragment : BaseTitleBarFragment(), ThemeContract.ThemeViewI, ViewPager.OnPageChangeListener {

    private var mPresent: ThemePresenter? = null
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        val view = layoutInflater.inflate(R.layout.fragment_theme, null)
        return view
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Throws if initialize has not yet created the presenter.
        presenter.bind(mPresent!!)
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresent?.getTab()
    }

    override fun initialize() {
        setTitle("更多主题")
        // The child fragment manager lets the presenter's pages live as nested fragments of this
        // one.
        mPresent = ThemePresenter(this, context, childFragmentManager)
    }

    override fun setEvent() {
        super.setEvent()
        viewPager?.addOnPageChangeListener(this)
    }

    override fun initPager(commonNavigator: CommonNavigator, adapter: ThemePagerAdapter) {
        tabBar?.navigator = commonNavigator
        viewPager?.adapter = adapter
    }

    override fun tabClick(index: Int) {
        // Jumps to the tapped tab's page without animating the scroll.
        viewPager?.setCurrentItem(index, false)
    }

    /**
     * These three callbacks relay pager movement to tabBar so the indicator moves with swipes as
     * well as taps.
     */
    override fun onPageScrollStateChanged(state: Int) {
        tabBar?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        tabBar.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        tabBar?.onPageSelected(position)
    }
}
