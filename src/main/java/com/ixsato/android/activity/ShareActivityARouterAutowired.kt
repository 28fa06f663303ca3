/*
 * Copies the "id" and "isAliMaMa" extras from the launching intent into a `ShareActivity`'s fields
 * when `ShareActivity.setContentView` calls ARouter injection.
 */
package com.ixsato.android.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ShareActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(`object`: Any) {
    serializationService =
      ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = `object` as ShareActivity
    substitute.id_2 = substitute.intent.getStringExtra("id")
    // A missing extra keeps the field's current value, 0 by default.
    substitute.isAliMaMa = substitute.intent.getIntExtra("isAliMaMa", substitute.isAliMaMa)
  }
}
