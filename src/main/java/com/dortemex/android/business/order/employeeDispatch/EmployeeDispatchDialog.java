/*
 * Shows a bottom-sheet list of technicians for a shop order or a vehicle reception, lets the user
 * pick one or several, and posts the choice to a gateway endpoint chosen by dispatchType. A caller
 * creates it with newInstance, fills its state through a setData variant or setSiteAcceptData, and
 * shows it. bindData then binds the views, parses orderNos into orderIds and requests the employee
 * list, and that response decides the single-select and auto-confirm modes. Selection lives in
 * three pieces kept in step by hand: the checked flag on each employee, selectedEmployeeIds in
 * pick order, and selectedEmployees, which updateSelectedList rebuilds from the first two.
 * Confirming routes by type to dispatchOrder, the order service, submitReceiveDispatch,
 * acceptWashCarDispatch or dispatchStoreManager, and the request paths here dismiss the dialog on
 * success and notify whichever callbacks are set.
 */
package com.dortemex.android.business.order.employeeDispatch;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.employeeDispatch.adapter.dialogOrderEmployeeDispatchAdapter;
import com.dortemex.android.business.order.employeeDispatch.adapter.dialogOrderSelectedEmployeeAdapter;
import com.dortemex.android.business.order.employeeDispatch.listener.DispatchEmployeeCallback;
import com.dortemex.android.business.order.employeeDispatch.listener.dispatchEmployeeCallbackData;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.tire.model.ArriveShopQueryConditionsModel;
import com.dortemex.android.business.order.tire.model.DispatchEmploee;
import com.dortemex.android.business.order.tire.model.DispatchEmployeeModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import app.order.callback.DialogDismissCallback;
import app.view.EvaluateDialogListener;
import logging.Logger2;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * 接车派工子页面
 */
public class EmployeeDispatchDialog extends BaseDialog {
    /**
     * TYPE_DEFAULT and TYPE_STORE_MANAGER mark a main technician and load the list with type 1.
     * TYPE_RECEIVE and TYPE_WASH_CAR load with type 0 and take the autoConfirm, useNewReceiveUrl
     * and signalSelect flags from the server.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_RECEIVE = 2;
    public static final int TYPE_STORE_MANAGER = 5;
    // 洗车独立标识
    public static final int TYPE_WASH_CAR = 6;
    /**
     * Key under which openSearch stores the whole employee list as JSON through MmkvStore, so the
     * search screen can read the list without it passing through the intent.
     */
    public static final String ALL_DISPATCH_EMPLOYEE_KEY = "all_dispatch_employee";
    /**
     * When non-null, its evaluteDialogDismiss is called after a successful acceptWashCarDispatch.
     */
    EvaluateDialogListener evaluateListener;
    /**
     * Request code used to start the search activity. It is 1001 unless setSiteAcceptData passes
     * another value.
     */
    private int requestCode = 1001;
    /**
     * Host activity given by the setters. It is used for toasts, requests, dialogs and starting
     * the search screen.
     */
    private Activity activity;
    /**
     * 当前页面弹窗消失回调
     */
    private IDispatchOneResultCallback<Boolean> dismissCallback;
    /**
     * 列表数据
     */
    private List<DispatchEmploee> employees = new ArrayList<>();
    /***
     * 已选择数据
     */
    private List<DispatchEmploee> selectedEmployees = new ArrayList<>();
    /**
     * Employee ids in the order they were picked. For TYPE_DEFAULT and TYPE_STORE_MANAGER the
     * first entry goes to setMajorTechPos, and the confirm paths build employeeList in this order.
     * The list request replaces it with the server's operationList.
     */
    private List<Integer> selectedEmployeeIds = new ArrayList<>();

    private RecyclerView employeeRecyclerView;
    private dialogOrderEmployeeDispatchAdapter employeeAdapter;
    private RecyclerView selectedRecyclerView;
    private dialogOrderSelectedEmployeeAdapter selectedAdapter;
    /**
     * Receives result data after a successful dispatchOrder, submitReceiveDispatch or
     * acceptWashCarDispatch.
     */
    private DispatchEmployeeCallback employeeDispatchListener = null;
    /**
     * Header that reads "已选·n". Each method that changes selectedEmployees rewrites it.
     */
    private TextView selectedCountText;
    /**
     * noticeBar, tipsLayout, buttonLayout and selectedLayout are the areas whose visibility
     * updateView sets from autoConfirm and dispatchType.
     */
    private THNoticeBar noticeBar;
    private LinearLayout tipsLayout;
    private LinearLayout buttonLayout;
    private ConstraintLayout selectedLayout;
    /***
     * app端 type：【0.订单首个派工技师为主技师,2.收银台接车派工】
     */
    private int dispatchType = 0;
    /**
     * Work bay id. 0 means none, and the receive and wash car requests then leave bayNumberId out.
     */
    private int bayNumberId = 0;
    /**
     * Bay wait status. The default -1, or any negative value, keeps it out of the receive and wash
     * car requests.
     */
    private int bayNumberWaitStatus = -1;
    /**
     * 工位类型
     */
    private String bayNumberType;
    /**
     * Reception id. It is sent as receiveId or recId and copied into the callback result data.
     */
    private String recId;
    /**
     * Order ids. initData parses them from orderNos, or setSiteAcceptData and one setData overload
     * seed them with the single order. The first entry is the order used for non-batch dispatch
     * and for the service site list request.
     */
    private List<String> orderIds = new ArrayList<>();
    /**
     * Comma-separated order numbers. initData removes "TH" from each non-empty part to form an id.
     */
    private String orderNos;
    /**
     * When true, dispatchOrder sends the whole orderIds list to the batch endpoint.
     */
    private boolean isBatch = false;
    //标识新增项目，追加派工接口(原来已派工的技师无法取消重选)
    private boolean isEditDispatch = false;
    /**
     * Read from the list response only for receive and wash car. When true, a click in
     * single-select mode confirms at once and updateView hides the confirm controls.
     */
    private boolean autoConfirm;
    /**
     * Set only by setSiteAcceptData. It switches the list endpoint and its parameters, the dialog
     * title, and the TYPE_DEFAULT confirm path to the order service.
     */
    private boolean isServiceSiteAccept;
    //标识选中的订单id
    private String orderId;
    /**
     * Receives the string that the order service returns after a service site confirm, by way of
     * finishWithResult.
     */
    private IDispatchOneResultCallback<String> stringCallback;
    /**
     * Called only after a successful dispatchStoreManager.
     */
    private DialogDismissCallback washCarDismissListener;
    /**
     * From the list response. When true, receive confirms go through acceptWashCarDispatch instead
     * of submitReceiveDispatch.
     */
    private boolean useNewReceiveUrl;

