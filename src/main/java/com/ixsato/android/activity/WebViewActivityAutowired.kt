/*
 * Fills WebViewActivity's routed fields from its launching intent: url and title from string
 * extras, which are null when absent, and isAppUrl from a boolean extra.
 */
package com.ixsato.android.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebViewActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val t: WebViewActivity = target as WebViewActivity
        t.url = t.intent.getStringExtra("url")
        t.title = t.intent.getStringExtra("title")
        // Passing the current field value as the default keeps its preset value when the extra is
        // absent.
        t.isAppUrl = t.intent.getBooleanExtra("isAppUrl",t.isAppUrl)
    }
}
