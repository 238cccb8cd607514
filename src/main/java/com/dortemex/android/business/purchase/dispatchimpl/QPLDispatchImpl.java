/*
 * Implements the QPL dispatch interface so that other modules can reach purchase features through
 * it. Each method either forwards to a helper singleton (pay, tokens, demand creation) or to a
 * repository, or it opens a screen by class or router path. Bundle values or JSON strings are
 * first turned into models. Token and battery results come back through small static adapters that
 * pass the helper's Kotlin-lambda result to the dispatch callback and return null as the Unit
 * value. The class holds no fields, so no state carries over between calls.
 */
package com.dortemex.android.business.purchase.dispatchimpl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.purchase.PurchaseDetailActions;
import com.dortemex.android.business.purchase.battery.BatteryDetailActivity;
import com.dortemex.android.business.purchase.battery.repository.BatteryRepository;
import com.dortemex.android.business.purchase.inquiry.InquiryOrderDetailActivityV4;
import com.dortemex.android.business.purchase.inquiry.QuotationInquiryListActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderDetailActivity;
import com.dortemex.android.business.purchase.purchase.QuotationPurchaseListActivity;
import com.dortemex.android.business.purchase.qpl.QPLScanOrderListActivity;
import com.dortemex.android.business.purchase.qpl.QuotationBatchCreatePurchaseView;
import com.dortemex.android.business.purchase.qpl.model.QplQuotationInfoModel;
import com.dortemex.android.business.purchase.qpl.model.QplQuotationProductModel;
import com.dortemex.android.business.purchase.qpl.model.QplTokenModel;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.business.purchase.util.QplFreightRuleHelper;
import com.dortemex.android.business.purchase.util.QplPayHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ActivityJumpUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Declares this class as the implementation served for the dispatch interface.
 */
@ThServiceDeclare(api = IQPLDispatch.class)
public class QPLDispatchImpl implements IQPLDispatch {

    public QPLDispatchImpl() {

    }


    /**
     * qpl支付
     *
     * @param activity
     * @param orderNos
     */
    @Override
    public void doQplPay(Activity activity, ArrayList<String> orderNos) {
        // The call returns silently unless the activity is the shop base type the pay helper takes
        // and the order list passes the not-null check.
        if (activity instanceof TuhuShopBaseActivity && ObjectUtil.checkNotNull(orderNos)) {
            QplPayHelper qplPayHelper = QplPayHelper.getInstance();
            qplPayHelper.qplPay((TuhuShopBaseActivity) activity, orderNos);
        }
    }

    /**
     * 获取今日新增
     *
     * @param application
     * @param warehouseString
     * @param callBackSuccess
     * @param callBackFailedAllAndData
     */
    @Override
    public void getBatteryPurchaseToday(Application application, String warehouseString, IDispatchOneResultCallback<String> callBackSuccess, IDispatchOneResultCallback<JSONObject> callBackFailedAllAndData) {
        // The repository is built on the application singleton rather than the passed argument.
        // The first lambda forwards the success message and the second forwards the failure JSON.
        // Neither checks its callback, so both callbacks must be non-null.
        new BatteryRepository(BaseApplication.getInstance()).today(warehouseString,
                (msg) -> callbackString(callBackSuccess, msg),
                (data) -> callbackJson(callBackFailedAllAndData,data)
        );
    }



    /**
     * 七陪龙获取token
     *
     * @param context
     * @param isAuthOrScan
     * @param isSceneQiPeiLong
     * @param token
     */
    @Override
    public void getQiPeiLongToken(Activity context, boolean isAuthOrScan, boolean isSceneQiPeiLong, IDispatchOneResultCallback<String> token) {
        // The helper's token, which may be null, is passed straight on; the call is skipped only
        // when the callback itself is null.
        QplFreightRuleHelper.getInstance().getQiPeiLongToken(context, isAuthOrScan, isSceneQiPeiLong, (cachedToken ->
                callbackNullableString(token,cachedToken)));
    }

