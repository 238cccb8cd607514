/*
 * Copies three intent extras into the matching @JvmField fields of a QuotationInquiryListActivity.
 * Any other target type fails the cast.
 */
package cn.dortemex.merchant.quotationv2.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `QuotationInquiryListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as QuotationInquiryListActivity
        // The field's current value is the default, so a missing extra leaves it unchanged (false
        // for a fresh activity).
        substitute.orderMetalSpray = substitute.intent.getBooleanExtra("orderMetalSpray", substitute.orderMetalSpray)
        // Missing string extras set these fields to null.
        substitute.orderMetalSprayId = substitute.intent.getStringExtra("orderMetalSprayId")
        substitute.vinCode = substitute.intent.getStringExtra("vinCode")
    }

}
