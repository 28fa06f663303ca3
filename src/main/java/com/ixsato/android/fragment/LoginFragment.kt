/*
 * Shows a phone login screen in one of two modes chosen by the "type" argument: password ("pwds")
 * or SMS code ("quick"). onViewCreated reads that argument, shows the matching input block and
 * routes clicks through RxView to onClick, which dispatches by view id. Requesting a code starts a
 * 59-second CountDownTimer held in codeTimer, which blocks further requests until it finishes and
 * is cancelled in onDestroy. A successful login stores the user in ServerApi's shared fields,
 * binds a push alias and finishes the host activity.
 */
package com.ixsato.android.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.UserInfoModel
import com.ixsato.android.utils.RxView
import com.umeng.message.PushAgent

@Suppress("NAME_SHADOWING")
class LoginFragment: Fragment(), RxView.Action1 {

    /**
     * Inflated only once, so later onCreateView calls return the same layout.
     */
    private var rootView: View? = null
    /**
     * Expected to be "pwds" or "quick"; with any other value changeLoginMethod changes nothing and
     * login skips both empty-input checks.
     */
    var type = ""
    /**
     * False means the password field is masked; each tap on llHidePw flips it together with the
     * field and the icon.
     */
    private var showPw = false
    private var isInit = false
    /**
     * Filled in login() from etPw or etCode according to type.
     */
    private var pwOrCode = ""
    /**
     * Non-null exactly while a countdown runs; onClick uses null as the signal that a new code may
     * be requested.
     */
    private var codeTimer: CountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (null == rootView){
            rootView = inflater!!.inflate(R.layout.login_fragment, container, false)
        }

        isInit = true
        return rootView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && !isInit) {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The `!!` throws if the arguments hold no "type" string. This runs here rather than in
        // onCreateView because changeLoginMethod reads view, which is only set after onCreateView
        // returns.
        type = arguments?.getString("type")!!
        changeLoginMethod(type)

        initView()
        setEvent()
    }

    /**
     * Cancelling stops the tick callbacks after the fragment is destroyed.
     */
    override fun onDestroy() {
        codeTimer?.cancel()
        codeTimer = null
        super.onDestroy()
    }

    fun initView() {

    }

    fun setEvent() {
        // Clicks on these three views arrive at onClick through the RxView.Action1 interface.
        RxView.setOnClickListeners(this, view!!.findViewById(R.id.llHidePw),
                view!!.findViewById(R.id.llCodes), view!!.findViewById(R.id.tvLogin))
    }

    /**
     * 切换登陆方式
     */
    private fun changeLoginMethod(type: String?) {
        if (type == "pwds") { // 密码登录
            view!!.findViewById<LinearLayout>(R.id.llPw).visibility = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.llCode).visibility = View.GONE
        } else if (type == "quick") { // 快捷登录
            view!!.findViewById<LinearLayout>(R.id.llPw).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.llCode).visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        // Each branch looks its view up only to get its resource id, so matching is by id alone.
        when (v.id) {
            view!!.findViewById<LinearLayout>(R.id.llHidePw).id -> { // 显示/隐藏密码
                if (showPw) {
                    showPw = false
                    view!!.findViewById<EditText>(R.id.etPw).transformationMethod = PasswordTransformationMethod.getInstance()
                    view!!.findViewById<ImageView>(R.id.ivHide).setImageResource(R.mipmap.icon_pw_hide)
                } else {
                    showPw = true
                    view!!.findViewById<EditText>(R.id.etPw).transformationMethod = HideReturnsTransformationMethod.getInstance()
                    view!!.findViewById<ImageView>(R.id.ivHide).setImageResource(R.mipmap.icon_pw_show)
                }
            }
            view!!.findViewById<LinearLayout>(R.id.llCodes).id -> { // 快捷登录获取验证码
                val phone = view!!.findViewById<EditText>(R.id.etPhone).text.toString()
                // Only the length is checked: for example, the 10-character "1380013800" shows the
                // toast and any 11 or more characters pass.
                if (phone == "" || phone.length < 11) {
                    Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                } else if (codeTimer == null) {
                    sendAuthCode(phone)
                }
            }
            view!!.findViewById<TextView>(R.id.tvLogin).id -> { // 登录
                login()
            }
        }
    }

    private fun sendAuthCode(mPhone: String){
        // The countdown starts only in onNext, after the server has delivered a result.
        ServerApi.get().getAuthCode(mPhone, "login", object : CustomObserver<String>(context){
            override fun onNext(data: String) {
                super.onNext(data)
                // Any previous timer is stopped before it is replaced.
                codeTimer?.cancel()
                // Ticks every 1000 ms for 59000 ms; onTick shows whole seconds left, e.g. l =
                // 42700 gives "42秒后重试".
                codeTimer = object : CountDownTimer(59000, 1000){
                    @SuppressLint("SetTextI18n")
                    override fun onTick(l: Long) {
                        // view is null once the fragment's view is destroyed, so the label is only
                        // updated while it exists.
                        if (view?.findViewById<TextView>(R.id.tvCode) != null) {
                            view!!.findViewById<TextView>(R.id.tvCode).text = "${l / 1000}秒后重试"
                            view!!.findViewById<TextView>(R.id.tvCode).isClickable = false
                        }
                    }
                    override fun onFinish() {
                        // Cleared before the view check so the next tap can request a code even if
                        // the view is gone.
                        codeTimer = null
                        if (view?.findViewById<TextView>(R.id.tvCode) != null) {
                            view!!.findViewById<TextView>(R.id.tvCode).text = getString(R.string.get_code)
                            view!!.findViewById<TextView>(R.id.tvCode).isClickable = true
                        }
                    }
                }.start()
            }
        })
    }
    /**
     * 登录
     */
    private fun login() {
        val phone = view!!.findViewById<EditText>(R.id.etPhone).text.toString()
        when {
            type == "pwds" -> pwOrCode = view!!.findViewById<EditText>(R.id.etPw).text.toString()
            type == "quick" -> pwOrCode = view!!.findViewById<EditText>(R.id.etCode).text.toString()
        }
        when {
            phone == "" -> Toast.makeText(context, "请输入电话号码", Toast.LENGTH_SHORT).show()
            TextUtils.isEmpty(pwOrCode) && ("quick" == type) -> Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show()
            TextUtils.isEmpty(pwOrCode) && ("pwds" == type) -> Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show()
            else -> ServerApi.get().userLogin(phone, pwOrCode, "login", pwOrCode, type,
                    object : CustomObserver<UserInfoModel>(context){
                        override fun onNext(data: UserInfoModel) {
                            super.onNext(data)
                            userLoginSuccess(data)
                        }
                    })
        }
    }

    /**
     * 处理登录成功
     */
    private fun userLoginSuccess(data: UserInfoModel) {
        // These are shared static fields on ServerApi, so other screens see the logged-in user
        // from here on.
        ServerApi.uid = data.wx_uid
        ServerApi.userInfo = data

        // When soft_uid is "0", the /meiquan/saveMoney route opens before this screen finishes.
        if(ServerApi.userInfo?.soft_uid == "0"){
            ARouter.getInstance().build("/meiquan/saveMoney").navigation()
        }
        // 绑定推送别名
        PushAgent.getInstance(context).addAlias(ServerApi.uid.toString(), "ypkb"
        ) { _, message -> Log.e("推送uid绑定", "" + message) }

        // activity is null when the fragment is detached; otherwise result code 33 is set and the
        // activity closes.
        if (activity != null) {
            activity!!.setResult(33)
            activity!!.finish()
        }
    }

}
