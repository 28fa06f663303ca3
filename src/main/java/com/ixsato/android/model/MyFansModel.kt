package com.ixsato.android.model

/** 旧版数据 (model 下的 java 类); 只作类型使用 */
class MyFansModel
