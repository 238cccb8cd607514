/*
 * Copies the "carPlate" and "orderId" string extras of the launching intent into the fields of a
 * CarPlateCheckCameraActivity when the router's inject runs for it.
 */
package com.dortemex.android.business.welcome.arrive;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CarPlateCheckCameraActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes that target is that activity, and a missing extra leaves its field null.
    CarPlateCheckCameraActivity substitute = (CarPlateCheckCameraActivity)target;
    substitute.carPlate = substitute.getIntent().getStringExtra("carPlate");
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
  }
}
