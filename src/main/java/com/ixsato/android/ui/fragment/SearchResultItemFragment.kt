/*
 * Shows one page of search results as a goods list, with a filter bar for sort, sales, price,
 * layout and screening, plus an ad and a back-to-top button. The keyword, tabs and currentTabs
 * come from the arguments set by newInstance, or from the Bundle given to onEnter, and are passed
 * to a SearchRItemPresenter built in initialize. createPresenter binds that presenter and starts
 * the first query, so initialize must run before it, or the !! throws. The presenter then calls
 * back through the view methods to add or remove list adapters, show the ad, finish loading or
 * show the empty view.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.ixsato.android.R
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.enums.GoodsListSortStatus
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.contract.SearchResultContract
import com.ixsato.android.presenter.SearchRItemPresenter
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_search_result_item.*

/**
 * 描述：搜索结果子页面
 */
class SearchResultItemFragment : BaseFragment(),SearchResultContract.SearchRItemViewI,RxView.Action1 {


    // Null until initialize builds it, so every call except the one in createPresenter uses ?. and
    // does nothing before then.
    private var mPresenter: SearchRItemPresenter? = null

    private  var keyword = ""

    // True when the last request reloads from the start, false for load-more. loadDataError reads
    // it to decide between the empty view and stopping load-more.
    private var isRefresh = true
    // True means the next tap on llSx opens the screen popup. It flips on each tap and
    // closeScreenPopState sets it back to true.
    private var isScreen = true
    // The value sent to changeSpanCount is the one held before the flip. The first tap sends 1 and
    // then stores 2, the next tap sends 2 and stores 1.
    private var spanCount = 1
    // True means the next tap on llSortOrder opens the sort popup. closeSortPopState sets it back
    // to true.
    private var isSort = true
    private var tabs = GoodsType.TB.type
    // priceSort and sale hold GoodsListSortStatus order values. Each goes DEFAULT, UP, DOWN, UP
    // and so on, and neither is reset when the other is chosen.
    private var priceSort = GoodsListSortStatus.DEFAULT.order
    private var sale = GoodsListSortStatus.DEFAULT.order
    private var currentTabs = GoodsType.TB.type

    // Replaces the keyword and tab values with those in the Bundle. Any non-null data that is not
    // a Bundle throws ClassCastException at the cast.
    override fun onEnter(data: Any?) {
        super.onEnter(data)
        if(data != null){
            var bundle = data as Bundle
            keyword = bundle.getString("keyword", "")
            tabs = bundle.getInt("tabs",GoodsType.TB.type)
            currentTabs = bundle.getInt("currentTabs",GoodsType.TB.type)
        }
    }

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View =
        layoutInflater.inflate(R.layout.fragment_search_result_item, null)

