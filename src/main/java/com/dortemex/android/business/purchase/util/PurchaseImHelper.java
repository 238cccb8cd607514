/*
 * Fetches the customer-service card data for one purchase record and hands it on in one of two
 * ways. Both getImJumpData overloads post the record id to the shop gateway host plus the
 * get_im_jump_data path. On success they pass the returned PurchaseIMModel to sendCard, which
 * forwards it to the IQplCustomerServiceDispatch service if one is registered. getImJumpDataForH5
 * makes the same request, but wraps the model in a JSON envelope and posts it on the default
 * EventBus instead. Every failure callback shows the server message as a failure toast, and the
 * activity is finished only when the caller asks for it.
 */
package com.dortemex.android.business.purchase.util;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.util.model.PurchaseIMModel;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.android.AppInfo2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.qpl.IQplCustomerServiceDispatch;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import event.StatusMessage;
import com.dortemex.android.lib.util.service.LogUtil;

public class PurchaseImHelper {

    /**
     * @param purId 进货记录id
     */
    public void getImJumpData(Activity activity, String purId) {
        // Passes false, so the calling activity stays open after the response.
        getImJumpData(activity, purId, false);
    }

    /**
     * @param purId 进货记录id
     */
    public void getImJumpData(Activity activity, String purId, boolean isFinishActivity) {
        // With no activity there is nothing to build the request on or show results in, so no
        // request is sent and neither callback runs.
        if (activity == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // The id goes into the params unchecked. HashMap accepts null values, so a null purId is
        // still put in under its key.
        params.put("purId", purId);
        // postBody sends the request, and the failed or success callback below handles the outcome
        // once it returns.
        THHttpPlatFormRequest.builder(activity,
                com.dortemex.android.business.base.AppConfig.getShopGateWayHost()
                        + activity.getResources().getString(R.string.get_im_jump_data))
                .params(params)
                .response(new THHttpPlatFormResponse<PurchaseIMModel>() {
                    @Override
                    public void failed(int i,String message, String detail) {
                        THToast.getInstance().showFailIconTHToast(activity,message);
                        // Finishing happens on both the failure and success paths, so with the
                        // flag set the activity closes whether the lookup failed or succeeded.
                        if (isFinishActivity) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void success(final PurchaseIMModel purchaseIMModel) {
                        // A null body sends no card but still falls through to the finish check.
                        if (purchaseIMModel != null) {
                            // Only the card category and the action title are fixed here. The
                            // order number doubles as the correlation id, isClosePage is true and
                            // isReplacePreviousPage is false.
                            sendCard(activity, purchaseIMModel.getServiceType(),
                                    "enquiry_3_0_prd_after_sale",
                                    purchaseIMModel.getTitle(), purchaseIMModel.getItemDesc(),
                                    purchaseIMModel.getSecondaryInfo(), "查看更多",
                                    purchaseIMModel.getOrderNo(), purchaseIMModel.getDetailUrl(),
                                    purchaseIMModel.getImgUrl(), true, false);
                        }

                        // Runs after sendCard, so the dispatcher receives the activity while it is
                        // still open.
                        if (isFinishActivity) {
                            activity.finish();
                        }
                    }
                })
                .build().postBody();
    }

    /**
     * Makes the same request as getImJumpData, but has no finish option, and a failure only shows
     * a toast.
     */
    public void getImJumpDataForH5(Activity activity, String purId) {

        if (activity == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("purId", purId);
        THHttpPlatFormRequest.builder(activity,
                com.dortemex.android.business.base.AppConfig.getShopGateWayHost()
                        + activity.getResources().getString(R.string.get_im_jump_data))
                .params(params)
                .response(new THHttpPlatFormResponse<PurchaseIMModel>() {
                    @Override
                    public void failed(int i,String message, String detail) {
                        THToast.getInstance().showFailIconTHToast(activity,message);
                    }

                    @Override
                    public void success(final PurchaseIMModel purchaseIMModel) {
                        if (purchaseIMModel != null) {
                            try {
                                // For a returned model the envelope reads {"appName": app name,
                                // "appVersion": version name, "app_build_version": "1",
                                // "cmpVersion": "1.0.0", "success": true, "data": model}. fastjson
                                // serializes the model through its getters.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("appName", AppInfo2.getAppName(activity.getApplicationContext()));
                                jsonObject.put("appVersion", AppInfo2.getVersionName(activity.getApplicationContext()));
                                jsonObject.put("app_build_version", "1");
                                jsonObject.put("cmpVersion", "1.0.0");
                                jsonObject.put("success", true);
                                jsonObject.put("data", purchaseIMModel);
                                LogUtil.i(String.format("日志打印：%s", JSON.toJSONString(jsonObject)));
                                // Subscribers to StatusMessage on the default bus receive code 400
                                // with the envelope as text. The string is serialized again here,
                                // separately from the logged copy.
                                EventBus.getDefault().post(new StatusMessage(400, JSON.toJSONString(jsonObject)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .build().postBody();
    }

    /**
     * Passes every argument through to the customer-service dispatcher unchanged.
     */
    public void sendCard(Activity activity, String serviceType, String cateType, String title,
                         String description, String additionalInformation, String actionTitle,
                         String correlationId, String actionLink, String photoUrl, boolean isClosePage,
                         boolean isReplacePreviousPage) {
        if (activity == null) {
            return;
        }
        // The service is looked up on every call. When get returns null, no card is sent and the
        // caller gets no signal.
        IQplCustomerServiceDispatch dispatch = THServiceManager.get(IQplCustomerServiceDispatch.class);
        if (dispatch != null) {
            dispatch.sendCard(activity, serviceType, cateType, title,
                    description, additionalInformation, actionTitle,
                    correlationId, actionLink, photoUrl, isClosePage,
                    isReplacePreviousPage);
        }
    }
}
