/*
 * Shows one income or expense record, which arrives in a Bundle under the key "bean". onEnter
 * stores the record, initialize copies its fields into the text views through setData, and the
 * back button returns through the host activity. No presenter is bound.
 */
package com.ixsato.android.ui.fragment

import android.os.Bundle
import android.view.View

import com.ixsato.android.R
import com.ixsato.android.bean.InComeExpendBean
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.TimeUtils
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.activity.XActivity
import com.obrivia.mvp.framelibrary.ui.fragment.BaseBarFragment
import kotlinx.android.synthetic.main.fragment_incom_expen_detail.*

class InComeExpenDetailFragment : BaseBarFragment(), RxView.Action1 {


    private var bean: InComeExpendBean? = null

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        // Without data the bean stays null and setData shows nothing; with a Bundle, the "bean"
        // entry must be present, because casting null to the non-null type throws.
        if (data != null) {
            val bundle: Bundle = data as Bundle
            bean = bundle.getSerializable("bean") as InComeExpendBean
        }
    }

    override fun getLayoutView(): View {
        setBarViewBGResource(R.color.white, true)
        val view = layoutInflater.inflate(R.layout.fragment_incom_expen_detail, null)
        return view
    }

    override fun createPresenter(presenter: MultiPresenter) {
        return
    }

    override fun initialize() {
        setData()
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, back)
    }


    override fun onClick(view: View) {
        when (view) {
            back -> {
                // If the host is not an XActivity, the as? cast gives null and the click does
                // nothing.
                val actBaseActivit: XActivity? = activity as? XActivity
                actBaseActivit?.onBackPressed()
            }
        }
    }


    private fun setData() {
        if (bean == null) {
            return
        }
        tvPiNumber?.text = "${bean?.alipay_num}"
        tvType?.text = "${bean?.typeName}"
        // Positive amounts get the income label, and zero or negative amounts the expense label;
        // for example, 0 shows the expense label. A null money throws through !!.
        if (bean?.money!! > 0) {
            tvTypeMoney?.text = "收入:"
        } else {
            tvTypeMoney?.text = "支出:"
        }
        tvMoney?.text = "${bean?.money}"
        // addtime must not be null here, because the !! would throw.
        tvTime?.text = TimeUtils.getYMDHMS(bean?.addtime!!)
        tvBalance?.text = "${bean?.balance}"
        tvRemark?.text = "${bean?.descr}"
    }

}
