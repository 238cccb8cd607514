/*
 * Copies the "recId" and "titleName" string extras from the launching Intent into the matching
 * fields of ReceiptAndThreeCheckActivity when inject is called with that activity. It first looks
 * up a SerializationService through ARouter.
 */
package com.dortemex.android.business.checkcar.deliver_car_report;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReceiptAndThreeCheckActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReceiptAndThreeCheckActivity substitute = (ReceiptAndThreeCheckActivity)target;
    substitute.recId = substitute.getIntent().getStringExtra("recId");
    substitute.titleName = substitute.getIntent().getStringExtra("titleName");
  }
}
