/*
 * Builds and posts knowledge-document requests to the shop gateway. Each static method joins
 * AppConfig's gateway host with a path from the activity's string resources, fills a fastjson
 * JSONObject from its arguments and sends it through THHttpPlatFormRequest. Shop identity comes
 * from the IBusinessDocumentService registered in THServiceManager, either as a plain shop id or
 * as a composed shopUserId, and vehicle filters come from JSON strings parsed into car or
 * user-info models. Results reach callers through dispatch callbacks, some re-serialized to JSON
 * strings and others passed as received, while most failure handlers do nothing.
 * getOrderDetailDocFrameInfo also records the parsed order in a shared static field and can chain
 * into enableDocShieldPopup from its dialog.
 */
package com.dortemex.android.business.document.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.business_document.R;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.base.model.knowledge.KnowledgeWiperResponse;
import com.dortemex.android.business.document.dialog.OrderDetailConstructionStandardDialog;
import com.dortemex.android.business.document.model.CarModel;
import com.dortemex.android.business.document.model.ConstructionCarInfo;
import com.dortemex.android.business.document.model.ConstructionKnowledgeDataModel;
import com.dortemex.android.business.document.model.OrderDetailConstructionStandardModel;
import com.dortemex.android.business.document.model.OrderUserInfoModel;
import com.dortemex.android.business.document.model.TireOrderDetailModel;
import com.dortemex.android.business.document.service.IBusinessDocumentService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

/**
 * 知识库请求Helper类
 *
 */
public class BusinessDocumentHelper {

    /**
     * Overwritten by every getOrderDetailDocFrameInfo call, so it holds the order parsed by the
     * most recent call, or null when that call's JSON parsed to null.
     */
    public static TireOrderDetailModel tireOrderDetail;

