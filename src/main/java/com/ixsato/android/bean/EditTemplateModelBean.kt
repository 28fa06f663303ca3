/*
 * Pairs a tpl_val string with a list of EditTemplateBean entries.
 */
package com.ixsato.android.bean

class EditTemplateModelBean(
    var tpl_val: String = "",   //key
    var tpl_key: ArrayList<EditTemplateBean> = ArrayList()    //编辑内容
)
