/*
 * Offers WeChat sign-in through the Umeng SDK, or a route to phone login. After WeChat
 * authorization, the returned map is sent to the server as JSON. A successful reply stores the
 * user in ServerApi's shared static fields, registers a push alias, broadcasts a login-result
 * intent and closes the screen. A server ApiException instead opens phone binding, carrying the
 * same JSON. Child screens report back through onActivityResult, which also passes every result to
 * UMShareAPI.
 */
package com.ixsato.android.activity

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import android.view.View
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.http.excption.ApiException
import com.ixsato.android.model.UserInfoModel
import com.ixsato.android.utils.RxView
import com.google.gson.Gson
import com.umeng.message.PushAgent
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_logines.*

@Route(path = "/meiquan/login")
class LoginesActivity : BaseActivity(), RxView.Action1, UMAuthListener {
    override fun setContentView() {
        setContentView(R.layout.activity_logines)
    }


    override fun initView() {

    }

    override fun setEvent() {
        // Clicks on both views arrive in onClick through the RxView.Action1 interface this class
        // implements.
        RxView.setOnClickListeners(this, ivWXLogin, tvOtherLogin)

    }

    override fun onClick(view: View) {
        when (view.id) {
            ivWXLogin.id -> {
                UMShareAPI.get(this)
                        .getPlatformInfo(this,
                                SHARE_MEDIA.WEIXIN, this)
            }
            tvOtherLogin.id -> {
                // Request code 44 is checked in onActivityResult, where result code 33 from this
                // screen closes the login page.
                ARouter.getInstance().build("/meiquan/phoneLogin")
                        .navigation(this@LoginesActivity, 44)
            }
        }
    }

    override fun onStart(platform: SHARE_MEDIA?) {
    }

    override fun onComplete(platform: SHARE_MEDIA?, action: Int, map: Map<String, String>?) {
        // The same JSON string is reused as the wxData extra if the server rejects it; Gson turns
        // a null map into the text "null".
        val data = Gson().toJson(map)
        val api = ServerApi.get()
        api.submitWxData(data, object : CustomObserver<UserInfoModel>(this) {

            override fun onNext(t: UserInfoModel) {
                super.onNext(t)
                userLoginSuccess(t)
                sendBroadcast()
                finish()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Unbound WeChat account: hand the auth data over to phone binding
                if (e is ApiException) {
                    // Request code 11 gets no special case on return; this screen closes only if
                    // the binding screen replies with result code 22.
                    ARouter.getInstance().build("/meiquan/BindPhoneActivity").withString("wxData", data)
                            .navigation(this@LoginesActivity, 11)
                }

            }
        })


    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
        Toast.makeText(this, "授权失败！请重试", Toast.LENGTH_SHORT).show()
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
        Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show()
    }


    fun userLoginSuccess(userInfo: UserInfoModel) {
        // uid must be set first, because the push alias below is built from it.
        ServerApi.uid = userInfo.wx_uid
        ServerApi.userInfo = userInfo
        // A soft_uid of "0" also opens the saveMoney screen before this one finishes.
        if (ServerApi.userInfo!!.soft_uid.equals("0"))
            ARouter.getInstance().build("/meiquan/saveMoney").navigation()
        PushAgent.getInstance(this).addAlias(ServerApi.uid.toString(), "ypkb") { isSuccess, message ->
            Log.e("推送uid绑定", "$message")
        }
        finish()//销毁登陆页面
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results go to the Umeng SDK first. Result code 22 then closes this screen for any
        // request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        //当登陆页面返回resutl=22时 直接关闭登陆页面回到登陆前的界面上
        if (resultCode == 22) {
            //发通知刷新页面
            sendBroadcast()
            finish()
            //当是手机登陆回调时 成功登陆了 这时登陆页面也要销毁掉
        } else if (requestCode == 44 && resultCode == 33) {
            finish()
        }

    }

    fun sendBroadcast() {
        // Receivers must register for this exact action with LocalBroadcastManager, since the
        // intent stays inside the app process.
        val intent_ = Intent("com.ixsato.android.LOGIN_RESULT")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent_)
    }

    override fun initData() {
    }

}
