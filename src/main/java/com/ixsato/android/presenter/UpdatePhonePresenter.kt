/*
 * Runs a phone-change screen and related account edits. Each action calls SettingModel or
 * MineModel, passes the result through SimpleDataTransformer bound to the lifecycle, and reports
 * success to the view. A successful auth-code request starts a countdown whose ticks and end go to
 * the view. Bind, withdrawal and Alipay results replace CommonDataManager.userInfo, which
 * getAuthCode later reads for its default area code. destroy cancels the countdown.
 */
package com.ixsato.android.presenter

import android.content.Context
import android.os.CountDownTimer

import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.UpdatePhoneContract
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.MineModel
import com.ixsato.android.model.SettingModel
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class UpdatePhonePresenter(view: UpdatePhoneContract.UpdatePhoneViewI, context: Context?) : BasePresenter<UpdatePhoneContract.UpdatePhoneViewI>(), UpdatePhoneContract.UpdatePhonePresenterI {

    /**
     * Stays null until the first auth code is sent, so destroy cancels it through a null-checked
     * call.
     */
    private var countDownTimer: CountDownTimer? = null
    private var mView: UpdatePhoneContract.UpdatePhoneViewI = view
    private val model: SettingModel = SettingModel()
    private var loadingDialog: LoadingDialog = LoadingDialog(context)

    /**
     * 获取验证码，区号默认取当前用户的区号
     */
    fun getAuthCode(phone: String, type: String, areacode: String = CommonDataManager.userInfo?.areacode ?: "") {
        // With no stored user or no area code, the area code defaults to an empty string. The
        // countdown starts only in onNext, so a failed request starts no timer.
        model.getAuthCode(phone, type, areacode)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<Any>(this, compositeDisposable) {
                    override fun onNext(data: Any) {
                        super.onNext(data)
                        getCodeSuccess()
                    }
                })
    }

    /**
     * 获取验证码成功，开始倒计时
     */
    private fun getCodeSuccess() {

        // Counts 59 seconds in one-second steps. The first tick reports about 59000 ms left and
        // the next about 58000, and then onFinish is passed to the view.
        countDownTimer = object : CountDownTimer(59000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mView.timeOnTick(millisUntilFinished)
            }

            //结束
            override fun onFinish() {
                mView.timeOnFinish()
            }
        }.apply { start() }

    }

    //验证手机
    fun verifyPhone(code: String) {
        // An empty code ends here with a message, and no request is sent.
        if (code.isEmpty()) {
            showError("请输入验证码")
            return
        }
        model.verifyPhone(code)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<Any>(this, compositeDisposable) {
                    override fun onNext(data: Any) {
                        super.onNext(data)
                        mView.verifySuccess()
                    }
                })
    }

    //绑定手机号
    fun bindPhone(phone: String, code: String, areacode: String = "") {
        // Unlike getAuthCode, areacode defaults to empty here rather than to the stored user's.
        if (code.isEmpty()) {
            showError("请输入验证码")
            return
        }
        model.bindPhone(phone, code, areacode)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        // The new user data, including its area code, becomes the default for
                        // later getAuthCode calls.
                        CommonDataManager.userInfo = data
                        showError("修改成功")
                        mView.verifySuccess()
                    }
                })
    }

    override fun destroy() {
        super.destroy()
        // Stops timer callbacks from reaching the view after the presenter is torn down.
        countDownTimer?.cancel()
    }

    fun withdrawal(money: String, code: String) {
        // No empty-code check happens here before the request.
        MineModel().withdrawal(money, code)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        CommonDataManager.userInfo = data
                        mView.commitSuccess()
                    }
                })
    }

    fun updateAlipay(name: String, account: String, code: String) {
        // Shown before the request starts. onNext and onError both close it, but only while isRun
        // is true.
        if (!loadingDialog.isShowing) loadingDialog.show()
        MineModel().alipay(name, account, code)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        CommonDataManager.userInfo = data
                        showError("修改成功")
                        mView.commitSuccess()
                        if (isRun) {
                            if (loadingDialog.isShowing) loadingDialog.dismiss()
                        }
                    }

                    // Closes the dialog on failure too, after the base handler runs.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (isRun) {
                            if (loadingDialog.isShowing) loadingDialog.dismiss()
                        }
                    }
                })
    }


}
