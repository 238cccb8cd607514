/*
 * Copies the route's intent extras into an OnlineCheckDetailActivity: receiveId from "recId",
 * checkId from "checkId" and reportUrl from "reportUrl".
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class OnlineCheckDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OnlineCheckDetailActivity substitute = (OnlineCheckDetailActivity)target;
    // receiveId and reportUrl become null when their keys are absent.
    substitute.receiveId = substitute.getIntent().getStringExtra("recId");
    // Unlike the other two fields, checkId keeps its current value when the intent has no extras
    // or has no "checkId" key.
    substitute.checkId = substitute.getIntent().getExtras() == null ? substitute.checkId : substitute.getIntent().getExtras().getString("checkId", substitute.checkId);
    substitute.reportUrl = substitute.getIntent().getStringExtra("reportUrl");
  }
}
