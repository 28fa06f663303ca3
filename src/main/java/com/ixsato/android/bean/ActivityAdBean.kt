/*
 * Groups four separate lists of AdItemBean entries, and each list defaults to its own new empty
 * ArrayList.
 */
package com.ixsato.android.bean

data class ActivityAdBean(
        var indexNav: ArrayList<AdItemBean> = arrayListOf(),
        var indexAdTop: ArrayList<AdItemBean> = arrayListOf(),
        var indexAd: ArrayList<AdItemBean> = arrayListOf(),
        var indexAdButton: ArrayList<AdItemBean> = arrayListOf()
)
