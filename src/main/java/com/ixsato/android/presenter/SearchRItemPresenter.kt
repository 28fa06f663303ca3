/*
 * Drives one search-result page: it loads goods for a keyword through SearchModel, keeps them in
 * goodList, and builds the adapter stack the view shows. That stack is an optional banner, a grid
 * or list goods adapter chosen by spanCount, and a similar-goods section fed from favList.
 * Keyword, page, order, price, discount and tabs are shared state that every model.search call
 * reads, and conditionChange is the common path that writes them and starts a page-1 refresh.
 * Filter and sort options are fetched once at construction and reused by the pop windows, whose
 * click callbacks update the state and reload. Gold-coin callbacks fetch a score per item and can
 * open a dialog that removes that item when dismissed.
 */
package com.ixsato.android.presenter

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.BannerAdapter
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.adapter.GoodsItemAdapterH
import com.ixsato.android.adapter.SearchSimilarAdapter
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.ClassifyBean
import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.ScreenBean
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.bean.enums.GoodsListSortStatus
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.SearchResultContract
import com.ixsato.android.dialog.ScreenPopWindow
import com.ixsato.android.dialog.SortPopWindow
import com.ixsato.android.dialog.TreasureHouseDialog
import com.ixsato.android.face.GoldCoinFace
import com.ixsato.android.face.ScreenClickFace
import com.ixsato.android.face.SortClickFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.SearchModel
import com.ixsato.android.utils.AnimationUtils
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

/**
 *description: 搜索结果Presenter
 */
