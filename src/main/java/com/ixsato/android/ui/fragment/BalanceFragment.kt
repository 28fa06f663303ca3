/*
 * Shows the user's available balance and routes taps either to the withdrawal route or to screens
 * pushed onto MineExtendActivity's back stack. The balance text is read from
 * CommonDataManager.getUserInfo() in initialize and read again in onBack, so a change made on a
 * pushed screen shows once the user returns.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import com.ixsato.android.R
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.BalanceContract
import com.ixsato.android.presenter.BalancePresenter
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_balance.*

@SuppressLint("SetTextI18n")
class BalanceFragment : BaseTitleBarFragment(), BalanceContract.BalanceViewI, RxView.Action1 {

    private lateinit var mPresent: BalancePresenter

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return LayoutInflater.from(context).inflate(R.layout.fragment_balance, null)
    }

    // mPresent is lateinit and assigned in initialize, so this binding relies on initialize having
    // run first.
    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresent)
    }

    override fun initialize() {
        setTitle("可用余额")
        mPresent = BalancePresenter(this, context)

        val balance = CommonDataManager.getUserInfo()?.money

        // If getUserInfo() or its money is null, the string template renders the text "null".
        tvBalance?.text = "$balance"

        if (context != null) {
            tvDesc?.text = context!!.resources.getString(R.string.balanceDesc)
        }
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, rlWithdraw, rlBalance, tvCommit)
    }

    // Whatever data comes back, including null, opens the withdrawal route.
    override fun onBackWithData(data: Any?) {
        super.onBackWithData(data)
        AppRoute.jumpToMineExtend("withdrawal")
    }

    override fun onClick(view: View) {
        if (view == rlWithdraw) {
            AppRoute.jumpToMineExtend("withdrawal")
        } else if (view == rlBalance) {
            // The push happens only when the host activity is a MineExtendActivity; any other host
            // makes the click do nothing.
            val activity = activity as? MineExtendActivity
            activity?.pushFragmentToBackStack(InComeExpendFragment::class.java, null)
        } else if (view == tvCommit) {
            val activity = activity as? MineExtendActivity
            activity?.pushFragmentToBackStack(CWithdrawalFragment::class.java, null)
        }
    }

    override fun onBack() {
        super.onBack()
        val balance = CommonDataManager.getUserInfo()?.money

        tvBalance?.text = "$balance"

    }
}
