/*
 * Submits a weixin account through SettingModel: an empty entry shows an error instead of sending
 * a request, and a successful reply replaces the stored user info before the view is told.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.WeiXInContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.SettingModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class WeiXinPresenter(private var mView: WeiXInContract.WeiXinViewI, private var context: Context?) : BasePresenter<WeiXInContract.WeiXinViewI>(), WeiXInContract.WeiXinPresenterI {
    fun setWXAccount(wxAccount: String) {
        if (wxAccount.isEmpty())
            return mView.showError("请输入微信号")
        // The request is bound to the lifecycle and tracked in compositeDisposable; no onError is
        // overridden here, so failures get only SimpleObserver's own handling.
        SettingModel().setWXAccount(wxAccount).compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
            override fun onNext(data: UserInfoBean) {
                super.onNext(data)
                // User info is stored before the view is notified, so it reads the updated data;
                // showError is used here to display the success message.
                CommonDataManager.setUserInfo(data)
                mView.showError("设置成功")
                mView.setSuccess()
            }

        })
    }

}
