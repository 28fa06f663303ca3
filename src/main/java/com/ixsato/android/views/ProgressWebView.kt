/*
 * A WebView with a thin gradient progress bar that also appends query parameters to URLs on one
 * host. Each constructor installs a ProgressWebChromeClient bound to this view. That client
 * resizes or hides progressView as loading progress is reported. The Anko init block builds the
 * bar and assigns progressView.
 */
package com.ixsato.android.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import com.ixsato.android.http.ServerApi
import java.net.URI
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent

class ProgressWebView : WebView {
  lateinit var progressView : View

  constructor(context: Context?):super(context){
    webChromeClient = ProgressWebChromeClient(this);
  }
  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    webChromeClient = ProgressWebChromeClient(this);
  }
  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):
      super(context, attrs, defStyleAttr){
    webChromeClient = ProgressWebChromeClient(this);
  }

  // Pages on the app's own host get version, os and uid query parameters appended
  override fun loadUrl(url: String?) {
    // A string that isn't a valid URI makes this constructor throw before anything loads.
    val uri : URI = URI(url);

    var isHost = uri.host == "app.shop.example";
    if (!isHost) {
      super.loadUrl(url)
      return
    }

    var query = uri.rawQuery
    if (query == null) {
      query = "";
    }

    var params = "v="+ServerApi.getVer()+"&os=android";
    // uid is added only when it is positive, so signed-out users get only v and os.
    if (ServerApi.uid > 0) {
      params += "&uid="+ServerApi.uid;
    }

    // Existing parameters are kept in front. A query that already ends in "&" is not given a
    // second one: "a=1&" plus "v=3&os=android" gives "a=1&v=3&os=android".
    if (query != "") {
      if (query.substring(query.length -1, query.length) == "&") {
        params = query + params;
      } else {
        params = query + "&" + params;
      }
    }

    val newUrl = uri.scheme+"://"+uri.rawAuthority+uri.rawPath+"?"+params + if (uri.rawFragment != null) "#"+uri.rawFragment else "";
    Log.i("IndexItem", newUrl);
    super.loadUrl(newUrl);
  }

  open class ProgressWebChromeClient(var webView: ProgressWebView) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
      super.onProgressChanged(view, newProgress)
      // Progress from 1 to 99 shows the bar, and 0 or 100 hides it. The layout weight is set to
      // the fraction, so 40 gives weight 0.4, and the current height is kept.
      if (1 <= newProgress && 99 >= newProgress) {
        webView.progressView.visibility = View.VISIBLE
        val lp = LinearLayout.LayoutParams(0, webView.progressView.layoutParams.height)
        lp.weight = newProgress / 100.0f
        webView.progressView.layoutParams = lp
      } else {
        webView.progressView.visibility = View.GONE
      }
    }
  }

  /**
   * Kotlin runs this init block after the super constructor and before each secondary constructor
   * body. This means progressView is assigned before the client that reads it is attached.
   */
  init {
    linearLayout {
      lparams(height = dip(2), width = matchParent)
      progressView = linearLayout {
        backgroundDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor("#ffcd22"), Color.parseColor("#fe4f5b")))
      }.lparams(height = matchParent, width = 0)
    }
  }
}
