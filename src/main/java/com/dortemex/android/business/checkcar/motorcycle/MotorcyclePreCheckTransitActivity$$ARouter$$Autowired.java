/*
 * Copies the recId, serviceId and operateScene string extras from the launching Intent into
 * MotorcyclePreCheckTransitActivity's package-visible fields of the same names.
 */
package com.dortemex.android.business.checkcar.motorcycle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MotorcyclePreCheckTransitActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a MotorcyclePreCheckTransitActivity, or the cast throws
    // ClassCastException.
    MotorcyclePreCheckTransitActivity substitute = (MotorcyclePreCheckTransitActivity)target;
    // getStringExtra gives null for an absent extra, so a missing key leaves the field null.
    substitute.recId = substitute.getIntent().getStringExtra("recId");
    substitute.serviceId = substitute.getIntent().getStringExtra("serviceId");
    substitute.operateScene = substitute.getIntent().getStringExtra("operateScene");
  }
}
