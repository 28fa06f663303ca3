/*
 * Confirms saving the chosen images to the gallery and passes the saved files to the caller.
 * onCreate fills in the buttons and then calls update to show how many images will be saved.
 * update can be called again later to replace the list. Tapping save closes the dialog, downloads
 * the current picList through SaveBitmapToFile and forwards the resulting files to callback.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.face.SaveBitmapFace
import com.ixsato.android.utils.SaveBitmapToFile
import java.io.File

/**
 * 保存所选图片到相册，保存好后回传文件
 */
class SavePicDialog(
    context: Context,
    private var picList: ArrayList<String>,
    private val callback: (ArrayList<File>) -> Unit
) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        window?.setLayout((context.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tvCancel).apply {
            text = "取消"
            setOnClickListener { dismiss() }
        }
        findViewById<TextView>(R.id.tvSure).apply {
            text = "保存图片"
            setOnClickListener {
                dismiss()
                // SaveBitmapToFile reports the saved files through getFiles, and they go to the
                // caller unchanged.
                SaveBitmapToFile(context, object : SaveBitmapFace {
                    override fun getFiles(list: ArrayList<File>) {
                        callback(list)
                    }
                }, true).downBitmap(picList)
            }
        }
        // This sets the count text from the list given to the constructor, because update may not
        // have been called yet.
        update(picList)
    }

    fun update(picList: ArrayList<String>) {
        this.picList = picList
        // The safe call lets update run before onCreate has set the layout; then only the list is
        // stored, and onCreate's own update call shows the count.
        findViewById<TextView>(R.id.tvContent)?.text = "保存已选的${picList.size}张图片到相册"
    }
}
