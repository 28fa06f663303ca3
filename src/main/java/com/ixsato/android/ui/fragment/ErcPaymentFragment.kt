/*
 * Shows the early-rising challenge payment page with the user's balance, tomorrow's punch-card
 * date, a grid filled by the presenter and two payment options. Taps on the two rows set the
 * chosen method, and the grid passes item taps to ErcPaymentPresenter. The pay button asks the
 * presenter to pay with the chosen method, and the presenter answers through jumpSuccessPage or
 * finishPage.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import com.ixsato.android.R
import com.ixsato.android.adapter.EcPaymentAdapter
import com.ixsato.android.bean.PullReceivedBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.EarlyRisingContract
import com.ixsato.android.presenter.ErcPaymentPresenter
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_erc_payment.*

/**
 * 早起挑战支付fragment
 */
class ErcPaymentFragment : BaseTitleBarFragment(), EarlyRisingContract.ErcPaymentViewI, RxView.Action1, RxView.OnItemClickFace {

    // Created in initialize, but createPresenter dereferences it with !!, so createPresenter must
    // run after initialize.
    private var mPresenter: ErcPaymentPresenter? = null

    // Chosen payment method: 0 for the llYpkb row and 1 for the llAliPay row. It stays 0 if the
    // user pays without tapping either row.
    private var type:Int=0

    private var money = ""

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_erc_payment, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter!!)
    }

    @SuppressLint("SetTextI18n")
    override fun initialize() {
        setTitle("早起挑战")
        money = CommonDataManager.userInfo?.money.toString() + ""
        tvYpkbEarn?.text = "优品快报余额($money)"
        tvTime?.text = "参与明天" + CommonDataManager.punchcardDate
        mPresenter = ErcPaymentPresenter(context!!, this)

    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, llYpkb, llAliPay, tvPayment)
        RxView.setOnItemClickListeners(this, noGridView)
    }

    override fun onClick(view: View) {

        if (view == llYpkb) {
            type=0
            showChoice(0)
        } else if (view == llAliPay) {
            type=1
            showChoice(1)
        } else if (view == tvPayment) {
            mPresenter?.skipPayment(type)
        }

    }


    override fun addAdapter(adapter: EcPaymentAdapter) {
        noGridView?.adapter = adapter
    }

    override fun onItemClick(position: Int) {

        mPresenter?.onItemClick(position)

    }


    // Shows the check icon on the row that matches type; any value other than 0 selects the
    // llAliPay row.
    fun showChoice(type: Int) {

        if (type == 0) {
            ivYpkbChoice?.visibility = View.VISIBLE
            ivAlipayChoice?.visibility =View.GONE
        } else {
            ivYpkbChoice?.visibility = View.GONE
            ivAlipayChoice?.visibility = View.VISIBLE
        }
    }

    // Hands AppRoute.adJump a bean whose data text is the same success text that
    // ErcPaymentResultFragment checks for.
    override fun jumpSuccessPage() {
        val pullReceivedBean = PullReceivedBean()
        pullReceivedBean.types = "payResult"
        pullReceivedBean.data = "支付成功"
        AppRoute.adJump(pullReceivedBean)
    }

    override fun finishPage() {
        activity?.finish()
    }

}
