/*
 * Opens a goods jump link. It first shows the optional JumpTbDialog, then asks GoodsDetailModel
 * for a jump URL by goods id and type, with the request tied to the presenter's lifecycle. On
 * success it passes the URL to AppRoute.jumpToJD. On error it dismisses the dialog; the success
 * path leaves the dialog as it is.
 */
package com.ixsato.android.presenter

import android.content.Context
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.UrlBean
import com.ixsato.android.dialog.JumpTbDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.GoodsDetailModel
import com.ixsato.android.utils.AppRoute
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class GoJDPresenter(private val context: Context) : BasePresenter<Contract.View>() {

    //京东模型
    private val model = GoodsDetailModel()

    /**
     * 获取跳转数据
     */
    fun getJumpData(goodsInfoBean:GoodsInfoBean,jumpTbDialog: JumpTbDialog?) {
        // Show and update only when the dialog exists and is hidden, so a repeated call never
        // shows it twice or updates it while it is already visible.
        if ((jumpTbDialog!=null) && (!jumpTbDialog.isShowing)) {
            jumpTbDialog.show()
            jumpTbDialog.update(goodsInfoBean)
        }
        model.getJumpUrl(goodsInfoBean.id, goodsInfoBean.goods_type).compose(SimpleDataTransformer<UrlBean>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UrlBean>(this, compositeDisposable) {
                    override fun onNext(data: UrlBean) {
                        super.onNext(data)
                        //京东跳转
                        AppRoute.jumpToJD(data.url?:"","")

                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Only dismiss when the dialog is actually showing.
                        if ((jumpTbDialog!=null) && jumpTbDialog.isShowing) {
                            jumpTbDialog.dismiss()
                        }
                    }
                })
    }
}
