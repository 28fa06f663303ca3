/*
 * Builds a tabbed share screen: a tab bar (mTableBar) above a ViewPager (mSharePager), with an
 * animated loading view shown until loadFinish hides it. The MainSharePresenter is made in
 * initialize and handed to the framework in createPresenter. The presenter supplies the tab
 * navigator and pager adapter through initPager, and switches pages through tableClick. Tab data
 * is requested from three lifecycle points, each only while isVisibleToUser is set. Pager scroll
 * callbacks are passed on to the tab bar so the indicator tracks swipes.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.support.v4.view.ViewPager
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.adapter.MainSharePagerAdapter
import com.ixsato.android.contract.MainShareContract
import com.ixsato.android.presenter.MainSharePresenter
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment

import kotlinx.android.synthetic.main.fragment_main_share.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MainShareFragment : BaseBarFragment(), MainShareContract.MainShareViewI, RxView.Action1, ViewPager.OnPageChangeListener {
    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_main_share, null)
    }

    override fun initialize() {
        (loadImage.drawable as AnimationDrawable).start()
        // createPresenter dereferences this with !!, so this must run before the presenter is
        // bound or it throws.
        mPresenter = MainSharePresenter(this, context, childFragmentManager)
    }


    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    private var mPresenter: MainSharePresenter? = null

    override fun onClick(view: View) {}

    companion object {
        fun newInstance(): MainShareFragment {
            return MainShareFragment()
        }
    }

    /**
     * Keeps isVisibleToUser in step with the framework's hint so initRequestData and onResume
     * fetch only while this page is shown.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            mPresenter?.getTabDataList()
        }
    }

    /**
     * Starts false, so nothing is fetched until a visible hint arrives.
     */
    private var isVisibleToUser = false
    override fun initRequestData() {
        super.initRequestData()
        if (isVisibleToUser) {
            mPresenter?.getTabDataList()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isVisibleToUser) {
            mPresenter?.getTabDataList()
        }

    }


    override fun setEvent() {
        super.setEvent()
        mSharePager?.addOnPageChangeListener(this)
    }

    override fun initPager(commonAdapter: CommonNavigator, adapter: MainSharePagerAdapter) {
        // Tab data may be fetched on every resume or visibility change, so this check leaves an
        // already installed navigator and adapter in place. Both are reassigned when either one is
        // missing.
        if (mTableBar?.navigator == null || mSharePager?.adapter == null) {
            mTableBar?.navigator = commonAdapter
            mSharePager?.adapter = adapter
        }
    }


    override fun tableClick(position: Int) {
        // Passing false jumps straight to the page with no scroll animation.
        mSharePager?.setCurrentItem(position, false)
    }

    /**
     * These three forwards keep the tab indicator's position and selection matched to the pager.
     */
    override fun onPageScrollStateChanged(state: Int) {
        mTableBar?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        mTableBar?.onPageScrolled(position, positionOffset, positionOffsetPixels)

    }

    override fun onPageSelected(position: Int) {
        mTableBar?.onPageSelected(position)
    }

    override fun loadFinish() {
        loadView?.visibility = View.GONE
    }

}
