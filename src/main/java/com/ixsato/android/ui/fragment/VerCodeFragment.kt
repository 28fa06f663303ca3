/*
 * Collects a six-digit login code for the phone number, type and area code passed in the entry
 * bundle. The code field's finish callback and the confirm button both call the LoginPresenter's
 * phoneLogin with those values. Each onResume starts a 60-second countdown that keeps resend
 * disabled, and onStop cancels it. Every getAuthCodeResult starts another countdown. Clearing
 * isRun in onDestroy makes any tick still pending return before it touches the view.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.GetAuthCodeType
import com.ixsato.android.contract.LoginContract
import com.ixsato.android.face.PhoneCodeFace
import com.ixsato.android.presenter.LoginPresenter
import com.ixsato.android.ui.customview.PhoneCodeView
import com.ixsato.android.utils.KeyBoardUtils
import com.ixsato.android.utils.PushUtils
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

class VerCodeFragment : BaseTitleBarFragment(), LoginContract.LoginViewI, RxView.Action1,
    PhoneCodeFace {
    override fun countDownStarted(showText: String, isClickable: Boolean) {

    }

    /**
     * Push registration only happens while the fragment has a context.
     */
    override fun registerPush() {
        if (context != null) {
            PushUtils.registerPush(context!!)
        }
    }

    private var phone = ""
    /**
     * This value is passed unchanged to getAuthCode when resend is tapped.
     */
    private var type = GetAuthCodeType.Login.type
    private var areacode = ""
    private var countDownTimer: CountDownTimer? = null
    /**
     * Checked by both countdowns so that callbacks after destroy skip the requireView calls.
     */
    private var isRun = true
    override fun onEnter(data: Any?) {
        super.onEnter(data)
        // The unchecked cast throws if the entry data is not a Bundle.
        val bundle = data as Bundle
        phone = bundle.getString("phone")
        type = bundle.getString("type")
        areacode = bundle.getString("areaCode")
    }

    override fun onDestroy() {
        super.onDestroy()
        isRun = false
    }

    override fun onResume() {
        super.onResume()
        activity?.let { KeyBoardUtils.showKeyboard(it) }
        // Runs 60000 ms with 1000 ms ticks; 45800 ms remaining shows 45. Since it starts on every
        // resume, coming back to the screen restarts the full minute.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                if (!isRun) {
                    return
                }
                requireView().findViewById<TextView>(R.id.tvReSend).text="重新发送"
                requireView().findViewById<TextView>(R.id.tvReSend).isClickable=true
            }

            override fun onTick(millisUntilFinished: Long) {
                if (!isRun) {
                    return
                }
                requireView().findViewById<TextView>(R.id.tvReSend).text="重新发送(${millisUntilFinished / 1000})"
                requireView().findViewById<TextView>(R.id.tvReSend).isClickable=false
            }
        }
        countDownTimer?.start()
    }


    override fun onStop() {
        super.onStop()
        // Stops the ticks while the fragment is not visible; onResume creates a new timer.
        countDownTimer?.cancel()
    }

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_ver_code, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // mPresenter is lateinit, so binding before initialize has run throws
        // UninitializedPropertyAccessException.
        presenter.bind(mPresenter)
    }

    private lateinit var mPresenter: LoginPresenter
    override fun initialize() {
        mPresenter = LoginPresenter(this, activity)
        if (!TextUtils.isEmpty(phone)) {
            requireView().findViewById<TextView>(R.id.tvPhone).text = phone
        }
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(
            this,
            requireView().findViewById<TextView>(R.id.tvSure),
            requireView().findViewById<TextView>(R.id.tvReSend)
        )
        requireView().findViewById<PhoneCodeView>(R.id.phoneCode).setOnCodeInputFinishLisener(this)
    }

    override fun onClick(view: View) {
        when (view) {
            requireView().findViewById<TextView>(R.id.tvSure) -> {
                val phoneCode =
                    requireView().findViewById<PhoneCodeView>(R.id.phoneCode).getPhoneCode() ?: ""
                // Only a code of exactly six characters reaches the presenter, so a partial entry
                // is ignored.
                if (TextUtils.isEmpty(phoneCode) || phoneCode.length != 6) {
                    return
                }
                mPresenter.phoneLogin(phone, phoneCode, areacode)
            }
            requireView().findViewById<TextView>(R.id.tvReSend) -> {
                // Resending uses the stored type and area code, so it matches the original
                // request.
                mPresenter.getAuthCode(phone, type, areacode)
            }
        }
    }


    override fun onCodeInputFinish() {
        val phoneCode = requireView().findViewById<PhoneCodeView>(R.id.phoneCode).getPhoneCode()
        // Unlike the button path there is no length check here; a null code is passed on as is.
        mPresenter.phoneLogin(phone, phoneCode, areacode)
    }

    @SuppressLint("SetTextI18n")
    override fun getAuthCodeResult(isSuccess: Boolean) {
        // The countdown starts whether isSuccess is true or false. The safe calls tolerate a
        // missing view.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                if (!isRun) {
                    return
                }
                requireView().findViewById<TextView>(R.id.tvReSend)?.text="重新发送"
                requireView().findViewById<TextView>(R.id.tvReSend)?.isClickable=true
            }

            override fun onTick(millisUntilFinished: Long) {
                if (!isRun) {
                    return
                }
                requireView().findViewById<TextView>(R.id.tvReSend)?.text="重新发送(${millisUntilFinished / 1000})"
                requireView().findViewById<TextView>(R.id.tvReSend)?.isClickable=false
            }
        }
        countDownTimer?.start()
    }
}
