/*
 * Loads a paged browsing log of goods of one `type` from `GoodsLogModel` and shows it in a
 * stacked-adapter view. The view gets a head adapter with `commission_money` and `minnum`, a
 * `FootprintAdapter` for the rows, and, once the log ends or its first load fails, a header plus a
 * two-column grid of similar goods. `refresh` drives the log paging with `page`, and
 * `getSimilarData` drives the similar paging with its own `favPage`. Only a full refresh resets
 * both counters and removes the similar adapters. `goodsDataState` and `favDataState` together
 * decide whether the view is told that both lists are empty.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.util.Log
import android.widget.ImageView
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.FootprintAdapter
import com.ixsato.android.adapter.FootprintHeadAdapter
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.adapter.NoClickViewAdapter
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.contract.FootprintContrat
import com.ixsato.android.face.GoldCoinFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.GoodsLogModel
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

/**
 * The presenter passes itself as the item callback to `FootprintAdapter` and, through `face`, to
 * `GoodItemAdapter`, so row actions come back to `foundSimilar` and `all`.
 */
class FootprintItemPresenter(internal var mView: FootprintContrat.FootprintItemViewI, private var context: Context, private var type: Int) : BasePresenter<FootprintContrat.FootprintItemViewI>(), FootprintContrat.FootprintItemPresenterI, GoldCoinFace {
    private var favAdapter: GoodItemAdapter? = null
    /**
     * Set only when the first similar page comes back empty; cleared by a full refresh.
     */
    internal var favDataState: Boolean = false
    /**
     * Starts at 0 because `getSimilarData` increments it before each request, so the first similar
     * request asks for page 1.
     */
    private var favPage: Int = 0
    /**
     * Set only when the first log page comes back empty.
     */
    internal var goodsDataState: Boolean = false
    private var isOpen = false
    private var noClickViewAdapter: NoClickViewAdapter? = null
    private var page = 1
    internal var isRefresh = true
    internal var list = ArrayList<GoodsInfoBean>()
    private var model: GoodsLogModel = GoodsLogModel()
    private var favList = ArrayList<GoodsInfoBean>()
    private var isFavRefresh = true
    /**
     * The similar-goods query key: the first log item's `iid`, or "1" when the log is empty or
     * failed.
     */
    internal var iid = "1"
    /**
     * These starting values fill the head adapter until the first page's figures arrive.
     */
    private var saveMoney: String = "0"
    private var lowerNum: String = "0"

    internal var headAdapter:FootprintHeadAdapter?=null

    internal var adapter: FootprintAdapter? = null

    /**
     * The head adapter is added before the row adapter, so it sits above it; similar adapters
     * added later go below both.
     */
    init {
        headAdapter = FootprintHeadAdapter(context, saveMoney, lowerNum) {
            mView.refresh()
        }
        mView.addAdapter(headAdapter!!)

        val helper = LinearLayoutHelper()
        helper.marginLeft = DisplayUtils.dp2px(context, 8f)
        helper.marginRight = DisplayUtils.dp2px(context, 8f)
        helper.marginTop = DisplayUtils.dp2px(context, 8f)
        helper.marginBottom = DisplayUtils.dp2px(context, 8f)
        helper.setBgColor(context.resources.getColor(R.color.transparent))
        adapter = FootprintAdapter(context, list, helper, type, this)
        mView.addAdapter(adapter!!)
    }


