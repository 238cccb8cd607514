/*
 * Injector for ARouter: inject casts the target to OrderNeedBackMainActivity and copies its
 * intent's "params" string extra into orderParams, after looking up the SerializationService from
 * ARouter.
 */
package com.dortemex.android.business.order.needbackv2;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OrderNeedBackMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OrderNeedBackMainActivity substitute = (OrderNeedBackMainActivity)target;
    substitute.orderParams = substitute.getIntent().getStringExtra("params");

  }
}
