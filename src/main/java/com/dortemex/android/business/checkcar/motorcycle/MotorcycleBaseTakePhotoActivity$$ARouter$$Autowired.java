/*
 * Fills a MotorcycleBaseTakePhotoActivity's routing fields from its launch Intent when inject is
 * called with that activity. Each of the five fields is read as a string extra under the same key
 * as its @Autowired name. A missing extra leaves the field null.
 */
package com.dortemex.android.business.checkcar.motorcycle;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MotorcycleBaseTakePhotoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is any other type.
    MotorcycleBaseTakePhotoActivity substitute = (MotorcycleBaseTakePhotoActivity)target;
    substitute.recId = substitute.getIntent().getStringExtra("recId");
    substitute.cameraType = substitute.getIntent().getStringExtra("cameraType");
    substitute.optionName = substitute.getIntent().getStringExtra("optionName");
    substitute.photoConfig = substitute.getIntent().getStringExtra("photoConfig");
    substitute.checkId = substitute.getIntent().getStringExtra("checkId");
  }
}