    /**
     * A true argument restarts everything: it resets both pagers and both empty flags and drops
     * the similar adapters, so `addGuessFav` can add them again. False only advances `page`, for
     * example from 2 to 3.
     */
    fun refresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        if (isRefresh) {
            page = 1
            favPage = 0
            isFavRefresh = true
            goodsDataState = false
            favDataState = false
            if (favList.size > 0) {
                favList.clear()
            }
            removeFavAdapter()
        } else {
            page++
        }
        model.goodsLog(type, page)
                .compose(SimpleDataTransformer<com.obrivia.mvp.framelibrary.bean.PageBean<GoodsInfoBean>>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<com.obrivia.mvp.framelibrary.bean.PageBean<GoodsInfoBean>>(this, compositeDisposable) {
                    override fun onNext(data: com.obrivia.mvp.framelibrary.bean.PageBean<GoodsInfoBean>) {
                        super.onNext(data)
                        // Head figures come only with the first page.
                        if (isRefresh){
                            headAdapter?.update(data.commission_money,data.minnum)
                        }
                        val list = data.list
                        if (list.size > 0) {
                            if (isRefresh) {
                                // The first page's first item picks which similar goods are shown.
                                iid = list[0].iid
                                mView.setSimilarIid(iid)
                            }
                            getFootList(list)
                        } else {
                            // An empty later page leaves the shown rows alone; an empty first page
                            // clears them and marks the log as empty.
                            if (isRefresh) {
                                this@FootprintItemPresenter.list.clear()
                                adapter?.notifyDataSetChanged()
                                iid = "1"
                                mView.setSimilarIid(iid)
                                this@FootprintItemPresenter.goodsDataState = true
                            }
                        }
                        if (!data.endPage!!)
                            mView.endPage(false)
                        else {
                            mView.endPage(true)
                            // The similar list starts only after the log's last page, keyed by
                            // `iid` from the first page or "1".
                            getSimilarData(true, iid)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Undoing the increment makes the next load-more retry the same page; a
                        // failed refresh still shows similar goods with the default key.
                        if (!isRefresh) page--
                        if (isRefresh) {
                            mView.endPage(true)
                            getSimilarData(true, "1")
                        }
                    }
                })
    }

