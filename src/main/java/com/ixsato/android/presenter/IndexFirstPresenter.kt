/*
 * Acts as the presenter behind one category page of the home screen. It builds a vertical stack of
 * section adapters from the ad configuration cached in CommonDataManager.adBean, fills each
 * section from its own network request, and pages through a goods list that always sits at the
 * bottom. A first refresh fetches the ad configuration if it is not cached yet; otherwise it goes
 * straight to the goods request. The paging state (page, tabs, isRefresh) and dataList are shared
 * by the refresh, tab and load-more paths, so each request reads whatever values the last call
 * left. It also runs the single flash-sale countdown timer and owns the coin animation and the
 * dialogs.
 */
package com.ixsato.android.presenter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.ixsato.android.adapter.BannerAdapter
import com.ixsato.android.adapter.GoodsItemAdapterH
import com.ixsato.android.adapter.IndexBannerAdapter
import com.ixsato.android.adapter.IndexGoodStuffAdapter
import com.ixsato.android.adapter.IndexItemAdAdapter
import com.ixsato.android.adapter.IndexItemHotAdapter
import com.ixsato.android.adapter.IndexItemPreferentialAdapter
import com.ixsato.android.adapter.IndexItemScrollAdapter
import com.ixsato.android.adapter.IndexLitmitTimeAdapter
import com.ixsato.android.adapter.IndexMd1Adapter
import com.ixsato.android.adapter.IndexMd6Adapter
import com.ixsato.android.bean.AdBean
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.FlashSaleBean
import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.bean.GoodStuffBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.TodaySellBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.IndexFirstContract
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.dialog.LtsRobbedDialog
import com.ixsato.android.dialog.TreasureHouseDialog
import com.ixsato.android.face.CountDownFace
import com.ixsato.android.face.GoldCoinFace
import com.ixsato.android.face.OnItemClickFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.IndexItemModel
import com.ixsato.android.utils.AnimationUtils
import com.ixsato.android.utils.TimeUtils
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils

/**
 * Serves as the view's presenter and as the callback target its adapters use for coin taps, item
 * clicks, tab switches and countdowns; cid is passed to every goods query.
 */
