package com.dortemex.android.business.shop.shopservice;

import android.app.Activity;
import android.os.Bundle;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

/**
 * What the shop module needs from the app: the logged-in shop and user, and pages of other
 * modules.
 */
@THServiceInterfaceDeclare
public interface IBusinessShopService {

    /**
     * Logs out to the user type selection and ends the app.
     */
    void exitApp();

    void getNewFanceNoticeData(Activity activity, IDispatchTwoResultCallback<Boolean, String> resultCallback);

    String getShopId();

    String getShopName();

    String getTHCustomerServiceTel();

    String getTHCustomerServiceTelExtension();

    String getUserName();

    boolean isEmployeeLogin();

    void setShopName(String shopName);

    /**
     * Whether the shop is a factory store.
     */
    boolean shopIsFactory();

    void goWIthdrawOrderDetailActivity(Activity activity, String orderId, String orderNo, String afterSaleId);

    void goTireOrderDetailActivity(Activity activity, Bundle bundle);
}
