/*
 * Copies the launch Intent's extras into VertifyCodeV2Activity's @Autowired fields, using each
 * field's name as the extra key. The nine String fields become null when their extra is absent.
 * The two boolean fields fall back to their current value instead.
 */
package com.dortemex.android.business.welcome.verifycode;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Injector for VertifyCodeV2Activity; target must be that activity, or the cast throws
 * ClassCastException.
 */
public class VertifyCodeV2Activity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VertifyCodeV2Activity substitute = (VertifyCodeV2Activity)target;
    substitute.recId = substitute.getIntent().getStringExtra("recId");
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.isTMallOrder = substitute.getIntent().getStringExtra("isTMallOrder");
    substitute.fromPage = substitute.getIntent().getStringExtra("fromPage");
    substitute.pageOrderId = substitute.getIntent().getStringExtra("pageOrderId");
    substitute.carPlate = substitute.getIntent().getStringExtra("carPlate");
    substitute.channel = substitute.getIntent().getStringExtra("channel");
    substitute.serviceId = substitute.getIntent().getStringExtra("serviceId");
    substitute.nodeKey = substitute.getIntent().getStringExtra("nodeKey");
    // The field itself is the default, so a missing extra keeps its initializer: true here, and
    // false on the next line.
    substitute.isOpenNewWashCarProcess = substitute.getIntent().getBooleanExtra("isOpenNewWashCarProcess", substitute.isOpenNewWashCarProcess);
    substitute.isFirstShowCreateOrderDialog = substitute.getIntent().getBooleanExtra("isFirstShowCreateOrderDialog", substitute.isFirstShowCreateOrderDialog);
  }
}
