/*
 * Lets a shop user pick staff for one of several dispatch flows, chosen by the integer
 * dispatchType intent extra: order technician dispatch (0), car-reception dispatch (2), start-work
 * dispatch (3), shopping-guide choice (4) and pick-up or drop-off technician choice (5). onCreate
 * reads the extras for the flow, then initView sets the texts and calls setupListAdapter, which
 * picks one of three adapters and starts the matching load request. Taps update the adapter's
 * selection state. The confirm button then either posts the selection to the shop gateway (flows
 * 0, 2, 3) or returns it to the caller as an activity result (flows 4, 5). The window is shown as
 * a bottom sheet sized in onAttachedToWindow.
 */
package com.dortemex.android.business.order.tire;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.HeadColorStringAdapter;
import com.dortemex.android.business.order.tire.adapter.ShopGuideManAdapter;
import com.dortemex.android.business.order.tire.adapter.TakeSendCarTechAdapter;
import com.dortemex.android.business.order.tire.adapter.TireOrderBatchDispatchV2Adapter;
import com.dortemex.android.business.order.tire.model.ArriveShopQueryConditionsModel;
import com.dortemex.android.business.order.tire.model.DispatchEmploee;
import com.dortemex.android.business.order.tire.model.DispatchEmployeeModel;
import com.dortemex.android.business.order.tire.model.ShopGuideManModel;
import com.dortemex.android.business.order.tire.model.TakeSendCarTechModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CommonListDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.OperationResult;

import org.greenrobot.eventbus.EventBus;

/**
 * 员工派工
 */
@Route(path = "/businessOrder/employeeDispatch")
public class TireOrderEmployeeDispatchActivity extends TuhuShopBaseActivity {
    /**
     * Shared list view for every flow; only its adapter differs per dispatchType.
     */
    private RecyclerView employeeListView;
    private TireOrderBatchDispatchV2Adapter batchAdapter;
    /**
     * Employee ids in the order they were ticked; index 0 is treated as the major technician in
     * flow 0, and submitDispatch sends employees in this order. After loading, the server's
     * operation list replaces it.
     */
    private List<Integer> selectedEmployeeIds = new ArrayList<>();
    /**
     * Backing list handed directly to batchAdapter, so loadDispatchEmployees fills it in place and
     * then only needs notifyDataSetChanged.
     */
    private List<DispatchEmploee> employees = new ArrayList<>();

    // 服务列表
    private ListView serviceListView;
    // 导购员列表 adapter
    private ShopGuideManAdapter shopGuideAdapter;
    // 取送车技师列表 adapter
    private TakeSendCarTechAdapter techAdapter;

