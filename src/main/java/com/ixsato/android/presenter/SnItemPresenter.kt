/*
 * Presenter for a goods list page that shows a sticky sort bar above a two-column grid of goods,
 * loads pages of goods from PddModel, and handles the sort popup, the screening popup, layout
 * switching and a gold-coin reward dialog. Every search combines the shared order, price,
 * discount, tabs and cid fields, and conditionChange is the single place where they are written
 * before a reload. Results go into one shared list that both goods adapters are updated from.
 * initView must run first, because it creates the adapters and starts the option requests that the
 * popups later read.
 */
package com.ixsato.android.presenter

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.adapter.GoodsItemAdapterH
import com.ixsato.android.adapter.SortAdapter
import com.ixsato.android.adapter.StickOrderSnAdapter
import com.ixsato.android.bean.ClassifyBean
import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.ScreenBean
import com.ixsato.android.bean.ScreenItemBean
import com.ixsato.android.bean.enums.GoodsListSortStatus
import com.ixsato.android.bean.enums.GoodsType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.PddContract
import com.ixsato.android.contract.SnContract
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
 * The cid value is sent with every search, and most methods use context with !!, so they throw if
 * it is null.
 */
class SnItemPresenter(var context: Context?, var mView: SnContract.SnItemViewI,
                      var cid:Int,var type: String = "sn",private val activity: Activity?)
    : BasePresenter<PddContract.PddItemViewI>(), PddContract.PddItemPresenterI,StickOrderAdapterFace,SortClickFace
        , ScreenClickFace,GoldCoinFace {

    // Lets initView do its setup only once; it is cleared as soon as setup starts.
    private var isInit = true

    // Holds the mode of the last refresh call, which getDataList reads to choose between replacing
    // and appending.
    private var isRefresh = true

    // Set by orderChange and cleared when an appended page arrives.
    var isScroll = false

    // The page number starts at 1, is reset to 1 on refresh, goes up by one on load more and is
    // rolled back when a load more request fails.
    private var page = 1

    internal var stickAdapter : StickOrderSnAdapter? = null

    private var model = PddModel()

    internal var adapter:GoodItemAdapter? = null

    internal var adapterH : GoodsItemAdapterH? = null

    private var sortAdapter : SortAdapter? = null

    // The same list instance is given to GoodItemAdapter and to update on both adapters, and it is
    // changed in place.
    internal var list = ArrayList<GoodsInfoBean>()

    // Filled from CommonDataManager.listSort when the sort popup opens; the active flag marks the
    // chosen option.
    private var sortList = ArrayList<ScreenItemBean>()

    // A flat list of screening options in which each group header (viewType 0) is followed by its
    // items (viewType 1), and each item's subTitle holds its group's type.
    private var screenList = ArrayList<ClassifyBean>()

    private var order : Int = GoodsListSortStatus.DEFAULT.order

    private var tabs = GoodsType.SN.type

    // A value of 2 means the grid adapter is shown and 1 means GoodsItemAdapterH is shown;
    // changeLayout switches between them.
    private var spanCount :Int = 2

    internal var popupWindow : BasePopWindow? = null

    private var screenPop : ScreenPopWindow? = null

    private var treasureDialog : TreasureHouseDialog? = null

    // Set only by showGoldCoinAnimation, which is why detachView checks isInitialized before
    // cancelling it.
    private lateinit var  objectAnimation : ObjectAnimator

    // Here "all" means no price filter; resetData and the defaults of conditionChange restore it.
    private var price = "all"

    private var discount = "all"

    // The first call with an empty list builds the adapters, fetches the sort and screening
    // options and loads page 1, while any later call only tells the view that loading has
    // finished.
    fun initView(){
        if (list.size == 0 && isInit){
            isInit = false
            getAdapter()
            getSortList()
            getScreenList()
            refresh(isRefresh)
        }else{
            mView.finishLoad(true)
        }

    }

     // The sticky bar is added before the grid, so adding them in the other order would change
     // their stacking in the view.
     fun getAdapter(){
         // 吸顶的排序条（排序、销量、价格、筛选、切换布局），在商品列表之上
         stickAdapter = StickOrderSnAdapter(context!!, StickyLayoutHelper(true), this, spanCount, 2)
         mView.addAdapter(stickAdapter!!)
         // changeLayout builds the same grid when it switches back, so any edit here should be
         // mirrored there: 2 columns with an 18 gap and padding of 18 on the left, right and top.
         val layoutHelper = GridLayoutHelper(2)
         layoutHelper.setGap(18)
         layoutHelper.setAutoExpand(false)
         layoutHelper.setPaddingLeft(18)
         layoutHelper.setPaddingRight(18)
         layoutHelper.setPaddingTop(18)
         layoutHelper.setBgColor(context!!.resources.getColor(R.color.split))
         adapter = GoodItemAdapter(list,context!!,layoutHelper,face = this)
        mView.addAdapter(adapter!!)
    }

    // For example, a load more from page 3 requests page 4, and if it fails, onError puts page
    // back to 3.
    fun refresh(isRefresh:Boolean){
        this.isRefresh = isRefresh
        if (isRefresh){
            page = 1
        }else{
            page++
        }

        // Tying the request to bindToLifecycle and compositeDisposable lets the request be
        // disposed along with the presenter.
        model.search(page,order,tabs,price,discount,cid)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this,compositeDisposable){
                    override fun onNext(data: PageBean<GoodsInfoBean>) {
                        super.onNext(data)
                        if (data.list.size > 0){
                            getDataList(data.list)
                        }else{
                            mView.loadDataError()
                        }

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // In this line isRefresh is the parameter of refresh, so only a failed
                        // load more is rolled back and the next attempt asks for the same page
                        // again.
                        if (!isRefresh) page--
                        mView.loadDataError()
                    }

                })
    }

    // The view is told loading has finished before the list changes, and both adapters are updated
    // because adapterH stays null until the first layout switch.
    fun getDataList(data:ArrayList<GoodsInfoBean>){
        mView.loadFinishData(isRefresh)
        if (isRefresh) {
            list.clear()
        }else{
            isScroll = false
        }
        list.addAll(data)
        adapterH?.update(list)
        adapter?.update(list)

    }

    override fun scroll() {
        mView.scroll()
        mView.refreshAnimation()
    }

    // Each switch builds a new adapter from the current list, replaces the view's adapter and
    // gives the new spanCount to the sticky bar.
    override fun changeLayout() {
        if (spanCount == 2) {
            adapterH = GoodsItemAdapterH(context!!,face = this)
            adapterH?.update(list)
            mView.removeAdapter()
            mView.addAdapter(adapterH!!)
            spanCount = 1
            stickAdapter?.spanCount(spanCount)
        } else {
            val layoutHelper = GridLayoutHelper(2)
            layoutHelper.setGap(18)
            layoutHelper.setAutoExpand(false)
            layoutHelper.setPaddingLeft(18)
            layoutHelper.setPaddingRight(18)
            layoutHelper.setPaddingTop(18)
            layoutHelper.setBgColor(context!!.resources.getColor(R.color.split))
            adapter = GoodItemAdapter(list,context!!,layoutHelper,face = this)
            mView.removeAdapter()
            mView.addAdapter(adapter!!)
            spanCount = 2
            stickAdapter?.spanCount(spanCount)
        }
    }

    // The current price and discount are passed on unchanged, so only the sort changes, and
    // because isRefresh defaults to true the list reloads from page 1.
    override fun orderChange(order: Int, isScroll: Boolean) {
        this.order = order
        this.isScroll = isScroll
        mView.refreshAnimation()
        conditionChange(order, price, discount)
    }


    // The result is stored in CommonDataManager.listSort rather than locally, and showSortPop
    // reads it from there.
    private fun getSortList(){
        model.listOrder()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<ScreenItemBean>>(this,compositeDisposable){
                    override fun onNext(data: ArrayList<ScreenItemBean>) {
                        super.onNext(data)
                        CommonDataManager.listSort = data
                    }
                })
    }

    private fun getScreenList(){
        model.screen()
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<ArrayList<ScreenBean>>(this,compositeDisposable){
                    override fun onNext(data: ArrayList<ScreenBean>) {
                        super.onNext(data)
                        getScreenResult(data)
                    }

                })
    }

    // For example, a group of type "price" with three items adds four entries: its header, then
    // three items whose subTitle is "price".
    fun getScreenResult(data:ArrayList<ScreenBean>){

        for (i in 0 until data.size){

            val bean = data[i]
            val classifyBean = ClassifyBean()
            classifyBean.viewType = 0

            classifyBean.title = bean.title
            classifyBean.type = bean.type
            screenList.add(classifyBean)

            val ls = bean.list
            for (j in 0 until ls.size){
                val item = ClassifyBean()
                val itemBean = ls[j]
                item.viewType = 1
                item.subTitle = bean.type
                item.title = itemBean.title
                item.data = itemBean.data
                item.active = itemBean.active
                screenList.add(item)
            }

        }

    }

    @SuppressLint("InflateParams")
    override fun showSortPop(ll: LinearLayout) {
        if (context != null){
            // The existing content view is reused, so the RecyclerView and its adapter survive
            // between showings.
            val view = popupWindow?.contentView ?: LayoutInflater.from(context).inflate(R.layout.pop_sort_window, null)
            if (popupWindow == null) {
                popupWindow = BasePopWindow(context!!)
                popupWindow?.contentView = view
                popupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
                popupWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            popupWindow?.setBackgroundDrawable(Util.getResDrawable(context, R.color.trans80))
            popupWindow?.isFocusable=true
            popupWindow?.isOutsideTouchable=true

            popupWindow?.showAsDropDown(ll)

            val recyclerView : RecyclerView = view!!.findViewById(R.id.sortList)

            sortList = CommonDataManager.listSort
            // If the options have not arrived yet, the popup is still shown but without a list or
            // any listeners.
            if (sortList.size != 0){
                if (sortAdapter ==  null) {
                    sortAdapter = SortAdapter(context!!,sortList,this,R.color.yellow_f5b300)
                    recyclerView.layoutManager = LinearLayoutManager(context)
                    recyclerView.adapter = sortAdapter
                }

                popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener{
                    override fun onDismiss() {
                        closeSortPop()

                    }
                })

                view.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        popupWindow?.dismiss()
                    }

                })
            }

        }

    }

    override fun dissmissSortPop() {
         if (popupWindow != null && popupWindow!!.isShowing){
            popupWindow!!.dismiss()
         }
    }

    override fun closeSortPop(){
        stickAdapter?.closeSortPop()
    }

    // Non-empty data is parsed as the new order code, and empty data keeps the previous order. For
    // example, choosing pos 1 out of three options sets active to false, true, false.
    override fun getClickSortListener(title: String, data: String, pos: Int) {
        if (!TextUtils.isEmpty(data)){
            order = Integer.parseInt(data)
        }
        dissmissSortPop()
        closeSortPop()
        scroll()
        if (sortList.size != 0){
            for (i in 0 until sortList.size){
                sortList[i].active = i == pos
            }
            sortAdapter?.update(sortList)
        }
        stickAdapter?.setSortTitle(title)
        orderChange(order)
    }

    // A new ScreenPopWindow is created each time options exist; when screenList is empty, nothing
    // is shown and the listener goes to any previous popup.
    override fun showScreenPop(ll: LinearLayout) {

        if (context != null){

          if (screenList.size != 0){
              screenPop = ScreenPopWindow(context!!,screenList,this@SnItemPresenter,R.color.yellow_f5b300)
              screenPop?.showAsDropDown(ll)
          }

          screenPop?.setOnDismissListener(object : PopupWindow.OnDismissListener{
              override fun onDismiss() {
                  stickAdapter?.closeScreenPop()
              }

          })

        }

    }

    override fun dissmissScreenPop() {

        if (screenPop != null && screenPop!!.isShowing){
            screenPop?.dismiss()
        }
    }

    // Only entries that share the clicked item's subTitle change their active flag, so picking a
    // price option keeps the chosen discount. The second loop then copies the data of each active
    // "discount" or "price" item into the matching field before reloading.
    override fun getClickScreenListener(subTitle: String, position: Int) {
        closeScreenPopState()
        scroll()
        for (i in 0 until screenList.size){
            val bean = screenList[i]
            if (bean.subTitle == screenList[position].subTitle){
                bean.active = position == i
            }
        }
        screenPop?.update(screenList)

        for (j in 0 until screenList.size){
            val bean = screenList[j]
            val subTitle = bean.subTitle
            val itemTitle = bean.data
            if (bean.active){
                if (subTitle == "discount")discount = itemTitle
                if (subTitle == "price")price = itemTitle
            }

        }
        mView.refreshAnimation()
         conditionChange(order = order,price = price,discount = discount)
    }

    // Every entry is made inactive except those whose data is "all", which become active, and this
    // matches the defaults that price and discount are reset to.
    override fun resetData() {
        closeScreenPopState()
        for (i in 0 until screenList.size){
            screenList[i].active = false
            if (screenList[i].data == "all")screenList[i].active = true
        }
        screenPop?.update(screenList)
        price = "all"
        discount = "all"
        mView.refreshAnimation()
        refresh(true)
        conditionChange(order = order,price = price,discount = discount)
    }

    override fun closeScreenPopState(){
        dissmissScreenPop()
        stickAdapter?.closeScreenPop()
    }

    // The score is requested for the goods id at position, and the result goes to
    // SnItemPresenterGetGoldCoinClosure together with this presenter, position and
    // compositeDisposable.
    override fun getGoldCoin(position: Int) {
        model.getGoodScore(list[position].id)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(SnItemPresenterGetGoldCoinClosure(this,position,this,compositeDisposable))
    }

    // Only the latest animation is kept, and that is the one detachView cancels.
    override fun showGoldCoinAnimation(img: ImageView) {
        objectAnimation = AnimationUtils().rotationYAnimation(img,5000)
    }

    // Cancelling the animation here stops it after the view has detached.
    override fun detachView() {
        super.detachView()
        if (::objectAnimation.isInitialized) {
            objectAnimation.cancel()
        }
    }

    // The dialog and its dismiss listener are always set up, but the dialog is shown and filled
    // with integral and allNum only while isRun is true.
    internal fun showTreasureDialog(position:Int,data:GoldScoreBean){
        if (context != null) {
            treasureDialog = TreasureHouseDialog(context!!, activity, data)
            treasureDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener{
                override fun onDismiss(p0: DialogInterface?) {
                    // the rewarded item leaves the list once the dialog closes
                    list.removeAt(position)
                    adapterH?.update(list)
                    adapter?.update(list)
                }
            })
            if (isRun) {
                treasureDialog?.show()
                treasureDialog?.update(data.integral, data.allNum)
            }
        }
    }

    // Called with no arguments, it clears the sort and both filters and reloads from page 1, so
    // callers pass the current values for anything they want to keep.
    fun conditionChange(order: Int = GoodsListSortStatus.DEFAULT.order, price :String = "all",discount:String = "all",isRefresh:Boolean = true){
        this@SnItemPresenter.order = order
        this@SnItemPresenter.price = price
        this@SnItemPresenter.discount = discount
        refresh(isRefresh)
    }

}
