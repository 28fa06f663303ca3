/*
 * Requests share data for a goods item once, at construction, and passes the result to the view's
 * bindData. If goodsInfoBean is null, no request is made and the view gets nothing.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.contract.WChatContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.WChatModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class WChatThreePresenter(private var context: Context?, private var goodsInfoBean: GoodsInfoBean?, private var mView : WChatContract.WChatThreeViewI) : BasePresenter<WChatContract.WChatThreeViewI>(), WChatContract.WChatThreePresenterI {

    private var model : WChatModel = WChatModel()
    /**
     * Holds a default ShareBean until a successful response replaces it.
     */
    private var bean: ShareBean = ShareBean()

    init {
        getPicData()
    }

    fun getPicData() {
        if (goodsInfoBean != null) {
            // Sends the goods id as a string together with goods_type.
            model.wChatFriend(goodsInfoBean!!.id.toString(), goodsInfoBean!!.goods_type).compose(SimpleDataTransformer<ShareBean>(this.bindToLifecycle()))
                    .subscribe(object : SimpleObserver<ShareBean>(this, compositeDisposable) {
                        override fun onNext(data: ShareBean) {
                            super.onNext(data)
                            bean = data

                            mView.bindData(bean)
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            // Failures go to the view as loadDataError after the base observer's
                            // handling.
                            mView.loadDataError()
                        }
                    })
        }
    }
}
