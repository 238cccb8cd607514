/*
 * Fills the target activity's orderId and tireNum fields from the String extras of the Intent that
 * started it. Extras that are missing leave the fields null.
 */
package com.dortemex.android.business.order.tire;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TireStorageSignActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a TireStorageSignActivity, or this cast throws ClassCastException.
    TireStorageSignActivity substitute = (TireStorageSignActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.tireNum = substitute.getIntent().getStringExtra("tireNum");
  }
}
