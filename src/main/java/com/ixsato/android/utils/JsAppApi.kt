/*
 * JsAppApi lets a web page's JavaScript drive the native app: each @JavascriptInterface method
 * turns a page call into ARouter or AppRoute navigation, a local broadcast, an EventBus post, a
 * network refresh, or a call on the activity at the top of YPApplication.instance.stack. Several
 * methods pop that top activity, use it as a context or dialog host, and push it back, so the
 * stack order stays as it was. Data from the page arrives as JSON strings. Missing keys read with
 * getString, getInt or getJSONObject throw, while optString and optInt fall back to empty or zero.
 * All JS-facing methods are open, so subclasses can replace individual handlers.
 */
package com.ixsato.android.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import android.webkit.JavascriptInterface
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.app.YPApplication
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.ErcPayResultBean
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.JsGoOtherAppBean
import com.ixsato.android.bean.RedPacketRainBean
import com.ixsato.android.bean.ScavengerBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.http.HttpConfig
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.presenter.GoAlibcPresenter
import com.ixsato.android.ui.activity.WebActivity
import com.google.gson.Gson
import com.obrivia.mvp.framelibrary.http.observer.EmptyObserver
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

open class JsAppApi {

    @JavascriptInterface
    open fun goPage(url: String, title: String) {
        // "index" sends a local MAIN_INDEX broadcast and routes to the main screen. "search" opens
        // search with an empty keyword. Any other value is treated as a URL and opened with the
        // given title.
        when (url) {
            "index" -> {
                Intent("com.ixsato.android.MAIN_INDEX").let {
                    // LocalBroadcastManager delivers this intent only to receivers registered
                    // inside this app process.
                    LocalBroadcastManager.getInstance(YPApplication.instance).sendBroadcast(it)
                    ARouter.getInstance().build("/youxuanvip/main").navigation()
                }
            }
            "search" -> {
                AppRoute.jumpToSearch("")
            }

            else -> {
                AppRoute.jumpToUrl(url, title)
            }
        }
    }

    @JavascriptInterface
    open fun goUrl(url: String, title: String) {
        // This is the same jump as goPage's fallback, but it passes false as the third argument,
        // while goPageYp passes true for both extra flags.
        AppRoute.jumpToUrl(url, title, false)
    }

    @JavascriptInterface
    open fun goPageYp(url: String, title: String) {
        AppRoute.jumpToUrl(url, title, true, true)
    }

    fun taobaoUrlJump(activity: Activity, url: String, title: String) {
        AlibcUtils.openByUrl(activity, url)
    }

    @JavascriptInterface
    open fun back() {
        // This closes whichever activity sits on top of the app stack, which is normally the
        // page's own screen.
        YPApplication.instance.stack.pop()?.finish()
    }

    @JavascriptInterface
    open fun goGoodsSearch(keyString: String) {
        ARouter.getInstance().build("/youxuanvip/search")
                .withString("keyword", keyString)
                .navigation()
    }

    @JavascriptInterface
    open fun goGoods(iid: String, gType: Int) {
        // Only the id and the goods type are filled in before AppRoute.goodsJump routes the item.
        val data = GoodsInfoBean()
        data.num_iid = iid
        data.goods_type = gType
        AppRoute.goodsJump(data)
    }

    @JavascriptInterface
    open fun webShare(jsonData: String) {
        Log.e("shareData-------", "" + jsonData)
        // getString and getInt throw JSONException on a missing key, so the page must send picurl,
        // title, content, url and alert.
        val jsonObject = JSONObject(jsonData)
        val shareBeans = ShareBean()
        shareBeans.pic = jsonObject.getString("picurl")
        shareBeans.title = jsonObject.getString("title")
        shareBeans.desc = jsonObject.getString("content")
        shareBeans.link = jsonObject.getString("url")
        // The share data is cached globally in CommonDataManager, so a later share dialog can read
        // it even when alert is 0.
        CommonDataManager.shareBean = shareBeans
        val alert = jsonObject.getInt("alert")
        // When alert is 0, the share data is only stored. Any other value shows a share UI at
        // once.
        if (alert != 0) {

            // With activities on the stack, the top one is popped, cast to WebActivity, shown the
            // dialog, and pushed back so the stack is unchanged. With an empty stack, the bean is
            // posted on EventBus instead.
            if (YPApplication.instance.stack.size>0){
                YPApplication.instance.stack.pop()?.run {
                    (this as WebActivity).showShareDialog()
                    YPApplication.instance.stack.push(this)
                }
            }else{
                EventBus.getDefault().post(shareBeans)
            }
        }
    }

