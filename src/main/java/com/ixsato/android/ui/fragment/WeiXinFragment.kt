/*
 * Screen for setting or changing the user's WeChat account. onEnter receives an Int: 0 selects the
 * "set" title, and any other value selects the "modify" title. Tapping save sends the text field's
 * content to WeiXinPresenter, and when the presenter reports success through setSuccess the host
 * activity closes. The presenter is created in initialize and bound in createPresenter, so
 * initialize has to run first.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.contract.WeiXInContract
import com.ixsato.android.presenter.WeiXinPresenter
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

class WeiXinFragment : BaseTitleBarFragment(), WeiXInContract.WeiXinViewI, RxView.Action1 {
    /**
     * lateinit: createPresenter, onClick and setSuccess all need initialize to have run already,
     * or an access throws.
     */
    private lateinit var mPresenter: WeiXinPresenter
    private var type = 0

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_weixin, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter)
    }

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        // A null payload becomes 0, the "set" mode; a payload that is not an Int makes this cast
        // throw.
        type = (data ?: 0) as Int
    }

    override fun initialize() {
        showNoNetLayout = true
        if (type == 0) {
            setTitle("设置微信号")
        } else {
            setTitle("修改微信号")
        }
        mPresenter = WeiXinPresenter(this, context)
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this, requireView().findViewById<TextView>(R.id.tvSave))
    }

    override fun setSuccess() {
        activity?.finish()
    }

    override fun onClick(view: View) {
        if (view == requireView().findViewById<TextView>(R.id.tvSave)) {
            // The raw text goes to the presenter with no trimming or empty check.
            mPresenter.setWXAccount(requireView().findViewById<EditText>(R.id.edWx).text.toString())
        }
    }
}
