/*
 * Bridges the platform add-to-cart interface to MaintenanceUtil.confirm by adapting its
 * ConfirmCallback to the dispatch listener. It acts only when the activity is a
 * TuhuShopBaseActivity; for any other activity, or a null one, the call does nothing and the
 * listener is never invoked.
 */
package com.dortemex.android.business.adaptation.dispatchimpl;

import android.app.Activity;

import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.adaptation.IAddShoppingCartDispatch;
import com.dortemex.android.platform.dispatch.adaptation.listener.IDispatchAddShoppingCartCallback;

@ThServiceDeclare(api = IAddShoppingCartDispatch.class)
public class AddShoppingCartDispatchImpl implements IAddShoppingCartDispatch {

    @Override
    public void confirm(String response, Activity activity, IDispatchAddShoppingCartCallback listener) {
        if(activity instanceof TuhuShopBaseActivity){
            MaintenanceUtil.confirm(response, (TuhuShopBaseActivity) activity, new MaintenanceUtil.ConfirmCallback() {
                @Override
                public void add() {
                    // The listener may be null, and each callback checks it, so MaintenanceUtil
                    // can run its confirm flow without a receiver.
                    if(listener != null){
                        listener.add();
                    }
                }

                @Override
                public void confirm(String res) {
                    if(listener != null){
                        listener.confirm(res);
                    }
                }
            });
        }

    }
}
