/*
 * Injector for ReserveAddActivity that copies four string extras from the activity's launching
 * intent (userId, reserveType, reserveTypeName and orderId) into its matching route fields.
 */
package com.dortemex.android.business.reservation;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReserveAddActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a ReserveAddActivity, or this cast throws ClassCastException. Any extra
    // absent from the intent sets its field to null.
    ReserveAddActivity substitute = (ReserveAddActivity)target;
    substitute.routeUserId = substitute.getIntent().getStringExtra("userId");
    substitute.routeReserveType = substitute.getIntent().getStringExtra("reserveType");
    substitute.routeReserveTypeName = substitute.getIntent().getStringExtra("reserveTypeName");
    substitute.routeOrderId = substitute.getIntent().getStringExtra("orderId");
  }
}
