package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the @Autowired fields of LoginActivity; ARouter finds this class by its name.
 */
class `LoginActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // target must be a non-null LoginActivity. A missing "type" extra leaves type null, not
        // "".
        val substitute = target as LoginActivity?

        substitute!!.type = substitute.intent.getStringExtra("type")
    }
}
