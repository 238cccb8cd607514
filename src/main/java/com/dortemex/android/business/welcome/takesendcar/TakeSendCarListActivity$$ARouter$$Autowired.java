/*
 * Reads the "position" int extra from the launching intent into the activity's selectPos field
 * when ARouter injects the target.
 */
package com.dortemex.android.business.welcome.takesendcar;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TakeSendCarListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TakeSendCarListActivity substitute = (TakeSendCarListActivity)target;
    // If the extra is absent, getIntExtra returns the current selectPos, so the field keeps its
    // initializer value of 0.
    substitute.selectPos = substitute.getIntent().getIntExtra("position", substitute.selectPos);
    
  }
}
