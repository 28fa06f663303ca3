/*
 * Declares the single no-argument call a screen implements to start an image upload.
 */
package com.ixsato.android.activity

/** 网页页面上传图片 (lib/AndroidToJs.uploadPic) */
interface UrlView {
    fun uploadImg()
}
