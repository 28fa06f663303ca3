/*
 * Drives the account settings screen, whose row clicks, privacy switch, authorisation callbacks
 * and activity results are handed to SettingPresenter. The presenter calls back through the view
 * methods to refresh labels and the avatar. Edit rows open AppRoute.jumpToMineExtend with a key
 * string, and onResume swaps the key for the account row between "weixin" and "updateWeixin".
 * Confirming the exit dialog clears the session fields in CommonDataManager, sends a local
 * broadcast, and routes to the main screen with loginOut set.
 */
package com.ixsato.android.ui.activity

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.ali.auth.third.ui.context.CallbackContext
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.ixsato.android.R
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.SettingContract
import com.ixsato.android.dialog.CommonDialog
import com.ixsato.android.face.DialogClickFace
import com.ixsato.android.presenter.SettingPresenter
import com.ixsato.android.ui.activity.base.BaseTitleBarActivity
import com.ixsato.android.utils.AlibcUtils
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.PhotoUtil
import com.ixsato.android.utils.PushUtils
import com.ixsato.android.utils.RxView
import com.google.gson.Gson
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.obrivia.mvp.framelibrary.utils.DisplayUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_setting.*

@Route(path = "/youxuanvip/setting")
class SettingActivity : BaseTitleBarActivity(), SettingContract.SettingViewI, RxView.Action1,
    UMAuthListener, DialogClickFace, CompoundButton.OnCheckedChangeListener {
    // Assigned in initialize; createPresenter reads it, so if createPresenter ran before
    // initialize the lateinit access would throw UninitializedPropertyAccessException.
    private lateinit var mPresent: SettingPresenter
    private var commonDialog: CommonDialog? = null
    // Built when the activity object is constructed and handed to the presenter in initialize, so
    // the photo flow and onActivityResult share this one instance.
    private var photoUtil: PhotoUtil = PhotoUtil(this)
    // Key sent to jumpToMineExtend by the rlSetWeiXin row; onResume sets it to "updateWeixin" when
    // wx_account is non-empty and back to "weixin" otherwise.
    private var type: String = "weixin"

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresent)
    }

    override fun initialize() {
        setTitle("设置")
        mPresent = SettingPresenter(this, this, photoUtil)
        val s = findViewById<Switch>(R.id.sSwitch)
        // Checked only when privacy equals 1; with no cached user info the comparison is null ==
        // 1, so the switch is unchecked. Had the setEvent listener already been attached, this
        // assignment would call openPrivacy.
        s.isChecked = CommonDataManager.getUserInfo()?.privacy == 1
    }

    override fun getLayoutId(): Int {
        // Sets the bar colour as a side effect of being asked for the layout id.
        setBarViewBGColor(R.color.white, true)
        return R.layout.activity_setting
    }

    override fun setEvent() {
        super.setEvent()
        RxView.setOnClickListeners(
            this,
            findViewById(R.id.rlAvatar), findViewById(R.id.rlUserName),
            findViewById(R.id.rlUpdatePhone),
            findViewById(R.id.rlUpdateApay),
            findViewById(R.id.rlSetWeiXin),
            findViewById(R.id.rlTb), findViewById(R.id.rlWeiXin),
            findViewById(R.id.rlUpdatePass), findViewById(R.id.rlCleanCache),
            findViewById(R.id.tvExit)
        )

        val s = findViewById<Switch>(R.id.sSwitch)
        s.setOnCheckedChangeListener(this)
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Called for every change of checked state, including changes made in code, not only user
        // taps.
        mPresent.openPrivacy(isChecked)
    }

    override fun onClick(view: View) {
        // Each branch looks its view up again and compares it with the clicked view, in order; a
        // view with no matching branch does nothing.
        when (view) {
            findViewById<RelativeLayout>(R.id.rlAvatar) -> mPresent.updateAvatar()
            findViewById<RelativeLayout>(R.id.rlUserName) -> AppRoute.jumpToMineExtend(
                "nickName"
            )
            findViewById<RelativeLayout>(R.id.rlUpdatePhone) -> AppRoute.jumpToMineExtend(
                "phone"
            )
            findViewById<RelativeLayout>(R.id.rlUpdateApay) -> AppRoute.jumpToMineExtend(
                "updateAlipay"
            )
            findViewById<RelativeLayout>(R.id.rlSetWeiXin) -> AppRoute.jumpToMineExtend(
                type
            )
            findViewById<RelativeLayout>(R.id.rlTb) -> mPresent.alibcLogin()
            findViewById<RelativeLayout>(R.id.rlWeiXin) -> mPresent.bindWeixins(
                this,
                this
            )
            findViewById<RelativeLayout>(R.id.rlUpdatePass) -> AppRoute.jumpToMineExtend(
                "password"
            )
            findViewById<RelativeLayout>(R.id.rlCleanCache) -> mPresent.cleanCache()
            findViewById<TextView>(R.id.tvExit) -> {
                commonDialog = CommonDialog(
                    this, "确定退出吗",
                    "取消", "确定", this,
                    DisplayUtils.dp2px(this, 250f)
                )
                // A new dialog replaces the field on each tap, so clickCancel dismisses only the
                // latest one.
                commonDialog?.show()
            }
        }
    }

    override fun clickCancel() {
        commonDialog?.dismiss()
    }

    override fun clickOk() {
        // Session state is cleared before the broadcast and navigation, so receivers and the main
        // screen read the logged-out values.
        PushUtils.deleteAlias(this)
        CommonDataManager.setUserInfo(null)
        CommonDataManager.setUid(0)
        CommonDataManager.setHaveNew(false)
        CommonDataManager.reLogin = true
        CommonDataManager.tencentChatLogin = false
        CommonDataManager.setChatOfflinePushToken("")
        CommonDataManager.setTencentToken("")
        CommonDataManager.alibcCartData = null
        CommonDataManager.addTutor = false

        // Delivered only inside this process through LocalBroadcastManager, to receivers
        // registered for this action.
        val intent = Intent("com.ixsato.android.LoginStatusChange")
        val localMan: LocalBroadcastManager = LocalBroadcastManager.getInstance(this)
        localMan.sendBroadcast(intent)

        ARouter.getInstance().build("/youxuanvip/main")
            .withBoolean("loginOut", true).navigation()

    }

    override fun onResume() {
        super.onResume()

        // When there is no cached user, these labels keep their current text and type is not
        // changed, but refreshShowData still runs.
        val model = CommonDataManager.getUserInfo()
        if (model != null) {
            if (!TextUtils.isEmpty(model.wx_account)) {
                findViewById<TextView>(R.id.tvWeixin)?.text = "微信号"
                findViewById<TextView>(R.id.tvSetWeixin)?.text = model.wx_account
                type = "updateWeixin"
            } else {
                findViewById<TextView>(R.id.tvWeixin)?.text = "设置微信号"
                findViewById<TextView>(R.id.tvSetWeixin)?.text = "去设置"
                type = "weixin"
            }
            if (!TextUtils.isEmpty(model.mobile)) {
                findViewById<TextView>(R.id.tvMobile)?.text = model.mobile
            } else {
                findViewById<TextView>(R.id.tvMobile)?.text = "去修改"
            }
            if (!TextUtils.isEmpty(model.alipay_account)) {
                findViewById<TextView>(R.id.tvAlipay)?.text = model.alipay_account
            } else {
                findViewById<TextView>(R.id.tvAlipay)?.text = "去修改"
            }
        }
        refreshShowData()
    }

    private fun refreshShowData() {
        // A null nickname sets the text to null, which the TextView shows as empty.
        tvUserName.text =
            CommonDataManager.getUserInfo()?.nickname
        ImageViewBind.setImage(
            this,
            ivAvatar,
            CommonDataManager.getUserInfo()?.headimg ?: "",
            null,
            "circleCrop"
        )

        // Only null counts as unauthorised; an empty union_id still shows the authorised label.
        if (CommonDataManager.getUserInfo()?.union_id != null) {
            findViewById<TextView>(R.id.tvWx)?.text = "已授权"
        } else {
            findViewById<TextView>(R.id.tvWx)?.text = "去授权"
        }

        // The nickname comes from the AlibcLogin session; a null session or nick shows an empty
        // string instead of the prompt.
        if (AlibcUtils.isLogin()) {
            val session = AlibcLogin.getInstance()?.session
            findViewById<TextView>(R.id.tvTBNickName)?.text = session?.nick ?: ""
        } else {
            findViewById<TextView>(R.id.tvTBNickName)?.text = "去授权"
        }
    }

    // The size argument is ignored; only a success message is shown.
    override fun fileSize(size: String) {
        showError("清除成功")
    }

    override fun onStart(platform: SHARE_MEDIA?) {
    }

    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>?) {
        // Gson serialises the whole result map, and a null map becomes the JSON text "null",
        // before it goes to bindWeixin.
        val json = Gson().toJson(p2)
        mPresent.bindWeixin(json)
    }

    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
        showError("取消授权")
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
        showError(p2!!.message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes 1 and 2 belong to the presenter's photo flow. Code 1 calls takePhotoes whatever
        // the resultCode, code 2 is skipped when data is null, and every other code goes to
        // CallbackContext.
        when (requestCode) {
            1 -> {
                mPresent.takePhotoes()
            }
            2 -> if (data != null) {
                mPresent.cellPhotos(data)
            }
            else -> {
                CallbackContext.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun updateHeader(imageUrl: String) {
        ImageViewBind.setImage(this, ivAvatar, imageUrl, null, "circleCrop")
        showError("上传成功！")
    }

    // A null nickname means no account is linked, so the row falls back to the authorise prompt.
    override fun updataTb(nickName: String?) {
        if (nickName == null) {
            findViewById<TextView>(R.id.tvTBNickName)?.text = "去授权"
        } else {
            findViewById<TextView>(R.id.tvTBNickName)?.text = nickName
        }
    }

    // Mirrors the union_id check in refreshShowData, but takes the presenter's bind result
    // directly.
    override fun updataWx(isBind: Boolean) {
        if (isBind) {
            findViewById<TextView>(R.id.tvWx)?.text = "已授权"
        } else {
            findViewById<TextView>(R.id.tvWx)?.text = "去授权"
        }
    }
}
