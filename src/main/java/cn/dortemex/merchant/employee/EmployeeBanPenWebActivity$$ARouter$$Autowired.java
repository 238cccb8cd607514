/*
 * Copies launch extras into an EmployeeBanPenWebActivity when ARouter injects it: the "title"
 * string goes to mTitle and the "H5_FLAG" int goes to H5_FLAG.
 */
package cn.dortemex.merchant.employee;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EmployeeBanPenWebActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        EmployeeBanPenWebActivity substitute = (EmployeeBanPenWebActivity)target;

        substitute.mTitle = substitute.getIntent().getStringExtra("title");
        // The field's current value is the default, so a missing extra leaves H5_FLAG at 0 unless
        // it was set earlier.
        substitute.H5_FLAG = substitute.getIntent().getIntExtra("H5_FLAG", substitute.H5_FLAG);
    }
}
