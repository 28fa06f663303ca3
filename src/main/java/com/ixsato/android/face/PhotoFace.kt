package com.ixsato.android.face

//拍照 / 相册选图
interface PhotoFace {
    fun takePhoto()

    fun cellPhoto()
}
