/*
 * Copies VideoActivity's two launch extras into its fields when the activity calls ARouter inject.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired"
class `VideoActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as VideoActivity?
        substitute!!.pathUrl = substitute!!.getIntent().getStringExtra("pathUrl")
        // The field's current value is passed as the default, so a missing "isSave" extra leaves
        // it false.
        substitute!!.isSave = substitute!!.getIntent().getBooleanExtra("isSave", substitute!!.isSave)
    }
}
