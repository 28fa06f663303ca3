/*
 * Declares two callbacks: one receives title and order strings, the other a string map.
 */
package com.ixsato.android.face

import java.util.HashMap

interface GoodsSearchFace {
    /**
     * 切换排序条件
     */
    fun sortOrderChange(title: String,order: String)

    /**
     * 赛选条件切换
     */
    fun screenChange(screenChoose:HashMap<String, String>)
}
