package com.ixsato.android.activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixsato.android.R
import com.ixsato.android.app.YPKBApplication
import com.ixsato.android.dialog.PhotoDialog
import com.ixsato.android.dialog.ShareDialog
import com.ixsato.android.face.PhotoFace
import com.ixsato.android.http.CustomObserver
import com.ixsato.android.http.ServerApi
import com.ixsato.android.utils.JsAppApi
import com.ixsato.android.utils.initJSApi
import com.ixsato.android.utils.injectJSObj
import com.ixsato.android.utils.PhotoUtil
import com.ixsato.android.utils.RxView
import com.ixsato.android.utils.SaveBitmapToFile
import com.ixsato.android.utils.Util
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import java.net.URISyntaxException
import kotlinx.android.synthetic.main.activity_webview_old.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

@Route(path = "/meiquan/urlView", extras = 1)
class WebViewActivity : BaseActivity(), RxView.Action1, PhotoFace, UMShareListener {
    override fun onStart(platform: SHARE_MEDIA?) {
    }

    @Autowired
    @JvmField
    var url = ""
    @Autowired
    @JvmField
    var title: String? = ""
    @Autowired
    @JvmField
    var isAppUrl = true
    private var dialog: ShareDialog? = null
    private var endUrl = ""
    private var photoUtil = PhotoUtil(this)

    /**
     * Request codes 1 and 2 match takePhoto(1) and callPhoto(2). Any other code goes to UMShareAPI
     * so its share callbacks reach this listener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                // The camera result is read from photoUtil, not from data. Null means nothing was
                // taken, so nothing is uploaded.
                if (photoUtil.takePhoto == null) return
                val bitmap = photoUtil.takePhoto!!
                uploadHeadImg(bitmap)
            }
            2 -> {
                if (data == null) return
                val bitmap = photoUtil.getCallPhoto(data)
                // If no bitmap can be read from the picked item, the upload is skipped silently.
                uploadHeadImg(bitmap ?: return)
            }
            else -> UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun setContentView() {
        // Injection runs before the layout so url, title and isAppUrl hold the intent values.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_webview_old)
        //入栈管理器
        YPKBApplication.getInstance().stack.push(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        //出栈管理器
        val stack = YPKBApplication.getInstance().stack
        // Each instance pushes once in setContentView, and this pops one entry. The guard skips
        // the pop when the stack is empty.
        if (stack.size != 0){
           stack.pop()
        }
    }



    @SuppressLint("SetJavaScriptEnabled", "SetTextI18n")
    override fun initView() {
        webView.settings.javaScriptEnabled = true
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.domStorageEnabled = true
        webView.settings.loadsImagesAutomatically = true
        webView.settings.defaultTextEncodingName = "utf-8"
        webView.settings.setSupportMultipleWindows(true)

        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // The page title fills the header only when no title was passed in, meaning null
                // or empty.
                if (this@WebViewActivity.title == null || this@WebViewActivity.title == "") {
                    if (title != null) {
                        tvTitle.text = title + ""
                    }
                }
            }
        }

        webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs after every finished page, so each newly loaded page gets the JS API set
                // up.
                view!!.initJSApi()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                when {
                    // Pay links are handed to an outside app through ACTION_VIEW. Returning true
                    // keeps WebView from loading the scheme itself. When the app is missing, a
                    // toast is shown and default handling applies.
                    url!!.startsWith("weixin://wap/pay?") -> {
                        // 判断是否安装微信
                        return if (!Util.isWeixinAvilible(this@WebViewActivity)) {
                            val toast = Toast.makeText(this@WebViewActivity, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT)
                            toast.show()
                            super.shouldOverrideUrlLoading(view, url)
                        } else {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intent)
                            true
                        }
                    }
                    url.startsWith("weixin://dl/business") -> {
                        // 判断是否安装微信
                        return if (!Util.isWeixinAvilible(this@WebViewActivity)) {
                            val toast = Toast.makeText(this@WebViewActivity, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT)
                            toast.show()
                            super.shouldOverrideUrlLoading(view, url)
                        } else {
                            // A failed start is only logged here, and the link still counts as
                            // handled.
                            try {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                startActivity(intent)
                            }catch (e:Exception){
                                e.printStackTrace()
                            }
                            true
                        }
                    }
                    else -> return super.shouldOverrideUrlLoading(view, url)
                }
            }
        }

        webView.injectJSObj(object : JsAppApi() {

        })

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        if (isAppUrl) {
            endUrl = url + "?v=" + ServerApi.getVer() + "&os=android&uid=" + ServerApi.uid
        }else{
            endUrl = url
        }
        Log.e("webUrl",endUrl)
        webView.loadUrl(endUrl)
        tvTitle.text = "" + title

        // This title turns the reload button into a share button. onClick checks the same string,
        // so both must stay equal.
        if (title == "限时抢购") {
            reloadView.text = "分享"
        }
    }

    /**
     * 拦截跳转至APP
     */
    private fun shouldOverrideUrlLoadingByApp(url: String): Boolean {
        var result = false
        // Only non-http and non-ftp schemes are treated as intent URIs. It returns false on a
        // parse error or when no activity handles the intent.
        if (!(url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp"))) {
            val intent: Intent
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            } catch (e: URISyntaxException) {
                return false
            }
            // The component is cleared so the intent is resolved by action and data alone, not by
            // a class named in the URI.
            intent.component = null
            try {
                startActivity(intent)
                result = true
            } catch (ignored: ActivityNotFoundException) {
            }
        }
        return result
    }

