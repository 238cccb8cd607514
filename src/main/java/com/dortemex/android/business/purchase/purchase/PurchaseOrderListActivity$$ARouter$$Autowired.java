/*
 * Fills the activity's currentIndex from the launching intent's int extra named index, keeping the
 * field's current value when the extra is absent. The target passed to inject must be a
 * PurchaseOrderListActivity.
 */
package com.dortemex.android.business.purchase.purchase;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PurchaseOrderListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PurchaseOrderListActivity substitute = (PurchaseOrderListActivity)target;
    substitute.currentIndex = substitute.getIntent().getIntExtra("index", substitute.currentIndex);
  }
}
