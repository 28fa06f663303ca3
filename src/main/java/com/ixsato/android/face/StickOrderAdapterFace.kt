/*
 * Callback contract for order changes, which scroll by default, for positioning, for two
 * LinearLayout-anchored popups and their dismissal, and for layout changes.
 */
package com.ixsato.android.face

import android.widget.LinearLayout

interface StickOrderAdapterFace {
    fun orderChange(order : Int, isScroll : Boolean = true)

    //定位目前的排序
    fun scroll()

    //弹出第二级的菜单
    fun showSortPop(ll: LinearLayout)

    //弹出第三级的菜单
    fun showScreenPop(ll: LinearLayout)

    fun changeLayout()

    fun dissmissSortPop()

    fun dissmissScreenPop()

}
