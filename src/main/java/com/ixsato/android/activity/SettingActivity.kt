/*
 * Drives the account settings screen: it fills its views from the cached ServerApi.userInfo and
 * the AlibcLogin session, then sends each tap through a single onClick handler. Photo capture,
 * photo picking and nickname editing report back through onActivityResult under request codes 1, 2
 * and 3, and every other code goes to the Baichuan CallbackContext. WeChat binding runs from the
 * UMeng auth callbacks into ServerApi.bindingWx, and unbinding runs from the confirm dialog's
 * clickCancel into ServerApi.unBindingWx. Each successful server call writes its result back into
 * the shared ServerApi.userInfo and then refreshes the avatar, name and binding texts shown here.
 */
package com.ixsato.android.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.ali.auth.third.ui.context.CallbackContext
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback
import com.ixsato.android.R
import com.ixsato.android.dialog.AlibcLoginDialog
import com.ixsato.android.dialog.CommonDialog
import com.ixsato.android.dialog.PhotoDialog
import com.ixsato.android.face.DialogClickFace
import com.ixsato.android.face.PhotoFace
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.model.UserInfoModel
import com.ixsato.android.lib.AppRoute
import com.ixsato.android.utils.FileSizeUtil
import com.ixsato.android.utils.ImageViewBindings
import com.ixsato.android.utils.PhotoUtil
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.SaveBitmapToFile
import com.google.gson.Gson
import com.umeng.message.PushAgent
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