    @JavascriptInterface
    open fun uploadPic() {
        YPApplication.instance.stack.run {
            // get(size - 1) reads the top activity without removing it, and the cast requires that
            // top to be a WebActivity.
            val ac = get(size - 1)
            (ac as WebActivity).uploadImg()
        }
    }

    @JavascriptInterface
    open fun showQQ(qqNumber: String) {
        // The QQ number is placed in the uin parameter of a QQ chat deep link.
        val url = "mqqwpa://im/chat?chat_type=wpa&uin=$qqNumber&version=1"
        val qqIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an Activity.
        qqIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        YPApplication.instance.startActivity(qqIntent)
    }

    @JavascriptInterface
    open fun updateUser() {
        // On success the cached CommonDataManager.userInfo is replaced. Error handling is left to
        // EmptyObserver.
        HttpConfig.apiFace.getGetUserInfo().compose(SimpleDataTransformer(null)).subscribe(
                object : EmptyObserver<UserInfoBean>() {
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        CommonDataManager.userInfo = data
                    }
                }
        )
    }

    @JavascriptInterface
    open fun setVideoPath(path: String) {
        ARouter.getInstance().build("/youxianvip/videoActivity")
                .withString("pathUrl", path).navigation()
    }

    @JavascriptInterface
    open fun inviteFriend() {
        ARouter.getInstance().build("/youxuanvip/mineExtend")
                .withString("type", "inviteFriend").navigation()
    }

    @JavascriptInterface
    open fun shake() {

    }

    @JavascriptInterface
    open fun openAlipay(code: String) {
        // The Alipay package is checked first. If it is missing, the user only sees a toast asking
        // them to install it.
        if (AppUtils.checkHasInstalledApp(YPApplication.instance, "com.eg.android.AlipayGphone")) {
            try {
                val uri = Uri.parse("alipayqr://platformapi/startapp")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                YPApplication.instance.startActivity(intent)
                // The code is copied after the launch, and the success toast appears only when the
                // copy callback reports true.
                Util.copyString(YPApplication.instance, code) {
                    if (it) {
                        Toast.makeText(YPApplication.instance, "复制成功", Toast.LENGTH_LONG).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            Toast.makeText(YPApplication.instance, "请先安装支付宝", Toast.LENGTH_LONG).show()
        }
    }

    @JavascriptInterface
    open fun sharePic(type: String, pic_id: Int) {
        // This asks the server for an invite picture by id and type, then passes the returned
        // string to the top WebActivity's share dialog.
        HttpConfig.apiFace.invitepic(pic_id, type).compose(SimpleDataTransformer(null))
                .subscribe(object : SimpleObserver<String>(null, null) {
                    override fun onNext(data: String) {
                        super.onNext(data)

                        // The labeled run lets the inner lambda return@exit right after the
                        // activity is pushed back. When the stack is empty, nothing is shown.
                        run exit@{
                            YPApplication.instance.stack.run {
                                if (size>0){
                                    pop()?.run {
                                        (this as WebActivity).showShareDialog(data)
                                        YPApplication.instance.stack.push(this)
                                        return@exit
                                    }
                                }
                            }

                        }


                    }
                })
    }

    @JavascriptInterface
    open fun setAccessToken(token: String) {
        // The token travels to local receivers in an alibcAccessToken broadcast, and then the top
        // activity, usually the authorization page, is finished.
        Intent("com.chuze.yxvip.alibcAccessToken").let {
            it.putExtra("token", token)
            LocalBroadcastManager.getInstance(YPApplication.instance).sendBroadcast(it)
        }
        YPApplication.instance.stack.pop()?.finish()

    }

    @JavascriptInterface
    open fun alibcCartData(data: String?) {
        Intent("com.ixsato.ypkb.alibcCart").let {
            // data may be null, and the extra is still attached, so receivers must handle a null
            // cartData.
            it.putExtra("cartData", data)
            Log.e("alibcCart", "$data")
            LocalBroadcastManager.getInstance(YPApplication.instance).sendBroadcast(it)

        }
    }

    @JavascriptInterface
    open fun relationId() {
        // The activity is pushed back right away, so it only hosts the Alibc login presenter. Both
        // callback values are ignored.
        YPApplication.instance.stack.pop()?.run {
            YPApplication.instance.stack.push(this)
            GoAlibcPresenter(this, false).loginAlibc { _: Boolean, _: String? ->
            }
        }
    }

    @JavascriptInterface
    open fun openWeChat() {
        AppUtils.jumpApp(YPApplication.instance, "com.tencent.mm", "微信")
    }

    @JavascriptInterface
    open fun integralLog() {
        AppRoute.jumpToMineExtend("integralLog")
    }

    @JavascriptInterface
    open fun downPic(url: String) {

        YPApplication.instance.stack.pop().let {
            // The top activity is borrowed as the SaveBitmapToFile host for a one-URL download and
            // then restored to the stack.
            SaveBitmapToFile(it).downBitmap(arrayListOf(url))
            YPApplication.instance.stack.push(it)
        }
    }

    @JavascriptInterface
    open fun moneyLog() {
        AppRoute.jumpToMineExtend("capital")

    }

    @JavascriptInterface
    open fun signDouble(data: String?) {
        // The raw, possibly null, string goes out on EventBus. csjVide also posts a plain String,
        // so String subscribers must tell the two apart by value.
        EventBus.getDefault().post(data)
    }

    @JavascriptInterface
    open fun csjVide() {
        EventBus.getDefault().post("csjVide")
    }

    @JavascriptInterface
    open fun showAdAlert(data: String) {
        // Scalar fields default to an empty string through optString, but getJSONObject throws if
        // share_data is absent.
        val jsonObject = JSONObject(data)
        val bean = ScavengerBean()
        bean.title = jsonObject.optString("title")
        bean.is_winning = jsonObject.optString("is_winning")
        bean.num_name = jsonObject.optString("num_name")
        bean.num = jsonObject.optString("num")
        bean.turn_num = jsonObject.optString("turn_num")
        val shareData = jsonObject.getJSONObject("share_data")
        bean.share_data.content = shareData.optString("content")
        bean.share_data.pic = shareData.optString("picurl")
        bean.share_data.title = shareData.optString("title")
        bean.share_data.link = shareData.optString("url")
        EventBus.getDefault().post(bean)
    }

    @JavascriptInterface
    open fun showRedAlert(data: String) {
        val jsonObject = JSONObject(data)
        val bean = RedPacketRainBean()
        bean.title = jsonObject.optString("title")
        bean.num_name = jsonObject.optString("num_name")
        bean.num = jsonObject.optString("num")
        // optInt yields 0 when log_id is missing or not numeric.
        bean.log_id = jsonObject.optInt("log_id")
        EventBus.getDefault().post(bean)
    }

    @JavascriptInterface
    open fun setCopy(data: String) {
        Util.copyString(YPApplication.instance, data) {
            if (it) {
                Toast.makeText(YPApplication.instance, "复制成功", Toast.LENGTH_LONG).show()
            }
        }
    }

    @JavascriptInterface
    open fun goxcx(data: String) {
        // The top activity serves as the context for launching the WeChat mini program and is
        // pushed back afterwards.
        YPApplication.instance.stack.pop().run {
            AppUtils.jumpWXMiniProgram(this, data)
            YPApplication.instance.stack.push(this)
        }

    }

    @JavascriptInterface
    open fun gopunchcardresult(data: String) {
        // The raw string is wrapped in ErcPayResultBean, so subscribers can recognise the result
        // by its type.
        EventBus.getDefault().post(ErcPayResultBean(data))
    }

    @JavascriptInterface
    open fun early() {
        // An AdItemBean carrying only the type "early" is routed through the ad jump logic.
        AdItemBean().let {
            it.type = "early"
            AppRoute.adJump(it)
        }

    }

    @JavascriptInterface
    open fun goOtherApp(jsonData: String) {
        val gson = Gson()
        // Gson maps JSON keys to fields by name and throws JsonSyntaxException on malformed input.
        val jsGoOtherAppBean = gson.fromJson(jsonData, JsGoOtherAppBean::class.java)
        EventBus.getDefault().post(jsGoOtherAppBean)
    }

    @JavascriptInterface
    open fun brand(data: Int) {
        ARouter.getInstance().build("/youxuanvip/ui/BrandDetailActivity")
                .withInt("bid", data)
                .navigation()
    }

    @JavascriptInterface
    open fun brandList() {
        ARouter.getInstance()
                .build("/youxuanvip/ui/BrandListActivity")
                .navigation()
    }

    @JavascriptInterface
    open fun appurlMenu(url: String, title: String, jsonData: String) {
        val gson = Gson()
        val appUrlMenuBean = gson.fromJson(jsonData, AdItemBean::class.java)
        // The menu JSON becomes an AdItemBean passed by name as adBean, and jumpToUrl's other
        // parameters keep their defaults.
        AppRoute.jumpToUrl(url, title, adBean = appUrlMenuBean)
    }
}
