package com.ixsato.android.model

/** 旧版数据 (http/ServerApi, lib/ServerApi); 只作类型使用 */
class CollageDataModel
