/*
 * Copies the "params" string extra from the launching intent into the target activity's
 * screenParams field when inject is called. The target is cast to ShopCommentListActivity, so any
 * other object throws ClassCastException.
 */
package com.dortemex.android.business.shop.shop;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShopCommentListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShopCommentListActivity substitute = (ShopCommentListActivity)target;
    substitute.screenParams = substitute.getIntent().getStringExtra("params");
  }
}
