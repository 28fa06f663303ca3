/*
 * This is ARouter's field injector for GoodDetailActivity. inject casts the target, so any other
 * type throws ClassCastException. It copies the "id" extra into id_2 and the "isAliMaMa" extra
 * into isAliMaMa, and isAliMaMa keeps its current value when the extra is absent.
 */
package com.ixsato.android.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GoodDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as GoodDetailActivity
        substitute.id_2 = substitute.intent.getStringExtra("id")
        substitute.isAliMaMa = substitute.intent.getIntExtra("isAliMaMa", substitute.isAliMaMa)
    }
}
