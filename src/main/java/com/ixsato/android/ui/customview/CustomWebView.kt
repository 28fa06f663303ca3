package com.ixsato.android.ui.customview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * 分享页里的网页：普通WebView，页面设置和JS接口由使用方设置
 */
class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.webViewStyle) :
        WebView(context, attrs, defStyleAttr)
