/*
 * Declares the web screen's view: title updates, page load progress, switching between goods and
 * other pages, and running JavaScript.
 */
package com.ixsato.android.contract

import android.webkit.ValueCallback
import android.webkit.WebView
import com.obrivia.mvp.framelibrary.contract.Contract

interface WebContract {

    interface webViewI : Contract.View {
        fun setmTitle(title: String?)

        fun onWebProgressChanged(view: WebView?, newProgress: Int)

        //isGoods 是否商品页
        fun goodsWeb(isGoods: Boolean, isInit: Boolean)

        /**
         * resultCallback may be null when the caller does not need the script's result.
         */
        fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?)
    }
}
