/*
 * Shows one form with two text fields whose meaning depends on an integer mode received in
 * onEnter: mode 0 collects a password and its repeat, while any other mode collects an Alipay name
 * and account. initialize sets up the fields for the mode and creates the presenter, and
 * createPresenter binds that presenter, so initialize has to run first. Tapping the finish view
 * does one of two things: in mode 1 it pushes UpdatePhoneFragment with the name and account, and
 * otherwise it hands the mode and both field values to the presenter. The success callback closes
 * the screen through the host activity.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.ixsato.android.R
import com.ixsato.android.contract.SetPasswordContract
import com.ixsato.android.presenter.SetPasswordPresenter
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.utils.KeyBoardUtils
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

class SetPasswordFragment : BaseTitleBarFragment(), RxView.Action1, TextWatcher,
    SetPasswordContract.SetPasswordViewI {

    private var mPresenter: SetPasswordPresenter ? = null

    /**
     * Mode read in onEnter: 0 for the password form, 1 for changing Alipay details through a
     * further screen, and any other value for setting them directly.
     */
    private var type = 0

    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white, true)
        val view = layoutInflater.inflate(R.layout.fragment_set_password, null)
        return view
    }

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(*arrayOf(mPresenter!!))
    }

    /**
     * A null argument selects mode 0; a non-null argument that is not an Int throws a
     * ClassCastException at the cast.
     */
    override fun onEnter(data: Any?) {
        super.onEnter(data)
        if (data == null){
            type = 0
        }
        else{
            type = data as Int
        }
    }

    override fun initialize() {
        if (type == 0){
            setTitle("设置密码")
            view!!.findViewById<EditText>(R.id.edNew)?.hint = "输入密码"
            view!!.findViewById<EditText>(R.id.edAgain)?.hint = "再次输入密码"
            view!!.findViewById<TextView>(R.id.tvPrompt)?.visibility = View.VISIBLE
            // Only mode 0 caps both fields at 16 characters and masks them; the Alipay modes set
            // none of this, so their fields keep the layout's defaults.
            view!!.findViewById<EditText>(R.id.edNew)?.filters = arrayOf( InputFilter.LengthFilter(16))
            view!!.findViewById<EditText>(R.id.edAgain)?.filters = arrayOf( InputFilter.LengthFilter(16))
            view!!.findViewById<EditText>(R.id.edNew)?.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
            view!!.findViewById<EditText>(R.id.edAgain)?.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
            view!!.findViewById<EditText>(R.id.edNew)?.transformationMethod = PasswordTransformationMethod.getInstance()
            view!!.findViewById<EditText>(R.id.edAgain)?.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        else{
            if (type == 1){
                setTitle("修改支付宝")
                // Only mode 1 relabels the finish view, because that mode leads to another screen
                // instead of submitting.
                view!!.findViewById<TextView>(R.id.tvFinish).text = "下一步"
            }
            else{
                setTitle("设置支付宝")
            }

            view!!.findViewById<EditText>(R.id.edNew)?.hint = "支付宝姓名"
            view!!.findViewById<EditText>(R.id.edAgain)?.hint = "支付宝账号"
            view!!.findViewById<TextView>(R.id.tvPrompt)?.visibility = View.GONE
        }

        // The presenter is created only here, and createPresenter asserts it is non-null, so
        // createPresenter must be called after this.
        mPresenter = SetPasswordPresenter(this)
    }

    override fun setEvent() {
        super.setEvent()

        RxView.setOnClickListeners(this, view!!.findViewById<TextView>(R.id.tvFinish))
        view!!.findViewById<EditText>(R.id.edNew)?.addTextChangedListener(this)
        view!!.findViewById<EditText>(R.id.edAgain)?.addTextChangedListener(this)
    }

    override fun onClick(view: View) {
        when(view){
            this.view!!.findViewById<TextView>(R.id.tvFinish)->{
                // In the Alipay modes these hold the name and the account, even though the
                // variables are called old and new.
                val old = this.view!!.findViewById<EditText>(R.id.edNew).text.toString()
                val new = this.view!!.findViewById<EditText>(R.id.edAgain).text.toString()


                if (type == 1){
                    val bundle = Bundle()
                    bundle.putString("type", "updateAlipay")
                    bundle.putString("name", old)
                    bundle.putString("account", new)
                    (activity as? MineExtendActivity)?.pushFragmentToBackStack(UpdatePhoneFragment::class.java,bundle)

                    activity?.let { KeyBoardUtils.closeKeyboard(it) }
                }
                else{
                    // Mode 0 and any mode other than 1 pass both values to the presenter together
                    // with the mode.
                    mPresenter?.update(type, old, new)
                }

            }
        }
    }

    override fun showToast(str: String) {
        toast(str)
    }

    override fun success() {
        (activity as? MineExtendActivity)?.onBackPressed()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
