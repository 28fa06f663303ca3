/*
 * Takes a goods item through to its external purchase page by clearing a chain of gates in order:
 * app account login, Alibc login, an OAuth authorization, and a relation lookup, then fetching a
 * jump URL and opening it through AlibcUtils. requestData is the entry point. getTaobaoToken
 * registers a local-broadcast receiver and starts authorization, either in a hidden WebView or on
 * a routed page. When the token broadcast arrives, getPublisher stores the user info and then
 * either fetches the jump URL or tells the view that authorization succeeded. The canRequest flag
 * drops token broadcasts while a getPublisher request is in flight, and both receivers are
 * unregistered when the owning activity is destroyed.
 */
package com.ixsato.android.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.baichuan.trade.biz.login.AlibcLogin
import com.ixsato.android.app.YPApplication
import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.bean.UrlBean
import com.ixsato.android.bean.UserInfoBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.GoAlibcContract
import com.ixsato.android.dialog.AuthorizeDialog
import com.ixsato.android.dialog.JumpTbDialog
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.GoodsDetailModel
import com.ixsato.android.utils.AlibcUtils
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.JsAppApi
import com.ixsato.android.utils.Util
import com.ixsato.android.utils.initJSApi
import com.ixsato.android.utils.injectJSObj
import com.obrivia.mvp.framelibrary.http.exception.BaseException
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter

/**
 * isBuyGoods decides whether a finished authorization goes on to fetch and open a jump URL, or
 * only calls getAuthorizeSuccess on mView.
 */
