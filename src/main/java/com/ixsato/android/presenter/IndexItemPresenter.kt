/*
 * Drives one goods-list tab: it stacks vlayout adapters on the view (optional banner, five-column
 * grid, split line, sticky sort bar, then the goods grid or list) and loads pages of goods from
 * IndexItemModel. Sort choices from the popup set order and reload page 1, and changeLayout swaps
 * between a two-column grid adapter and a single-column adapter. Both of those adapters read the
 * same goodsList, and spanCount records which one is on screen. init must run first, because it
 * builds the adapters before the first request. The gold coin flow fetches a score, shows a
 * dialog, and removes the item when the dialog is dismissed.
 */
package com.ixsato.android.presenter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.BannerAdapter
import com.ixsato.android.adapter.DrawableTopRecycleAdapter
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.adapter.GoodsItemAdapterH
import com.ixsato.android.adapter.NoClickViewAdapter
import com.ixsato.android.adapter.SortAdapter
import com.ixsato.android.adapter.StickOrderAdapter
import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.IndexItemContract
import com.ixsato.android.dialog.BasePopWindow
import com.ixsato.android.dialog.TreasureHouseDialog
import com.ixsato.android.face.GoldCoinFace
import com.ixsato.android.face.SortClickFace
import com.ixsato.android.face.StickOrderAdapterFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.IndexItemModel
import com.ixsato.android.utils.AnimationUtils
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

class IndexItemPresenter(mView: IndexItemContract.IndexItemViewI, cid: Int, context: Context?, type: String, activity: Activity?) : BasePresenter<IndexItemContract.IndexItemViewI>(), IndexItemContract.IndexItemPresenterI, StickOrderAdapterFace, SortClickFace, GoldCoinFace {


    internal var mView: IndexItemContract.IndexItemViewI = mView
    private var cid: Int = cid
    private var context: Context? = context
    private var type: String = type
    private val activity: Activity? = activity
    /**
     * Shared state: GoodItemAdapter is built over this same list, and GoodsItemAdapterH and the
     * treasure dialog's dismiss handler are fed it through update.
     */
    internal var goodsList: ArrayList<GoodsInfoBean> = ArrayList()
    /**
     * One-based page index: refresh(true) resets it to 1, and refresh(false) advances it before
     * the request.
     */
    private var page = 1
    private var model = IndexItemModel()
    /**
     * 2 means the grid adapter is showing, 1 means the GoodsItemAdapterH list; showTreasureDialog
     * checks this to pick which adapter to update.
     */
    internal var spanCount = 2
    private var stickAdapter: StickOrderAdapter? = null
    internal var popupWindow: BasePopWindow? = null
    private var sortList = ArrayList<ScreenItemBean>()
    private var sortAdapter: SortAdapter? = null
    /**
     * Sort key sent to getGoodsListData; the material endpoint ignores it.
     */
    private var order = 0
    var isScroll = false
    internal var adapter: GoodItemAdapter? = null
    internal var adapterH: GoodsItemAdapterH? = null
    private var treasureDialog: TreasureHouseDialog? = null

    /**
     * Cleared after the first setup, so later init calls never rebuild the adapters or refire the
     * first request.
     */
    private var isInit = true


    /**
     * Setup runs only while the list is empty and setup has not happened yet; in every other case
     * the view is just told loading finished.
     */
    fun init() {
        if (goodsList.size == 0 && isInit) {
            getListSort()
            getAdapter()
            refresh(true)
            isInit = false
        } else {
            mView.finishLoad(true)
        }
    }

    override fun scroll() {
        mView.scroll()
        mView.refreshAnimation()
    }

    /**
     * Order of addAdapter calls sets the vertical order, so header adapters go in before the goods
     * grid; the helper has two columns no matter which argument is passed.
     */
    private fun spanCountLayout(spanCount: Int) {
        this.spanCount = spanCount
        addAdapter()
        val helper = GridLayoutHelper(2)
        helper.setGap(18)
        helper.setAutoExpand(false)
        helper.paddingLeft = 18
        helper.paddingRight = 18
        helper.paddingTop = 18
        helper.bgColor = Util.getResColor(context, R.color.split)
        adapter = GoodItemAdapter(goodsList, context!!, helper, face = this)
        mView.addAdapter(adapter!!)
    }

    //改变筛选
    override fun orderChange(order: Int, isScroll: Boolean) {
        // Any new order restarts from page 1, so results under different sort keys never mix.
        this.order = order
        this.isScroll = isScroll
        refresh(true)
    }

