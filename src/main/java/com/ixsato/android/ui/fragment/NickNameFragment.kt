/*
 * Lets the user edit a nickname. Clicking save hands the edit field's text to NickNamePresenter,
 * which reports back through setNickNameSuccess, and that closes the host activity. The presenter
 * is built in initialize and bound in createPresenter, so initialize has to run first or the
 * non-null assertion throws.
 */
package com.ixsato.android.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.contract.NickNameContract
import com.ixsato.android.presenter.NickNamePresenter
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

class NickNameFragment : BaseTitleBarFragment(), TextWatcher, RxView.Action1,
        NickNameContract.NickNameViewI {
    private var mPresent: NickNamePresenter?=null

    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        return layoutInflater.inflate(R.layout.fragment_nick, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresent!!)
    }

    override fun initialize() {
        setTitle("昵称")
        mPresent = NickNamePresenter(this, context)
    }

    override fun setEvent() {
        super.setEvent()
        requireView().findViewById<EditText>(R.id.edNick).addTextChangedListener(this)
        RxView.setOnClickListeners(this, requireView().findViewById(R.id.tvSave))
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onClick(view: View) {
        when (view) {
            // The clicked view is matched against a fresh lookup of tvSave, so only that button
            // triggers a save; the text is sent as typed, even when empty.
            requireView().findViewById<TextView>(R.id.tvSave) -> {
               mPresent?.setNickName(requireView().findViewById<EditText>(R.id.edNick).text.toString())
            }
        }
    }

    override fun setNickNameSuccess() {
        // Success closes the whole host activity, not just this fragment; the null check skips
        // this if the fragment is already detached.
        activity?.finish()
    }

}
