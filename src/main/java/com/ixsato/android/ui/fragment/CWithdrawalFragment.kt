/*
 * Withdrawal screen: shows the balance and payout account, which are read from CommonDataManager's
 * user info on every onResume. The user either picks a preset amount from nsgMoney or types one
 * into etMoney. CWithdrawPresenter supplies the preset grid's adapter through getAdapter, and
 * after onItemClick forwards a position to it, the chosen amount arrives through
 * setWithdrawalMoney. Pressing tvWithdraw checks the account, a minimum of 5 and the balance. It
 * then pushes UpdatePhoneFragment with type withDraw and the amount, and commitSuccess later
 * rereads the balance.
 */
package com.ixsato.android.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.adapter.WithdrawalAdapter
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.WithdrawContract
import com.ixsato.android.presenter.CWithdrawPresenter
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.KeyBoardUtils
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import kotlinx.android.synthetic.main.fragment_cwithdrawal.*

class CWithdrawalFragment: BaseBarFragment(), RxView.Action1,WithdrawContract.CWithdrawalViewI,RxView.OnItemClickFace{

    fun onItemClick(integer: Int?) {
        // Nullable entry point that forwards to the Int overload; a null position throws at !!.
        onItemClick(integer!!)
    }

    override fun getLayoutView(): View {
        setBarViewBGResource(R.drawable.gradient_bg_them_ff1951, false)
        return layoutInflater.inflate(R.layout.fragment_cwithdrawal, null)
    }

    private var mPresenter: CWithdrawPresenter? = null
    override fun createPresenter(presenter: MultiPresenter) {
        // mPresenter must already be set by initialize, or the !! throws.
        presenter.bind(mPresenter!!)
        mPresenter?.initView()
    }

    override fun initialize() {
        mPresenter = CWithdrawPresenter(context,this)
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this,back,tvGoldRecord,tvSee,llSetAlipay,llAlipay, tvWithdraw)
        RxView.setOnItemClickListeners(this,nsgMoney)
    }

    override fun onClick(view: View) {
        when(view){
            back->{
                (activity as? MineExtendActivity)?.onBackPressed()
            }
            tvGoldRecord->{
                (activity as? MineExtendActivity)?.pushFragmentToBackStack(WithdrawRecordFragment::class.java, null)
            }
            tvSee->{
                (activity as? MineExtendActivity)?.pushFragmentToBackStack(SettlementDetailFragment::class.java, null)
            }
            llSetAlipay->{
                AppRoute.jumpToMineExtend("setAlipay")
            }
            llAlipay->{
                AppRoute.jumpToMineExtend("updateAlipay")
            }
            tvWithdraw->{
                // An empty account means no payout account is set up, so the withdrawal stops here
                // with a toast.
                if (TextUtils.isEmpty(account)){
                    toast("请先设置支付宝")
                    return
                }
                // a selected preset amount takes precedence over the typed amount
                val money = if (!TextUtils.isEmpty(withdrawalMoney) && withdrawalMoney != "0") withdrawalMoney else etMoney?.text.toString()
                // Text that is not a number counts as 0.0. With no preset chosen, an etMoney of
                // 4.5 or of abc falls below 5 and is rejected. A missing etMoney yields the text
                // null and is rejected the same way.
                if (TextUtils.isEmpty(money) ||  (money.toDoubleOrNull() ?: 0.0) < 5){
                    toast("提现金额最少为5块")
                    return
                }
                if (money.toDouble() > this.money.toDouble()){
                    toast("提现金额需要小于余额")
                    return
                }
                // The amount goes to UpdatePhoneFragment in the bundle under money, tagged with
                // type withDraw.
                val bundle = Bundle()
                bundle.putString("type","withDraw")
                bundle.putString("money",money)
                (activity as? MineExtendActivity)?.pushFragmentToBackStack(UpdatePhoneFragment::class.java, bundle)
            }
        }
    }
    private var type = 1
    private var money = "0"
    private var withdrawalMoney = "0"
    private var name = ""
    private var account = ""
    override fun onResume() {
        super.onResume()
        if (CommonDataManager.getUserInfo() != null){
            // An empty balance leaves the previous value in place, which is 0 on first display. A
            // null alipay name or account throws at !!.
            if (!TextUtils.isEmpty(CommonDataManager.getUserInfo()?.money!!)) money = CommonDataManager.getUserInfo()?.money!!
            name = CommonDataManager.getUserInfo()?.alipay_name!!
            account = CommonDataManager.getUserInfo()?.alipay_account!!
            tvMoney?.text = money
            if (!TextUtils.isEmpty(name)){
                tvAccountName?.text = name
                tvAccountName?.visibility = View.VISIBLE
            }else{
                tvAccountName?.visibility = View.GONE
            }
            // Without an account only the set-up row is shown; otherwise the account row is shown
            // with its number.
            if (TextUtils.isEmpty(account)){
                llSetAlipay?.visibility = View.VISIBLE
                llAlipay?.visibility = View.GONE
                type = 2
            }else{
                llSetAlipay?.visibility = View.GONE
                llAlipay?.visibility = View.VISIBLE
                tvAccountNum?.text = account
                type = 1
            }
        }

    }

    override fun onItemClick(position: Int){
        if (activity != null) {
            // Closes the soft keyboard when a preset is tapped. This step is skipped when activity
            // is null.
            KeyBoardUtils.closeKeyboard(activity as Activity)
        }
        mPresenter?.onItemClick(position)
    }

    override fun getAdapter(adapter: WithdrawalAdapter) {
        nsgMoney?.adapter = adapter
    }

    override fun setWithdrawalMoney(money: String) {
        this.withdrawalMoney = money
        // Clears the typed amount so only one amount is visible; the stored preset then takes
        // precedence when withdrawing.
        etMoney?.setText("")
    }

    override fun commitSuccess() {
        // Takes the new balance from CommonDataManager's user info rather than subtracting the
        // amount locally; a null user or balance throws at !!.
        money = CommonDataManager.getUserInfo()?.money!!
        tvMoney?.text = money
        etMoney?.setText("")
        toast("申请成功")
    }

    override fun hintCustomer(isHint: Boolean) {
        if (isHint){
            // Shows llCustomer when the presenter passes true and hides it otherwise.
            llCustomer?.visibility = View.VISIBLE
        }else{
            llCustomer?.visibility = View.GONE
        }
    }
}