    /**
     * 获取qpl token
     *
     * @param context
     * @param qplToken
     */
    @Override
    public void getQplToken(Activity context, IDispatchOneResultCallback<String> qplToken) {
        // Makes the same V2 helper call as getQplTokenV2, but hands back only the plain token
        // string instead of the JSON envelope.
        QplFreightRuleHelper.getInstance().getQplTokenV2(context, (token ->
                callbackQplToken(qplToken, token)));
    }

    /**
     * 获取qpl token v2
     *
     * @param context
     * @param qplToken
     */
    @Override
    public void getQplTokenV2(Activity context, IDispatchOneResultCallback<String> qplToken) {
        QplFreightRuleHelper.getInstance().getQplTokenV2(context, (model -> callbackQplTokenV2Json(qplToken, model)));
    }

    /**
     * Builds text shaped like {"appVersion":…, "success":true, "msg":"", "data":{"token",
     * "tokenV2", "qplTokenV2"}} from the three model fields and passes it to the callback. The
     * callback is not null-checked here, unlike in callbackQplToken, so it must be non-null.
     */
    private static Unit callbackQplTokenV2Json(IDispatchOneResultCallback<String> qplToken, QplTokenModel model) {
        com.alibaba.fastjson.JSONObject dataJSON = new com.alibaba.fastjson.JSONObject();
        dataJSON.put("token",model.getQplToken());
        dataJSON.put("tokenV2",model.getTokenV2());
        dataJSON.put("qplTokenV2",model.getQplTokenV2());
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("appVersion", AppConfig.cachedToken);
        json.put("success",true);
        json.put("msg","");
        json.put("data",dataJSON);
        qplToken.callback(json.toJSONString());
        return null;
    }

    /**
     * Forwards only the plain token. A null callback is ignored, but the model must be non-null
     * because it is read without a check.
     */
    private static Unit callbackQplToken(IDispatchOneResultCallback<String> qplToken, QplTokenModel model) {
        if (null != qplToken) {
            qplToken.callback(model.getQplToken());
        }
        return null;
    }

    /**
     * 跳转电池详情页面
     *
     * @param context
     * @param data
     */
    @Override
    public void goBatteryDetailActivity(Activity context, Bundle data) {
        ActivityJumpUtil.jumpActivity(context,BatteryDetailActivity.class,data);
    }

    /**
     * 跳转购物车
     *
     * @param shopId
     */
    @Override
    public void goShopCart(String shopId) {
        // The shop id travels under the key "shopId", which the cart route must read under the
        // same name.
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        RouterHelper.goActivityByRouterWithBundle(RouterHelper.ROUTE_QPL_SHOP_CART, bundle);
    }


    /**
     * 创建需求单
     *
     * @param context
     * @param carBrandModels
     */
    @Override
    public void goCreateDemand(Activity context, String carBrandModels) {
        // Parses the car model only when the string passes the not-null check; otherwise the
        // helper receives null.
        CarBrandModel contactModel = null;
        if (ObjectUtil.checkNotNull(carBrandModels)) {
            contactModel = JSON.parseObject(carBrandModels, CarBrandModel.class);
        }
        QplFreightRuleHelper.getInstance().goCreateDemand(context, contactModel);
    }

    /**
     * 跳转询价详情页
     *
     * @param context
     * @param data
     */
    @Override
    public void goInquiryOrderDetailActivityV4(Activity context, Bundle data) {
        ActivityJumpUtil.jumpActivity(context, InquiryOrderDetailActivityV4.class, data);
    }

