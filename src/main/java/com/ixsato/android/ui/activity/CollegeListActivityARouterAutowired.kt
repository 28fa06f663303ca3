/*
 * Copies route extras into a CollegeListActivity and keeps each field's default when its extra is
 * absent. For example, with no layoutType extra the field stays 0, and with no mTitle extra the
 * title keeps its initial value.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CollegeListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CollegeListActivity
        substitute.mTitle = substitute.intent.getStringExtra("mTitle") ?: substitute.mTitle
        substitute.classId = substitute.intent.getStringExtra("classId") ?: substitute.classId
        substitute.layoutType = substitute.intent.getIntExtra("layoutType", substitute.layoutType)


    }

}
