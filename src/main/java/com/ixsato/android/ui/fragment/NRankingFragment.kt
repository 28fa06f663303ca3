/*
 * Hosts a ranking screen: a tab indicator above a pager whose navigator and adapter come from the
 * presenter through initPage. initialize registers with EventBus, pushes the title bar below the
 * status bar, creates the presenter and starts the loading animation. createPresenter then binds
 * that presenter with !!, so initialize must have run first. initRequestData asks the presenter
 * for data, a "rankingLoading" string event hides the loading view, and the EventBus registration
 * lasts until onDestroy.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.ixsato.android.R
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.RankingContract
import com.ixsato.android.presenter.NRankingPresenter
import com.ixsato.android.ui.customview.NoScrollViewPager
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NRankingFragment : BaseFragment(), RankingContract.NRankingViewI {

    private var mPresenter: NRankingPresenter? = null

    @SuppressLint("InflateParams")
    override fun getLayoutView() = layoutInflater.inflate(R.layout.n_ranking_fragment, null)

    override fun createPresenter(presenter: MultiPresenter) {
        val array = arrayOf(mPresenter!! as BasePresenter<*>)
        presenter.bind(*array)
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.getData()
    }

    override fun initialize() {
        EventBus.getDefault().register(this)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // A top margin of barHeight keeps the title below the status bar; the -20 bottom margin
        // lets the view below overlap it by 20 pixels.
        params.setMargins(0, CommonDataManager.barHeight, 0, -20)
        requireView().findViewById<RelativeLayout>(R.id.rlTitle).layoutParams = params
        // The child fragment manager is passed along with the context and this view.
        mPresenter = NRankingPresenter(context!!, this, childFragmentManager)
        val ivLoad = requireView().findViewById<ImageView>(R.id.loadImage)
        val anim = ivLoad.drawable as AnimationDrawable
        anim.start()
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(object : RxView.Action1 {
            override fun onClick(view: View) {
                if (activity != null) {
                    // The back button closes the whole hosting activity, not just this fragment.
                    activity?.finish()
                }
            }
        }, requireView().findViewById(R.id.ivBack))
    }

    //初始化indicator 和 viewpager
    override fun initPage(commonNavigator: CommonNavigator, adapter: FragmentPagerAdapter) {
        requireView().findViewById<MagicIndicator>(R.id.titleTab)?.navigator = commonNavigator
        requireView().findViewById<NoScrollViewPager>(R.id.rankViewpager)?.adapter = adapter
    }

    override fun titleClick(index: Int) {
        requireView().findViewById<MagicIndicator>(R.id.titleTab).onPageSelected(index)
        // Moves the indicator and the pager to the same index together; false switches pages
        // without a scroll animation.
        requireView().findViewById<NoScrollViewPager>(R.id.rankViewpager)?.setCurrentItem(index, false)
    }

    //监听加载关闭
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeLoading(event: String) {
        // Any String posted on the default bus arrives here; only this value hides the loading
        // view.
        if (event == "rankingLoading") {
            requireView().findViewById<LinearLayout>(R.id.llLoadView)?.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initialize, so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this)
    }
}