    //切换布局
    override fun changeLayout() {
        // Both branches replace the view's goods adapter over the same goodsList and tell the
        // sticky bar the new column count, so the bar's toggle state stays in sync.
        if (spanCount == 2) {
            adapterH = GoodsItemAdapterH(context!!, face = this)
            adapterH?.update(goodsList)
            mView.removeAdapter()
            mView.addAdapter(adapterH!!)
            spanCount = 1
            stickAdapter?.spanCount(spanCount)
        } else {
            val helper = GridLayoutHelper(2)
            helper.setGap(18)
            helper.setAutoExpand(false)
            helper.paddingLeft = 18
            helper.paddingRight = 18
            helper.paddingTop = 18
            helper.bgColor = Util.getResColor(context, R.color.split)
            adapter = GoodItemAdapter(goodsList, context!!, helper, face = this)
            mView.removeAdapter()
            mView.addAdapter(adapter!!)
            spanCount = 2
            stickAdapter?.spanCount(spanCount)
        }
    }


    private fun getAdapter() {
        // Everything below dereferences context with !!, so a null context skips all adapter
        // setup.
        if (context == null) return
        spanCountLayout(spanCount)
    }


    fun addAdapter() {
        // Ads apply only when type is "0" and are looked up by cid as a string key; for example,
        // cid 12 reads entry "12", and a missing or empty entry adds nothing.
        if (CommonDataManager.adBean != null && (CommonDataManager.adBean?.catProjectorAd != null && CommonDataManager.adBean?.catProjectorAd!!.size != 0) && type == "0") {
            val banner = CommonDataManager.adBean?.catProjectorAd!![cid.toString()]
            if (banner != null && banner.size > 0) {
                val helper = SingleLayoutHelper()
                val adapter = BannerAdapter(helper, banner, DisplayUtils.dp2px(context, 110f), context!!)
                mView.addAdapter(adapter)
            }
        }
        if (CommonDataManager.adBean != null && (CommonDataManager.adBean?.catTopAd != null && CommonDataManager.adBean?.catTopAd!!.size != 0) && type == "0") {
            val drawList = CommonDataManager.adBean?.catTopAd!![cid.toString()]
            if (drawList != null && drawList.size > 0) {
                // Five equal columns, with item size passed as 45dp converted to pixels.
                val helper1 = GridLayoutHelper(5)
                helper1.setAutoExpand(false)
                helper1.paddingTop = DisplayUtils.dp2px(context!!, 10f)
                helper1.paddingBottom = DisplayUtils.dp2px(context!!, 10f)
                helper1.vGap = DisplayUtils.dp2px(context!!, 5f)
                helper1.bgColor = Color.parseColor("#ffffff")
                helper1.marginBottom = DisplayUtils.dp2px(context!!, 4f)
                val adapter1 = DrawableTopRecycleAdapter(drawList, DisplayUtils.dp2px(context, 45f), helper1, context!!)
                mView.addAdapter(adapter1)
            }
        }

        // Split line and sticky sort bar appear only for type "0" with a non-negative cid, so
        // stickAdapter stays null elsewhere and its calls below become no-ops.
        if (type == "0" && cid >= 0) {
            //线view
            mView.addAdapter(NoClickViewAdapter(R.layout.split_line, context!!))
            val layout = StickyLayoutHelper(true)
            stickAdapter = StickOrderAdapter(context!!, layout, this)
            mView.addAdapter(stickAdapter!!)
        }
    }


    /**
     * For example, after page 1 has loaded, refresh(false) requests page 2, and refresh(true)
     * requests page 1 again.
     */
    fun refresh(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        // Any type containing "material" uses the material endpoint, which takes only page and
        // cid.
        if (type.contains("material")) {
            model.getMaterialGoods(page, cid)
                    .compose(SimpleDataTransformer(bindToLifecycle()))
                    .subscribe(getObserver(isRefresh))
        } else {
            model.getGoodsListData(page, cid, order, type)
                    .compose(SimpleDataTransformer(bindToLifecycle()))
                    .subscribe(getObserver(isRefresh))
        }
    }

    private fun getObserver(isRefresh: Boolean): SimpleObserver<PageBean<GoodsInfoBean>> {
        // A new observer is made for each request so that it carries that request's isRefresh
        // flag.
        return IndexItemPresenterGetObserverClosure(this, isRefresh, this, compositeDisposable)
    }


