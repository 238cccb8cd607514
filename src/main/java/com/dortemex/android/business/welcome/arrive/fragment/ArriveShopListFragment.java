/*
 * Shows one queue's store-arrival records as cards, with a horizontal strip of tag chips that
 * filter the list, and runs the actions on each card. The fragment does not fetch the list itself:
 * refresh asks the hosting ArriveShopBaseListActivity to load, and that activity returns the data
 * through setRefreshSuccess or setRefreshFail. Card buttons start chains of gateway requests and
 * dialogs. The receive path runs queryFirstBayNumber, then checkBeforeReceive, then the confirm
 * dialogs, then the employee dispatch dialog. The cancel path runs checkBeforeCancelBay, then
 * cancelReceiveBayNumber or the leave-reason dialog, then submitReceiveOperation. shopList backs
 * the card adapter, and the request codes route returns in onActivityResult.
 */
package com.dortemex.android.business.welcome.arrive.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.ArriveShopBaseListActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveShopListV2Adapter;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveShopQueryTagAdapter;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopBindPromptModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopFunctionInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListQueryTagModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopModelV2;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderOperateModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopQueryConditionsModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopSimpleInfoModel;
import com.dortemex.android.business.welcome.customer.CustomerAddOrEditCarActivity;
import com.dortemex.android.business.welcome.helper.model.WelcomeCheckBeforeReceiveModel;
import com.dortemex.android.business.welcome.helper.WelcomeReceiveHelper;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.MultiCheckboxDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dialog.THMultiCheckButtonDialog;
import com.dortemex.android.platform.dialog.adapter.MultiCheckBoxAdapter;
import com.dortemex.android.platform.dialog.model.MultiCheckButtonModel;
import com.dortemex.android.platform.dialog.model.MultiCheckItem;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import logging.Logger2;

public class ArriveShopListFragment extends BaseListFragment2 {

    /**
     * Both keys go to the host's getData on every refresh. queryTagKey is also sent as
     * bayNumberType in checkBeforeReceive, and it is replaced when the user picks another tag
     * chip.
     */
    private String queryKey;
    private String queryTagKey;
    /**
     * Appended to every tracking label in this screen and handed to the card adapter when it is
     * built.
     */
    private String pageType;
    /**
     * The four request codes must stay distinct, because onActivityResult tells returns apart by
     * them alone. infoRequestCode is also passed into WelcomeReceiveHelper, so the detail page it
     * opens reports back under the same code.
     */
    private int dispatchRequestCode = 1001;
    private int infoRequestCode = 1002;
    private int preCheckRequestCode = 1003;
    private int addCarRequestCode = 1004;
    /**
     * Cached so onCreateView inflates the layout only once per view lifetime. onDestroyView clears
     * it, so the next onCreateView builds a fresh view.
     */
    private View rootView;

    private RecyclerView queryTagRecyclerView;
    private ArriveShopQueryTagAdapter queryTagAdapter;
    /**
     * initView gives this exact instance to the card adapter. For that reason refresh and
     * setRefreshSuccess clear and refill it in place rather than assigning a new list.
     */
    private List<ArriveShopModelV2> shopList = new ArrayList<>();
    /**
     * Added as the last reason in the leave-reason dialog. Its last position is what confirm
     * checks to decide that the free-text field must be used.
     */
    private final String otherLabel = "其他";
    /**
     * May be null when no implementation is registered, so every use below checks it first.
     */
    private final IBusinessWelcomeService welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
    /**
     * Set to false only by a swipe refresh, for the one load that follows. Both setRefreshSuccess
     * and setRefreshFail(int, String) set it back to true, so later loads show the loading
     * indicator again.
     */
    private boolean showLoading = true;