class SearchRItemPresenter(
        internal var mView: SearchResultContract.SearchRItemViewI,
        private var context: Context?,
        // 关键字
        private var keyword: String,
        // 数据来源
        internal var tabs: Int,
        private val activity: Activity?,
        // 来源tab项
        internal val currentTabs: Int) : BasePresenter<SearchResultContract.SearchRItemViewI>(),
        SearchResultContract.SearchRItemPresenterI,
        SortClickFace, ScreenClickFace, GoldCoinFace {

    /**
     * Grid adapter, used when spanCount is 2; adapterH is the list counterpart, and both render
     * the same goodList.
     */
    internal var adapter: GoodItemAdapter? = null
    internal var adapterH: GoodsItemAdapterH? = null
    //    猜你想搜使用的商品adapter
    private var favAdapter: GoodItemAdapter? = null
    /**
     * List-mode counterpart of favAdapter; both read favList.
     */
    private var favAdapterH: GoodsItemAdapterH? = null
    /**
     * Added to the view just ahead of the similar-goods adapter and removed together with it.
     */
    private var noClickAdapter: SearchSimilarAdapter? = null
    /**
     * Assigned only by showGoldCoinAnimation, so detachView must check isInitialized before
     * cancelling it.
     */
    private lateinit var objectAnimation: ObjectAnimator
    private var screenPop: ScreenPopWindow? = null    // 筛选pop实例
    private var sortPop: SortPopWindow? = null        // 排序pop实例
    private var treasureDialog: TreasureHouseDialog? = null

    private var isInit = true                       // 是否第一次进来
    internal var isRefresh = true                   // 是否为刷新操作
    /**
     * Page number sent to model.search: reset to 1 by a refresh and incremented by each load-more.
     */
    private var page = 1
    /**
     * "all" is also the data value of the option that resetData marks active, so these two fields
     * and the pop window selection agree after a reset.
     */
    private var price = "all"
    private var discount = "all"
    /**
     * Replaced by the integer parsed from the sort pop's data string, or by screen(order).
     */
    private var order = GoodsListSortStatus.DEFAULT.order  // 排序方式

    /**
     * Flat list for the screen pop: a viewType 0 header per group, followed by its viewType 1
     * options, whose subTitle carries the group type.
     */
    private var screenList: ArrayList<ClassifyBean> = arrayListOf()    // 筛选条件
    private var model: SearchModel = SearchModel()
    internal var goodList: ArrayList<GoodsInfoBean> = arrayListOf()
    /**
     * 2 selects the grid adapters; any other value selects the list adapters.
     */
    internal var spanCount = 2
    internal var sortList: ArrayList<ScreenItemBean> = arrayListOf()
    private var favList = ArrayList<GoodsInfoBean>()    // 猜你想搜 商品集合
    /**
     * Set to false only in the grid branch of getAdapter, so changeSpanCount clears the existing
     * adapters only if the first build used the grid.
     */
    private var isFirst = true

    /**
     * At construction isInit is true and goodList is empty, so the filter and sort options are
     * requested and the adapters are built; no goods are loaded until refresh or conditionChange
     * is called.
     */
    init {
        if (isInit && goodList.size == 0) {
            isInit = false
            getScreenData()
            getSortData()
            initView()
        } else {
            mView.loadFinish(true)
        }
    }

    /**
     * Hands the first searchLeftLowerAd entry to the view when the shared ad data has one, then
     * builds the adapters.
     */
    fun initView() {
        if (CommonDataManager.adBean != null
                && CommonDataManager.adBean!!.searchLeftLowerAd.size > 0) {
            mView.getAd(CommonDataManager.adBean!!.searchLeftLowerAd[0] as AdItemBean)
        }
        getAdapter()
    }

    /**
     * The flag is stored so that getGoodResult and setSimilar know whether to replace or append.
     * For example, a load-more from page 3 requests page 4, and any refresh requests page 1.
     */
    fun refresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        if (isRefresh) {
            page = 1
        } else {
            page += 1
        }
        // The response goes to SearchRItemPresenterRefreshClosure, which receives this presenter,
        // the isRefresh flag and the shared compositeDisposable.
        model.search(page, keyword, order, tabs, price, discount)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(SearchRItemPresenterRefreshClosure(this, isRefresh, this, compositeDisposable))
    }

    /**
     * Runs the base error handling first, then lets the view leave its loading state.
     */
    override fun loadErrorData() {
        super.loadErrorData()
        mView.loadDataError()
    }

    // 成功加载商品数据
    fun getGoodResult(data: ArrayList<GoodsInfoBean>) {
        // A refresh replaces the list. A load-more appends to it and tells the view its load
        // finished before the new items are added.
        if (isRefresh) {
            goodList.clear()
        } else {
            mView.loadFinishData(isRefresh)
        }
        goodList.addAll(data)
        // Both adapters are updated; whichever one is not attached is null or out of the view.
        adapter?.update(goodList)
        adapterH?.update(goodList)

        // After a refresh, a single result with a num_iid triggers a similar-goods lookup, and
        // loadFinishData is left to setSimilar or its error path. For example, 5 results remove
        // the similar section immediately.
        if (isRefresh) {     // 下拉刷新状态
            if (goodList.size > 1) {
                removeFavAdapter()
                mView.loadFinishData(isRefresh)
            } else if (!goodList[0].num_iid.isNullOrEmpty()) {
                getSimilarData(goodList[0].num_iid!!)
            } else {
                removeFavAdapter()
                mView.loadFinishData(isRefresh)
            }
        }
    }

    /**
     * On failure the similar section is removed and loading is still finished, so the view is not
     * left waiting.
     */
    fun getSimilarData(iid: String) {
        model.getSimilarGoods(iid).compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this, compositeDisposable) {
                    override fun onNext(data: PageBean<GoodsInfoBean>) {
                        super.onNext(data)
                        setSimilar(data.list)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        removeFavAdapter()
                        mView.loadFinishData(isRefresh)
                    }
                })
    }

    /**
     * Uses the same isRefresh as the goods request: it replaces favList on refresh and appends
     * otherwise, then updates favAdapter and ends loading.
     */
    fun setSimilar(data: ArrayList<GoodsInfoBean>) {
        if (isRefresh) {
            favList.clear()
        }
        favList.addAll(data)
        favAdapter?.update(favList)
        mView.loadFinishData(isRefresh)
    }

    /**
     * Builds the similar-goods section in the current mode. The grid uses the same setup as the
     * main list: 2 columns, gap 18, padding 18 on the left, right and top, and the split
     * background.
     */
    fun addFavAdapter() {
        noClickAdapter = SearchSimilarAdapter(context!!)
        mView.addAdapter(noClickAdapter!!)
        if (spanCount == 2) {
            val layoutHelper2 = GridLayoutHelper(2)
            layoutHelper2.setGap(18)
            layoutHelper2.setAutoExpand(false)
            layoutHelper2.setPaddingLeft(18)
            layoutHelper2.setPaddingRight(18)
            layoutHelper2.setPaddingTop(18)
            layoutHelper2.setBgColor(Util.getResColor(context, R.color.split))
            mView.setRecycleBg(R.color.split)
            favAdapter = GoodItemAdapter(favList, context!!, layoutHelper2,
                    false, false, face = this)
            mView.addAdapter(favAdapter!!)
        } else {
            favAdapterH = GoodsItemAdapterH(context!!, false, this, false)
            favAdapterH?.update(favList)
            mView.addAdapter(favAdapterH!!)
            mView.setRecycleBg(R.color.white)
        }
    }

    /**
     * Removes only the adapter that matches the current spanCount, so it should run before
     * spanCount changes; the null checks make it a no-op if nothing was added.
     */
    fun removeFavAdapter() {
        if (noClickAdapter != null) {
            mView.removeAdapter(noClickAdapter!!)
        }
        if (spanCount == 2) {
            if (favAdapter != null) {
                mView.removeAdapter(favAdapter!!)
            }
        } else {
            if (favAdapterH != null) {
                mView.removeAdapter(favAdapterH!!)
            }
        }
    }

    // 获取筛选条件
    private fun getScreenData() {
        // The flattened result is appended to screenList; errors are left to the base
        // SimpleObserver.
        model.screen()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<ScreenBean>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<ScreenBean>) {
                        super.onNext(data)
                        getScreenResult(data)
                    }
                })
    }

    // 获取排序
    private fun getSortData() {
        // The whole sort list is replaced; showSortPop stays a no-op until this arrives.
        model.order()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<ScreenItemBean>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<ScreenItemBean>) {
                        super.onNext(data)
                        sortList = data
                    }
                })
    }

    /**
     * Appends without clearing. For example, a group with type "price" and two options yields
     * three entries: the header, then two options with subTitle "price".
     */
    fun getScreenResult(data: ArrayList<ScreenBean>) {
        for (item in data) {
            val classifyBean = ClassifyBean()
            classifyBean.viewType = 0
            classifyBean.title = item.title
            classifyBean.type = item.type
            screenList.add(classifyBean)
            for (subItem in item.list) {
                val bean = ClassifyBean()
                bean.viewType = 1
                bean.subTitle = item.type
                bean.title = subItem.title
                bean.data = subItem.data
                bean.active = subItem.active
                screenList.add(bean)
            }
        }
    }

    // 筛选 价格/折扣
    override fun getClickScreenListener(subTitle: String, position: Int) {
        dissmissScreenPop()

        // Acts as a single choice within the clicked group. If position 4 is a price option, every
        // entry whose subTitle matches it gets active = (index == 4), and other groups keep their
        // selection.
        for ((index, item) in screenList.withIndex()) {
            if (item.subTitle == screenList[position].subTitle) {
                item.active = position == index
            }
        }
        screenPop?.update(screenList)

        // Rebuilds price and discount from the active options; groups whose type is neither
        // "discount" nor "price" do not affect the request.
        for (item in screenList) {
            val title = item.subTitle
            val data = item.data
            if (item.active) {
                if (title == "discount") {
                    discount = data
                }
                if (title == "price") {
                    price = data
                }
            }
        }

        mView.closeScreenPopState()
        mView.refreshAnimation()
        // Passes the current order, so only the filters change, and the reload starts from page 1.
        conditionChange(order = order, price = price, discount = discount)
    }

    /**
     * Marks every entry inactive except those whose data is "all", then reloads with both filters
     * back at "all" and the current order.
     */
    override fun resetData() {
        dissmissScreenPop()

        for (i in 0 until screenList.size) {
            screenList[i].active = false
            if (screenList[i].data == "all") {
                screenList[i].active = true
            }
        }
        screenPop?.update(screenList)

        price = "all"
        discount = "all"

        mView.closeScreenPopState()
        mView.refreshAnimation()
        conditionChange(price = price, discount = discount)
    }

    /**
     * A new window is created on every call once the options have loaded. If the options are still
     * empty, only a previously created window (if any) gets the dismiss listener.
     */
    fun showScrennPop(ll: LinearLayout) {
        if (context != null) {
            if (screenList.size != 0) {
                screenPop = ScreenPopWindow(context!!, screenList, this)
                screenPop?.showAsDropDown(ll)
            }
            screenPop?.setOnDismissListener {
                mView.closeScreenPopState()
            }
        }
    }

    fun dissmissScreenPop() {
        if (screenPop != null && screenPop!!.isShowing) {
            screenPop?.dismiss()
        }
    }

    // 添加banner和商品列表适配器
    fun getAdapter() {
        // Banner height is the screen width minus 32, divided by 4.5; for example, a width of 1080
        // gives 1048 / 4.5 = 232.
        val list: ArrayList<AdItemBean>? = CommonDataManager.adBean?.searchListTopAd
        if (list != null && list.size > 0) {
            var bannerHeight = DisplayUtils.dp2px(context!!, 76f)
            if (context != null) {
                val width = Util.getScreenWidth(context!!) - 16 - 16
                bannerHeight = (width / 4.5).toInt()
            }
            // The banner gets padding 16 on the top, left and right over a light grey background.
            val banner = SingleLayoutHelper().run {
                this.setBgColor(Color.parseColor("#f1f1f1"))
                this.setPaddingTop(16)
                this.setPaddingLeft(16)
                this.setPaddingRight(16)
                BannerAdapter(this as LayoutHelper, list, bannerHeight, context!!)
            }
            mView.addAdapter(banner)
        }

        if (spanCount == 2) {
            val layoutHelper2 = GridLayoutHelper(2)
            layoutHelper2.setGap(18)
            layoutHelper2.setAutoExpand(false)
            layoutHelper2.setPaddingLeft(18)
            layoutHelper2.setPaddingRight(18)
            layoutHelper2.setPaddingTop(18)
            layoutHelper2.setBgColor(Util.getResColor(context, R.color.split))
            mView.setRecycleBg(R.color.split)
            adapter = GoodItemAdapter(goodList, context!!, layoutHelper2,
                    false, false, face = this)
            mView.addAdapter(adapter!!)
            // Marks that adapters now exist, so a later changeSpanCount clears them first.
            isFirst = false
        } else {
            adapterH = GoodsItemAdapterH(context!!, false, this, false)
            adapterH?.update(goodList)
            mView.addAdapter(adapterH!!)
            mView.setRecycleBg(R.color.split)
        }
        // The similar-goods section is always added after the goods list and stays empty until
        // setSimilar fills favList.
        addFavAdapter()
    }

    /**
     * Rebuilds the goods adapter for the new mode from the existing goodList without reloading.
     * The similar section is re-added only when the list holds exactly one item and favList has
     * data.
     */
    fun changeSpanCount(spanCount: Int) {
        this.spanCount = spanCount
        if (isFirst.not()) {
            mView.cleanAdapter()
        }
        if (spanCount == 2) {
            val layoutHelper2 = GridLayoutHelper(2)
            layoutHelper2.setGap(18)
            layoutHelper2.setPaddingLeft(18)
            layoutHelper2.setPaddingRight(18)
            layoutHelper2.setPaddingTop(18)
            layoutHelper2.setBgColor(Util.getResColor(context, R.color.split))
            layoutHelper2.setAutoExpand(false)
            mView.setRecycleBg(R.color.split)
            adapter = GoodItemAdapter(goodList, context!!, layoutHelper2,
                    false, false, face = this)
            mView.addAdapter(adapter!!)
        } else {
            adapterH = GoodsItemAdapterH(context!!, false, this, false)
            adapterH?.update(goodList)
            mView.addAdapter(adapterH!!)
            mView.setRecycleBg(R.color.split)
        }
        if (goodList.size == 1 && favList.size > 0) {
            addFavAdapter()
        }
    }

    /**
     * Sort options loaded by getSortData are required before the window can open.
     */
    fun showSortPop(ll: LinearLayout) {
        if (context == null) {
            return
        }
        if (sortList.size != 0) {
            sortPop = SortPopWindow(context!!, sortList, this)
            sortPop?.showAsDropDown(ll)
        }
        sortPop?.setOnDismissListener {
            mView.closeSortPopState()
        }
    }

    fun dismissionSortPop() {
        if (sortPop != null && sortPop!!.isShowing) {
            sortPop!!.dismiss()
        }
    }

    // 选择排序回调
    override fun getClickSortListener(title: String, data: String, pos: Int) {
        // Empty data keeps the previous order; for example, data "3" sets order 3. The reload
        // starts before the active flags are updated.
        dismissionSortPop()
        if (!TextUtils.isEmpty(data)) {
            order = data.toInt()
        }
        mView.refreshAnimation()
        conditionChange(order = order, price = price, discount = discount)

        // 更新数据
        if (sortList.size != 0) {
            // Only the clicked row stays active, and the window is refreshed to show it.
            for (i in sortList.indices) {
                sortList[i].active = i == pos
            }
            sortPop?.update(sortList)
        }
        mView.sortTitle(title)
        mView.closeSortPopState()
    }


    /**
     * Reloads from page 1 with the new order and the current filters.
     */
    fun screen(order: Int) {
        this.order = order
        conditionChange(order = order)
    }

    // 设置此页商品来源
    fun setTabs(tabs: Int = GoodsType.TB.type) {
        // Takes effect on the next refresh, because model.search reads tabs at call time.
        this.tabs = tabs
    }

    /**
     * Every argument defaults to the current state, so callers pass only what changed. An empty
     * keyword keeps the current one, and isRefresh defaults to true, which resets the page to 1.
     */
    fun conditionChange(
            keyword: String = "", order: Int = this.order,
            price: String = this.price, discount: String = this.discount,
            isRefresh: Boolean = true) {
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword
        }
        this.order = order
        this.price = price
        this.discount = discount
        refresh(isRefresh)
    }

    override fun closeScreenPopState() {
        mView.closeScreenPopState()
    }

    override fun closeSortPop() {
        mView.closeSortPopState()
    }

    override fun getGoldCoin(position: Int) {
        // position indexes goodList; the closure is given the same position to pair the score with
        // that item.
        model.getGoodScore(goodList[position].id)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(SearchRItemPresenterGetGoldCoinClosure(this, position, this, compositeDisposable))
    }

    override fun showGoldCoinAnimation(img: ImageView) {
        // The animator is kept so detachView can cancel it; 5000 is passed to rotationYAnimation
        // as its duration argument.
        objectAnimation = AnimationUtils().rotationYAnimation(img, 5000)
    }

    override fun detachView() {
        // The base detach runs first, then the animation is cancelled if one was ever created.
        super.detachView()
        // 动画可能从未启动
        if (::objectAnimation.isInitialized) {
            objectAnimation.cancel()
        }
    }

    // 聚宝盆
    internal fun showTreasureDialog(position: Int, data: GoldScoreBean) {
        // The dismiss listener removes the item at position from goodList and updates the adapter
        // for the current mode. The dialog is shown and filled with integral and allNum only while
        // isRun is true.
        if (context == null) {
            return
        }
        treasureDialog = TreasureHouseDialog(context!!, activity, data)
        treasureDialog?.setOnDismissListener { _ ->
            goodList.removeAt(position)
            if (spanCount == 1) {
                adapterH?.update(goodList)
            } else {
                adapter?.update(goodList)
            }
        }
        if (isRun) {
            treasureDialog?.show()
            treasureDialog?.update(data.integral, data.allNum)
        }
    }
}