    override fun setEvent() {
        RxView.setOnClickListeners(this, back, reloadView)
    }

    override fun initData() {

    }

    fun uploadImg() {
        val dialog = PhotoDialog(this, this)
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    override fun onClick(view: View) {
        val vId = view.id
        when (vId) {
            back.id -> {
                finish()
            }
            reloadView.id -> {
                if (title == "限时抢购") {
                    if (ServerApi.shareData == null) {
                        val toast = Toast.makeText(this, "分享数据获取失败，请重试！", Toast.LENGTH_SHORT)
                        toast.show()
                        return
                    }
                    dialog = ShareDialog(this, ServerApi.shareData!!, this, this)
                    dialog!!.show()
                } else {
                    // Reloads endUrl, which includes the added query parameters, not the bare url.
                    webView.loadUrl(endUrl)
                }
            }
        }
    }


    fun showShareDialog() {
        if (ServerApi.shareData != null) {
            dialog = ShareDialog(this, ServerApi.shareData!!, this, this)
            dialog!!.show()
        } else {
            val toast = Toast.makeText(this, "分享数据获取失败，请重试！", Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    override fun takePhoto() {
        photoUtil.takePhoto(1)
    }

    override fun cellPhoto() {
        photoUtil.callPhoto(2)
    }

    //上传图片
    private fun uploadHeadImg(bitmap: Bitmap) {
        val file = SaveBitmapToFile(this).saveBitmaps(bitmap)
        if (file == null) {
            val toast = Toast.makeText(this, "图片上传失败！请重试", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
        val part = MultipartBody.Part.createFormData("image", file.name, requestBody)
        ServerApi.get().uploadImgDefault(part, object : CustomObserver<String>(this) {
            override fun onNext(data: String) {
                super.onNext(data)
                // Success is reported to the page as {code:0,data:'...'}, with data placed inside
                // single quotes.
                webView.evaluateJavascript("AppApi.uploadPicBackCall({code:0,data:'$data'})", null)
            }
        })

    }

    override fun onResult(p0: SHARE_MEDIA?) {
        // Share results reach the page as code 0 for success, 1 for error and 2 for cancel.
        webView.evaluateJavascript("AppApi.shareBackCall({code:0})", null)
        if (dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    override fun onCancel(p0: SHARE_MEDIA?) {
        webView.evaluateJavascript("AppApi.shareBackCall({code:2})", null)
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        webView.evaluateJavascript("AppApi.shareBackCall({code:1})", null)
    }

    override fun onResume() {
        super.onResume()
        // When returning from the share target, the dialog's item listener and cancelability are
        // set again.
        if (dialog != null) {
            dialog!!.setItemClickListener()
            dialog!!.setCancelable(true)
        }
    }

    //设置回退
    //覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back steps through the web history first, and the activity only handles it once there is
        // no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true;
        }
        return super.onKeyDown(keyCode, event)
    }


}
