/*
 * Downloads a video into the app's video folder while showing progress, then tells the gallery
 * about it and reports the share type. update starts an OkHttp download on a background thread and
 * writes it to a .tmp file. Progress and the final result are posted to the main thread through
 * handler. The .tmp file is renamed to the final name only after the whole body is written. The
 * kept Call lets the cancel button or a new update stop the running download, and a cancelled call
 * reports nothing.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.ixsato.android.R
import com.ixsato.android.bean.enums.VideoShareType
import com.ixsato.android.common.Constants
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * 保存视频到相册：下载进度，完成后回传分享类型
 * @param type VideoShareType
 */
class SaveVideoDialog(
    context: Context,
    private var type: Int = VideoShareType.SAVE_VIDEO.type,
    private val callback: (Int) -> Unit
) : Dialog(context, R.style.YpDialog) {

    /**
     * OkHttp runs its callbacks off the main thread, so every view change and toast is posted
     * through this main-looper handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * This holds the download in progress so it can be cancelled; it is replaced on each update.
     */
    private var call: Call? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_save_video)
        // Back and outside taps do not close the dialog, so the cancel button is the only way out,
        // and it also stops the download.
        setCancelable(false)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.75).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            // The cancelled call then takes the failure path, deletes its temp file and stays
            // silent because isCanceled is true.
            call?.cancel()
            dismiss()
        }
    }

    /**
     * 开始下载
     * @param url 视频地址
     * @param title 保存的文件名
     */
    fun update(url: String, title: String, type: Int = this.type) {
        // The type given here is the one that callback receives on success.
        this.type = type
        // Any earlier download is stopped so that two transfers never update the same progress
        // views.
        call?.cancel()
        setProgress(0)
        val dir = File(Constants.FilePath.videoPath)
        // mkdirs creates the whole folder path on first use.
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, title)
        // Writing to title.tmp keeps a partly downloaded file from ever appearing under the final
        // name.
        val temp = File(dir, "$title.tmp")
        call = OkHttpClient().newCall(Request.Builder().url(url).build())
        call?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                temp.delete()
                // A cancelled call ends quietly; only a real network error reaches finish(false).
                if (!call.isCanceled) handler.post { finish(false, file) }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val body = response.body()
                    // A non-2xx status or a missing body goes to the same catch as a broken
                    // stream.
                    if (!response.isSuccessful || body == null) throw IOException("code " + response.code())
                    // contentLength is -1 when the server sends no length.
                    val total = body.contentLength()
                    var done = 0L
                    body.byteStream().use { input ->
                        temp.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var len = input.read(buffer)
                            while (len != -1) {
                                output.write(buffer, 0, len)
                                done += len
                                // With no known length the bar stays at 0 and the copy continues;
                                // this also keeps the division below from dividing by zero.
                                if (total > 0) {
                                    // For example, 4,096 bytes done of 16,384 gives 4096*100/16384
                                    // = 25.
                                    val progress = (done * 100 / total).toInt()
                                    // The progress value is a new val on each pass, so each posted
                                    // lambda shows its own percentage.
                                    handler.post { setProgress(progress) }
                                }
                                len = input.read(buffer)
                            }
                        }
                    }
                    // A failed rename is handled like a download error, so the temp file is
                    // removed and failure is reported.
                    if (!temp.renameTo(file)) throw IOException("rename")
                    handler.post { finish(true, file) }
                } catch (e: IOException) {
                    temp.delete()
                    // Cancellation during the copy also lands here as an IOException, and it is
                    // kept silent in the same way as in onFailure.
                    if (!call.isCanceled) handler.post { finish(false, file) }
                } finally {
                    // The response is closed on every path, including success and failure.
                    response.close()
                }
            }
        })
    }

    private fun setProgress(progress: Int) {
        findViewById<ProgressBar>(R.id.pbProgress)?.progress = progress
        findViewById<TextView>(R.id.tvProgress)?.text = "$progress%"
    }

    private fun finish(success: Boolean, file: File) {
        // finish can run after the user has already dismissed the dialog, so dismiss is only
        // called while it is showing.
        if (isShowing) dismiss()
        if (success) {
            // 通知相册刷新
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
            Toast.makeText(context, "视频已保存到相册", Toast.LENGTH_SHORT).show()
            // The caller learns which share type the saved video was meant for.
            callback(type)
        } else {
            Toast.makeText(context, "视频保存失败，请重试", Toast.LENGTH_SHORT).show()
        }
    }
}
