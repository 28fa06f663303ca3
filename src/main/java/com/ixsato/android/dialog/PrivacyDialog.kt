/*
 * Agreement and privacy dialog that can't be cancelled. Agreeing sets CommonDataManager.privacy
 * and dismisses; disagreeing dismisses and finishes the host Activity. The body is a
 * SpannableStringBuilder with two clickable titles, which open their pages through
 * AppRoute.jumpToUrl.
 */
package com.ixsato.android.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.common.CommonDataManager
import com.ixsato.android.utils.AppRoute

/**
 * 用户协议与隐私政策弹框，同意后记录，不同意则退出
 */
class PrivacyDialog(private val activity: Activity) : Dialog(activity, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy)
        setCancelable(false)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<TextView>(R.id.tvContent).apply {
            text = content()
            // LinkMovementMethod is needed so that ClickableSpan taps reach onClick; without it
            // the links are drawn but do nothing.
            movementMethod = LinkMovementMethod.getInstance()
        }
        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            CommonDataManager.privacy = true
            dismiss()
        }
        findViewById<TextView>(R.id.tvDisagree).setOnClickListener {
            dismiss()
            activity.finish()
        }
    }

    private fun content(): CharSequence {
        val builder = SpannableStringBuilder("欢迎使用优品快报！我们非常重视您的个人信息和隐私保护。在使用前，请您仔细阅读")
        // Each link call appends at the current end, so the order of these calls sets the final
        // sentence.
        link(builder, "《用户注册服务协议》", "http://web.example/article/detail?aid=55", "用户注册服务协议")
        builder.append("和")
        link(builder, "《隐私政策》", "http://web.example/article/detail?aid=54", "隐私政策")
        builder.append("，我们将严格按照协议为您提供服务、保护您的个人信息。点击“同意并继续”即表示您已阅读并同意上述协议。")
        return builder
    }

    /**
     * Spans exactly the appended text: start is the length before appending, so for a 30-char
     * builder and a 6-char link the span covers 30 to 36.
     */
    private fun link(builder: SpannableStringBuilder, text: String, url: String, title: String) {
        val start = builder.length
        builder.append(text)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppRoute.jumpToUrl(url, title, false)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Draws the link in the theme color without an underline, replacing the default
                // link style.
                ds.color = context.resources.getColor(R.color.them_ff1951)
                ds.isUnderlineText = false
            }
        }, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