    private fun getListSort() {
        // The fetched options go to CommonDataManager.listSort, which showSortPop reads later;
        // until this response arrives, that list is empty.
        model.listOrder()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<ScreenItemBean>>(this, compositeDisposable) {
                    override fun onNext(data: ArrayList<ScreenItemBean>) {
                        super.onNext(data)
                        CommonDataManager.listSort = data
                    }
                })
    }

    @SuppressLint("InflateParams")
    override fun showSortPop(ll: LinearLayout) {
        if (context == null) return
        // The content view is inflated once and then reused from the existing popup, and the
        // window itself is built only on the first call.
        val pop = popupWindow?.contentView ?: LayoutInflater.from(context).inflate(R.layout.pop_sort_window, null)

        if (popupWindow == null) {
            popupWindow = BasePopWindow(context!!)
            popupWindow?.contentView = pop!!
            popupWindow?.width = WindowManager.LayoutParams.MATCH_PARENT
            popupWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        popupWindow?.setBackgroundDrawable(Util.getResDrawable(context, R.color.trans80))
        popupWindow?.isFocusable = true
        popupWindow?.isOutsideTouchable = true
        popupWindow?.showAsDropDown(ll)
        val sortList = pop.findViewById<RecyclerView>(R.id.sortList)
        this.sortList = CommonDataManager.listSort
        // With no cached sort options, the method returns after the popup is shown but before the
        // adapter and listeners are attached.
        if (this.sortList.size == 0) return
        if (sortAdapter == null) {
            // The adapter is created once and bound to the list current at that time; later opens
            // reuse it.
            sortAdapter = SortAdapter(context!!, data = this.sortList, presenterI = this)
            sortList.layoutManager = LinearLayoutManager(context)
            sortList.adapter = sortAdapter!!
        }
        // Every dismissal, including a tap on the dimmed content, also resets the sticky bar's
        // sort state.
        popupWindow?.setOnDismissListener { closeSortPop() }
        pop.setOnClickListener { popupWindow?.dismiss() }
    }

    override fun dissmissScreenPop() {
    }

    override fun showScreenPop(ll: LinearLayout) {
    }

    override fun dissmissSortPop() {
        // Dismiss only while the popup is showing.
        if (popupWindow != null && popupWindow!!.isShowing) popupWindow?.dismiss()
    }

    override fun getClickSortListener(title: String, data: String, pos: Int) {
        // An empty data string keeps the previous order; a non-numeric one makes toInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(data)) {
            order = data.toInt()
        }
        dissmissSortPop()
        closeSortPop()
        scroll()
        if (sortList.size != 0) {
            // Exactly one entry becomes active; for example, pos 1 in three entries gives false,
            // true, false.
            for (index in 0 until sortList.size) {
                sortList[index].active = index == pos
            }
            sortAdapter?.update(sortList)
        }
        stickAdapter?.setSortTitle(title)
        orderChange(order)
    }

    override fun closeSortPop() {
        stickAdapter?.closeSortPop()
    }

    override fun getGoldCoin(position: Int) {
        // Position indexes goodsList as it is at call time, and that item's id is sent for its
        // score.
        model.getGoodScore(goodsList[position].id)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<GoldScoreBean>(this, compositeDisposable) {
                    override fun onNext(data: GoldScoreBean) {
                        super.onNext(data)
                        showTreasureDialog(position, data)
                    }
                })
    }

    override fun showGoldCoinAnimation(img: ImageView) {
        // Only the latest animator is kept, so detachView cancels just that one.
        objectAnimation = AnimationUtils().rotationYAnimation(img, 5000)
    }

    private lateinit var objectAnimation: ObjectAnimator
    override fun detachView() {
        super.detachView()
        // The isInitialized check prevents UninitializedPropertyAccessException when no coin
        // animation ever ran.
        if (::objectAnimation.isInitialized) objectAnimation.cancel()
    }

    private fun showTreasureDialog(position: Int, data: GoldScoreBean) {
        if (context == null) return
        treasureDialog = TreasureHouseDialog(context!!, activity, data)
        // On dismiss, the item at the captured position is removed and whichever adapter spanCount
        // selects gets the shortened list.
        treasureDialog?.setOnDismissListener { d ->
            goodsList.removeAt(position)
            if (spanCount == 1) {
                adapterH?.update(goodsList)
            } else {
                adapter?.update(goodsList)
            }
        }
        // The listener is attached either way, but the dialog is shown and filled with integral
        // and allNum only while isRun is true.
        if (isRun) {
            treasureDialog?.show()
            treasureDialog?.update(data.integral, data.allNum)
        }
    }
}
