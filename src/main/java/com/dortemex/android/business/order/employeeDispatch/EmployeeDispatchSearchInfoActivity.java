/*
 * A technician picker for dispatching work. It loads a cached roster, filters it by name, and
 * submits the picked technicians to one of several gateway endpoints, chosen by the launch mode in
 * the "dispatchType" extra. onCreate reads the roster from MMKV under "all_dispatch_employee" and
 * reads earlier picks and order or receive ids from the intent. initView then wires three lists: a
 * history grid shown while the search box is empty, a filtered list shown while typing, and a
 * horizontal strip of picked technicians. Selection lives in selectedIds, which keeps pick order,
 * and in checked flags on DispatchEmploee objects. refreshSelectedList rebuilds the strip from
 * those ids. Search results are references into the roster, while history entries are separate
 * parsed copies kept in step by employee id. On confirm, confirmDispatch saves history and routes
 * to a request method. Each success path sets RESULT_OK and closes the page.
 */
package com.dortemex.android.business.order.employeeDispatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.HeadColorStringAdapter;
import com.dortemex.android.business.order.employeeDispatch.adapter.DispatchEmployeeTechItemHistoryAdapter;
import com.dortemex.android.business.order.employeeDispatch.adapter.dialogOrderEmployeeDispatchAdapter;
import com.dortemex.android.business.order.employeeDispatch.adapter.dialogOrderSelectedEmployeeAdapter;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.tire.model.ArriveShopQueryConditionsModel;
import com.dortemex.android.business.order.tire.model.DispatchEmploee;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CommonListDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.widget.textview.TuhuIconFontTextView;

import event.OperationResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * confirmDispatch acts only for dispatchType 0, 2, 5 and 6; for any other value it saves history
 * and tracks the click, then does nothing more.
 */
public class EmployeeDispatchSearchInfoActivity extends TuhuShopBaseActivity {

    private ConstraintLayout rootView;
    private ClearEditText searchEdit;
    private TuhuIconFontTextView iconFontView;
    private TextView cancelView;
    private TextView tipView;
    private TextView selectedView;
    private RecyclerView techListView;
    private RecyclerView historyListView;
    private RecyclerView selectedEmployeeListView;
    private ConstraintLayout selectedLayout;
    /**
     * Filled from MMKV in onCreate. filterEmployees and refreshSelectedList both read from it, and
     * onDestroy clears it in place.
     */
    private List<DispatchEmploee> allEmployees = new ArrayList<>();  // 技师集合
    /**
     * Can start as the deserialized "selectPosEmployee" extra. refreshSelectedList later refills
     * it from allEmployees. selectedAdapter holds this same list object, so it is cleared and
     * refilled in place rather than reassigned.
     */
    private List<DispatchEmploee> selectedEmployees = new ArrayList<>();  // 已选择的技师集合
    /**
     * Holds references to allEmployees entries that match the search key. dispatchAdapter was
     * given this exact list, so it must only be cleared and refilled, never replaced.
     */
    private List<DispatchEmploee> searchedEmployees = new ArrayList<>();  // 搜索后的技师集合
    /**
     * Reassigned to a freshly parsed list on every loadHistory call, so adapters must be handed
     * the new object each time. saveHistory keeps it to at most 12 entries.
     */
    private List<DispatchEmploee> historyEmployees = new ArrayList<>();  // 历史技师集合
    private boolean isBatch;  // 是否是批量派工
    private boolean isEditDispatch = false;  // 是否是加派施工人
    /**
     * Ids in the order they were picked. For types 0 and 5 the first id is passed to
     * setMajorTechPos. Ids are removed by value through Integer.valueOf so that List.remove(int)
     * is not hit.
     */
    private List<Integer> selectedIds = new ArrayList<>();  // 选择的其中一个或多个技师的Id
    /**
     * 0 means order dispatch, 2 receive, 5 store-manager modification, 6 wash car. 6 also forces
     * single selection.
     */
    private int dispatchType;  //启动页面的来源
    private final static String DISPATCH_EMPLOYEE_KEY = "dispatch_employee_key";//历史记录的key值
    private boolean isServiceSiteAccept = false;  // 是否是服务站接车
    private String bayNumberType;
    private String orderId;// 订单Id
    private boolean singleSelect;  // 派工是否是单选
    /**
     * dispatchType value that routes confirmation to submitStoreManagerDispatch and enables
     * major-tech marking, as type 0 does.
     */
    public static final int WASH_CAR_DISPATCH_MODIFY = 5;

    private dialogOrderSelectedEmployeeAdapter selectedAdapter;  //已选择的技师集合 适配器
    private dialogOrderEmployeeDispatchAdapter dispatchAdapter;  // 搜索出来的技师适配器
    private DispatchEmployeeTechItemHistoryAdapter historyAdapter;  // 接车历史记录技师适配器
    private List<String> orderIds = new ArrayList<>();  // 需要派工的订单号
    private String receiveId;
    private String searchKey;  // 技师搜索的关键字
    /**
     * 0 is the unset value; the request bodies leave the field out when it is 0.
     */
    private int bayNumberId;
    /**
     * Defaults to -1 from the intent. Only values of 0 or more are put into request bodies.
     */
    private int bayNumberWaitStatus;
    /**
     * Static, but reassigned in each onCreate. showKeyboard and hideSoftInput both use it.
     */
    private static InputMethodManager inputMethodManager;

