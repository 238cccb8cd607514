/*
 * Fills the launch data of an OnlineCheckAddedActivity: inject casts the target to that activity
 * and copies the "recId" and "reportUrl" string extras of its intent into its fields, so any other
 * target type fails the cast.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OnlineCheckAddedActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        OnlineCheckAddedActivity substitute = (OnlineCheckAddedActivity)target;
        substitute.recId = substitute.getIntent().getStringExtra("recId");
        substitute.reportUrl = substitute.getIntent().getStringExtra("reportUrl");
    }
}
