package com.dortemex.android.platform.dispatch.quotation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import com.dortemex.android.platform.dispatch.listener.ICommonCallBack;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;

/**
 * Quotation (offer sheet) services other parts call: create, add products, open detail, source types.
 */
public interface IQuotationDispatch {
    void addOfferProduct(Activity mContext, String quotationId, int addSource, int quotationCreateType, int exVariable, String productList, String tid, String carId, IDispatchNotResultCallback callback);

    int getOfferSheetAdapterSourceType();

    int getOfferSheetManualEntrySourceType();

    int getOfferSheetPurchaseSourceType();

    int getOfferSheetQuotationSourceType();

    void quotationNotifyRefreshOfferSheetDetail();

    void createOfferSheet(Activity mContext, int source, int quotationCreateType, String offerSheet, String vehicle, IDispatchOneResultCallback<Integer> iDispatchOneResultCallback);

    void goQuotationDetailActivity(Activity mContext, Bundle bundle);

    void openQuotationDetailView(Activity mContext, int quotationId);

    void selectOffer(Activity mContext, String tid, String prodPartType, IDispatchOneResultCallback<String> callback);

    void getOfferSheetList(Application mContext, String parameter, IDispatchOneResultCallback<String> failedCallback, IDispatchOneResultCallback<String> callback);

    boolean getIsOpenQuotationV2();

    void getOfferProductWithHourlyWadge(Activity mContext, String productList, int addSource, String tid, String carId, IDispatchOneResultCallback<String> callback);

    void selectHourlyWadge(Activity mContext, SelectHourlyWadgeModel model, IDispatchOneResultCallback<String> callback);

    void selectHourlyWadgeNew(Activity mContext, SelectHourlyWadgeModel model, IDispatchOneResultCallback<String> callback);

    void selectHourlyWadge(Activity mContext, String productList, int addSource, String tid, String carId, IDispatchOneResultCallback<String> callback);

    void createOfferSheetWithHour(Activity mContext, int addSource, int quotationCrateType, String offSheetJson, String crmRentalJson, String bottomPrice, boolean streamDelivery, int dispatchType, String dispatchAdress, IDispatchOneResultCallback<Integer> callback);

    void addOfferSheetWithHour(Activity mContext, String quotationId, int addSource, int quotationCrateType, int dismantledMode, String productList, String tid, String carId, IDispatchNotResultCallback callback);

    void createOfferSheetWithInstallType(Activity mContext, int addSource, int quotationCrateType, String offSheetJson, String crmRentalJson, String installType, boolean streamDelivery, int dispatchType, String dispatchAdress, IDispatchOneResultCallback<Integer> callback);

    void quotationCheckBeforeCreate(Activity mContext, String params, ICommonCallBack commonCallBack);
}
