package com.dortemex.android.business.quotation.quotationv3

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the @Autowired fields of QuotationDetailViewTransitActivity from its intent extras.
 * The class name is looked up by ARouter at runtime.
 */
class `QuotationDetailViewTransitActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if injected into any other class.
        val substitute = target as QuotationDetailViewTransitActivity
        // The field's current value is the fallback, so a missing extra keeps 0 for offerSheetId
        // and false for isArchiveData.
        substitute.offerSheetId = substitute.intent.getIntExtra("offerSheetId", substitute.offerSheetId)
        substitute.isArchiveData = substitute.intent.getBooleanExtra("isArchiveData", substitute.isArchiveData)
    }
}
