package com.ixsato.android.face

//查看已上传的第 position 张图片
interface ShowImagesFace {
    fun showImages(position: Int)
}
