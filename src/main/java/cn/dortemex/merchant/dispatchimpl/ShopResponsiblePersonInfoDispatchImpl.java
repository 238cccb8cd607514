/*
 * Answers a request for the shop's responsible person by asking the ResponsiblePersonCache
 * singleton for that info, then passing the employee name and phone to the given callback.
 */
package cn.dortemex.merchant.dispatchimpl;

import com.dortemex.android.business.shop.shop.tools.ResponsiblePersonCache;

import com.dortemex.android.platform.dispatch.IShopResponsiblePersonInfoDispatch;
import com.dortemex.android.platform.dispatch.listener.IShopResponsiblePersonInfoCallBack;

import kotlin.Unit;

public class ShopResponsiblePersonInfoDispatchImpl implements IShopResponsiblePersonInfoDispatch {
    @Override
    public void getResponsiblePersonInfo(IShopResponsiblePersonInfoCallBack callBack) {
        ResponsiblePersonCache.getInstance().getResponsiblePersonInfo(
                responsiblePersonInfo -> {
                    notifyResponsiblePerson(callBack, responsiblePersonInfo);
                    // The Kotlin function type needs a Unit result from Java, so null is returned
                    // for it; notifyResponsiblePerson's own return value is ignored.
                    return null;
                }
        );
    }

    private static Unit notifyResponsiblePerson(IShopResponsiblePersonInfoCallBack callBack, ResponsiblePersonCache.ShopResponsiblePersonInfo it) {
        // With a null callback the info is fetched but dropped.
        if (callBack != null) {
            callBack.responsiblePerson(it.getEmployeeName(), it.getResponsiblePersonTel());
        }
        return null;
    }
}
