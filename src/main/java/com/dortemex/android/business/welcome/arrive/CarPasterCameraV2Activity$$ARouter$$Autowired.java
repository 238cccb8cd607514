/*
 * Copies the launch Intent's extras into the matching fields of CarPasterCameraV2Activity, which
 * is how ARouter fills that class's @Autowired fields. Each field is read under its own extra key.
 * The service code type is read from the key "ServiceCodeType", which starts with a capital S.
 */
package com.dortemex.android.business.welcome.arrive;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CarPasterCameraV2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a CarPasterCameraV2Activity, or this cast throws ClassCastException.
    CarPasterCameraV2Activity substitute = (CarPasterCameraV2Activity)target;
    // Int and boolean extras fall back to the field's current value, so field defaults such as
    // needButton = true and isFromCarAndCustomerInfo = true survive when the caller leaves the key
    // out.
    substitute.uploadSource = substitute.getIntent().getIntExtra("uploadSource", substitute.uploadSource);
    // String extras have no fallback: a missing key sets the field to null.
    substitute.recId = substitute.getIntent().getStringExtra("recId");
    substitute.carPlate = substitute.getIntent().getStringExtra("carPlate");
    substitute.needButton = substitute.getIntent().getBooleanExtra("needButton", substitute.needButton);
    substitute.serviceCodeType = substitute.getIntent().getIntExtra("ServiceCodeType", substitute.serviceCodeType);
    substitute.serviceCode = substitute.getIntent().getStringExtra("serviceCode");
    substitute.source = substitute.getIntent().getStringExtra("source");
    substitute.barCode = substitute.getIntent().getStringExtra("barCode");
    substitute.channel = substitute.getIntent().getStringExtra("channel");
    substitute.serviceId = substitute.getIntent().getStringExtra("serviceId");
    substitute.nodeKey = substitute.getIntent().getStringExtra("nodeKey");
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.isOpenNewWashCarProcess = substitute.getIntent().getBooleanExtra("isOpenNewWashCarProcess", substitute.isOpenNewWashCarProcess);
    substitute.isFromCarAndCustomerInfo = substitute.getIntent().getBooleanExtra("isFromCarAndCustomerInfo", substitute.isFromCarAndCustomerInfo);
  }
}
