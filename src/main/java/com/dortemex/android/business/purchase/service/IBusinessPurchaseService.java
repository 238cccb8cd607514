/*
 * Declares, under the THServiceInterfaceDeclare annotation, the operations the purchase screens
 * ask for from outside this module. These cover opening screens such as the cashier, car
 * selection, web pages and maintenance; creating quotation sheets and adding products to them; and
 * reading shop and employee facts. Screen methods report back through the given callback or
 * through activity results tied to the requestCode.
 */
package com.dortemex.android.business.purchase.service;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;

@THServiceInterfaceDeclare
public interface IBusinessPurchaseService {

    /**
     * 添加商品
     */
    void addOfferProduct(Activity activity, String carId, int sourceType, int offerId, int offerOrder, String recId, String userId, String channelType, IDispatchNotResultCallback callback);

    /**
     * 创建报价单
     */
    void createOfferSheet(Activity activity, int type, int offerId, String recId, String userId, IDispatchNotResultCallback callback);

    /**
     * 是否 TH 员工
     */
    boolean currentIsTHEmployee();

    Class<?> getFakeMethodRouterActivityClass();

    int getOfferSheetPurchaseSourceType();

    int getOfferSheetQuotationSourceType();

    String getShopId();

    int getShopTypeValue();

    void goCashier(Activity activity, boolean cancelable, Bundle bundle, String requestCode);

    void goEWActivity(Activity activity, String eastBigId, JSONObject params);

    void goNewCarMaintenance(Activity activity, Bundle bundle, int requestCode);

    /**
     * 选车
     */
    void goSelectCarTypeActivity(Activity activity, Bundle bundle, int requestCode);

    void goSelectCarView(Activity activity, Bundle bundle, int requestCode);

    void goWebActivity(Activity activity, String cmsCode, String title, boolean isHavePara);

    void goWebActivity(Activity activity, String cmsCode, String title, boolean isHavePara, JSONObject json);
}
