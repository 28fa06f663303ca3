/*
 * Pairs a type list with a category list, both starting empty.
 */
package com.ixsato.android.bean

import java.util.ArrayList

data class CollegeCatBean(
    var typeList: ArrayList<ClassifyBean> = ArrayList(),
    var catList: ArrayList<ScreenItemBean> = ArrayList()
)
