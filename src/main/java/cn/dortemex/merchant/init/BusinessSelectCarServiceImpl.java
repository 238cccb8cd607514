/*
 * Supplies the select-car module with the shop id and the car edit page, and is registered under
 * IBusinessSelectCarService.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.os.Bundle;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.selectcarservice.IBusinessSelectCarService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;

@ThServiceDeclare(api = IBusinessSelectCarService.class)
public class BusinessSelectCarServiceImpl implements IBusinessSelectCarService {

    /**
     * Returns the login component's shop id, or "0" when that component is not registered; this is
     * the same fallback as BusinessQuotationServiceImpl.getShopId.
     */
    @Override
    public String getShopId() {
        ILoginDispatch service= THServiceManager.get(ILoginDispatch.class);
        if(service != null){
            return service.getShopId();
        }

        return "0";
    }

    @Override
    public void goCustomerAddOrEditCarActivity(Activity activity, Bundle bundle, int code) {
        RouterHelper.goActivityByRouterWithBundle(activity, "/welcome/editCarInfo", bundle,code);
    }
}
