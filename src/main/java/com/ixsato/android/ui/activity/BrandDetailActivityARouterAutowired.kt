/*
 * Copies the `bid` int extra onto BrandDetailActivity during router injection.
 */
package com.ixsato.android.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills the activity's @Autowired fields from its intent extras.
class `BrandDetailActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as BrandDetailActivity
        // The field's current value is the fallback, so without a "bid" extra it stays 0.
        substitute.bid = substitute.getIntent().getIntExtra("bid", substitute.bid) 
    }
}
