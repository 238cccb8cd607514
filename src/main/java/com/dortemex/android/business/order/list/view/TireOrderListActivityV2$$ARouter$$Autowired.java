/*
 * Copies the "params" string extra from the launching Intent into the activity's screenParams
 * field when inject is called with that activity.
 */
package com.dortemex.android.business.order.list.view;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TireOrderListActivityV2$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TireOrderListActivityV2 substitute = (TireOrderListActivityV2)target;
    // The target must be a TireOrderListActivityV2, or the cast throws.
    substitute.screenParams = substitute.getIntent().getStringExtra("params");
  }
}