    /**
     * From the list response. When true, the list becomes single-select, as it is for
     * TYPE_WASH_CAR.
     */
    private boolean signalSelect;
    /**
     * When set, types other than default and store manager start the search screen from this
     * fragment, so the result comes back to it.
     */
    private Fragment fragment;

    //同步选中提交上一页展示所有派工列表技师
    private void syncSelectedEmployees() {
        // Runs from the cancel button. It removes the id of each editable selected employee from
        // selectedEmployeeIds and keeps the ids of non-editable ones, then rebuilds the checked
        // flags and selectedEmployees from what is left. For example, ids [3, 8] with employee 3
        // not editable and 8 editable become [3]: employee 3 is checked and listed again, and 8 is
        // unchecked. The (Integer) cast makes remove match by value rather than by index.
        for (int j = 0; j < selectedEmployees.size(); j++) { //遍历取消勾选,列表id列表移除id
            if (selectedEmployees.get(j).isEditable()) {
                if (selectedEmployeeIds.contains(selectedEmployees.get(j).getEmployeeId())) {
                    //重置选中框 查找出的是可取消的,其他勾选不动
                    selectedEmployeeIds.remove((Integer) selectedEmployees.get(j).getEmployeeId());
                }
            }
        }
        // Rebuilt by walking employees, so after a cancel the strip follows list order rather than
        // pick order.
        selectedEmployees.clear(); //清除勾选列表和筛选框数量
        for (DispatchEmploee employee : employees) {
            // With no ids left, every employee is unchecked, including non-editable ones.
            if (selectedEmployeeIds.size() > 0) {
                for (int i = 0; i < selectedEmployeeIds.size(); i++) {
                    if (selectedEmployeeIds.get(i) == employee.getEmployeeId()) {
                        employee.setChecked(true);
                        selectedEmployees.add(employee);
                    } else {
                        if (employee.isEditable()) {
                            employee.setChecked(false);
                        }
                    }
                }
            } else {
                employee.setChecked(false);
            }
        }
        // The main-technician marker moves to the first remaining id, or to -1 when none is left.
        if (dispatchType == TYPE_DEFAULT || dispatchType == TYPE_STORE_MANAGER) { //选中
            if (selectedEmployeeIds.size() > 0) {
                employeeAdapter.setMajorTechPos(selectedEmployeeIds.get(0));
            } else {
                employeeAdapter.setMajorTechPos(-1);
            }
        }
        selectedCountText.setText(String.format("已选·%s", selectedEmployees.size()));
        employeeAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
    }

    private void uncheckEmployee(DispatchEmploee selectedEmployee) {
        // Clears the checked flag on every list entry with the same id, so the main list drops the
        // mark of a chip removed from the selected strip.
        for (DispatchEmploee employee : employees) {
            if (employee.getEmployeeId() == selectedEmployee.getEmployeeId()) {
                employee.setChecked(false);
            }
        }
    }

    /**
     * Only TYPE_DEFAULT may submit here. Without isBatch, only the first of orderIds is sent, or
     * orderId when orderIds is empty.
     */
    private void dispatchOrder(JSONArray employees) {
        // Any other type only shows a toast asking to reopen the page, and nothing is sent.
        if (dispatchType != TYPE_DEFAULT) {
            ToastUtil2.getInstance().showShort(activity, "请关闭页面并重新打开");
            return;
        }

        String url = AppConfig.getShopGateWayHost();
        JSONObject params = new JSONObject();
        params.put("employeeList", employees);
        // Endpoint choice: batch when isBatch is set, otherwise the additional-dispatch endpoint
        // when isEditDispatch is set, else the plain order dispatch endpoint.
        if (isBatch) {
            params.put("orderIdList", orderIds);
            url += getResources().getString(R.string.API_Receive_Batch_Dispatch);
        } else {
            params.put("orderId", orderIds.isEmpty() ? orderId : orderIds.get(0));
            if (isEditDispatch) {
                url += getResources().getString(R.string.API_Receive_Dispatch_Additional);
            } else {
                url += getResources().getString(R.string.API_Receive_Dispatch_Order);
            }
        }

        // On success it shows a toast, dismisses, reports true to dismissCallback, then passes
        // empty result data to the listener. On failure it only shows the server message, and the
        // dialog stays open for another try.
        THHttpPlatFormRequest.builder(activity, url).loading(true).response(new THHttpPlatFormResponse<Boolean>() {
            @Override
            public void success(Boolean response) {
                ToastUtil2.getInstance().showShort(activity, "派工成功");
                dismiss();
                if (dismissCallback != null) {
                    dismissCallback.callback(true);
                }
                if (employeeDispatchListener != null) {
                    employeeDispatchListener.callback(new dispatchEmployeeCallbackData());
                }
            }

            @Override
            public void failed(int errorCode, String errorMsg, String requestId) {
                if (activity != null) {
                    ToastUtil2.getInstance().showShort(activity, errorMsg);
                }
            }
        }).build().postBody(params);
    }

