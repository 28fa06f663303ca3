/*
 * Serializable holder of a title, a type and a ScreenItemBean list; serializing it only succeeds
 * if ScreenItemBean is Serializable too.
 */
package com.ixsato.android.bean

import java.io.Serializable

data class ScreenBean(var title: String = "",
                      var type: String = "",
                      var list: ArrayList<ScreenItemBean> = ArrayList()) : Serializable
