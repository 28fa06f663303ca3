/*
 * Drives an in-app web page: it configures the WebView, supplies its Chrome and view clients, and
 * reports page events to the view through WebContract.webViewI. Page scripts reach native code
 * through the injected JsAppApi object, and native results go back by evaluating AppApi callback
 * JavaScript for sharing and image upload. Photo capture or picking returns through
 * onActivityResult, which uploads the bitmap as a multipart image; other request codes go to
 * UMShareAPI. URLs on two goods-detail hosts are not loaded but stored in goodsUrl for
 * searchGoods. isDownload is shared between URL overriding and the download listener.
 */
package com.ixsato.android.presenter

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixsato.android.bean.GoodsInfoBean
import com.ixsato.android.common.Constants
import com.ixsato.android.contract.WebContract
import com.ixsato.android.face.PhotoFace
import com.ixsato.android.http.transformer.SimpleDataTransformer
import com.ixsato.android.model.SearchModel
import com.ixsato.android.model.UploadImgModel
import com.ixsato.android.ui.activity.WebActivity
import com.ixsato.android.utils.AppUtils
import com.ixsato.android.utils.JsAppApi
import com.ixsato.android.utils.initJSApi
import com.ixsato.android.utils.injectJSObj
import com.ixsato.android.utils.PhotoUtil
import com.ixsato.android.utils.SaveBitmapToFile
import com.github.dfqin.grantor.PermissionListener
import com.github.dfqin.grantor.PermissionsUtil
import com.obrivia.mvp.framelibrary.bean.PageBean
import com.obrivia.mvp.framelibrary.http.observer.SimpleObserver
import com.obrivia.mvp.framelibrary.presenter.BasePresenter
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Also acts as the share listener, reporting each share result to the page as a code: 0 for
 * success, 1 for error and 2 for cancel.
 */
class WebPresenter(private var mView: WebContract.webViewI, private var context: WebActivity) : BasePresenter<WebContract.webViewI>(), UMShareListener, PhotoFace {
    override fun onResult(p0: SHARE_MEDIA?) {
        mView.evaluateJavascript("AppApi.shareBackCall({code:0})", null)
    }

    override fun onCancel(p0: SHARE_MEDIA?) {
        // A cancel from SHARE_MEDIA.QQ is answered with code 0 like a success, while a cancel from
        // any other platform gets code 2.
        if (p0 == SHARE_MEDIA.QQ) {
            mView.evaluateJavascript("AppApi.shareBackCall({code:0})", null)
        } else mView.evaluateJavascript("AppApi.shareBackCall({code:2})", null)
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        mView.evaluateJavascript("AppApi.shareBackCall({code:1})", null)
    }

    /**
     * Nothing is sent to the page when sharing starts; only the final result triggers a callback.
     */
    override fun onStart(p0: SHARE_MEDIA?) {
    }

    /**
     * One model instance serves every upload; each request's observer is tied to
     * compositeDisposable.
     */
    private var model: UploadImgModel = UploadImgModel()

    private var photoUtil: PhotoUtil = PhotoUtil(context)
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery pick; any
     * other code is passed on as a share result.
     */
    private val takePhoto = 1
    private val callPhoto = 2

    /**
     * takePhoto and cellPhoto start PhotoUtil with these codes, and the picture comes back later
     * through onActivityResult.
     */
    override fun takePhoto() {
        photoUtil.takePhoto(takePhoto)
    }

    override fun cellPhoto() {
        photoUtil.callPhoto(callPhoto)
    }