    /**
     * 取消排号
     *
     * @param bayNumberId
     * @param recId
     */
    private void cancelReceiveBayNumber(int bayNumberId, String recId) {
        // A bayNumberId of zero or less is left out of the body, so only recId is sent in that
        // case.
        JSONObject json = new JSONObject();
        if (bayNumberId > 0) {
            json.put("bayNumberId", bayNumberId);
        }
        json.put("recId", recId);
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_cancel_receive_bay_number);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String type) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String strResponse) {
                        try {
                            org.json.JSONObject o = new org.json.JSONObject(strResponse);
                            String resultCode = o.optString("resultCode");
                            // SUCCESS reloads the list from page 1. LEAVE_WITHOUT_CONSUME switches
                            // to the leave-reason flow and uses the result code as the function
                            // code. FAILED shows a toast. Any other code, or a missing field, does
                            // nothing.
                            switch (resultCode) {
                                case "SUCCESS":
                                    refresh();
                                    break;
                                case "LEAVE_WITHOUT_CONSUME":
                                    fetchLeaveReasons(recId, resultCode);
                                    break;
                                case "FAILED":
                                    showToast("取消排号失败,请稍后再试");
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                }).build().postBody(json);
    }

    /**
     * 取消排号前的校验
     *
     * @param bayNumberId
     * @param recId
     */
    private void checkBeforeCancelBay(int bayNumberId, String recId) {
        // Query parameters for a GET request; as in the cancel call, the bay number is sent only
        // when it is positive.
        Map<String, String> params = new HashMap<>();
        if (bayNumberId > 0) {
            params.put("bayNumberId", bayNumberId + "");
        }
        params.put("recId", recId);
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_check_before_cancel_bay);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String type) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String strResponse) {
                        try {
                            org.json.JSONObject o = new org.json.JSONObject(strResponse);
                            String goPage = o.optString("goPage");
                            String message = o.optString("message");
                            // SHOW_DIALOG asks for confirmation using the server's message, and
                            // only the confirm button calls cancelReceiveBayNumber.
                            // LEAVE_WITHOUT_CONSUME skips the cancel request and opens the leave
                            // reasons. Any other goPage sends no cancel request at all.
                            switch (goPage) {
                                case "SHOW_DIALOG":
                                    // Uses the inherited activity field rather than getActivity()
                                    // as the dialog host.
                                    THDialogHelper.showDialog(activity, "提示", message, false, "确认取消排号",
                                            dialog -> {
                                                dialog.dismiss();
                                                cancelReceiveBayNumber(bayNumberId, recId);
                                            }, "暂不取消排号",
                                            dialog -> dialog.dismiss());
                                    break;
                                case "LEAVE_WITHOUT_CONSUME":
                                    fetchLeaveReasons(recId, goPage);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                }).build().get();
    }

    /**
     * 接车前置校验
     */
    private void checkBeforeReceive(int bayNumberId, String recId, int bayNumberWaitStatus) {
        Map<String, String> params = new HashMap<>();
        if (bayNumberId > 0) {
            params.put("bayNumberId", bayNumberId + "");
        }
        params.put("recId", recId);
        // The currently selected tag chip's key is sent as the bay number type.
        params.put("bayNumberType", queryTagKey);
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_dispatch_check_before_receive);

        THHttpPlatFormRequest.builder(getActivity(), api)
                .params(params)
                .response(
                        new THHttpPlatFormResponse<WelcomeCheckBeforeReceiveModel>() {
                            @Override
                            public void failed(int code, String msg, String type) {
                                showToast(msg);
                            }

                            @Override
                            public void success(WelcomeCheckBeforeReceiveModel model) {
                                // showDialog takes priority over showTip. When both are true, the
                                // three-button dialog appears first, and its dispatch button
                                // checks showTip again from the same model.
                                boolean showDialog = model.isShowDialog();
                                boolean showTip = model.isShowTip();
                                if (showDialog) {
                                    showReceiveCheckDialog(model, recId, bayNumberId, bayNumberWaitStatus);
                                } else if (showTip) {
                                    WelcomeReceiveHelper.getInstance().showWashCarReceiveTipPopup(model,
                                            activity, ArriveShopListFragment.this, queryTagKey, bayNumberId, recId, bayNumberWaitStatus, false, infoRequestCode);
                                } else {
                                    // When neither flag is set, the flow goes straight to the
                                    // final confirm dialog before dispatch.
                                    showDispatchConfirmDialog(bayNumberId, recId, bayNumberWaitStatus);
                                }
                            }
                        }
                ).build().get();
    }

    /**
     * Keeps at most one card expanded at a time. The adapter stores the expanded position, and -1
     * means no card is expanded.
     */
    private void toggleItemButtons(int position) {
        if (shopList != null && shopList.size() > position) {
            SensorBuryData.trackClickElement("record_item", "/welcome/arriveShopList", "到店记录卡片", "");
            ArriveShopModelV2 model = shopList.get(position);
            if (null != model) {
                ArriveShopSimpleInfoModel infoModel = model.getSimpleInfo();
                if (null != infoModel) {
                    // Cards flagged goToDetail open the detail page on tap instead of expanding
                    // their buttons.
                    if (infoModel.getGoToDetail()) {
                        SensorBuryData.trackClickElement("item_detail_click", "/welcome/arriveShopList", "到店列表  - 卡片点击 - 详情 - " + pageType, "");
                        openArriveInfo(infoModel.getRecId());
                    } else {
                        // The previous expanded position is read before the adapter is updated, so
                        // that card can be collapsed afterwards.
                        int preIndex = ((ArriveShopListV2Adapter) adapter).getShowLeftButtonPosition();
                        if (!model.getbLocalShowButton()) {
                            SensorBuryData.trackClickElement("item_functions_click", "/welcome/arriveShopList", "到店列表  - 卡片展开功能 - " + pageType, "");
                            ((ArriveShopListV2Adapter) adapter).setShowLeftButtonPosition(position);
                        } else {
                            ((ArriveShopListV2Adapter) adapter).setShowLeftButtonPosition(-1);
                        }
                        // Example with card 2 open and a tap on card 5: preIndex is 2, the adapter
                        // position becomes 5, card 5 flips to shown, card 2 is set to hidden, and
                        // both rows redraw. Tapping card 5 again sets the adapter position to -1
                        // and flips card 5 back, and only row 5 redraws because preIndex equals
                        // position.
                        model.setbLocalShowButton(!model.getbLocalShowButton());

                        if (preIndex != -1 && preIndex != position && shopList.size() > preIndex) {
                            shopList.get(preIndex).setbLocalShowButton(false);
                            adapter.notifyItemChanged(preIndex);
                        }
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        }
    }

    /**
     * 接车前查询当前排号的排队状态
     *
     * @param bayNumberId  排号id
     * @param recId        接车id
     */
    private void queryFirstBayNumber(int bayNumberId, String recId) {
        // The shop id is added only when the welcome service is available.
        Map<String, String> params = new HashMap<>();
        if (bayNumberId > 0) {
            params.put("bayNumberId", bayNumberId + "");
        }
        if (welcomeService != null) {
            params.put("shopId", welcomeService.getShopId());
        }
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_line_first_bay_number);
        // needOnlyData(false) makes the success callback receive the whole response envelope,
        // which is why the value is read from its "data" field below.
        THHttpPlatFormRequest.builder(getActivity(), api)
                .needOnlyData(false)
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String type) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String s) {
                        try {
                            org.json.JSONObject o = new org.json.JSONObject(s);
                            // optInt yields 0 when "data" is missing. A value of 2 shows the
                            // cross-queue warning first; every other value is passed on directly
                            // as the bayNumberWaitStatus.
                            int firstNumber = o.optInt("data");
                            if (firstNumber == 2) {
                                showCrossQueueDialog(bayNumberId, recId, firstNumber);
                            } else {
                                checkBeforeReceive(bayNumberId, recId, firstNumber);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed does not block receiving: the check
                            // continues with a wait status of 3.
                            checkBeforeReceive(bayNumberId, recId, 3);
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                }).build().postBody();
    }

    /**
     * 提交接车操作请求
     *
     * @param recId
     * @param operation
     * @param extParams
     */
    private void submitReceiveOperation(String recId, String operation, JSONArray extParams) {
        // operation carries the function code, and extParams is the key/value array built in the
        // reason dialog.
        JSONObject json = new JSONObject();
        json.put("recId", recId);
        json.put("extParams", extParams);
        json.put("operation", operation);
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_receive_operation);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String type) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String data) {
                        try {
                            org.json.JSONObject o = new org.json.JSONObject(data);
                            boolean result = o.optBoolean("operationResult");
                            if (result) {
                                //取消原因提交成功，跳转到接车信息页
                                ArriveShopQueryConditionsModel queryModel = JSON.parseObject(data, ArriveShopQueryConditionsModel.class);
                                if (queryModel != null) {
                                    openArriveInfoWithQueue(recId, queryModel.getQueueKey(), queryModel.getTagKey());
                                } else {
                                    openArriveInfo(recId);
                                }
                            } else {
                                // On failure the "promptDialog" object supplies a title, lines of
                                // text, and buttons. Every button only dismisses the dialog, and
                                // the dialog cannot be cancelled, so the user must tap one of
                                // them.
                                String promptDialogData = o.optString("promptDialog");
                                ArriveShopBindPromptModel promptModel = JSON.parseObject(promptDialogData, ArriveShopBindPromptModel.class);
                                // The fragment may have been detached while the request was in
                                // flight, so the dialog is only built while an activity is
                                // attached.
                                if (promptModel != null && null != getActivity()) {
                                    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getActivity());
                                    builder.setTitle(promptModel.getTitle());
                                    builder.setMessage(joinLines(promptModel.getText()));
                                    List<ArriveShopOrderOperateModel> actions = promptModel.getOperateList();
                                    for (ArriveShopOrderOperateModel action : actions) {
                                        builder.addAction(action.getText(), (dialog, index) -> dialog.dismiss());
                                    }
                                    QMUIDialog dialog = builder.create();
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }
                }).build().postBody(json);
    }

    /**
     * 获取离店原因
     *
     * @param recId        到店记录id
     * @param functionCode 功能code
     */
    private void fetchLeaveReasons(String recId, String functionCode) {
        // The function code is sent both as a request parameter and passed on to the dialog, which
        // uses it to choose its layout.
        Map<String, String> params = new HashMap<>();
        params.put("functionCode", functionCode);
        params.put("optVersion", "7");
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_shop_receive_common_button_code);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .params(params)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<List<String>>() {
                    @Override
                    public void failed(int code, String msg, String type) {
                        showToast(msg);
                    }

                    @Override
                    public void success(List<String> strings) {
                        // An empty or missing reason list opens no dialog and shows no message.
                        if (strings != null && strings.size() > 0) {
                            showCancelReasonDialog(recId, functionCode, strings);
                        }
                    }
                }).build().get();
    }

    /**
     * 重新加载列表数据
     *
     * @param queryKey
     * @param queryTagKey
     */
    private void reloadList(String queryKey, String queryTagKey) {
        // Always shows the loading indicator. It passes the given keys straight to the host and
        // does not store them in this fragment's fields, so a later refresh() still uses the
        // fields' keys.
        loadList(queryKey, queryTagKey, true);
    }

    /**
     * The load goes through the host activity only when it is an ArriveShopBaseListActivity that
     * is not finishing. Otherwise nothing is requested, and a list just cleared by refresh stays
     * empty.
     */
    private void loadList(String queryKey, String queryTagKey, boolean showLoading) {
        Activity activity = getActivity();
        if (null != activity && !activity.isFinishing() && activity instanceof ArriveShopBaseListActivity) {
            ((ArriveShopBaseListActivity) activity).getData(queryKey, queryTagKey, showLoading);
        }
    }

    /**
     * Puts a newline between items and none after the last one: ["a", "b"] gives "a\nb", and an
     * empty list gives "".
     */
    private String joinLines(List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            sb.append(item).append(i != items.size() - 1 ? "\n" : "");
        }
        return sb.toString();
    }

    /**
     * The detail page is started for a result under infoRequestCode, so onActivityResult can
     * reload the list when the user comes back.
     */
    private void openArriveInfo(String receiveId) {
        Intent intent = new Intent(getActivity(), ArriveShopInfoActivity.class);
        intent.putExtra("recId", receiveId);
        intent.putExtra("fromSource", 2123);
        startActivityForResult(intent, infoRequestCode);
        openTransparent();
    }

    /**
     * Also passes the queue and tag keys, which the detail page can hand back so the list reloads
     * with them.
     */
    private void openArriveInfoWithQueue(String receiveId, String queryKey, String queryTagKey) {
        Intent intent = new Intent(getActivity(), ArriveShopInfoActivity.class);
        intent.putExtra("recId", receiveId);
        intent.putExtra("queryKey", queryKey);
        intent.putExtra("queryTagKey", queryTagKey);
        intent.putExtra("fromSource", 2123);
        startActivityForResult(intent, infoRequestCode);
        openTransparent();
    }

    /**
     * Keeps the tag selection single by flipping the chosen flag on the old chip and on the new
     * one, which assumes exactly the old chip was chosen. Tapping the chip that is already
     * selected returns early and does not reload. Example: chip 0 chosen, tap chip 2 gives chip 0
     * unchosen, chip 2 chosen, queryTagKey set to chip 2's key, then a refresh.
     */
    private void onQueryTagClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.round_btn_tag) {
            int lastPosition = queryTagAdapter.getPosition();
            if (position == lastPosition) {
                return;
            }
            List<ArriveShopListQueryTagModel> data = queryTagAdapter.getData();
            if (data != null) {
                if (data.size() > lastPosition) {
                    ArriveShopListQueryTagModel preTag = data.get(lastPosition);
                    preTag.setChosen(!preTag.getChosen());
                    queryTagAdapter.notifyItemChanged(lastPosition);
                }
                if (data.size() > position) {
                    ArriveShopListQueryTagModel tag = data.get(position);
                    tag.setChosen(!tag.getChosen());
                    queryTagAdapter.notifyItemChanged(position);
                    queryTagKey = tag.getKey();
                    SensorBuryData.trackClickElement("sifttype_click", "/welcome/arriveShopList", "到店列表 - " + pageType + " - 标签筛选 - " + tag.getName(), "");
                    //重新加载列表
                    refresh();
                }
            }
        }
    }

    /**
     * A tap on the card body toggles its buttons. Every other child view is routed by its id
     * below.
     */
    private void onCardChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_item_root) {
            toggleItemButtons(position);
            return;
        }
        if (shopList == null || shopList.size() <= position || position < 0) {
            return;
        }
        ArriveShopModelV2 shopInfo = shopList.get(position);
        if (null == shopInfo) {
            return;
        }
        ArriveShopSimpleInfoModel infoModel = shopInfo.getSimpleInfo();
        // Each action button carries its ArriveShopFunctionInfoModel as the view tag; a button
        // without a tag is ignored.
        ArriveShopFunctionInfoModel fieldInfo = (ArriveShopFunctionInfoModel) view.getTag(); // 变量 需要补全车牌关联用户 点击取消排号 点击未消费离店 点击接车施工 点击预检 点击查看
        if (null == infoModel || null == fieldInfo) {
            return;
        }
        // The two completeness checks run before any action, with the user check first, so a card
        // missing user or car data blocks every one of its buttons.
        if (fieldInfo.isNeedCompleteUserInfoNew()) {
            THDialogHelper.showOneButtonDialog(getActivity(), "",
                    "未找到车牌关联用户。可让用户扫码到店或让技师手机号迎客。", "我知道了", false, dialog -> dialog.dismiss());
            return;
        }
        // The car-info dialog needs recId, userId, carId and the list of words to complete,
        // because the add-car page it leads to takes all of them.
        if (fieldInfo.isNeedCompleteCarInfo()) {
            showCompleteInfoDialog(infoModel.getRecId(), infoModel.getUserId(), infoModel.getCarId(), fieldInfo.getNeedCompleteWord());
            return;
        }
        int id = view.getId();
        // Cancelling the queue number always starts with the server check, never with the cancel
        // request itself.
        if (id == R.id.to_cancel_bay_number) {
            SensorBuryData.trackClickElement("card_click", "/welcome/arriveShopList", "到店列表 - " + pageType + " - 卡片中 - 取消排队", "");
            //取消排队
            checkBeforeCancelBay(infoModel.getCurrentBayNumberId(), infoModel.getRecId());
        } else if (id == R.id.to_closed_leave) {
            SensorBuryData.trackClickElement("card_click", "/welcome/arriveShopList", "到店列表 - " + pageType + " - 卡片中 - 未消费离店", "");
            //未消费离店
            fetchLeaveReasons(infoModel.getRecId(), fieldInfo.getFunctionCode());
        } else if (id == R.id.to_working) {
            //接车施工
            if (getActivity() != null) {
                SensorBuryData.trackClickElement("card_click", "/welcome/arriveShopList", "到店列表 - " + pageType + " - 卡片中 - 接车施工", "");
                // The start time for this record is stored before the request chain begins.
                WelcomeReceiveHelper.getInstance().setFastWashMaidianStartTime(infoModel.getRecId());
                // Starts the receive chain, beginning with the query for the record's position in
                // the queue.
                queryFirstBayNumber(infoModel.getCurrentBayNumberId(), infoModel.getRecId());
            }
        } else if (id == R.id.to_first_check) {
            //预检
            if (getActivity() != null) {
                SensorBuryData.trackClickElement("card_click", "/welcome/arriveShopList", "到店列表 - " + pageType + " - 卡片中 - 预检", "");
                // The pre-check page's class comes from the welcome service; when it is
                // unavailable or null, nothing opens.
                Class<?> cls = null;
                if (welcomeService != null) {
                    cls = welcomeService.getPreCheckMainClass();
                }
                if (null != cls) {
                    Intent intent = new Intent(getActivity(), cls);
                    intent.putExtra("receiveId", infoModel.getRecId());
                    startActivityForResult(intent, preCheckRequestCode);
                    openTransparent();
                }
            }
        } else if (id == R.id.to_first_check_report) {
            SensorBuryData.trackClickElement("card_click", "/welcome/arriveShopList", "到店列表 - " + pageType + " - 卡片中 - 预检", "");
            //进入预检报告
            if (welcomeService != null) {
                // The report opens through the router value carried on the button's model.
                welcomeService.goActivityByRouterAndH5Url(getActivity(), fieldInfo.getRouter());
            }
        } else if (id == R.id.to_see_detail) {
            // 查看接车详情信息
            SensorBuryData.trackClickElement("card_click", "/welcome/arriveShopList", "到店列表 - " + pageType + " - 卡片中 - 查看", "");
            openArriveInfo(infoModel.getRecId());
        }
    }

    /**
     * Turns off the loading indicator for this refresh only; the result callbacks turn it back on.
     */
    private void onSwipeRefresh() {
        showLoading = false;
        refresh();
    }

    /**
     * After the user accepts the cross-queue warning, the flow continues exactly like a normal
     * receive with the same wait status.
     */
    private void confirmCrossQueueReceive(int bayNumberId, String recId, int bayNumber, BaseDialog dialog) {
        SensorBuryData.trackClickElement("cross_queue_getCar_click", "/welcome/arriveShopList", "到店列表 - " + pageType + " - 跨队列接车 - 确定", "");
        if (dialog != null) {
            dialog.dismiss();
        }
        checkBeforeReceive(bayNumberId, recId, bayNumber);
    }

    private void cancelCrossQueueReceive(BaseDialog dialog) {
        SensorBuryData.trackClickElement("cross_queue_getCar_click", "/welcome/arriveShopList", "到店列表 - " + pageType + " - 跨队列接车 - 取消", "");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog is dismissed first, and the add-car flow starts only while the fragment is still
     * attached.
     */
    private void goCompleteInfo(String recId, String userId, String carId, String[] needCompleteWord, QMUIDialog dialog, int which) {
        dialog.dismiss();
        //跳转去添加车辆页面
        if (null != getActivity()) {
            openAddCarPage(recId, userId, carId, needCompleteWord);
        }
    }

    /**
     * Tracking is recorded after the dismiss; the dispatch itself needs both an activity and the
     * welcome service.
     */
    private void confirmReceiveDispatch(int bayNumberId, String recId, int bayNumber, BaseDialog dialog) {
        dialog.dismiss();
        SensorBuryData.trackClickElement("getCar_alert_click", "/welcome/arriveShopList", "到店列表 - " + pageType + " - 确认接车施工提示框 - 接车施工", "");
        // Falls back to the inherited activity field when the fragment is no longer attached.
        Activity activity = getActivity() != null ? getActivity() : this.activity;
        if (activity != null && welcomeService != null) {
            JSONObject params = new JSONObject();
            params.put("bayNumberId", bayNumberId);
            params.put("dispatchType", 2);
            params.put("recId", recId);
            params.put("bayNumberWaitStatus", bayNumber);
            // The service shows the employee picker. The chosen record can come back either
            // through this callback or through onActivityResult under dispatchRequestCode. Both
            // paths open the detail page the same way: with the queue keys when queueKey is
            // non-empty, otherwise with the record id alone.
            welcomeService.goDispatchEmployeeDialog(activity, this, params, dispatchRequestCode, new IDispatchOneResultCallback<JSONObject>() {
                @Override
                public void callback(JSONObject result) {
                    if (null != result) {
                        String recId = result.getString("recId");
                        String queueKey = result.getString("queueKey");
                        String tagKey = result.getString("tagKey");
                        if (!TextUtils.isEmpty(queueKey)) {
                            openArriveInfoWithQueue(recId, queueKey, tagKey);
                        } else {
                            openArriveInfo(recId);
                        }
                    }
                }
            });
            // Applied to the inherited activity field, not to the local variable chosen above.
            UiHelper.alphaOpenTransparent(this.activity);
        }
    }

    private void cancelReceiveDispatch(BaseDialog dialog) {
        SensorBuryData.trackClickElement("getCar_alert_click", "/welcome/arriveShopList", "到店列表 - " + pageType + " - 确认接车施工提示框 - 取消", "");
        dialog.dismiss();
    }

    /**
     * Fetches the current car before opening the edit page, so that the page starts prefilled.
     */
    private void openAddCarPage(String recId, String userId, String carId, String[] needCompleteWord) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("carId", carId);
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_query_user_car);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String type) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String strResponse) {
                        try {
                            org.json.JSONObject o = new org.json.JSONObject(strResponse);
                            CarBrandModel car = JSON.parseObject(strResponse, CarBrandModel.class);
                            if (car != null) {
                                // The frame number is read from the raw JSON's "carFrameNumber"
                                // field and set on the model explicitly. When parsing gives no
                                // car, the page still opens with a null car extra.
                                car.setCarFrameNo(o.optString("carFrameNumber"));
                            }
                            Intent intent = new Intent(getActivity(), CustomerAddOrEditCarActivity.class);
                            intent.putExtra("car", car);
                            intent.putExtra("userId", userId);
                            intent.putExtra("carId", carId);
                            intent.putExtra("recId", recId);
                            intent.putExtra("actionType", 4);
                            intent.putExtra("pageType", "dispatch-supplement");
                            intent.putExtra("needCompleteWord", needCompleteWord);
                            // Returns under addCarRequestCode, which makes onActivityResult reload
                            // the list.
                            startActivityForResult(intent, addCarRequestCode);
                            openTransparent();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    }

                }).build().get();
    }

    /**
     * This endpoint takes the record id under "receiveId"; the bay number is again included only
     * when it is positive.
     */
    private void retainBayNumber(String receiveId, int bayNumberId) {
        JSONObject json = new JSONObject();
        if (bayNumberId > 0) {
            json.put("bayNumberId", bayNumberId);
        }
        json.put("receiveId", receiveId);
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_dispatch_retain_bay_number);
        THHttpPlatFormRequest.builder(getActivity(), api)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String msg, String type) {
                        showToast(msg);
                    }

                    @Override
                    public void success(Boolean result) {
                        // Only a true result reloads the list; false leaves the list unchanged
                        // without any message.
                        if (result) {
                            refresh();
                        }
                    }

                }).build().postBody(json);
    }

    /**
     * Shown when the queue query returns 2. Confirming continues the receive flow; cancelling only
     * records tracking and closes the dialog.
     */
    private void showCrossQueueDialog(int bayNumberId, String recId, int bayNumber) {
        THDialogHelper.showDialog(getActivity(), "提示", "请按照列表从上往下依次接车，" +
                        "如您确定要跨队列接车，本次操作将会被记录以便我们追踪是否存在插队情况", "确定",
                dialog -> confirmCrossQueueReceive(bayNumberId, recId, bayNumber, dialog), "取消",
                dialog -> cancelCrossQueueReceive(dialog));
    }

    /**
     * The dialog cannot be cancelled, so the user must pick either cancel or the button that leads
     * to the add-car page.
     */
    private void showCompleteInfoDialog(String recId, String userId, String carId, String[] needCompleteWord) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(getActivity());
        builder.setTitle("");
        builder.setMessage("请补全到店记录信息后操作");
        builder.addAction("取消", (dialog, index) -> dialog.dismiss());
        builder.addAction("去补全", (dialog, index) -> goCompleteInfo(recId, userId, carId, needCompleteWord, dialog, index));
        QMUIDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The last confirmation before the employee dispatch dialog; both buttons record tracking.
     */
    private void showDispatchConfirmDialog(int bayNumberId, String recId, int bayNumber) {
        THDialogHelper.showDialog(activity, "确认负责该车后续施工",
                "选择负责技师后，技师可以查看到店详细信息，确认接车么？（接车后不能更改）", false, "接车施工",
                dialog -> confirmReceiveDispatch(bayNumberId, recId, bayNumber, dialog), "取消",
                dialog -> cancelReceiveDispatch(dialog));
    }

    /**
     * Offers three buttons: dispatch, keep the queue number, or cancel. The dialog is dismissed
     * before the switch, so the cancel button needs no other action.
     */
    private void showReceiveCheckDialog(WelcomeCheckBeforeReceiveModel model, String recId, int bayNumberId, int waitStatus) {
        List<MultiCheckButtonModel> buttons = new ArrayList<>();
        buttons.add(new MultiCheckButtonModel("dispatch", "接车施工", true));
        buttons.add(new MultiCheckButtonModel("retain", "保留排队号", false));
        buttons.add(new MultiCheckButtonModel("cancel", "取消", false));
        String message = model.getMessage();
        THDialogHelper.showMultiCheckDialog(activity, "提示", message, buttons, false, new THMultiCheckButtonDialog.ButtonClickListener() {
            @Override
            public <T extends MultiCheckButtonModel> void onSelect(BaseDialog dialog, T sender) {
                dialog.dismiss();
                String buttonCode = sender.getButtonCode();
                switch (buttonCode) {
                    case "dispatch":
                        if (model.isShowTip()) {
                            // The dispatch button still shows the wash-car tip when the same model
                            // has showTip set; otherwise it goes to the final confirm dialog.
                            WelcomeReceiveHelper.getInstance().showWashCarReceiveTipPopup(model,
                                    activity, ArriveShopListFragment.this, queryTagKey,bayNumberId, recId, waitStatus, false, infoRequestCode);
                        } else {
                            showDispatchConfirmDialog(bayNumberId, recId, waitStatus);
                        }
                        return;
                    case "retain":
                        retainBayNumber(recId, bayNumberId);
                        return;
                    case "cancel":
                        return;
                }
            }
        });
    }

    /**
     * The server's reasons become the checkbox items. Only for LEAVE_WITHOUT_CONSUME is the
     * "Other" item appended, and only then are the title, the buttons and the free-text field set;
     * for any other code they stay null and hasOther stays false.
     */
    private void showCancelReasonDialog(String recId, String functionCode, List<String> reasonList) {
        try {
            List<MultiCheckItem> items = new ArrayList<>();
            if (reasonList != null) {
                for (String reason : reasonList) {
                    MultiCheckItem item = new MultiCheckItem(reason);
                    items.add(item);
                }
            }
            String title = null, leftButton = null, rightButton = null;
            boolean hasOther = false;
            if ("LEAVE_WITHOUT_CONSUME".equals(functionCode)) {
                items.add(new MultiCheckItem(otherLabel));
                leftButton = "确认";
                rightButton = "取消";
                title = "请选择客户离店理由：";
                hasOther = true;
            }
            MultiCheckBoxAdapter checkBoxAdapter = new MultiCheckBoxAdapter(hasOther);
            checkBoxAdapter.setNewData(items);
            // The item list and adapter are built first, but the dialog is only created while an
            // activity is attached.
            if (getActivity() == null) {
                return;
            }
            String finalLeftButton = leftButton;
            String finalRightButton = rightButton;
            String finalTitle = title;
            MultiCheckboxDialog dialog = new MultiCheckboxDialog(getActivity(), finalTitle,
                    finalLeftButton, finalRightButton, hasOther, checkBoxAdapter, new MultiCheckboxDialog
                    .OnFinishSelect() {
                @Override
                public void cancel(MultiCheckboxDialog dialog) {
                    dialog.dismissDialog();
                }

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Each tap flips that item's checked flag and stores its index as the single
                    // selected position, which confirm then reads.
                    items.get(position).setChecked(!items.get(position).isChecked());
                    checkBoxAdapter.setSelectedPos(position);
                    checkBoxAdapter.notifyDataSetChanged();
                }

                @Override
                public void confirm(MultiCheckboxDialog dialog) {
                    JSONArray params = new JSONArray();
                    //获取选项
                    if (checkBoxAdapter.getSelectedPos() > -1) {
                        String checkValue = null;
                        String key = "";
                        // "Other" counts as selected when the dialog has it and the selected index
                        // is the last one. Example: with 3 server reasons the list holds 4 items,
                        // and index 3 requires non-empty free text. Empty text shows a toast and
                        // keeps the dialog open.
                        if (dialog.isHasOther() && checkBoxAdapter.getSelectedPos() == checkBoxAdapter.getData().size() - 1) {
                            checkValue = dialog.getOtherReaseon();
                            if (TextUtils.isEmpty(checkValue)) {
                                showToast(getString(R.string.business_welcome_tip_input_reason));
                                return;
                            }
                            // Free text is sent under CustomCancelReason, and a listed reason
                            // under CancelReason.
                            key = "CustomCancelReason";
                        } else {
                            checkValue = items.get(checkBoxAdapter.getSelectedPos()).getValue();
                            key = "CancelReason";
                        }
                        Logger2.i("选中的项目有 " + checkValue);
                        //获取原因
                        JSONObject param = new JSONObject();
                        // A request is submitted only for LEAVE_WITHOUT_CONSUME. For any other
                        // function code, confirm builds nothing and the dialog stays open.
                        if ("LEAVE_WITHOUT_CONSUME".equals(functionCode)) {
                            param.put("key", key);
                            param.put("value", checkValue);
                            params.add(param);
                            dialog.dismissDialog();
                            submitReceiveOperation(recId, functionCode, params);
                        }
                    } else {
                        showToast(getString(R.string.business_welcome_tip_choose_reason));
                    }
                }
            });
            if ("LEAVE_WITHOUT_CONSUME".equals(functionCode)) {
                dialog.setOtherHint("请填写离店原因");
                dialog.setNotice("取消当前排号，到店记录将被取消");
                // Limits the free-text reason to 50 characters and gives the message to show past
                // that limit.
                dialog.setOtherMaxLength(50, "取消原因最多50个字");
            }
            dialog.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * The tag strip scrolls horizontally. The card adapter is built with the current pageType and
     * queryKey and is given shopList itself.
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        queryTagRecyclerView.setLayoutManager(linearLayoutManager);
        queryTagAdapter = new ArriveShopQueryTagAdapter();
        queryTagRecyclerView.setAdapter(queryTagAdapter);
        queryTagAdapter.setOnItemChildClickListener((adapter, view, position) -> onQueryTagClick(adapter, view, position));
        adapter = new ArriveShopListV2Adapter(pageType, queryKey);
        ((ArriveShopListV2Adapter) adapter).setNewData(shopList);
        initRecycleView(recyclerView, new LinearLayoutManager(getActivity()), adapter, null);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onCardChildClick(adapter, view, position));
    }

    /**
     * onCreateView reads these three arguments to set the fragment's fields.
     */
    public static ArriveShopListFragment newInstance(String queryKey, String queryTagKey, String pageType) {

        ArriveShopListFragment fragment = new ArriveShopListFragment();
        Bundle args = new Bundle();
        args.putString("queryKey", queryKey);
        args.putString("queryTagKey", queryTagKey);
        args.putString("pageType", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled; a cancelled return changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == dispatchRequestCode) {
                if (null != data) {
                    String recId = data.getStringExtra("recId");
                    String queryKey = data.getStringExtra("queueKey");
                    String tagKey = data.getStringExtra("tagKey");
                    // The detail page opens only when the returned recId passes
                    // ObjectUtil.checkNotNull. The queue keys are included when queueKey is
                    // non-empty.
                    if (ObjectUtil.checkNotNull(recId)) {
                        if (!TextUtils.isEmpty(queryKey)) {
                            openArriveInfoWithQueue(recId, queryKey, tagKey);
                        } else {
                            openArriveInfo(recId);
                        }
                    }
                }
            } else if (requestCode == infoRequestCode) {
                // 接车信息详情页返回
                if (null != data) {
                    // The list reloads only when the detail page returns a non-empty queueKey,
                    // using the returned queue and tag keys.
                    String queueKey = data.getStringExtra("queueKey");
                    if (!TextUtils.isEmpty(queueKey)) {
                        String recId = data.getStringExtra("recId");
                        String tagKey = data.getStringExtra("tagKey");
                        reloadList(queueKey, tagKey);
                    }
                }
            } else if (requestCode == addCarRequestCode) {
                refresh();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the superclass is not used; this fragment's own layout is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);
        // On a later call while the view is still alive, the cached view is returned without
        // inflating or reading the arguments again.
        if (rootView == null) {
            LayoutInflater inflater2 = LayoutInflater.from(getActivity());
            View rootView = inflater2.inflate(R.layout.fragment_arrive_shop_list, null);
            this.rootView = rootView;

            queryTagRecyclerView = rootView.findViewById(R.id.query_tag_recycler_view);
            refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            initSwipeRefreshLayout(refreshLayout, () -> onSwipeRefresh());

            // The arguments are expected to have been set by newInstance or setQueryParams before
            // the view is created.
            pageType = getArguments().getString("pageType");
            queryKey = getArguments().getString("queryKey");
            queryTagKey = getArguments().getString("queryTagKey");
            initView();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dropping these references makes the next onCreateView inflate a new layout and rebuild
        // the adapters.
        queryTagRecyclerView = null;
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onLazyLoad() {
        // Adds nothing to the superclass; the list is loaded through refresh.
        super.onLazyLoad();
    }

    @Override
    public void onRetryRequest() {
        // A retry reloads the list from the first page.
        refresh();
    }

    /**
     * Resets paging to page 1 and empties the list, then redraws the empty list before asking the
     * host to load. The loading indicator follows the current showLoading value.
     */
    public void refresh() {
        isFirstPage = true;
        pageIndex = 1;
        shopList.clear();
        loadState.setPosition(-1);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadList(queryKey, queryTagKey, showLoading);
    }

    /**
     * Lets a reused fragment change its queue. It updates the fields, the adapter's queryKey and
     * the arguments, so a recreated view reads the new values. It does not reload; the caller must
     * call refresh, and it returns this so the calls can be chained.
     */
    public ArriveShopListFragment setQueryParams(String queryKey, String queryTagKey, String pageType) {
        this.queryKey = queryKey;
        this.queryTagKey = queryTagKey;
        this.pageType = pageType;
        if (adapter != null && adapter instanceof ArriveShopListV2Adapter) {
            ((ArriveShopListV2Adapter) adapter).setQueryKey(queryKey);
        }
        Bundle args = getArguments();
        if (null == args) {
            args = new Bundle();
            args.putString("queryKey", queryKey);
            args.putString("queryTagKey", queryTagKey);
            args.putString("pageType", pageType);
            setArguments(args);
        } else {
            args.putString("queryKey", queryKey);
            args.putString("queryTagKey", queryTagKey);
            args.putString("pageType", pageType);
        }
        return this;
    }

    /**
     * Restores the loading indicator, shows the server message and steps pageIndex back by one
     * before the superclass's failure handling.
     */
    public void setRefreshFail(int code, String msg) {
        showLoading = true;
        showToast(msg);
        pageIndex--;
        onRefreshFail();
    }

    /**
     * The tags are copied into a new list for the chip adapter, and shopList is refilled in place.
     * Load-more is then turned off, so each response holds the whole list.
     */
    public void setRefreshSuccess(List<ArriveShopModelV2> list, ArrayList<ArriveShopListQueryTagModel> tags) {
        showLoading = true;
        List<ArriveShopListQueryTagModel> tagList = new ArrayList<>();
        if (null != tags) {
            tagList.addAll(tags);
        }
        queryTagAdapter.setNewData(tagList);
        shopList.clear();
        if (null != list && list.size() > 0) {
            shopList.addAll(list);
        }
        onRefreshSuccess();
        adapter.setEnableLoadMore(false);
    }

    /**
     * Unlike the two-argument version, this shows no toast and leaves pageIndex and showLoading
     * unchanged.
     */
    public void setRefreshFail() {
        onRefreshFail();
    }
}
