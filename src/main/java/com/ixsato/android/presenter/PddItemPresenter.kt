/*
 * Drives one goods-list tab: it picks the goods type from type, builds the list adapters, pages
 * goods from PddModel and reloads page 1 whenever the sort order or the price/discount filters
 * change. Non-"vip" tabs get a sticky sort/screen header whose popups feed order, price and
 * discount back through the click callbacks, while the "vip" tab shows only a two-column grid.
 * Every load goes through refresh, whose results land in getDataList and are pushed into whichever
 * adapter exists. initView must run first, since it creates the adapters and loads the sort and
 * screen options the popups read.
 */
package com.ixsato.android.presenter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.adapter.GoodsItemAdapterH
import com.ixsato.android.adapter.SortAdapter
import com.ixsato.android.adapter.StickOrderAdapter
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.ClassifyBean
import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.ScreenBean
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.bean.enums.GoodsListSortStatus
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.PddContract
import com.ixsato.android.dialog.BasePopWindow
import com.ixsato.android.dialog.ScreenPopWindow
import com.ixsato.android.dialog.TreasureHouseDialog
import com.ixsato.android.face.GoldCoinFace
import com.ixsato.android.face.ScreenClickFace
import com.ixsato.android.face.SortClickFace
import com.ixsato.android.face.StickOrderAdapterFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.PddModel
import com.ixsato.android.utils.AnimationUtils
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * cid is passed unchanged to every search request; context and activity may be null, and the popup
 * and dialog methods return early when context is null.
 */
