/*
 * A WebView that holds a 2dp gradient progress bar and adds version, OS and user parameters to
 * URLs for one host. The chrome client sets the bar's weight from the load progress. loadUrl
 * rewrites the query before passing the URL on to WebView.
 */
package com.ixsato.android.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout

import com.ixsato.android.lib.ServerApi

import java.net.URI

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent

class ProgressWebView(context: Context): WebView(context) {

    lateinit var progressView: View

    init{

        linearLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, dip(2))
            // 子视图的 weight 即占整行宽度的比例
            weightSum = 1f

            // The bar starts at width 0 with no weight, so it stays empty until the first progress
            // update.
            progressView = linearLayout {
                backgroundDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor("#ffcd22"), Color.parseColor("#fe4f5b")))
            }.lparams(width = 0, height = matchParent)

        }

        webChromeClient = ProgressWebChromeClient(this@ProgressWebView)
    }

    open class ProgressWebChromeClient(var webView: ProgressWebView): WebChromeClient(){
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)

            // Outside 1..99 (0 at start, 100 when done) the bar is hidden. For example, 40 gives
            // weight 0.4 against a weightSum of 1, so the bar fills 40% of the row.
            if (newProgress in 1..99) {
                webView.progressView.visibility = View.VISIBLE
                // 按加载进度更新进度条宽度
                val lp = LinearLayout.LayoutParams(0, webView.progressView.layoutParams.height)
                lp.weight = newProgress / 100.0f
                webView.progressView.layoutParams = lp
            } else {
                webView.progressView.visibility = View.GONE
            }
        }
    }

    override fun loadUrl(url: String?) {

        val uri = URI(url)
        // URLs for any other host load unchanged.
        if (uri.host != "app.example") {
            super.loadUrl(url)
            return
        }

        // A missing query counts as empty, so the parameters become the whole query.
        var query = uri.rawQuery ?: ""

        // uid is added only when it is positive; for example, ver 3 and uid 0 give
        // "v=3&os=android".
        val params = "v=${ServerApi.ver}&os=android" + if (ServerApi.uid > 0) "&uid=${ServerApi.uid}" else ""

        when {
            query == "" -> query = params
            // A query that already ends in "&" gets the parameters added directly, which avoids
            // "&&". Otherwise a separator is added, so "a=1" becomes "a=1&v=3&os=android".
            query.substring(query.length - 1, query.length) == "&" -> query += params
            else -> query += "&$params"
        }

        // The raw parts are reused so existing percent-encoding is kept, and the fragment goes
        // back after the new query.
        val url = "${uri.scheme}://${uri.rawAuthority}${uri.rawPath}?$query" + if (uri.rawFragment != null) "#${uri.rawFragment}" else ""

        Log.i("IndexItem", url)

        super.loadUrl(url)

    }
}
