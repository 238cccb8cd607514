/*
 * Copies the routed extras from the target activity's launching Intent into its fields. orderNo
 * and orderId are read as strings, and mark is read as an int.
 */
package com.dortemex.android.business.order.feedback;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TireOrderQuestionFeedbackActivityV2$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TireOrderQuestionFeedbackActivityV2 substitute = (TireOrderQuestionFeedbackActivityV2)target;
    substitute.orderNo = substitute.getIntent().getStringExtra("orderNo");
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    // When mark is absent, the field's current value is kept as the default.
    substitute.mark = substitute.getIntent().getIntExtra("mark", substitute.mark);
  }
}
