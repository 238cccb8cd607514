/*
 * Implements the shop dispatch service by handing rec-ID binding to OrderDispatchHelper and
 * passing the helper's success flag back to the caller's callback. The annotation declares the
 * class as the implementation of IShopDispatch.
 */
package com.dortemex.android.business.welcome.dispatchimpl;

import android.app.Activity;

import com.dortemex.android.business.welcome.util.OrderDispatchHelper;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.IShopDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;

import java.util.List;

@ThServiceDeclare(api = IShopDispatch.class)
public class ShopDispatchImpl implements IShopDispatch {

    @Override
    public void bindRecId(Activity activity, String rescueOrderNo, String shopCode, int carPort, List<String> recIdList, IDispatchOneResultCallback<Boolean> callback, String recId) {
        // The helper reports two flags. The lambda passes both to notifyCallback, which reports
        // only the first one to the caller.
        OrderDispatchHelper.bindRecId(activity, rescueOrderNo, shopCode, carPort, recIdList, (success, msg) -> notifyCallback(callback, success, msg), recId);
    }

    private static void notifyCallback(IDispatchOneResultCallback<Boolean> callback, boolean result, boolean isNetError) {
        // A null callback is allowed, and in that case the result is dropped without error.
        if (callback != null) {
            callback.callback(result);
        }
    }

}
