/*
 * Lets a user pick staff for one of several flows chosen by the "dispatchType" extra: 0 dispatches
 * orders (single or batch), 2 and 3 dispatch technicians to an arrival record, 4 picks a shopping
 * guide, and 5 picks a technician to take or send a car. onCreate reads the extras first, then
 * checkGuideIfNeeded binds the views, sets up the header for the flow and calls
 * setupRecyclerAdapter, which builds the matching adapter and loads its list from the shop
 * gateway. The confirm button checks the selection for the current flow. It then either posts a
 * dispatch request (0, 2, 3) or returns the choice to the caller through setResult (4, 5). For
 * flows 0, 2 and 3, the employees list backs the adapter, and operationIds records the selected
 * employee ids in the order they were chosen; its first entry marks the major technician. The
 * window is laid out as a bottom sheet over part of the screen.
 */
package cn.dortemex.merchant.order.tire;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order.tire.adapter.ShopGuideManAdapter;
import cn.dortemex.merchant.order.tire.adapter.TakeSendCarTechAdapter;
import com.dortemex.android.business.order.tire.model.ArriveShopQueryConditionsModel;
import com.dortemex.android.business.order.tire.model.ShopGuideManModel;
import cn.dortemex.merchant.shop_dispatch.arrive_v2.adapter.TireOrderBatchDispatchV2Adapter;
import com.dortemex.android.business.order.tire.model.DispatchEmploee;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.event.DispatchSuccessEvent;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.order.detail.adapter.HeadColorStringAdapter;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.HttpCallback;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dialog.DialogUtil;
import com.dortemex.android.platform.dialog.ListDialog;
import com.dortemex.android.platform.sensor.bury.SensorTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择派工、接车、导购员或取送车技师的页面
 */
public class TireOrderEmployeeDispatchActivity extends BaseV2Activity {

    /**
     * Selects the flow: 0 order dispatch, 2 and 3 arrival dispatch, 4 shopping guide, 5 take or
     * send car technician. Any other value gets no adapter, and the confirm button then does
     * nothing beyond tracking.
     */
    private int dispatchType;

    /**
     * Only endAnim and onKeyDown touch this view; endAnim hides it and shows the recycler list
     * instead.
     */
    private ListView serviceListView;

    private RecyclerView recyclerView;

    private TireOrderBatchDispatchV2Adapter batchDispatchAdapter;

    private ShopGuideManAdapter shopGuideAdapter;

    private TakeSendCarTechAdapter takeSendCarTechAdapter;

    /**
     * isBatch picks the batch endpoint and sends orderIdList; isEditDispatch picks the
     * additional-dispatch endpoint for a single order; isTakeCar only changes the title text.
     */
    private boolean isBatch, isTakeCar, isEditDispatch;

    /**
     * Stays -1 when the extra is absent, and postDispatchToReceive sends it only when it is above
     * -1.
     */
    private int bayNumberWaitStatus;

    /**
     * Arrival record id from the "recId" extra. It is sent when loading employees and when
     * dispatching, and it is returned to the caller in flow 2.
     */
    private String receiveId;

    /**
     * Sent as the only form parameter when loading flow 5 technicians.
     */
    private int taskId;

    /**
     * Read only in flow 2; defaults to 0 and is sent only when greater than 0.
     */
    private int bayNumberId;

    /**
     * 接口返回数据
     */
    private List<Integer> operationIds = new ArrayList<>();

    /**
     * 技师列表
     */
    private List<DispatchEmploee> employees = new ArrayList<>();

