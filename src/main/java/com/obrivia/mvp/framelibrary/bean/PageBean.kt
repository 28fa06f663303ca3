/*
 * Holds one page of list results together with page-level counts and amounts; every field has a
 * default, so an empty page needs no arguments.
 */
package com.obrivia.mvp.framelibrary.bean

import java.util.ArrayList

open class PageBean<T>(
        var  endPage:Boolean=false,
        var total:Int=0,
        var coupon_num:String = "",
        var province_money :String = "",
        var keyword :String = "",
        var valid_num:Int = 0,
        var commission_money  :String = "0",
        var num  :String = "0",
        var minnum :String = "0",
        var list:ArrayList<T> = arrayListOf()
)
