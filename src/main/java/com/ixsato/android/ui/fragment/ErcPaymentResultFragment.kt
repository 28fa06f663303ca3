/*
 * Shows the outcome of the early-rising payment from the text passed in, in one of three states.
 * Success shows a reminder of tomorrow's punch-card time, any other text is shown as a plain
 * message, and an empty text shows nothing. The page has no presenter, and closing it marks the
 * challenge result in CommonDataManager.
 */
package com.ixsato.android.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.ixsato.android.R
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.Util
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment
import kotlinx.android.synthetic.main.fragment_erc_payment_result.*

class ErcPaymentResultFragment : BaseTitleBarFragment(), RxView.Action1 {


    private var result = ""

    // Expects a Bundle that carries the text under "data"; with null data the result stays empty
    // and the page hides both texts.
    override fun onEnter(data: Any?) {
        super.onEnter(data)
        if (data != null) {
            val bundle = data as Bundle
            result = bundle.getString("data")
        }
    }

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_erc_payment_result, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
    }

    override fun initialize() {
        setTitle("支付结果")
        // Hides the title bar's left image, so tvSure is the on-screen way to close the page.
        titleHeaderBar.leftImageView.visibility = View.GONE
        if (!TextUtils.isEmpty(result)) {

            if (result == "支付成功") {
               CommonDataManager.earlyChallengeResult=true
                tvTitle?.visibility = View.VISIBLE
                tvTitle?.text = result
                tvDesc?.visibility = View.VISIBLE
                // Wraps the punch-card date in a red font tag, which Util.formatHtml then renders.
                val text = "记得明早<font color='#f64c4c'>" + CommonDataManager.punchcardDate + "</font>打卡哦"
                tvDesc?.text = Util.formatHtml(text)

            } else {
                tvTitle?.visibility = View.GONE
                tvDesc?.text=result
                tvDesc?.visibility=View.VISIBLE

            }

        } else {
            tvTitle?.visibility = View.GONE
            tvDesc?.visibility = View.GONE

        }
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, tvSure)

    }

    override fun onClick(view: View) {

        // Sets earlyChallengeResult to true before closing, whichever state the page showed.
        if (view == tvSure) {
            CommonDataManager.earlyChallengeResult=true
            activity?.finish()
        }

    }

}
