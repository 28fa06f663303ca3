/*
 * Copies the intent extras keyword and type into a SearchActivity and keeps each field's current
 * value when its extra is absent.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by its generated class name
class `SearchActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if target is not a SearchActivity.
        val substitute = target as SearchActivity
        // The intent key read here is type, while SearchActivity later passes the same value on
        // under tabs.
        substitute.keyword = substitute.getIntent().getStringExtra("keyword") ?: substitute.keyword
        substitute.type = substitute.getIntent().getIntExtra("type", substitute.type)
    }
}
