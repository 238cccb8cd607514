/*
 * Fills ShopGuideDetailActivity's fields from its intent: detailId from "detailId", approvalCode
 * from "code" and status from "status". ARouter's SerializationService is fetched first.
 * initIntentData later overrides the first two when its own extras exist.
 */
package cn.dortemex.merchant.shopguide

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ShopGuideDetailActivity$$ARouter$$Autowired` : ISyringe  {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ShopGuideDetailActivity
        substitute.detailId= substitute.intent.getStringExtra("detailId")
        substitute.approvalCode=substitute.intent.getStringExtra("code")
        substitute.status= substitute.intent.getStringExtra("status")
    }

}
