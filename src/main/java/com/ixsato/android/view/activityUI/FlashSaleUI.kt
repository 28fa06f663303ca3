/*
 * Builds a vertical screen with a white top bar and a web view below it. The bar holds a back
 * control on the left, a title in the middle and a share control on the right. createView assigns
 * these views to the lateinit fields, so reading them before createView runs throws. No listeners
 * or URL are set here.
 */
package com.ixsato.android.view.activityUI

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ixsato.android.view.ProgressWebView
import com.facebook.drawee.view.SimpleDraweeView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class FlashSaleUI : AnkoComponent<Any> {
    lateinit var backView: LinearLayout;
    lateinit var shareView: LinearLayout
    lateinit var webView: ProgressWebView
    lateinit var title: TextView

    override fun createView(ui: AnkoContext<Any>): View {
        // A local extension, so the web view is added inside the vertical layout and its lparams
        // are LinearLayout params.
        fun _LinearLayout.progressWebView() {
            webView = ankoView({ ProgressWebView(it) }, theme = 0) {
                // Enables JavaScript and lets scripts open windows without a user gesture.
                settings.run {
                    javaScriptEnabled = true
                    javaScriptCanOpenWindowsAutomatically = true
                }
            }.lparams(width = matchParent, height = 0) {
                weight = 1f
            }
        }

        ui.verticalLayout {
            linearLayout {
                // backView matches the bar's height and centres its arrow and text.
                backView = linearLayout {
                    ankoView(::SimpleDraweeView, theme = 0) {
                        setImageURI("asset:///images/topbar_arrow_blue_left.webp")
                        // The width is fixed at 9dp, so this ratio makes the height about 9 /
                        // 0.516129 ≈ 17.4dp.
                        aspectRatio = 0.516129f
                    }.lparams(width = dip(9), height = wrapContent) {
                        rightMargin = dip(5)
                    }

                    textView("返回") {
                        textSize = 13f
                        textColor = Color.BLACK
                    }

                    gravity = Gravity.CENTER
                    leftPadding = dip(10)
                }.lparams(width = wrapContent, height = matchParent)

                title = textView("限时抢购") {
                    textSize = 15f
                    textColor = Color.BLACK
                    gravity = Gravity.CENTER
                }.lparams(width = wrapContent, height = wrapContent) {
                    // Weight 1 gives the title all the width left by the back and share controls,
                    // and CENTER gravity centres its text in that space.
                    weight = 1f
                }

                shareView = linearLayout {
                    textView("分享") {
                        textSize = 13f
                        textColor = Color.BLACK
                    }

                    gravity = Gravity.CENTER
                }.lparams(width = wrapContent, height = wrapContent)

                gravity = Gravity.CENTER_VERTICAL
                padding = dip(10)
                backgroundColor = Color.WHITE

            }.lparams(width = matchParent, height = wrapContent)

            backgroundColor = Color.parseColor("#efeff4")

            // Called last, so the web view sits below the top bar.
            progressWebView()
        }

        return ui.view
    }
}
