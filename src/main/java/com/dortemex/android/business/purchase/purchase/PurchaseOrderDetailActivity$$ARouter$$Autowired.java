/*
 * Copies launch-intent extras into a PurchaseOrderDetailActivity. inject casts the target and
 * keeps purId's current value when the "purId" extra is absent. It sets orderNo from the "orderNo"
 * extra, giving null when that extra is missing.
 */
package com.dortemex.android.business.purchase.purchase;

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
    substitute.orderNo = substitute.getIntent().getStringExtra("orderNo");
  }
}
