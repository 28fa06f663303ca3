/*
 * Extends PageBean, parameterized with SettleDetailBean, adding one mutable tipsMsg property.
 */
package com.ixsato.android.bean

import com.obrivia.mvp.framelibrary.bean.PageBean

data class SettleBaseBean(var tipsMsg: String = "") : PageBean<SettleDetailBean>()
