/*
 * Wraps a WebView and a ProgressBar inflated from progress_webview, forwarding client setters to
 * the inner WebView. ProgressWebChromeClient links the two: given the wrapper, it shows the bar
 * with the current load progress and hides it when loading completes.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.ixsato.android.R

import kotlinx.android.synthetic.main.progress_webview.view.*

class ProgressBarWebView : LinearLayout {
    // Each constructor inflates the same layout into this view, so the webView and progressView
    // children exist whichever one is used.
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(
            R.layout.progress_webview,
            this
        )
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(
            R.layout.progress_webview,
            this
        )
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(
            R.layout.progress_webview,
            this
        )
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun setWebChromeClient(webChromeClient: WebChromeClient) {
        webView.setWebChromeClient(webChromeClient)
    }

    fun setWebViewClient(webViewClient: WebViewClient) {
        webView.setWebViewClient(webViewClient)
    }

    // The webView property here is the wrapper, not the inner WebView; findViewById searches the
    // wrapper's children for the bar. Subclasses need to call super to keep the bar updating.
    open class ProgressWebChromeClient(var webView: ProgressBarWebView) : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // For example, 40 shows the bar filled to 40, and 100 hides it.
            if (newProgress < 100) {
                webView.findViewById<ProgressBar>(R.id.progressView).visibility = View.VISIBLE
                webView.findViewById<ProgressBar>(R.id.progressView).progress = newProgress
            } else {
                webView.findViewById<ProgressBar>(R.id.progressView).visibility = View.GONE
            }
        }

    }
}
