package com.ixsato.android.model

/** 旧版数据 (http/ServerApi, lib/ServerApi): 搜索联想词的地址，{keyword} 处填关键词 */
class AutoWordUrlModel {
    var url = ""
}
