/*
 * Shows one seller's goods in a two-column grid, loading them page by page, and handles the
 * gold-coin reward and the shop link. init builds the adapter around the shared dataList first and
 * then loads page one, and refresh later appends each new page into that same list. A coin tap
 * asks the API for that good's score and opens a treasure dialog, which removes the good from the
 * grid when it is dismissed. shopUrl keeps a loading dialog up while it fetches the shop link,
 * then passes the link to the view.
 */
package com.ixsato.android.presenter

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.support.v4.content.ContextCompat
import android.widget.ImageView

import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.ixsato.android.R
import com.ixsato.android.adapter.GoodItemAdapter
import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.UrlBean
import com.ixsato.android.contract.ShopDetailContract
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.dialog.TreasureHouseDialog
import com.ixsato.android.face.GoldCoinFace
import com.ixsato.android.http.HttpConfig
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.utils.AnimationUtils
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class ShopDetailPresenter(
        private var mView: ShopDetailContract.ShopDetailViewI,
        private var sellerId: String,
        private var context: Context,
        private val activity: Activity?
) : BasePresenter<ShopDetailContract.ShopDetailViewI>(), ShopDetailContract.ShopDetailPresenterI,
        GoldCoinFace {
    private lateinit var adapter: GoodItemAdapter
    private lateinit var objectAnimation: ObjectAnimator
    private var treasureDialog: TreasureHouseDialog? = null
    /**
     * The adapter holds this same list, and getGoldCoin and the dismiss listener index into it by
     * adapter position.
     */
    private var dataList = ArrayList<GoodsInfoBean>()
    private var page = 1
    private val loadingDialog = LoadingDialog(context)

    /**
     * getAdapter must run first, because refresh's onNext calls update on the lateinit adapter.
     */
    fun init() {
        getAdapter()
        refresh(true)
    }

    /**
     * A refresh resets page to 1 and clears the list, while a load-more advances it, say from 3 to
     * 4. If that request fails, onError steps page back to 3, so a retry asks for page 4 again.
     */
    fun refresh(isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
            dataList.clear()
        } else {
            page++
        }
        HttpConfig.apiFace.getGoodsList(page, 0, 0, sellerId)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>
                (this, compositeDisposable) {
                    override fun onNext(data: PageBean<GoodsInfoBean>) {
                        super.onNext(data)
                        dataList.addAll(data.list)
                        adapter.update(dataList)
                        // Only an empty first page counts as no data. An empty later page does not
                        // trigger noData.
                        if (isRefresh && data.list.size == 0) {
                            mView.noData()
                        }
                        mView.loadFinishData(isRefresh)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (!isRefresh) page--
                        mView.loadFinishData(isRefresh)
                    }
                })
    }

    private fun getAdapter() {
        val helper = GridLayoutHelper(2).apply {
            setGap(18)
            setAutoExpand(false)
            setPaddingLeft(18)
            setPaddingRight(18)
            setPaddingTop(18)
            bgColor = ContextCompat.getColor(context, R.color.split)
        }
        // Passing this as face routes coin taps and coin animations from the adapter back to
        // getGoldCoin and showGoldCoinAnimation.
        adapter = GoodItemAdapter(dataList, context, helper, face = this)
        mView.addAdapter(adapter)
    }

    override fun noMoreData() {
        super.noMoreData()
        mView.noMoreData()
    }

    override fun getGoldCoin(position: Int) {
        HttpConfig.apiFace.getGoodScore(dataList[position].id)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<GoldScoreBean>(this,
                        compositeDisposable) {
                    override fun onNext(data: GoldScoreBean) {
                        super.onNext(data)
                        showTreasureDialog(position, data)
                    }
                })
    }

    override fun showGoldCoinAnimation(img: ImageView) {
        // The animator is kept so that detachView can cancel it. Each call replaces the one held
        // before.
        objectAnimation = AnimationUtils().rotationYAnimation(img, 5000)
    }

    override fun detachView() {
        super.detachView()
        // The check is needed because no coin animation may ever have started, and reading an
        // unset lateinit throws.
        if (::objectAnimation.isInitialized) objectAnimation.cancel()
    }

    internal fun showTreasureDialog(position: Int, data: GoldScoreBean) {
        treasureDialog = TreasureHouseDialog(context, activity, data)
        // Dismissing the dialog removes the good at the clicked position and redraws the grid.
        treasureDialog?.setOnDismissListener {
            dataList.removeAt(position)
            adapter.update(dataList)
        }
        // The dialog is built either way, but it is shown only while the presenter's isRun is
        // true. update runs after show.
        if (isRun) {
            treasureDialog?.show()
            treasureDialog?.update(data.integral, data.allNum)
        }
    }


    fun shopUrl() {
        loadingDialog.show()
        HttpConfig.apiFace.getShopUrl(sellerId)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UrlBean>(this@ShopDetailPresenter) {
                    override fun onNext(data: UrlBean) {
                        super.onNext(data)
                        // On success the dismiss is guarded by isShowing, while onError dismisses
                        // without checking.
                        if (loadingDialog.isShowing) {
                            loadingDialog.dismiss()
                        }
                        // A null url reaches jumpTb as an empty string.
                        mView.jumpTb(data.url ?: "")
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        loadingDialog.dismiss()
                    }
                })
    }
}