class IndexFirstPresenter constructor(
    private var context: Context?,
    private var cid: Int,
    internal var mView: IndexFirstContract.IndexFirstViewI,
    private val activity: Activity?
) : BasePresenter<IndexFirstContract.IndexFirstViewI>(), GoldCoinFace, OnItemClickFace,
    IndexFirstContract.IndexFirstPresenterI, CountDownFace {


    /**
     * Goods shown by the bottom adapter: page 1 replaces the list, later pages append to it, and
     * positions from getGoldCoin and showTreasureDialog index into it.
     */
    var dataList = arrayListOf<GoodsInfoBean>()
    var adapter: GoodsItemAdapterH? = null
    private val model = IndexItemModel()
    /**
     * Page numbers are 1-based; refresh increments this before a load-more request, and the search
     * path decrements it again if that request fails.
     */
    internal var page = 1
    /**
     * Makes sure the initial refresh happens only once; later init calls just end the view's
     * loading state.
     */
    private var isInit = true
    /**
     * Stays true until showAd finds cached ad data, so each init tries again until the
     * configuration has arrived.
     */
    private var showAd = true
    private var treasureDialog: TreasureHouseDialog? = null
    private var hotList = arrayListOf<GoodsInfoBean>()
    private var listData = arrayListOf<GoodStuffBean>()
    private var preferList = arrayListOf<AdItemBean>()
    /**
     * Last refresh mode, read later by the search observer and by getAdData when it reloads goods.
     */
    internal var isRefresh = true
    /**
     * onTick reads characters 0, 1, 3, 4, 6 and 7 of the formatted text, which relies on
     * separators at positions 2 and 5 of this pattern.
     */
    private val mTimePattern = "HH:mm:ss"

    internal var indexItemTabAdapter: IndexLitmitTimeAdapter? = null
    private var flashList = arrayListOf<FlashSaleBean>()
    private var countDownTimer: CountDownTimer? = null
    val loadingDialog: LoadingDialog = LoadingDialog(context)
    /**
     * Site type of the selected tab; it starts at 0 and decides whether load-more uses the goods
     * list or the search request.
     */
    private var tabs = 0
    internal var goodStuffAdapter: IndexGoodStuffAdapter? = null
    internal var hotAdapter: IndexItemHotAdapter? = null
    private var preferentialAdapter: IndexItemPreferentialAdapter? = null

    /**
     * Holds only the latest coin animation; detachView checks that it is initialized before
     * cancelling it.
     */
    private lateinit var objectAnimation: ObjectAnimator
    private var robbedDialog: LtsRobbedDialog? = null

    /**
     * Assigned only when the configuration contains an "indexMd6Ad" module, and getTodaySell is
     * called only right after that assignment.
     */
    internal lateinit var md6Adapter: IndexMd6Adapter

    fun init() {
        // The first call on an empty list builds the sections (when ad data is already cached) and
        // refreshes; after that, the list is only marked as loaded.
        if (dataList.size == 0 && isInit) {
            if (CommonDataManager.adBean != null) {
                getAdapter()
            }
            refresh(true)
            isInit = false
        } else {
            mView.loadFinishData(true)
        }
        if (showAd) {
            showAd()
        }
    }

    /**
     * Shows the first lower-right ad, if any, and does nothing while the configuration is not
     * cached.
     */
    private fun showAd() {
        val data = CommonDataManager.adBean ?: return
        if (data.indexLowerRightAd.size > 0) {
            mView.showAd(data.indexLowerRightAd[0])
        }
        showAd = false
    }

    /**
     * A refresh resets page to 1; a load-more moves it to the next page before requesting it.
     */
    fun refresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        if (isRefresh) {
            page = 1
        } else {
            page++
        }
        // Without cached ad data the sections cannot be built yet, so a refresh first requests the
        // ad configuration and hands the result to IndexFirstPresenterRefreshClosure.
        if (isRefresh && CommonDataManager.adBean == null) {
            model.getAdData().compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(IndexFirstPresenterRefreshClosure(this, isRefresh, this, compositeDisposable))
        } else {
            getGoodsList(isRefresh)
        }
    }

    fun getGoodsList(isRefresh: Boolean) {
        // Only load-more on a tab other than TB_GOODS uses search; a refresh always requests page
        // 1 of the plain goods list, while a tab change to another site goes through onTabClick
        // instead.
        if (!isRefresh && tabs != GoodsSite.TB_GOODS.type) {
            getOtherGoodsList()
            return
        }
        model.getGoodsListData(page, cid, 0)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(IndexFirstPresenterGetGoodsListClosure(this, isRefresh, this, compositeDisposable))
    }

    /**
     * Loads the current page of the selected site's goods by searching with this tab's type and
     * cid, with empty keyword arguments.
     */
    private fun getOtherGoodsList() {
        model.search(page, 0, tabs, "", "", cid)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this, compositeDisposable) {

                override fun onNext(data: PageBean<GoodsInfoBean>) {
                    super.onNext(data)
                    mView.loadFinishData(isRefresh)
                    // On page 1 the list reference is replaced, so update must pass the new list
                    // to the adapter instead of relying on the old one.
                    if (page == 1) {
                        dataList = data.list
                    } else {
                        dataList.addAll(data.list)
                    }
                    adapter?.update(dataList)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Undoes the increment from refresh so the next load-more asks for the same
                    // page again.
                    if (!isRefresh) page--
                    mView.loadFinishData(isRefresh)
                }
            })
    }

    /**
     * Appends the ad sections in a fixed order: projector banner, top navigation banner, scrolling
     * navigation, then each indexMd module in the order the configuration lists them; empty lists
     * add no section.
     */
    private fun initAd() {
        if (CommonDataManager.adBean != null) {
            context?.run {
                if (CommonDataManager.adBean!!.projectorAd.size > 0) {
                    // The 115.8dp fallback is always overridden inside this block because context
                    // is non-null here; on a 1080px wide screen the width becomes 1080 / 3.1 =
                    // 348px.
                    var w = DisplayUtils.dp2px(this, 115.8f)
                    if (this@IndexFirstPresenter.context != null) {
                        val d1 =
                            Util.getScreenWidth(this@IndexFirstPresenter.context!!) / 3.1
                        w = d1.toInt()
                    }
                    val adapter = IndexBannerAdapter(
                        context!!,
                        SingleLayoutHelper().apply { bgColor = Color.parseColor("#f1f1f1") },
                        CommonDataManager.adBean!!.projectorAd,
                        w
                    )
                    mView.addAdapter(adapter)
                }

                if (CommonDataManager.adBean!!.indexNavTop.size > 0) {
                    var w1 = DisplayUtils.dp2px(context!!, 115.8f)
                    if (context != null) {
                        // With a 1080px wide screen this gives 1080 / 2.918 ≈ 370px for the top
                        // navigation banner.
                        val d2 = Util.getScreenWidth(context!!) / 2.918

                        w1 = d2.toInt()
                    }
                    mView.addAdapter(
                        BannerAdapter(
                            SingleLayoutHelper(), CommonDataManager.adBean!!.indexNavTop, w1,
                            context!!
                        )
                    )
                }

                if (CommonDataManager.adBean!!.indexNav.size > 0) {
                    mView.addAdapter(
                        IndexItemScrollAdapter(
                            context!!,
                            CommonDataManager.adBean!!.indexNav,
                            CommonDataManager.adBean!!.indexDdAd,
                            16
                        )
                    )
                }

                // Module types not named below are skipped; the first three types share the same
                // adapter class.
                CommonDataManager.adBean!!.indexMd.forEach {
                    when (it.type) {
                        "indexMd1Ad" -> {
                            mView.addAdapter(IndexMd1Adapter(context!!, it, 16))
                        }
                        "indexMd2Ad" -> {
                            mView.addAdapter(IndexMd1Adapter(context!!, it, 16))
                        }
                        "indexMd3Ad" -> {
                            mView.addAdapter(IndexMd1Adapter(context!!, it, 16))
                        }
                        "indexMd4Ad" -> {
                            mView.addAdapter(IndexItemAdAdapter(context!!, it, 16))
                        }
                        "indexMd5Ad" -> {
                            // The section is added empty and filled once getGoodStuffList returns,
                            // or removed if it returns nothing.
                            goodStuffAdapter = IndexGoodStuffAdapter(context!!, this@IndexFirstPresenter, 16)
                            mView.addAdapter(goodStuffAdapter!!)
                            getGoodStuffList()
                        }
                        "indexMd6Ad" -> {
                            md6Adapter = IndexMd6Adapter(context!!, 16)
                            mView.addAdapter(md6Adapter)
                            getTodaySell()
                        }
                    }

                }
            }
        }

    }


    /**
     * Builds every section in order and appends the flash-sale section and the goods list last;
     * both of those need an activity, and the goods adapter is created only when none exists, so a
     * repeated call does not add a second one.
     */
    fun getAdapter() {
        if (context != null) {
            initAd()
            if (activity != null) {
                indexItemTabAdapter =
                    IndexLitmitTimeAdapter(context!!, activity, flashList, this)
                mView.addAdapter(indexItemTabAdapter!!)
                getFlashData()

                if (adapter == null) {
                    adapter = GoodsItemAdapterH(context!!, face = this, isIndex = true)
                    adapter?.setDatas(dataList)
                    mView.addAdapter(adapter!!)

                }
            }
        }
    }

    /**
     * Switching tabs restarts paging at page 1 and resets the view's load-more state before the
     * new site's first page is requested.
     */
    override fun onTabClick(type: Int) {
        page = 1
        tabs = type
        mView.resetLoadMore()
        if (type == GoodsSite.TB_GOODS.type) {
            getGoodsList(true)
        } else {

            getOtherGoodsList()
        }
    }


    private fun getHotList() {
        model.getGoodsList(1, cid, 0, "ranking:1")
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this, compositeDisposable) {

                override fun onNext(data: PageBean<GoodsInfoBean>) {
                    super.onNext(data)
                    if (data.list.size > 0) {
                        hotList = data.list

                        var i = 0
                        while (i < hotList.size) {
                            if (hotList[i].site == 999) {
                                hotList.removeAt(i)
                                i--
                            }
                            i++
                        }

                        hotAdapter?.update(hotList)

                    } else {
                        mView.removeAdapter(hotAdapter!!)
                    }

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.removeAdapter(hotAdapter!!)
                }
            })
    }

    /**
     * Stores the full good-stuff list in CommonDataManager but shows at most three entries on this
     * page.
     */
    private fun getGoodStuffList() {

        model.getGoodStuffList().compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<PageBean<GoodStuffBean>>(this, compositeDisposable) {

                override fun onNext(data: PageBean<GoodStuffBean>) {
                    super.onNext(data)
                    if (data.list.size > 0) {
                        CommonDataManager.goodStuffBeans = data.list

                        // A list of 5 entries shows entries 0 to 2; a list of exactly 3 is used as
                        // is, so listData then shares the same list object as
                        // CommonDataManager.goodStuffBeans.
                        listData = if (data.list.size > 3) {
                            arrayListOf(
                                CommonDataManager.goodStuffBeans[0],
                                CommonDataManager.goodStuffBeans[1],
                                CommonDataManager.goodStuffBeans[2])

                        } else {
                            CommonDataManager.goodStuffBeans
                        }

                        goodStuffAdapter?.update(listData)

                    } else {
                        mView.removeAdapter(goodStuffAdapter!!)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.removeAdapter(goodStuffAdapter!!)
                }
            })
    }

    /**
     * position must be valid in dataList when the tap arrives; the score result is handled by
     * IndexFirstPresenterGetGoldCoinClosure.
     */
    override fun getGoldCoin(position: Int) {
        model.getGoodScore(dataList[position].id)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(IndexFirstPresenterGetGoldCoinClosure(this, position, this, compositeDisposable))
    }

    override fun showGoldCoinAnimation(img: ImageView) {
        // Each call replaces the stored animator without cancelling the previous one, so
        // detachView cancels only the most recent animation.
        objectAnimation = AnimationUtils().rotationYAnimation(img, 5000L)
    }

    override fun detachView() {
        super.detachView()
        if (::objectAnimation.isInitialized) {
            objectAnimation.cancel()
        }
    }

    /**
     * Opens the treasure dialog for a coin item and removes that item from the goods list once the
     * dialog is dismissed.
     */
    fun showTreasureDialog(position: Int, data: GoldScoreBean) {
        if (context != null) {
            treasureDialog = TreasureHouseDialog(context!!, activity, data)

            treasureDialog?.setOnDismissListener(object :
                DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    // The list may have shrunk or been replaced by a refresh while the dialog was
                    // open, so a position that is now out of range is ignored.
                    if (dataList.size <= position) return
                    dataList.removeAt(position)
                    adapter?.update(dataList)
                }

            })
            // The dialog is built and given a dismiss listener even when isRun is false, but it is
            // only shown and updated while isRun is true.
            if (isRun) {
                treasureDialog?.show()
                treasureDialog?.update(data.integral, data.allNum)
            }
        }

    }

    /**
     * Sends a click report for the chosen good-stuff entry; the response is not used, and nothing
     * is sent while no entries are loaded.
     */
    override fun onItemClick(position: Int) {
        if (listData.size > 0) {
            model.goodStuffClick(listData[position].id).compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<String>(this, compositeDisposable) {
                    override fun onNext(data: String) {
                        super.onNext(data)
                    }

                })
        }
    }

    /**
     * Reloads the ad configuration and rebuilds the whole page from scratch, showing the loading
     * dialog while the request runs.
     */
    fun getAdData() {
        if (isRun && !loadingDialog.isShowing) {
            loadingDialog.show()
        }
        model.getAdData().compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<AdBean>(this, compositeDisposable) {
                override fun onNext(data: AdBean) {
                    super.onNext(data)
                    CommonDataManager.adBean = data
                    // The view's adapters are cleared and the goods adapter reference is dropped
                    // first, so getAdapter creates a fresh goods adapter instead of keeping the
                    // removed one.
                    mView.cleanAdapter()
                    adapter = null
                    getAdapter()
                    // Goods are requested again with the last refresh mode, because the rebuilt
                    // adapter starts with whatever dataList holds.
                    getGoodsList(isRefresh)
                    if (isRun && loadingDialog.isShowing) {
                        loadingDialog.dismiss()
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (isRun && loadingDialog.isShowing) {
                        loadingDialog.dismiss()
                    }
                }
            })
    }

    /**
     * Fills the "indexMd6Ad" section with today's sales data and removes the section when the
     * request fails or returns no goods.
     */
    private fun getTodaySell(){
        model.getTodaySell().compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object :SimpleObserver<TodaySellBean>(this){
                override fun onNext(data: TodaySellBean) {
                    super.onNext(data)
                    // An empty result removes the section from the view, but the adapter still
                    // receives the data on the next line.
                    if (data.goodsList.size==0){
                        mView.removeAdapter(md6Adapter)
                    }
                    md6Adapter.update(data)

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.removeAdapter(md6Adapter)
                }


            })
    }

    /**
     * Loads flash-sale sessions into the section created in getAdapter, dropping sessions without
     * goods and removing the section when none remain or the request fails.
     */
    private fun getFlashData() {
        model.flashsale()
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<ArrayList<FlashSaleBean>>(this) {

                override fun onNext(data: ArrayList<FlashSaleBean>) {
                    super.onNext(data)
                    if (data.size > 0) {
                        var i = 0
                        // After a removal, i is decremented so the element that moved into slot i
                        // is checked too; for sessions with goods counts [0, 0, 3], both empty
                        // ones are removed and one session remains.
                        while (i < data.size) {
                            if (data[i].goods.size == 0) {
                                data.removeAt(i)
                                i--
                            }
                            i++
                        }

                        if (data.size > 0) {
                            indexItemTabAdapter?.update(data)
                        } else {
                            mView.removeAdapter(indexItemTabAdapter!!)
                        }
                    } else {
                        mView.removeAdapter(indexItemTabAdapter!!)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.removeAdapter(indexItemTabAdapter!!)
                }
            })
    }

    /**
     * 倒计时
     */
    @SuppressLint("SetTextI18n")
    override fun getCountDownTime(
        time: Long,
        tH1: TextView?,
        tH2: TextView?,
        tM1: TextView?,
        tM2: TextView?,
        tS1: TextView?,
        tS2: TextView?
    ) {
        startCountDowner(time, tH1, tH2, tM1, tM2, tS1, tS2)
    }

    /**
     * Only one countdown runs at a time: any earlier timer is cancelled first, and a time of zero
     * or less leaves it cancelled without starting a new one or touching the views.
     */
    fun startCountDowner(
        time: Long,
        tH1: TextView?,
        tH2: TextView?,
        tM1: TextView?,
        tM2: TextView?,
        tS1: TextView?,
        tS2: TextView?
    ) {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
        if (time > 0) {
            countDownTimer = object : CountDownTimer(time, 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    // For a remaining time of 3,723,000ms, a result such as "01:02:03" puts the
                    // digits 0, 1, 0, 2, 0 and 3 into the six views.
                    val str = TimeUtils.formatDuration(millisUntilFinished, mTimePattern)
                    tH1?.text = "" + str[0]
                    tH2?.text = "" + str[1]
                    tM1?.text = "" + str[3]
                    tM2?.text = "" + str[4]
                    tS1?.text = "" + str[6]
                    tS2?.text = "" + str[7]
                }

                // Resets all six digit views to "0" when the countdown reaches its end.
                override fun onFinish() {
                    tH1?.text = "0"
                    tH2?.text = "0"
                    tM1?.text = "0"
                    tM2?.text = "0"
                    tS1?.text = "0"
                    tS2?.text = "0"

                }
            }
            countDownTimer?.start()
        }
    }

    /**
     * A single dialog instance is created on first use and reused later; it is only shown while
     * isRun is true.
     */
    override fun robbedDialog() {
        if (context != null) {
            if (robbedDialog == null) {
                robbedDialog = LtsRobbedDialog(context!!)
            }
            if (isRun) {
                robbedDialog?.show()
            }
        }
    }


}
