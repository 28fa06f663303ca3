/*
 * Shows a tabbed goods screen: a collapsing header with a title row and search bar, an ad list, a
 * MagicIndicator tab strip kept in step with a ViewPager, and pull-to-refresh. An SnPresenter,
 * built in initialize with the child fragment manager and the type taken from onEnter, fetches tab
 * data and hands back the ad adapter, navigator and pager adapter through addAdapter and
 * initPager. Tab data is requested from createPresenter, and from setUserVisibleHint or
 * initRequestData only while the fragment is visible. The hasTitle flag travels through arguments
 * into the shared CommonDataManager.pddHasTitleHeight, which initialize reads to pick the header
 * layout. Child pages call finishRefresh to stop the refresh spinner.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.ixsato.android.R
import com.ixsato.android.adapter.IndexMd1Adapter
import com.ixsato.android.adapter.SnPagerAdapter
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.SnContract
import com.ixsato.android.presenter.SnPresenter
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class SnFragment : BaseBarFragment(), RxView.Action1, ViewPager.OnPageChangeListener, SnContract.SnViewI {

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGResource(R.color.yellow_fecb16, false)
        // The flag lives in a shared object, so it is rewritten from this fragment's own arguments
        // here and again in onResume; missing arguments give false.
        CommonDataManager.pddHasTitleHeight = arguments?.getBoolean("hasTitle") ?: false
        return layoutInflater.inflate(R.layout.fragment_sn, null)
    }

    override fun onEnter(data: Any?) {
        super.onEnter(data)

        if (data != null) {
            // The cast throws ClassCastException if data is anything other than a Bundle.
            val map = data as Bundle
            // Defaults to "sn" when the key is absent, matching the field's initial value.
            type = map.getString("type", "sn")
            hasTitle = map.getBoolean("hasTitle", false)
            // Only hasTitle is kept as arguments; it is read back in getLayoutView and onResume
            val arg = Bundle()
            arg.putBoolean("hasTitle", hasTitle)
            // This replaces the arguments set by newInstance, so from here on type exists only in
            // the field; this class never reads "type" back from arguments.
            arguments = arg

        }
    }


    private var mPresent: SnPresenter? = null
    private var type = "sn"
    /**
     * Gates tab data requests in initRequestData; set only by setUserVisibleHint.
     */
    private var isVisibleToUser = false
    /**
     * Binds and requests tab data only if initialize has already built the presenter; if it is
     * still null, nothing is bound here.
     */
    override fun createPresenter(presenter: MultiPresenter) {
        if (mPresent != null) {
            presenter.bind(mPresent!!)
            mPresent?.getTabData()
        }
    }

    private var hasTitle = false
    companion object {

        /**
         * type defaults to "" here, while the field and onEnter fall back to "sn".
         */
        fun newInstance(hasTitle: Boolean, type: String = ""): SnFragment {
            val bundle = Bundle()
            bundle.putBoolean("hasTitle", hasTitle)
            bundle.putString("type", type)
            val fragment = SnFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun initialize() {
        context?.let {
            // The type passed is whatever onEnter stored, or "sn" if onEnter has not run with data
            // yet.
            mPresent = SnPresenter(it, this, childFragmentManager, type)

            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
            if (CommonDataManager.pddHasTitleHeight) {
                view!!.findViewById<RelativeLayout>(R.id.rvTitle)?.visibility = View.VISIBLE
                val params = view!!.findViewById<CollapsingToolbarLayout>(R.id.toolbar).layoutParams
                // With the title row shown, WRAP_CONTENT lets the toolbar grow to fit it.
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT


                view!!.findViewById<CollapsingToolbarLayout>(R.id.toolbar).layoutParams = params
            } else {
                view!!.findViewById<RelativeLayout>(R.id.rvTitle)?.visibility = View.GONE

                // Without a title bar the toolbar takes the app bar's height
                val params = view!!.findViewById<CollapsingToolbarLayout>(R.id.toolbar).layoutParams
                // Copies whatever height the app bar's layout params hold.
                params.height = view!!.findViewById<AppBarLayout>(R.id.appBar).layoutParams.height

                view!!.findViewById<CollapsingToolbarLayout>(R.id.toolbar)?.layoutParams = params
            }

            view!!.findViewById<ImageView>(R.id.ivLogo)?.setImageResource(R.mipmap.icon_sn_title)
            // tvTitle is an ImageView; its size is 108 by 32 dp, converted to pixels for this
            // context.
            view!!.findViewById<ImageView>(R.id.tvTitle)?.layoutParams = LinearLayout.LayoutParams(DisplayUtils.dp2px(context, 108F), DisplayUtils.dp2px(context, 32F))
            view!!.findViewById<ImageView>(R.id.tvTitle)?.setImageResource(R.mipmap.icon_sn_coupon)
        }
    }

    override fun onResume() {
        super.onResume()
        CommonDataManager.pddHasTitleHeight = arguments?.getBoolean("hasTitle") ?: false
    }

    /**
     * Each time the page becomes visible, tab data is requested again, so repeated visits repeat
     * the request.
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

        // Both views report to onClick through the RxView.Action1 interface this fragment
        // implements.
        RxView.setOnClickListeners(this, view!!.findViewById<LinearLayout>(R.id.llSearch),
                view!!.findViewById<ImageView>(R.id.ivBack))

        // Pager events are forwarded to the tab strip by the three OnPageChangeListener methods
        // below.
        view!!.findViewById<ViewPager>(R.id.snPager).addOnPageChangeListener(this)

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshListener {
            refreshData()
        }

    }

    override fun onClick(v: View) {
        // Matches the clicked view against fresh lookups of the same ids; views with other ids
        // fall through and do nothing.
        when (v) {
            view!!.findViewById<LinearLayout>(R.id.llSearch) -> {
                // Opens search with an empty keyword, scoped to the SN goods type.
                AppRoute.jumpToSearch("", GoodsType.SN.type)
            }
            view!!.findViewById<ImageView>(R.id.ivBack) -> {
                activity?.finish()
            }
        }
    }

    override fun addAdapter(manager: LinearLayoutManager, adapter: IndexMd1Adapter) {
        view!!.findViewById<RecyclerView>(R.id.adList).layoutManager = manager
        view!!.findViewById<RecyclerView>(R.id.adList).adapter = adapter
    }


    override fun initPager(commonation: CommonNavigator, adapter: SnPagerAdapter) {
        // Both the navigator and the adapter are set only once, so later calls from the presenter
        // leave the first ones in place and their arguments are ignored.
        if (view!!.findViewById<MagicIndicator>(R.id.snBar)?.navigator == null) {
            view!!.findViewById<MagicIndicator>(R.id.snBar)?.navigator = commonation
        }
        if (view!!.findViewById<ViewPager>(R.id.snPager)?.adapter == null) {
            view!!.findViewById<ViewPager>(R.id.snPager)?.adapter = adapter
        }
    }

    override fun tabClick(index: Int) {
        // false switches pages without the smooth-scroll animation.
        view!!.findViewById<ViewPager>(R.id.snPager)?.setCurrentItem(index, false)
    }

    override fun onPageScrollStateChanged(state: Int) {
        view!!.findViewById<MagicIndicator>(R.id.snBar)?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        view!!.findViewById<MagicIndicator>(R.id.snBar)?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        view!!.findViewById<MagicIndicator>(R.id.snBar)?.onPageSelected(position)
    }


    private fun refreshData() {
        // Returns without refreshing if the pager is not found; otherwise the presenter is told
        // which page index to reload.
        val index = view!!.findViewById<ViewPager>(R.id.snPager)?.currentItem ?: return
        mPresent?.isRefresh(index)
    }

    fun finishRefresh() {
        // Only stops the spinner when a refresh is in progress.
        if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.isRefreshing == true) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        }
    }

    override fun dividerVisible(visible: Int) {
        // visible is expected to be a View visibility constant such as View.VISIBLE or View.GONE.
        view!!.findViewById<View>(R.id.vDivider)?.visibility = visible
    }

}
