package com.ixsato.android.utils

/**
 * 文本过滤：比较剪切板内容前去掉表情和空白
 */
object FilterUtils {

    // 去掉空格、制表符和换行
    fun replaceBlank(str: String): String = str.replace(Regex("\\s+"), "")

    // 去掉表情（代理对字符及常见表情符号区）
    fun filterEmoji(str: String): String =
            str.replace(Regex("[\\ud800-\\udbff][\\udc00-\\udfff]|[\\u2600-\\u27ff]"), "")
}
