/*
 * Fills OnlineCheckTransitActivity's route parameter during ARouter injection: inject fetches the
 * SerializationService from ARouter, casts the target, and copies the launch intent's "recId"
 * string extra into its recId field.
 */
package com.dortemex.android.business.checkcar.online2;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OnlineCheckTransitActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject receives any object other than an
    // OnlineCheckTransitActivity.
    OnlineCheckTransitActivity substitute = (OnlineCheckTransitActivity)target;
    substitute.recId = substitute.getIntent().getStringExtra("recId");
  }
}