    private void submitReceiveDispatch() {
        // Only TYPE_RECEIVE and dispatchType 3 pass this guard. The employee array is taken from
        // selectedEmployees in its current order, and only entries still checked are included.
        if (dispatchType != TYPE_RECEIVE && dispatchType != 3) {
            ToastUtil2.getInstance().showShort(activity, "请关闭页面并重新打开");
            return;
        }
        JSONArray selectArray = new JSONArray();
        if (selectedEmployees != null && selectedEmployees.size() != 0) {
            for (int i = 0; i < selectedEmployees.size(); i++) {
                if (selectedEmployees.get(i).isChecked()) {
                    JSONObject obj = new JSONObject();
                    obj.put("employeeId", selectedEmployees.get(i).getEmployeeId());
                    obj.put("employeeName", selectedEmployees.get(i).getEmployeeName());
                    selectArray.add(obj);
                }
            }
        }

        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.dispatch_to_receive_v2);
        JSONObject params = new JSONObject();
        // Bay fields are optional. The id is sent when non-zero, the type when checkNotNull
        // accepts it, and the wait status when it is zero or more.
        if (bayNumberId != 0) {
            params.put("bayNumberId", bayNumberId);
        }
        if (ObjectUtil.checkNotNull(bayNumberType)){
            params.put("bayNumberType", bayNumberType);
        }
        if (bayNumberWaitStatus > -1) {
            params.put("bayNumberWaitStatus", bayNumberWaitStatus);
        }
        params.put("employeeList", selectArray);
        params.put("receiveId", recId);
        // On success it builds result data holding recId plus the queue and tag keys from the
        // model when one came back. The listener is called before dismiss, and dismissCallback
        // gets true.
        THHttpPlatFormRequest.builder(activity, url).loading(true).response(new THHttpPlatFormResponse<ArriveShopQueryConditionsModel>() {
            @Override
            public void success(ArriveShopQueryConditionsModel model) {
                dispatchEmployeeCallbackData resultData = new dispatchEmployeeCallbackData();
                resultData.setRecId(recId);
                if (model != null) {
                    resultData.setQueueKey(model.getQueueKey());
                    resultData.setTagKey(model.getTagKey());
                }
                if (employeeDispatchListener != null) {
                    employeeDispatchListener.callback(resultData);
                }
                dismiss();
                if (dismissCallback != null) {
                    dismissCallback.callback(true);
                }
            }

            @Override
            public void failed(int errorCode, String errorMsg, String requestId) {
                if (activity != null) {
                    ToastUtil2.getInstance().showShort(activity, errorMsg);
                }
            }
        }).build().postBody(params);
    }

    private void loadEmployeeList() {
        // Builds the list query. Service site mode sends only the first order id to its own
        // endpoint. Other modes send orderIdList, a type and the reception and bay fields.
        JSONObject params = new JSONObject();
        if (isServiceSiteAccept) {
            if (!ObjectUtil.checkNull(orderIds)) {
                params.put("orderId", orderIds.get(0));
            }
        } else {
            if (!ObjectUtil.checkNull(orderIds)) {
                params.put("orderIdList", orderIds);
            } else {
                // This local list hides the field, so the ids parsed here go into the request
                // while the orderIds field stays unchanged.
                List<String> orderIds = parseOrderIds();
                if (ObjectUtil.checkNotNull(orderIds)) {
                    params.put("orderIdList", orderIds);
                } else {
                    Logger2.e("订单派工兜底初始化订单数据失败！");
                }
            }
            // type is 1 for default and store manager and 0 for receive and wash car. Any other
            // dispatchType sends no type.
            if (dispatchType == TYPE_DEFAULT || dispatchType == TYPE_STORE_MANAGER) {
                params.put("type", 1);
            } else if (dispatchType == TYPE_RECEIVE || dispatchType == TYPE_WASH_CAR) {
                params.put("type", 0);
            }
            params.put("receiveId", recId);
            params.put("bayNumberType", bayNumberType);

        }
        String url = AppConfig.getShopGateWayHost() + getResources().getString(isServiceSiteAccept ? R.string.business_order_battery_available_employee_list : R.string.API_Receive_Dispatch_Employee_list);
        THHttpPlatFormRequest.builder(activity, url).loading(true).response(new THHttpPlatFormResponse<DispatchEmployeeModel>() {
            @Override
            public void success(DispatchEmployeeModel model) {
                // Server tips are shown as a toast, except in service site mode.
                if (!isServiceSiteAccept && ObjectUtil.checkNotNull(model) && ObjectUtil.checkNotNull(model.getTips())) {
                    ToastUtil2.getInstance().showShort(activity, model.getTips());
                }
                // These flags are read from the response only for receive and wash car; other
                // modes keep their false defaults. updateView reads autoConfirm, so it must run
                // after this block. A null model is treated as an empty response.
                if (model != null && (dispatchType == TYPE_RECEIVE || dispatchType == TYPE_WASH_CAR)) {
                    autoConfirm = model.isAutoConfirmUI();
                    useNewReceiveUrl = model.isUseNewReceiveUrl();
                    signalSelect = model.isSignalSelect();
                }
                updateView();
                List<DispatchEmploee> modelEmployees = model != null ? model.getEmployeeList() : null;
                // The server's operationList becomes the preselection. A null list becomes an
                // empty one, so the size checks below do not throw.
                selectedEmployeeIds = model != null ? model.getOperationList() : null;
                if (selectedEmployeeIds == null) {
                    selectedEmployeeIds = new ArrayList<>();
                }
                if (modelEmployees != null && modelEmployees.size() > 0) {
                    // Appends to the employees list in place. setupRecyclerViews has already given
                    // this list to the adapter.
                    employees.addAll(modelEmployees);
                }
                if ((dispatchType == TYPE_DEFAULT || dispatchType == TYPE_STORE_MANAGER) && selectedEmployeeIds.size() > 0) {
                    employeeAdapter.setMajorTechPos(selectedEmployeeIds.get(0));
                }
                // The adapter is put in radio mode for wash car or when the server asks for single
                // select.
                employeeAdapter.setIsRadio(dispatchType == TYPE_WASH_CAR || signalSelect);
                employeeAdapter.notifyDataSetChanged();
                // Fills selectedEmployees with the preselected ids whose employees arrive already
                // checked.
                updateSelectedList();
            }

            @Override
            public void failed(int errorCode, String errorMsg, String requestId) {
                if (activity != null) {
                    ToastUtil2.getInstance().showShort(activity, errorMsg);
                }
            }
        }).build().postBody(params);
    }

    private void openSearch() {
        // The full list travels through MmkvStore rather than through the intent. The current
        // selection travels as Serializable extras, and selectPosEmployee is added only when
        // something is selected.
        MmkvStore.setString(activity, ALL_DISPATCH_EMPLOYEE_KEY, JSON.toJSONString(employees));
        if (activity != null) {
            Intent intent = new Intent(activity, EmployeeDispatchSearchInfoActivity.class);
            intent.putExtra("bayNumberId", bayNumberId);
            intent.putExtra("orderNos", orderNos);
            intent.putExtra("dispatchType", dispatchType);
            intent.putExtra("isEditDispatch", isEditDispatch);
            intent.putExtra("recId", recId);
            intent.putExtra("bayNumberWaitStatus", bayNumberWaitStatus);
            intent.putExtra("signalSelect", signalSelect);
            intent.putExtra("selectPos", (Serializable) selectedEmployeeIds);
            intent.putExtra("bayNumberType", bayNumberType);
            if (selectedEmployees != null && selectedEmployees.size() != 0) {
                intent.putExtra("selectPosEmployee", (Serializable) selectedEmployees);
            }
            intent.putExtra("orderId", orderId);
            intent.putExtra("isServiceSiteAccept", isServiceSiteAccept);

            // Default and store manager always start the search from the activity. Other types use
            // the fragment when one was given, so onActivityResult reaches that fragment.
            if (dispatchType == TYPE_DEFAULT || dispatchType == TYPE_STORE_MANAGER) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        }
    }

    private void setupRecyclerViews() {
        // employeeAdapter is created before loadEmployeeList because the response callback calls
        // setMajorTechPos, setIsRadio and notifyDataSetChanged on it.
        employeeAdapter = new dialogOrderEmployeeDispatchAdapter();
        loadEmployeeList();
        employeeRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        employeeAdapter.setNewData(employees);
        employeeAdapter.setOnItemClickListener((adapter, view, position) -> onEmployeeClick(adapter, view, position));
        employeeRecyclerView.setAdapter(employeeAdapter);

        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        selectedAdapter = new dialogOrderSelectedEmployeeAdapter();
        selectedAdapter.setNewData(selectedEmployees);
        selectedAdapter.setOnItemClickListener((adapter, view, position) -> onSelectedEmployeeClick(adapter, view, position));
        selectedRecyclerView.setAdapter(selectedAdapter);
    }

    private List<String> parseOrderIds() {
        // Fallback used by loadEmployeeList when orderIds is empty. It splits orderNos on commas,
        // skips empty parts and removes "TH", so "TH12,,TH34" gives ["12", "34"]. When orderNos
        // fails checkNotNull it returns null, and for default or store manager it also logs and
        // reports the failure.
        if (ObjectUtil.checkNotNull(orderNos)) {
            String[] orderNoParts = orderNos.split(",");
            List<String> parsedOrderIds = new ArrayList<>();
            if (orderNoParts.length != 0) {
                for (String orderNo : orderNoParts) {
                    if (!TextUtils.isEmpty(orderNo)) {
                        try {
                            parsedOrderIds.add(orderNo.replace("TH", ""));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return parsedOrderIds;
        }
        if (dispatchType == TYPE_DEFAULT || dispatchType == TYPE_STORE_MANAGER) {
            Logger2.e(String.format("订单派工兜底初始化订单数据失败！orderNos is Null! orderIdList:%s", this.orderIds));
            reportInitError();
        }
        return null;
    }

    private void updateSelectedList() {
        // Rebuilds selectedEmployees in selectedEmployeeIds order, keeping only employees that are
        // checked. For example, ids [8, 3] with both checked give [employee 8, employee 3]. When
        // there are no ids, the list is cleared and the count reset, and setNewData is not called.
        if (selectedEmployees != null) {
            selectedEmployees.clear();
            if (selectedEmployeeIds.size() == 0) {
                selectedCountText.setText("已选·0");
                return;
            }
            for (int i = 0; i < selectedEmployeeIds.size(); i++) {
                for (int j = 0; j < employees.size(); j++) {
                    if (selectedEmployeeIds.get(i) == employees.get(j).getEmployeeId() && employees.get(j).isChecked()) {
                        selectedEmployees.add(employees.get(j));
                    }
                }
            }
            selectedCountText.setText(String.format("已选·%s", selectedEmployees.size()));
            selectedAdapter.setNewData(selectedEmployees);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unregisters from EventBus, matching the registration in bindData, so a view that no longer
     * exists receives no DismissState.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A DismissState with isDismiss true closes the dialog from anywhere in the app and reports
     * true to dismissCallback.
     */
    @Subscribe
    public void onEvent(DismissState msg) {
        if (msg != null && msg.isDismiss()) {
            dismiss();
            if (dismissCallback != null) {
                dismissCallback.callback(true);
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * 打开弹窗
     * @param activity
     * @param dispatchType
     * @param isBatch
     * @param orderNos
     */
    public void setData(Activity activity, int dispatchType, boolean isBatch, String orderNos) {
        // Setup for order dispatch. recId, orderId and the bay fields keep their defaults, and
        // initData parses orderNos later.
        this.activity = activity;
        this.dispatchType = dispatchType;
        this.isBatch = isBatch;
        this.orderNos = orderNos;
    }

    /**
     * 打开弹窗
     * @param activity
     * @param dispatchType
     * @param orderNos
     * @param fromEvaluate
     */
    public void setData(Activity activity, int dispatchType, boolean isBatch, boolean fromEvaluate, String orderNos) {
        // Same as the four-argument setup, but fromEvaluate is stored as isEditDispatch, which
        // sends a non-batch dispatch to the additional-dispatch endpoint.
        this.activity = activity;
        this.dispatchType = dispatchType;
        this.isBatch = isBatch;
        this.isEditDispatch = fromEvaluate;
        this.orderNos = orderNos;
    }

    /**
     * 打开汽车服务站接单派单弹窗
     * @param activity
     * @param fragment
     * @param recId
     * @param orderId
     * @param isAppend  追加派工(原先派工的技师无法勾选取消)
     * @param callback 调离页面回调
     */
    public void setSiteAcceptData(Activity activity, Fragment fragment, String recId, String orderId,
                                  boolean isAppend, int requestCode, IDispatchOneResultCallback<String> callback) {
        // Forces TYPE_DEFAULT and service site mode. orderIds is replaced by a list holding only
        // orderId, so both the list request and the confirm use that order.
        this.activity = activity;
        this.fragment = fragment;
        this.dispatchType = 0;
        this.recId = recId;
        this.orderId = orderId;
        this.orderIds = new ArrayList<>();
        this.orderIds.add(orderId);
        this.isEditDispatch = isAppend;
        this.requestCode = requestCode;
        this.isServiceSiteAccept = true;
        this.stringCallback = callback;
    }


    /**
     * orderIds is replaced by a one-item list holding orderNo, which also becomes orderId.
     */
    public void setData(Activity activity, Fragment fragment, int dispatchType, String recId, String orderNo) {
        this.activity = activity;
        this.fragment = fragment;
        this.dispatchType = dispatchType;
        this.recId = recId;
        this.orderId = orderNo;
        this.orderIds = new ArrayList<>();
        this.orderIds.add(orderId);
    }

    /**
     * Sets the bay fields and orderId. orderIds is left untouched, so it keeps whatever earlier
     * setup or initData puts there.
     */
    public void setData(Activity activity, Fragment fragment, int dispatchType, int bayNumberId, String recId, String orderNo, int bayNumberWaitStatus) {
        this.activity = activity;
        this.fragment = fragment;
        this.dispatchType = dispatchType;
        this.bayNumberId = bayNumberId;
        this.recId = recId;
        this.orderId = orderNo;
        this.bayNumberWaitStatus = bayNumberWaitStatus;
    }

    /**
     * Reception setup with no order. orderId stays unset, and the bay fields are sent with the
     * receive requests.
     */
    public void setData(Activity activity, Fragment fragment, int dispatchType, int bayNumberId, String recId, int bayNumberWaitStatus) {
        this.activity = activity;
        this.fragment = fragment;
        this.dispatchType = dispatchType;
        this.bayNumberId = bayNumberId;
        this.recId = recId;
        this.bayNumberWaitStatus = bayNumberWaitStatus;
    }


    /**
     * Like the previous setup, but bayNumberType is also stored. It goes into the list request and
     * into acceptWashCarDispatch.
     */
    public void setData(Activity activity, Fragment fragment, int dispatchType, String bayNumberType, int bayNumberId, String recId, int bayNumberWaitStatus) {
        this.activity = activity;
        this.fragment = fragment;
        this.dispatchType = dispatchType;
        this.bayNumberId = bayNumberId;
        this.recId = recId;
        this.bayNumberWaitStatus = bayNumberWaitStatus;
        this.bayNumberType = bayNumberType;
    }

    /**
     * Invoked only after a successful dispatchStoreManager.
     */
    public void setWashCarDialogDismissListener(DialogDismissCallback callback) {
        this.washCarDismissListener = callback;
    }

    /**
     * 设置请求监听
     * @param listener
     */
    public void setEmployeeDispatchListener(DispatchEmployeeCallback listener) {
        // The listener gets result data after a successful order, receive or wash car dispatch.
        this.employeeDispatchListener = listener;
    }

    /***
     * 设置弹窗关闭监听
     * @param callback
     */
    public void setDispatchDialogDismissCallback(IDispatchOneResultCallback<Boolean> callback) {
        // The callback gets true after a successful order or receive dispatch or a DismissState
        // event, and false from the close button or finishWithResult.
        this.dismissCallback = callback;
    }

    public static EmployeeDispatchDialog newInstance() {
        // Full width, with height set to 80% of the screen and truncated by the int cast, anchored
        // to the bottom. A 2400-pixel screen gives a 1920-pixel dialog.
        EmployeeDispatchDialog dialog = new EmployeeDispatchDialog();
        Bundle bundle = new Bundle();
        dialog.configs(ViewGroup.LayoutParams.MATCH_PARENT,
                R.layout.dialog_dispatch_employee,
                -1,
                (int) (ScreenUtils2.getScreenHeight(DeviceIdHelper.getApplicationContext()) * 0.8),
                LayoutIndexs.Bottom,
                bundle);
        return dialog;
    }

    private void updateView() {
        // In auto-confirm mode a click submits at once, so the notice, tips, selected strip and
        // buttons are hidden. Otherwise wash car shows the notice bar in place of the tips row.
        if (autoConfirm) {
            //单选并且无需确认
            noticeBar.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.GONE);
            selectedLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        } else {
            noticeBar.setVisibility(dispatchType == TYPE_WASH_CAR ? View.VISIBLE : View.GONE);
            tipsLayout.setVisibility(dispatchType == TYPE_WASH_CAR ? View.GONE : View.VISIBLE);
            selectedLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order of steps matters. initData must fill orderIds before setupRecyclerViews starts
     * loadEmployeeList, which reads it, and the views must be bound before the adapters are
     * attached to them.
     */
    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindViews(holder);
        initData();
        setupRecyclerViews();
    }

    private void bindViews(ViewHolder holder) {
        // In service site mode the title text is replaced. Each button click goes to its own
        // handler below.
        noticeBar = holder.getView(R.id.nb_dde_notice);
        tipsLayout = holder.getView(R.id.ll_tips);
        buttonLayout = holder.getView(R.id.ll_button);
        selectedLayout = holder.getView(R.id.cl_selected);
        holder.setClickListener(R.id.iv_back, view -> onCloseClick(view));
        if (isServiceSiteAccept) {
            holder.setText(R.id.tv_title, getString(R.string.business_order_select_accept_person));
        }
        holder.setClickListener(R.id.iv_tips, view -> onTipsClick(view));
        holder.setClickListener(R.id.ll_search, view -> onSearchClick(view));

        employeeRecyclerView = holder.getView(R.id.rl_dispatch_employee);
        selectedRecyclerView = holder.getView(R.id.rl_dialog_selected_employee);
        selectedCountText = holder.getView(R.id.tv_selected);
        holder.setClickListener(R.id.btn_dde_cancel, view -> onCancelClick(view));
        holder.setClickListener(R.id.btn_dde_sure, view -> onConfirmClick(view));
    }

    private void initData() {
        // Appends to orderIds rather than replacing it, so an id seeded by setSiteAcceptData stays
        // first and dispatchOrder keeps using it.
        if (orderNos != null) {
            String[] orderNoParts = orderNos.split(",");
            if (orderNoParts.length != 0) {
                for (String orderNo : orderNoParts) {
                    if (!TextUtils.isEmpty(orderNo)) {
                        try {
                            orderIds.add(orderNo.replace("TH", ""));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * Routes the confirm by dispatchType. The early returns call trackViewOnClick themselves
     * because they skip the call at the end.
     */
    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        onShowTrack("assign_affirm_click", "确认派工");

        // The selection check uses the adapter's checked count, not selectedEmployeeIds.
        if (dispatchType == TYPE_DEFAULT) {
            if (employeeAdapter.getCheckedNum() == 0) {
                ToastUtil2.getInstance().showShort(activity, "请至少选择一位技师");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            JSONArray selectArray = new JSONArray();
            // The array follows pick order and holds only checked employees, so its first element
            // is the first technician picked.
            for (int i = 0; i < selectedEmployeeIds.size(); i++) {
                for (int j = 0; j < employees.size(); j++) {
                    if (selectedEmployeeIds.get(i) == employees.get(j).getEmployeeId() && employees.get(j).isChecked()) {
                        JSONObject obj = new JSONObject();
                        obj.put("employeeId", employees.get(j).getEmployeeId());
                        obj.put("employeeName", employees.get(j).getEmployeeName());
                        selectArray.add(obj);
                    }
                }
            }
            // In service site mode the order service is called only when stringCallback is set and
            // the service resolves. Its String result goes to finishWithResult. The lambda's
            // selectedEmployees is that string, not the field.
            if (isServiceSiteAccept) {
                if (stringCallback != null) {
                    IBusinessOrderService businessOrderService = THServiceManager.get(IBusinessOrderService.class);
                    if(businessOrderService != null){
                        businessOrderService.serviceSiteConfirmAcceptOrder(recId, orderId, selectArray, isEditDispatch, true, activity,
                                (selectedEmployees) -> {
                                    finishWithResult(selectedEmployees);
                                });
                    }
                }
            } else {
                dispatchOrder(selectArray);
            }
        } else if (dispatchType == TYPE_RECEIVE) {
            if (employeeAdapter.getCheckedNum() == 0) {
                ToastUtil2.getInstance().showShort(activity, "请至少选择一位技师");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The first reserved technician who is left unchecked triggers a warning dialog.
            // Confirming it goes on with the same submit path that is used when there is no
            // warning.
            DispatchEmploee showTip = null;
            for (int i = 0; i < employees.size(); i++) {
                if (employees.get(i).isReserveTech() && !employees.get(i).isChecked()) {
                    showTip = employees.get(i);
                    break;
                }
            }
            if (showTip != null) {
                DispatchEmploee finalShowTip = showTip;
                THDialogHelper.showDialog(activity, "注意", "客户预约了" +
                        finalShowTip.getEmployeeName() + "技师，接车派工不包含该技师，请提前与客户沟通，避免客诉", false, "确认接车", dialog -> {
                    dialog.dismiss();
                    if (useNewReceiveUrl) {
                        acceptWashCarDispatch();
                    } else {
                        submitReceiveDispatch();
                    }
                }, "取消",  dialog -> {
                    dialog.dismiss();
                });
            } else {
                if (useNewReceiveUrl) {
                    acceptWashCarDispatch();
                } else {
                    submitReceiveDispatch();
                }
            }
        } else if (dispatchType == TYPE_STORE_MANAGER) {
            if (employeeAdapter.getCheckedNum() == 0) {
                ToastUtil2.getInstance().showShort(activity, "请至少选择一位技师");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            JSONArray selectArray = new JSONArray();
            if (ObjectUtil.checkNotNull(selectedEmployeeIds) && ObjectUtil.checkNotNull(employees)) {
                for (int i = 0; i < selectedEmployeeIds.size(); i++) {
                    for (int j = 0; j < employees.size(); j++) {
                        if (selectedEmployeeIds.get(i) == employees.get(j).getEmployeeId() && employees.get(j).isChecked()) {
                            JSONObject obj = new JSONObject();
                            obj.put("employeeId", employees.get(j).getEmployeeId());
                            obj.put("employeeName", employees.get(j).getEmployeeName());
                            selectArray.add(obj);
                        }
                    }
                }
            }
            // The store manager path builds the same pick-order array as TYPE_DEFAULT.
            dispatchStoreManager(selectArray);
        } else if (dispatchType == TYPE_WASH_CAR) {
            // Wash car submits through confirmSingleSelect, which sends the request only when one
            // employee is checked.
            confirmSingleSelect();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        // Reports false to dismissCallback, which tells the caller that no dispatch happened.
        dismiss();
        if (dismissCallback != null) {
            dismissCallback.callback(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @SensorsDataInstrumented
    private void onTipsClick(View view) {
        // TYPE_DEFAULT's text explains the main-technician rule, receive and store manager share a
        // fairness note, and wash car shows nothing.
        if (dispatchType == TYPE_DEFAULT) {
            THDialogHelper.showOneButtonDialog("", "1、订单首个派工技师即为主技师\n2、若要修改，找店长或前台取消所有技师后重新选择\n3、满足公平原则，最近下工的技师排最后", "我知道了", false, dialog -> dialog.dismiss());
        } else if (dispatchType == TYPE_RECEIVE || dispatchType == TYPE_STORE_MANAGER) {
            THDialogHelper.showOneButtonDialog("", "满足公平原则，最近下工的技师排最后", "我知道了", false, dialog -> dialog.dismiss());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSearchClick(View view) {
        openSearch();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        // Cancel does not close the dialog. It resets the selection to the non-editable employees.
        syncSelectedEmployees();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onEmployeeClick(BaseQuickAdapter adapter, View view, int position) {
        // Editable rows change the selection and non-editable rows only explain why they are
        // blocked. After a change, updateSelectedList and both adapters are refreshed, and
        // auto-confirm submits right away.
        DispatchEmploee employee = employees.get(position);
        if (employee.isEditable()) {
            // Single-select mode for wash car or signalSelect. The ids list is cleared each time,
            // so it holds at most one id.
            if (dispatchType == TYPE_WASH_CAR || signalSelect) {
                if (autoConfirm) {
                    selectedEmployeeIds.clear();
                    // The list has just been cleared, so the id goes in at index 0.
                    selectedEmployeeIds.add(selectedEmployeeIds.size(), employee.getEmployeeId());
                    //单选无需等确认按钮
                    for (DispatchEmploee other : employees) {
                        if (other.isEditable()) {
                            // Every other editable row is unchecked. Non-editable rows keep their
                            // state.
                            other.setChecked(other.getEmployeeId() == employee.getEmployeeId());
                        }
                    }
                } else {
                    selectedEmployeeIds.clear();
                    // Clicking the row that is already checked leaves nothing selected.
                    if (employee.isChecked()) {
                        //取消勾选
                        employee.setChecked(false);
                    } else {
                        //提交待勾选ID
                        selectedEmployeeIds.add(selectedEmployeeIds.size(), employee.getEmployeeId());
                        for (DispatchEmploee other : employees) {
                            if (other.isEditable()) {
                                other.setChecked(other.getEmployeeId() == employee.getEmployeeId());
                            }
                        }
                    }
                }
            } else {
                // Multi-select toggle. The (Integer) cast removes by value, and a newly picked id
                // goes to the end, which keeps pick order.
                if (employee.isChecked()) {
                    //同步取消勾选
                    selectedEmployeeIds.remove((Integer) employee.getEmployeeId());
                } else {
                    onClickTrack("selected_click", "选中");
                    //同步待勾选ID
                    selectedEmployeeIds.add(selectedEmployeeIds.size(), employee.getEmployeeId());
                }
                // The first remaining id is the main technician, or -1 when the list is empty.
                if (dispatchType == TYPE_DEFAULT || dispatchType == TYPE_STORE_MANAGER) {//选中
                    if (selectedEmployeeIds.size() > 0) {
                        employeeAdapter.setMajorTechPos(selectedEmployeeIds.get(0));
                    } else {
                        employeeAdapter.setMajorTechPos(-1);
                    }
                }
                // The flag is flipped after the id list changes and before updateSelectedList,
                // which only keeps employees that are checked.
                employee.setChecked(!employee.isChecked());
            }
            updateSelectedList();
            adapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();
            if ((dispatchType == TYPE_WASH_CAR || signalSelect) && autoConfirm) {
                //立即确认选中项
                confirmSingleSelect();
            }
        } else {
            // An employee with reception ids opens ArriveShopTipsDialog with those ids as strings
            // and a busy notice. The selection does not change.
            if (employee.getReceiveIds() != null && employee.getReceiveIds().size() > 0) { //选择到店单弹窗
                onClickTrack("choice_arriveShop_alert_show", "选择到店弹框");
                List<String> stringList = new ArrayList<>();
                for (int i = 0; i < employee.getReceiveIds().size(); i++) {
                    stringList.add("" + employee.getReceiveIds().get(i));
                }
                ArriveShopTipsDialog dialog = ArriveShopTipsDialog.newInstance();
                dialog.setData(activity, stringList, employee.getEmployeeName() + "正在施工中，请确认后接车");
                dialog.show();
            } else { //toast tips
                if (!TextUtils.isEmpty(employee.getTips())) {
                    // popupType 1 shows a one-button dialog, and any other value shows a toast.
                    if (employee.getPopupType() == 1) {
                        THDialogHelper.showOneButtonDialog(activity, "", employee.getTips(), "我知道了", false, dialog -> dismissDialog(dialog));
                        return;
                    }
                    //0（空/默认值）代表Toast提示，1代表弹窗提示
                    ToastUtil2.getInstance().showShort(activity, employee.getTips());
                }
            }
        }
    }

    private void onSelectedEmployeeClick(BaseQuickAdapter adapter, View view, int position) {
        // Removes by the same index from selectedEmployees and selectedEmployeeIds, so it assumes
        // both lists hold matching entries at each position. The int position selects remove by
        // index here.
        if (selectedEmployees.get(position).isEditable()) {
            uncheckEmployee(selectedEmployees.get(position));
            selectedEmployees.remove(position);
            selectedEmployeeIds.remove(position);
            selectedCountText.setText(String.format("已选·%s", selectedEmployees.size()));
            adapter.notifyDataSetChanged();
            if (dispatchType == TYPE_DEFAULT || dispatchType == TYPE_STORE_MANAGER) {
                if (selectedEmployeeIds.size() > 0) {
                    employeeAdapter.setMajorTechPos(selectedEmployeeIds.get(0));
                } else {
                    employeeAdapter.setMajorTechPos(-1);
                }
            }
            employeeAdapter.notifyDataSetChanged();
        }
    }

    public void onShowTrack(String actionId, String actionName) {
        // Reports a shown-element event to SensorBuryData with the given id and name.
        SensorBuryData.trackShowElement(actionId, "", actionName, "showElement");
    }

    /** 点击埋点统计 */
    public void onClickTrack(String actionId, String actionName) {
        // Reports a click event to SensorBuryData.
        SensorBuryData.trackClickElement(actionId, "", actionName, "clickElement");
    }

    private static void dismissDialog(BaseDialog dialog) {
        // Dismiss handler for the tip dialog opened from a blocked employee row.
        dialog.dismiss();
    }
    private void finishWithResult(String json) {
        // The result string goes out first, then the dialog closes, then dismissCallback gets
        // false.
        if (stringCallback != null) {
            stringCallback.callback(json);
        }
        dismiss();
        if (dismissCallback != null) {
            dismissCallback.callback(false);
        }
    }
    private void acceptWashCarDispatch() {
        // Used by wash car and by receive when useNewReceiveUrl is set. bayNumberType is sent even
        // when null, while the bay id and wait status follow the same skip rules as
        // submitReceiveDispatch. employeeList follows pick order and keeps only checked employees.
        JSONObject params = new JSONObject();
        params.put("receiveId", recId);
        params.put("bayNumberType", bayNumberType);
        if (bayNumberId != 0) {
            params.put("bayNumberId", bayNumberId);
        }
        if (bayNumberWaitStatus > -1) {
            params.put("bayNumberWaitStatus", bayNumberWaitStatus);
        }
        JSONArray employeeList = new JSONArray();
        if (ObjectUtil.checkNotNull(selectedEmployeeIds) && ObjectUtil.checkNotNull(employees)) {
            for (int i = 0; i < selectedEmployeeIds.size(); i++) {
                for (int j = 0; j < employees.size(); j++) {
                    if (selectedEmployeeIds.get(i) == employees.get(j).getEmployeeId() && employees.get(j).isChecked()) {
                        JSONObject employee = new JSONObject();
                        employee.put("employeeId", employees.get(j).getEmployeeId());
                        employee.put("employeeName", employees.get(j).getEmployeeName());
                        employeeList.add(employee);
                    }
                }
            }
        }
        if (ObjectUtil.checkNotNull(employeeList)) {
            params.put("employeeList", employeeList);
        }
        // Uses getActivity(), not the activity field, for the request and its resources.
        // employeeDispatchListener is called without a null check, so it must be set before this
        // path runs.
        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getActivity().getResources().getString(R.string.business_order_wash_car_dispatch_accept)).loading(true).response(new THHttpPlatFormResponse<ArriveShopQueryConditionsModel>() {
            @Override
            public void success(ArriveShopQueryConditionsModel model) {
                dispatchEmployeeCallbackData resultData = new dispatchEmployeeCallbackData();
                resultData.setRecId(recId);
                if (model != null) {
                    resultData.setQueueKey(model.getQueueKey());
                    resultData.setTagKey(model.getTagKey());
                }
                employeeDispatchListener.callback(resultData);
                dismiss();
                // After the listener and dismiss, a set evaluateListener is told, and any server
                // tips are shown as a toast.
                if (evaluateListener != null) {
                    evaluateListener.evaluteDialogDismiss();
                }
                if (ObjectUtil.checkNotNull(model) && ObjectUtil.checkNotNull(model.getTips())) {
                    ToastUtil2.getInstance().showShort(activity, model.getTips());
                }
            }

            @Override
            public void failed(int errorCode, String msg, String in) {
                ToastUtil2.getInstance().showShort(activity, msg);
            }
        }).build().postBody(params);
    }

    private void dispatchStoreManager(JSONArray employees) {
        // Only TYPE_STORE_MANAGER passes. It sends recId, orderId and the employee array,
        // dismisses on success and then calls washCarDismissListener. A failure only shows a
        // toast.
        if (dispatchType != TYPE_STORE_MANAGER) {
            ToastUtil2.getInstance().showShort(activity, "请关闭页面并重新打开");
            return;
        }
        JSONObject params = new JSONObject();
        params.put("recId", recId);
        params.put("orderId", orderId);
        if (ObjectUtil.checkNotNull(employees)) {
            params.put("employeeList", employees);
        }
        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getActivity().getResources().getString(R.string.business_order_store_manager_dispatch_employee)).loading(true).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String response) {
                dismiss();
                if (washCarDismissListener != null) {
                    washCarDismissListener.onDialogDismissCallBack();
                }
            }

            @Override
            public void failed(int errorCode, String msg, String in) {
                ToastUtil2.getInstance().showShort(activity, msg);
            }
        }).build().postBody(params);
    }

    private void reportInitError() {
        // Sends a tracking event with the login mobile, a local timestamp and the current
        // orderIds. The result of THServiceManager.get is used without a null check, so
        // ILoginDispatch must be registered. Only JSONException is caught.
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject();
            ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
            jsonObject.put("userTel", dispatch.getMobile());
            jsonObject.put("errorTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis())));
            jsonObject.put("msg", String.format("订单派工兜底初始化订单数据失败！orderNos is Null! orderIdList:%s", orderIds));
            SensorBuryData.track("init_orderId_list_error_new", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void confirmSingleSelect() {
        // Guard for the single-select submit. With nothing checked it logs and sends nothing.
        // Otherwise wash car or useNewReceiveUrl goes to acceptWashCarDispatch, and any other case
        // goes to submitReceiveDispatch.
        if (employeeAdapter.getCheckedNum() == 0) {
            Logger2.e("单选选择技师异常，获得选中技师数量为0");
            return;
        }
        if (dispatchType == TYPE_WASH_CAR || useNewReceiveUrl) {
            acceptWashCarDispatch();
        } else {
            submitReceiveDispatch();
        }
    }
}
