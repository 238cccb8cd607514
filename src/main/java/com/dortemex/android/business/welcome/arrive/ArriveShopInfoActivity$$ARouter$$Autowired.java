/*
 * Copies two launch-intent extras into the ArriveShopInfoActivity passed to inject. The
 * isFromCarWash flag falls back to the field's current value when its extra is absent, while recId
 * becomes null when its extra is missing.
 */
package com.dortemex.android.business.welcome.arrive;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ArriveShopInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ArriveShopInfoActivity substitute = (ArriveShopInfoActivity)target;
    substitute.isFromCarWash = substitute.getIntent().getBooleanExtra("isFromCarWash", substitute.isFromCarWash);
    substitute.recId = substitute.getIntent().getStringExtra("recId");
  }
}
