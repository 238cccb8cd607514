/*
 * Copies the launching intent's "recId" string extra into PreCheckMainActivityV2.receiveId when
 * ARouter calls inject, after first fetching a SerializationService through ARouter.
 */
package cn.dortemex.merchant.precheck.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `PreCheckMainActivityV2$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(t: Any?) {
        serializationService =
                ARouter.getInstance().navigation(SerializationService::class.java)
        // inject must receive the activity itself, since any other object makes this cast throw.
        val substitute = t as PreCheckMainActivityV2
        substitute.receiveId = substitute.intent.getStringExtra("recId")
    }
}
