package com.ixsato.android.model

/** 旧版数据 (http/ServerApi, lib/ServerApi): 筛选条件的一组 */
class ScreenModel {
    var title = ""
    var type = ""
    var list = ArrayList<ScreenItemModel>()
}
