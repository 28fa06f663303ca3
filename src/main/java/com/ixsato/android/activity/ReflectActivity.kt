/*
 * Runs a withdrawal screen that shows the available balance and takes an amount to withdraw. The
 * first display comes from ServerApi.reflectModel, and the screen is refreshed through
 * getWithdrawals. setData stores the balance text in tvAccount and the binding flag in isBdAlipay.
 * afterTextChanged reads that balance to enable or disable the submit button, and onClick reads
 * the flag. On submit, an unbound account is sent to the binding screen with request 55; a bound
 * one posts the amount and opens the balance detail screen with request 77. Returning from either
 * screen reloads the data.
 */
package com.ixsato.android.activity

import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.ReflectModel
import com.ixsato.android.utils.CashierInputFilter
import com.ixsato.android.utils.RxView

import kotlinx.android.synthetic.main.activity_reflect.*

import org.jetbrains.anko.backgroundDrawable

/**
 * 个人提现
 */
@Route(path = "/meiquan/reflect")
class ReflectActivity : BaseActivity(), RxView.Action1, TextWatcher {
    override fun setContentView() {
        setContentView(R.layout.activity_reflect)
    }

    private var isBdAlipay = 0 //0|未绑定, 1|已绑定

    override fun initView() {
        val filters = arrayOf<InputFilter>(CashierInputFilter())
        // CashierInputFilter limits what can be typed into the amount field.
        val mEtMoney=this?.etMoney
        mEtMoney?.filters=filters
    }

    override fun initData() {
        val reflectModel = ServerApi.reflectModel
        if (reflectModel != null) {
            setData(reflectModel)
        }
    }

    override fun setEvent() {
        // This activity is the single click handler for all three views, and onClick tells them
        // apart by id.
        RxView.setOnClickListeners(this@ReflectActivity, back, detail, tvafPresenta)
        etMoney.addTextChangedListener(this)
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id == back.id) {
            finish()
        } else if (id == detail.id) {
            ARouter.getInstance().build("/meiquan/fineBalance").navigation()
        } else if (id == tvafPresenta.id) {
            // Any flag value other than 0 or 1 makes the submit click do nothing.
            if (isBdAlipay == 0) {
                ARouter.getInstance().build("/meiquan/AliPay").navigation(this@ReflectActivity,55)
            } else if (isBdAlipay == 1) {
                money = etMoney.text.toString()
                setWithdrawals(money)
            }
        }
    }

    private var money = ""

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    /**
     * The balance is parsed from tvAccount's text. With a balance of 100, typing 50 enables the
     * button, while 150 disables it and greys it out. An empty amount, an empty balance or a zero
     * balance returns early and leaves the button as it was.
     */
    override fun afterTextChanged(editText: Editable) {
        val etString = etMoney.text.toString()
        val tvString = tvAccount.text.toString()
        if (TextUtils.isEmpty(etString)) return
        if (TextUtils.isEmpty(tvString)) return
        val tv = tvString.toDouble()
        val et = etString.toDouble()
        if (TextUtils.isEmpty(tvString) || tv == 0.0) return
        if (etString.length > 0 && et >= 0 && et <= tv) {
            tvafPresenta.isEnabled = true
            tvafPresenta.backgroundDrawable = resources.getDrawable(R.drawable.gradient_button_bg_c2)
        } else {
            tvafPresenta.isEnabled = false
            tvafPresenta.backgroundDrawable = resources.getDrawable(R.drawable.circle_gray_db_bg)
        }
    }

    fun getWithdrawals() {
        ServerApi.get()
                .getWithdrawals(object : CustomObserver<ReflectModel>(this) {
                    override fun onNext(data: ReflectModel) {
                        super.onNext(data)
                        setData(data)
                    }
                })
    }

    fun setData(reflectModel: ReflectModel) {
        tvAccount.text = reflectModel!!.money.toString() + ""
        tvCash.text = "可提现金额" + reflectModel.money + "元"
        isBdAlipay = reflectModel.isBdAlipay
        val rule = reflectModel.rule
        // If the rule is empty, the description text from the layout stays in place.
        if (!TextUtils.isEmpty(rule)) tvDesc.text = rule
    }

    private fun setWithdrawals(moneys: String) {
        ServerApi.get()
                .setWithdrawals(moneys, object : CustomObserver<ArrayList<ReflectModel>>(this) {
                    override fun onNext(data: ArrayList<ReflectModel>) {
                        super.onNext(data)
                        // Request code 77 makes onActivityResult reload the balance after the user
                        // returns.
                        ARouter.getInstance().build("/meiquan/fineBalance").navigation(this@ReflectActivity, 77)
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from the binding screen triggers a refresh only when it returns result 66,
        // while request 77 always triggers a refresh.
        if (requestCode == 55 && resultCode == 66) {
            getWithdrawals()
        } else if (requestCode == 77) {
            getWithdrawals()
        }
    }
}
