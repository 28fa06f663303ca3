/*
 * TextView that renders an HTML string into styled text.
 */
package com.ixsato.android.ui.customview

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.TextView

/**
 * 显示一段 HTML 的文字（课程详情的介绍）
 */
class HtmlTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    fun setHtmlFromString(html: String?) {
        // Null is shown as empty text. Html.fromHtml turns the tags into spans.
        text = Html.fromHtml(html ?: "")
    }
}
