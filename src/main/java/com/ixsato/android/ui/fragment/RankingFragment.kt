/*
 * Hosts a ranking screen made of a tab strip (rankTab) above a ViewPager (rankViewpager), with an
 * optional title/description header. initialize reads the arguments and builds the
 * RankingPresenter. createPresenter then binds that presenter and asks it for tab data for the
 * current type. The presenter answers through initPage with the navigator and pager adapter, and
 * tabClick moves the pager to a tab. Pager scroll and selection callbacks are forwarded to the tab
 * strip so its indicator follows the pages.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.adapter.RankingPagerAdapter
import com.ixsato.android.contract.RankingContract
import com.ixsato.android.presenter.RankingPresenter
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_ranking.view.*

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import android.support.v4.view.ViewPager

class RankingFragment : BaseFragment(), RankingContract.RankingViewI, ViewPager.OnPageChangeListener {

    private var mPresenter: RankingPresenter? = null
    private var type: String = ""

    /**
     * Arguments are read back by key in initialize, so these key strings must stay in step with
     * the getString/getBoolean calls there.
     */
    companion object {
        fun newInstance(type: String, tTitle: String, tDesc: String, showCat: Boolean): RankingFragment {
            val fragment = RankingFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("tTitle", tTitle)
            bundle.putString("tDesc", tDesc)
            bundle.putBoolean("showCat", showCat)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * When data is non-null it must be a Bundle holding "type". Any other object fails the cast,
     * and a missing "type" fails the !! check.
     */
    override fun onEnter(data: Any?) {
        super.onEnter(data)
        data?.run {
            data as Bundle
            type = data.getString("type")!!
        }
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_ranking, null)
    }

    /**
     * initialize must already have set mPresenter. If it is still null, this throws instead of
     * binding nothing.
     */
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter ?: throw NullPointerException())
        mPresenter?.getTabData(type)
    }

    override fun initRequestData() {
        super.initRequestData()
        mPresenter?.getTabData(type)
    }

    override fun initialize() {
        // Missing arguments give an empty type and title/description, but showCat then defaults to
        // true, so the tab strip stays visible.
        type = arguments?.getString("type") ?: ""
        val tTitle = arguments?.getString("tTitle") ?: ""
        val tDesc = arguments?.getString("tDesc") ?: ""
        val showCat = arguments?.getBoolean("showCat") ?: true
        mPresenter = RankingPresenter(context, this, childFragmentManager, type, showCat)
        if (!showCat) {
            requireView().rankTab.visibility = View.GONE
        }

        requireView().tvTTitle?.text = tTitle

        requireView().tvTDesc?.text = tDesc

        // The header block is hidden only when both texts are empty. A title alone or a
        // description alone still shows it.
        if (tTitle.isEmpty() && tDesc.isEmpty()) {
            requireView().llDesc.visibility = View.GONE
        }
    }

    override fun setEvent() {
        super.setEvent()
        requireView().rankViewpager.addOnPageChangeListener(this)
    }

    /**
     * The navigator and adapter arrive here from the presenter after it loads tab data.
     */
    override fun initPage(commonNavigator: CommonNavigator, adapter: RankingPagerAdapter) {
        requireView().rankTab?.navigator = commonNavigator
        requireView().rankViewpager?.adapter = adapter
    }

    override fun tabClick(index: Int) {
        requireView().rankViewpager?.setCurrentItem(index, false)
    }

    override fun onPageScrollStateChanged(state: Int) {
        requireView().rankTab?.onPageScrollStateChanged(state)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        requireView().rankTab?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        requireView().rankTab?.onPageSelected(position)
    }

}
