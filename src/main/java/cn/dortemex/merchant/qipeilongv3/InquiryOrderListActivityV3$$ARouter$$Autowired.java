/*
 * Fills the inquiry list activity's currentIndex from the index intent extra when the router
 * injects it. When the extra is absent, the field keeps its current value.
 */
package cn.dortemex.merchant.qipeilongv3;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InquiryOrderListActivityV3$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InquiryOrderListActivityV3 substitute = (InquiryOrderListActivityV3)target;
    substitute.currentIndex = substitute.getIntent().getIntExtra("index", substitute.currentIndex);
  }
}