    // Calling conditionChange with its defaults right after bind issues the first search.
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
        mPresenter?.conditionChange()
    }

    // Reads the same keys newInstance writes. The presenter receives these values once, at
    // construction.
    override fun initialize() {
        arguments?.apply {
            this@SearchResultItemFragment.tabs = getInt("tabs", GoodsType.TB.type)
            this@SearchResultItemFragment.keyword = getString("keyword", "")
            this@SearchResultItemFragment.currentTabs = getInt("currentTabs", GoodsType.TB.type)
        }
        mPresenter = SearchRItemPresenter(this, context,keyword,tabs,activity,currentTabs)
        searchList?.setRefreshLayoutBackground(R.color.sp_f3)
    }

    override fun setRecycleBg(color: Int) {
        searchList?.setRecyclerViewBackground(color)
    }

    // Refresh and load-more set isRefresh before querying, so the later loadDataError callback
    // knows which kind of request failed.
    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, llSortOrder, llSale, llPrice, llChoice, llSx, ivTop, ivFootprint, ivAd)
        searchList?.setOnRefreshListener {
            isRefresh = true
            mPresenter?.conditionChange(keyword, isRefresh = isRefresh)
        }
        searchList?.setOnLoadMoreListener {
            isRefresh = false
            mPresenter?.conditionChange(keyword, isRefresh = isRefresh)
        }
    }

    // tabs only reaches the presenter through setTabs; the tabs field keeps its old value. The
    // refresh animation starts before the query is sent.
    fun refresh(
        isRefresh:Boolean = true,
        keyword:String,
        tabs:Int = GoodsType.TB.type,
        currentTabs:Int = GoodsType.TB.type
    ){
        this.isRefresh = isRefresh
        this.keyword = keyword
        this.currentTabs = currentTabs
        refreshAnimation()
        mPresenter?.setTabs(tabs)
        mPresenter?.conditionChange(keyword, isRefresh = isRefresh)
    }

    // Before a filter acts, taps close whichever other popup is open. llSortOrder and llSx open or
    // close their own popup.
    override fun onClick(view: View) {
        when (view) {
            llSortOrder -> {
                closeScreenPop()
                choiceCondition(tvSortOrder, tvSale, tvPrice, tvSx, 1)
                // isSort is tested before it flips, so the first tap opens the popup and the
                // second closes it.
                if (isSort) {
                    mPresenter?.showSortPop(llSortOrder)
                    ivSortOrder?.setImageResource(R.mipmap.icon_sort_open)
                } else {
                    mPresenter?.dismissionSortPop()
                    ivSortOrder?.setImageResource(R.mipmap.icon_sort_close)
                }
                isSort = !isSort
            }
            llSale -> {
                closeSortPop()
                closeScreenPop()
                choiceCondition(tvSale, tvSortOrder, tvPrice, tvSx, 2)
            }
            llPrice -> {
                closeSortPop()
                closeScreenPop()
                choiceCondition(tvPrice, tvSale, tvSortOrder, tvSx, 3)
            }
            llChoice -> {
                closeSortPop()
                closeScreenPop()
                // Swaps the icon and sends the current count before storing the other one.
                if (spanCount == 1) {
                    ivRows?.setImageResource(R.mipmap.icon_search_dp)
                    mPresenter?.changeSpanCount(spanCount)
                    spanCount = 2
                } else {
                    ivRows?.setImageResource(R.mipmap.icon_search_sp)
                    mPresenter?.changeSpanCount(spanCount)
                    spanCount = 1
                }
            }
            llSx -> {
                closeSortPop()
                choiceCondition(tvSx, tvPrice, tvSale, tvSortOrder, 4)
                if (isScreen) {
                    ivScreen?.setImageResource(R.mipmap.icon_search_screen_red)
                    mPresenter?.showScrennPop(llSx)
                } else {
                    ivScreen?.setImageResource(R.mipmap.icon_search_sx)
                    mPresenter?.dissmissScreenPop()
                }
                isScreen = !isScreen
            }
            ivTop -> searchList?.scrollToPosition(0)
            ivFootprint -> AppRoute.jumpToMineExtend("footprint")
            // Does nothing until getAd has stored an ad.
            ivAd ->{
                adBean?.apply {
                    AppRoute.adJump(this)
                }
            }
        }
    }

    // Set only by getAd, and it is the target of the ivAd jump.
    private var adBean:AdItemBean?=null
    override fun getAd(ad: AdItemBean) {
        adBean = ad
        ImageViewBind.setImage(context,ivAd,ad.img,null,"fitCenter")
    }


    override fun addAdapter(adapter: DelegateAdapter.Adapter<*>) {
        searchList?.addAdapter(adapter)
    }

    override fun removeAdapter(adapter: DelegateAdapter.Adapter<*>) {
        searchList?.removeAdapter(adapter)
    }

    override fun cleanAdapter() {
        searchList?.deleteAdapter()
    }

    override fun refreshAnimation() {
        searchList?.showRefreshAniamtion()
    }

    // A finished refresh hides the empty view and scrolls back to the first item. A finished
    // load-more leaves both alone.
    override fun loadFinishData(isRefresh: Boolean) {
        super.loadFinishData(isRefresh)
        searchList?.loadFinish(isRefresh)
        if (isRefresh) {
            noData(false)
            searchList?.scrollToPosition(0)
        }
    }

    // Has no parameter, so it uses the isRefresh field from the last request. A failed refresh
    // shows the empty view, while a failed load-more turns further loading off.
    override fun loadDataError() {
        super.loadDataError()
        searchList?.loadFinish(isRefresh)
        if(!isRefresh){
            noMoreData()
        }else{
            noData(true)
        }
    }

    // Like loadFinishData, but it never changes the empty view.
    override fun loadFinish(isRefresh: Boolean) {
        searchList?.loadFinish(isRefresh)
        if (isRefresh) {
            searchList?.scrollToPosition(0)
        }
    }

    override fun noMoreData() {
        super.noMoreData()
        searchList?.setUnLoadMore(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        closeAllPop()
    }

    // t1 is the tapped label and is highlighted, while t2 to t4 are reset to the normal colour at
    // the end. type 1 to 4 stands for sort, sales, price and screen. Only types 2 and 3 query at
    // once. For example, with sale at DEFAULT a sales tap stores XIAOLIANG_UP, shows the up icon
    // and calls screen with it; the next tap stores XIAOLIANG_DOWN. Types 1 and 4 only restyle the
    // bar and leave the query to the popups.
    private fun choiceCondition(
        t1: TextView,
        t2: TextView,
        t3: TextView,
        t4: TextView,type:Int) {
        when(type){
            1 -> {
                t1.setTextColor(Util.getResColor(context, R.color.them_ff2346))
                ivPrice?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                ivSale?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                ivScreen?.setImageResource(R.mipmap.icon_search_sx)
            }
            2 -> {
                t1.setTextColor(Util.getResColor(context, R.color.them_ff2346))
                ivPrice?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                ivScreen?.setImageResource(R.mipmap.icon_search_sx)
                if (GoodsListSortStatus.DEFAULT.order == sale || GoodsListSortStatus.XIAOLIANG_DOWN.order == sale) {
                    sale = GoodsListSortStatus.XIAOLIANG_UP.order
                    ivSale?.setImageResource(R.mipmap.groupbuy_home_sort_up_icon)
                } else if (GoodsListSortStatus.XIAOLIANG_UP.order == sale) {
                    sale = GoodsListSortStatus.XIAOLIANG_DOWN.order
                    ivSale?.setImageResource(R.mipmap.groupbuy_home_sort_down_icon)
                }
                refreshAnimation()
                mPresenter?.screen(sale)
            }
            3 -> {
                t1.setTextColor(Util.getResColor(context, R.color.them_ff2346))
                ivSale?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                ivScreen?.setImageResource(R.mipmap.icon_search_sx)
                if (GoodsListSortStatus.DEFAULT.order == priceSort || GoodsListSortStatus.PRICE_DOWN.order == priceSort) {
                    priceSort = GoodsListSortStatus.PRICE_UP.order
                    ivPrice?.setImageResource(R.mipmap.groupbuy_home_sort_up_icon)
                } else if (GoodsListSortStatus.PRICE_UP.order == priceSort) {
                    priceSort = GoodsListSortStatus.PRICE_DOWN.order
                    ivPrice?.setImageResource(R.mipmap.groupbuy_home_sort_down_icon)
                }
                refreshAnimation()
                mPresenter?.screen(priceSort)
            }
            4 -> {
                t1.setTextColor(Util.getResColor(context, R.color.them_ff2346))
                ivPrice?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
                ivSale?.setImageResource(R.mipmap.groupbuy_home_sort_normal_icon)
            }
        }
        t2.setTextColor(Util.getResColor(context, R.color.text_2a))
        t3.setTextColor(Util.getResColor(context, R.color.text_2a))
        t4.setTextColor(Util.getResColor(context, R.color.text_2a))
    }

    // Resets the flag so the next llSortOrder tap opens the popup again, and restores the closed
    // icon.
    override fun closeSortPopState() {
        isSort = true
        ivSortOrder?.setImageResource(R.mipmap.icon_sort_close)
    }

    // Resets only the flag; ivScreen keeps whatever icon it has.
    override fun closeScreenPopState() {
        isScreen = true
    }

    // Toggles the empty view and the list so that exactly one of them is visible.
    private fun noData(isNoData: Boolean) {
        if (isNoData) {
            llNoData?.visibility = View.VISIBLE
            searchList?.visibility = View.GONE
        } else {
            llNoData?.visibility = View.GONE
            searchList?.visibility = View.VISIBLE
        }
    }
    // Dismisses the popup and resets its flag and icon, so the next header tap reopens it.
    private fun closeSortPop() {
        mPresenter?.dismissionSortPop()
        closeSortPopState()
    }
    private fun closeScreenPop() {
        mPresenter?.dissmissScreenPop()
        closeScreenPopState()
    }

    @SuppressLint("SetTextI18n")
    override fun sortTitle(title: String) {
        tvSortOrder?.text = "" + title
    }

    // Dismisses both popups without resetting isSort or isScreen. It runs from onDestroyView.
    private fun closeAllPop() {
        mPresenter?.dismissionSortPop()
        mPresenter?.dissmissScreenPop()
    }

    // Passes the keyword up only when the parent is a SearchResultFragment; otherwise it is
    // dropped.
    override fun keyword(keyword: String) {
        parentFragment?.apply {
            if(this is SearchResultFragment){
                setKeyWord(keyword)
            }
        }
    }

    companion object {
        /**
         * Puts the values in arguments, where initialize reads them back under the same keys.
         */
        fun newInstance(
            tabs:Int,
            keyword:String = "",
            currentTabs:Int):SearchResultItemFragment{
            return SearchResultItemFragment().apply {
                val bundle = Bundle()
                bundle.putInt("tabs",tabs)
                bundle.putString("keyword",keyword)
                bundle.putInt("currentTabs",currentTabs)
                arguments = bundle
            }
        }
    }

}
