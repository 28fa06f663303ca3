package com.ixsato.android.model

/** 旧版数据 (model 下的 java 类): 粉丝一项 */
class MyFansModel {
    var headimgurl = ""
    var nickname = ""
    var isAgent = 0
    var mobile = ""
    var subscribe_time = ""
}
