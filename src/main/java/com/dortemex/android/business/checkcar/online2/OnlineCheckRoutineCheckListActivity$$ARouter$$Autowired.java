/*
 * Copies the launching Intent's checkId, recId, reportUrl and pidList extras into the matching
 * fields of OnlineCheckRoutineCheckListActivity; an extra that is absent leaves its field null.
 */
package com.dortemex.android.business.checkcar.online2;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;

public class OnlineCheckRoutineCheckListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OnlineCheckRoutineCheckListActivity substitute = (OnlineCheckRoutineCheckListActivity)target;
    substitute.checkId = substitute.getIntent().getStringExtra("checkId");
    substitute.recId = substitute.getIntent().getStringExtra("recId");
    substitute.reportUrl = substitute.getIntent().getStringExtra("reportUrl");
    // The cast requires an ArrayList under this key; any other Serializable makes it throw
    // ClassCastException.
    substitute.pidList = (ArrayList)substitute.getIntent().getSerializableExtra("pidList");
  }
}
