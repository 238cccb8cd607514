/*
 * Copies the recId and checkId string extras from the activity's intent into its fields of the
 * same names, which therefore must not be private. It also fetches the serialization service
 * through the router before assigning.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QualityCheckPreviewActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object obj) {
        this.serializationService = (SerializationService) ARouter.getInstance().navigation(SerializationService.class);
        QualityCheckPreviewActivity substitute = (QualityCheckPreviewActivity) obj;
        substitute.recId = substitute.getIntent().getStringExtra("recId");
        substitute.checkId = substitute.getIntent().getStringExtra("checkId");
    }
}