    /**
     * Numeric order ids parsed from the comma-separated orderNos extra; outside batch mode only
     * the first one is sent.
     */
    List<Integer> orderIds = new ArrayList<>();
    /**
     * Selects the flow: 0, 2, 3, 4 or 5 as handled below; it stays 0 when the intent has no
     * extras.
     */
    private int dispatchType;
    private boolean batchMode;
    private boolean editDispatch;
    private String receiveId;
    private int bayNumberId;
    /**
     * Defaults to -1 when the extra is missing; only values above -1 are sent in
     * submitReceiveDispatch.
     */
    private int bayNumberWaitStatus;
    private int taskId;
    /**
     * Set only for flow 5, where it picks the pick-up or drop-off title.
     */
    private boolean takeCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_employee_dispatch);

        // Without extras every field keeps its default, so the screen runs as flow 0 with no order
        // ids.
        if (getIntent().getExtras() != null) {
            // Read before the flow switch so it is kept for any flow, though only the reception
            // submit uses it.
            bayNumberWaitStatus = getIntent().getIntExtra("bayNumberWaitStatus", -1);
            dispatchType = getIntent().getExtras().getInt("dispatchType", 0);
            if (dispatchType == 0) { // 订单派工流程
                onShowTrack("", "页面显示 - 派工流程");
                String orderNos = getIntent().getExtras().getString("orderNos");
                batchMode = getIntent().getExtras().getBoolean("isBatch", false);
                editDispatch = getIntent().getExtras().getBoolean("isEditDispatch", false);
                if (orderNos != null) {
                    // Example: "TH101,,TH102" splits into "TH101", "", "TH102"; the empty part is
                    // skipped and the rest become 101 and 102. Entries that are still not numbers
                    // after removing "TH" are logged and dropped.
                    String[] array = orderNos.split(",");
                    for (String s : array) {
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                orderIds.add(Integer.parseInt(s.replace("TH", "")));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (dispatchType == 2) { // 接车员工派工
                onShowTrack("", "页面显示 - 接车流程");
                receiveId = getIntent().getExtras().getString("recId");
                // getInt returns 0 when the extra is absent, and submitReceiveDispatch then leaves
                // bayNumberId out of the body.
                bayNumberId = getIntent().getExtras().getInt("bayNumberId");
            } else if (dispatchType == 3) { // 开工/上工员工派工
                onShowTrack("", "页面显示 - 接车流程");
                receiveId = getIntent().getExtras().getString("recId");
            } else if (dispatchType == 5) {
                taskId = getIntent().getExtras().getInt("taskId");
                takeCar = getIntent().getExtras().getBoolean("isTakeCar");
            }
        }
        // Runs after the extras are read because the texts and the adapter chosen depend on
        // dispatchType and takeCar.
        initView();
    }

    private void initView() {
        employeeListView = findViewById(R.id.rv_employee_list);
        ButtonBgUi btnFinish = findViewById(R.id.btn_finish);
        TextView titleView = findViewById(R.id.tv_title);
        TextView tvHint = findViewById(R.id.tv_hint);
        serviceListView = findViewById(R.id.lv_service);
        TextView textView = findViewById(R.id.tv_text);
        ImageView ivClose = findViewById(R.id.iv_close);
        LinearLayout noticeLayout = findViewById(R.id.ll_notice);
        TextView tvExplain = findViewById(R.id.tv_about_major_tech);
        // The explain link stays visible only in flow 0, where the first chosen technician becomes
        // the major one.
        tvExplain.setOnClickListener(v -> {
            onClickTrack("masterTechnician_explain_click", "链接");
            THDialogHelper.showOneButtonDialog(this, "", "订单首个派工技师即为主技师，若要修改，找店长或前台取消所有技师后重新选择",
                    "我知道了", false, BaseDialog::dismiss);
        });
        // Underlines the link text; anti-aliasing keeps the underline smooth.
        tvExplain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvExplain.getPaint().setAntiAlias(true);
        ivClose.setOnClickListener(this::onCloseClick);
        // 初始化列表
        setupListAdapter();
        // Flow 1 and unknown values leave the layout's default texts and visibility.
        switch (dispatchType) {
            case 0:
                noticeLayout.setVisibility(View.VISIBLE);
                titleView.setText("请选择施工技师：");
                textView.setText("未认证技师不推荐接单");
                break;
            case 3:
            case 2:
                noticeLayout.setVisibility(View.VISIBLE);
                tvExplain.setVisibility(View.GONE);
                titleView.setText("请选择接车施工技师：");
                textView.setText("未认证技师不推荐接车施工");
                break;
            case 4:
                noticeLayout.setVisibility(View.GONE);
                tvExplain.setVisibility(View.GONE);
                titleView.setText("请选择订单导购员：");
                tvHint.setText("示例公司要求门店员工使用自己的账号登录系统进行操作，避免订单操作员工与导购员不一致的情况。");
                break;
            case 5:
                noticeLayout.setVisibility(View.GONE);
                tvExplain.setVisibility(View.GONE);
                if (takeCar) {
                    titleView.setText("请选择取车技师：");
                } else {
                    titleView.setText("请选择送车技师");
                }
                tvHint.setVisibility(View.GONE);
                break;
        }
        // The same confirm handler branches on dispatchType again.
        btnFinish.setOnClickListener(this::onConfirmClick);
    }

    private void onCloseClick(View view) {
        // The close icon and the back key record the same tracking event before the fade-out
        // finish.
        SensorBuryData.trackShowElement("close_click", "/techlist", "技师列表-关闭", "clickElement");
        finishWithAlphaTransparent();
    }

    private void setupListAdapter() {
        // Flows 0, 2 and 3 share the multi-select adapter and one load request; flows 4 and 5 use
        // single-selection adapters that hold a selected position.
        employeeListView.setLayoutManager(new LinearLayoutManager(this));
        switch (dispatchType) {
            case 0:
            case 2:
            case 3:
                batchAdapter = new TireOrderBatchDispatchV2Adapter(employees);
                batchAdapter.openLoadAnimation();
                batchAdapter.setOnItemClickListener(this::onBatchEmployeeItemClick);
                employeeListView.setAdapter(batchAdapter);
                // Loading starts only after the adapter is attached, so the results land in an
                // adapter that is already on screen.
                loadDispatchEmployees();
                break;
            case 4:
                shopGuideAdapter = new ShopGuideManAdapter();
                shopGuideAdapter.setOnItemClickListener(this::onShopGuideItemClick);
                employeeListView.setAdapter(shopGuideAdapter);
                loadShopGuides();
                break;
            case 5:
                techAdapter = new TakeSendCarTechAdapter();
                techAdapter.setOnItemClickListener(this::onTakeSendCarTechItemClick);
                employeeListView.setAdapter(techAdapter);
                loadTakeSendCarTechs();
                break;
            default:
                break;
        }
    }

    /**
     * Single choice with no eligibility check: the tapped row becomes the selected position, which
     * onConfirmClick reads back.
     */
    private void onShopGuideItemClick(BaseQuickAdapter adapter, View view, int position) {
        shopGuideAdapter.setSelectPos(position);
        shopGuideAdapter.notifyDataSetChanged();
    }

    private void onTakeSendCarTechItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows that are not editable are never selected; their tips text is shown in a dialog, or
        // a generic toast appears when there is none.
        DispatchEmploee current = techAdapter.getData().get(position);
        if (current.isEditable()) {
            techAdapter.setSelectPos(position);
            techAdapter.notifyDataSetChanged();
        } else {
            if (!TextUtils.isEmpty(current.getTips())) {
                THDialogHelper.showOneButtonDialog(this, "提示", current.getTips(), "我知道了",
                        false, BaseDialog::dismiss);
            } else {
                showToast("不能选择该技师");
            }
        }
    }

    private void onBatchEmployeeItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Toggles one technician. The id list is updated from the state before the flip, so a
        // checked row is removed and an unchecked one is appended at the end, which keeps tap
        // order.
        DispatchEmploee current = employees.get(position);
        if (current.isEditable()) {
            if (current.isChecked()) {
                selectedEmployeeIds.remove(Integer.valueOf(current.getEmployeeId()));
            } else {
                onClickTrack("selected_click", "选中");
                selectedEmployeeIds.add(selectedEmployeeIds.size(), current.getEmployeeId());
            }
            // Only flow 0 tracks a major technician: the first id in the list, or -1 once nothing
            // is left. Example: tapping A then B gives [A, B] and A is major; unticking A makes B
            // major.
            if (dispatchType == 0) {
                if (selectedEmployeeIds.size() > 0) {
                    batchAdapter.setMajorTechPos(selectedEmployeeIds.get(0));
                } else {
                    batchAdapter.setMajorTechPos(-1);
                }
            }
            // Flipped after the list update because the branch above relies on the old checked
            // value.
            current.setChecked(!current.isChecked());
            adapter.notifyDataSetChanged();
        } else { // 技师不可选
            // 判断是否为处于施工记录中的技师
            if (current.getReceiveIds() != null && current.getReceiveIds().size() > 0) {
                onClickTrack("choice_arriveShop_alert_show", "选择到店弹框");
                List<String> list = new ArrayList<>();
                for (int i = 0; i < current.getReceiveIds().size(); i++) {
                    list.add("施工到店记录:" + current.getReceiveIds().get(i));
                }
                HeadColorStringAdapter mAdapter = new HeadColorStringAdapter();
                mAdapter.setNewData(list);
                CommonListDialog dialog = new CommonListDialog(this, mAdapter);
                mAdapter.setOnItemClickListener((adapter12, view1, position12) -> {
                    onClickTrack("select_click", "选择到店弹框 - 到店记录");
                    dialog.dismiss();
                    RouterNavigation navigation = new RouterNavigation("/welcome/arriveShopDetail");
                    // Uses the tapped dialog position to pick the matching reception id, since the
                    // dialog rows were built in the same order.
                    navigation.addStringParams("recId", String.valueOf(current.getReceiveIds().get(position12)));
                    navigation.openRouter();
                    openTransparent();
                    finish();
                });
                dialog.show();
                dialog.setButtonClickListener(v -> {
                    onClickTrack("select_click", "选择到店弹框 - 关闭");
                    dialog.dismiss();
                });
                // The title is set after show, on the dialog that is already visible.
                dialog.setTitle(current.getEmployeeName() + "正在施工中，请确认后接车");
                return;
            }
            // Otherwise the tip appears as a dialog when popupType is 1 and as a toast for any
            // other value; with no tip nothing happens.
            if (!TextUtils.isEmpty(current.getTips())) {
                if (current.getPopupType() == 1) {
                    THDialogHelper.showOneButtonDialog(this, "", current.getTips(), "我知道了",
                            false, BaseDialog::dismiss);
                } else {
                    showToast(current.getTips());
                }
            }
        }
    }

    private void loadDispatchEmployees() {
        JSONObject object = new JSONObject();
        // Order ids are sent only when ObjectUtil.checkNull does not flag the list.
        if (!ObjectUtil.checkNull(orderIds)) {
            object.put("orderIdList", orderIds);
        }
        // Request type 1 for order dispatch and 0 for the reception and start-work flows.
        if (dispatchType == 0) {
            object.put("type", 1);
        } else if (dispatchType == 2 || dispatchType == 3) {
            object.put("type", 0);
        }
        object.put("receiveId", receiveId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Receive_Dispatch_Employee_list))
                .loading(true)
                .response(new THHttpPlatFormResponse<DispatchEmployeeModel>() {
                    @Override
                    public void failed(int code, String errorMsg, String info) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(final DispatchEmployeeModel mData) {
                        List<DispatchEmploee> list = mData.getEmployeeList();
                        // The operation list from the server replaces any local selection and
                        // holds the already assigned employee ids; a null list becomes empty so
                        // the later size checks hold.
                        selectedEmployeeIds = mData.getOperationList();
                        if (selectedEmployeeIds == null)
                            selectedEmployeeIds = new ArrayList<>();
                        if (list != null && list.size() > 0) {
                            // Appended into the adapter's backing list rather than replacing it.
                            employees.addAll(list);
                        }
                        if (selectedEmployeeIds.size() > 0) {
                            // 订单首个派工技师即为主技师，若要修改，找店长或前台取消所有技师后重新选择
                            batchAdapter.setMajorTechPos(selectedEmployeeIds.get(0));
                        }
                        batchAdapter.notifyDataSetChanged();
                    }
                }).build().postBody(object);
    }

    private void loadShopGuides() {
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.business_order_get_shopping_guide))
                .response(new THHttpPlatFormResponse<List<ShopGuideManModel>>() {
                    @Override
                    public void failed(int code, String errorMsg, String info) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(List<ShopGuideManModel> mData) {
                        if (ObjectUtil.checkNotNull(mData)) {
                            // The guideId extra preselects the row with the same employee id; if
                            // several rows match, the last one wins.
                            int guideId = getIntent().getExtras().getInt("guideId");
                            for (int i = 0; i < mData.size(); i++) {
                                if (ObjectUtil.checkNotNull(guideId)) {
                                    if (mData.get(i).getEmpId() == guideId) {
                                        shopGuideAdapter.setSelectPos(i);
                                    }
                                }
                            }
                            // The position is set before the data, so the first draw already shows
                            // the preselection.
                            shopGuideAdapter.setNewData(mData);
                        }
                    }
                }).build().get();
    }

    private void loadTakeSendCarTechs() {
        Map<String, String> params = new HashMap<>();
        // Sent as a query parameter; taskId is 0 when flow 5 was opened without it.
        params.put("taskId", String.valueOf(taskId));
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.dispatch_take_send_car_tech_list))
                .loading(true)
                .response(new THHttpPlatFormResponse<TakeSendCarTechModel>() {
                    @Override
                    public void failed(int code, String errorMsg, String info) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(TakeSendCarTechModel mData) {
                        // An empty or missing list leaves the adapter as it was.
                        if (mData != null && mData.getEmployeeList() != null) {
                            if (mData.getEmployeeList().size() != 0) {
                                techAdapter.setNewData(mData.getEmployeeList());
                            }
                        }
                    }
                }).build().get(params);
    }

    private void onConfirmClick(View view) {
        // Recorded on every tap, before any validation.
        onShowTrack("assign_affirm_click", "确认派工");
        int i;
        switch (dispatchType) {
            case 2:
            case 3:
                if (batchAdapter.getCheckedNum() == 0) {
                    showToast("请至少选择一位技师");
                    return;
                }
                // Looks for the first reserved technician the user left unticked; if one is found,
                // a warning dialog lets the user confirm or cancel before submitting.
                DispatchEmploee reserveTech = null;
                for (i = 0; i < employees.size(); i++) {
                    if (employees.get(i).isReserveTech() && !employees.get(i).isChecked()) {
                        reserveTech = employees.get(i);
                        break;
                    }
                }
                if (reserveTech != null) {
                    THDialogHelper.showDialog(this, "注意",
                            "客户预约了" + reserveTech.getEmployeeName() + "技师，接车派工不包含该技师，请提前与客户沟通，避免客诉",
                            false, "确认接车", this::onConfirmReserveDialog,
                            "取消", BaseDialog::dismiss);
                } else {
                    submitReceiveDispatch();
                }
                break;
            case 0:
                if (batchAdapter.getCheckedNum() == 0) {
                    showToast("请至少选择一位技师");
                    return;
                }
                submitDispatch();
                break;
            case 4:
                // -1 means no row is chosen yet; otherwise the shop guide's id and name go back to
                // the caller as the result.
                if (shopGuideAdapter.getSelectPos() == -1) {
                    showToast("请至少选择一位技师");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("employeeId", shopGuideAdapter.getData().get(shopGuideAdapter.getSelectPos()).getEmpId());
                intent.putExtra("employeeName", shopGuideAdapter.getData().get(shopGuideAdapter.getSelectPos()).getEmpName());
                setResult(RESULT_OK, intent);
                finishWithAlphaTransparent();
                break;
            case 5:
                if (techAdapter.getSelectPos() == -1) {
                    showToast("请至少选择一位技师");
                    return;
                }
                // Flow 5 returns the chosen technician through returnSelectedEmployee.
                returnSelectedEmployee();
                break;
            default:
                break;
        }
    }

    /**
     * Confirm path of the reserved-technician warning: it closes the dialog and submits the same
     * way as the direct path.
     */
    private void onConfirmReserveDialog(BaseDialog dialog) {
        dialog.dismiss();
        submitReceiveDispatch();
    }

    private void submitDispatch() {
        // Guards against being reached from any other flow.
        if (dispatchType != 0) {
            showToast("请关闭页面并重新打开");
            return;
        }
        JSONArray array = new JSONArray();
        // Walks the ids in tap order and adds each one whose employee row is still checked, so the
        // major technician comes first in employeeList.
        for (int i = 0; i < selectedEmployeeIds.size(); i++) {
            for (int j = 0; j < employees.size(); j++) {
                if (selectedEmployeeIds.get(i) == employees.get(j).getEmployeeId() && employees.get(j).isChecked()) {
                    JSONObject object = new JSONObject();
                    object.put("employeeId", employees.get(j).getEmployeeId());
                    object.put("employeeName", employees.get(j).getEmployeeName());
                    array.add(object);
                }
            }
        }
        String host = AppConfig.getShopGateWayHost();
        String url;
        JSONObject object = new JSONObject();
        object.put("employeeList", array);
        // Batch mode sends every order id to the batch endpoint. Otherwise only the first order id
        // is sent, to the additional-dispatch endpoint when editing and to the plain dispatch
        // endpoint when not.
        if (batchMode) { // 批量派工模式
            object.put("orderIdList", orderIds);
            url = host + getResources().getString(R.string.API_Receive_Batch_Dispatch);
        } else {
            if (orderIds.isEmpty()) {
                showToast("请关闭页面并重新打开");
                return;
            }
            object.put("orderId", orderIds.get(0));
            if (editDispatch) { // 编辑订单员工
                url = host + getResources().getString(R.string.API_Receive_Dispatch_Additional);
            } else {
                url = host + getResources().getString(R.string.API_Receive_Dispatch_Order);
            }
        }
        THHttpPlatFormRequest.builder(this, url)
                .loading(true)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String errorMsg, String info) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(final Boolean mData) {
                        if (dispatchType == 3) {
                            showToast("上工成功");
                        } else {
                            showToast("派工成功");
                        }
                        // The 500 ms delay keeps the toast visible before the screen closes.
                        postDelayed(() -> finishWithResult(), 500);
                    }

                    private void finishWithResult() {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        // Besides the activity result, an OperationResult event is posted on the
                        // default EventBus for other subscribers.
                        EventBus.getDefault().post(new OperationResult());
                        finishTransparent();
                    }
                }).build().postBody(object);
    }

    private void submitReceiveDispatch() {
        if (dispatchType != 2 && dispatchType != 3) {
            showToast("请关闭页面并重新打开");
            return;
        }
        JSONArray array = new JSONArray();
        // Unlike submitDispatch, employees go out in list order, not tap order.
        for (int i = 0; i < employees.size(); i++) {
            if (employees.get(i).isChecked()) {
                JSONObject object = new JSONObject();
                object.put("employeeId", employees.get(i).getEmployeeId());
                object.put("employeeName", employees.get(i).getEmployeeName());
                array.add(object);
            }
        }
        String host = AppConfig.getShopGateWayHost();
        String url;
        JSONObject object = new JSONObject();
        // Optional fields are added only when set: bayNumberId above 0 and bayNumberWaitStatus
        // above -1.
        if (bayNumberId > 0) {
            object.put("bayNumberId", bayNumberId);
        }
        object.put("employeeList", array);
        object.put("receiveId", receiveId);
        if (bayNumberWaitStatus > -1) {
            object.put("bayNumberWaitStatus", bayNumberWaitStatus);
        }
        url = host + getResources().getString(R.string.dispatch_to_receive_v2);
        THHttpPlatFormRequest.builder(this, url)
                .loading(true)
                .response(new THHttpPlatFormResponse<ArriveShopQueryConditionsModel>() {
                    @Override
                    public void failed(int code, String errorMsg, String info) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void success(ArriveShopQueryConditionsModel mData) {
                        // Start-work flow: if the response says the operator is among the chosen
                        // staff, the reception detail opens; otherwise the screen closes.
                        if (dispatchType == 3) {
                            if (mData != null) {
                                if (mData.isContainOperator()) {
                                    openArriveShopDetail(receiveId, mData.getQueueKey(), mData.getTagKey());
                                } else {
                                    finishTransparent();
                                }
                            }
                        } else {// 接车流程
                            // The reception flow returns recId, plus the queue and tag keys when a
                            // response body exists, to the caller.
                            Intent intent = new Intent();
                            intent.putExtra("recId", receiveId);
                            if (mData != null) {
                                intent.putExtra("queueKey", mData.getQueueKey());
                                intent.putExtra("tagKey", mData.getTagKey());
                            }
                            setResult(RESULT_OK, intent);
                            finishTransparent();
                        }
                    }
                }).build().postBody(object);
    }

    /**
     * @param recId 接车号
     * @param queryKey 接车查询key
     */
    private void openArriveShopDetail(String recId, String queryKey, String queryTagKey) {
        // Both query keys are added only when queryKey is not empty; this method opens the page
        // but does not finish the activity.
        RouterNavigation navigation = new RouterNavigation("/welcome/arriveShopDetail");
        navigation.addStringParams("recId", recId);
        if (!TextUtils.isEmpty(queryKey)) {
            navigation.addStringParams("queryKey", queryKey);
            navigation.addStringParams("queryTagKey", queryTagKey);
        }
        navigation.openRouter();
        openTransparent();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final View decorView = this.getWindow()
                .getDecorView();
        WindowManager.LayoutParams wl = (WindowManager.LayoutParams) decorView
                .getLayoutParams();
        // Anchors the window to the bottom at full width and 70% of the height below the status
        // bar; multiplying before the integer division keeps precision. Example: a 2000 px screen
        // with an 80 px status bar gives (2000 - 80) * 7 / 10 = 1344 px.
        wl.gravity = Gravity.BOTTOM;
        wl.width = ScreenUtils2.getScreenWidth(this);
        wl.height = (ScreenUtils2.getScreenHeight(this) - ScreenUtils2.statusBarHeight) * 7 / 10;
        getWindowManager().updateViewLayout(decorView,
                wl);
    }

    private void returnSelectedEmployee() {
        Intent intent = new Intent();
        // Guards the index; when the check fails no result is set and the screen stays open.
        if (techAdapter.getData().size() > techAdapter.getSelectPos()) {
            intent.putExtra("employeeId", techAdapter.getData().get(techAdapter.getSelectPos()).getEmployeeId());
            intent.putExtra("employeeName", techAdapter.getData().get(techAdapter.getSelectPos()).getEmployeeName());
            intent.putExtra("employeePhone", techAdapter.getData().get(techAdapter.getSelectPos()).getMobile());

            // Task id, task type and status code from the incoming extras are echoed back
            // unchanged along with the technician's id, name and phone.
            intent.putExtra("taskId", getIntent().getExtras().getInt("taskId"));
            intent.putExtra("taskType", getIntent().getExtras().getInt("taskType"));
            intent.putExtra("statusCode", getIntent().getExtras().getString("statusCode"));
            setResult(RESULT_OK, intent);
            finishWithAlphaTransparent();
        }
    }

    /**
     * 执行动画，隐藏服务列表并显示技师列表
     */
    public void endAnim() {
        // Slides the service list out to the right and the employee list in from the left.
        serviceListView.setVisibility(View.GONE);
        serviceListView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
        employeeListView.setVisibility(View.VISIBLE);
        employeeListView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the employee list is visible, back closes the screen with the close tracking
        // event; otherwise it switches back from the service list. The key event is still passed
        // to the superclass afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (employeeListView.getVisibility() == View.VISIBLE) {
                SensorBuryData.trackShowElement("close_click", "/techlist", "技师列表-关闭", "clickElement");
                finishWithAlphaTransparent();
            } else {
                endAnim();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getTrackPrefixName() {
        // Text prefix and page path returned to the base activity's tracking hooks; the path
        // matches the one passed in the close events.
        return "技师列表 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/techlist";
    }

}
