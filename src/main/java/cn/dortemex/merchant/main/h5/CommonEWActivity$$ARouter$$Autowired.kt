/*
 * Copies the launch intent's "id" and "path" string extras into the CommonEWActivity passed to
 * inject; the target is cast first, so a target of any other type throws.
 */
package cn.dortemex.merchant.main.h5

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// 类名由 ARouter 按名称查找，不可更改
class `CommonEWActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CommonEWActivity
        // Either field becomes null when its extra is absent.
        substitute.id = substitute.intent.getStringExtra("id")
        substitute.path = substitute.intent.getStringExtra("path")
    }
}
