/*
 * Hosts a WebView page opened through ARouter. It builds the final URL from the injected extras,
 * then either loads it directly or hands it to AlibcUtils for authorization. initialize creates
 * the presenters and title-bar buttons, and createPresenter then binds them, configures the
 * WebView and calls loadUrl, so initialize has to run first. Page scripts reach native code
 * through EventBus events, which open dialogs, reward videos or other apps and answer by
 * evaluating AppApi callbacks in the page. Dialogs are shown only while isRun is true, and
 * onDestroy clears it.
 */
package com.ixsato.android.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.app.YPApplication
import com.ixsato.android.bean.AdItemBean
import com.ixsato.android.bean.ErcPayResultBean
import com.ixsato.android.bean.JsGoOtherAppBean
import com.ixsato.android.bean.PullReceivedBean
import com.ixsato.android.bean.RedPacketRainBean
import com.ixsato.android.bean.ScavengerBean
import com.ixsato.android.bean.ShareBean
import com.ixsato.android.bean.enums.GoodsSite
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.contract.WebContract
import com.ixsato.android.dialog.InviteShareDialog
import com.ixsato.android.dialog.JumpTbDialog
import com.ixsato.android.dialog.LoadingDialog
import com.ixsato.android.dialog.PhotoDialog
import com.ixsato.android.dialog.RedPacketRaindDialog
import com.ixsato.android.dialog.ScavengerDialog
import com.ixsato.android.dialog.ShareDialog
import com.ixsato.android.dialog.SignOpenAddDialog
import com.ixsato.android.presenter.GoAlibcPresenter
import com.ixsato.android.presenter.WebPresenter
import com.ixsato.android.ui.activity.base.BaseTitleBarActivity
import com.ixsato.android.utils.AlibcUtils
import com.ixsato.android.utils.AppRoute
import com.ixsato.android.utils.AppUtils
import com.ixsato.android.utils.ImageViewBind
import com.ixsato.android.utils.OpenAddManager
import com.ixsato.android.utils.RxView
import com.obrivia.mvp.framelibrary.presenter.MultiPresenter
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 网页加载页面
 */
@Route(path = "/youxuanvip/webActivity")
@SuppressLint("SetTextI18n")
class WebActivity : BaseTitleBarActivity(), RxView.Action1, WebContract.webViewI, UMShareListener {

    /**
     * Lateinit, assigned in initialize; createPresenter, onClick and onDestroy read it and throw
     * UninitializedPropertyAccessException if initialize has not run.
     */
    private lateinit var mPresenter: WebPresenter
    private lateinit var goAlibcPresenter: GoAlibcPresenter
    /**
     * Keeps the last ShareDialog so onResume can make it cancelable again.
     */
    private var dialog: ShareDialog? = null
    private lateinit var rightImageView: ImageView
    private lateinit var rightTextView: TextView
    /**
     * Filled by ARouter injection in getLayoutId; it is the base address that loadUrl may extend
     * with query parameters.
     */
    @Autowired
    @JvmField
    var url = ""

    @Autowired
    @JvmField
    var mTitle: String? = ""
    /**
     * When true, the uid appended to the URL comes from the stored user info, or is empty if that
     * is missing, instead of CommonDataManager.getUid.
     */
    @Autowired
    @JvmField
    var oldUid = false
    /**
     * When true, loadUrl appends version, os and uid parameters; when false the url is loaded as
     * given.
     */
    @Autowired
    @JvmField
    var isAppUrl = true

    private var jumpTbDialog: JumpTbDialog? = null
    /**
     * The URL actually loaded; the reload button reuses it and onResume checks it for the sign
     * page.
     */
    private var endUrl = ""
    /**
     * Chooses what the right text button does when no ad is attached: share when true, reload
     * otherwise.
     */
    @Autowired
    @JvmField
    var share = false
    private var adItemBean: AdItemBean? = null
    private var photoDialog: PhotoDialog? = null
    /**
     * Set false in onDestroy; the dialog shows below check it so no window is added to a finished
     * activity.
     */
    private var isRun = true

