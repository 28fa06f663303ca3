/*
 * Fills `SharedActivity`'s `@Autowired` fields from its launch intent when `ARouter.inject` runs
 * in `onCreate`.
 */
package com.ixsato.android

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SharedActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SharedActivity
        // Missing int extras keep the field's current value. The route key "id" is stored in
        // `id_2`.
        substitute.id_2 = substitute.intent.getIntExtra("id", substitute.id_2)
        substitute.isAliMaMa = substitute.intent.getIntExtra("isAliMaMa", substitute.isAliMaMa)
        substitute.shareString = substitute.intent.getStringExtra("shareString")
    }
}
