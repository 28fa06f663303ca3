/*
 * Downloads goods materials and saves them for the gallery. The dialog shows counts of images
 * (type "0") and videos (type "2"); on save it closes and starts save, which requests every URL at
 * once on an OkHttp client and writes each body to its own file. Two counters, left and saved, are
 * changed only on the main thread through handler. done runs once, when left reaches zero, and
 * shows a single toast.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.ixsato.android.R
import com.ixsato.android.bean.JumpCommonBean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * 下载好货素材：type 0 图片地址，type 2 "封面★视频地址"，全部保存到相册
 */
class GoodStuffDownDialog(context: Context, private val contentList: ArrayList<JumpCommonBean>) : Dialog(context, R.style.YpDialog) {

    /**
     * Main-thread handler: OkHttp callbacks run on worker threads, so counter updates and the
     * final toast are posted here.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_good_stuff_down)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.75).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Entries of other types are counted in neither, but save still downloads them, treating
        // their data as a plain URL.
        val images = contentList.count { it.type == "0" }
        val videos = contentList.count { it.type == "2" }
        findViewById<TextView>(R.id.tvDesc).text = if (contentList.isEmpty()) "暂无可下载的素材" else "共${images}张图片、${videos}个视频"
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            dismiss()
            // save is skipped for an empty list; with nothing to count down, done would never run
            // and no toast would appear.
            if (contentList.isNotEmpty()) save()
        }
    }

    private fun save() {
        val dir = File(Environment.getExternalStorageDirectory().absolutePath + "/优品快报/material/")
        if (!dir.exists()) dir.mkdirs()
        // Video entries hold "cover★video"; part 1 after splitting on ★ is the video URL, and the
        // cover is not saved.
        val urls = contentList.map { if (it.type == "2") it.data.split("★").getOrElse(1) { "" } else it.data }
        // One pending count per URL, including invalid ones, so every entry must decrement left
        // exactly once.
        var left = urls.size
        var saved = 0
        val client = OkHttpClient()
        urls.forEachIndexed { i, url ->
            val name = url.substringAfterLast('/').substringBefore('?')
            // The extension comes from the last path segment with any query removed:
            // ".../b.jpg?w=1" gives "b.jpg", so the file is "<millis>_0.jpg". The index keeps
            // names distinct when several files share a millisecond.
            val file = File(dir, "${System.currentTimeMillis()}_$i" + (if (name.contains('.')) "." + name.substringAfterLast('.') else ""))
            // The builder throws IllegalArgumentException for a URL it cannot parse; that case
            // becomes null.
            val request = try { Request.Builder().url(url).build() } catch (e: IllegalArgumentException) { null }
            if (request == null) {
                // Invalid URLs are counted off at once; save runs on the main thread, so no post
                // is needed here.
                left--
                if (left == 0) done(saved)
                return@forEachIndexed
            }
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // A network failure still counts down, so one bad download cannot block the
                    // final toast.
                    handler.post { left--; if (left == 0) done(saved) }
                }

                override fun onResponse(call: Call, response: Response) {
                    var ok = false
                    try {
                        // A non-2xx response or missing body writes no file and leaves ok false.
                        val body = response.body()
                        if (response.isSuccessful && body != null) {
                            // Both streams are closed by use, even when copying fails.
                            body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                            // The media-scanner broadcast lets the gallery find the new file.
                            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
                            ok = true
                        }
                    } catch (e: IOException) {
                        // A half-written file is removed after a read or write error.
                        file.delete()
                    } finally {
                        // Closing in finally releases the connection on every path.
                        response.close()
                    }
                    // Each response decrements left once; saved counts only files written in full.
                    handler.post { if (ok) saved++; left--; if (left == 0) done(saved) }
                }
            })
        }
    }

    private fun done(saved: Int) {
        // One toast for the whole batch: with 3 of 5 saved it reports 3; if none were saved it
        // asks the user to retry.
        Toast.makeText(context, if (saved > 0) "已保存${saved}个素材到相册" else "素材保存失败，请重试", Toast.LENGTH_SHORT).show()
    }
}
