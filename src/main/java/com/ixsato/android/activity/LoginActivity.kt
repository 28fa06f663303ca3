/*
 * Runs phone-number login by password or SMS code, plus WeChat authorization, on a single screen.
 * Clicks on the listed views all arrive in onClick, which switches modes by swapping views and the
 * type field, sends codes or starts login. Password or code login goes through login() and
 * ServerApi.userLogin, and WeChat goes through getPlatformInfo, onComplete and submitWxData. Both
 * success paths end in userLoginSuccess, which stores the user on ServerApi and finishes. Every
 * close of the screen sends the BroadcastName local broadcast.
 */
package com.ixsato.android.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.support.v4.content.LocalBroadcastManager
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.Toast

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
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity :  BaseActivity(), RxView.Action1, UMAuthListener {
    private var showPwd: Boolean = false
    // Either "pwds" or "quick". It is sent to the server with the login request and picks which
    // empty-field message login() shows. The screen starts in password mode.
    private var type = "pwds"

    companion object {
        /**
         * The action of the local broadcast sent from onDestroy, so a receiver hears it whether or
         * not login succeeded.
         */
        const val BroadcastName = "com.ixsato.android.LOGIN_RESULT"
    }

    override fun setContentView() {
        setContentView(R.layout.activity_login)
    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun setEvent() {
        // RxView routes clicks on every listed view to onClick through the Action1 interface.
        RxView.setOnClickListeners(this, llPwdLogin, llAuthCodeLogin, ivShowPwd, tvSendAuthCode, tvLogin, tvWXLogin, tvForgetPwd,tvRegisster)
    }

    override fun onClick(view: View) {
        // Password mode shows the password area, the eye toggle and the forget and WeChat links,
        // masks etPwd again and clears whatever was typed in the other mode.
        if (view == llPwdLogin) {
            tvPwdLogin.setTextColor(resources.getColor(R.color.colorAccent))
            pwdginView.visibility = View.VISIBLE
            tvAuthCodeLogin.setTextColor(resources.getColor(R.color.black))
            authCodeLoginView.visibility = View.GONE
            ivShowPwd.visibility = View.VISIBLE
            tvSendAuthCode.visibility = View.GONE
            tvForgetPwd.visibility = View.VISIBLE
            tvWXLogin.visibility = View.VISIBLE
            etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
            etPwd.hint = "登录密码"
            etPwd.setText("")
            type = "pwds"
        } else if (view == llAuthCodeLogin) {
            tvAuthCodeLogin.setTextColor(resources.getColor(R.color.colorAccent))
            authCodeLoginView.visibility = View.VISIBLE
            tvPwdLogin.setTextColor(resources.getColor(R.color.black))
            pwdginView.visibility = View.GONE
            ivShowPwd.visibility = View.GONE
            tvSendAuthCode.visibility = View.VISIBLE
            tvForgetPwd.visibility = View.INVISIBLE
            tvWXLogin.visibility = View.INVISIBLE
            etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            etPwd.hint = "短信验证码"
            etPwd.setText("")
            type = "quick"
        } else if (view == ivShowPwd) {
            if (!showPwd) {
                showPwd = true
                etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()//显示密码
                ivShowPwd.setImageResource(R.mipmap.pwd_show)
            } else {
                showPwd = false
                etPwd.transformationMethod = PasswordTransformationMethod.getInstance()//隐藏密码
                ivShowPwd.setImageResource(R.mipmap.pwd_notshow)
            }
        } else if (view == tvSendAuthCode) {
            // Only empty or shorter-than-11 input is rejected, so longer or non-digit text still
            // goes to the server.
            val phone = etPhone.text.toString()
            if (phone == "" || phone.length < 11) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                return
            }
            sendAuthCode(phone)
        } else if (view == tvLogin) {
            login()
        } else if (view == tvWXLogin) {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, this)
        } else if (view == tvForgetPwd) {
            // Forget-password and register open the same route with request code 11 and differ
            // only in the "type" extra. Their result comes back through onActivityResult.
            ARouter.getInstance().build("/meiquan/RegisterActivity")
                    .withString("type", "forget")
                    .navigation(this, 11)
        } else if (view == tvRegisster) {
            ARouter.getInstance().build("/meiquan/RegisterActivity")
                    .withString("type", "register")
                    .navigation(this, 11)
        }
    }

    private fun sendAuthCode(phone: String) {
        ServerApi.get()
                .getAuthCode(phone, "login", object : CustomObserver<String>(this) {
                    override fun onNext(data: String) {
                        super.onNext(data)
                        // The countdown starts only after the server accepts the request in
                        // onNext. With 59000 ms and a 1000 ms tick, the label shows whole seconds
                        // by integer division, for example 58400 / 1000 = 58. The button stays
                        // unclickable until onFinish restores it.
                        object : CountDownTimer((59000).toLong(), 1000.toLong()) {
                            @SuppressLint("SetTextI18n")
                            override fun onTick(millisUntilFinished: Long) {
                                tvSendAuthCode.setBackgroundResource(R.drawable.gray666_frame_c5)
                                tvSendAuthCode.setTextColor(resources.getColor(R.color.text_666))
                                tvSendAuthCode.text = """${millisUntilFinished / 1000}秒后重试"""
                                tvSendAuthCode.isClickable = false
                            }

                            override fun onFinish() {
                                tvSendAuthCode.text = "发送验证码"
                                tvSendAuthCode.isClickable = true
                                tvSendAuthCode.setBackgroundResource(R.drawable.login_frame_c5)
                                tvSendAuthCode.setTextColor(resources.getColor(R.color.colorAccent))
                            }
                        }.start()
                    }
                })
    }

    private fun login() {
        val phone = etPhone.text.toString()
        val pwd = etPwd.text.toString()
        // The phone number is checked first. An empty etPwd then gets a message that depends on
        // the current mode.
        if (phone == "") {
            Toast.makeText(this, "请输入电话号码", Toast.LENGTH_SHORT).show()
            return
        } else if (pwd == "" && "quick" == type) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
            return
        } else if (pwd == "" && "pwds"== type) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show()
            return
        }

        ServerApi.get()
                .userLogin(phone, pwd, "login", pwd, type, object : CustomObserver<UserInfoModel>(this) {
                    override fun onNext(data: UserInfoModel) {
                        super.onNext(data)
                        userLoginSuccess(data)
                    }
                })
    }

    // Shared by the password, code and WeChat paths. It sets ServerApi.uid from wx_uid and keeps
    // the whole model in ServerApi.userInfo. A soft_uid of "0" also opens the saveMoney route
    // before this screen finishes. The push alias outcome is only logged.
    fun userLoginSuccess(data: UserInfoModel) {
        ServerApi.uid = data.wx_uid
        ServerApi.userInfo = data
        if (ServerApi.userInfo!!.soft_uid == "0") {
            ARouter.getInstance().build("/meiquan/saveMoney").navigation()
        }
        PushAgent.getInstance(this).addAlias(ServerApi.uid.toString(), "ypkb") { isSuccess, message -> Log.e("推送uid绑定", "" + message) }
        finish()
    }

    override fun onStart(platform: SHARE_MEDIA?) {

    }

    override fun onComplete(platform: SHARE_MEDIA?, action: Int, map: Map<String, String>?) {
        // The authorization map is turned into JSON once. The same string goes to submitWxData
        // and, if that fails with ApiException, to the bind-phone screen.
        val json = Gson().toJson(map)
        ServerApi.get()
                .submitWxData(json, object : CustomObserver<UserInfoModel>(this) {
                    override fun onNext(data: UserInfoModel) {
                        super.onNext(data)
                        userLoginSuccess(data)
                        finish()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // No account bound to this WeChat login yet: go bind a phone number
                        if (e is ApiException) {
                            // Request code 11 is used here too, so a result of 22 from the bind
                            // screen also closes login.
                            ARouter.getInstance().build("/meiquan/BindPhoneActivity")
                                    .withString("wxData", json)
                                    .navigation(this@LoginActivity, 11)
                        }
                    }
                })
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
        Toast.makeText(this, "取消授权", Toast.LENGTH_SHORT).show()
    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, error: Throwable?) {
        Toast.makeText(this, "授权失败！请重试", Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding the result to UMShareAPI lets it deliver the WeChat authorization callbacks
        // to this listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)

        // The request code is not checked, so a result code of 22 from any screen launched here
        // closes login.
        if (resultCode == 22)
            finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Broadcasting here covers every exit, whether a login succeeded, the user went back or a
        // result of 22 closed the screen.
        sendBroadcast()
    }

    private fun sendBroadcast() {
        val intent = Intent(BroadcastName)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

}
