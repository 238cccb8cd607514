/*
 * Copies launch extras into the router fields of QuotationPurchaseListActivity when
 * RouterHelper.inject runs in onCreate. Boolean and Int extras fall back to the field's current
 * value when absent, but every String field is overwritten, so a missing string extra leaves the
 * field null rather than empty. The !! calls depend on those nullable fields still holding their
 * initial defaults.
 */
package com.dortemex.android.business.purchase.purchase

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `QuotationPurchaseListActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService =
        ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as QuotationPurchaseListActivity
    substitute.orderMetalSpray = substitute.intent.getBooleanExtra("orderMetalSpray", substitute.orderMetalSpray)
    substitute.orderMetalSprayId = substitute.intent.getStringExtra("orderMetalSprayId")
    substitute.vinCode = substitute.intent.getStringExtra("vinCode")
    substitute.fromFlutter = substitute.intent.getBooleanExtra("fromFlutter", substitute.fromFlutter!!)
    substitute.fromQuotation = substitute.intent.getBooleanExtra("fromQuotation", substitute.fromQuotation!!)
    // A Serializable carBrandModels extra is not a String, so for startActivity callers car
    // becomes null.
    substitute.car = substitute.intent.getStringExtra("carBrandModels")
    substitute.mExceptionId = substitute.intent.getStringExtra("exceptionId")
    substitute.recId = substitute.intent.getIntExtra("recId",substitute.recId!!)
    substitute.offerId = substitute.intent.getIntExtra("offerId",substitute.offerId!!)
    substitute.userId = substitute.intent.getStringExtra("userId")
    substitute.carId = substitute.intent.getStringExtra("carId")

  }
}
