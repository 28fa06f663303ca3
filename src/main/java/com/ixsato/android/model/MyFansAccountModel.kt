package com.ixsato.android.model

/** 旧版数据 (model 下的 java 类): 粉丝人数 */
class MyFansAccountModel {
    var agentNum: String? = null
    var userNum: String? = null
}
