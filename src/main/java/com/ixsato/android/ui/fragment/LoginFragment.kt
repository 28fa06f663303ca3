/*
 * Login screen offering WeChat sign-in, a switch to another login method and a privacy agreement
 * page. initialize creates the LoginPresenter and createPresenter then binds it, so that order is
 * required. Clicks on the three views go through RxView to onClick. The WeChat path asks the Umeng
 * share SDK for the user's platform info, with this fragment as the callback. A completed callback
 * turns the returned map into JSON for the presenter's wxLogin, and an error shows the throwable's
 * message.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.contract.LoginContract
import com.ixsato.android.presenter.LoginPresenter
import com.ixsato.android.ui.activity.LoginActivity
import com.ixsato.android.utils.PushUtils
import com.ixsato.android.utils.RxView
import com.google.gson.Gson
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

open class LoginFragment : BaseBarFragment(), RxView.Action1, UMAuthListener, LoginContract.LoginViewI {

    private lateinit var mPresenter: LoginPresenter

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_login, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // mPresenter is lateinit, so reading it here before initialize has assigned it throws.
        presenter.bind(mPresenter)
    }

    override fun initialize() {
        mPresenter = LoginPresenter(this,activity)
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, requireView().findViewById(R.id.llWXLogin),
                requireView().findViewById(R.id.tvPhone),
                requireView().findViewById(R.id.llAgreement))
    }

    override fun onClick(view: View) {
        when {
            // Compares by reference against freshly looked-up views, so only the three views
            // registered in setEvent reach a branch.
            view === requireView().findViewById<LinearLayout>(R.id.llWXLogin) -> {
                UMShareAPI.get(context).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, this)
            }
            view === requireView().findViewById<TextView>(R.id.tvPhone) -> {
                // The cast requires the host to be a LoginActivity, which owns the back stack that
                // the next fragment is pushed onto.
                if (activity == null) return
                (activity as LoginActivity).pushFragmentToBackStack(OtherLoginMethodFragment::class.java, null)
            }
            view === requireView().findViewById<LinearLayout>(R.id.llAgreement) -> {
                // Opens the in-app web route with the agreement page URL, an app-URL flag and the
                // page title.
                ARouter.getInstance()
                        .build("/youxuanvip/webActivity")
                        .withString("url", "http://agreement.example/index/privacy")
                        .withBoolean("isAppUrl", true)
                        .withString("mTitle", "隐私协议")
                        .navigation()
            }
        }
    }

    override fun onStart(platform: SHARE_MEDIA?) {

    }

    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
        // Gson turns the auth data map into a JSON object string; a null map becomes the text
        // null.
        val json = Gson().toJson(data)
        mPresenter.wxLogin(json)
    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {

    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
        showError(t?.message)
    }

    override fun registerPush() {
        // Registration needs a Context, so it is skipped when the fragment is detached.
        if(context != null) PushUtils.registerPush(context!!)
    }

    override fun countDownStarted(showText: String, isClickable: Boolean) {

    }

    override fun getAuthCodeResult(isSuccess: Boolean) {

    }
}