    override fun createPresenter(presenter: MultiPresenter) {
        presenter.bind(mPresenter, goAlibcPresenter)
        mPresenter.setWebViewOptions(findViewById(R.id.webView))
        loadUrl()
    }

    private fun loadUrl() {
        val yp_uid = if (oldUid) CommonDataManager.getUserInfo()?.yp_uid ?: "" else CommonDataManager.getUid()
        endUrl = if (isAppUrl) url + "?v=%s&os=android&uid=%s".format(CommonDataManager.versionName, yp_uid) else url

        Log.e("webUrl", endUrl)

        // If the URL contains the fixed authorization address, the authorize bar is shown and
        // loading goes through AlibcUtils.authorize with the presenter's clients instead of a
        // plain loadUrl.
        if (endUrl.contains("https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=http://web.example/user/publisher&view=wap&state=")) {
            findViewById<LinearLayout>(R.id.llAuthorize)?.visibility = View.VISIBLE
            AlibcUtils.authorize(this, endUrl, findViewById(R.id.webView), mPresenter.getWebViewClient(), mPresenter.getWebChromeClient())
        } else {
            findViewById<WebView>(R.id.webView)?.loadUrl(endUrl)
            findViewById<LinearLayout>(R.id.llAuthorize)?.visibility = View.GONE
        }
    }

    /**
     * Registers with EventBus and pushes onto the application stack, both undone in onDestroy; the
     * presenters are built here because createPresenter binds them afterwards.
     */
    override fun initialize() {
        EventBus.getDefault().register(this)
        YPApplication.instance.stack.push(this)
        mPresenter = WebPresenter(this, this)
        goAlibcPresenter = GoAlibcPresenter(this)
        jumpTbDialog = JumpTbDialog(this, GoodsSite.TB_GOODS.type)

        setTitle(mTitle + "")
        rightTextView = headerTitleBar.rightTextView
        rightImageView = headerTitleBar.rightImageView

        // An AdItemBean extra takes precedence over the share flag. Its image goes on the right
        // image button, or its title on the right text button when the image is empty.
        if (intent.getSerializableExtra("adBean") != null) {
            adItemBean = intent.getSerializableExtra("adBean") as AdItemBean
            if (!adItemBean!!.img.isNullOrEmpty()) {
                rightImageView.visibility = View.VISIBLE
                ImageViewBind.setImage(this, rightImageView, adItemBean!!.img, null, "centerCrop")
            } else {
                rightTextView.visibility = View.VISIBLE
                rightTextView.text = adItemBean!!.title
            }
        } else {
            rightTextView.visibility = View.VISIBLE
            if (share) rightTextView.text = "分享" else rightTextView.text = "刷新"
        }

        // Every listed view sends its clicks to onClick through RxView.Action1.
        RxView.setOnClickListeners(this, rightTextView, findViewById(R.id.llSearch), findViewById(R.id.llShare),
                findViewById(R.id.tvBuy), findViewById(R.id.rlSearchGoods), rightImageView)
    }

    override fun getLayoutId(): Int {
        // Injects the @Autowired extras; initialize and loadUrl read them, so injection must
        // happen before either runs.
        ARouter.getInstance().inject(this)
        setBarViewBGColor(R.color.white, true)
        return R.layout.activity_webview
    }

