/*
 * Declares token retrieval, payment and screen-navigation calls for the QPL feature, with results
 * delivered through one-value callbacks. Several members have default bodies, so implementations
 * may leave them out. The cache switch reports false, and the callback-less getQplTokenV2
 * delegates with a callback that ignores the token. Clearing the token cache and opening the shop
 * cart do nothing by default.
 */
package com.dortemex.android.platform.dispatch.qpl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public interface IQPLDispatch {

    //获取奇配龙token
    void getQplToken(Activity activity, IDispatchOneResultCallback<String> callback);

    void getQiPeiLongToken(Activity activity, boolean needRefreshToken, boolean isAutoBindPlateNo, IDispatchOneResultCallback<String> callback);

    /**
     * Whether the token may be served from the local cache; off unless an implementation turns it on.
     */
    default boolean getQplTokenCacheSwitch() {
        return false;
    }


    //获取奇配龙token
    void getQplTokenV2(Activity activity, IDispatchOneResultCallback<String> callback);

    //获取奇配龙token
    default void getQplTokenV2(Activity activity) {
        // The token passed to this empty lambda is dropped, so this overload only triggers the
        // fetch; use the two-argument form to receive the token.
        getQplTokenV2(activity, token -> {
        });
    }

    void doQplPay(Activity activity, ArrayList<String> tuUOrderParamList);


    /**
     * 清除Token缓存
     */
    default void clearQplTokenCache(Context context) {
    }

    void goQuotationPurchaseListActivity(Activity activity, Bundle bundle);

    void goQuotationBatchCreatePurchaseView(Activity activity, String batchNo);

    void goQuotationInquiryListActivity(Activity activity, Bundle bundle);

    void goPurchaseOrderDetailActivity(Activity activity, Bundle bundle);

    void goCreateDemand(Activity activity, String vin);

    /**
     * This overload takes a fastjson JSONObject, whereas getBatteryPurchaseToday uses org.json's
     * JSONObject, so the two types cannot be passed interchangeably.
     */
    void goCreateDemand(Activity activity, String vin, com.alibaba.fastjson.JSONObject hostData);

    void goQPLScanOrderListActivity(Activity context, Bundle bundle);

    void goInquiryOrderDetailActivityV4(Activity context, Bundle bundle);

    void goQPLComplaintDetailActivity(Activity context, Bundle bundle);

    /**
     * Results arrive through two separate callbacks, one for a String and one for an org.json
     * JSONObject, and the call takes an Application rather than an Activity.
     */
    void getBatteryPurchaseToday(Application application, String vin, IDispatchOneResultCallback<String> stringCall, IDispatchOneResultCallback<JSONObject> jsonObjectCall);

    void purchaseDetailButtonFunctionClick(Activity callerActivity, String vipCode, int status, String btnType, String orderNo, String orderCode, 
                                          boolean newClaimOrderFlag, String source, int extra, String reason, String reason99MWithoutVehicle,
                                          String unLoadNo, boolean changeEntrance);

    void goBatteryDetailActivity(Activity context, Bundle bundle);

    default void goShopCart(String shopId) {
    }

}
