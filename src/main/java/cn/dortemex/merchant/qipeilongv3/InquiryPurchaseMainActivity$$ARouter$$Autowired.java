/*
 * Copies the type string extra into the main activity's package-visible type field when the router
 * injects it. If the extra is missing, type becomes null, which the activity treats as neither
 * shopCart nor purchase.
 */
package cn.dortemex.merchant.qipeilongv3;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InquiryPurchaseMainActivity$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InquiryPurchaseMainActivity substitute = (InquiryPurchaseMainActivity)target;
    substitute.type = substitute.getIntent().getStringExtra("type");
  }
}