    /**
     * Dispatches by comparing the clicked view with each registered view. The right text button
     * shares, opens the ad or reloads endUrl, depending on share and adItemBean.
     */
    override fun onClick(v: View) {
        v?.also {
            when (v) {
                rightImageView -> AppRoute.adJump(adItemBean!!)
                rightTextView -> {
                    if (share) {
                        if (CommonDataManager.shareBean == null) toast("分享数据获取失败，请重试！") else {
                            dialog = ShareDialog(this, null, this, true)
                            if (isRun) dialog?.showNoPic(CommonDataManager.shareBean!!)
                        }
                    } else {
                        if (adItemBean != null) AppRoute.adJump(adItemBean!!) else findViewById<WebView>(R.id.webView)?.loadUrl(endUrl)
                    }
                }
                findViewById<LinearLayout>(R.id.llSearch) -> mPresenter.searchGoods()
                findViewById<LinearLayout>(R.id.llShare) -> AppRoute.jumpToShare(mPresenter.goodsInfoBean)
                findViewById<TextView>(R.id.tvBuy) -> AppRoute.goodsJump(mPresenter.goodsInfoBean)
            }
        }
    }

    /**
     * Same as the share-button path but also passes mPresenter to the dialog; it shows a toast
     * instead when no share data is cached.
     */
    fun showShareDialog() {
        if (CommonDataManager.shareBean == null) toast("分享数据获取失败，请重试！") else {
            dialog = ShareDialog(this, null, this, true, mPresenter)
            if (isRun) dialog?.showNoPic(CommonDataManager.shareBean!!)
        }
    }

    /**
     * Wraps a picture path in a new ShareBean and shows it in an InviteShareDialog.
     */
    fun showShareDialog(picPath: String) {
        val bean = ShareBean()
        bean.pic = picPath
        val dialog = InviteShareDialog(this, bean, this, this)
        if (isRun) dialog.show()
    }

