/*
 * Copies the launch intent's extras into the mileage dashboard activity's @Autowired fields when
 * ARouter injects it. The two int fields pass their current values as defaults, so they keep them
 * if an extra is absent. The SerializationService is looked up on each call but is not used for
 * these extras.
 */
package com.dortemex.android.business.checkcar.takephoto;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MileageDashboardTakePhotoRecognitionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MileageDashboardTakePhotoRecognitionActivity substitute = (MileageDashboardTakePhotoRecognitionActivity)target;
    substitute.recognitionFailureMaxCount = substitute.getIntent().getIntExtra("recognitionFailureMaxCount", substitute.recognitionFailureMaxCount);
    substitute.mileageTakePhotoNum = substitute.getIntent().getIntExtra("mileageTakePhotoNum", substitute.mileageTakePhotoNum);
    // The three string fields are overwritten without a default, so a missing extra leaves them
    // null.
    substitute.recordId = substitute.getIntent().getStringExtra("recId");
    substitute.userId = substitute.getIntent().getStringExtra("userId");
    substitute.carId = substitute.getIntent().getStringExtra("carId");
  }
}