@Route(path = "/meiquan/setting")
@SuppressLint("SetTextI18n")
class SettingActivity : BaseActivity(), RxView.Action1, PhotoFace, UMAuthListener,
    DialogClickFace {

    private val urlPrefix = "https://app.shop.example/"
    /**
     * Built at construction with this activity. onActivityResult reads the captured or picked
     * image from this same instance, so it must be the one that started the request.
     */
    private val photoUtil = PhotoUtil(this)
    private var isRun = true
    /**
     * Assigned in initView, which therefore has to run before the Taobao row can be tapped,
     * because onClick shows this dialog.
     */
    private lateinit var alibcDialog: AlibcLoginDialog
    /**
     * Created anew each time the user asks to unbind WeChat, so it is only set once that branch
     * has run.
     */
    private lateinit var commDialog: CommonDialog

    override fun setContentView() {
        // ARouter injection runs before the layout is inflated, so route extras are in place
        // before initView reads any state.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_setting)
    }

    override fun initView() {
        alibcDialog = AlibcLoginDialog(this)
        if (!isRun) return

        // The avatar loads only when the view exists, a user is cached and a head image URL is
        // present; otherwise the layout's default image stays.
        if (findViewById<ImageView>(R.id.sdv_userHeader) != null && ServerApi.userInfo != null && ServerApi.userInfo?.headimgurl != null) {
            ImageViewBindings.setImage(
                findViewById(R.id.sdv_userHeader),
                ServerApi.userInfo?.headimgurl,
                null,
                ImageViewBindings.CIRCLE_CROP
            )
        }

        findViewById<TextView>(R.id.userName)?.text =
            ServerApi.userInfo?.nickname + ""


        findViewById<TextView>(R.id.version)?.text = ServerApi.getVer()

        // The Taobao nickname is shown only for an active Baichuan session; otherwise the view
        // keeps its visibility from the layout.
        if (AlibcLogin.getInstance().isLogin) {
            val session = AlibcLogin.getInstance().session
            findViewById<TextView>(R.id.nickName)?.text = session.nick
            findViewById<TextView>(R.id.nickName)?.visibility = View.VISIBLE
        }


        // Re-reads the login state whenever the Taobao dialog closes, showing the session nick or
        // hiding the view when no session remains.
        alibcDialog.setOnDismissListener {
            if (AlibcLogin.getInstance().isLogin) {
                val session = AlibcLogin.getInstance().session
                findViewById<TextView>(R.id.nickName)?.text = session.nick
                findViewById<TextView>(R.id.nickName)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.nickName)?.visibility = View.GONE
            }
        }

        // The cache size reported by FileSizeUtil for SaveBitmapToFile.path is shown with an M
        // suffix; the same path is deleted by the clear-cache row.
        var catchSize = FileSizeUtil.getFileOrFilesSize(SaveBitmapToFile.path, 3)
        findViewById<TextView>(R.id.cacheSize)?.text = "$catchSize M"

        // union_id decides the binding texts: non-null shows the bound WeChat name and an unbind
        // action, null shows the bind prompt. With no cached user, both texts keep the layout's
        // values.
        if (ServerApi.userInfo != null) {
            if (ServerApi.userInfo?.union_id != null) {
                findViewById<TextView>(R.id.tvWxTitle1).text = "已绑定${ServerApi.userInfo?.wx_name}微信号"
                findViewById<TextView>(R.id.tvWxChange).text = "解绑微信"
            } else {
                findViewById<TextView>(R.id.tvWxTitle1).text = "绑定微信账号、同步头像昵称"
                findViewById<TextView>(R.id.tvWxChange).text = "绑定微信"
            }
        }


    }

    override fun setEvent() {
        // Every clickable view is registered with this activity as the Action1 listener. onClick
        // tells them apart by comparing against fresh findViewById lookups, so a view added here
        // needs a matching branch there.
        RxView.setOnClickListeners(
            this,
            findViewById(R.id.tvLogOut),
            findViewById(R.id.rlEditPhone),
            findViewById(R.id.rlAddress),
            findViewById(R.id.llEditAlipay),
            findViewById(R.id.rlEditPwd),
            findViewById(R.id.llEditHeadImg),
            findViewById(R.id.rlEditName),
            findViewById(R.id.llTaoboa),
            findViewById(R.id.back),
            findViewById<RelativeLayout>(R.id.rlClearCache),
            findViewById(R.id.tvWxChange)
        )
    }

    override fun onClick(view: View) {
        if (view == findViewById<LinearLayout>(R.id.back)) {
            finish()
        } else if (view == findViewById<RelativeLayout>(R.id.rlClearCache)) {
            // The size label and toast update only when deletion reports success; a failed delete
            // shows nothing.
            val result = FileSizeUtil.deleteFile(File(SaveBitmapToFile.path))
            if (result) {
                var catchSize = FileSizeUtil.getFileOrFilesSize(SaveBitmapToFile.path, 3)
                findViewById<TextView>(R.id.cacheSize).text = "$catchSize M"
                Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show()
            }

        } else if (view == findViewById<TextView>(R.id.tvLogOut)) {
            ServerApi.haveNew = false
            // The push alias is removed using ServerApi.uid before uid is reset to 0 below.
            // Reversing these steps would unbind the alias "0" instead of the real user.
            PushAgent.getInstance(this)
                .deleteAlias(ServerApi.uid.toString(), "ypkb") { _, msg ->
                    Log.e("推送uid解除绑定", msg + "")

                }
            ServerApi.userInfo = null
            ServerApi.uid = 0
            // The main screen gets loginOut=true so it can react to the cleared session.
            ARouter.getInstance()
                .build("/meiquan/main")
                .withBoolean("loginOut", true)
                .navigation()
        } else if (view == findViewById<RelativeLayout>(R.id.rlEditPhone)) {
            // Each account page opens through AppRoute.mineUrlJump with the prefixed path and a
            // page title.
            AppRoute.mineUrlJump(urlPrefix + "User/replaceMobile", "身份验证")
        } else if (view == findViewById<RelativeLayout>(R.id.rlAddress)) {
            AppRoute.mineUrlJump(urlPrefix + "User/address", "收货地址")
        } else if (view == findViewById<LinearLayout>(R.id.llEditAlipay)) {
            AppRoute.mineUrlJump(urlPrefix + "User/alipay", "修改支付宝")
        } else if (view == findViewById<RelativeLayout>(R.id.rlEditPwd)) {
            AppRoute.mineUrlJump(urlPrefix + "User/setPwd", "修改密码")
        } else if (view == findViewById<LinearLayout>(R.id.llEditHeadImg)) {
            // The dialog receives this activity as its PhotoFace, so its choices call back into
            // takePhoto or cellPhoto.
            PhotoDialog(this, this).show()
        } else if (view == findViewById<RelativeLayout>(R.id.rlEditName)) {
            ARouter.getInstance()
                .build("/meiquan/editNickName")
                .navigation(this, 3)
        } else if (view == findViewById<LinearLayout>(R.id.llTaoboa)) {
            if (AlibcLogin.getInstance().isLogin) {
                alibcDialog.show()
            } else {
                // With no session, the login is started directly. Because no dialog dismissal
                // follows, onSuccess updates the nickname view itself.
                AlibcLogin.getInstance().showLogin(object : AlibcLoginCallback {
                    override fun onFailure(code: Int, msg: String?) {
                        Toast.makeText(this@SettingActivity, "登录失败:$msg", Toast.LENGTH_SHORT)
                            .show()
                    }

                    override fun onSuccess(code: Int) {
                        Toast.makeText(this@SettingActivity, "登录成功", Toast.LENGTH_SHORT)
                            .show()
                        val session = AlibcLogin.getInstance().session
                        findViewById<TextView>(R.id.nickName).text = session.nick
                        findViewById<TextView>(R.id.nickName).visibility = View.VISIBLE
                    }

                })
            }
        } else if (view == findViewById<TextView>(R.id.tvWxChange)) {
            // A null union_id means no WeChat account is bound, so auth starts with this activity
            // as the UMAuthListener and the result arrives in onComplete. Otherwise a confirm
            // dialog is shown with this activity as its DialogClickFace.
            if (ServerApi.userInfo?.union_id == null) {
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, this)
            } else {
                commDialog = CommonDialog(this, getString(R.string.weixinDesc), getString(R.string.weixinCancel), getString(R.string.weixinOk), this, 0)
                commDialog.show()
            }
        }
    }

    override fun takePhoto() {
        // Request code 1 pairs with the first branch in onActivityResult.
        photoUtil.takePhoto(1)
    }

    override fun cellPhoto() {
        // Request code 2 pairs with the second branch in onActivityResult.
        photoUtil.callPhoto(2)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                // The captured bitmap is read back from photoUtil and uploaded only when it is
                // non-null.
                photoUtil.takePhoto?.let { uploadHeadImg(it) }
            }
            2 -> {
                if (data != null && photoUtil.getCallPhoto(data) != null) {
                    uploadHeadImg(photoUtil.getCallPhoto(data)!!)
                }
            }
            3 -> {
                if (data != null)
                    // The new nickname is read from ServerApi.userInfo, not from the returned
                    // intent; the intent is only checked for null.
                    findViewById<TextView>(R.id.userName).text = ServerApi.userInfo?.nickname
            }
            else -> {
                /** 百川SDK回调监听  */
                CallbackContext.onActivityResult(requestCode, resultCode, data)
            }
        }

    }

    private fun uploadHeadImg(bitmap: Bitmap) {
        // The bitmap is first written to a file. If that returns null, a "please retry" toast is
        // shown and no request is sent.
        val file = SaveBitmapToFile(this).saveBitmaps(bitmap) ?: run {
            Toast.makeText(this, "头像上传失败，请重试", Toast.LENGTH_SHORT).show()
            return
        }
        val requestFile = RequestBody.create(
            MediaType.parse("image/jpeg"), file
        )
        // The server receives the image as the multipart form field "image", using the saved
        // file's name and a JPEG media type.
        val body = MultipartBody.Part.createFormData("image", file.name, requestFile)
        ServerApi.get().uploadImg(body, object : CustomObserver<String>(this) {
            override fun onNext(data: String) {
                super.onNext(data)
                // The returned URL is stored in the cached user only when one exists, but the
                // avatar view is updated either way.
                ServerApi.userInfo?.let {
                    it.headimgurl = data
                    ServerApi.userInfo = it
                }
                ImageViewBindings.setImage(
                    findViewById(R.id.sdv_userHeader),
                    data,
                    null,
                    ImageViewBindings.CIRCLE_CROP
                )
                Toast.makeText(this@SettingActivity, "头像上传成功", Toast.LENGTH_SHORT).show()
            }

        })
    }


    override fun onComplete(platform: SHARE_MEDIA?, action: Int, map: MutableMap<String, String>?) {
        // The UMeng auth map is serialized to JSON and sent as-is. The returned UserInfoModel
        // replaces the cached user, and its wx_name becomes the displayed user name.
        ServerApi.get().bindingWx(Gson().toJson(map), object : CustomObserver<UserInfoModel>(this) {
            override fun onNext(data: UserInfoModel) {
                super.onNext(data)
                ServerApi.userInfo = data
                findViewById<TextView>(R.id.tvWxTitle1).text = "已绑定${data.wx_name}微信号"
                findViewById<TextView>(R.id.tvWxChange).text = "解绑微信"
                ImageViewBindings.setImage(
                    findViewById(R.id.sdv_userHeader),
                    data.headimgurl,
                    null,
                    ImageViewBindings.CIRCLE_CROP
                )
                findViewById<TextView>(R.id.userName).text = data.wx_name
            }
        })
    }

    override fun onStart(platform: SHARE_MEDIA?) {

    }

    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
        // Shows a short toast telling the user the authorization was cancelled.
        Toast.makeText(this,"取消授权",Toast.LENGTH_SHORT).show()
    }

    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
        Toast.makeText(this,t!!.message,Toast.LENGTH_SHORT).show()
    }

    override fun initData() {
    }

    override fun clickCancel() {
        // Triggered from the unbind confirm dialog. The server's returned user replaces the cache,
        // and the screen goes back to the bind prompt, showing the account's own nickname and
        // avatar.
        ServerApi.get().unBindingWx(object : CustomObserver<UserInfoModel>(this) {
            override fun onNext(data: UserInfoModel) {
                super.onNext(data)
                ServerApi.userInfo = data
                findViewById<TextView>(R.id.tvWxTitle1).text = "绑定微信账号、同步头像昵称"
                findViewById<TextView>(R.id.tvWxChange).text = "绑定微信"
                ImageViewBindings.setImage(
                    findViewById(R.id.sdv_userHeader),
                    data.headimgurl,
                    null,
                    ImageViewBindings.CIRCLE_CROP
                )
                findViewById<TextView>(R.id.userName).text = data.nickname
            }
        })
    }

    /**
     * No action is taken here; only clickCancel calls the server.
     */
    override fun clickOk() {
    }
}