class GoAlibcPresenter constructor(
        private val context: Activity,
        private var isBuyGoods: Boolean = true,
        private var mView: GoAlibcContract.GoAlibcViewI? = null
) : BasePresenter<GoAlibcContract.GoAlibcViewI>() {

    private var authDialog: AuthorizeDialog? = null
    private var jumpDialog: JumpTbDialog? = null
    private var webView: WebView? = null
    /**
     * The item that getJumpUrl reads its id, goods_type and site from; init and requestData
     * replace it.
     */
    private var goodsInfo: GoodsInfoBean = GoodsInfoBean()
    private var model = GoodsDetailModel()
    /**
     * Cleared when getPublisher starts; set again on its error, on each getTaobaoToken call and by
     * the auth dialog action. While it is false, token broadcasts are ignored.
     */
    private var canRequest = true

    init {
        // Uses identity comparison so that only this presenter's own activity triggers cleanup;
        // the callback also unregisters itself, so the application does not keep holding it
        // afterwards.
        context.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                if (activity === context) {
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver)
                    context.application.unregisterActivityLifecycleCallbacks(this)
                }
            }
        })
    }

    /**
     * Only swaps the stored item; it starts no request.
     */
    fun init(goodsInfoBean: GoodsInfoBean){
        goodsInfo = goodsInfoBean
    }

    /**
     * Bound to the access-token action registered in getTaobaoToken; a missing or empty "token"
     * extra shows the auth dialog instead of calling getPublisher.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent is Intent) {
                if (canRequest) {
                    val accessToken = intent.getStringExtra("token")
                    if (TextUtils.isEmpty(accessToken)) {
                        showAuthDialog( "非法或过期的SessionKey参数，请重新授权")
                        canRequest = true
                    } else {
                        getPublisher(accessToken)
                    }

                }
            }
        }
    }

    private fun getPublisher(topAccessToken: String){
        canRequest = false
        // Falls back to an empty openId when there is no Alibc session.
        model.getPublisher("relation", topAccessToken,AlibcLogin.getInstance()?.session?.openId ?: "")
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UserInfoBean>(this, compositeDisposable) {
                    override fun onNext(data: UserInfoBean) {
                        super.onNext(data)
                        // The stored user info is what requestData checks for relation_id on later
                        // calls, so the authorization chain is skipped from then on.
                        CommonDataManager.setUserInfo(data)
                        if (isBuyGoods) {
                            getJumpUrl()
                        } else {
                            mView?.getAuthorizeSuccess()
                        }
                    }
                    // Only a BaseException with code ALIBC_AUTH_ERROR shows the auth dialog; any
                    // other error just reopens canRequest and dismisses the jump dialog.
                    override fun onError(e: Throwable) {
                        canRequest = true
                        if (jumpDialog?.isShowing == true) {
                            jumpDialog?.dismiss()
                        }
                        if (e is BaseException) {
                            if (e.code == BaseException.ALIBC_AUTH_ERROR) {
                                showAuthDialog(e.displayMessage ?: "")
                            }
                        }

                    }
                })
    }

    /**
     * If already logged in, this starts authorization and reports success at once. Otherwise it
     * reports only after the login result; on failure the login code is passed as msg.
     */
    fun loginAlibc(callback: (success: Boolean, msg: String?) -> Unit){
        if(AlibcUtils.isLogin()){
            getTaobaoToken()
            callback.invoke(true, null)
        }else{
            AlibcUtils.showLogin { success: Boolean, code: String ->
                if(success){
                    showError("淘宝登录成功")
                    if(isBuyGoods && isRun){
                        // The comparison with false also skips the case where jumpDialog is null.
                        if(jumpDialog?.isShowing == false){
                            jumpDialog?.show()
                        }
                    }
                    getTaobaoToken()
                    callback.invoke(true, null)
                }else{
                    showError("登录授权失败，请重试")
                    callback.invoke(false, code)
                }
            }
        }
    }

    /**
     * The gates are checked in order: presenter running, then app uid, then relation_id, then jump
     * or success. Both isBuyGoods and buy must be true for a jump URL to be fetched.
     */
    fun requestData(goodsInfoBean: GoodsInfoBean, jumpDialog: JumpTbDialog? = null, buy: Boolean = isBuyGoods) {
        Util.cleanClipboard(context){

        }
        if (!isRun) {
            return
        }
        // Only the first non-null dialog is kept. A later call can show the dialog passed in, but
        // getJumpUrl and the error paths still use the stored one.
        if (this.jumpDialog == null) {
            this.jumpDialog = jumpDialog
        }
        goodsInfo = goodsInfoBean
        if (jumpDialog != null && !jumpDialog.isShowing && isBuyGoods && buy) {
            jumpDialog.show()
            jumpDialog.update(goodsInfoBean)
        }
        // A uid of 0 routes to the login page and waits for the LOGIN_RESULT broadcast.
        // Unregistering first keeps a repeated call from registering loginReceiver twice.
        if (CommonDataManager.uid == 0) {
            //没有登录游选账号
            ARouter.getInstance().build("/youxuanvip/login").navigation()
            val filter = IntentFilter("com.ixsato.android.LOGIN_RESULT")
            LocalBroadcastManager.getInstance(context).unregisterReceiver(loginReceiver)
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(loginReceiver, filter)
            return
        }
        val userInfo = CommonDataManager.userInfo
        // With no relation_id, this returns without jumping; the jump then comes later through the
        // chain receiver, getPublisher, getJumpUrl.
        if (TextUtils.isEmpty(userInfo?.relation_id)) {

            if(!AlibcUtils.isLogin()){
                AlibcUtils.showLogin { success: Boolean, _: String ->
                    if(success){
                        showError("淘宝登录成功")
                        getTaobaoToken()
                    }else{
                        showError("登录授权失败， 请卸载手机淘宝从新安装，即可解决！")
                    }
                }
            }else{
                getTaobaoToken()
            }
            return
        } else {
            if (isBuyGoods && buy) {
                getJumpUrl()
            } else {
                mView?.getAuthorizeSuccess()
            }
        }
    }


    /**
     * A URL is opened only for sites of type TB_GOODS or TM_GOODS; for any other site the response
     * is received but nothing is opened.
     */
    private fun getJumpUrl() {
        if (jumpDialog?.isShowing == false && isRun) {
            jumpDialog?.show()
        }
        model.getJumpUrl(goodsInfo.id, goodsInfo.goods_type)
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<UrlBean>(this, compositeDisposable) {
                    override fun onNext(data: UrlBean) {
                        super.onNext(data)
                        val site = goodsInfo.site
                        if (site == GoodsSite.TB_GOODS.type || site == GoodsSite.TM_GOODS.type) {
                            // A null url is passed on as an empty string.
                            jumpToTaobao(data.url ?: "")
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (jumpDialog?.isShowing == true && isBuyGoods) {
                            jumpDialog?.dismiss()
                        }
                    }
                })
    }

    private fun jumpToTaobao(data: String) {
        AlibcUtils.openByUrl(context, data)
    }

    /**
     * Unregistering before registering keeps repeated calls from stacking duplicate receivers, and
     * canRequest is reset so the next token broadcast is handled.
     */
    private fun getTaobaoToken() {
        val filter = IntentFilter("com.chuze.yxvip.alibcAccessToken")
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(receiver, filter)
        canRequest = true
        val userInfo = CommonDataManager.userInfo
        // Authorize in a hidden WebView, otherwise open the authorize page
        if (userInfo != null && userInfo.relation_show == 0) {
            if (webView == null) {
                webView = WebView(context)
                setWebViewOptions(webView!!)
            }
            webView?.loadUrl("https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_TAOBAO_APP_KEY&redirect_uri=http://app.example/user/publisher&view=wap&state=${CommonDataManager.uid}")
        } else {
            AppRoute.jumpToUrl("https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_TAOBAO_APP_KEY&redirect_uri=http://app.example/user/publisher&view=wap&state=${CommonDataManager.uid}", "授权", false)
        }
    }

    /**
     * JavaScript and DOM storage are enabled because the page-finished script relies on
     * jQuery-style selectors and on submitting a form.
     */
    @SuppressLint("SetTextI18n", "SetJavaScriptEnabled")
    private fun setWebViewOptions(webView: WebView) {
        webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            defaultTextEncodingName = "utf-8"
        }
        webView.setWebViewClient(object :
                WebViewClient() {

            override fun onPageStarted(view: WebView?,
                                       url: String?,
                                       favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Injects an empty JsAppApi subclass each time a page starts loading.
                webView.injectJSObj(object : JsAppApi() {
                })
                Log.e("--------Alibc","onPageStarted")
            }

            @SuppressLint("ObsoleteSdkInt")
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // Above SDK 18, initJSApi runs on the view; on older versions, a non-empty URL is
                // loaded again instead.
                if (Build.VERSION.SDK_INT > 18) {
                    view?.initJSApi()
                } else {
                    if (!TextUtils.isEmpty(url) && view != null) {
                        view.loadUrl(url)
                    }
                }
                // On the authorize page, the injected script submits the login form if one exists.
                // Otherwise it calls AppApi.goPage with the authorize URL and the current uid,
                // opening it as a visible "授权" page.
                if (url != null && url.contains("https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_TAOBAO_APP_KEY&redirect_uri=http://app.example/user/publisher&view=wap&state=")) {
                    webView.loadUrl("javascript:if($('.login-form').length == 0){AppApi.goPage('https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_TAOBAO_APP_KEY&redirect_uri=http://app.example/user/publisher&view=wap&state=${CommonDataManager.uid}','授权')}else{$('.login-form').submit()}")
                }
                Log.e("--------Alibc","pageLoadFinish")
            }
        })
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    /**
     * Unregisters itself on the first broadcast, then reruns requestData with the stored goodsInfo
     * and no dialog argument, so buy falls back to isBuyGoods.
     */
    private val loginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            LocalBroadcastManager.getInstance(this@GoAlibcPresenter.context).unregisterReceiver(this)
            requestData(goodsInfo)
        }
    }


    /**
     * The dialog is built once, so the desc from the first call stays in place for later calls.
     * Its action resets canRequest and opens the authorize page. It is shown only if not already
     * showing, the activity is alive and the presenter is running; a destroyed activity gets a
     * toast on the application context instead.
     */
    private fun showAuthDialog(desc: String) {
        if (authDialog == null) {
            authDialog = AuthorizeDialog(context, desc, true) {
                canRequest = true
                AppRoute.jumpToUrl("https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_TAOBAO_APP_KEY&redirect_uri=http://app.example/user/publisher&view=wap&state=${CommonDataManager.uid}", "授权", false)
            }
        }
        if (authDialog?.isShowing == false && !context.isDestroyed && isRun) {
            authDialog?.show()
        }
        if (context.isDestroyed) {
            Toast.makeText(YPApplication.instance, "授权失败，请重试", Toast.LENGTH_SHORT).show()
        }
    }


}