    /**
     * The `iid` parameter shadows the field. On a fresh cycle `refresh` has reset `favPage` to 0,
     * so this call fetches page 1.
     */
    fun getSimilarData(isFavRefresh: Boolean, iid: String) {
        this.isFavRefresh = isFavRefresh
        favPage++
        model.getSimilarGoods(favPage, iid)
                .compose(SimpleDataTransformer<com.obrivia.mvp.framelibrary.bean.PageBean<GoodsInfoBean>>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<com.obrivia.mvp.framelibrary.bean.PageBean<GoodsInfoBean>>(this, compositeDisposable) {
                    override fun onNext(data: com.obrivia.mvp.framelibrary.bean.PageBean<GoodsInfoBean>) {
                        super.onNext(data)
                        if (data.endPage!!) {
                            mView.noMoreData()
                        }
                        val list = data.list
                        if (list.size > 0) {
                            // The header and grid are added once per refresh cycle, on the first
                            // non-empty similar page.
                            if (isFavRefresh) {
                                addGuessFav()
                            }
                            setSimilar(list)
                        } else {
                            if (isFavRefresh) {
                                favDataState = true
                            }
                            // Flag true only when the log and the first similar page were both
                            // empty. The first argument is the log's `isRefresh`, not
                            // `isFavRefresh`.
                            if (goodsDataState && favDataState) {
                                mView.loadErrorSimilar(this@FootprintItemPresenter.isRefresh, true)
                            } else {
                                mView.loadErrorSimilar(this@FootprintItemPresenter.isRefresh, false)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.loadErrorSimilar(this@FootprintItemPresenter.isRefresh, false)
                    }
                })
    }


    /**
     * Replaces the rows on refresh and appends them on load-more, after telling the view loading
     * finished.
     */
    internal fun getFootList(data: ArrayList<GoodsInfoBean>) {
        mView.loadFinishData(isRefresh)
        if (isRefresh) {
            list.clear()
        }
        list.addAll(data)
        adapter?.update(list)
    }


    override fun foundSimilar(title: String, position: Int) {
        // `position` indexes the presenter's `list`, which is the same list the adapter was built
        // with.
        AppRoute.jumpToSearch(title, list[position].site)
    }

    /**
     * Each call builds new adapters and keeps only the newest references, so `removeFavAdapter`
     * can remove only those.
     */
    fun addGuessFav() {

        noClickViewAdapter = NoClickViewAdapter(R.layout.adapter_footprint_guess_fav, context)
        mView.addAdapter(noClickViewAdapter!!)

        // Unlike the row adapter's dp-converted margins, these gap and padding values are raw
        // pixels.
        val helper = GridLayoutHelper(2)
        helper.setGap(18)
        helper.setAutoExpand(false)
        helper.paddingLeft = 18
        helper.paddingRight = 18
        helper.paddingTop = 4
        helper.paddingBottom = 18
        helper.setBgColor(Util.getResColor(context,R.color.split))
        helper.setBgColor(context.resources.getColor(R.color.split))
        // `favList` is shared with the grid adapter, so `setSimilar` updates it in place.
        favAdapter = GoodItemAdapter(favList, context, helper, face = this)
        mView.addAdapter(favAdapter!!)

    }

    fun removeFavAdapter() {
        if (null != noClickViewAdapter) {
            mView.removeAdapter(noClickViewAdapter!!)
        }
        if (null != favAdapter) {
            mView.removeAdapter(favAdapter!!)
        }
    }

    override fun getGoldCoin(position: Int) {

    }

    override fun showGoldCoinAnimation(img: ImageView) {

    }

    /**
     * Mirrors `getFootList` for the similar grid: it clears on the first similar page and appends
     * on later ones.
     */
    fun setSimilar(data: ArrayList<GoodsInfoBean>) {
        mView.loadFinishSimilar(isFavRefresh)
        if (isFavRefresh) {
            favList.clear()
        }
        favList.addAll(data)
        favAdapter?.update(favList)
    }

    override fun loadErrorData() {
        super.loadErrorData()
        mView.loadDataError()
    }


    /**
     * Flips edit mode and pushes the new state to the row adapter.
     */
    fun editItem() {
        if (isOpen) {
            isOpen = false
            adapter?.isShowEdit(isOpen)
        } else {
            isOpen = true
            adapter?.isShowEdit(isOpen)
        }
    }

    fun isChoiceAll(isAll: Boolean) {
        adapter?.isChoiceAll(isAll)
    }

    fun choiceDelete() {
        // Example: with 5 rows, 5 selected sends "0", 2 selected sends the adapter's `lid`, and 0
        // selected shows a message and sends nothing.
        val lid = adapter?.getLid()
        val integer = adapter?.getCounts()
        // Every item selected: "0" asks the server to clear the whole log
        if (integer == adapter?.itemCount) {
            mView.isDelete()
            delGood("0")
        } else if (integer == null || integer != 0) {
            mView.isDelete()
            delGood(lid!!)
        } else {
            showError("请您先选择需要删除的商品")
        }
    }

    /**
     * Counts chosen rows in `list`. If every adapter item is chosen, the view gets false,
     * otherwise true; for example, 3 of 3 chosen sends false.
     */
    override fun all() {
        var i = 0
        for (j in list.indices) {
            if (list[j].isChoosed) {
                i++
            }
        }
        if (null!=adapter&&i == adapter!!.itemCount) {
            mView.changAll(false)
        } else {
            mView.changAll(true)
        }
    }


    /**
     * A partial delete lets the adapter clean up its own rows. A full delete ("0") reloads from
     * page 1 instead. Either way the view's refresh indicator is stopped.
     */
    fun delGood(lid: String) {
        Log.e("-------data---", lid)
        model.delGood(type, lid)
                .compose(SimpleDataTransformer<ArrayList<GoodsInfoBean>>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<GoodsInfoBean>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<GoodsInfoBean>) {
                        if (lid != "0") {
                            adapter?.clean()
                        } else {
                            refresh(true)
                        }
                        showError("删除成功!")

                        mView.updateRefresh(false)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.updateRefresh(false)
                    }
                })
    }

}
