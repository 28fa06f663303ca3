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
    private var mPresent: PddPresenter? = null

    private var type = "pdd"

    private var hasTitle: Boolean = false

    companion object {
        fun newInstance(hasTitle: Boolean, type: String = ""): PddFragment =
                PddFragment().apply {
                    val bundle = Bundle()
                    bundle.putBoolean("hasTitle", hasTitle)
                    bundle.putString("type", type)
                    arguments = bundle
                }
    }

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        data?.let {
            val bundle = it as Bundle
            type = bundle.getString("type", "pdd")
            hasTitle = bundle.getBoolean("hasTitle", false)
            val bu = Bundle()
            bu.putBoolean("hasTitle", hasTitle)
            arguments = bu
        }
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGResource(R.color.them_f50000, false)
        CommonDataManager.pddHasTitleHeight = arguments?.getBoolean("hasTitle") ?: false
        return layoutInflater.inflate(R.layout.fragment_pdd, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        mPresent?.let { mPresent ->
            presenter.bind(mPresent as BasePresenter)
            mPresent.getTabData()
        }
    }

    override fun initialize() {
        context?.let {
            mPresent = PddPresenter(it, this, childFragmentManager, type)
            mView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.apply {
                setEnableLoadMore(false)
            }

            if (CommonDataManager.pddHasTitleHeight) {
                mView().findViewById<RelativeLayout>(R.id.rvTitle)?.apply {
                    visibility = View.VISIBLE
                }
                mView().findViewById<CollapsingToolbarLayout>(R.id.toolbar).apply {
                    val layoutParams = layoutParams
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    mView().findViewById<CollapsingToolbarLayout>(R.id.toolbar).layoutParams = layoutParams
                }
            } else {
                mView().findViewById<RelativeLayout>(R.id.rvTitle)?.apply {
                    visibility = View.GONE
                }
                mView().findViewById<CollapsingToolbarLayout>(R.id.toolbar).apply {
                    val layoutParams = layoutParams
                    layoutParams.height = mView().findViewById<AppBarLayout>(R.id.appBar).layoutParams.height
                    mView().findViewById<CollapsingToolbarLayout>(R.id.toolbar)?.layoutParams = layoutParams
                }
            }

            if (type == "pdd") {
                mView().findViewById<ImageView>(R.id.ivLogo)?.setImageResource(R.mipmap.pdd_title_icon)
                mView().findViewById<ImageView>(R.id.tvTitle)?.layoutParams = LinearLayout.LayoutParams(
                        DisplayUtils.dp2px(context, 72f), DisplayUtils.dp2px(context, 21f))
                mView().findViewById<ImageView>(R.id.tvTitle)?.setImageResource(R.mipmap.icon_pdd)
            } else if (type == "jd") {
                mView().findViewById<ImageView>(R.id.ivLogo)?.setImageResource(R.mipmap.icon_jd_title)
                mView().findViewById<ImageView>(R.id.tvTitle)?.layoutParams = LinearLayout.LayoutParams(
                        DisplayUtils.dp2px(context, 108f), DisplayUtils.dp2px(context, 32f))
                mView().findViewById<ImageView>(R.id.tvTitle)?.setImageResource(R.mipmap.icon_jd_yhq)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        CommonDataManager.pddHasTitleHeight = arguments?.getBoolean("hasTitle") ?: false
    }

    private var isVisibleToUser = false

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
        RxView.setOnClickListeners(this, mView().findViewById(R.id.tvSearch),
                mView().findViewById(R.id.ivBack),
                mView().findViewById(R.id.ivSearch))

        mView().findViewById<ViewPager>(R.id.pddPager)?.addOnPageChangeListener(this)

        mView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.apply {
            setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshData()
                }
            })
        }


        mView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableNestedScroll(false)
        mView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableHeaderTranslationContent(false)

    }

    override fun onClick(view: View) {
        if (view == mView().findViewById<TextView>(R.id.tvSearch) || view == mView().findViewById<ImageView>(R.id.ivSearch)) {
            if (type == "pdd"){
                AppRoute.jumpToSearch("", GoodsType.PDD.type)
            }else {
                AppRoute.jumpToSearch("", GoodsType.JD.type)
            }
        } else if (view == mView().findViewById<ImageView>(R.id.ivBack)) {
            activity?.finish()
        }
    }

    override fun addAdapter(manager: LinearLayoutManager, adapter: IndexMd1Adapter) {
        mView().findViewById<RecyclerView>(R.id.adList).layoutManager = manager
        mView().findViewById<RecyclerView>(R.id.adList).adapter = adapter
    }

    override fun initPager(commonation: CommonNavigator, adapter: PddPagerAdapter) {
        if (mView().findViewById<MagicIndicator>(R.id.pddBar)?.navigator == null) {
            mView().findViewById<MagicIndicator>(R.id.pddBar)?.navigator = commonation as IPagerNavigator
        }
        if (mView().findViewById<ViewPager>(R.id.pddPager)?.adapter == null) {
            mView().findViewById<ViewPager>(R.id.pddPager)?.adapter = adapter
        }
    }

    override fun tabClick(index: Int) {
        mView().findViewById<ViewPager>(R.id.pddPager)?.setCurrentItem(index, false)
    }

    override fun onPageScrollStateChanged(state: Int) {
        mView().findViewById<MagicIndicator>(R.id.pddBar)?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        mView().findViewById<MagicIndicator>(R.id.pddBar)?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        mView().findViewById<MagicIndicator>(R.id.pddBar)?.onPageSelected(position)
    }


    private fun refreshData() {
        val pos = mView().findViewById<ViewPager>(R.id.pddPager)?.currentItem
        pos?.let {
            mPresent?.isRefresh(pos)
        }
    }

    fun isRefresh(refresh: Boolean) {
        mView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.apply {
            setEnableRefresh(refresh)
        }
    }

    fun finishRefresh() {
        mView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.apply {
            if (isRefreshing) {
                mView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
            }
        }
    }

    override fun dividerVisible(visible: Int) {
        mView().findViewById<View>(R.id.vDivider)?.visibility = visible
    }
}
