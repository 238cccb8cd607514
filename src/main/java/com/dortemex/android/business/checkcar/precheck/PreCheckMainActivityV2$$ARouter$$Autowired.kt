/*
 * Injects this screen's route argument: it casts the target to PreCheckMainActivityV2 and copies
 * the "recId" string extra into its receiveId field, after first looking up the router's
 * serialization service.
 */
package com.dortemex.android.business.checkcar.precheck

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PreCheckMainActivityV2$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

    val substitute = target as PreCheckMainActivityV2
    substitute.receiveId = substitute.intent.getStringExtra("recId")
  }
}
