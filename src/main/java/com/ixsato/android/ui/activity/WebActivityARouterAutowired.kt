/*
 * Fills WebActivity's launch fields from intent extras when ARouter inject is called on it. There
 * is one string extra for the URL, one for the title, and three boolean flags.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired"
class `WebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as WebActivity?
        substitute!!.url = substitute!!.getIntent().getStringExtra("url") ?: substitute!!.url
        substitute!!.mTitle = substitute!!.getIntent().getStringExtra("mTitle")
        // Each boolean extra uses the field's current value as its default, so an absent key
        // leaves that flag unchanged.
        substitute!!.isAppUrl = substitute!!.getIntent().getBooleanExtra("isAppUrl", substitute!!.isAppUrl)
        substitute!!.share = substitute!!.getIntent().getBooleanExtra("share", substitute!!.share)
        substitute!!.oldUid = substitute!!.getIntent().getBooleanExtra("oldUid", substitute!!.oldUid)
    }
}
