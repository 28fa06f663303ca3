/*
 * Fills a ShortVideoActivity's iid field from the "iid" string extra of the intent that started
 * it, whenever ARouter injection runs on that activity.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ShortVideoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as ShortVideoActivity
        target.iid = target.intent.getStringExtra("iid")
    }
}