    /**
     * Numeric order ids parsed from the comma-separated "orderNos" extra. They are sent as
     * orderIdList when loading employees and in batch dispatch; a single dispatch sends only the
     * first one.
     */
    List<Integer> orderIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the intent has no extras, every field keeps its default, so dispatchType stays 0
        // with an empty orderIds list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_employee_dispatch);
        if (getIntent().getExtras() != null) {
            // Read before branching on dispatchType, so it applies to every flow.
            bayNumberWaitStatus = getIntent().getIntExtra("bayNumberWaitStatus", -1);
            dispatchType = getIntent().getExtras().getInt("dispatchType", 0);
            if (dispatchType == 0) {
                onShowTrack("", "页面显示 - 派工流程");
                String stringOrderId = getIntent().getExtras().getString("orderNos");
                isBatch = getIntent().getExtras().getBoolean("isBatch", false);
                isEditDispatch = getIntent().getExtras().getBoolean("isEditDispatch", false);
                if (stringOrderId != null) {
                    // Example: "TH1001,,TH1002" splits into "TH1001", "" and "TH1002". The empty
                    // piece is skipped, which leaves 1001 and 1002.
                    String[] orderIdString = stringOrderId.split(",");
                    //将订单号添加到orderIds List中
                    for (String aOrderIdString : orderIdString) {
                        if (!TextUtils.isEmpty(aOrderIdString)) {
                            try {
                                // replace strips every "TH" in the piece, not only a leading one.
                                // A piece that still fails to parse is logged and skipped, so a
                                // bad id never aborts the loop.
                                int numInt = Integer.parseInt(aOrderIdString.replace("TH", ""));
                                orderIds.add(numInt);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (dispatchType == 2) {
                onShowTrack("", "页面显示 - 接车流程");
                receiveId = getIntent().getExtras().getString("recId");
                // getInt returns 0 when the key is missing, which keeps bayNumberId out of the
                // request.
                bayNumberId = getIntent().getExtras().getInt("bayNumberId");
            } else if (dispatchType == 3) {
                onShowTrack("", "页面显示 - 接车流程");
                receiveId = getIntent().getExtras().getString("recId");
            } else if (dispatchType == 5) {
                // requestHasGuide reads taskId from the extras again, so this copy is used only
                // for loading the list.
                taskId = getIntent().getExtras().getInt("taskId");
                isTakeCar = getIntent().getExtras().getBoolean("isTakeCar");
            }
        }
        // Must run after the extras are parsed, because it branches on dispatchType and starts the
        // network load through setupRecyclerAdapter.
        checkGuideIfNeeded();
    }

    private void checkGuideIfNeeded() {
        recyclerView = findViewById(R.id.rv_employee_list);
        ButtonBgUi btnFinish = findViewById(R.id.btn_finish);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvHint = findViewById(R.id.tv_hint);
        serviceListView = findViewById(R.id.lv_service);
        TextView tvText = findViewById(R.id.tv_text);
        ImageView ivClose = findViewById(R.id.iv_close);
        LinearLayout llNotice = findViewById(R.id.ll_notice);
        TextView tvAboutMajorTech = findViewById(R.id.tv_about_major_tech);
        // The link stays visible only in flow 0; every other listed case hides it, because only
        // order dispatch tracks a major technician.
        tvAboutMajorTech.setOnClickListener(this::onMasterTechExplainClick);
        tvAboutMajorTech.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAboutMajorTech.getPaint().setAntiAlias(true);
        ivClose.setOnClickListener(this::onCloseClick);
        // Runs after recyclerView is bound above, since it sets the layout manager and adapter on
        // that view.
        setupRecyclerAdapter();
        switch (dispatchType) {
            case 5:
                llNotice.setVisibility(View.GONE);
                tvAboutMajorTech.setVisibility(View.GONE);
                tvTitle.setText(isTakeCar ? "请选择取车技师：" : "请选择送车技师");
                tvHint.setVisibility(View.GONE);
                break;
            case 4:
                llNotice.setVisibility(View.GONE);
                tvAboutMajorTech.setVisibility(View.GONE);
                tvTitle.setText("请选择订单导购员：");
                // In this case tvHint gets text, while flow 5 hides it. Flows 0, 2 and 3 leave it
                // as the layout defines it.
                tvHint.setText("示例平台要求门店员工使用自己的账号登录系统进行操作，避免订单操作员工与导购员不一致的情况。");
                break;
            case 3:
                llNotice.setVisibility(View.VISIBLE);
                tvAboutMajorTech.setVisibility(View.GONE);
                tvTitle.setText("请选择接车施工技师：");
                tvText.setText("未认证技师不推荐接车施工");
                break;
            case 2:
                llNotice.setVisibility(View.VISIBLE);
                tvAboutMajorTech.setVisibility(View.GONE);
                tvTitle.setText("请选择接车施工技师：");
                tvText.setText("未认证技师不推荐接车施工");
                break;
            case 0:
                llNotice.setVisibility(View.VISIBLE);
                tvTitle.setText("请选择施工技师：");
                tvText.setText("未认证技师不推荐接单");
                break;
            default:
                break;
        }
        btnFinish.setOnClickListener(this::onConfirmAssignClick);
    }

    /**
     * The dialog text says the first dispatched technician is the major one, which matches
     * operationIds.get(0) driving setMajorTechPos.
     */
    private void onMasterTechExplainClick(View view) {
        onClickTrack("masterTechnician_explain_click", "链接");
        DialogUtil.showOneButtonDialog(this, "",
                "订单首个派工技师即为主技师，若要修改，找店长或前台取消所有技师后重新选择",
                "我知道了", false, d -> d.dismiss());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void onCloseClick(View view) {
        SensorTracker.trackShowElement("close_click", "/techlist", "技师列表-关闭", "clickElement");
        finishWithAlphaTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Each early return calls trackViewOnClick itself, because the call at the end of the method
     * is skipped on those paths.
     */
    private void onConfirmAssignClick(View view) {
        onShowTrack("assign_affirm_click", "确认派工");
        switch (dispatchType) {
            case 0:
                if (batchDispatchAdapter.getCheckedNum() == 0) {
                    showToast("请至少选择一位技师");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                } else {
                    dispatchBatchOrders();
                }
                break;
            case 2:
            case 3:
                //需要判断是否需要弹出预约技师check
                if (batchDispatchAdapter.getCheckedNum() == 0) {
                    showToast("请至少选择一位技师");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Looks for the first reserved technician who is not checked. Only that one
                // technician is named in the warning, even if several reserved ones are unchecked.
                DispatchEmploee tech = null;
                for (int i = 0; i < employees.size(); i++) {
                    boolean isReserve = employees.get(i).isReserveTech();
                    boolean isChecked = employees.get(i).isChecked();
                    if (isReserve && !isChecked) {
                        tech = employees.get(i);
                        break;
                    }
                }
                if (tech != null) {
                    DispatchEmploee finalTech = tech;
                    String pattern = "客户预约了" + finalTech.getEmployeeName()
                            + "技师，接车派工不包含该技师，请提前与客户沟通，避免客诉";
                    // Confirming dismisses the dialog and posts the dispatch. Cancelling only
                    // dismisses it and keeps the current selection.
                    DialogUtil.showDialog(this, "注意", pattern, false,
                            "确认接车", d -> onConfirmDispatchDialog(d),
                    "取消", d -> d.dismiss());
                } else {
                    postDispatchToReceive();
                }
                break;
            case 4:
                // -1 means nothing is selected. loadShopGuides may set a position beforehand from
                // the "guideId" extra.
                if (shopGuideAdapter.getSelectPos() == -1) {
                    showToast("请至少选择一位技师");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                Intent shopGuideIntent = new Intent();
                // The guide's empId and empName are returned under the same
                // employeeId/employeeName keys that flow 5 uses.
                shopGuideIntent.putExtra("employeeId", shopGuideAdapter.getData().get(shopGuideAdapter.getSelectPos()).getEmpId());
                shopGuideIntent.putExtra("employeeName", shopGuideAdapter.getData().get(shopGuideAdapter.getSelectPos()).getEmpName());
                setResult(Activity.RESULT_OK, shopGuideIntent);
                finishWithAlphaTransparent();
                break;
            case 5:
                if (takeSendCarTechAdapter.getSelectPos() == -1) {
                    showToast("请至少选择一位技师");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                requestHasGuide();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onConfirmDispatchDialog(BaseDialog d) {
        d.dismiss();
        postDispatchToReceive();
    }

    /**
     * Returns the selected technician to the caller, together with the launching intent's taskId,
     * taskType and statusCode. If the selected position is not inside the adapter data, nothing is
     * returned and the page stays open.
     */
    private void requestHasGuide() {
        Intent intent = new Intent();
        if (takeSendCarTechAdapter.getData().size() > takeSendCarTechAdapter.getSelectPos()) {
            intent.putExtra("employeeId", takeSendCarTechAdapter.getData().get(takeSendCarTechAdapter.getSelectPos()).getEmployeeId());
            intent.putExtra("employeeName", takeSendCarTechAdapter.getData().get(takeSendCarTechAdapter.getSelectPos()).getEmployeeName());
            intent.putExtra("employeePhone", takeSendCarTechAdapter.getData().get(takeSendCarTechAdapter.getSelectPos()).getMobile());

            intent.putExtra("taskId", getIntent().getExtras().getInt("taskId"));
            intent.putExtra("taskType", getIntent().getExtras().getInt("taskType"));
            intent.putExtra("statusCode", getIntent().getExtras().getString("statusCode"));
            setResult(Activity.RESULT_OK, intent);
            finishWithAlphaTransparent();
        }
    }

    /**
     * 根据派工类型设置不同的适配器并加载数据
     */
    private void setupRecyclerAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // There is no default branch, so unknown types leave every adapter null and no list is
        // loaded.
        switch (dispatchType) {
            case 2:
            case 3:
            case 0:
                // The employees field is handed to the adapter here and later filled by
                // loadDispatchEmployees, which then calls notifyDataSetChanged.
                batchDispatchAdapter = new TireOrderBatchDispatchV2Adapter(employees);
                batchDispatchAdapter.openLoadAnimation();
                batchDispatchAdapter.setOnItemClickListener(this::onBatchItemClick);
                recyclerView.setAdapter(batchDispatchAdapter);
                loadDispatchEmployees();
                break;
            case 4:
                shopGuideAdapter = new ShopGuideManAdapter();
                shopGuideAdapter.setOnItemClickListener(this::onShopGuideItemClick);
                recyclerView.setAdapter(shopGuideAdapter);
                loadShopGuides();
                break;
            case 5:
                takeSendCarTechAdapter = new TakeSendCarTechAdapter();
                takeSendCarTechAdapter.setOnItemClickListener(this::onTakeSendCarItemClick);
                recyclerView.setAdapter(takeSendCarTechAdapter);
                loadTakeSendCarTechs();
                break;
        }
    }

    /**
     * An editable row toggles its selection and updates operationIds in tap order. Example: tap
     * ids 7 then 9 and operationIds is [7, 9] with 7 as major; untap 7 and it becomes [9] with 9
     * as major. Tapping a row that is not editable shows its receive records or its tips instead.
     */
    private void onBatchItemClick(BaseQuickAdapter adapter, View view, int position) {
        DispatchEmploee employee = employees.get(position);
        if (employee.isEditable()) {
            if (employee.isChecked()) {
                // The cast makes List.remove(Object) remove the id value. Without it, remove(int)
                // would treat the id as an index.
                operationIds.remove((Integer) employee.getEmployeeId());
            } else {
                onClickTrack("selected_click", "选中");
                // Appending at the end keeps selection order, which dispatchBatchOrders later
                // relies on.
                operationIds.add(operationIds.size(), employee.getEmployeeId());
            }

            if (dispatchType == 0) {
                if (operationIds.size() > 0) {
                    // The argument is the employee id at the head of the selection order, not a
                    // list position.
                    batchDispatchAdapter.setMajorTechPos(operationIds.get(0));
                } else {
                    batchDispatchAdapter.setMajorTechPos(-1);
                }
            }

            // The flag is flipped only after operationIds is updated, so the isChecked checks
            // above still see the old state.
            employee.setChecked(!employee.isChecked());

            adapter.notifyDataSetChanged();
        } else {
            // A busy employee with arrival records gets a list dialog with one line per record id,
            // in the same order as getReceiveIds. Without records, the tips show as a dialog when
            // popupType is 1 and as a toast otherwise; with no tips, nothing happens.
            if (employee.getReceiveIds() != null && employee.getReceiveIds().size() > 0) {
                onClickTrack("choice_arriveShop_alert_show", "选择到店弹框");
                List<String> recordList = new ArrayList<>();
                for (int i = 0; i < employee.getReceiveIds().size(); i++) {
                    recordList.add("施工到店记录:" + employee.getReceiveIds().get(i));
                }
                HeadColorStringAdapter recordAdapter = new HeadColorStringAdapter();
                recordAdapter.setNewData(recordList);
                ListDialog dialog = new ListDialog(this, recordAdapter);
                recordAdapter.setOnItemClickListener((adapter1, view1, position1) -> onArriveShopRecordClick(dialog, employee, adapter1, view1, position1));
                dialog.show();
                dialog.setButtonClickListener(v -> onArriveShopDialogClose(dialog, v));
                dialog.setTitle(employee.getEmployeeName() + "正在施工中，请确认后接车");
            } else if (!TextUtils.isEmpty(employee.getTips())) {
                if (employee.getPopupType() == 1) {
                    DialogUtil.showOneButtonDialog(this, "", employee.getTips(),
                            "我知道了", false, d -> d.dismiss());
                } else {
                    showToast(employee.getTips());
                }
            }
        }
    }

    /**
     * position1 indexes getReceiveIds directly, which works because recordList was built one line
     * per id in the same order.
     */
    private void onArriveShopRecordClick(ListDialog dialog, DispatchEmploee employee, BaseQuickAdapter adapter1, View view1, int position1) {
        onClickTrack("select_click", "选择到店弹框 - 到店记录");
        dialog.dismiss();
        RouterNavigation routerNavigation = new RouterNavigation("/welcome/arriveShopDetail");
        routerNavigation.addStringParams("recId", String.valueOf(employee.getReceiveIds().get(position1)));
        routerNavigation.openRouter();
        // The detail page opens through the router and then this page finishes, so the user does
        // not come back to the list.
        openTransparent();
        finish();
    }

    private void onArriveShopDialogClose(ListDialog dialog, View v) {
        onClickTrack("select_click", "选择到店弹框 - 关闭");
        dialog.dismiss();
    }

    /**
     * Single choice: a new tap replaces the previous position, and tapping the same row again
     * keeps it selected.
     */
    private void onShopGuideItemClick(BaseQuickAdapter adapter, View view, int position) {
        shopGuideAdapter.setSelectPos(position);
        shopGuideAdapter.notifyDataSetChanged();
    }

    /**
     * Only editable technicians can be selected. Others show their tips in a dialog, or a generic
     * toast when there are no tips.
     */
    private void onTakeSendCarItemClick(BaseQuickAdapter adapter, View view, int position) {
        DispatchEmploee employee = takeSendCarTechAdapter.getData().get(position);
        if (employee.isEditable()) {
            takeSendCarTechAdapter.setSelectPos(position);
            takeSendCarTechAdapter.notifyDataSetChanged();
        } else {
            if (!TextUtils.isEmpty(employee.getTips())) {
                DialogUtil.showOneButtonDialog(this, "提示", employee.getTips(),
                        "我知道了", false, d -> d.dismiss());
            } else {
                showToast("不能选择该技师");
            }
        }
    }

    /**
     * Used only by flows 2 and 3. employeeList follows the order of the employees list rather than
     * tap order, unlike dispatchBatchOrders.
     */
    private void postDispatchToReceive() {
        if (dispatchType != 2 && dispatchType != 3) {
            showToast("请关闭页面并重新打开");
            return;
        }
        JSONArray dataMap = new JSONArray();

        /*遍历employees*/
        for (int i = 0; i < employees.size(); i++) {
            if (employees.get(i).isChecked()) {
                JSONObject dataDetail = new JSONObject();
                dataDetail.put("employeeId", employees.get(i).getEmployeeId());
                dataDetail.put("employeeName", employees.get(i).getEmployeeName());
                dataMap.add(dataDetail);
            }
        }
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.dispatch_to_receive_v2);
        JSONObject jsonParams = new JSONObject();
        if (bayNumberId > 0) {
            jsonParams.put("bayNumberId", bayNumberId);
        }
        jsonParams.put("employeeList", dataMap);
        jsonParams.put("receiveId", receiveId);
        // With the default of -1, the key is omitted from the request.
        if (bayNumberWaitStatus > -1) {
            jsonParams.put("bayNumberWaitStatus", bayNumberWaitStatus);
        }
        doPostJsonRequestV2(url, jsonParams, true, true, new HttpCallback() {
            @Override
            public void success(ApiResponse response) {
                showToast("派工成功");
                // The response is handled 800 ms later, after the success toast has been shown.
                new Handler().postDelayed(() -> onDispatchResult(response), 800L);
            }

            @Override
            public void failed(int code, String rspDesc) {
                showToast(rspDesc);
            }

            // In flow 3, the arrival detail opens with the queue keys only when the response says
            // it contains the operator; otherwise the page finishes. If the response cannot be
            // parsed into a model, nothing happens. In flow 2, the record id and any keys are
            // returned as the result.
            private void onDispatchResult(ApiResponse response) {
                ArriveShopQueryConditionsModel conditionsModel = JSON.parseObject(response.getStringValue(), ArriveShopQueryConditionsModel.class);
                if (dispatchType == 3) {
                    if (conditionsModel != null) {
                        if (conditionsModel.isContainOperator()) {
                            openArriveShopDetail(receiveId, conditionsModel.getQueueKey(), conditionsModel.getTagKey());
                        } else {
                            finishTransparent();
                        }
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("recId", receiveId);
                    if (conditionsModel != null) {
                        intent.putExtra("queueKey", conditionsModel.getQueueKey());
                        intent.putExtra("tagKey", conditionsModel.getTagKey());
                    }
                    setResult(Activity.RESULT_OK, intent);
                    finishTransparent();
                }
            }
        });
    }

    /**
     * queueKey and tagKey are sent under the router keys "queryKey" and "queryTagKey", and only
     * when queueKey is non-empty. This method does not finish the current page.
     */
    private void openArriveShopDetail(String receiveId, String queueKey, String tagKey) {
        RouterNavigation navigation = new RouterNavigation("/welcome/arriveShopDetail");
        navigation.addStringParams("recId", receiveId);
        if (!TextUtils.isEmpty(queueKey)) {
            navigation.addStringParams("queryKey", queueKey);
            navigation.addStringParams("queryTagKey", tagKey);
        }
        navigation.openRouter();
        openTransparent();
    }

    /**
     * 订单派工（批量或单个）
     */
    private void dispatchBatchOrders() {
        // Builds employeeList in operationIds order, keeping only employees that are still
        // checked, so the first entry is the major technician. Example: operationIds [9, 7] with
        // both checked sends 9 then 7. Ids with no matching employee are skipped.
        if (dispatchType == 0) {
            JSONArray dateMap = new JSONArray();
            for (int i = 0; i < operationIds.size(); i++) {
                for (int j = 0; j < employees.size(); j++) {
                    // The Integer from operationIds is unboxed here, so the ids are compared by
                    // value.
                    if (operationIds.get(i) == employees.get(j).getEmployeeId() && employees.get(j).isChecked()) {
                        JSONObject datailObject = new JSONObject();
                        datailObject.put("employeeId", employees.get(j).getEmployeeId());
                        datailObject.put("employeeName", employees.get(j).getEmployeeName());
                        dateMap.add(datailObject);
                    }
                }
            }
            //依据参数判断传入不同的url
            String url = AppConfig.getShopGateWayHost();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("employeeList", dateMap);
            // Batch mode sends every order id. Single mode sends only the first id and chooses
            // between the additional and regular dispatch endpoints using isEditDispatch.
            if (isBatch) {
                jsonObject.put("orderIdList", orderIds);
                url = url + getResources().getString(R.string.API_Receive_Batch_Dispatch);
            } else {
                jsonObject.put("orderId", orderIds.get(0));
                if (isEditDispatch) {
                    url = url + getResources().getString(R.string.API_Receive_Dispatch_Additional);
                } else {
                    url = url + getResources().getString(R.string.API_Receive_Dispatch_Order);
                }
            }
            doPostJsonRequestV2(url, jsonObject, true, true,
                    new HttpCallback() {
                        @Override
                        public void success(ApiResponse response) {
                            if (dispatchType == 3) {
                                showToast("上工成功");
                            } else {
                                showToast("派工成功");
                            }
                            new Handler().postDelayed(() -> finishDispatch(), 500L);
                        }

                        @Override
                        public void failed(int resultStatus, String rspDesc) {
                            showToast(rspDesc);
                        }

                        // Sets RESULT_OK and posts a DispatchSuccessEvent on the default EventBus
                        // before closing, so both the caller and any subscriber learn of the
                        // dispatch.
                        private void finishDispatch() {
                            Intent intent = new Intent();
                            TireOrderEmployeeDispatchActivity.this.setResult(RESULT_OK, intent);
                            EventBus.getDefault().post(new DispatchSuccessEvent());
                            finishTransparent();
                        }
                    });
        } else {
            showToast("请关闭页面并重新打开");
        }
    }

    private void loadDispatchEmployees() {
        JSONObject jsonObject = new JSONObject();
        if (!ObjectUtil.checkNull(orderIds)) {
            jsonObject.put("orderIdList", orderIds);
        }
        if (dispatchType == 0) {
            // The request type is 1 for order dispatch and 0 for both arrival flows. receiveId is
            // sent in every case and is null in flow 0.
            jsonObject.put("type", 1);
        } else if (dispatchType == 2 || dispatchType == 3) {
            jsonObject.put("type", 0);
        }
        jsonObject.put("receiveId", receiveId);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Receive_Dispatch_Employee_list), jsonObject, true, true, new HttpCallback() {
            @Override
            public void success(ApiResponse response) {
                List<DispatchEmploee> employeesList = JSONArray.parseArray(response.getJsonObject().optString("employeeList"), DispatchEmploee.class);
                // The server's operationList replaces the local list with the ids of employees
                // already assigned, in order, and its first id becomes the major technician. A
                // missing list becomes an empty one so that later add and remove calls still work.
                operationIds = JSON.parseArray(response.getJsonObject().optString("operationList"), Integer.class);
                if (operationIds == null) {
                    operationIds = new ArrayList<>();
                }
                if (employeesList != null && employeesList.size() > 0) {
                    // Rows are appended to the list the adapter already holds; this load runs
                    // once, from setupRecyclerAdapter.
                    employees.addAll(employeesList);
                }
                if (operationIds.size() > 0) {
                    batchDispatchAdapter.setMajorTechPos(operationIds.get(0));
                }
                batchDispatchAdapter.notifyDataSetChanged();

            }

            @Override
            public void failed(int resultStatus, String rspDesc) {
                showToast(rspDesc);
            }
        });
    }

    /**
     * 获取门店导购
     */
    private void loadShopGuides() {
        // Loads guides with a GET request. Any guide whose empId, as a string, equals the
        // "guideId" extra is preselected; if several match, the last one wins. The position is set
        // before setNewData hands the list to the adapter.
        ApiRequestBuilder.builder(this, getApi(AppConfig.getShopGateWayHost(),
                R.string.getShoppingGuide))
                .response(new ResponseCallback<List<ShopGuideManModel>>() {
            @Override
            public void success(List<ShopGuideManModel> guideMans) {
                if (ObjectUtil.checkNotNull(guideMans)) {
                    String guideId = getIntent().getStringExtra("guideId");
                    for (int i = 0; i < guideMans.size(); i++) {
                        if (ObjectUtil.checkNotNull(guideId) && TextUtils.equals(String.valueOf(guideMans.get(i).getEmpId()), guideId)) {
                            shopGuideAdapter.setSelectPos(i);
                        }
                    }
                    shopGuideAdapter.setNewData(guideMans);
                }
            }

            @Override
            public void failed(int resultStatus, String rspDesc, String requestUrl) {
                showToast(rspDesc);
            }
        }).build().get();
    }

    private void loadTakeSendCarTechs() {
        Map<String, String> params = new HashMap<>(1);
        // taskId is 0 when the extra was absent.
        params.put("taskId", String.valueOf(taskId));
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(),
                R.string.dispatch_take_send_car_tech_list), params, true, false, new HttpCallback() {
            @Override
            public void success(ApiResponse response) {
                List<DispatchEmploee> employeesList = JSONArray.parseArray(response.getJsonObject().optString("employeeList"), DispatchEmploee.class);
                takeSendCarTechAdapter.setNewData(employeesList);

            }

            @Override
            public void failed(int resultStatus, String rspDesc) {
                showToast(rspDesc);
            }
        });
    }

    /**
     * Slides the service list out and the recycler list in, leaving the recycler visible.
     */
    public void endAnim() {
        serviceListView.setVisibility(View.GONE);
        serviceListView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int c = event.getKeyCode();
        if (c == KeyEvent.KEYCODE_BACK) {
            // Back closes the page when the recycler is showing; otherwise it switches back to the
            // recycler through endAnim. super.onKeyDown still runs for every key, back included.
            if (recyclerView.getVisibility() == View.VISIBLE) {
                SensorTracker.trackShowElement("close_click", "/techlist", "技师列表-关闭", "clickElement");
                finishWithAlphaTransparent();
            } else {
                endAnim();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 将窗口置于底部，高度为屏幕可用高度的七成
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ScreenUtils2.getScreenWidth(this);
        // The height is an integer and is multiplied before dividing. Example: a 2400 px screen
        // with a 100 px status bar gives (2400 - 100) * 7 / 10 = 1610 px.
        layoutParams.height = (ScreenUtils2.getScreenHeight(this) - ScreenUtils2.statusBarHeight) * 7 / 10;
        getWindowManager().updateViewLayout(decorView, layoutParams);
    }

    @Override
    public String getTrackPrefixName() {
        // Prefix used for this page's tracking events; the path below matches the "/techlist" used
        // when tracking close clicks.
        return "技师列表 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/techlist";
    }
}
