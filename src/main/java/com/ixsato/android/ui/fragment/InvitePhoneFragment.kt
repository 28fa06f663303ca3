/*
 * Lets a user enter or scan an invite code, look up the code's owner, and then bind the code. The
 * next button has two steps kept in isBind. While isBind is false, a tap asks the presenter for
 * the owner and shows a loading dialog. inviteUserInfoResult then shows that owner and sets
 * isBind, so the next tap binds the code. On bindSuccess the screen routes to main and finishes.
 * Any edit to the field clears isBind and hides the owner card, so a bind always uses the code
 * that was just looked up. A scan result fills the field through onActivityResult, which also
 * counts as an edit.
 */
package com.ixsato.android.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.contract.InvitePhoneContract
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.presenter.InvitePhonePresenter
import com.ixsato.android.ui.activity.ScanActivity
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.ui.fragment.BaseTitleBarFragment

class InvitePhoneFragment : BaseTitleBarFragment(), InvitePhoneContract.InvitePhoneViewI,
    RxView.Action1,TextWatcher{
    private var isRun = true
    private lateinit var mPresent : InvitePhonePresenter
    /**
     * True only after a successful lookup with no edit since; it picks bind over lookup in
     * onClick.
     */
    private var isBind = false
    private var loadingDialog : LoadingDialog?= null

    @SuppressLint("InflateParams")
    override fun getLayoutView():View {
        setBarViewBGColor(R.color.white,true)
        return layoutInflater.inflate(R.layout.fragment_invite_code, null)
    }

    override fun createPresenter(presenter: MultiPresenter) {
        // mPresent is lateinit and is set in initialize, which must run first.
        presenter.bind(mPresent)
    }

    override fun initialize() {
        setTitle("邀请码")
        mPresent = InvitePhonePresenter(this,context)
        loadingDialog = LoadingDialog(getContext())
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(this,view!!.findViewById<TextView>(R.id.tvNext),view!!.findViewById<LinearLayout>(R.id.llDelete),view!!.findViewById<ImageView>(R.id.tvScan))
        view!!.findViewById<EditText>(R.id.edPhone).addTextChangedListener(this)
        // The button stays unclickable until afterTextChanged sees text.
        view!!.findViewById<TextView>(R.id.tvNext).isClickable = false
    }

    override fun onClick(v: View) {
        when(v){
            view!!.findViewById<TextView>(R.id.tvNext)->{//确定
                if (isBind){
                    mPresent.bindInviteCode(view!!.findViewById<EditText>(R.id.edPhone).text.toString())//绑定邀请码
                }else{
                    // The loading dialog is shown only for lookups; inviteUserInfoResult dismisses
                    // it.
                    if (isRun) loadingDialog?.show()
                    mPresent.getInviteCodeUser(view!!.findViewById<EditText>(R.id.edPhone).text.toString())//根据邀请码查询用户信息
                }

            }
            view!!.findViewById<LinearLayout>(R.id.llDelete)->{//删除
                view!!.findViewById<EditText>(R.id.edPhone).setText("")
            }
            view!!.findViewById<ImageView>(R.id.tvScan)->{//扫码
                val intent = Intent(context, ScanActivity::class.java)
                // Request code 333 is the one that onActivityResult accepts.
                startActivityForResult(intent,333)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 666 for request 333 is handled; any other pair is ignored.
        if (resultCode != 666 || requestCode != 333) return
        val strResult = data?.getStringExtra("resultString")
        if (strResult == null) {
            showError("扫描失败，请重试")
            return
        }
        // Takes the text after the first "inviteCode=", e.g. "x?inviteCode=AB12" gives "AB12". If
        // the marker appears twice, only the text between the first and second marker is used.
        val split = strResult.split("inviteCode=")
        if (split.size >= 2) {
            val scanCode = split[1]
            // setText fires afterTextChanged, which resets isBind and puts the button into lookup
            // mode.
            view!!.findViewById<EditText>(R.id.edPhone).setText(scanCode)
            view!!.findViewById<EditText>(R.id.edPhone).setSelection(scanCode.length)
        }else{
            showError("请扫描正确的二维码")
        }
    }

    override fun showClipboardString(clipboardString: String) {

    }

    override fun onResume() {
        super.onResume()
        // Asks on every resume; the answer goes to showClipboardString.
        mPresent.getClipboardString()
    }

    override fun inviteUserInfoResult(userInfoBean: UserInfoBean?) {
        when(userInfoBean){
            // A null result leaves isBind false and the card hidden, but the loading dialog is
            // still dismissed below.
            null ->{
            }
            else->{
                isBind = true
                ImageViewBind.setImage(context,view!!.findViewById(R.id.ivAvatar),userInfoBean.headimg,imageOption = "circleCrop")
                view!!.findViewById<TextView>(R.id.tvName)?.text = userInfoBean.name
                view!!.findViewById<RelativeLayout>(R.id.rlUserInfo)?.visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvNext)?.isClickable = true
                view!!.findViewById<TextView>(R.id.tvNext)?.setTextColor(Color.parseColor("#ffffff"))
                view!!.findViewById<TextView>(R.id.tvNext)?.text = "确定"
                view!!.findViewById<TextView>(R.id.tvNext)?.setBackgroundResource(R.drawable.bg_weixin_login)
            }
        }
        // loadingDialog is nullable, so the code checks it before touching isShowing.
        if (loadingDialog == null) { return }
        if (loadingDialog?.isShowing == true) loadingDialog?.dismiss()
    }

    override fun bindSuccess() {
        // Goes to the main route and closes this activity, so the user cannot return to the bind
        // screen.
        ARouter.getInstance().build("/youxuanvip/main").navigation()
        activity?.finish()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        s?:return
        // Any edit, including setText from a scan or from delete, invalidates an earlier lookup.
        isBind = false
        if (s.toString().isNotEmpty()){
            view!!.findViewById<LinearLayout>(R.id.llDelete)?.visibility = View.VISIBLE
        }else{
            view!!.findViewById<LinearLayout>(R.id.llDelete)?.visibility = View.GONE
        }
        // Non-empty text allows a lookup; an empty field turns the button gray and unclickable
        // again.
        if (s.toString().isNotEmpty()){
            view!!.findViewById<TextView>(R.id.tvNext)?.isClickable = true
            view!!.findViewById<TextView>(R.id.tvNext)?.setTextColor(Color.parseColor("#ffffff"))
            view!!.findViewById<TextView>(R.id.tvNext)?.text = "获取邀请信息"
            view!!.findViewById<TextView>(R.id.tvNext)?.setBackgroundResource(R.drawable.bg_weixin_login)
        }else{
            view!!.findViewById<TextView>(R.id.tvNext)?.isClickable = false
            view!!.findViewById<TextView>(R.id.tvNext)?.setTextColor(Color.parseColor("#000000"))
            view!!.findViewById<TextView>(R.id.tvNext)?.text = "请输入正确的邀请码"
            view!!.findViewById<TextView>(R.id.tvNext)?.setBackgroundResource(R.drawable.corner_gray_bg_cf_c20)
        }
        // Hides the owner card because it no longer matches the edited code.
        if (view!!.findViewById<RelativeLayout>(R.id.rlUserInfo)?.visibility == View.VISIBLE){//如果当前用户信息显示，则消失
            view!!.findViewById<RelativeLayout>(R.id.rlUserInfo)?.visibility = View.GONE
        }
    }
}
