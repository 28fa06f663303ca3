package com.ixsato.android.face

//删除一张已选的图片 (tag: 图片 view 的 tag)
interface ImageDelFace {
    fun delImg(tag: Long)
}
