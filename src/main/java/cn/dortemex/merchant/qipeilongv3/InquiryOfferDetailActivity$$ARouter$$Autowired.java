/*
 * Fills an InquiryOfferDetailActivity's public inquiryNo field from the launching Intent's
 * "inquiryNo" string extra when inject is called. The target must be that activity, because it is
 * cast without a check.
 */
package cn.dortemex.merchant.qipeilongv3;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InquiryOfferDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        InquiryOfferDetailActivity substitute = (InquiryOfferDetailActivity)target;
        substitute.inquiryNo = substitute.getIntent().getStringExtra("inquiryNo");
    }
}
