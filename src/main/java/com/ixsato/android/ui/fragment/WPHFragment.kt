/*
 * Hosts a tabbed goods list with a header, a search entry and pull-to-refresh; all loading is
 * driven by PddPresenter, which calls back into this view to attach the ad list, the tab navigator
 * with its pager adapter, and the divider state. The hasTitle argument is copied into the shared
 * CommonDataManager.pddHasTitleHeight flag, and initialize reads that flag to decide the header
 * layout. The type string ("vip" by default) goes to the presenter and picks the header images and
 * whether search opens. Tab data is requested when the fragment becomes visible, and a refresh
 * reloads the pager's current page.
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
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class WPHFragment : BaseBarFragment(), RxView.Action1, ViewPager.OnPageChangeListener, PddContract.PddViewI {
    companion object {
        //是否带标题
        fun newInstance(hasTitle: Boolean, type: String = ""): WPHFragment {
            val bundle = Bundle()
            bundle.putBoolean("hasTitle", hasTitle)
            bundle.putString("type", type)
            val fragment = WPHFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays null until initialize runs, so every presenter call before then is skipped by the safe
     * calls.
     */
    private var mPresent: PddPresenter? = null
    /**
     * Last value given to setUserVisibleHint; it decides whether initRequestData loads right away
     * or waits until the fragment is shown.
     */
    private var isVisibleToUser = false
    private var hasTitle = false
    private var type = "vip"

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGResource(R.color.them_EA2640, false)
        // Writes to a shared flag rather than a field, so the value set by the most recent
        // fragment is the one initialize reads.
        CommonDataManager.pddHasTitleHeight = arguments?.getBoolean("hasTitle") ?: false
        return layoutInflater.inflate(R.layout.fragment_wph, null)
    }

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        // A null payload keeps the defaults: type "vip" and no title.
        if (null != data) {
            data as Bundle
            type = data!!.getString("type", "vip")
            hasTitle = data!!.getBoolean("hasTitle", false)
            val bundle = Bundle()
            bundle.putBoolean("hasTitle", hasTitle)
            // Replaces the arguments with a bundle holding only hasTitle, which is the only key
            // that getLayoutView and onResume read back.
            arguments = bundle
        }
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Binds and loads only if initialize has already built the presenter; otherwise nothing is
        // bound here.
        mPresent?.let {
            presenter.bind(it)
            mPresent!!.getTabData()
        }
    }

    override fun initialize() {
        context?.let {
            // The presenter gets this fragment's type, so a type set in onEnter must arrive before
            // this line to take effect.
            mPresent = PddPresenter(it, this, childFragmentManager, type)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
            if (CommonDataManager.pddHasTitleHeight) {
                requireView().findViewById<RelativeLayout>(R.id.rvTitle)?.visibility = View.VISIBLE
                // With a title row the collapsing toolbar wraps its content; without one it copies
                // the AppBarLayout's height, so the toolbar never exceeds the bar that holds it.
                requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar).layoutParams.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                    requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar).layoutParams = this@apply
                }
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rvTitle)?.visibility = View.GONE
                requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar).layoutParams.apply {
                    height = requireView().findViewById<AppBarLayout>(R.id.appBar).layoutParams.height
                    requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar)?.layoutParams = this
                }
            }
            // Only "vip" swaps in its own logo and title image; the title image is given a fixed
            // 108 by 32 dp size.
            if (this.type == "vip") {
                requireView().findViewById<ImageView>(R.id.ivLogo)?.setImageResource(R.mipmap.icon_vip_title)
                requireView().findViewById<ImageView>(R.id.tvTitle)?.layoutParams = LinearLayout.LayoutParams(DisplayUtils.dp2px(context, 108f), DisplayUtils.dp2px(context, 32f))
                requireView().findViewById<ImageView>(R.id.tvTitle)?.setImageResource(R.mipmap.icon_vip_coupon)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Puts the shared flag back to this fragment's own argument each time it resumes.
        CommonDataManager.pddHasTitleHeight = arguments?.getBoolean("hasTitle") ?: false
    }

    /**
     * 设置Fragment要显示的用户， 实现只会在Fragment显示的时候才懒加载，
     * viewpager中会预加载fragment
     *
     * @param isVisibleToUser 是否显示给用户
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        this.isVisibleToUser = isVisibleToUser
        // Lazy loading: a pre-created page in a ViewPager gets false and loads nothing until it is
        // actually shown.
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
        RxView.setOnClickListeners(this, requireView().findViewById<LinearLayout>(R.id.llSearch),
                requireView().findViewById<ImageView>(R.id.ivSearch),
                requireView().findViewById<ImageView>(R.id.ivBack))
        requireView().findViewById<ViewPager>(R.id.wphPager).addOnPageChangeListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }
        })
    }

    override fun onClick(view: View) {
        // Search opens only for the "vip" type; for other types a tap on the search views does
        // nothing.
        if (view == requireView().findViewById<LinearLayout>(R.id.llSearch) || view == requireView().findViewById<ImageView>(R.id.ivSearch)) {
            if (type == "vip") {
                AppRoute.jumpToSearch("", GoodsType.WPH.type)
            }
        } else if (view == requireView().findViewById<ImageView>(R.id.ivBack)) {
            activity?.finish()
        }
    }

    override fun addAdapter(manager: LinearLayoutManager, adapter: IndexMd1Adapter) {
        requireView().findViewById<RecyclerView>(R.id.adList)?.layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.adList)?.adapter = adapter
    }

    override fun initPager(commonation: CommonNavigator, adapter: PddPagerAdapter) {
        // Each is set only when still empty, so repeated tab-data callbacks keep the first
        // navigator and adapter. For example, a second getTabData leaves the existing pager
        // adapter and its pages in place.
        if (requireView().findViewById<MagicIndicator>(R.id.wphBar)?.navigator == null) {
            requireView().findViewById<MagicIndicator>(R.id.wphBar)?.navigator = commonation
        }
        if (requireView().findViewById<ViewPager>(R.id.wphPager)?.adapter ?: null == null) {
            requireView().findViewById<ViewPager>(R.id.wphPager)?.adapter = adapter
        }
    }

    override fun tabClick(index: Int) {
        requireView().findViewById<ViewPager>(R.id.wphPager)?.setCurrentItem(index, false)
    }

    /**
     * These three callbacks forward the pager's scroll events so the tab indicator stays in step
     * with swipes.
     */
    override fun onPageScrollStateChanged(state: Int) {
        requireView().findViewById<MagicIndicator>(R.id.wphBar)?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        requireView().findViewById<MagicIndicator>(R.id.wphBar)?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        requireView().findViewById<MagicIndicator>(R.id.wphBar)?.onPageSelected(position)
    }

    private fun refreshData() {
        // Passes the visible page index to the presenter, e.g. a pull on the third tab calls
        // isRefresh(2).
        requireView().findViewById<ViewPager>(R.id.wphPager)?.currentItem?.let { mPresent?.isRefresh(it) }
    }

    fun finishRefresh() {
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
            // Stops the spinner only while a refresh is running, so a call from a normal load
            // leaves the layout alone.
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).isRefreshing) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            }
        }
    }

    override fun dividerVisible(visible: Int) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it as is.
        requireView().findViewById<View>(R.id.vDivider)?.visibility = visible
    }
}
