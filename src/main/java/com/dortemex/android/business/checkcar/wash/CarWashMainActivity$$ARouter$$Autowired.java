/*
 * Copies launch Intent extras into CarWashMainActivity's route fields when inject is called with
 * that activity. The target is cast directly, so any other object fails with a ClassCastException.
 * The extra keys match the names in the activity's @Autowired annotations.
 */
package com.dortemex.android.business.checkcar.wash;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CarWashMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CarWashMainActivity substitute = (CarWashMainActivity)target;
    substitute.recId = substitute.getIntent().getStringExtra("recId");
    substitute.serviceId = substitute.getIntent().getStringExtra("serviceId");
    substitute.nodeKey = substitute.getIntent().getStringExtra("nodeKey");
    // The field's current value is passed as the default, so a missing extra leaves it unchanged.
    substitute.firstShowCreateOrderDialog = substitute.getIntent().getBooleanExtra("isFirstShowCreateOrderDialog", substitute.firstShowCreateOrderDialog);
  }
}
