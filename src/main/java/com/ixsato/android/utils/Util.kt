/*
 * Stateless helpers for channel metadata, resources, screen size, HTML text, the clipboard and
 * Drawable-to-Bitmap conversion. Most take a nullable Context and fall back to the application
 * instance or the system Resources instead of failing. The clipboard helpers report their outcome
 * through the callback before returning.
 */
package com.ixsato.android.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.text.Html
import android.text.Spanned
import android.widget.Toast
import com.ixsato.android.app.YPApplication

object Util {
    /**
     * 渠道号，来自清单的UMENG_CHANNEL
     */
    fun getChannel(context: Context): String {
        // GET_META_DATA is needed or metaData comes back null. A missing metaData bundle or a
        // missing UMENG_CHANNEL key both yield "".
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("UMENG_CHANNEL") ?: ""
    }

    /**
     * 取颜色资源
     */
    fun getResColor(context: Context?, @ColorRes id: Int): Int {
        // A null context falls back to YPApplication.instance, so this works before any Activity
        // exists.
        return ContextCompat.getColor(context ?: YPApplication.instance, id)
    }

    /**
     * 取图片资源（drawable、mipmap、color 都可以）
     */
    fun getResDrawable(context: Context?, @DrawableRes id: Int): Drawable? {
        return ContextCompat.getDrawable(context ?: YPApplication.instance, id)
    }

    /**
     * 屏幕宽度（像素）
     */
    fun getScreenWidth(context: Context?): Int {
        // With a null context, the system Resources still supply display metrics, so the width is
        // always a pixel count.
        return (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels
    }

    /**
     * 屏幕高度（像素）
     */
    fun getScreenHeight(context: Context?): Int {
        return (context?.resources ?: Resources.getSystem()).displayMetrics.heightPixels
    }

    /**
     * 把带 <font> 等标签的文字转成可显示的富文本
     */
    @Suppress("DEPRECATION")
    fun formatHtml(html: String?): Spanned {
        // A null html gives an empty Spanned rather than throwing.
        return Html.fromHtml(html ?: "")
    }

    /**
     * 复制文字到剪贴板，callback 回传是否成功；toast 为 true 时失败会提示
     */
    fun copyString(context: Context?, text: String?, toast: Boolean = true, callback: (Boolean) -> Unit) {
        val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // Fails when the clipboard service is missing or the text is null or empty. For example,
        // text "" copies nothing, shows the failure toast if toast is true and context is
        // non-null, then calls back false.
        val success = manager != null && !text.isNullOrEmpty()
        if (success) {
            // Here success implies manager is non-null, so the !! cannot throw.
            manager!!.primaryClip = ClipData.newPlainText("text", text)
        } else if (toast && context != null) {
            Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show()
        }
        callback(success)
    }

    /**
     * 清空剪贴板（跳转淘宝前，避免回来后又识别到自己复制的内容）
     */
    fun cleanClipboard(context: Context?, callback: (Boolean) -> Unit) {
        val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        // Replaces the clip with an empty plain-text one. The callback reports true whenever the
        // service was found.
        manager?.primaryClip = ClipData.newPlainText("", "")
        callback(manager != null)
    }

    /**
     * Drawable 转 Bitmap
     */
    fun drawable2Bitmap(drawable: Drawable): Bitmap {
        // Returns the drawable's own bitmap, so callers share it with the drawable.
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        // Drawables with no intrinsic size, such as a ColorDrawable (-1), get a 1×1 bitmap,
        // because createBitmap rejects 0 or negative sizes.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Without bounds, the drawable would draw into an empty rect and the bitmap would stay
        // blank.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /** 是否装了微信 (旧版页面) */
    fun isWeixinAvilible(context: Context): Boolean = AppUtils.isWeixinAvilible(context)

    /** 是否装了QQ (旧版页面) */
    fun isQQClientAvailable(context: Context): Boolean = AppUtils.isQQClientAvailable(context)
}
