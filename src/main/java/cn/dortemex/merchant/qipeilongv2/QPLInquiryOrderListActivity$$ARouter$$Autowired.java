/*
 * Copies the "index" int extra from the launching intent into the activity's mSelectPos field when
 * ARouter injects the activity.
 */
package cn.dortemex.merchant.qipeilongv2;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QPLInquiryOrderListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QPLInquiryOrderListActivity substitute = (QPLInquiryOrderListActivity)target;
    // Passing the field's current value as the default leaves mSelectPos unchanged when the intent
    // carries no "index" extra.
    substitute.mSelectPos = substitute.getIntent().getIntExtra("index", substitute.mSelectPos);
  }
}
