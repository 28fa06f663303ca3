/*
 * Loads CMS data for the shop screen and hands it to the view. initView makes the request; on
 * success setData marks the load finished and passes the invite code and URL. It then opens the
 * page or shows a dialog depending on the open flag, and sets the banner when pictures exist. A
 * failed request only calls loadDataError.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.banner.BannerViewHolder
import com.ixsato.android.banner.MZHolderCreator
import com.ixsato.android.bean.CmsBean
import com.ixsato.android.contract.MyShopContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class MyShopPresenter : BasePresenter<MyShopContract.MyShopViewI>,MyShopContract.MyShopPresenterI{

    private var model = MineModel()
    private var mView: MyShopContract.MyShopViewI
    private var context: Context

    constructor(context: Context, mView: MyShopContract.MyShopViewI) : super() {
        this.context = context
        this.mView = mView
    }

    fun initView() {
        model.getCms().compose(SimpleDataTransformer<CmsBean>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<CmsBean>(this, compositeDisposable) {
                    override fun onNext(data: CmsBean) {
                        super.onNext(data)
                        setData(data)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        mView.loadDataError()
                    }
                })
    }

    fun setData(data: CmsBean) {
        mView.loadFinishData(true)
        // Appending "" turns each value into a String; if a field is nullable, a null becomes the
        // text "null".
        mView.setInvite(data.code + "", data.url + "")
        // Only the exact string "1" opens the page; any other value, such as "0" or null, shows
        // the dialog instead.
        if (data.open == "1") {
            mView.openPage()
        } else {
            mView.showOpenDialog()
        }
        // With an empty picture list, setBanner is never called and the view's banner is left as
        // it was.
        if (data.pic_list.size > 0) {
            setBanner(data.pic_list)
        }
    }

    private fun setBanner(list: ArrayList<String>) {
        // The creator makes a new BannerViewHolder with the presenter's context each time the
        // banner asks for one.
        val mHolderCreator = object : MZHolderCreator<BannerViewHolder> {
            override fun createViewHolder(): BannerViewHolder {
                return BannerViewHolder(context)
            }

        }
        mView.setBanner(list, mHolderCreator)
    }

}
