/*
 * Injects ARouter arguments into an InquiryOfferDetailActivity: inject fetches the
 * SerializationService through ARouter, then copies the launching intent's "inquiryNo" string
 * extra into the activity's public inquiryNo field, which is null when the extra is absent.
 */
package com.dortemex.android.business.purchase.inquiry;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InquiryOfferDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InquiryOfferDetailActivity substitute = (InquiryOfferDetailActivity)target;
    substitute.inquiryNo = substitute.getIntent().getStringExtra("inquiryNo");
  }
}
