/*
 * Runs the login-screen requests through LoginModel: sending an auth code and logging in by phone
 * code, by password or by WeChat data. Each request goes through a lifecycle-bound
 * SimpleDataTransformer and a SimpleObserver tied to compositeDisposable. A successful login
 * stores uid and userInfo in the shared CommonDataManager, asks the view to register push and then
 * calls getAd. getAd reads that stored userInfo, so the storing must happen first.
 */
package com.ixsato.android.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils

import com.ixsato.android.bean.GetAuthCodeType
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.LoginContract
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.LoginModel
import com.ixsato.android.ui.activity.LoginActivity
import com.ixsato.android.ui.fragment.InvitePhoneFragment
import com.ixsato.android.ui.fragment.PhoneFragment
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

class LoginPresenter(private var mView: LoginContract.LoginViewI, private var activity: Activity?) :
    BasePresenter<LoginContract.LoginViewI>(), LoginContract.LoginPresenterI {

    private var model: LoginModel = LoginModel()

    /**
     * The view only gets a boolean result; super is called first so the base observer's own
     * handling runs before the view is told.
     */
    fun getAuthCode(mobile: String, type: String, areacode: String) {
        model.getAuthCode(mobile, type, areacode)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<Any>(this, compositeDisposable) {
                override fun onNext(data: Any) {
                    super.onNext(data)
                    mView.getAuthCodeResult(true)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    mView.getAuthCodeResult(false)
                }
            })
    }

    /**
     * Failures are not overridden here, so they reach only SimpleObserver's default onError and
     * the view gets no callback.
     */
    fun phoneLogin(mobile: String, code: String, areacode: String) {
        model.phoneLogin(mobile, code, areacode)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                override fun onNext(data: UserInfoBean) {
                    super.onNext(data)
                    CommonDataManager.uid = data.uid
                    CommonDataManager.userInfo = data
                    mView.registerPush()
                    getAd()
                }
            })
    }

    fun pwdLogin(mobile: String, password: String) {
        model.pwdLogin(mobile, password)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                override fun onNext(data: UserInfoBean) {
                    super.onNext(data)
                    CommonDataManager.uid = data.uid
                    CommonDataManager.userInfo = data
                    mView.registerPush()
                    getAd()
                }

            })
    }

    fun wxLogin(wxData: String) {
        model.wxLogin(wxData)
            .compose(SimpleDataTransformer(bindToLifecycle()))
            .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                override fun onNext(data: UserInfoBean) {
                    super.onNext(data)
                    // An empty mobile means the WeChat account has no phone yet: wxData is kept
                    // for the follow-up step and PhoneFragment is pushed with the WxLoginMobile
                    // type, while uid and userInfo stay unset.
                    if (TextUtils.isEmpty(data.mobile)) {
                        CommonDataManager.wxData = wxData
                        // A null activity returns here, which also skips registerPush below.
                        activity ?: return
                        (activity as LoginActivity).pushFragmentToBackStack(
                            PhoneFragment::class.java, GetAuthCodeType.WxLoginMobile.type
                        )
                    } else {
                        CommonDataManager.uid = data.uid
                        CommonDataManager.userInfo = data
                        getAd()
                    }
                    // Runs after either branch, so push registration also happens before the phone
                    // number is bound.
                    mView.registerPush()
                }
            })
    }

    /**
     * Chooses the step after login from the stored userInfo: a soft_id of "0" clears the back
     * stack and shows InvitePhoneFragment, and any other value broadcasts the result and closes
     * the screen.
     */
    fun getAd() {
        // A null userInfo or soft_id makes this comparison false, so that case takes the
        // broadcast-and-finish branch.
        if (CommonDataManager.userInfo?.soft_id.equals("0")) {
            if (activity?.isDestroyed == true)
                return
            (activity as LoginActivity).popToRoot(null)
            (activity as LoginActivity).pushFragmentToBackStack(InvitePhoneFragment::class.java, null)
        } else {
            activity ?: return
            // Two local broadcasts are sent in order: the login result first, then the login
            // status change, and only after that is the activity finished.
            val intent = Intent("com.ixsato.android.LOGIN_RESULT")
            LocalBroadcastManager.getInstance(activity as Context).sendBroadcast(intent)
            LocalBroadcastManager.getInstance(activity as Context)
                .sendBroadcast(Intent("com.ixsato.android.LoginStatusChange"))
            activity?.finish()
        }
    }

}
