/*
 * Handles the submit action of a screen that either changes the password or sets a payout account,
 * chosen by the type given to update. update checks the two input strings first, then routes type
 * 0 to updatePassword and any other type to updateAlipay. Each request goes through MineModel, is
 * wrapped by SimpleDataTransformer bound to the lifecycle, and on a result tells the view through
 * success().
 */
package com.ixsato.android.presenter

import android.text.TextUtils
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.SetPasswordContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class SetPasswordPresenter
    (internal var mView: SetPasswordContract.SetPasswordViewI) : BasePresenter<SetPasswordContract.SetPasswordViewI>(), SetPasswordContract.SetPasswordPresenterI {
    private var model: MineModel = MineModel()

    // Only password is sent to updataPwd; sePassword is used just for the comparison.
    private fun updatePassword(password: String, sePassword: String) {
        if (password == sePassword) {
            model.updataPwd(password).compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {

                override fun onNext(data: UserInfoBean) {
                    super.onNext(data)
                    showError("修改成功！")
                    mView.success()
                }
            })
        } else {
            showError("两次输入密码不一致，请重新输入")
        }
    }

    private fun updateAlipay(name: String, account: String, type: Int) {

        model.alipay(name, account, "").compose(SimpleDataTransformer(bindToLifecycle())).subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {

            override fun onNext(data: UserInfoBean) {
                super.onNext(data)
                CommonDataManager.userInfo = data
                // Types 1 and 2 pick different toast texts; any other non-zero type shows no toast
                // but still updates the cached user and calls success.
                if (type == 1) {
                    mView.showToast("修改成功")
                } else if (type == 2) {
                    mView.showToast("设置成功")
                }

                mView.success()
            }
        })
    }

    // For type 0 both strings must be non-empty and equal, so ("abc", "abd") shows a toast and
    // sends nothing; other types need only non-empty values, passed on as name and account.
    fun update(type: Int, str1: String, str2: String) {
        if (type == 0) {
            if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2) || str1 != str2) {
                mView.showToast("请检查输入的密码是否一致")
            } else {
                updatePassword(str1, str2)
            }
        } else {
            if (TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)) {
                mView.showToast("请检查输入是否为空")
            } else {
                updateAlipay(str1, str2, type)
            }
        }

    }


}
