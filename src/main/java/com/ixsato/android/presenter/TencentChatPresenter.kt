/*
 * Base presenter that logs the current user into the Tencent cloud chat SDK and listens for a
 * local new-message broadcast. attachView registers the receiver and destroy unregisters it, so
 * the two calls form a pair. loginTencentChat fetches a signature through TencentModel and stores
 * it. It then calls TUIKit.login, and on success registers vendor push, records login state in
 * CommonDataManager and calls the abstract loginSuccess. Subclasses may override hasNewMessage to
 * react to broadcasts.
 */
package com.ixsato.android.presenter

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.util.Log

import com.ixsato.android.app.YPApplication
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.TencentModel
import com.huawei.android.hms.agent.HMSAgent
import com.huawei.android.hms.agent.push.handler.GetTokenHandler
import com.tencent.imsdk.TIMManager
import com.tencent.qcloud.uikit.TUIKit
import com.tencent.qcloud.uikit.common.IUIKitCallBack
import com.obrivia.mvp.framelibrary.contract.Contract
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.xiaomi.mipush.sdk.MiPushClient

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 登陆腾讯云
 */
abstract class TencentChatPresenter<V : Contract.View>(private val context: Context) : BasePresenter<V>() {
    /**
     * Shown only when loginTencentChat is called with showLoading true while isRun holds.
     */
    internal val loadingDialog: LoadingDialog = LoadingDialog(context)

    override fun attachView(view: Contract.View) {
        super.attachView(view)
        // Only broadcasts with exactly this action, sent through the app-wide
        // LocalBroadcastManager, reach receiver.
        val intentFilter = IntentFilter("com.chuze.ypkb.chat.newMessage")
        LocalBroadcastManager.getInstance(YPApplication.instance).registerReceiver(receiver, intentFilter)
    }

    override fun destroy() {
        super.destroy()
        // Uses the same application instance as attachView, so the same registration is removed.
        LocalBroadcastManager.getInstance(YPApplication.instance).unregisterReceiver(receiver)
    }

    /**
     * 登录腾讯云聊天
     */
    @SuppressLint("SimpleDateFormat")
    fun loginTencentChat(showLoading: Boolean = false) {
        // With uid 0 the method returns at once, with no request, no dialog and no loginSuccess
        // callback.
        if (CommonDataManager.getUid() == 0) {
            return
        }
        // A new login starts only when the SDK reports no login user and tencentChatLogin is
        // false; if either one shows a session, the else branch reports success at once.
        val loginUser = TIMManager.getInstance().loginUser
        // Captured once, so tencentLastLoginTime records when the attempt started, not when the
        // callback ran.
        val currentTimeMillis: Long = System.currentTimeMillis()
        val formatTime = SimpleDateFormat("dd")
        formatTime.format(currentTimeMillis - CommonDataManager.tencentLastLoginTime)
        if (TextUtils.isEmpty(loginUser) && !CommonDataManager.tencentChatLogin) {
            if (isRun && showLoading)
                loadingDialog.show()
            TencentModel().getSign()
                    .compose(SimpleDataTransformer(bindToLifecycle()))
                    .subscribe(object : SimpleObserver<String>(this, compositeDisposable) {
                        override fun onNext(data: String) {
                            super.onNext(data)
                            // The signature is saved before TUIKit.login, so it stays stored even
                            // if that login then fails.
                            CommonDataManager.setTencentToken(data)
                            // The numeric uid as a string is the chat identity, and the fetched
                            // signature authenticates it.
                            TUIKit.login(CommonDataManager.getUid().toString(), data, object : IUIKitCallBack {
                                override fun onSuccess(data: Any?) {
                                    // On success, push is registered and the flag and timestamp
                                    // are saved before loginSuccess runs, so subclasses see the
                                    // stored state when they are notified.
                                    registerPushReceiver()
                                    CommonDataManager.tencentChatLogin = true
                                    CommonDataManager.tencentLastLoginTime = currentTimeMillis
                                    loginSuccess()
                                    if (loadingDialog.isShowing && isRun) {
                                        loadingDialog.dismiss()
                                    }
                                }

                                override fun onError(module: String?, errCode: Int, errMsg: String?) {
                                    if (loadingDialog.isShowing && isRun) {
                                        loadingDialog.dismiss()
                                        // The message appears only when the dialog was visible, so
                                        // a login started without showLoading fails silently; the
                                        // flag is reset in either case.
                                        showError("加载失败，请重试")
                                    }
                                    CommonDataManager.tencentChatLogin = false
                                    Log.e("登录失败,请重试", "$errCode  --- $errMsg")
                                }
                            })
                        }

                        // A failed signature request only closes the dialog; tencentChatLogin
                        // keeps its value and loginSuccess is not called.
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            if (loadingDialog.isShowing && isRun) {
                                loadingDialog.dismiss()
                            }
                        }
                    })
        } else {
            loginSuccess()
        }
    }

    /**
     * The manufacturer is matched case-insensitively by substring, and devices from other makers
     * get no push registration here.
     */
    internal fun registerPushReceiver() {
        if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
            MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY")
        } else if (Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("huawei")) {
            // 获取华为推送 token
            HMSAgent.Push.getToken(GetTokenHandler { code -> Log.e("huawei getToken", "code:" + code) })
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Intent contents are ignored; every matching broadcast simply triggers hasNewMessage.
            hasNewMessage()
        }
    }

    /**
     * Empty by default, so subclasses that do not override it ignore new-message broadcasts.
     */
    open fun hasNewMessage() {

    }

    /**
     * Runs after each successful fresh login and also on every loginTencentChat call that finds an
     * existing session.
     */
    abstract fun loginSuccess()

}
