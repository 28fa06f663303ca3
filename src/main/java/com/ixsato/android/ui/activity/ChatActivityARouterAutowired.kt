/*
 * Copies the "friendId" and "type" intent extras into a ChatActivity when ARouter injects it, and
 * keeps each field's current value when its extra is absent.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Injects the routed extras into [ChatActivity]; ARouter finds this class by its name.
 */
public open class `ChatActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    public override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any target that is not a ChatActivity.
        val activity = target as ChatActivity
        activity.friendId = activity.getIntent().getStringExtra("friendId") ?: activity.friendId
        activity.type = activity.getIntent().getStringExtra("type") ?: activity.type
    }
}
