/*
 * Bottom sheet offering the camera or the album. Each choice dismisses the sheet first and then
 * calls takePhoto or cellPhoto on the PhotoFace, while cancel only dismisses and does not notify
 * the face.
 */
package com.ixsato.android.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.android.R
import com.ixsato.android.face.PhotoFace

/**
 * 选择图片方式：拍照或从相册选择
 */
class PhotoDialog(context: Context, private val face: PhotoFace) : Dialog(context, R.style.YpDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_photo)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Dismiss is called before the callback, so the sheet is already closing when the face
        // starts its picker.
        findViewById<TextView>(R.id.tvTakePhoto).setOnClickListener {
            dismiss()
            face.takePhoto()
        }
        findViewById<TextView>(R.id.tvAlbum).setOnClickListener {
            dismiss()
            face.cellPhoto()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }
}
