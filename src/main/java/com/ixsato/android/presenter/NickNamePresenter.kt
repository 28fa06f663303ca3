/*
 * Checks and submits a new nickname. setNickName rejects an empty name with a message. Otherwise
 * it sends the name through a new SettingModel. On success it stores the returned user info in
 * CommonDataManager, shows a success message and tells the view. Error handling is left to
 * SimpleObserver.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.NickNameContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.SettingModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class NickNamePresenter : BasePresenter<NickNameContract.NickNameViewI>,NickNameContract.NickNamePresenterI {

    private var mView: NickNameContract.NickNameViewI
    private var context: Context? = null


    constructor(mView: NickNameContract.NickNameViewI, context: Context?) : super() {
        this.mView = mView
        this.context = context
    }

    fun setNickName(nickName: String) {
        // Only a zero-length name is rejected; a name made only of spaces passes this check.
        if (nickName.length == 0) {
            mView.showError("请输入昵称！")
            return
        }

        SettingModel().setNickName(nickName).compose(SimpleDataTransformer<UserInfoBean>(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        // The user info is stored before the view is notified, so the view can
                        // read the updated data from CommonDataManager.
                        CommonDataManager.setUserInfo(data)
                        // The success text is shown through showError as well, the same call used
                        // for the validation message.
                        mView.showError("修改成功！")
                        mView.setNickNameSuccess()
                    }
                })
    }
}
