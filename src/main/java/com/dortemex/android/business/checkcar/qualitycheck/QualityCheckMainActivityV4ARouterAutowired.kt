/*
 * Copies the "recId" string extra from the target activity's Intent into its receiveId field when
 * inject runs; the target must be a QualityCheckMainActivityV4, or the cast throws.
 */
package com.dortemex.android.business.checkcar.qualitycheck

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `QualityCheckMainActivityV4$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var substitute = target as QualityCheckMainActivityV4
        substitute.receiveId = substitute.getIntent().getStringExtra("recId")

    }
}
