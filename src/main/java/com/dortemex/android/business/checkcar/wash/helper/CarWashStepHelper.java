/*
 * Sends the car wash workflow's requests to the shop gateway and turns each reply into caller
 * callbacks or a prompt dialog that blocks the page. queryNodeStatus reads one node's status with
 * a GET. doGoNextStep posts the current node and either reports the next node key or shows the
 * server's dialog. saveSingleCheck posts one check item's chosen options and images and hands back
 * either a dialog or plain success. showCarWashCommonDialog turns a CarWashCommonDialog into
 * buttons, and a click on any of them dismisses the dialog, runs its operate (route and finish, or
 * refresh) and reports the operate string; every request shows the server message as a toast on
 * failure before calling back.
 */
package com.dortemex.android.business.checkcar.wash.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel;
import com.dortemex.android.business.checkcar.precheck.model.PreCheckOptionModel;
import com.dortemex.android.business.checkcar.wash.model.CarWashCommonDialog;
import com.dortemex.android.business.checkcar.wash.model.CarWashNextStepModel;
import com.dortemex.android.business.checkcar.wash.model.CarWashPreCheckSaveModel;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.WorkflowCallback;

/**
 * Holds no state: every method is static, and each request's response handler captures only the
 * arguments of its own call.
 */
public class CarWashStepHelper {

    /**
     * 点击各类下一步判断
     *
     * @param recId       recId
     * @param serviceId   serviceId
     * @param curNodeKey  curNodeKey
     * @param source      来源
     * @param nextCallback 请求成功的回调
     */
    public static void doGoNextStep(Activity activity, String recId, String serviceId, String curNodeKey, Integer source, IDispatchTwoResultCallback<Boolean, String> nextCallback) {
        // Passes a null result callback, so if the server answers with a dialog its buttons still
        // act but the caller never learns which one was pressed.
        doGoNextStep(activity, recId, serviceId, curNodeKey, source, nextCallback, null);
    }

