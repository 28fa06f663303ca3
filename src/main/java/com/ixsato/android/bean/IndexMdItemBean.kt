/*
 * Groups a type string with two mutable AdItemBean lists, each starting empty.
 */
package com.ixsato.android.bean

import java.util.ArrayList

data class  IndexMdItemBean( var type: String = "",
                             var projector: ArrayList<AdItemBean> = ArrayList(),
                             var adList: ArrayList<AdItemBean> = ArrayList())