    /**
     * 跳转采购单详情，开关打开时走flutter路由，否则走原生页面
     *
     * @param context
     * @param data    purId、OrderNo
     */
    @Override
    public void goPurchaseOrderDetailActivity(Activity context, Bundle data) {
        // Navigation happens only inside onFinished, once the switch manager reports the state of
        // this switch key.
        FunctionSwitchManager.getInstance().queryFunctionState("new-purchase-order-detail-function-on", new FunctionSwitchManager.FunctionStateCallback() {
            @Override
            public void onFinished(boolean isOpen) {
                if (isOpen) {
                    // data is read without a null check, so callers must pass a Bundle. A missing
                    // purId reads as 0, and a missing OrderNo reads as an empty string.
                    int quoId = data.getInt("purId", 0);
                    String orderNo = data.getString("OrderNo", "");
                    String router = "/th_flutter_router/businessPurchase/orderDetail";
                    // The first parameter gets "?" and a later one gets "&". purId 12 with OrderNo
                    // A1 gives orderDetail?purId=12&OrderNo=A1. OrderNo alone gives ?OrderNo=A1.
                    // With neither, the bare path is used.
                    if (quoId > 0) {
                        router += "?purId=" + quoId;
                    }
                    if (!TextUtils.isEmpty(orderNo)) {
                        if (quoId > 0) {
                            router += "&OrderNo=" + orderNo;
                        } else {
                            router += "?OrderNo=" + orderNo;
                        }
                    }
                    RouterHelper.goAnyActivityByRouterUrl(context, router);
                } else {
                    // With the switch off, the original Bundle goes unchanged to the native detail
                    // screen.
                    ActivityJumpUtil.jumpActivity(context, PurchaseOrderDetailActivity.class, data);
                }
            }
        });
    }

    /**
     * 跳转投诉详情页
     *
     * @param context
     * @param data    orderNo
     */
    @Override
    public void goQPLComplaintDetailActivity(Activity context, Bundle data) {
        // Opens the complaint detail web page with orderNo appended as its query parameter. A null
        // Bundle or an unavailable service makes this a no-op.
        if (data != null) {
            String orderNo = data.getString("orderNo");
            IBusinessPurchaseService service = THServiceManager.get(IBusinessPurchaseService.class);
            if (service != null) {
                service.goWebActivity(context, AppConfig.getQplComplaintDetail() + "?orderNo=" + orderNo, "", true);
            }
        }
    }

    /**
     * 扫码订单列表
     *
     * @param context
     * @param data
     */
    @Override
    public void goQPLScanOrderListActivity(Activity context, Bundle data) {
        ActivityJumpUtil.jumpActivity(context, QPLScanOrderListActivity.class, data);
    }

    /**
     * 跳转批量创建采购单
     *
     * @param context
     * @param products 商品列表
     */
    @Override
    public void goQuotationBatchCreatePurchaseView(Activity context, String products) {
        // The screen always opens, with an empty list when products is absent or parses to null.
        ArrayList<QplQuotationProductModel> quotationList = new ArrayList<>();
        if (ObjectUtil.checkNotNull(products)) {
            List<QplQuotationProductModel> productList = JSON.parseArray(products, QplQuotationProductModel.class);
            if (productList != null) {
                quotationList.addAll(productList);
            }
        }
        QuotationBatchCreatePurchaseView.Companion.startActivity(context, quotationList);
    }

    /**
     * 跳转询价单列表
     *
     * @param context
     * @param data quotationInfo、carBrandModels
     */
    @Override
    public void goQuotationInquiryListActivity(Activity context, Bundle data) {
        // Each model stays null when its key is absent or empty, and both stay null for a null
        // Bundle.
        QplQuotationInfoModel quotationInfoModel = null;
        CarBrandModel carBrandModel = null;
        if (data != null) {
            String quotationInfo = data.getString("quotationInfo", "");
            String carBrandModels = data.getString("carBrandModels", "");
            if (ObjectUtil.checkNotNull(quotationInfo)) {
                quotationInfoModel = JSON.parseObject(quotationInfo, QplQuotationInfoModel.class);
            }
            if (ObjectUtil.checkNotNull(carBrandModels)) {
                carBrandModel = JSON.parseObject(carBrandModels, CarBrandModel.class);
            }
        }
        QuotationInquiryListActivity.Companion.startActivity(context, quotationInfoModel, carBrandModel);
    }