    /**
     * Wash-car acceptance for type 6. It posts receiveId, bayNumberType, the optional bay fields
     * and the employee array. Success returns recId plus the queueKey and tagKey from the model.
     * Failure only shows the server message and keeps the page open.
     */
    private void sendWashCarAccept(JSONArray employeeList) {
        JSONObject accept = new JSONObject();
        accept.put("receiveId", receiveId);
        accept.put("bayNumberType", bayNumberType);
        // A bayNumberId of 0 means no bay was supplied, so the key is omitted. For example, an
        // intent without "bayNumberId" yields 0 and no field is sent.
        if (bayNumberId != 0) {
            accept.put("bayNumberId", bayNumberId);
        }
        // With the default of -1 the key is omitted; a status of 0 is still sent.
        if (bayNumberWaitStatus > -1) {
            accept.put("bayNumberWaitStatus", bayNumberWaitStatus);
        }
        if (ObjectUtil.checkNotNull(employeeList)) {
            accept.put("employeeList", employeeList);
        }

        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_order_wash_car_dispatch_accept))
                .loading(true)
                .response(new THHttpPlatFormResponse<ArriveShopQueryConditionsModel>() {
                    @Override
                    public void failed(int code, String message, String trackId) {
                        ToastUtil2.getInstance().showShort(EmployeeDispatchSearchInfoActivity.this, message);
                    }

                    @Override
                    public void success(ArriveShopQueryConditionsModel queryConditionsModel) {
                        // The DismissState event goes out before the result is set and the page is
                        // closed.
                        EventBus.getDefault().post(new DismissState(true));
                        Intent intent = new Intent();
                        intent.putExtra("recId", receiveId);
                        if (queryConditionsModel != null) {
                            intent.putExtra("queueKey", queryConditionsModel.getQueueKey());
                            intent.putExtra("tagKey", queryConditionsModel.getTagKey());
                        }
                        // A tip from the server is shown only when both the model and its tips
                        // pass ObjectUtil.checkNotNull.
                        if (ObjectUtil.checkNotNull(queryConditionsModel) && ObjectUtil.checkNotNull(queryConditionsModel.getTips())) {
                            showToast(queryConditionsModel.getTips());
                        }
                        // setResult has to run before the activity finishes, or the caller will
                        // not receive the intent.
                        setResult(RESULT_OK, intent);
                        finishTransparent();
                    }
                })
                .build();
        request.postBody(accept);
    }

    /**
     * 保存到查询到的历史记录
     */
    private void saveHistory() {
        // Each picked technician not already present, by DispatchEmploee.equals, is appended. Once
        // the list holds 12, the entry at index 0 is dropped before each append. For example, 12
        // stored entries plus 2 new picks removes the first two and still leaves 12.
        if (historyEmployees != null && selectedEmployees != null) {
            for (DispatchEmploee dispatchEmploee : selectedEmployees) {
                if (!historyEmployees.contains(dispatchEmploee)) {
                    if (historyEmployees.size() >= 12) {
                        historyEmployees.remove(0);
                    }
                    historyEmployees.add(dispatchEmploee);
                }
            }
        }
        // Only a copy is reversed, so historyEmployees keeps its order in memory. The stored JSON
        // is in reverse order of the list.
        List<DispatchEmploee> storedEmployees = new ArrayList<>(historyEmployees);
        Collections.reverse(storedEmployees);
        String dispatchEmployeeList = JSON.toJSONString(storedEmployees);
        MmkvStore.setString(this, DISPATCH_EMPLOYEE_KEY, dispatchEmployeeList);
    }

    /**
     * 隐藏软键盘，回退键使用。
     */
    private void hideSoftInput() {
        // Acts only when the input method is active and some view has focus, because the window
        // token comes from that view. HIDE_NOT_ALWAYS hides a keyboard shown with flag 0, as
        // showKeyboard does, but not one shown with SHOW_FORCED.
        if (inputMethodManager.isActive()) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Order dispatch for type 0. Batch mode sends every parsed order id to the batch endpoint.
     * Otherwise one id is sent, to the additional-dispatch endpoint when isEditDispatch is set or
     * the normal one when not. Other types are refused with a toast.
     */
    private void submitDispatch(JSONArray arrayEmployee) {
        if (dispatchType != 0) {
            showToast("请关闭页面并重新打开");
            return;
        }
        JSONObject jo = new JSONObject();
        jo.put("employeeList", arrayEmployee);
        String url;
        final String host = AppConfig.getShopGateWayHost();
        if (isBatch) {
            jo.put("orderIdList", orderIds);
            url = host + getResources().getString(R.string.API_Receive_Batch_Dispatch);
        } else {
            // The first id parsed from "orderNos" wins; the "orderId" extra is used only when that
            // list is empty.
            jo.put("orderId", orderIds.isEmpty() ? orderId : orderIds.get(0));
            if (isEditDispatch) {
                url = host + getResources().getString(R.string.API_Receive_Dispatch_Additional);
            } else {
                url = host + getResources().getString(R.string.API_Receive_Dispatch_Order);
            }
        }
        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder<Boolean> builder = THHttpPlatFormRequest.builder(this, url).loading(true)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void success(Boolean isSuccess) {
                        showToast("派工成功");
                        // After a success the page stays open 500 ms with the success toast and
                        // then finishes.
                        postDelayed(() -> finishDispatch(), 500);
                    }

                    @Override
                    public void failed(int code, String message, String trackId) {
                        showToast(message);
                    }

                    // Sets RESULT_OK with an empty intent, then posts OperationResult and
                    // DismissState on the default EventBus before closing.
                    private void finishDispatch() {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        EventBus.getDefault().post(new OperationResult());
                        EventBus.getDefault().post(new DismissState(true));
                        finishTransparent();
                    }
                });
        builder.build().postBody(jo);
    }


    /**
     * Views and adapters are looked up and created in this order. The TextWatcher reads
     * techListView, historyListView and tipView, which are assigned further down, so it relies on
     * no text change reaching it before they are set.
     */
    private void initView() {
        setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white);
        rootView = findViewById(R.id.cl_rootView);
        searchEdit = findViewById(R.id.search_edit);
        // 接车服务站
        if (isServiceSiteAccept) {
            // Only the service-site receive flow changes the hint; every other flow keeps the
            // layout's hint.
            searchEdit.setHint("请输入接单技师");
        }
        selectedLayout = findViewById(R.id.ll_selected);
        SoftInputHelper softInputHelper = new SoftInputHelper();
        // While the keyboard is open the strip is moved up by the keyboard height so it stays
        // above it; when the keyboard closes it returns to its layout position.
        softInputHelper.attachSoftInput(selectedLayout, (visible, height, keyboardHeight) -> {
            if (visible) {
                //软键盘打开
                selectedLayout.setTranslationY(selectedLayout.getTranslationY() - keyboardHeight);
            } else {
                //软键盘关闭
                selectedLayout.setTranslationY(0);
            }
        });
        searchEdit.setmClearDrawable(getDrawable(R.drawable.business_order_car_search_delete));
        // The keyboard is opened 300 ms later. showKeyboard also makes selectedLayout visible, and
        // the layout stays hidden until then.
        searchEdit.postDelayed(this::showKeyboard, 300);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            /**
             * 改变历史记录 / 筛选出来的技师展示。
             */
            @Override
            public void afterTextChanged(Editable s) {
                // searchedEmployees is emptied on every change so results never pile up. Text that
                // is not empty shows the filtered list. Empty text shows the history grid again
                // and reloads it from storage, which recomputes its checked flags from the current
                // picks.
                searchKey = s.toString();
                searchedEmployees.clear();
                if (!TextUtils.isEmpty(searchKey)) {
                    techListView.setVisibility(View.VISIBLE);
                    historyListView.setVisibility(View.GONE);
                    tipView.setText("选择施工技师");
                    filterEmployees(searchKey);
                } else {
                    techListView.setVisibility(View.GONE);
                    historyListView.setVisibility(View.VISIBLE);
                    // The label reads single-select for type 6 or when the "signalSelect" extra is
                    // true, and multi-select otherwise. The same rule is repeated below for the
                    // first display.
                    String tipText = "历史记录" + ((dispatchType == 6 || singleSelect) ? "（单选)" : "（多选）");
                    tipView.setText(tipText);
                    loadHistory();
                }
            }
        });
        cancelView = findViewById(R.id.tv_cancel);
        // Cancel closes the page without setting any result.
        cancelView.setOnClickListener((view) -> {
                    finishTransparent();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
        );
        tipView = findViewById(R.id.tv_tip);
        String tipText = "历史记录" + ((dispatchType == 6 || singleSelect) ? "（单选)" : "（多选）");
        tipView.setText(tipText);
        historyListView = findViewById(R.id.rl_history_list);

        // 历史搜索技师列表
        historyAdapter = new DispatchEmployeeTechItemHistoryAdapter();
        // Handles taps on history entries. For an editable technician it toggles the pick, then
        // rebuilds the strip and refreshes all three lists. For a technician who is not editable
        // it shows their arrive-shop records or their tip instead.
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DispatchEmploee emploee = historyEmployees.get(position);
                if (emploee != null) {
                    if (emploee.isEditable()) {
                        if (dispatchType == 6 || singleSelect) {
                            // In single-select mode the id list is emptied first, so a tap leaves
                            // at most one id.
                            selectedIds.clear();// 只能选择一个
                            // Tapping the technician who is already checked only clears the flag.
                            // Because selectedIds was just emptied, nothing stays picked.
                            if (emploee.isChecked()) {
                                emploee.setChecked(false);
                            } else {
                                // Adding at index size() appends, which keeps selectedIds in pick
                                // order.
                                selectedIds.add(selectedIds.size(), emploee.getEmployeeId());
                                // 每次只能选择一个
                                for (DispatchEmploee dispatchEmploee : allEmployees) {
                                    if (dispatchEmploee.isEditable()) {
                                        // Every editable roster entry is set to checked only if
                                        // its id matches, which unchecks any earlier single pick.
                                        dispatchEmploee.setChecked(dispatchEmploee.getEmployeeId() == emploee.getEmployeeId());
                                    }
                                }
                                // History entries are separate objects parsed from storage, so
                                // their flags are matched by id in a separate pass.
                                for (DispatchEmploee historyEmploee : historyEmployees) {
                                    historyEmploee.setChecked(historyEmploee.getEmployeeId() == emploee.getEmployeeId());
                                }
                            }
                        } else {
                            if (emploee.isChecked()) {
                                emploee.setChecked(!emploee.isChecked());
                                // Integer.valueOf makes this remove by value. For example, with
                                // ids [3, 7], remove(7) as an int index would throw, but
                                // remove(Integer 7) leaves [3].
                                selectedIds.remove(Integer.valueOf(emploee.getEmployeeId()));
                            } else {
                                onClickTrack("selected_click", "选中");
                                emploee.setChecked(!emploee.isChecked());// 选中
                                selectedIds.add(selectedIds.size(), emploee.getEmployeeId());
                            }
                            // Only types 0 and 5 track a major technician: the first picked id, or
                            // -1 when nothing is picked.
                            if (dispatchType == 0 || dispatchType == WASH_CAR_DISPATCH_MODIFY) {
                                if (selectedIds.size() > 0) {
                                    dispatchAdapter.setMajorTechPos(selectedIds.get(0));
                                } else {
                                    dispatchAdapter.setMajorTechPos(-1);
                                }
                            }
                        }
                        // refreshSelectedList rebuilds selectedEmployees from selectedIds before
                        // the adapters redraw, so the strip and its count match the new picks.
                        refreshSelectedList();// 每次选择后刷新技师
                        adapter.notifyDataSetChanged();
                        selectedAdapter.notifyDataSetChanged();
                        dispatchAdapter.notifyDataSetChanged();// 每次点击刷新搜索的技师列表的UI展示
                    } else {
                        // When the technician has receive ids, a dialog lists each one. Otherwise
                        // a non-empty tip appears as a one-button dialog when popupType is 1, or
                        // as a short toast for any other value. A technician with neither gets no
                        // response.
                        if (emploee.getReceiveIds() != null && emploee.getReceiveIds().size() > 0) {
                            onClickTrack("choice_arriveShop_alert_show", "选择到店弹框");
                            List<String> data = new ArrayList<>();
                            for (int i = 0; i < emploee.getReceiveIds().size(); i++) {
                                data.add("施工到店记录:" + emploee.getReceiveIds().get(i));

                            }
                            BaseQuickAdapter quickAdapter = new HeadColorStringAdapter();
                            quickAdapter.setNewData(data);
                            CommonListDialog commonListDialog = new CommonListDialog(EmployeeDispatchSearchInfoActivity.this, quickAdapter);
                            quickAdapter.setOnItemClickListener((adapter1, view1, position1) -> {
                                onClickTrack("select_click", "选择到店弹框 - 到店记录");

                                commonListDialog.dismiss();
                                RouterNavigation navigation = new RouterNavigation("/welcome/arriveShopDetail");
                                // position1 indexes receiveIds directly, because the dialog rows
                                // were built from that list in the same order.
                                navigation.addStringParams("recId", String.valueOf(emploee.getReceiveIds().get(position1)));
                                //跳转到到店页面
                                navigation.openRouter();
                                // Choosing a record opens the arrive-shop detail route with that
                                // recId and closes this page without setting a result.
                                finishTransparent();
                            });
                            commonListDialog.show();
                            commonListDialog.setButtonClickListener(button -> {
                                onClickTrack("select_click", "选择到店弹框 - 关闭");

                                commonListDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(button);
                            });
                            // The title is set after show(), on the dialog that is already
                            // showing.
                            commonListDialog.setTitle(emploee.getEmployeeName() + "正在施工中，请确认后接车");
                        } else if (!TextUtils.isEmpty(emploee.getTips())) {
                            if (emploee.getPopupType() == 1) {
                                THDialogHelper.showOneButtonDialog(EmployeeDispatchSearchInfoActivity.this, "", emploee.getTips(), "我知道了", false,
                                        EmployeeDispatchSearchInfoActivity::dismissDialog);
                            } else {
                                ToastUtil2.getInstance().showShort(EmployeeDispatchSearchInfoActivity.this,
                                        emploee.getTips());
                            }
                        }
                    }
                }
            }
        });
        // History is laid out in a three-column grid.
        historyListView.setLayoutManager(new GridLayoutManager(this, 3));
        historyListView.setAdapter(historyAdapter);
        // 技师搜索集合
        techListView = findViewById(R.id.rl_tech_list);
        dispatchAdapter = new dialogOrderEmployeeDispatchAdapter();
        // 单选
        dispatchAdapter.setIsRadio(dispatchType == 6 || singleSelect);
        // The adapter shares searchedEmployees itself, so filterEmployees only needs to refill it
        // and call notifyDataSetChanged.
        dispatchAdapter.setNewData(searchedEmployees);
        // Picks passed in through the "selectPos" extra set the initial major technician for types
        // 0 and 5.
        if ((dispatchType == 0 || dispatchType == WASH_CAR_DISPATCH_MODIFY) && selectedIds != null && selectedIds.size() != 0) {
            dispatchAdapter.setMajorTechPos(selectedIds.get(0));
        }

        // Same rules as the history handler. In single-select mode it updates only roster flags,
        // and history flags are recomputed from selectedEmployees on the next loadHistory.
        dispatchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes searchedEmployees because that list is the adapter's data.
                DispatchEmploee emploee = searchedEmployees.get(position);
                if (emploee != null) {
                    if (emploee.isEditable()) {
                        if (dispatchType == 6 || singleSelect) {
                            // Same single-pick rule as in the history handler: the id list is
                            // emptied before the tapped technician is added.
                            selectedIds.clear();// 只能选择一个
                            if (emploee.isChecked()) {
                                emploee.setChecked(false);
                            } else {
                                selectedIds.add(selectedIds.size(), emploee.getEmployeeId());
                                // 每次只能选择一个
                                for (DispatchEmploee dispatchEmploee : allEmployees) {
                                    if (dispatchEmploee.isEditable()) {
                                        dispatchEmploee.setChecked(dispatchEmploee.getEmployeeId() == emploee.getEmployeeId());
                                    }
                                }
                            }
                        } else {
                            if (emploee.isChecked()) {
                                emploee.setChecked(!emploee.isChecked());
                                // Value-based removal through Integer.valueOf, as in the history
                                // handler.
                                selectedIds.remove(Integer.valueOf(emploee.getEmployeeId()));
                            } else {
                                onClickTrack("selected_click", "选中");
                                emploee.setChecked(!emploee.isChecked());// 选中
                                selectedIds.add(selectedIds.size(), emploee.getEmployeeId());
                            }
                            if (dispatchType == 0 || dispatchType == WASH_CAR_DISPATCH_MODIFY) {
                                if (selectedIds.size() > 0) {
                                    dispatchAdapter.setMajorTechPos(selectedIds.get(0));
                                } else {
                                    dispatchAdapter.setMajorTechPos(-1);
                                }
                            }
                        }
                        // The selection has to be rebuilt before the three adapters are notified,
                        // so they draw the new checked state.
                        refreshSelectedList();// 每次选择后刷新技师
                        adapter.notifyDataSetChanged();// 每次点击刷新搜索的技师列表的UI展示
                        selectedAdapter.notifyDataSetChanged();
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        if (emploee.getReceiveIds() != null && emploee.getReceiveIds().size() > 0) {
                            onClickTrack("choice_arriveShop_alert_show", "选择到店弹框");
                            List<String> data = new ArrayList<>();
                            for (int i = 0; i < emploee.getReceiveIds().size(); i++) {
                                data.add("施工到店记录:" + emploee.getReceiveIds().get(i));

                            }
                            BaseQuickAdapter quickAdapter = new HeadColorStringAdapter();
                            quickAdapter.setNewData(data);
                            CommonListDialog commonListDialog = new CommonListDialog(EmployeeDispatchSearchInfoActivity.this, quickAdapter);
                            quickAdapter.setOnItemClickListener((adapter1, view1, position1) -> {
                                onClickTrack("select_click", "选择到店弹框 - 到店记录");

                                commonListDialog.dismiss();
                                RouterNavigation navigation = new RouterNavigation("/welcome/arriveShopDetail");
                                navigation.addStringParams("recId", String.valueOf(emploee.getReceiveIds().get(position1)));
                                //跳转到到店页面
                                navigation.openRouter();
                                finishTransparent();
                            });
                            commonListDialog.show();
                            commonListDialog.setButtonClickListener(button -> {
                                onClickTrack("select_click", "选择到店弹框 - 关闭");

                                commonListDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(button);
                            });
                            commonListDialog.setTitle(emploee.getEmployeeName() + "正在施工中，请确认后接车");
                        } else if (!TextUtils.isEmpty(emploee.getTips())) {
                            if (emploee.getPopupType() == 1) {
                                THDialogHelper.showOneButtonDialog(EmployeeDispatchSearchInfoActivity.this, "", emploee.getTips(), "我知道了", false,
                                        EmployeeDispatchSearchInfoActivity::dismissDialog);
                            } else {
                                ToastUtil2.getInstance().showShort(EmployeeDispatchSearchInfoActivity.this,
                                        emploee.getTips());
                            }
                        }
                    }
                }
            }
        });
        // Search results are shown in a vertical linear list.
        techListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        techListView.setAdapter(dispatchAdapter);
        selectedView = findViewById(R.id.tv_selected);
        // The count starts from the technicians passed in with "selectPosEmployee", before any
        // tap.
        if (selectedEmployees != null) {
            selectedView.setText(String.format("确定·%s", selectedEmployees.size()));
        }
        selectedView.setOnClickListener(view -> onConfirmClicked(view));

        // 已选择的技师列表
        selectedEmployeeListView = findViewById(R.id.rl_selected_employee);
        selectedEmployeeListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The strip's adapter holds selectedEmployees by reference. removeSelected removes items
        // from that list directly and then notifies.
        selectedAdapter = new dialogOrderSelectedEmployeeAdapter();
        selectedAdapter.setNewData(selectedEmployees);
        selectedEmployeeListView.setAdapter(selectedAdapter);
        // A tap on the strip calls removeSelected, which only acts on editable technicians.
        selectedAdapter.setOnItemClickListener((adapter, view, position) -> removeSelected(adapter, view, position));
    }

    /**
     * 服务站接车，选择施工技师后，确定接车
     */
    private void submitReceive() {
        // Receive submission, used by type 2 either directly or after the reserve-tech warning.
        // The guard also admits type 3, but confirmDispatch never calls this method for type 3.
        if (dispatchType != 2 && dispatchType != 3) {
            showToast("请关闭页面并重新打开");
            return;
        }
        JSONArray jsonArray = new JSONArray();
        if (selectedEmployees != null && selectedEmployees.size() != 0) {
            for (int i = 0; i < selectedEmployees.size(); i++) {
                // Only entries whose checked flag is set are sent. refreshSelectedList marks every
                // entry it adds, but entries that came straight from the intent keep whatever flag
                // they arrived with.
                if (selectedEmployees.get(i).isChecked()) {
                    JSONObject json = new JSONObject();
                    json.put("employeeId", selectedEmployees.get(i).getEmployeeId());
                    json.put("employeeName", selectedEmployees.get(i).getEmployeeName());
                    jsonArray.add(json);
                }
            }
        }
        String url;
        final String host = AppConfig.getShopGateWayHost();
        url = host + getResources().getString(R.string.dispatch_to_receive_v2);
        JSONObject jo = new JSONObject();

        if (bayNumberId != 0) {
            jo.put("bayNumberId", bayNumberId);
        }
        // bayNumberType is sent only when ObjectUtil.checkNotNull accepts it. The wash-car request
        // always puts the key.
        if (ObjectUtil.checkNotNull(bayNumberType)) {
            jo.put("bayNumberType", bayNumberType);
        }

        if (bayNumberWaitStatus > -1) {
            jo.put("bayNumberWaitStatus", bayNumberWaitStatus);
        }
        // employeeList is always present and may be an empty array when nothing is checked.
        jo.put("employeeList", jsonArray);
        jo.put("receiveId", receiveId);
        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder<ArriveShopQueryConditionsModel> builder = THHttpPlatFormRequest.builder(this, url).loading(true)
                .response(new THHttpPlatFormResponse<ArriveShopQueryConditionsModel>() {
                    @Override
                    public void success(ArriveShopQueryConditionsModel queryConditionsModel) {
                        // On success the caller gets recId plus queueKey and tagKey when the model
                        // is present. Unlike the wash-car path, no server tip is shown.
                        EventBus.getDefault().post(new DismissState(true));
                        Intent intent = new Intent();
                        intent.putExtra("recId", receiveId);
                        if (queryConditionsModel != null) {
                            intent.putExtra("queueKey", queryConditionsModel.getQueueKey());
                            intent.putExtra("tagKey", queryConditionsModel.getTagKey());
                        }
                        setResult(RESULT_OK, intent);
                        finishTransparent();
                    }

                    @Override
                    public void failed(int code, String message, String trackId) {
                        showToast(message);
                    }
                });
        builder.build().postBody(jo);
    }

    /**
     * 重置历史记录的选中状态，去除不可编辑的技师，并标记已选择的技师
     */
    private void mergeHistoryChecked() {
        // Keyed by employeeId, so duplicate ids in storage collapse to the later entry. Every flag
        // is reset here before the current picks are applied.
        Map<Integer, DispatchEmploee> temp = new HashMap<>();
        for (int i = 0; i < historyEmployees.size(); i++) {
            historyEmployees.get(i).setChecked(false);
            temp.put(historyEmployees.get(i).getEmployeeId(), historyEmployees.get(i));
        }

        // 不可编辑的技师不予展示
        if (allEmployees != null && allEmployees.size() != 0) {
            for (int j = 0; j < allEmployees.size(); j++) {
                if (!allEmployees.get(j).isEditable() && temp.containsKey(allEmployees.get(j).getEmployeeId())) {
                    temp.remove(allEmployees.get(j).getEmployeeId());
                }
            }
        }
        // 标记已经选择的技师
        if (selectedEmployees != null && selectedEmployees.size() != 0) {
            for (int i = 0; i < selectedEmployees.size(); i++) {
                if (temp.containsKey(selectedEmployees.get(i).getEmployeeId())) {
                    temp.get(selectedEmployees.get(i).getEmployeeId()).setChecked(true);
                }
            }
        }
        // The list is refilled from the map in HashMap iteration order, not in stored order.
        historyEmployees.clear();
        for (Map.Entry<Integer, DispatchEmploee> entry : temp.entrySet()) {
            historyEmployees.add(entry.getValue());
        }
    }

    /**
     * 加载搜索记录列表。
     */
    @SuppressLint("NotifyDataSetChanged")
    private void loadHistory() {
        // Reads "[]" when nothing is stored yet and parses it into a new list, replacing the old
        // one. The new list must then be handed to the adapter.
        String historyEmployeeJsonString = MmkvStore.getString(this, DISPATCH_EMPLOYEE_KEY, "[]");
        historyEmployees = JSON.parseArray(historyEmployeeJsonString, DispatchEmploee.class);
        // A null result from parsing is replaced by an empty list, so later calls never see null.
        // Only a non-empty list is merged.
        if (historyEmployees == null) {
            historyEmployees = new ArrayList<>();
        } else if (historyEmployees.size() != 0) {
            mergeHistoryChecked();
        }
        historyAdapter.setNewData(historyEmployees);
    }

    /**
     * 对查询的数据做技师列表替换，同时标记选中的技师。
     */
    @SuppressLint("NotifyDataSetChanged")
    private void filterEmployees(String serachKey) {
        // Matching is a plain substring test on the name, so it is case-sensitive, and entries
        // with empty names never match. The caller must clear searchedEmployees first. For
        // example, names "AB" and "AC" with key "A" both match.
        if (allEmployees != null && allEmployees.size() != 0) {
            for (int i = 0; i < allEmployees.size(); i++) {
                if (!TextUtils.isEmpty(allEmployees.get(i).getEmployeeName()) && allEmployees.get(i).getEmployeeName().contains(serachKey)) {
                    DispatchEmploee employee = allEmployees.get(i);
                    searchedEmployees.add(employee);
                }
            }
            // 每次重新过滤的时候，需要将被选中的技师标为选中
            for (DispatchEmploee emploee : searchedEmployees) {
                if (selectedIds != null && selectedIds.size() != 0) {
                    if (selectedIds.contains(emploee.getEmployeeId())) {
                        emploee.setChecked(true);
                    } else {
                        emploee.setChecked(false);
                    }
                } else {
                    emploee.setChecked(false);
                }
            }
        }
        // The adapter is notified even when the roster is empty, so the cleared results still
        // redraw as an empty list.
        dispatchAdapter.notifyDataSetChanged();
    }

    /**
     * 选中技师更新选中的技师展示列表
     */
    private void refreshSelectedList() {
        if (selectedEmployees == null) {
            return;
        }
        // Cleared in place because selectedAdapter shares this list.
        selectedEmployees.clear();
        if (selectedIds == null && selectedIds.size() == 0) {
            selectedView.setText("确定·0");
        } else {
            List<DispatchEmploee> employees = new ArrayList<>();
            // The outer loop follows selectedIds, so the strip keeps pick order. For example, ids
            // [9, 4] show 9 then 4 with "确定·2". Ids with no roster match are dropped, and the
            // match is marked checked.
            for (int k = 0; k < selectedIds.size(); k++) {
                for (int i = 0; i < allEmployees.size(); i++) {
                    if (selectedIds.get(k) == allEmployees.get(i).getEmployeeId()) {
                        allEmployees.get(i).setChecked(true);
                        employees.add(allEmployees.get(i));
                    }
                }
            }
            if (employees.size() != 0) {
                selectedEmployees.addAll(employees);
            }
            selectedView.setText(String.format("确定·%s", selectedEmployees.size()));
            selectedAdapter.setNewData(selectedEmployees);
        }
    }

    /**
     * 显示键盘。
     */
    private void showKeyboard() {
        // Focus is requested first so that the search box is the focused view when the keyboard is
        // asked to show. Flag 0 means a plain request, not a forced one.
        searchEdit.requestFocus();
        inputMethodManager.showSoftInput(searchEdit, 0);
        selectedLayout.setVisibility(View.VISIBLE);
    }

    @SensorsDataInstrumented
    private void onConfirmClicked(View v) {
        // Confirmation logic runs before the click is reported to the tracking helper.
        confirmDispatch();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 移除已选的技师列表。 同历史记录中技师状态。
     */
    private void removeSelected(BaseQuickAdapter adapter, View view, int position) {
        // Technicians that are not editable cannot be removed from the strip. Their flag is
        // cleared in history and search results by id, because those may be other objects or may
        // not be shown.
        if (selectedEmployees.get(position).isEditable()) {
            DispatchEmploee emploee = selectedEmployees.get(position);
            emploee.setChecked(!emploee.isChecked()); // 取消
            clearHistoryChecked(emploee); // 清除历史数据中的选中状态
            clearGroupChecked(emploee);
            // uncheckSelectedId writes the count before the removal below, so the count is written
            // again afterwards.
            uncheckSelectedId(emploee);
            selectedEmployees.remove(position);
            // The major technician moves to the next remaining pick, or -1 when no pick is left.
            if (dispatchType == 0 || dispatchType == WASH_CAR_DISPATCH_MODIFY) {
                if (selectedIds.size() > 0) {
                    dispatchAdapter.setMajorTechPos(selectedIds.get(0));
                } else {
                    dispatchAdapter.setMajorTechPos(-1);
                }
            }
            selectedView.setText(String.format("确定·%s", selectedEmployees.size()));
            adapter.notifyDataSetChanged();// 更新切换技师的展示UI列表
            dispatchAdapter.notifyDataSetChanged();// 每次点击刷新搜索的技师列表的UI展示
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 带上 queueKey 返回并关闭页面。
     *
     * @param queueKey 来自接车流程。
     */
    private void finishWithQueueKey(String queueKey) {
        // Returns only queueKey, which arrives from the service-site confirmation callback, and
        // posts DismissState before closing.
        Intent intent = new Intent();
        intent.putExtra("queueKey", queueKey);
        setResult(RESULT_OK, intent);
        EventBus.getDefault().post(new DismissState(true));
        finishTransparent();
    }

    /**
     * 成功后 关闭调。
     *
     * @param queueKey 来自接车流程。
     */
    private void showSuccessAndFinish(String queueKey) {
        // The success toast is shown, and the page finishes 500 ms later with the queueKey.
        showToast("派工成功");
        postDelayed(() -> {
            finishWithQueueKey(queueKey);
        }, 500);
    }

    /**
     * 接车服务站，弹框点击。
     *
     * @param dialog
     */
    private void confirmDispatchDialog(BaseDialog dialog) {
        // This is the confirm button of the reserve-tech warning. The dialog is dismissed first,
        // then the receive request is sent.
        dialog.dismiss();
        submitReceive();
    }

    /**
     * Static so it can be passed as a method reference from the click handlers and
     * confirmDispatch.
     */
    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }


    /**
     * 更新选中技师id列表
     */
    private void uncheckSelectedId(DispatchEmploee emploee) {
        // Removal by value through Integer.valueOf. The contains check skips ids that are already
        // gone, and the adapter is handed selectedEmployees again.
        if (selectedIds != null) {
            if (selectedIds.contains(emploee.getEmployeeId())) {
                selectedIds.remove(Integer.valueOf(emploee.getEmployeeId()));
            }
            selectedView.setText(String.format("确定·%s", selectedEmployees.size()));
            selectedAdapter.setNewData(selectedEmployees);
        } else {
            selectedView.setText("确定·0");
        }
    }

    /**
     * Store-manager reassignment for type 5. The body holds recId, orderId and an optional
     * employeeList, and the response is read as a plain String. Success returns an empty RESULT_OK
     * intent; failure shows a toast.
     */
    private void submitStoreManagerDispatch(JSONArray employeeList) {
        if (dispatchType != WASH_CAR_DISPATCH_MODIFY) {
            ToastUtil2.getInstance().showShort(this, "请关闭页面并重新打开");
            return;
        }

        JSONObject accept = new JSONObject();
        accept.put("recId", receiveId);
        accept.put("orderId", orderId);
        if (ObjectUtil.checkNotNull(employeeList)) {
            accept.put("employeeList", employeeList);
        }
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_order_store_manager_dispatch_employee))
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String trackId) {
                        THToast.getInstance().showTHToast(EmployeeDispatchSearchInfoActivity.this, message);
                    }

                    @Override
                    public void success(String queryConditionsModel) {
                        EventBus.getDefault().post(new DismissState(true));
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finishTransparent();
                    }
                })
                .build();
        request.postBody(accept);
    }

    private void confirmDispatch() {
        // History is saved before any check, so even a confirm that is refused records the current
        // picks.
        saveHistory();
        onShowTrack("assign_affirm_click", "确认派工");
        if (dispatchType == 0) {
            // Types 0 and 5 stop with a toast when ObjectUtil.checkNull flags the selection, while
            // types 2 and 6 test size() == 0 directly.
            if (ObjectUtil.checkNull(selectedEmployees)) {
                showToast("请至少选择一位技师");
                return;
            }

            JSONArray arrayEmployee = new JSONArray();
            for (DispatchEmploee employee : selectedEmployees) {
                JSONObject json = new JSONObject();
                json.put("employeeId", employee.getEmployeeId());
                json.put("employeeName", employee.getEmployeeName());
                arrayEmployee.add(json);
            }
            // In the service-site flow the request is left to IBusinessOrderService, and its
            // queueKey callback finishes the page. If the service cannot be found, nothing happens
            // after the click.
            if (isServiceSiteAccept) {
                // 服务站接车页确定派工，交由接车流程处理
                IBusinessOrderService businessOrderService = THServiceManager.get(IBusinessOrderService.class);
                if (businessOrderService != null) {
                    businessOrderService.serviceSiteConfirmAcceptOrder(receiveId, orderId, arrayEmployee, isEditDispatch, true, this,
                            (queueKey) -> showSuccessAndFinish(queueKey)
                    );
                }
            } else {
                submitDispatch(arrayEmployee);
            }
        } else if (dispatchType == 2) {
            if (selectedEmployees.size() == 0) {
                showToast("请至少选择一位技师");
                return;
            }
            // 判断时候有预约技师，并且没有被选择上，需要进行弹框提示
            DispatchEmploee dispatchEmploee = null;
            for (int i = 0; i < allEmployees.size(); i++) {
                if (allEmployees.get(i).isReserveTech() && !allEmployees.get(i).isChecked()) {
                    dispatchEmploee = allEmployees.get(i);
                    break;
                }
            }
            if (dispatchEmploee != null) {
                THDialogHelper.showDialog(this, "注意", "客户预约了" + dispatchEmploee.getEmployeeName() + "技师，" +
                        "接车派工不包含该技师，请提前与客户沟通，避免客诉", false,
                        "确认接车", this::confirmDispatchDialog,
                        "取消", EmployeeDispatchSearchInfoActivity::dismissDialog);
            } else {
                submitReceive();
            }
        } else if (dispatchType == WASH_CAR_DISPATCH_MODIFY) {
            // Type 5 builds the same id and name array as type 0 and sends it to the store-manager
            // endpoint.
            if (ObjectUtil.checkNull(selectedEmployees)) {
                showToast("请至少选择一位技师");
                return;
            }

            JSONArray arrayEmployee = new JSONArray();
            for (DispatchEmploee employee : selectedEmployees) {
                JSONObject json = new JSONObject();
                json.put("employeeId", employee.getEmployeeId());
                json.put("employeeName", employee.getEmployeeName());
                arrayEmployee.add(json);
            }
            submitStoreManagerDispatch(arrayEmployee);
        } else if (dispatchType == 6) {
            //洗车流程
            if (selectedEmployees.size() == 0) {
                showToast("请选择一位技师");
                return;
            }
            // Type 6 is single-select, so the array normally holds one technician.
            JSONArray arrayEmployee = new JSONArray();
            for (DispatchEmploee employee : selectedEmployees) {
                JSONObject json = new JSONObject();
                json.put("employeeId", employee.getEmployeeId());
                json.put("employeeName", employee.getEmployeeName());
                arrayEmployee.add(json);
            }
            sendWashCarAccept(arrayEmployee);
        }
    }

    /**
     * 清空历史记录中该技师的选中状态
     */
    private void clearHistoryChecked(DispatchEmploee emploee) {
        // Matches by id, because history entries are parsed copies and not the objects in
        // selectedEmployees.
        if (historyEmployees != null && historyEmployees.size() != 0) {
            for (int i = 0; i < historyEmployees.size(); i++) {
                if (historyEmployees.get(i).getEmployeeId() == emploee.getEmployeeId()) {
                    historyEmployees.get(i).setChecked(false);
                }
            }
        }
    }

    /**
     * 清空搜索后的技师列表中该技师的选中状态
     */
    private void clearGroupChecked(DispatchEmploee emploee) {
        // Matches by id across the current search results, clearing the flag the results list
        // draws from.
        if (searchedEmployees != null && searchedEmployees.size() != 0) {
            for (int i = 0; i < searchedEmployees.size(); i++) {
                if (searchedEmployees.get(i).getEmployeeId() == emploee.getEmployeeId()) {
                    searchedEmployees.get(i).setChecked(false);
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window asks for the keyboard to be visible, and inputMethodManager is set before
        // initView, which schedules showKeyboard.
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_employee_dispatch_search_info);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        if (intent != null) {
            // The field starts as an empty list, so on each creation the roster is read from MMKV,
            // with "[]" when nothing is stored.
            if (allEmployees == null || allEmployees.size() == 0) {
                allEmployees = JSON.parseArray(MmkvStore.getString(this, "all_dispatch_employee", "[]"), DispatchEmploee.class);
            }
            if (getIntent().getSerializableExtra("selectPosEmployee") != null) {
                // Unchecked casts of Serializable extras. When the extras are absent, the empty
                // lists from the field initializers stay.
                selectedEmployees = (List<DispatchEmploee>) getIntent().getSerializableExtra("selectPosEmployee");
            }
            bayNumberWaitStatus = getIntent().getIntExtra("bayNumberWaitStatus", -1);
            dispatchType = getIntent().getIntExtra("dispatchType", 0);
            if (getIntent().getSerializableExtra("selectPos") != null) {
                selectedIds = (List<Integer>) getIntent().getSerializableExtra("selectPos");
            }
            bayNumberType = getIntent().getStringExtra("bayNumberType");
            // Single selection is read from the "signalSelect" extra.
            singleSelect = intent.getBooleanExtra("signalSelect", false);
            orderId = intent.getStringExtra("orderId");
            isServiceSiteAccept = intent.getBooleanExtra("isServiceSiteAccept", false);
            // Type 0 reads "orderNos" as a comma-separated list, skips empty pieces and strips
            // "TH" from each. For example, "TH123,,TH456" gives ["123", "456"]. recId is read only
            // for the service-site flow.
            if (dispatchType == 0) {
                onShowTrack("", "页面显示 - 派工流程");
                String orderSetList = getIntent().getStringExtra("orderNos");
                if (isServiceSiteAccept) {
                    receiveId = intent.getStringExtra("recId");
                }
                isBatch = getIntent().getBooleanExtra("isBatch", false);
                isEditDispatch = getIntent().getBooleanExtra("isEditDispatch", false);

                if (orderSetList != null) {
                    String[] orderIdList = orderSetList.split(",");
                    if (orderIdList.length != 0) {
                        for (String orderNo : orderIdList) {
                            if (!TextUtils.isEmpty(orderNo)) {
                                try {
                                    orderIds.add(orderNo.replace("TH", ""));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (dispatchType == 2 || dispatchType == 6 || dispatchType == WASH_CAR_DISPATCH_MODIFY) {
                onShowTrack("", "页面显示 - 接车流程");

                receiveId = getIntent().getStringExtra("recId");
                bayNumberId = getIntent().getIntExtra("bayNumberId", 0);
            }
        }
        // 初始化控件
        initView();
        loadHistory(); // 加载历史数据
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the selected strip and empties the roster and search lists in place, clearing the
        // data dispatchAdapter shares.
        selectedLayout.setVisibility(View.GONE);
        if (allEmployees != null) {
            allEmployees.clear();
        }
        if (searchedEmployees != null) {
            searchedEmployees.clear();
        }

    }

    /**
     * 返回键按下时收起键盘并关闭页面。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a back-key press the keyboard is hidden and the page closes. The event is still
        // passed on to the superclass, whose return value is used.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            hideSoftInput();
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
