/*
 * Fills the activity's recId field from the "recId" string extra of its launching intent. It also
 * looks up the SerializationService through ARouter and stores it in a field.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.deliver_car_report;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DeliverCarReportActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DeliverCarReportActivity substitute = (DeliverCarReportActivity)target;
    // If the extra is absent, getStringExtra returns null, and recId stays null.
    substitute.recId = substitute.getIntent().getStringExtra("recId");
  }
}
