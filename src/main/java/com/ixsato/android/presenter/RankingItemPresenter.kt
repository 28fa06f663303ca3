/*
 * Drives one paged ranking list of goods for a single category id and type. refresh either reloads
 * page 1 or appends the next page, and mirrors every loaded item into list. getGoldCoin uses that
 * list to look up an item's id by adapter position. It fetches a score and opens a treasure
 * dialog, and dismissing the dialog removes that item. detachView stops the gold coin animation if
 * one was started.
 */
package com.ixsato.android.presenter

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.ixsato.android.adapter.RankingAdapter
import com.ixsato.android.bean.GoldScoreBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.contract.RankingContract
import com.ixsato.android.dialog.TreasureHouseDialog
import com.ixsato.android.face.GoldCoinFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.RankingModel
import com.ixsato.android.utils.AnimationUtils
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class RankingItemPresenter(private var context: Context, internal var mView: RankingContract.RankingItemViewI, private var cid: Int, private var type: String, private val activity: Activity?) : BasePresenter<RankingContract.RankingItemViewI>(), RankingContract.RankingItemPresenterI, GoldCoinFace {
    internal var list = ArrayList<GoodsInfoBean>()
    private val model = RankingModel()
    /**
     * Records whether the latest request was a reload or a load-more; onNext and onError use the
     * refresh parameter captured in the closure.
     */
    private var isRefresh = true
    private var page = 1
    private var treasureDialog: TreasureHouseDialog? = null
    internal var adapter: RankingAdapter
    private lateinit var objectAnimation: ObjectAnimator

    init {
        adapter = RankingAdapter(context)
        mView.addAdapter(adapter)
    }


    /**
     * A reload resets to page 1; a load-more requests the next page, e.g. from page 2 to 3.
     */
    fun refresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        if (isRefresh) {
            page = 1
        } else {
            page += 1
        }
        model.getGoodsList(page, cid, 0, type)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this, compositeDisposable) {
                    override fun onNext(data: PageBean<GoodsInfoBean>) {
                        super.onNext(data)
                        // An empty page is reported as a load error, but loadFinishData still runs
                        // so the view can end its refresh or load-more state.
                        if (data.list.size > 0) {
                            if (isRefresh) {
                                list.clear()
                                adapter.setDatas(data.list)
                            } else {
                                adapter.addDatas(data.list)
                            }
                            // Keeps list in the same order as the adapter so positions from the
                            // adapter index the right item.
                            list.addAll(data.list)
                        } else {
                            mView.loadDataError()
                        }
                        mView.loadFinishData(isRefresh)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Undoes the increment after a failed load-more, e.g. a failure going from
                        // 2 to 3 returns page to 2 so the next attempt asks for page 3 again.
                        if (!isRefresh) page--
                    }
                })
    }

    override fun loadErrorData() {
        super.loadErrorData()
        mView.loadDataError()
    }

    override fun getGoldCoin(position: Int) {
        // Needs position to be in range of list, which only holds what earlier successful pages
        // added.
        model.getGoodScore(list[position].id)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<GoldScoreBean>(this, compositeDisposable) {
                    override fun onNext(data: GoldScoreBean) {
                        super.onNext(data)
                        showTreasureDialog(position, data)
                    }
                })
    }


    override fun showGoldCoinAnimation(img: ImageView) {
        objectAnimation = AnimationUtils().rotationYAnimation(img,5000)
    }

    override fun detachView() {
        super.detachView()
        // The animation is lateinit and only set by showGoldCoinAnimation, so cancelling it
        // without this check would throw if no animation ever started.
        if (::objectAnimation.isInitialized) objectAnimation.cancel()
    }


    private fun showTreasureDialog(position: Int, data: GoldScoreBean) {
        treasureDialog = TreasureHouseDialog(context, activity, data)
        // The item at the position captured when the dialog was built is removed from both list
        // and adapter once the dialog closes.
        treasureDialog?.setOnDismissListener {
            list.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
        // The dialog is created and given its listener every time, but is only shown and filled
        // with the score numbers while isRun is true.
        if (isRun) {
            treasureDialog?.show()
            treasureDialog?.update(data.integral, data.allNum)
        }
    }
}
