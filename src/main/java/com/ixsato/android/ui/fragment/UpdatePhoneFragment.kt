/*
 * Runs an SMS-code check on the stored user's mobile, then continues one of three flows chosen by
 * the "type" string in the entry bundle. An empty type leads to the new-phone screen. "withDraw"
 * submits a withdrawal, and "updateAlipay" submits an account update. onEnter must set bundleData
 * and type before initialize, because initialize uses type to pick the title and labels. The
 * presenter drives the resend countdown through timeOnTick and timeOnFinish. After a good code it
 * calls verifySuccess, and after the second request commitSuccess.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.bean.GetAuthCodeType
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.UpdatePhoneContract
import com.ixsato.android.presenter.UpdatePhonePresenter
import com.ixsato.android.ui.activity.MineExtendActivity
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

class UpdatePhoneFragment: BaseTitleBarFragment(), TextWatcher, RxView.Action1,
    UpdatePhoneContract.UpdatePhoneViewI {
    /**
     * Kept so verifySuccess can later read "money", "name" and "account" from it.
     */
    private var bundleData: Bundle? = null
    /**
     * An empty value means the change-phone flow; any value other than the two checked strings
     * matches no branch anywhere.
     */
    private var type = ""
    @SuppressLint("InflateParams")
    override fun getLayoutView(): View {
        setBarViewBGColor(R.color.white,true)
        return layoutInflater.inflate(R.layout.fragment_update_phone,null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // Needs initialize to have created mPresent already; a null here throws.
        presenter.bind(mPresent!!)
    }
    private var mPresent: UpdatePhonePresenter? = null
    @SuppressLint("SetTextI18n")
    override fun initialize() {
        mPresent = UpdatePhonePresenter(this,context)
        // An unrecognised type sets no title and leaves the layout's own texts.
        if(TextUtils.isEmpty(type)){
            requireView().findViewById<TextView>(R.id.tvNext).text="下一步"
            setTitle("修改手机号")
            requireView().findViewById<TextView>(R.id.tvPhone).text="原手机号：+${CommonDataManager.getUserInfo()?.areacode} ${CommonDataManager.getUserInfo()?.mobile}"
        }else if(type=="withDraw"){
            requireView().findViewById<TextView>(R.id.tvNext).text="提交"
            setTitle("提现验证码")
            requireView().findViewById<TextView>(R.id.tvPhone).text="手机号：${CommonDataManager.getUserInfo()?.mobile}"
        }else if(type=="updateAlipay"){
            requireView().findViewById<TextView>(R.id.tvNext).text="提交"
            setTitle("手机验证码")
            requireView().findViewById<TextView>(R.id.tvPhone).text="手机号：${CommonDataManager.getUserInfo()?.mobile}"
        }

    }

    override fun setEvent() {
        super.setEvent()

        // The watcher callbacks are empty, so typing triggers nothing.
        requireView().findViewById<EditText>(R.id.edCode).addTextChangedListener(this)
        RxView.setOnClickListeners(this,requireView().findViewById(R.id.tvGetMoney),requireView().findViewById(R.id.tvNext))
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onClick(view: View) {
        // findViewById returns the same view instance each time, so these branches match the
        // clicked view.
        when(view){
            requireView().findViewById<TextView>(R.id.tvGetMoney)->{
                if(mPresent!=null){
                    // Every flow requests the code for the stored mobile with the ValiPhone type;
                    // a missing mobile sends an empty string.
                    mPresent!!.getAuthCode(CommonDataManager.getUserInfo()?.mobile?:"",GetAuthCodeType.ValiPhone.type)
                }
            }
            requireView().findViewById<TextView>(R.id.tvNext)->{
                if(mPresent!=null){
                    // The raw field text goes to the presenter unchecked, so an empty or short
                    // code is still sent.
                    mPresent!!.verifyPhone(requireView().findViewById<EditText>(R.id.edCode).text.toString())
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun timeOnTick(millisUntilFinished: Long) {
        // Integer division truncates, so 59400 ms shows 59; the button stays unclickable until
        // timeOnFinish.
        requireView().findViewById<TextView>(R.id.tvGetMoney)?.text="${millisUntilFinished/1000}秒后重试"
        requireView().findViewById<TextView>(R.id.tvGetMoney)?.isClickable=false
    }

    override fun timeOnFinish() {
        requireView().findViewById<TextView>(R.id.tvGetMoney)?.text="获取验证码"
        requireView().findViewById<TextView>(R.id.tvGetMoney)?.isClickable=true
    }

    /**
     * The code has already been verified. The withdraw and Alipay branches read the same field
     * again and send it with the second request.
     */
    override fun verifySuccess() {
        if(activity!=null){
            if(TextUtils.isEmpty(type)){
                (activity as? MineExtendActivity)?.pushFragmentToBackStack(UpdateNewPhoneFragment::class.java,null)
            }else if(type=="withDraw"){
                val code = requireView().findViewById<EditText>(R.id.edCode).text.toString()
                // A bundle without "money" sends "0".
                mPresent?.withdrawal(bundleData?.getString("money") ?: "0", code)
            }else if(type=="updateAlipay"){
                val name = bundleData?.getString("name")
                val account = bundleData?.getString("account")
                val code = requireView().findViewById<EditText>(R.id.edCode).text.toString()
                mPresent?.updateAlipay(name ?: "", account ?: "", code)
            }
        }
    }

    override fun onEnter(data: Any?) {
        super.onEnter(data)
        bundleData = data as? Bundle
        // Data that is absent or not a Bundle gives an empty type, which selects the change-phone
        // flow.
        type = bundleData?.getString("type") ?: ""
    }
    /**
     * An empty type does nothing here, since that flow ends by pushing UpdateNewPhoneFragment in
     * verifySuccess.
     */
    override fun commitSuccess(){
        if(activity is MineExtendActivity){
            if(type=="withDraw"){
                (activity as MineExtendActivity).gotoThisFragment(
                    BalanceFragment::class.java,
                    "withdrawBack"
                )
            }else if(type=="updateAlipay"){
                (activity as MineExtendActivity).finish()
            }
        }
    }
}
