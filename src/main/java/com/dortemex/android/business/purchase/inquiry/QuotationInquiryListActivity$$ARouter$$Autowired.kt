/*
 * Copies launch-intent extras into a QuotationInquiryListActivity when ARouter injection runs; a
 * missing orderMetalSpray extra keeps the field's current value, while missing string extras set
 * those fields to null.
 */
package com.dortemex.android.business.purchase.inquiry

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `QuotationInquiryListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if the target is any other type.
        val substitute = target as QuotationInquiryListActivity
        substitute.orderMetalSpray =
                substitute.intent.getBooleanExtra("orderMetalSpray", substitute.orderMetalSpray)
        substitute.orderMetalSprayId = substitute.intent.getStringExtra("orderMetalSprayId")
        substitute.vinCode = substitute.intent.getStringExtra("vinCode")
    }
}
