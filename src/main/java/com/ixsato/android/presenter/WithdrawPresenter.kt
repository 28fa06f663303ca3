/*
 * Sends a withdrawal of the given amount with a code through MineModel and, on success, stores the
 * returned user info in CommonDataManager and then calls commitSuccess on the view.
 */
package com.ixsato.android.presenter

import android.content.Context

import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.WithdrawContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class WithdrawPresenter(private var context: Context?, private var mView: WithdrawContract.WithdrawViewI) : BasePresenter<WithdrawContract.WithdrawViewI>(),
        WithdrawContract.WithdrawPresenterI {
    /**
     * Neither money nor code is checked here; both strings go straight to the model, and with no
     * onError override only success is handled in this class.
     */
    fun withdrawal(money: String, code: String) {
        MineModel().withdrawal(money, code)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        // Stored before commitSuccess so the view reads the updated user info when
                        // notified.
                        CommonDataManager.setUserInfo(data)
                        mView.commitSuccess()
                    }

                })
    }


}
