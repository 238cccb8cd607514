/*
 * ARouter injector for QuotationListActivity: inject copies the launching Intent's "recId" string
 * extra into the activity's recordId field.
 */
package com.dortemex.android.business.quotation.quotationv1;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QuotationListActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast throws ClassCastException if target is not a QuotationListActivity.
        QuotationListActivity substitute = (QuotationListActivity)target;
        // recordId becomes null when the extra is absent, which the activity's fallback then
        // handles.
        substitute.recordId = substitute.getIntent().getStringExtra("recId");
    }
}
