/*
 * Shows a "pdd" or "jd" goods channel page: a collapsing header with an optional title bar, a
 * horizontal ad list, a MagicIndicator tab bar over a ViewPager, and pull-to-refresh. The channel
 * and title flag come from the arguments set by newInstance or from onEnter, and initialize uses
 * them to build the PddPresenter and style the header. The presenter is asked for tab data
 * whenever the page becomes visible, and the PddContract view methods receive the results: the ad
 * adapter, the pager, tab clicks and the divider state. The title flag is also copied into the
 * shared CommonDataManager.pddHasTitleHeight, which getLayoutView and onResume rewrite.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.adapter.IndexMd1Adapter
import com.ixsato.android.adapter.PddPagerAdapter
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.PddContract
import com.ixsato.android.presenter.PddPresenter
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class PddFragment : BaseBarFragment(), RxView.Action1, ViewPager.OnPageChangeListener, PddContract.PddViewI {
    /**
     * Created in initialize, not in createPresenter; until then every mPresent?. call is skipped.
     */
    private var mPresent: PddPresenter? = null

    /**
     * Channel key: "pdd" and "jd" pick the header images, and any value other than "pdd" sends
     * searches to the JD goods type.
     */
    private var type = "pdd"

    private var hasTitle: Boolean = false

    companion object {
        /**
         * An empty type is ignored later in initialize, so newInstance(true) gives the "pdd"
         * channel.
         */
        fun newInstance(hasTitle: Boolean, type: String = ""): PddFragment =
                PddFragment().apply {
                    val bundle = Bundle()
                    bundle.putBoolean("hasTitle", hasTitle)
                    bundle.putString("type", type)
                    arguments = bundle
                }
    }

    /**
     * data must be a Bundle, or the cast throws.
     */
    override fun onEnter(data: Any?) {
        super.onEnter(data)
        data?.let {
            val bundle = it as Bundle
            type = bundle.getString("type", "pdd")
            hasTitle = bundle.getBoolean("hasTitle", false)
            // The replacement arguments hold only hasTitle, so initialize finds no "type" there
            // and keeps the value read above.
            val bu = Bundle()
            bu.putBoolean("hasTitle", hasTitle)
            arguments = bu
        }
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGResource(R.color.them_f50000, false)
        // Stored in the shared CommonDataManager flag before inflation, because initialize reads
        // that flag rather than the argument.
        CommonDataManager.pddHasTitleHeight = arguments?.getBoolean("hasTitle") ?: false
        return layoutInflater.inflate(R.layout.fragment_pdd, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Binds and loads only if initialize has already created the presenter; while mPresent is
        // null this does nothing.
        mPresent?.let { mPresent ->
            presenter.bind(mPresent as BasePresenter<*>)
            mPresent.getTabData()
        }
    }

    override fun initialize() {
        context?.let {
            arguments?.getString("type")?.let { t -> if (t.isNotEmpty()) type = t } // newInstance(hasTitle, type) 传入的频道
            mPresent = PddPresenter(it, this, childFragmentManager, type)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.apply {
                setEnableLoadMore(false)
            }

            // With the title bar shown, the collapsing toolbar wraps its content. Without it, the
            // toolbar is given the AppBarLayout's own height, so the header keeps its size.
            if (CommonDataManager.pddHasTitleHeight) {
                requireView().findViewById<RelativeLayout>(R.id.rvTitle)?.apply {
                    visibility = View.VISIBLE
                }
                requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar).apply {
                    val layoutParams = layoutParams
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar).layoutParams = layoutParams
                }
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rvTitle)?.apply {
                    visibility = View.GONE
                }
                requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar).apply {
                    val layoutParams = layoutParams
                    layoutParams.height = requireView().findViewById<AppBarLayout>(R.id.appBar).layoutParams.height
                    requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar)?.layoutParams = layoutParams
                }
            }

            // Each known channel swaps the logo and resizes the title image, 72x21 dp for pdd
            // against 108x32 dp for jd; any other type leaves the layout's images as they are.
            if (type == "pdd") {
                requireView().findViewById<ImageView>(R.id.ivLogo)?.setImageResource(R.mipmap.pdd_title_icon)
                requireView().findViewById<ImageView>(R.id.tvTitle)?.layoutParams = LinearLayout.LayoutParams(
                        DisplayUtils.dp2px(context, 72f), DisplayUtils.dp2px(context, 21f))
                requireView().findViewById<ImageView>(R.id.tvTitle)?.setImageResource(R.mipmap.icon_pdd)
            } else if (type == "jd") {
                requireView().findViewById<ImageView>(R.id.ivLogo)?.setImageResource(R.mipmap.icon_jd_title)
                requireView().findViewById<ImageView>(R.id.tvTitle)?.layoutParams = LinearLayout.LayoutParams(
                        DisplayUtils.dp2px(context, 108f), DisplayUtils.dp2px(context, 32f))
                requireView().findViewById<ImageView>(R.id.tvTitle)?.setImageResource(R.mipmap.icon_jd_yhq)
            } else {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores the shared flag to this fragment's value, since another instance may have
        // overwritten it while this one was paused.
        CommonDataManager.pddHasTitleHeight = arguments?.getBoolean("hasTitle") ?: false
    }

    /**
     * Set by setUserVisibleHint so that initRequestData can tell whether to load.
     */
    private var isVisibleToUser = false

    /**
     * Both this hint and initRequestData call getTabData, so data loads on whichever of them comes
     * while the page is visible and the presenter exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            mPresent?.getTabData()
        }
    }

    override fun initRequestData() {
        super.initRequestData()
        if (isVisibleToUser) {
            mPresent?.getTabData()
        }
    }


    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, requireView().findViewById(R.id.tvSearch),
                requireView().findViewById(R.id.ivBack),
                requireView().findViewById(R.id.ivSearch))

        // The fragment listens itself so it can pass page events on to the tab indicator.
        requireView().findViewById<ViewPager>(R.id.pddPager)?.addOnPageChangeListener(this)

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.apply {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshData()
                }
            })
        }


        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableNestedScroll(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableHeaderTranslationContent(false)

    }

    override fun onClick(view: View) {
        // Search opens PDD goods only for the "pdd" channel; every other type searches JD goods,
        // in both cases with an empty keyword.
        if (view == requireView().findViewById<TextView>(R.id.tvSearch) || view == requireView().findViewById<ImageView>(R.id.ivSearch)) {
            if (type == "pdd"){
                AppRoute.jumpToSearch("", GoodsType.PDD.type)
            }else {
                AppRoute.jumpToSearch("", GoodsType.JD.type)
            }
        } else if (view == requireView().findViewById<ImageView>(R.id.ivBack)) {
            // Back closes the whole hosting activity, not just this fragment.
            activity?.finish()
        }
    }

    override fun addAdapter(manager: LinearLayoutManager, adapter: IndexMd1Adapter) {
        requireView().findViewById<RecyclerView>(R.id.adList).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.adList).adapter = adapter
    }

    override fun initPager(commonation: CommonNavigator, adapter: PddPagerAdapter) {
        // Navigator and adapter are set only the first time, so later initPager calls, which can
        // follow each visibility change, leave the existing ones in place.
        if (requireView().findViewById<MagicIndicator>(R.id.pddBar)?.navigator == null) {
            requireView().findViewById<MagicIndicator>(R.id.pddBar)?.navigator = commonation as IPagerNavigator
        }
        if (requireView().findViewById<ViewPager>(R.id.pddPager)?.adapter == null) {
            requireView().findViewById<ViewPager>(R.id.pddPager)?.adapter = adapter
        }
    }

    override fun tabClick(index: Int) {
        requireView().findViewById<ViewPager>(R.id.pddPager)?.setCurrentItem(index, false)
    }

    /**
     * These three page callbacks forward to MagicIndicator so the tab highlight follows swipes on
     * the pager.
     */
    override fun onPageScrollStateChanged(state: Int) {
        requireView().findViewById<MagicIndicator>(R.id.pddBar)?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        requireView().findViewById<MagicIndicator>(R.id.pddBar)?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        requireView().findViewById<MagicIndicator>(R.id.pddBar)?.onPageSelected(position)
    }


    /**
     * Pull-to-refresh reloads only the page currently shown, passing its index to the presenter;
     * if no pager is found, nothing is requested.
     */
    private fun refreshData() {
        val pos = requireView().findViewById<ViewPager>(R.id.pddPager)?.currentItem
        pos?.let {
            mPresent?.isRefresh(pos)
        }
    }

    /**
     * Toggles pull-down refresh; while it is off, the gesture cannot reach refreshData.
     */
    fun isRefresh(refresh: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.apply {
            setEnableRefresh(refresh)
        }
    }

    /**
     * Ends the refresh animation only if one is running, so a call after a load that no pull
     * started does nothing.
     */
    fun finishRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.apply {
            if (isRefreshing) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            }
        }
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    override fun dividerVisible(visible: Int) {
        requireView().findViewById<View>(R.id.vDivider)?.visibility = visible
    }
}