    private fun upLoadImg(bitmap: Bitmap) {
        // Returns without uploading when isRun is false.
        if (!isRun) {
            return
        }
        // The bitmap is written to a file first; if that gives null, an error message is shown and
        // no request is made.
        val file = SaveBitmapToFile(context).saveBitmaps(bitmap) ?: return mView.showError("图片上传失败！请重试")
        val imgBq = RequestBody.create(MediaType.parse("image/jpeg"), file)
        // Sent as a multipart part named image, carrying the file's own name and an image/jpeg
        // body.
        val image = MultipartBody.Part.createFormData("image", file.name, imgBq)

        model.uploadImages(image, object : SimpleObserver<String>(this, compositeDisposable) {
            override fun onNext(data: String) {
                super.onNext(data)
                // The returned string is treated as the image URL and passed to the page.
                upLoadImageSuccess(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                mView.showError("图片上传失败！请重试")
            }
        })
    }

    fun upLoadImageSuccess(imageUrl: String) {
        // The URL is placed inside single quotes in a JavaScript object literal, so a result of
        // abc.jpg runs AppApi.uploadPicBackCall({code:0,data:'abc.jpg'}).
        mView.evaluateJavascript("AppApi.uploadPicBackCall({code:0,data:'$imageUrl'})", null)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Camera results use the bitmap PhotoUtil kept in takePhoto, and gallery results decode it
        // from the returned Intent; a missing bitmap or a null Intent ends the call without
        // uploading.
        when {
            requestCode == takePhoto -> {
                if (photoUtil.takePhoto == null) return
                upLoadImg(photoUtil.takePhoto ?: return)
            }
            requestCode == callPhoto -> {
                if (data == null) return
                upLoadImg(photoUtil.getCallPhoto(data) ?: return)
            }
            else -> UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Forwards the page title and load progress to the view and handles geolocation prompts.
     */
    fun getWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                mView.setmTitle(title)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                mView.onWebProgressChanged(view, newProgress)
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                // On API 23 and up, the origin is allowed geolocation only after the runtime
                // permissions in webPermissions are granted, and the grant is not retained (third
                // argument false); on denial the callback is not invoked here.
                if (callback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionsUtil.requestPermission(context, object : PermissionListener {
                        override fun permissionGranted(permissions: Array<String>) {
                            callback.invoke(origin, true, false)
                        }

                        override fun permissionDenied(permissions: Array<String>) {}
                    }, Constants.PERMISSIONS.webPermissions, false, null)
                }
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

        }
    }

    fun getWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            @SuppressLint("ObsoleteSdkInt")
            override fun onPageFinished(view: WebView?, url: String?) {
                // Above API 18 the bridge is set up with initJSApi; on older versions a non-empty
                // finished URL is loaded again instead.
                super.onPageFinished(view, url)
                // Inject the JS bridge once the page has loaded
                if (Build.VERSION.SDK_INT > 18) {
                    view?.initJSApi()
                } else if (!TextUtils.isEmpty(url) && view != null) {
                    view.loadUrl(url)
                }
                // Any finished URL outside the two goods-detail hosts triggers goodsWeb(false,
                // true).
                if (url != null && !url.contains("detail.m.tmall.com") && !url.contains("h5.m.taobao.com")) {
                    mView.goodsWeb(false, true)
                }
            }

            /**
             * Returns true when the URL is handled here by an external app or as a goods page, and
             * false for tbopen links so the WebView loads them; other cases fall to the base
             * implementation.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) {
                    if (!url.contains("detail.m.tmall.com") && !url.contains("h5.m.taobao.com")) {
                        if (url.contains("detail.m.tmall.com") && url.contains("h5.m.taobao.com")) {
                        } else {
                            // tbopen links skip the goodsWeb(false, true) call that other
                            // non-goods URLs trigger.
                            if (!url.startsWith("tbopen://m.taobao.com"))
                                mView.goodsWeb(false, true)
                        }

                        if (url.startsWith("tbopen://m.taobao.com")) {
                            return false
                        }

                        // Pay links open in the external app only when AppUtils reports it
                        // installed; otherwise an error is shown and the base result is returned.
                        if (url.startsWith("weixin://wap/pay?")) {
                            if (!AppUtils.isWeixinAvilible(context)) {
                                mView.showError("您还没有安装微信，请先安装微信客户端")
                                return super.shouldOverrideUrlLoading(view, url)
                            }
                            val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                            context.startActivity(intent)
                            return true
                        }

                        if (url.startsWith("weixin://dl/business")) {
                            if (!AppUtils.isWeixinAvilible(context)) {
                                mView.showError("您还没有安装微信，请先安装微信客户端")
                                return super.shouldOverrideUrlLoading(view, url)
                            }
                            // Unlike the pay branch, a failure to start the activity is caught
                            // here and the link still counts as handled.
                            try {
                                val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            return true
                        }

                        // Non-http schemes are handed to an external app; the next download request is then ignored
                        if (!url.startsWith("http")) {
                            try {
                                val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                context.startActivity(intent)
                                // Cleared only after startActivity succeeds, so a failed launch
                                // leaves the next download allowed.
                                isDownload = false
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            return true
                        }

                    } else {
                        // Tmall/Taobao goods pages are not loaded here; the view shows them as goods
                        goodsUrl = url
                        // goodsWeb(true, true) marks a goods URL coming from the WebView;
                        // searchGoods later reads the goodsUrl stored just above.
                        mView.goodsWeb(true, true)
                        return true

                    }
                }
                // Reached for a null URL and for http URLs outside the goods hosts.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
    }

    /**
     * Enables JavaScript, DOM storage, wide viewport, multiple windows and geolocation, installs
     * both clients, the download listener and the JsAppApi object, and turns off remote content
     * debugging on API 19 and up.
     */
    @SuppressLint("SetJavaScriptEnabled", "SetTextI18n")
    fun setWebViewOptions(webView: WebView) {
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true

        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true

        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.setLoadsImagesAutomatically(true)
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.setSupportMultipleWindows(true)

        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(false)
        }

        webView.webChromeClient = getWebChromeClient()
        webView.webViewClient = getWebViewClient()

        webSettings.setGeolocationEnabled(true)

        // A download opens its URL in a browsable activity unless isDownload was cleared by an
        // external-scheme launch; either way the flag is reset to true, so only the one following
        // download is dropped.
        webView.setDownloadListener { url, _, _, _, _ ->
            if (isDownload) {
                val intent = Intent(Intent.ACTION_VIEW)
                val content_url = Uri.parse(url)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.data = content_url
                context.startActivity(intent)
            }
            isDownload = true
        }

        // An empty anonymous subclass of JsAppApi is the object page scripts call into.
        webView.injectJSObj(object : JsAppApi() {})
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    /**
     * Set false after a non-http URL is handed to an external app, then read and reset by the
     * download listener.
     */
    private var isDownload = true
    /**
     * Holds the first item of the latest non-empty search result; starts as an empty bean.
     */
    var goodsInfoBean: GoodsInfoBean = GoodsInfoBean()
    var goodsUrl = ""
    private var isInit = true
    fun searchGoods() {
        // Skips the request when goodsUrl equals lastUrl; lastUrl changes only on success, so a
        // failed search can be retried with the same URL.
        if (lastUrl == goodsUrl) {
            return
        }
        // Passes 1, goodsUrl, 0, 0 and two empty strings, and binds the subscription to the
        // lifecycle.
        SearchModel().search(1, goodsUrl, 0, 0, "", "")
                .compose(SimpleDataTransformer(bindToLifecycle()))
                .subscribe(object : SimpleObserver<PageBean<GoodsInfoBean>>(this) {
                    override fun onNext(data: PageBean<GoodsInfoBean>) {
                        super.onNext(data)
                        lastUrl = goodsUrl
                        val list = data.list
                        // An empty list leaves goodsInfoBean unchanged and does not notify the
                        // view; otherwise only the first item is kept and goodsWeb(true, false) is
                        // called.
                        if (list.size >= 1) {
                            goodsInfoBean = list[0]
                            mView.goodsWeb(true, false)
                        }
                    }
                })
    }

    /**
     * Starts empty like goodsUrl, so searchGoods does nothing until a goods URL has been stored.
     */
    private var lastUrl = ""

}
