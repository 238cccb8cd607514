/*
 * Copies the launch Intent's extras into an ArriveShopWashMachineActivity when ARouter injects it:
 * recId and lockMessage as strings, isCommonRec and bayNumberEditOrder as booleans.
 */
package com.dortemex.android.business.welcome.arrive;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ArriveShopWashMachineActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ArriveShopWashMachineActivity substitute = (ArriveShopWashMachineActivity)target;
    substitute.recId = substitute.getIntent().getStringExtra("recId");
    // Each boolean's current field value is the fallback, so a missing extra leaves that field
    // unchanged.
    substitute.isCommonRec = substitute.getIntent().getBooleanExtra("isCommonRec", substitute.isCommonRec);
    substitute.bayNumberEditOrder = substitute.getIntent().getBooleanExtra("bayNumberEditOrder", substitute.bayNumberEditOrder);
    substitute.lockMessage = substitute.getIntent().getStringExtra("lockMessage");
  }
}
