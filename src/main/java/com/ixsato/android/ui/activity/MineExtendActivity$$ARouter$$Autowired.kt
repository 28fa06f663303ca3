/*
 * Copies the "type" string extra from a MineExtendActivity's launching Intent into its type field,
 * after looking up ARouter's SerializationService.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MineExtendActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(obj: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if given any object other than a MineExtendActivity, and the field
        // becomes null when the extra is absent.
        val substitute: MineExtendActivity = obj as MineExtendActivity
        substitute.type = substitute.intent.getStringExtra("type")
    }

    private var serializationService: SerializationService? = null
}
