/*
 * Copies the "purId" int extra from the target activity's launching intent into its purId field,
 * keeping the field's current value when the extra is absent; the target must be a
 * PurchaseOrderDetailActivity.
 */
package cn.dortemex.merchant.qipeilongv3;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PurchaseOrderDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PurchaseOrderDetailActivity substitute = (PurchaseOrderDetailActivity)target;
        substitute.purId = substitute.getIntent().getIntExtra("purId", substitute.purId);
    }
}