    /**
     * 查询节点状态
     *
     * @param recId       recId
     * @param serviceId   serviceId
     * @param callback    请求成功的回调
     */
    public static void queryNodeStatus(Activity activity, String recId, String serviceId, String nodeKey, IDispatchTwoResultCallback<Boolean, String> callback) {
        // Every request URL here is the gateway host followed by a path taken from a string
        // resource; this one is sent with get() and these three ids as its parameters.
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        params.put("serviceId", serviceId);
        params.put("nodeKey", nodeKey);

        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(com.dortemex.android.business.checkcar.R.string.business_check_car_wash_service_node_status))
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String result) {
                        JSONObject jsonObject;
                        // status stays empty when ObjectUtil.checkNotNull rejects the body or
                        // nodeStatus is missing, and success still reports true; for example a
                        // body of {"other":1} gives callback(true, ""), so callers must use the
                        // boolean, not the string, to spot failure.
                        String status = "";
                        if (ObjectUtil.checkNotNull(result)) {
                            jsonObject = JSON.parseObject(result);
                            if (jsonObject != null && jsonObject.containsKey("nodeStatus")) {
                                status = jsonObject.getString("nodeStatus");
                            }
                        }
                        if (callback != null) {
                            callback.callback(true, status);
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String traceId) {
                        // Failure reports a null status, which is how it differs from a successful
                        // reply that carried no nodeStatus.
                        ToastUtil2.getInstance().showShort(activity, msg);
                        if (callback != null) {
                            callback.callback(false, null);
                        }
                    }
                })
                .build()
                .get();

    }

    /**
     * Posts the current node. When the reply carries a dialog, nextCallback is not called at all,
     * and the flow goes on only through resultCallback once a button is pressed.
     */
    public static void doGoNextStep(Activity activity, String recId, String serviceId, String curNodeKey, Integer source, IDispatchTwoResultCallback<Boolean, String> nextCallback, IDispatchOneResultCallback<String> resultCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("recId", recId);
        params.put("serviceId", serviceId);
        params.put("curNodeKey", curNodeKey);
        // source is left out entirely when null; otherwise it is sent as its decimal text, for
        // example 2 becomes "2".
        if (source != null) {
            params.put("source", String.valueOf(source));
        }
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(com.dortemex.android.business.checkcar.R.string.business_check_car_wash_service_next_step))
                .params(params)
                .response(new THHttpPlatFormResponse<CarWashNextStepModel>() {
                    @Override
                    public void success(CarWashNextStepModel result) {
                        if (result != null) {
                            // A dialog takes priority: if the reply has both a dialog and a
                            // nextNodeKey, the key is ignored.
                            if (result.getDialog() != null) {
                                showCarWashCommonDialog(activity, result.getDialog(), resultCallback);
                            } else {
                                if (nextCallback != null) {
                                    // nextNodeKey is passed on as received, with no check, so it
                                    // may be null.
                                    nextCallback.callback(true, result.getNextNodeKey());
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String traceId) {
                        ToastUtil2.getInstance().showShort(activity, msg);
                        if (nextCallback != null) {
                            nextCallback.callback(false, null);
                        }
                    }
                })
                .build()
                .postBody();

    }

    /**
     * 保存检测单项
     *
     * @param skipImages 是否跳过图片
     */
    public static void saveSingleCheck(Activity activity, PreCheckItemModel item, boolean skipImages, String serviceId, String recId,
                                       IDispatchNotResultCallback successCallback,
                                       IDispatchOneResultCallback<CarWashCommonDialog> fromShopCheckToWash) {
        // Fills in the defaults: no operateScene, serviceType -1 so no type is sent, and
        // isEntrustService false so the car wash save endpoint is used.
        saveSingleCheck(activity, item, skipImages, serviceId, recId, null, -1, false, successCallback, fromShopCheckToWash);
    }

    /**
     * 保存检测单项-预检
     *
     * @param skipImages 是否跳过图片
     */
    public static void saveSingleCheck(Activity activity, PreCheckItemModel item, boolean skipImages, String serviceId, String recId, String operateScene, int serviceType, boolean isEntrustService,
                                       IDispatchNotResultCallback successCallback,
                                       IDispatchOneResultCallback<CarWashCommonDialog> fromShopCheckToWash) {
        // The body is a JSON object sent through postBody(params), unlike doGoNextStep, which
        // hands its map to params(); serviceId and recId are always put, even when null.
        JSONObject params = new JSONObject();
        params.put("serviceId", serviceId);
        params.put("recId", recId);
        if (item != null) {
            params.put("itemSv", item.getSv());
        }
        if (ObjectUtil.checkNotNull(operateScene)) {
            params.put("operateScene", operateScene);
        }
        // -1 is the marker for "no service type". Any other value, including 0, is sent as a
        // number.
        if (serviceType != -1) {
            params.put("serviceType", serviceType);
        }
        // Picks the source of options and images: when checkNull reports no children, the item's
        // own options and images are sent; otherwise they are taken from its children.
        if (ObjectUtil.checkNull(item == null ? null : item.getChildren())) {
            JSONArray jsonArray = new JSONArray();
            List<PreCheckOptionModel> selectedOptions = item == null ? null : item.getOptions();
            if (selectedOptions != null) {
                for (PreCheckOptionModel optionModel : selectedOptions) {
                    // Only chosen options are sent, each as {"optionSv": value}; for example,
                    // options A (chosen) and B (not chosen) give [{"optionSv": A}].
                    if (optionModel.getChosen()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("optionSv", optionModel.getOptionSv());
                        jsonArray.add(jsonObject);
                    }
                }
            }
            params.put("chooseOptions", jsonArray);
            // skipImages sends an empty array. Otherwise the image models are serialised to JSON
            // text and parsed back, so the body holds a fastjson JSONArray of the same shape.
            params.put("images", skipImages ? new JSONArray() : JSON.parseArray(JSON.toJSONString(item == null ? null : item.getImgs())));
        } else {
            // Each child's chosen options and images are built the same way as a leaf item's.
            if (item.getChildren() != null) {
                for (PreCheckItemModel child : item.getChildren()) {
                    JSONArray chooseOptionsJsonArray = new JSONArray();
                    List<PreCheckOptionModel> selectedOptions = child == null ? null : child.getOptions();
                    if (selectedOptions != null) {
                        for (PreCheckOptionModel optionModel : selectedOptions) {
                            if (optionModel.getChosen()) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("optionSv", optionModel.getOptionSv());
                                chooseOptionsJsonArray.add(jsonObject);
                            }
                        }
                    }
                    params.put("chooseOptions", chooseOptionsJsonArray);
                    params.put("images", skipImages ? new JSONArray() : JSON.parseArray(JSON.toJSONString(child == null ? null : child.getImgs())));
                }
            }

        }

        // isEntrustService picks the entrust save path instead of the car wash one; both replies
        // are read as CarWashPreCheckSaveModel.
        THHttpPlatFormRequest.builder(activity,  AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(isEntrustService ? com.dortemex.android.business.checkcar.R.string.business_check_entrust_service_pre_check_save_item : com.dortemex.android.business.checkcar.R.string.business_check_car_wash_pre_check_save_item))
                .response(new THHttpPlatFormResponse<CarWashPreCheckSaveModel>() {
                    @Override
                    public void success(CarWashPreCheckSaveModel carWashPreCheckSaveModel) {
                        // A dialog in the reply goes to fromShopCheckToWash instead of
                        // successCallback. This method does not show it, unlike doGoNextStep.
                        if (carWashPreCheckSaveModel != null && carWashPreCheckSaveModel.getDialog() != null) {
                            fromShopCheckToWash.callback(carWashPreCheckSaveModel.getDialog());
                        } else {

                            successCallback.callback();
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String traceId) {
                        ToastUtil2.getInstance().showShort(activity, msg);
                        // On failure fromShopCheckToWash receives null and successCallback is not
                        // called, so that callback has to treat null as a failed save.
                        fromShopCheckToWash.callback(null);
                    }
                })
                .build()
                .postBody(params);
    }

    /**
     * 洗车通用提示弹框
     *
     * @param activity            页面
     * @param dialog              弹框信息
     * @param dispatchResultCallback 参数0：operate
     */
    public static void showCarWashCommonDialog(Activity activity, CarWashCommonDialog dialog,
                                               IDispatchOneResultCallback<String> dispatchResultCallback) {
        // A null dialog shows nothing, and no callback fires.
        if (dialog != null) {
            List<THDialogButtonModel> buttonList = new ArrayList<>();
            List<CarWashCommonDialog.CarWashDialogOperateModel> operateList = dialog.getOperateList();
            if (ObjectUtil.checkNotNull(operateList)) {
                for (CarWashCommonDialog.CarWashDialogOperateModel operateModel : operateList) {
                    if (operateModel != null) {
                        // Makes one button per non-null entry, in list order, labelled with the
                        // entry's text; each click handler keeps its own entry.
                        buttonList.add(new THDialogButtonModel(operateModel.getText(),
                                (dialogContract, THDialogButtonModel) -> onOperateButtonClick(activity, operateModel, dispatchResultCallback, dialogContract, THDialogButtonModel)));
                    }
                }
            }
            // The dialog cannot be cancelled or closed by an outside touch, so a button is the
            // only way out, and every button goes through onOperateButtonClick.
            THDialogBuilder builder = new THDialogBuilder()
                    .setTitleText(dialog.getTitle())
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setContentText(dialog.getText())
                    .setButtonList(buttonList);
            builder.show(activity);
        }
    }

    /**
     * 处理operate
     *
     * @param operateModel operateModel
     */
    private static void handleOperate(Activity activity, CarWashCommonDialog.CarWashDialogOperateModel operateModel) {
        if (operateModel != null) {
            String operate = operateModel.getOperate();
            // TextUtils.equals accepts null. A null or unknown operate does nothing here but is
            // still reported by onOperateButtonClick.
            if (TextUtils.equals(operate, "URL_OPERATE")) {
                if (ObjectUtil.checkNotNull(operateModel.getUrl())) {
                    // Routes and then finishes the current page, but only when a URL is present;
                    // URL_OPERATE without one does nothing.
                    RouterHelper.goActivityByRouter(operateModel.getUrl());
                    activity.finish();
                }
            } else if (TextUtils.equals(operate, "REFRESH")) {
                // REFRESH acts only when the activity implements WorkflowCallback; any other
                // activity ignores it without notice.
                if (activity instanceof WorkflowCallback) {
                    ((WorkflowCallback) activity).doRefresh(null, false);
                }
            }
        }
    }

    /**
     * 操作按钮的点击
     *
     * @param operateModel  operateModel
     * @param dispatchResultCallback 参数0：operate
     */
    private static void onOperateButtonClick(Activity activity, CarWashCommonDialog.CarWashDialogOperateModel operateModel,
                                             IDispatchOneResultCallback<String> dispatchResultCallback, THDialogContract dialogContractm, THDialogButtonModel THDialogButtonModel) {
        // The steps run in this order: dismiss, perform the operate, report it. The callback can
        // therefore run after the activity has begun finishing.
        dialogContractm.dismiss();
        handleOperate(activity, operateModel);
        if (dispatchResultCallback != null) {
            dispatchResultCallback.callback(operateModel.getOperate());
        }
    }
}