    /**
     * 施工标准查询.
     *
     * @param activity     Activity
     * @param json         车信息
     * @param resultCallback 单独回调
     */
    public static void getKnowledgeDoc(final Activity activity, List<String> pids, String json, String orderId, final IDispatchOneResultCallback<String> resultCallback) {
        // The activity is needed here only to resolve the path resource; the request itself is
        // built with a null first argument instead of the activity.
        String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_document_api_construction_doc);
        JSONObject paramMap = new JSONObject();
        paramMap.put("pids", pids);
        paramMap.put("receiveId", orderId);
        // Without a registered service the body carries no installShopId at all, rather than an
        // empty value.
        IBusinessDocumentService iTeamService = THServiceManager.get(IBusinessDocumentService.class);
        if (iTeamService != null) {
            paramMap.put("installShopId", iTeamService.getShopId());
        }
        // Vehicle fields are copied under the server's keys, for example getPaiLiang becomes
        // capacity and getNian becomes year; if the JSON parses to null, the
        // vehicleScreenWiperRequest block is left out.
        ConstructionCarInfo info = JSON.parseObject(json, ConstructionCarInfo.class);
        if (info != null) {
            JSONObject map = new JSONObject();
            map.put("capacity", info.getPaiLiang());
            map.put("tid", info.getTid());
            map.put("year", info.getNian());
            map.put("brand", info.getBrand());
            map.put("salesName", info.getSalesName());
            map.put("vehicle", info.getVehicle());
            paramMap.put("vehicleScreenWiperRequest", map);
        }
        // The body goes through getExpandedParams with true, unlike the plain paramMap posts in
        // getRuleRevise, getOrderDetailDocFrameInfo, enableDocShieldPopup and
        // getOrderProductDocList.
        THHttpPlatFormRequest.builder(null, url)
                .response(new THHttpPlatFormResponse<ConstructionKnowledgeDataModel>() {
                    @Override
                    public void success(ConstructionKnowledgeDataModel response) {
                        // A null response ends here, so the caller's callback never runs and
                        // nothing signals it; the same holds on failure, because failed is empty.
                        if (response == null) {
                            return;
                        }
                        resultCallback.callback(JSON.toJSONString(response));
                    }

                    // Errors are dropped without a toast or log, so the caller cannot tell a
                    // failed request from a slow one.
                    @Override
                    public void failed(int code, String failMsg, String detail) {
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(paramMap, true));
    }

    /**
     * 建议规则修改接口
     *
     * @param activity       Activity
     * @param resultCallback 单独回调
     */
    public static void getRuleRevise(final Activity activity, final IDispatchOneResultCallback<Boolean> resultCallback) {
        // Only the shop id and a fixed channelApp value are sent; the answer comes back as a
        // Boolean.
        String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_document_api_hasRuleRevise);
        JSONObject paramMap = new JSONObject();
        IBusinessDocumentService iTeamService = THServiceManager.get(IBusinessDocumentService.class);
        if (iTeamService != null) {
            paramMap.put("shopId", iTeamService.getShopId());
        }
        paramMap.put("channelApp", "LANHU_RULE_CENTER");
        // Built with null as the first argument but with the loading flag on, unlike
        // getKnowledgeDoc.
        THHttpPlatFormRequest.builder(null, url)
                .loading(true)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void success(Boolean response) {
                        resultCallback.callback(response);
                    }

                    // This is one of the few methods that reports failure, showing the server's
                    // failMsg as a short toast; resultCallback is not called in that case.
                    @Override
                    public void failed(int code, String failMsg, String detail) {
                        ToastUtil2.getInstance().showShort(activity, failMsg);
                    }
                }).build().postBody(paramMap);
    }

    /**
     * 保存行为数据
     *
     * @param activity       Activity
     * @param docId          文档id
     * @param orderId        订单id
     * @param resultCallback 单独回调
     */
    public static void getSaveBehavior(final Activity activity, String docId, String orderId, final IDispatchNotResultCallback resultCallback) {
        // Records that a document was viewed for an order; the response body is ignored.
        String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_document_api_behavior_view);
        JSONObject paramMap = new JSONObject();
        paramMap.put("docId", docId);
        paramMap.put("orderId", orderId);
        IBusinessDocumentService iTeamService = THServiceManager.get(IBusinessDocumentService.class);
        if (iTeamService != null) {
            // shopUserId is "s" plus the shop id, plus "-" and the account id only when that id is
            // above zero: shop 88 with account 5 gives "s88-5", and with account 0 gives "s88".
            // The same pattern is repeated in three other methods, so any format change must be
            // made in all four.
            String shopUserIdPrefix = "s";
            StringBuilder shopUserIdStringBuilder = new StringBuilder(shopUserIdPrefix + iTeamService.getShopId());
            if (iTeamService.getAccountId() > 0) {
                shopUserIdStringBuilder.append("-").append(iTeamService.getAccountId());
            }
            paramMap.put("shopUserId", shopUserIdStringBuilder.toString());
        }
        THHttpPlatFormRequest.builder(activity, url)
                .loading(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        // The no-argument callback runs on any success, whatever the body holds.
                        resultCallback.callback();
                    }

                    @Override
                    public void failed(int code, String failMsg, String detail) {
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(paramMap, true));
    }

    /**
     * Fetches the construction-standard and installation-guide documents for an order's products
     * and, if any exist, shows them in a dialog. It has no callback, so the dialog is the only
     * result.
     */
    public static void getOrderDetailDocFrameInfo(final Activity activity, List<String> pidList, String tireOrderDetailModel) {
        JSONObject paramMap = new JSONObject();
        paramMap.put("pids", pidList);
        // The parsed model goes into the shared static field before the request is sent. The
        // success callback uses its own local copy, so a later call does not change which order
        // model this dialog gets.
        final TireOrderDetailModel orderDetail = JSON.parseObject(tireOrderDetailModel, TireOrderDetailModel.class);
        tireOrderDetail = orderDetail;
        // Reads the order id from the static field just assigned; because this runs in the same
        // call, it is the same model as orderDetail.
        paramMap.put("orderId", tireOrderDetail.getOrderId());
        IBusinessDocumentService iTeamService = THServiceManager.get(IBusinessDocumentService.class);
        if (iTeamService != null) {
            String shopUserIdPrefix = "s";
            StringBuilder shopUserIdStringBuilder = new StringBuilder(shopUserIdPrefix + iTeamService.getShopId());
            if (iTeamService.getAccountId() > 0) {
                shopUserIdStringBuilder.append("-").append(iTeamService.getAccountId());
            }
            paramMap.put("shopUserId", shopUserIdStringBuilder.toString());
        }
        // Without order user info the vehicle block is left out, and the lookup is keyed only by
        // pids, orderId and shopUserId.
        OrderUserInfoModel orderUserInfo = tireOrderDetail.getOrderUserInfo();
        if (orderUserInfo != null) {
            JSONObject tempParams = new JSONObject();
            tempParams.put("brand", orderUserInfo.getBrand());
            tempParams.put("salesName", orderUserInfo.getSalesName());
            tempParams.put("capacity", orderUserInfo.getPaiLiang());
            tempParams.put("properties", orderUserInfo.getProperties());
            tempParams.put("tid", orderUserInfo.getTid());
            tempParams.put("vehicle", orderUserInfo.getVehicle());
            tempParams.put("vehicleId", orderUserInfo.getVehicleId());
            tempParams.put("year", orderUserInfo.getNian());
            paramMap.put("vehicleScreenWiperRequest", tempParams);
        }
        // Unlike most methods here, the URL is built after the parameters, and the body is posted
        // without getExpandedParams.
        String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_document_api_get_order_detailDocFrameInfo);
        THHttpPlatFormRequest.builder(activity, url)
                .loading(true)
                .response(new THHttpPlatFormResponse<OrderDetailConstructionStandardModel>() {
                    @Override
                    public void success(final OrderDetailConstructionStandardModel response) {
                        // The dialog opens only when the response is non-null and at least one of
                        // its two lists has items: one standard and zero guides shows it, while
                        // two empty or null lists show nothing.
                        if (response != null && ((response.getConstructionStandardList() != null && response.getConstructionStandardList().size() > 0) || (response.getInstallationGuideList() != null && response.getInstallationGuideList().size() > 0))) {
                            OrderDetailConstructionStandardDialog orderDetailConstructionStandardDialog = OrderDetailConstructionStandardDialog.newInstance(response);
                            orderDetailConstructionStandardDialog.setData(new OrderDetailConstructionStandardDialog.IClickListener() {
                                @Override
                                public void onClickLeft(boolean dontShowAgain) {
                                    // Only the left button with the box ticked does anything here;
                                    // without the tick the click leaves the server untouched.
                                    if (dontShowAgain) {
                                        // Construction-standard ids are added before
                                        // installation-guide ids, and duplicates are kept, so one
                                        // document in both lists is sent twice.
                                        List<String> docIdList = new ArrayList<>();
                                        if (ObjectUtil.checkNotNull(response.getConstructionStandardList())) {
                                            for (int i = 0; i < response.getConstructionStandardList().size(); i++) {
                                                docIdList.add(response.getConstructionStandardList().get(i).getDocId());
                                            }
                                        }
                                        if (ObjectUtil.checkNotNull(response.getInstallationGuideList())) {
                                            for (int i = 0; i < response.getInstallationGuideList().size(); i++) {
                                                docIdList.add(response.getInstallationGuideList().get(i).getDocId());
                                            }
                                        }
                                        // The dialog's captured activity is passed on;
                                        // enableDocShieldPopup returns at once if it is null.
                                        enableDocShieldPopup(activity, docIdList);
                                    }
                                }
                            });
                            // The activity, pidList and order model are handed to the dialog after
                            // the listener is set and before show, so the dialog has them when it
                            // opens.
                            orderDetailConstructionStandardDialog.setActivity(activity);
                            orderDetailConstructionStandardDialog.setPidList(pidList);
                            // The null check guards the model parsed for this call.
                            if (orderDetail != null) {
                                orderDetailConstructionStandardDialog.setTireOrderDetailModel(orderDetail);
                            }
                            orderDetailConstructionStandardDialog.show();
                        }
                    }

                    @Override
                    public void failed(int code, String failMsg, String detail) {
                    }
                }).build().postBody(paramMap);
    }

    /**
     * 开启文档屏蔽勾选
     *
     * @param activity Activity
     * @param docIdList docIdList
     */
    public static void enableDocShieldPopup(final Activity activity, List<String> docIdList) {
        // The activity is needed for the URL resource, so a null activity sends nothing.
        if (activity == null) {
            return;
        }
        JSONObject paramMap = new JSONObject();
        // docIdList is sent as given; an empty list still produces a request.
        paramMap.put("docIds", docIdList);
        IBusinessDocumentService iTeamService = THServiceManager.get(IBusinessDocumentService.class);
        if (iTeamService != null) {
            String shopUserIdPrefix = "s";
            StringBuilder shopUserIdStringBuilder = new StringBuilder(shopUserIdPrefix + iTeamService.getShopId());
            if (iTeamService.getAccountId() > 0) {
                shopUserIdStringBuilder.append("-").append(iTeamService.getAccountId());
            }
            paramMap.put("shopUserId", shopUserIdStringBuilder.toString());
        }
        // No loading flag is set, and both callbacks are empty, so the caller never learns the
        // outcome.
        String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_document_enable_doc_shield_popup);
        THHttpPlatFormRequest.builder(activity, url)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {

                    }

                    @Override
                    public void failed(int code, String failMsg, String detail) {

                    }
                }).build().postBody(paramMap);
    }

    /**
     * Looks up knowledge documents for product pids, filtered by shop, order and vehicle, and
     * returns the response re-serialized as a JSON string.
     */
    public static void getQueryKnowledgeDocByPids(final Activity activity, List<String> pids, String orderId, String userInfo, final IDispatchOneResultCallback<String> resultCallback) {
        String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_document_api_pid_docs);
        JSONObject paramMap = new JSONObject();
        IBusinessDocumentService iTeamService = THServiceManager.get(IBusinessDocumentService.class);
        if (iTeamService != null) {
            paramMap.put("installShopId", iTeamService.getShopId());
        }
        // Every "TH" in the order id is removed, so "TH123" becomes "123"; a null or empty id is
        // sent as an empty string rather than omitted.
        paramMap.put("orderId", !TextUtils.isEmpty(orderId) ? orderId.replace("TH", "") : "");
        paramMap.put("pids", pids);
        // The vehicle block goes under vehicleSearchRequest here, not vehicleScreenWiperRequest,
        // and it includes properties and vehicleId.
        OrderUserInfoModel info = JSON.parseObject(userInfo, OrderUserInfoModel.class);
        if (info != null) {
            JSONObject map = new JSONObject();
            map.put("brand", info.getBrand());
            map.put("capacity", info.getPaiLiang());
            map.put("salesName", info.getSalesName());
            map.put("vehicle", info.getVehicle());
            map.put("properties", info.getProperties());
            map.put("year", info.getNian());
            map.put("tid", info.getTid());
            map.put("vehicleId", info.getVehicleId());
            paramMap.put("vehicleSearchRequest", map);
        }
        // Success serializes the response with no null check, unlike getKnowledgeDoc and
        // getForceReadInfo.
        THHttpPlatFormRequest.builder(activity, url)
                .loading(false)
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        resultCallback.callback(JSON.toJSONString(response));
                    }

                    @Override
                    public void failed(int code, String failMsg, String detail) {
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(paramMap, true));
    }

    /**
     * Asks for reminder documents tied to an order's products and hands back the raw response
     * string.
     */
    public static void getForceReadInfo(final Activity activity, List<String> pids, String orderId, final IDispatchOneResultCallback<String> resultCallback) {
        String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_document_api_get_order_remind_more_docs);
        JSONObject paramMap = new JSONObject();
        paramMap.put("pids", pids);
        paramMap.put("orderId", orderId);
        IBusinessDocumentService iTeamService = THServiceManager.get(IBusinessDocumentService.class);
        if (iTeamService != null) {
            String shopUserIdPrefix = "s";
            StringBuilder shopUserIdStringBuilder = new StringBuilder(shopUserIdPrefix + iTeamService.getShopId());
            if (iTeamService.getAccountId() > 0) {
                shopUserIdStringBuilder.append("-").append(iTeamService.getAccountId());
            }
            paramMap.put("shopUserId", shopUserIdStringBuilder.toString());
        }
        // An empty vehicle object is always sent, so the server receives the key even though no
        // vehicle data is known here.
        paramMap.put("vehicleScreenWiperRequest", new JSONObject());
        THHttpPlatFormRequest.builder(activity, url)
                .loading(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        // A null body is dropped without calling back, which leaves the caller
                        // waiting just as a failure does.
                        if (response == null) {
                            return;
                        }
                        resultCallback.callback(response);
                    }

                    @Override
                    public void failed(int code, String failMsg, String detail) {
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(paramMap, true));
    }

    /**
     * tableLine is sent under that key unchanged; the vehicle block, when present, omits
     * properties, unlike getQueryKnowledgeDocByPids.
     */
    public static void getTagKnowledgeDocs(final Activity activity, String userInfo, List<String> tableLine, final IDispatchOneResultCallback<String> resultCallback) {
        String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_document_api_tag_docs);
        JSONObject paramMap = new JSONObject();
        paramMap.put("tableLine", tableLine);
        OrderUserInfoModel info = JSON.parseObject(userInfo, OrderUserInfoModel.class);
        if (info != null) {
            JSONObject map = new JSONObject();
            map.put("brand", info.getBrand());
            map.put("capacity", info.getPaiLiang());
            map.put("salesName", info.getSalesName());
            map.put("vehicle", info.getVehicle());
            map.put("year", info.getNian());
            map.put("tid", info.getTid());
            map.put("vehicleId", info.getVehicleId());
            paramMap.put("vehicleSearchRequest", map);
        }
        THHttpPlatFormRequest.builder(activity, url)
                .loading(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        resultCallback.callback(response);
                    }

                    @Override
                    public void failed(int code, String failMsg, String detail) {
                        // Failure is only logged; resultCallback is not called.
                        Logger2.d(failMsg);
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(paramMap, true));
    }

    /**
     * This method takes two callbacks, so callers can react to failure: success passes the raw
     * string to resultCallback, and failure runs ifNot.
     */
    public static void getCustomerServiceSkill(final Activity activity, final IDispatchOneResultCallback<String> resultCallback, IDispatchNotResultCallback ifNot) {
        // An empty map is passed because this is the only GET here and it needs no query
        // parameters.
        Map params = new HashMap(0);
        String host = AppConfig.getShopGateWayHost();
        String url = host + activity.getResources().getString(R.string.business_document_api_find_customer_service_skillId);
        THHttpPlatFormRequest.builder(activity, url)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        resultCallback.callback(response);
                    }

                    @Override
                    public void failed(int code, String failMsg, String detail) {
                        // failMsg and code are not passed on, so ifNot only signals that the
                        // request failed.
                        ifNot.callback();
                    }
                }).build().get(params);
    }

    /**
     * 通常故障获取
     *
     * @param activity       activity
     * @param resultCallback resultCallback
     */
    public static void getCommonFault(final Activity activity, String json, final IDispatchOneResultCallback<String> resultCallback) {
        String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_document_get_common_malfunction_docs);
        // If the JSON parses to null, the body is sent empty, with no vehicle fields and no shop
        // id, since this method never reads the service.
        CarModel model = JSON.parseObject(json, CarModel.class);
        JSONObject params = new JSONObject();
        if (model != null) {
            params.put("capacity", model.getPaiLiang());
            // This key is written with a capital P, unlike properties in the other methods; JSON
            // keys are case-sensitive, so it must match what the server expects.
            params.put("Properties", model.getProperties());
            params.put("tid", model.getTid());
            params.put("vehicleId", model.getVehicleId());
            params.put("year", model.getNian());
            params.put("brand", model.getBrand());
            params.put("salesName", model.getSalesName());
            params.put("vehicle", model.getVehicle());
        }
        // Built with a null first argument and no loading flag; the list response is re-serialized
        // to a JSON string before the callback.
        THHttpPlatFormRequest.builder(null, url)
                .response(new THHttpPlatFormResponse<List<KnowledgeDocDetail>>() {
                    @Override
                    public void success(List<KnowledgeDocDetail> response) {
                        resultCallback.callback(JSON.toJSONString(response));
                    }

                    @Override
                    public void failed(int code, String failMsg, String detail) {
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true));
    }

    /**
     * Fetches wiper-related documents for pids and an order, keeping the vehicle filter under
     * vehicleScreenWiperRequest.
     */
    public static void getWiperKnowledgeDocs(final Activity activity, List<String> pids, String orderId, String userInfo, final IDispatchOneResultCallback<String> resultCallback) {
        String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_document_api_wiper_info_docs);
        JSONObject paramMap = new JSONObject();
        paramMap.put("pids", pids);
        paramMap.put("orderId", orderId);
        // Unlike getKnowledgeDoc, the vehicle comes from OrderUserInfoModel, and properties and
        // vehicleId are also sent.
        OrderUserInfoModel info = JSON.parseObject(userInfo, OrderUserInfoModel.class);
        if (info != null) {
            JSONObject map = new JSONObject();
            map.put("capacity", info.getPaiLiang());
            map.put("properties", info.getProperties());
            map.put("tid", info.getTid());
            map.put("vehicleId", info.getVehicleId());
            map.put("year", info.getNian());
            map.put("brand", info.getBrand());
            map.put("salesName", info.getSalesName());
            map.put("vehicle", info.getVehicle());
            paramMap.put("vehicleScreenWiperRequest", map);
        }
        // The loading flag is on here, while the neighbouring document lookups turn it off.
        THHttpPlatFormRequest.builder(activity, url)
                .loading(true)
                .response(new THHttpPlatFormResponse<KnowledgeWiperResponse>() {
                    @Override
                    public void success(KnowledgeWiperResponse response) {
                        resultCallback.callback(JSON.toJSONString(response));
                    }

                    @Override
                    public void failed(int code, String failMsg, String detail) {
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(paramMap, true));
    }

    /**
     * Returns the server's string list for the given pids; no shop or vehicle data is added.
     */
    public static void getOrderProductDocList(final Activity activity, List<String> pids, final IDispatchOneResultCallback<List<String>> resultCallback) {
        String url = AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.business_document_api_getOrderProductDocList);
        JSONObject paramMap = new JSONObject();
        paramMap.put("pids", pids);
        // The plain paramMap is posted, without getExpandedParams.
        THHttpPlatFormRequest.builder(activity, url)
                .loading(true)
                .response(new THHttpPlatFormResponse<List<String>>() {
                    @Override
                    public void success(List<String> response) {
                        // The list is passed on exactly as received, with no null or empty check.
                        resultCallback.callback(response);
                    }

                    @Override
                    public void failed(int code, String failMsg, String detail) {
                    }
                }).build().postBody(paramMap);
    }
}
