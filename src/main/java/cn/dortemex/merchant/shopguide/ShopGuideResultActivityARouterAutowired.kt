/*
 * Copies the detailId extra from the activity's intent into its detailId field, which becomes null
 * if the extra is absent. inject casts its target to ShopGuideResultActivity, so any other target,
 * or null, throws.
 */
package cn.dortemex.merchant.shopguide

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ShopGuideResultActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ShopGuideResultActivity
        substitute.detailId = substitute.intent.getStringExtra("detailId")

    }

}
