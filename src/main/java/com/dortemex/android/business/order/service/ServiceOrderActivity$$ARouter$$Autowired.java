/*
 * Runs when ARouter injection is applied to ServiceOrderActivity. It fetches the serialization
 * service from ARouter and copies the launching intent's "params" string extra into the activity's
 * paramsJson field.
 */
package com.dortemex.android.business.order.service;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ServiceOrderActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ServiceOrderActivity substitute = (ServiceOrderActivity)target;
    // getStringExtra returns null when the extra is absent, and the activity then takes its tab
    // from the int extra instead.
    substitute.paramsJson = substitute.getIntent().getStringExtra("params");
  }
}
