/*
 * Copies ARouter route parameters from the launching intent into the matching fields of
 * CarPlateTakePhotoRecognitionActivity; the activity calls this through RouterHelper.inject in
 * initData.
 */
package com.dortemex.android.business.checkcar.takephoto;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CarPlateTakePhotoRecognitionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CarPlateTakePhotoRecognitionActivity substitute = (CarPlateTakePhotoRecognitionActivity)target;
    // The int extra defaults to the field's current value (1 unless changed), so a missing extra
    // keeps the default; missing string extras leave the fields null.
    substitute.recognitionFailureMaxCount = substitute.getIntent().getIntExtra("recognitionFailureMaxCount", substitute.recognitionFailureMaxCount);
    substitute.processChannel = substitute.getIntent().getStringExtra("processChannel");
    substitute.scene = substitute.getIntent().getStringExtra("scene");
    substitute.recId = substitute.getIntent().getStringExtra("recId");
  }
}
