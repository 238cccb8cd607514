/*
 * Copies the type string extra from the launching intent into InquiryPurchaseMainActivity.pageType
 * when RouterHelper.inject runs on that activity.
 */
package com.dortemex.android.business.purchase.qpl;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InquiryPurchaseMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InquiryPurchaseMainActivity substitute = (InquiryPurchaseMainActivity)target;
    // A missing extra leaves pageType null, which resolveTabIndex then handles through its index
    // fallback.
    substitute.pageType = substitute.getIntent().getStringExtra("type");
  }
}
