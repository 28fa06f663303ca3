/*
 * Lets the user replace their phone number with a new one: they enter the number, request a
 * verification code, then submit the code to bind the number. UpdatePhonePresenter handles both
 * requests, and calls this view back to run the countdown on the code button and to close the
 * screen once the number is verified. The area code starts from the stored user info. Picking a
 * new one opens a separate screen, and the result reaches this fragment only as an EventBus
 * PhoneLocationBean event.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.bean.PhoneLocationBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.UpdatePhoneContract
import com.ixsato.android.presenter.UpdatePhonePresenter
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UpdateNewPhoneFragment : BaseTitleBarFragment(), TextWatcher,
RxView.Action1, UpdatePhoneContract.UpdatePhoneViewI {

    /**
     * Set only when the code button is clicked, and submit reuses it, so the number bound is the
     * one the code was requested for, or empty if no code was requested.
     */
    private var phone: String = ""
    private lateinit var mPresent: UpdatePhonePresenter
    /**
     * Falls back to empty when there is no stored user info or area code; changePhoneLocation
     * replaces it later.
     */
    private var areacode: String? = CommonDataManager.getUserInfo()?.areacode ?: ""

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {

        setBarViewBGColor(R.color.white, true)

        return layoutInflater.inflate(R.layout.fragment_update_new_phone, null)
    }

    /**
     * mPresent is lateinit and assigned only in initialize, so this binding relies on initialize
     * having run first.
     */
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresent)
    }

    override fun initialize() {
        // Paired with the unregister in onDestroy so changePhoneLocation receives events only
        // while the fragment is alive.
        EventBus.getDefault().register(this)

        setTitle("修改手机号")
        mPresent = UpdatePhonePresenter(this,context)
    }

    override fun setEvent() {
        super.setEvent()

        (requireView().findViewById<EditText>(R.id.edPhone)).addTextChangedListener(this)
        RxView.setOnClickListeners(this,
                requireView().findViewById<TextView>(R.id.tvGetMoney),
                requireView().findViewById<TextView>(R.id.tvSubmit),
                requireView().findViewById<TextView>(R.id.tvChoose)
        )
    }

    override fun onClick(view: View) {
        if(view==requireView().findViewById<TextView>(R.id.tvGetMoney)){
            phone=requireView().findViewById<EditText>(R.id.edPhone).text.toString()
            mPresent.getAuthCode(phone, "bindMobile", areacode ?: "")
        }
        else if(view==requireView().findViewById<TextView>(R.id.tvSubmit)){
            mPresent.bindPhone(phone,requireView().findViewById<EditText>(R.id.edCode).text.toString(), areacode ?: "")
        }
        else if(view==requireView().findViewById<TextView>(R.id.tvChoose)){
            // No result is read back here; a new area code arrives only through
            // changePhoneLocation.
            ARouter.getInstance().build("/youxuanvip/ui/PhoneLocationActivity").navigation()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun timeOnTick(millisUntilFinished: Long) {
        // Integer division truncates, so 59500 ms shows 59. The button stays unclickable until
        // timeOnFinish re-enables it.
        requireView().findViewById<TextView>(R.id.tvGetMoney)?.text = "${millisUntilFinished / 1000}秒后重试"
        requireView().findViewById<TextView>(R.id.tvGetMoney)?.isClickable = false

    }

    override fun timeOnFinish() {
        requireView().findViewById<TextView>(R.id.tvGetMoney)?.text = "发送验证码"
        requireView().findViewById<TextView>(R.id.tvGetMoney)?.isClickable = true

    }

    override fun commitSuccess() {

    }

    override fun verifySuccess() {
        // Finishes the whole host activity, not just this fragment.
        activity?.finish()
    }





    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

    @Subscribe
    fun changePhoneLocation(bean: PhoneLocationBean) {
        // The "+" is added for display only, so data 44 shows "+44" while areacode keeps 44 for
        // the requests.
        areacode = bean.data
        (requireView().findViewById<TextView>(R.id.tvChoose)).text = "+${bean.data}"

    }



}
