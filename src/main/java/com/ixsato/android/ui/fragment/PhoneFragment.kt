/*
 * Takes a phone number and area code, asks a LoginPresenter for a verification code and, on
 * success, pushes VerCodeFragment onto the LoginActivity back stack with the phone, type and area
 * code. The type comes from the data passed to onEnter and defaults to the login type; the
 * bind-phone type changes the title. While the user types, the get-code button is enabled only
 * when the text passes RegexUtil.regexPhone. The area code starts as "86" and is replaced when a
 * PhoneLocationBean arrives over EventBus, which the fragment listens to from initialize until
 * onDestroy.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.bean.GetAuthCodeType
import com.ixsato.android.bean.PhoneLocationBean
import com.ixsato.android.contract.LoginContract
import com.ixsato.android.presenter.LoginPresenter
import com.ixsato.android.ui.activity.LoginActivity
import com.ixsato.android.utils.PushUtils
import com.ixsato.android.utils.RegexUtil
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_phone.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PhoneFragment : BaseTitleBarFragment(), LoginContract.LoginViewI, RxView.Action1, TextWatcher {
    private var mPresenter: LoginPresenter? = null
    /**
     * Captured when the code is requested, so VerCodeFragment gets the number that was sent even
     * if the field is edited afterwards.
     */
    private var phone =""
    private var type = GetAuthCodeType.Login.type
    private var areacode = "86"

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_phone, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Needs initialize to have run first, since mPresenter is only assigned there.
        presenter.bind(mPresenter!!)
    }

    @SuppressLint("SetTextI18n")
    override fun initialize() {
        EventBus.getDefault().register(this)
        mPresenter = LoginPresenter(this, activity)
        // Sees type as onEnter has set it by this point; otherwise the login default applies and
        // the title stays unchanged.
        if (type == GetAuthCodeType.BindPhone.type) {
            tvTitle.text = "绑定手机号"
        }
    }

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        // Null data means the login type; non-null data must be a String or the cast throws.
        type = (data ?: GetAuthCodeType.Login.type) as String
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this,tvGetVCode,tvChoose)
        edPhone.addTextChangedListener(this)
    }

    override fun onClick(view: View) {
        when (view) {
            tvGetVCode -> {
                phone = edPhone.text.toString()
                mPresenter?.getAuthCode(phone, type, areacode)
            }
            // Opens the location picker by route, and the chosen code comes back through
            // changePhoneLocation.
            tvChoose ->
                ARouter.getInstance()
                        .build("/youxuanvip/ui/PhoneLocationActivity")
                        .navigation()
        }
    }

    override fun afterTextChanged(p0: Editable?) {
        // Runs after every edit, so a partly typed number keeps the button disabled with the gray
        // background until the whole pattern matches.
        if (RegexUtil.regexPhone(p0.toString())) {
            tvGetVCode?.isEnabled = true
            tvGetVCode?.background = Util.getResDrawable(context, R.drawable.bg_weixin_login)
        } else {
            tvGetVCode?.isEnabled = false
            tvGetVCode?.background = Util.getResDrawable(context, R.drawable.corner_gray_bg_cf_c20)
        }
    }

    override fun getAuthCodeResult(isSuccess: Boolean) {
        if(!isSuccess)
            return
        // The host activity must be a LoginActivity, or the cast throws.
        if (activity != null) {
            val bundle = Bundle()
            bundle.putString("phone", phone)
            bundle.putString("type", type)
            bundle.putString("areaCode", areacode)
            (activity as LoginActivity)
                    .pushFragmentToBackStack(VerCodeFragment::class.java, bundle)
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun countDownStarted(showText: String, isClickable: Boolean) {}

    override fun registerPush() {
        if (context != null)
            PushUtils.registerPush(context!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initialize.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun changePhoneLocation(bean: PhoneLocationBean) {
        areacode = bean.data
        tvChoose.text = "+" + bean.data
    }

}
