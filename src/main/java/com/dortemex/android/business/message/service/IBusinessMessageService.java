package com.dortemex.android.business.message.service;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

import java.util.List;

/**
 * What the message part needs from the app: navigation to screens of other parts and the login state.
 * The app registers its implementation with THServiceManager.
 */
public interface IBusinessMessageService {

    void goMainActivity(Activity activity, int flag);

    void goLoginActivity(Activity activity);

    void goLoginSelectStoreActivity(Activity activity, Bundle bundle);

    void goLoginActivity(Activity activity, Bundle bundle);

    void goWebActivity(Activity activity, String url, boolean needBar);

    String getShopId();

    boolean getIsLogin();

    void goStartUpActivity(Activity activity, Bundle bundle);

    void goStartUpActivity(Activity activity, int flag);

    void goShopServiceCertificationDetailActivity(Activity activity, Bundle bundle);

    boolean getMessageInboxClickable();

    void openOnlyCustomerService(Activity activity);

    void openQuotationFlutterDetailView(Activity context, int offerSheetId);

    void openQuotationFlutterDetailView(Activity context, int offerSheetId, String offerOrderStatus);

    void goBatteryDetailActivity(Activity context, Bundle bundle);

    void goQPLComplaintDetailActivity(Activity context, Bundle bundle);

    void getQplOrderStatus(Activity activity, String enquiryNo, String source);

    void goToH5KnowledgeDocPage(Activity context, org.json.JSONObject searchParameters, List<String> cataLogDocIds, List<String> parentCategoryIds, @NonNull String serviceRange, String typeFromSearchOrFromVehicle);

    void goQuotationDetailActivity(Activity activity, Bundle bundle);

    void openQuotationDetailView(Activity activity, int offerSheetId);

    void getInsuranceToken(Activity activity, boolean loading, boolean showCancelBtnOnLoading, IDispatchTwoResultCallback<Boolean, String> callback);
}
