/*
 * Fills a CheckProjectItemActivity's orderId and shopId from the launching Intent's string extras
 * of the same names when ARouter injects it. The target is cast directly, so it must be that
 * activity, and a missing extra leaves its field null.
 */
package com.dortemex.android.business.secondcar;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CheckProjectItemActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CheckProjectItemActivity substitute = (CheckProjectItemActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.shopId = substitute.getIntent().getStringExtra("shopId");
  }
}
