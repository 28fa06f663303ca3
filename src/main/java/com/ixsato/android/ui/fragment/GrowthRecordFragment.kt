/*
 * Shows the growth-value history in a refreshable list driven by a GrowthRecordPresenter. A help
 * icon in the title bar opens an explanation page through AppRoute. Only pull-to-refresh gets a
 * listener here, and load-more is reset during setup. The presenter reports results through
 * addAdapter, loadFinishData, loadDataError and noMoreData.
 */
package com.ixsato.android.ui.fragment

import android.view.View

import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.contract.GrowthValueContract
import com.ixsato.android.presenter.GrowthRecordPresenter
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import kotlinx.android.synthetic.main.fragment_growth_record.*

class GrowthRecordFragment : BaseTitleBarFragment(), GrowthValueContract.GrowthRecordViewI, RxView.Action1
{
    private var mPresenter: GrowthRecordPresenter? = null

    // Passed to loadFinish and checked in loadDataError; it starts as true.
    private var isRefresh = true

    override fun getLayoutView() : View
    {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_growth_record,null)
    }

    override fun createPresenter(presenter: MultiPresenter)
    {
        // Depends on initialize having built the presenter, which happens only when a context is
        // available.
        presenter.bind(mPresenter!!)
        mPresenter?.initView()
    }

    override fun initialize()
    {
        setTitle("成长值记录")
        // Both the title icon and the presenter are set up only when a context exists.
        if (context != null)
        {
            titleHeaderBar.rightImageView.visibility = View.VISIBLE
            val layoutParams = titleHeaderBar.rightImageView.layoutParams
            // Sizes the help icon to an 18dp square, converted to pixels for the current display
            // density.
            layoutParams.height = DisplayUtils.dp2px(context,18.0f)
            layoutParams.width = DisplayUtils.dp2px(context,18.0f)
            titleHeaderBar.rightImageView.layoutParams = layoutParams
            titleHeaderBar.rightImageView.setImageResource(R.mipmap.icon_top_wenhao)
            titleHeaderBar.rightImageView.contentDescription = "说明"
            mPresenter = GrowthRecordPresenter(context!!, this)
            growthList?.setRecyclerViewBackground(R.color.white)
        }
    }

    override fun setEvent()
    {
        super.setEvent()
        // The listener calls refresh with no arguments, so this presenter is not told whether the
        // request is a refresh or a load-more.
        growthList?.setOnRefreshListener { mPresenter?.refresh() }
        // Resets the load-more state with false during setup; no load-more listener is registered
        // in this class.
        growthList?.resetLoadMore(false)
        RxView.setOnClickListeners(this,titleHeaderBar.rightImageView)
    }

    override fun onClick(view: View)
    {
        when(view)
        {
            // Opens the growth-value explanation page by URL, with a page title passed alongside
            // it.
            titleHeaderBar.rightImageView -> AppRoute.jumpToUrl("https://app.example/user/problemDetail?id=130","成长值")
        }
    }

    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>)
    {
        growthList?.addAdapter(adapter)
    }

    override fun loadFinishData(isRefresh: Boolean)
    {
        super.loadFinishData(isRefresh)
        growthList?.loadFinish(isRefresh)
    }

    override fun loadDataError()
    {
        super.loadDataError()
        growthList?.loadFinish(isRefresh)
        // A failed load-more ends paging, while a failed refresh only finishes the loading state.
        if (!isRefresh)
            noMoreData()
    }

    override fun noMoreData()
    {
        super.noMoreData()
        // Turns off load-more so the list stops offering further pages.
        growthList?.setUnLoadMore(true)
    }
}
