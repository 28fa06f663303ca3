/*
 * Builds a full-screen vertical layout holding one JavaScript-enabled WebView, stored in a public
 * field for later use.
 */
package com.ixsato.android.view.activityUI

import android.view.View
import android.webkit.WebView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.webView

class LoginUI : AnkoComponent<Any> {

    /**
     * Set only inside createView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var webView : WebView

    override fun createView(ui: AnkoContext<Any>): View = with(ui){
        verticalLayout{
            webView = webView {
                settings.javaScriptCanOpenWindowsAutomatically = true
                settings.javaScriptEnabled = true
            } .lparams (width = matchParent, height = 0) {
                weight = 1f
            }
            lparams (width = matchParent, height = matchParent)
        }
        view
    }

}