    /**
     * A page title replaces the bar title only when no title was injected. Values containing
     * "http" are ignored, so a raw URL is never shown as the title.
     */
    override fun setmTitle(title: String?) {
        if ((mTitle.isNullOrEmpty()) && title != null && !title.contains("http")) {
            setTitle("" + title)
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.setCancelable(true)
        // On the sign page, calls the page's ajaxData function on each resume so task data reloads
        // after returning from another screen.
        if (endUrl.contains("/sign/index")) {
            findViewById<WebView>(R.id.webView)?.loadUrl(String.format("javascript:ajaxData('#sign','/Sign/getTask',%s)", "$"))
        }
        if (isRun) {
            // Closes the jump dialog when the user comes back, if it is still showing.
            if (jumpTbDialog?.isShowing == true) jumpTbDialog?.dismiss()
        }
    }

    fun uploadImg() {
        // The PhotoDialog is created once and reused; a call while it is already showing does
        // nothing.
        if (photoDialog == null) photoDialog = PhotoDialog(this, mPresenter)
        if (!photoDialog!!.isShowing && isRun) {
            photoDialog!!.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pops whatever is on top of the shared stack; an empty stack is left alone.
        YPApplication.instance.stack.let {
            if (it.size > 0) it.pop()
        }
        // Clears both run flags so late presenter callbacks and event handlers stop showing UI.
        mPresenter.isRun = false
        isRun = false
        EventBus.getDefault().unregister(this)
    }

    /**
     * Lets the presenter run scripts in this page; the result goes to resultCallback, which may be
     * null.
     */
    override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
        findViewById<WebView>(R.id.webView)?.evaluateJavascript(script, resultCallback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPresenter.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Back walks the WebView history first and closes the activity only when there is no earlier
     * page.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<WebView>(R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack()// 返回前一个页面
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Progress below 100 shows the bar at that value, for example 45; exactly 100 hides it.
     */
    override fun onWebProgressChanged(view: WebView?, newProgress: Int) {
        val progress = findViewById<ProgressBar>(R.id.progressView)
        if (newProgress < 100) {
            progress?.visibility = View.VISIBLE
            progress?.progress = newProgress
        } else {
            progress?.visibility = View.GONE
        }
    }

    /**
     * On a goods page, the first call searches the goods and later calls open the goods item and
     * step the WebView back; on other pages the goods search bar and hint are hidden.
     */
    override fun goodsWeb(isGoods: Boolean, isInit: Boolean) {
        if (isGoods) {
            if (isInit) {
                mPresenter.searchGoods()
            } else {
                AppRoute.goodsJump(mPresenter.goodsInfoBean)
                findViewById<WebView>(R.id.webView)?.goBack()
            }
        } else {
            findViewById<TextView>(R.id.tvSearchGoodsHint)?.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlSearchGoods)?.visibility = View.GONE
        }
    }

    /**
     * The string "csjVide" plays a reward video and reports the outcome to the page; any other
     * string is shown in a SignOpenAddDialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showSignDialog(data: String) {
        if (data == "csjVide") {
            val dialog = LoadingDialog(this)
            if (isRun) dialog.show()
            OpenAddManager(this).showRewardVideoAd {
                if (isRun) dialog.dismiss()
                // A false result from the video callback is reported as data '1', and true as data
                // '0'.
                if (!it) {
                    evaluateJavascript("AppApi.shareCallback({code:0,data:'1'})", null)
                } else {
                    evaluateJavascript("AppApi.shareCallback({code:0,data:'0'})", null)
                }
            }
        } else {
            if (isRun) SignOpenAddDialog(this, this, data).show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showScavengerDialog(data: ScavengerBean) {
        // Dialog result 0 triggers the page's turnCallBack and 1 its shareCall; any other value
        // sends nothing.
        val dialog = ScavengerDialog(this, this, data) {
            if (it == 0) {
                evaluateJavascript("AppApi.turnCallBack({code:0})", null)
            } else if (it == 1) {
                evaluateJavascript("AppApi.shareCall({code:0})", null)
            }
        }
        if (isRun) dialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showRedPacketRain(data: RedPacketRainBean) {
        val dialog = RedPacketRaindDialog(this, this, data)
        if (isRun) dialog.show()
    }

    /**
     * Forwards the payment result data as a "payResult" jump and closes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun gopunchcardresult(bean: ErcPayResultBean) {
        val adBean = PullReceivedBean()
        adBean.types = "payResult"
        adBean.data = bean.data
        AppRoute.adJump(adBean)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun goOtherApp(bean: JsGoOtherAppBean) {
        // Each known type opens its link its own way; unknown types are ignored.
        when (bean.type) {
            "taobao" -> {
                // Takes the top activity off the stack to use as the context for
                // AlibcUtils.openByUrl, then adds it back at the end. If pop gives null, nothing
                // opens.
                val appTbTemp = YPApplication.instance.stack.pop()
                appTbTemp?.let {
                    AlibcUtils.openByUrl(appTbTemp, bean.url)
                    YPApplication.instance.stack.add(appTbTemp)
                }
            }
            "jd" -> AppRoute.jumpToJD(bean.url, bean.title)
            "sn" -> jumpApp("com.suning.mobile.ebuy", bean)
            "pdd" -> jumpApp("com.xunmeng.pinduoduo", bean)
            "vip" -> jumpApp("com.achievo.vipshop", bean)
        }
    }

    /**
     * When the package is installed, opens bean.openApp, skipping an empty deep link. Otherwise it
     * opens bean.url in the system browser component and falls back to an in-app page if that
     * throws; when isWeixinAvilible returns true it goes to the in-app page directly.
     */
    private fun jumpApp(pakegeName: String, bean: JsGoOtherAppBean) {
        if (AppUtils.checkHasInstalledApp(this, pakegeName)) {
            try {
                if (!TextUtils.isEmpty(bean.openApp)) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.openApp)))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            if (!AppUtils.isWeixinAvilible(this)) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(bean.url))
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity")
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppRoute.jumpToUrl(bean.url, bean.title, false)
                }
            } else {
                AppRoute.jumpToUrl(bean.url, bean.title, false)
            }
        }
    }

    /**
     * The UMShareListener callbacks are required by the interface and do nothing here.
     */
    override fun onStart(p0: SHARE_MEDIA?) {
    }

    override fun onResult(p0: SHARE_MEDIA?) {
    }

    override fun onCancel(p0: SHARE_MEDIA?) {
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
    }
}