class PddItemPresenter(var context: Context?, var mView: PddContract.PddItemViewI, var cid: Int, var type: String = "pdd", private val activity: Activity?) :
    BasePresenter<PddContract.PddItemViewI>(), PddContract.PddItemPresenterI, StickOrderAdapterFace, SortClickFace, ScreenClickFace, GoldCoinFace {

    //列表
    internal var list: ArrayList<GoodsInfoBean> = arrayListOf()

    /**
     * Created only for non-vip tabs; the popups call it to close their header state and to set the
     * sort title.
     */
    internal var stickAdapter: StickOrderAdapter? = null

    /**
     * Created only for non-vip tabs.
     */
    internal var adapterH: GoodsItemAdapterH? = null

    /**
     * Created only for the vip tab, and it is given list itself.
     */
    internal var adapter: GoodItemAdapter? = null

    /**
     * Cleared on the first initView so the adapters and option lists are built only once.
     */
    private var isInit = true

    /**
     * Whether the latest request replaces the list (true) or appends a page; getDataList reads it
     * when the result arrives.
     */
    private var isRefresh = true

    /**
     * 1-based; refresh resets it to 1 or advances it, and a failed append rolls it back.
     */
    private var page = 1

    private var model: PddModel = PddModel()

    /**
     * Built on the first showSortPop and reused, with its content view, on later openings.
     */
    internal var popupWindow: BasePopWindow? = null

    private var sortAdapter: SortAdapter? = null

    /**
     * Copied from CommonDataManager.listSort each time the sort popup opens; it carries the active
     * flags.
     */
    private var sortList: ArrayList<ScreenItemBean> = arrayListOf()

    /**
     * Flattened screen options: a header row (viewType 0) followed by its choice rows (viewType
     * 1), group after group.
     */
    private var screenList: ArrayList<ClassifyBean> = arrayListOf()

    private var screenPop: ScreenPopWindow? = null

    /**
     * Filter values sent with each search; "all" is what resetData and the defaults of
     * conditionChange restore.
     */
    private var price = "all"

    private var discount = "all"

    private var order = GoodsListSortStatus.DEFAULT.order

    private var tabs = GoodsType.PDD.type

    //广告数据资源

    private var indexAd: ArrayList<AdItemBean> = arrayListOf()

    private var bannerAd: ArrayList<AdItemBean> = arrayListOf()

    init {
        // Unknown types fall back to PDD, so tabs always holds one of the three GoodsType values.
        tabs = when (type) {
            "pdd" -> GoodsType.PDD.type
            "vip" -> GoodsType.WPH.type
            "jd" -> GoodsType.JD.type
            else ->
                GoodsType.PDD.type
        }
    }

    /**
     * Set by orderChange and cleared once a further page is appended; the view reads and writes it
     * through isScroll and setScroll.
     */
    private var isScroll = false

    fun isScroll() = isScroll

    fun setScroll(scroll: Boolean) {
        isScroll = scroll
    }

    fun initView() {
        // Runs the setup only on the first call with an empty list; later calls just tell the view
        // that loading has finished.
        if (list.size == 0 && isInit) {
            isInit = false
            getAdapter()
            //只有不是会员专区的情况下才显示sort/screen入口
            if (type != "vip") {
                getSortList()
                getScreenList()
            }
            // isRefresh is still true here, so the first load fetches page 1.
            refresh(isRefresh)
        } else {
            mView.finishLoad(true)
        }
    }

    fun getAdapter() {
        if (type != "vip") {
            // Added before the goods adapter so the header sits above the goods rows.
            stickAdapter = StickOrderAdapter(context!!, StickyLayoutHelper(true), this, 0, 1)
            mView.addAdapter(stickAdapter!!)
            adapterH = GoodsItemAdapterH(context!!, false, this, false)
            mView.addAdapter(adapterH!!)
        } else {
            // Vip tab: a two-column grid with a gap of 18 and padding of 18 on the left, right and
            // top, over the split colour.
            val layoutHelper = GridLayoutHelper(2)
            layoutHelper.setGap(18)
            layoutHelper.setAutoExpand(false)
            layoutHelper.paddingLeft = 18
            layoutHelper.paddingRight = 18
            layoutHelper.paddingTop = 18
            layoutHelper.setBgColor(context!!.resources.getColor(R.color.split))
            adapter = GoodItemAdapter(list, context!!, layoutHelper, face = this)
            mView.addAdapter(adapter!!)
        }
    }

    /**
     * Assigned only by showGoldCoinAnimation, which is why detachView checks isInitialized before
     * cancelling.
     */
    private lateinit var objectAnimation: ObjectAnimator


    fun refresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        // Example: with page 3, a load-more request asks for page 4; if it fails, onError sets
        // page back to 3 so the next attempt asks for page 4 again.
        this.page = if (isRefresh) 1 else ++page
        model.search(page, order, tabs, price, discount, cid)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this, compositeDisposable) {
                override fun onNext(data: PageBean<GoodsInfoBean>) {
                    super.onNext(data)
                    // An empty page is reported as a load error and the list is left as it is.
                    if (data.list.size > 0) {
                        getDataList(data.list)
                    } else {
                        mView.loadDataError()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // isRefresh here is the parameter of refresh, not the property.
                    if (!isRefresh) page--
                    mView.loadDataError()
                }
            })
    }

    fun getDataList(data: ArrayList<GoodsInfoBean>) {
        mView.loadFinishData(isRefresh)
        // A refresh replaces the list; an appended page also clears isScroll.
        if (isRefresh)
            list.clear()
        else
            isScroll = false
        list.addAll(data)
        // Only one of the two adapters exists for a given type, so one of these calls does
        // nothing.
        adapterH?.update(list)
        adapter?.update(list)
    }

    override fun changeLayout() {

    }

    /**
     * sort load
     */
    override fun scroll() {
        mView.scroll()
        mView.refreshAnimation()
    }

    /**
     * Stores the order and the flag, then reloads from page 1 through conditionChange with the
     * current price and discount.
     */
    override fun orderChange(order: Int, isScroll: Boolean) {
        this.order = order
        this.isScroll = isScroll
        mView.refreshAnimation()
        conditionChange(order, price, discount)
    }

    private fun getSortList() {
        model.listOrder()
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<ArrayList<ScreenItemBean>>(this, compositeDisposable) {
                override fun onNext(data: ArrayList<ScreenItemBean>) {
                    super.onNext(data)
                    // Stored in CommonDataManager rather than on the presenter; showSortPop reads
                    // it from there.
                    CommonDataManager.listSort = data
                }
            })
    }

    private fun getScreenList() {
        model.screen()
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<ArrayList<ScreenBean>>(this, compositeDisposable) {
                override fun onNext(data: ArrayList<ScreenBean>) {
                    super.onNext(data)
                    getScreenResult(data)
                }
            })
    }

    /**
     * Appends to screenList without clearing it. Each ScreenBean becomes one header row with its
     * title and type, then one row per choice whose subTitle is the group's type, which is how
     * getClickScreenListener groups the choices and maps them to price or discount.
     */
    fun getScreenResult(data: ArrayList<ScreenBean>) {
        data.forEach { bean ->
            var item = ClassifyBean()
            item.viewType = 0
            item.title = bean.title
            item.type = bean.type
            screenList.add(item)
            bean.list.forEach {
                item = ClassifyBean()
                item.viewType = 1
                item.subTitle = bean.type
                item.title = it.title
                item.data = it.data
                item.active = it.active
                screenList.add(item)
            }
        }
    }

    /**
     * sort
     */
    @SuppressLint("InflateParams")
    override fun showSortPop(ll: LinearLayout) {
        if (context == null) return
        // Reusing the existing popup's content view means the same RecyclerView and adapter are
        // shown again.
        val view = popupWindow?.contentView ?: LayoutInflater.from(context).inflate(R.layout.pop_sort_window, null)
        if (popupWindow == null) {
            popupWindow = BasePopWindow(context!!)
            popupWindow?.contentView = view
            popupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            popupWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        popupWindow?.setBackgroundDrawable(Util.getResDrawable(context, R.color.trans80))
        popupWindow?.isFocusable = true // 设置PopupWindow可获得焦点
        popupWindow?.isOutsideTouchable = true // 设置PopupWindow可触摸补充区域
        popupWindow?.showAsDropDown(ll)
        val sortList = view.findViewById<RecyclerView>(R.id.sortList)

        sortList.run {
            // Takes the shared list, so the active flags set in getClickSortListener are the ones
            // the adapter shows.
            this@PddItemPresenter.sortList = CommonDataManager.listSort
            if (this@PddItemPresenter.sortList.size != 0) {
                // The adapter and layout manager are attached only once; later openings reuse
                // them.
                if (sortAdapter == null) {
                    sortAdapter = SortAdapter(this@PddItemPresenter.context!!, this@PddItemPresenter.sortList, this@PddItemPresenter)
                    this.layoutManager = LinearLayoutManager(this@PddItemPresenter.context)
                    this.adapter = sortAdapter
                }
                // However the popup closes, closeSortPop resets the header's sort state.
                popupWindow?.setOnDismissListener {
                    closeSortPop()
                }
                // Touching the dimmed area outside the list dismisses the popup.
                view.setOnClickListener { popupWindow?.dismiss() }
            }
        }
    }

    override fun dissmissSortPop() {
        popupWindow?.run {
            if (isShowing)
                dismiss()
        }
    }

    override fun closeSortPop() {
        stickAdapter?.closeSortPop()
    }

    override fun getClickSortListener(title: String, data: String, pos: Int) {
        // data holds the numeric order; an empty value keeps the current order.
        order = if (!TextUtils.isEmpty(data)) data.toInt() else order
        dissmissSortPop()
        closeSortPop()
        scroll()
        if (sortList.size != 0) {
            // Only the tapped row stays active.
            sortList.forEachIndexed { index, screenSortBean ->
                screenSortBean.active = index == pos
            }
            sortAdapter?.update(sortList)
        }
        stickAdapter?.setSortTitle(title)
        // Reloads page 1 with the new order.
        orderChange(order)
    }

    /**
     * screen
     */
    override fun showScreenPop(ll: LinearLayout) {
        if (context == null) return

        // A new popup is built on each opening from screenList; if the options have not arrived
        // yet, nothing is shown.
        if (screenList.size != 0) {
            screenPop = ScreenPopWindow(context!!, screenList, this)
            screenPop?.showAsDropDown(ll)
        }

        screenPop?.setOnDismissListener {
            stickAdapter?.closeScreenPop()
        }
    }

    override fun dissmissScreenPop() {
        screenPop?.run {
            if (isShowing)
                screenPop?.dismiss()
        }
    }

    override fun getClickScreenListener(subTitle: String, position: Int) {
        closeScreenPopState()
        scroll()
        // Selection is single-choice within a group: only rows sharing the tapped row's subTitle
        // are touched, so tapping a price row leaves the discount choices as they are.
        screenList.forEachIndexed { index, screenListBean ->
            if (screenListBean.subTitle == screenList[position].subTitle) {
                screenListBean.active = index == position
            }
        }
        screenPop?.update(screenList)
        // Every active row whose group is discount or price writes its data into the matching
        // filter; rows of other groups are ignored.
        screenList.forEach {
            val sub = it.subTitle
            val data = it.data
            if (it.active) {
                if (sub == "discount") {
                    discount = data
                }
                if (sub == "price") {
                    price = data
                }
            }
        }
        mView.refreshAnimation()
        conditionChange(order = order, price = price, discount = discount)
    }

    override fun resetData() {
        closeScreenPopState()
        screenList.forEach { e ->
            e.active = false
            // Each group's "all" row becomes active again and every other row inactive.
            if (e.data == "all") {
                e.active = true
            }
        }
        screenPop?.update(screenList)
        price = "all"
        discount = "all"

        mView.refreshAnimation()
        // Refreshes page 1, and conditionChange below requests page 1 again with the reset
        // filters.
        refresh(true)
        conditionChange(order = order, price = price, discount = discount)
    }

    override fun closeScreenPopState() {
        dissmissScreenPop()
        stickAdapter?.closeScreenPop()
    }

    /**
     * 藏金阁请求
     */
    override fun getGoldCoin(position: Int) {
        // position indexes list, so it must match the row as it is currently shown.
        model.getGoodScore(list[position].id)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(PddItemPresenterGetGoldCoinClosure(this, position, this, compositeDisposable))
    }

    override fun showGoldCoinAnimation(img: ImageView) {
        // Kept so detachView can cancel the 5000 ms rotation.
        objectAnimation = AnimationUtils().rotationYAnimation(img, 5000L)
    }


    override fun detachView() {
        super.detachView()
        // the animation only exists once showGoldCoinAnimation has run
        if (::objectAnimation.isInitialized) {
            objectAnimation.cancel()
        }
    }

    /**
     * With its defaults, a call with no arguments resets the order and both filters and reloads
     * page 1.
     */
    fun conditionChange(order: Int = GoodsListSortStatus.DEFAULT.order, price: String = "all", discount: String = "all", isRefresh: Boolean = true) {
        this.order = order
        this.price = price
        this.discount = discount
        refresh(isRefresh)
    }


    private var treasureDialog: TreasureHouseDialog? = null
    /**
     * On dismiss, the goods item at position is removed from list and both adapters are updated.
     * The dialog is shown only while isRun is true; if it is never shown, this dialog does not
     * remove the item.
     */
    internal fun showTreasureDialog(position: Int, data: GoldScoreBean) {
        if (context == null) return
        treasureDialog = TreasureHouseDialog(context!!, activity, data)
        treasureDialog?.setOnDismissListener {
            list.removeAt(position)
            adapterH?.update(list)
            adapter?.update(list)
        }
        if (isRun) {
            treasureDialog?.show()
            treasureDialog?.update(data.integral, data.allNum)
        }
    }
}
