package com.ixsato.android.model

/** 旧版数据 (model 下的 java 类): 筛选/排序条件的一项 */
class ScreenItemModel {
    var title = ""
    var data = ""
    var isActive = false
}
