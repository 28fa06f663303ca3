/*
 * Copies the "money" string extra from the launching intent into EditAliPayActivity.money whenever
 * ARouter injects that activity.
 */
package com.ixsato.android.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired".
class `EditAliPayActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast means inject must receive an EditAliPayActivity, otherwise it throws
        // ClassCastException.
        val activity = `object` as EditAliPayActivity
        activity.money = activity.intent.getStringExtra("money")
    }
}
