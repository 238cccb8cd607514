/*
 * ISyringe implementation that ARouter runs against a QuotationDetailView. The field's current
 * value serves as the default, so it stays unchanged when the extra is absent.
 */
package cn.dortemex.merchant.quotationv2.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// Fills QuotationDetailView's offerSheetId from the launching intent's extras
class `QuotationDetailView$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not a QuotationDetailView, including null, makes this cast throw.
        val target = `object` as QuotationDetailView
        target.offerSheetId = target.intent.getIntExtra("offerSheetId", target.offerSheetId)
    }
}
