/*
 * Copies the "queueKey" and "tagKey" string extras of the launching Intent into the queueKey2 and
 * tagKey2 fields of an ArriveShopListV3Activity when ARouter injects it.
 */
package com.dortemex.android.business.welcome.arrive;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ArriveShopListV3Activity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        AppMethodBeat.i(90308);
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ArriveShopListV3Activity substitute = (ArriveShopListV3Activity)target;
        // Either field is null when its extra is absent, and the activity checks both with
        // ObjectUtil.checkNotNull before using them.
        substitute.queueKey2 = substitute.getIntent().getStringExtra("queueKey");
substitute.tagKey2 = substitute.getIntent().getStringExtra("tagKey");
AppMethodBeat.o(90308);

    }
}
