/*
 * Copies the "roomId" string extra from the launching Intent into LiveDetailActivity's roomId
 * field when ARouter injection runs, after fetching the SerializationService through ARouter
 * navigation.
 */
package com.dortemex.android.business.live;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LiveDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LiveDetailActivity substitute = (LiveDetailActivity)target;
    substitute.roomId = substitute.getIntent().getStringExtra("roomId");
  }
}
