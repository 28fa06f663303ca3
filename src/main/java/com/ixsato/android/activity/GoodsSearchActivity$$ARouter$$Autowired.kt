/*
 * Copies the "title", "keyword" and "shop" string extras from the launching intent into a
 * GoodsSearchActivity when ARouter calls inject on it; an absent extra leaves the field null.
 */
package com.ixsato.android.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GoodsSearchActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject receives anything other than a
        // GoodsSearchActivity.
        val activity: GoodsSearchActivity = target as GoodsSearchActivity
        activity.title = activity.getIntent().getStringExtra("title")
        activity.keyword = activity.getIntent().getStringExtra("keyword")
        activity.shop = activity.getIntent().getStringExtra("shop")
    }
}
