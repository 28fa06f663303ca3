/*
 * Holds one category record as mutable, serializable fields, with child records nested in son to
 * form a tree.
 */
package com.ixsato.android.bean

import java.io.Serializable

/**
 * Java serialization carries the whole son tree along, since ArrayList and CatBean are both
 * Serializable.
 */
data class CatBean(
    var cid: Int = 0,
    var pid: String? = null,
    var title: String = "",
    var small_name: String? = null,
    var img: String? = null,
    var sort: Int = 0,
    var addtime: String? = null,
    var level: String? = null,
    var isChoosed: Boolean = false,//是否被选中
    var son: ArrayList<CatBean> = arrayListOf(),//如果一级分类有子分类
    var dir_img:String = "",
) : Serializable
