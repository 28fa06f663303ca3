/*
 * Pairs two ScreenBean fields, each defaulting to a newly constructed ScreenBean.
 */
package com.ixsato.android.bean

data class VideoCatBean(
        var cat: ScreenBean = ScreenBean(),
        var funs: ScreenBean = ScreenBean()
)
