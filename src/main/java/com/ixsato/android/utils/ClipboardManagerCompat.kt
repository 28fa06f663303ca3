/*
 * Copies text to the system clipboard as a plain-text clip, replacing whatever clip was there
 * before.
 */
package com.ixsato.android.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * 复制文字到剪贴板
 */
object ClipboardManagerCompat {
    fun setText(text: CharSequence, context: Context) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.primaryClip = ClipData.newPlainText("", text)
    }
}