    /**
     * 跳转报价采购单列表
     *
     * @param context
     * @param data quotationInfo、carBrandModels、vinCode、exceptionId、isFactoryOrder、recId
     */
    @Override
    public void goQuotationPurchaseListActivity(Activity context, Bundle data) {
        // Unlike the inquiry list, the defaults here are fresh empty models. The screen therefore
        // gets non-null models when the Bundle is null or a key is missing.
        QplQuotationInfoModel quotationInfoModel = new QplQuotationInfoModel();
        CarBrandModel carBrandModel = new CarBrandModel();
        String exceptionId = null;
        int recId = 0;
        boolean isFactoryOrder = false;
        if (data != null) {
            String quotationInfo = data.getString("quotationInfo", "");
            String carBrandModels = data.getString("carBrandModels", "");
            String vinCode = data.getString("vinCode", "");
            // exceptionId stays null for a null Bundle, but becomes an empty string when only this
            // key is missing.
            exceptionId = data.getString("exceptionId", "");
            isFactoryOrder = data.getBoolean("isFactoryOrder", false);
            recId = data.getInt("recId", 0);
            if (ObjectUtil.checkNotNull(quotationInfo)) {
                quotationInfoModel = JSON.parseObject(quotationInfo, QplQuotationInfoModel.class);
            }
            if (ObjectUtil.checkNotNull(carBrandModels)) {
                carBrandModel = JSON.parseObject(carBrandModels, CarBrandModel.class);
            }
            // The Bundle's VIN is copied onto the car model only for factory orders; otherwise
            // vinCode is read and dropped.
            if (isFactoryOrder) {
                carBrandModel.setVinCode(vinCode);
            }
        }
        QuotationPurchaseListActivity.Companion.startActivity(context, quotationInfoModel, carBrandModel, exceptionId, isFactoryOrder, recId);
    }

    @Override
    public void purchaseDetailButtonFunctionClick(Activity context, String functionType, int purId, String orderCode, String orderNo, String callerNo, boolean fromCallCenter,
                                                  String extraContent, int marketingFlag, String vehicleFieldName, String vehicleValueName, String fieldName, boolean ifEnableFlag) {
        // Creates a new actions object on each call and forwards every argument unchanged and in
        // the same order, so both signatures must stay aligned.
        new PurchaseDetailActions().functionCall(context, functionType, purId, orderCode, orderNo, callerNo, fromCallCenter, extraContent, marketingFlag, vehicleFieldName, vehicleValueName, fieldName, ifEnableFlag);
    }


    /**
     * Forwarder used for the token result that skips a null callback. The Unit return type lets it
     * serve as the body of a Kotlin lambda.
     */
    private static Unit callbackNullableString(IDispatchOneResultCallback<String> callBack, String data) {
        if (null != callBack) {
            callBack.callback(data);
        }
        return null;
    }

    /**
     * Unlike callbackNullableString, this forwarder does not check its callback, so the caller
     * must supply one.
     */
    private static Unit callbackJson(IDispatchOneResultCallback<JSONObject> callBack, JSONObject data) {
        callBack.callback(data);
        return null;
    }

    /**
     * Same contract as callbackJson, for a String result.
     */
    private static Unit callbackString(IDispatchOneResultCallback<String> callBack, String data) {
        callBack.callback(data);
        return null;
    }

    /**
     * Same parsing as the two-argument goCreateDemand. The entrance parameters are passed to the
     * helper unchanged.
     */
    @Override
    public void goCreateDemand(Activity context,String carBrandModels, com.alibaba.fastjson.JSONObject entranceParams) {
        CarBrandModel contactModel = null;
        if (ObjectUtil.checkNotNull(carBrandModels)) {
            contactModel = JSON.parseObject(carBrandModels, CarBrandModel.class);
        }
        QplFreightRuleHelper.getInstance().goCreateDemand(context, contactModel,entranceParams);
    }

}
