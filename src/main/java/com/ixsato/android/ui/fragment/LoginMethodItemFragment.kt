/*
 * One page of the alternative login screen; the "type" argument switches it between phone plus SMS
 * code and phone plus password. A tap on the login button goes through the presenter. In code
 * mode, a successful code request then pushes the verification-code page onto the login activity's
 * back stack, carrying the phone, type and area code. The entered phone is kept in a field because
 * the code result arrives later, in a separate callback.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.GetAuthCodeType
import com.ixsato.android.contract.LoginContract
import com.ixsato.android.presenter.LoginPresenter
import com.ixsato.android.ui.activity.LoginActivity
import com.ixsato.android.utils.PushUtils
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseFragment

/**
 * 其他登录方式的一页：quick 手机号+验证码，pwds 手机号+密码
 */
class LoginMethodItemFragment : BaseFragment(), LoginContract.LoginViewI, RxView.Action1 {
    private lateinit var mPresenter: LoginPresenter
    private var type = "quick"
    private var phone = ""
    private val areacode = "86"

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        return layoutInflater.inflate(R.layout.fragment_login_method_item, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
    }

    override fun initialize() {
        // A missing argument, or one that is not a String, falls back to code mode.
        type = arguments?.getSerializable("type") as? String ?: "quick"
        // createPresenter reads this lateinit field, so it needs initialize to have run before it.
        mPresenter = LoginPresenter(this, activity)
        // Password mode reveals the hidden password field and relabels the button; code mode keeps
        // the layout as inflated.
        if (type == "pwds") {
            requireView().findViewById<View>(R.id.edPassword).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvLogin).text = "登录"
        }
    }

    override fun setEvent() {
        super.setEvent()
        // Clicks pass through RxView's throttle, so a second tap within 500 ms does not send a
        // second request.
        RxView.setOnClickListeners(this, requireView().findViewById(R.id.tvLogin))
    }

    override fun onClick(view: View) {
        phone = requireView().findViewById<EditText>(R.id.edPhone).text.toString()
        if (type == "pwds") {
            mPresenter.pwdLogin(phone, requireView().findViewById<EditText>(R.id.edPassword).text.toString())
        } else {
            mPresenter.getAuthCode(phone, GetAuthCodeType.Login.type, areacode)
        }
    }

    override fun getAuthCodeResult(isSuccess: Boolean) {
        // A failed request leaves the user on this page.
        if (!isSuccess) return
        val bundle = Bundle()
        bundle.putString("phone", phone)
        bundle.putString("type", GetAuthCodeType.Login.type)
        bundle.putString("areaCode", areacode)
        (activity as? LoginActivity)?.pushFragmentToBackStack(VerCodeFragment::class.java, bundle)
    }

    /**
     * No-op, because this page shows no countdown.
     */
    override fun countDownStarted(showText: String, isClickable: Boolean) {}

    override fun registerPush() {
        // Binds the logged-in uid as the push alias, and is skipped when the fragment is no longer
        // attached to a context.
        if (context != null) PushUtils.registerPush(context!!)
    }
}
