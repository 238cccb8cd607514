/*
 * Fills the target QuotationListActivity's receiveId from the "recId" string extra of its
 * launching intent each time inject runs.
 */
package cn.dortemex.merchant.order.quotation;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class QuotationListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes inject always receives a QuotationListActivity; any other target throws
    // ClassCastException.
    QuotationListActivity substitute = (QuotationListActivity)target;
    substitute.receiveId = substitute.getIntent().getStringExtra("recId");
  }
}
