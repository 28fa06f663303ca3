/*
 * Shows a flash-sale screen: tab pages in a ViewPager paired with a MagicIndicator tab strip, plus
 * a looping loading animation. initialize starts the animation and builds the presenter, which
 * later calls back into initPager, litmitSize and tableClick to fill and steer the pager.
 * Page-change events from the pager are forwarded to the tab strip so both stay in step. The
 * animation stops and the loading view hides once loadFinishData runs.
 */
package com.ixsato.android.ui.activity

import android.graphics.drawable.AnimationDrawable
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.ixsato.android.R
import com.ixsato.android.adapter.LTSPagerAdapter
import com.ixsato.android.bean.FlashSaleBean
import com.ixsato.android.contract.LitmitTimeSpikeContract
import com.ixsato.android.presenter.LitmitTimeSpikePresenter
import com.ixsato.android.ui.activity.base.BaseActivity
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import kotlinx.android.synthetic.main.activity_litmit_time_spike.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@Route(path = "/youxuanvip/ui/LitmitTimeSpikeActivity")
class LitmitTimeSpikeActivity : BaseActivity(), LitmitTimeSpikeContract.LTSViewI,ViewPager.OnPageChangeListener, RxView.Action1 {
    /**
     * 我的presenter
     */
    private var mPresenter: LitmitTimeSpikePresenter? = null

    override fun createPresenter(presenter: MultiPresenter) {
        super.createPresenter(presenter)
        // mPresenter is only set in initialize, so it must run before this call or the !! throws.
        presenter.bind(mPresenter!!)
    }

    override fun getLayoutId(): Int = R.layout.activity_litmit_time_spike

    override fun initialize() {
        findViewById<ImageView>(R.id.loadImage).apply {
            val animationDrawable = drawable as AnimationDrawable
            animationDrawable.start()
        }
        mPresenter = LitmitTimeSpikePresenter(context = this@LitmitTimeSpikeActivity, mView = this@LitmitTimeSpikeActivity, fr = supportFragmentManager)
    }

    /**
     * 设置事件监听
     */
    override fun setEvent() {
        super.setEvent()
        // Clicks on back and llRuLe are delivered to onClick through the RxView.Action1 interface.
        RxView.setOnClickListeners(view1 = this@LitmitTimeSpikeActivity, viewGroups = *listOf(back, llRuLe).toTypedArray())
        vpLitmitPager.addOnPageChangeListener(this@LitmitTimeSpikeActivity)
    }

    override fun onClick(view: View) {
        when (view) {
            back -> finish()
            llRuLe -> AppRoute.jumpToUrl("https://web.example/article/detail?aid=158", "限时秒杀规则")
        }
    }


    override fun initPager(commonNavigator: CommonNavigator, adapter: LTSPagerAdapter, list: ArrayList<FlashSaleBean>) {
        miLitmitTab?.navigator = commonNavigator
        vpLitmitPager.adapter = adapter
        // Opens on the first entry whose active flag is 1. For flags [0,1,1], index 1 is chosen.
        // If none is active, the pager stays on its default first page.
        for ((index, value) in list.withIndex()) {
            if (value.active == 1) {
                vpLitmitPager?.currentItem = index
                // The tab strip is told directly so its highlight matches the page chosen here.
                miLitmitTab?.onPageSelected(index)
                break
            }
        }
    }

    override fun litmitSize(size: Int) {
        // Using the page count as the limit keeps every page alive, so switching tabs does not
        // rebuild them.
        vpLitmitPager?.offscreenPageLimit = size
    }

    override fun tableClick(pos: Int) {
        // Passing false jumps straight to the tapped tab without a scroll animation.
        vpLitmitPager?.setCurrentItem(pos, false)
    }

    override fun onPageScrollStateChanged(state: Int) {
        miLitmitTab?.onPageScrollStateChanged(state)


    }

    override fun onPageScrolled(position: Int,positionOffset: Float, positionOffsetPixels: Int) {
        miLitmitTab?.onPageScrolled(position,positionOffset,positionOffsetPixels)


    }

    override fun onPageSelected(position: Int) {
        miLitmitTab?.onPageSelected(position)

    }

    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        finishAnimation()
    }

    /**
     * Only acts while loadView is visible, so repeated calls after the first do nothing.
     */
    fun finishAnimation() {
        loadView?.let {
            if (it.visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.loadImage).apply {
                    val animationDrawable = drawable as AnimationDrawable
                    animationDrawable.stop()
                }
                loadView?.visibility = View.GONE
            }
        }

    }
}
