/*
 * Holds two menu lists, each defaulting to a new empty ArrayList, so neither is ever null by
 * default.
 */
package com.ixsato.android.bean

data class MainMenuBean(
        var nav: ArrayList<MainMenuItemBean> = ArrayList(),
        var goodsnav: ArrayList<GoodsNavBean> = ArrayList())
