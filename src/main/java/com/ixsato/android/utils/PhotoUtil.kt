/*
 * Takes a photo with the camera or picks one from the gallery, then decodes the result in
 * onActivityResult. Camera capture takes two steps: takePhoto(requestCode) inserts an empty
 * MediaStore image row and passes its uri as the output, then the takePhoto property decodes that
 * same uri once the result comes back. Gallery results come from the returned intent's data uri
 * and are decoded either scaled down or at full size. All decoding goes through one two-pass
 * helper that returns null on any failure.
 */
package com.ixsato.android.utils

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast

/**
 * 拍照、从相册选图，并在 onActivityResult 里取出图片
 */
class PhotoUtil(private val context: Context) {
    /** 上传用的图片最长边（像素），超出按比例缩小 */
    private val maxSide = 1080

    /** 拍照保存的位置 */
    private var photoUri: Uri? = null

    /**
     * 拍照的结果（没拍或取消时为 null）
     */
    val takePhoto: Bitmap?
        get() {
            // Without an earlier takePhoto call, there is nothing to read.
            val uri = photoUri ?: return null
            val bitmap = decode(uri, maxSide)
            if (bitmap == null) {
                // 取消拍照时删掉预先建好的空记录
                context.contentResolver.delete(uri, null, null)
                photoUri = null
            }
            // After a successful decode the uri is kept, so reading the property again decodes the
            // same photo.
            return bitmap
        }

    /**
     * 打开相机拍照，照片存到相册
     */
    fun takePhoto(requestCode: Int) {
        // startActivityForResult needs an Activity; any other context does nothing.
        val activity = context as? Activity ?: return
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With no camera app, nothing is inserted into MediaStore.
        if (intent.resolveActivity(context.packageManager) == null) {
            Toast.makeText(context, "没有找到相机", Toast.LENGTH_SHORT).show()
            return
        }
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        if (uri == null) {
            Toast.makeText(context, "无法保存照片", Toast.LENGTH_SHORT).show()
            return
        }
        // The uri is stored only after the row exists, so the property reads back exactly this
        // uri.
        photoUri = uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * 打开相册选一张图片
     */
    fun callPhoto(requestCode: Int) {
        val activity = context as? Activity ?: return
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // setDataAndType replaces the data set by the constructor with the same uri plus an image
        // MIME filter.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * 相册选中的图片（缩小到适合上传）
     */
    fun getCallPhoto(data: Intent?): Bitmap? {
        val uri = data?.data ?: return null
        return decode(uri, maxSide)
    }

    /**
     * 相册选中的原图（识别二维码用，不缩小）
     */
    fun getCallArtworkPhoto(data: Intent?): Bitmap? {
        val uri = data?.data ?: return null
        // A side of 0 skips sampling in decode.
        return decode(uri, 0)
    }

    /** 按最长边 side 取样解码，side 为 0 时解码原图 */
    private fun decode(uri: Uri, side: Int): Bitmap? {
        // Any exception, including a missing file or denied access, gives null.
        return try {
            val options = BitmapFactory.Options()
            if (side > 0) {
                // The first pass reads only the dimensions. It consumes the stream, so the second
                // pass opens a new one.
                options.inJustDecodeBounds = true
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
                var sample = 1
                // Doubles the sample until one more doubling would drop the longest side below
                // side. For example, 4000x3000 with side 1080 stops at sample 2 and decodes about
                // 2000x1500.
                while (maxOf(options.outWidth, options.outHeight) / (sample * 2) >= side) sample *= 2
                options.inJustDecodeBounds = false
                options.inSampleSize = sample
            }
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            null
        }
    }
}
