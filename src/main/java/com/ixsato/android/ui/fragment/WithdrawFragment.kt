/*
 * Lets the user request a withdrawal of balance to their Alipay account. onResume reloads the
 * balance, name and account from CommonDataManager.userInfo and sets type to 1 when an account
 * exists or 2 when none does. onClick routes to account setup or change, fills in the whole
 * balance, or validates the typed amount. A valid amount and the withdraw type are passed to
 * UpdatePhoneFragment, which is pushed onto MineExtendActivity's back stack. commitSuccess redraws
 * the balance from userInfo and clears the input.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.WithdrawContract
import com.ixsato.android.presenter.WithdrawPresenter
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.CashierInputFilter
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

import kotlinx.android.synthetic.main.fragment_withdraw.*

@SuppressLint("SetTextI18n")
class WithdrawFragment : BaseTitleBarFragment(), WithdrawContract.WithdrawViewI, RxView.Action1 {

    private var money = "0"

    private var name = ""

    private var account = ""

    // Selects the account route: 1 means an account exists and goes to "updateAlipay", 2 means
    // none and goes to "setAlipay".
    private var type = 1

    // Created in initialize; createPresenter uses !!, so initialize must run first.
    private var mPresent: WithdrawPresenter? = null

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_withdraw, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresent!!)
    }

    override fun initialize() {
        setTitle("申请提现")
        val ss = SpannableString("请输入提现金额")//定义hint的值
        // The span covers only the hint, so typed digits keep the field's own text size.
        val ass = AbsoluteSizeSpan(14, true)//设置字体大小 true表示单位是dip
        ss.setSpan(ass, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        edMoney?.hint = SpannedString(ss)
        edMoney?.requestFocus()
        mPresent = WithdrawPresenter(context!!, this@WithdrawFragment)
        // Assigning a new array replaces any filters the layout set on the field.
        val filters = arrayOfNulls<InputFilter>(1)
        filters[0] = CashierInputFilter()
        edMoney?.filters = filters
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, llUpdate, llAll, tvWithdraw)

    }

    override fun onResume() {
        super.onResume()
        // Every field access uses !!, so a null money, alipay_name or alipay_account throws even
        // when userInfo itself exists.
        if (CommonDataManager.userInfo != null) {
            if (!TextUtils.isEmpty(CommonDataManager.userInfo?.money!!)) {
                money = CommonDataManager.userInfo?.money!!
            }
            name = CommonDataManager.userInfo?.alipay_name!!
            account = CommonDataManager.userInfo?.alipay_account!!
            tvCanWithdrawMoney?.text = "可提现金额:￥$money"
            if (!TextUtils.isEmpty(name)) {
                tvAliPayName?.text = name
            }
            if (TextUtils.isEmpty(account)) {
                tvUpdate?.text = "设置"
                type = 2
            } else {
                tvAliPayAccount?.text = account
                tvUpdate?.text = "修改"
                type = 1
            }
        }

    }

    override fun onClick(view: View) {
        when (view) {
            llUpdate -> {
                if (type == 1) {  //修改账号
                    AppRoute.jumpToMineExtend("updateAlipay")
                } else if (type == 2) {  //设置账号
                    AppRoute.jumpToMineExtend("setAlipay")
                }
            }
            llAll -> {
                money = CommonDataManager.userInfo?.money!!
                if (!TextUtils.isEmpty(money) && money != "0" && money.toDouble() > 0) {
                    edMoney?.setText(money)
                    if (!TextUtils.isEmpty(money)) {
                        // Puts the cursor after the inserted amount.
                        edMoney?.setSelection(money.length)
                    } else {
                        toast("暂无可提现金额")
                    }
                }
            }
            tvWithdraw -> {
                // With no account set, the amount is not checked at all.
                if (TextUtils.isEmpty(account)){
                    toast("请先设置支付宝")
                    return
                }
                val withdraw = edMoney?.text.toString()
                // Text that does not parse, such as "abc", becomes 0.0 and gets the minimum-amount
                // message. "5" passes, while "4.9" fails.
                if (!TextUtils.isEmpty(withdraw) && (withdraw.toDoubleOrNull() ?: 0.0) >= 5) {
                    if (withdraw.toDouble() <= money.toDouble()) {
                        // The safe cast means nothing is pushed when the host is not a
                        // MineExtendActivity.
                        val bundle = Bundle()
                        bundle.putString("type", "withDraw")
                        bundle.putString("money", withdraw)
                        (activity as? MineExtendActivity)?.pushFragmentToBackStack(UpdatePhoneFragment::class.java, bundle)
                    } else {
                        toast("提现金额需要小于余额")
                    }
                } else {
                    toast("提现金额最少为5块")
                }
            }
            else -> {
            }
        }
    }

    // Re-reads money with !! from userInfo, so it shows whatever value is cached there at this
    // moment.
    override fun commitSuccess() {
        money = CommonDataManager.userInfo?.money!!
        tvCanWithdrawMoney?.text = "可提现金额:￥$money"
        edMoney?.setText("")
        toast("申请成功")
    }
}
