/*
 * Shows a bottom-anchored dialog that loads the employees who can be dispatched from the shop
 * gateway, lets the user pick one or several, and posts the choice to an endpoint chosen by
 * dispatchType, batchMode, editDispatch and serviceSiteAccept. A caller must fill those fields
 * through a setData overload or setSiteAcceptData before the dialog binds, because bindData reads
 * them to split order numbers and request the list. Selection state is shared by three structures:
 * the checked flags on employeeList items, selectedIds in click order with the major technician
 * moved to index 0, and selectedEmployees, which refreshSelection rebuilds from both. Results go
 * back through the employee dispatch listener and the dismiss callbacks, and an EventBus
 * DismissState event can close the dialog from outside.
 */
package com.dortemex.android.business.order.employeeDispatch;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.employeeDispatch.adapter.DialogEmployeeDispatchAdapter;
import com.dortemex.android.business.order.employeeDispatch.adapter.DialogSelectedEmployeeAdapter;
import com.dortemex.android.business.order.employeeDispatch.listener.DispatchEmployeeCallback;
import com.dortemex.android.business.order.employeeDispatch.listener.dispatchEmployeeCallbackData;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.tire.model.ArriveShopQueryConditionsModel;
import com.dortemex.android.business.order.tire.model.DispatchEmploee;
import com.dortemex.android.business.order.tire.model.DispatchEmployeeModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.MmkvStore;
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
 * <p>
 * 类说明：接车派工弹窗
 * <p>
 */
public class DispatchEmployeeDialog extends BaseDialog {

    /**
     * Reserve type: loadEmployeeList sends type 0 for it, and confirm warns about an unchecked
     * reserved technician before calling submitReceive.
     */
    public static final int DISPATCH_TYPE_RESERVE = 2;
    /**
     * 派工类型为：接车
     */
    public static final int DISPATCH_TYPE_DEFAULT = 0;
    /**
     * Shares the major-technician rules and the list type 1 with DISPATCH_TYPE_DEFAULT, but
     * confirm posts through requestStoreManagerDispatch.
     */
    public static final int DISPATCH_TYPE_STORE_MANAGER = 5;
    /*派工类型为：单选*/
    public static final int DISPATCH_TYPE_SINGLE = 6;
    public static final int DISPATCH_TYPE_ADDITIONAL = 7;
    /**
     * MmkvStore key under which openSearchActivity stores the whole employee list as JSON before
     * starting the search activity.
     */
    public static final String DISPATCH_EMPLOYEE_CACHE_KEY = "all_dispatch_employee";
    /**
     * Notified through evaluteDialogDismiss after a successful wash-car accept, only when it is
     * not null.
     */
    EvaluateDialogListener evaluateCallback;
    /**
     * Host activity used for requests, toasts, dialogs and starting the search screen; every
     * setData overload and setSiteAcceptData assign it.
     */
    private Activity activity;
    /**
     * When it is not null and the type is neither DEFAULT nor STORE_MANAGER, the search screen is
     * started from this fragment so the result returns to it.
     */
    private Fragment fragment;
    private RecyclerView selectedRecycler;
    private LinearLayout tipsLayout;
    private LinearLayout buttonLayout;
    private RecyclerView employeeRecycler;
    private ConstraintLayout selectedLayout;
    private TextView tipView;
    private TextView selectedCountView;
    private DialogEmployeeDispatchAdapter employeeAdapter;
    private DialogSelectedEmployeeAdapter selectedAdapter;
    /**
     * Backing list shared with the employee adapter. Each successful load appends to it, and the
     * checked flags on its items decide which employees go into a request.
     */
    private List<DispatchEmploee> employeeList = new ArrayList<>();
    /**
     * Items shown in the horizontal selected strip. sortSelectedEmployees rebuilds it in
     * selectedIds order with the major technician first, so a strip position maps to the same
     * index in selectedIds.
     */
    private List<DispatchEmploee> selectedEmployees = new ArrayList<>();
    /**
     * 已选择员工id
     */
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * Receives the dispatch result data after a successful default dispatch, receive or wash-car
     * accept.
     */
    private DispatchEmployeeCallback employeeDispatchListener = null;
    /**
     * Called only after a successful store-manager dispatch.
     */
    private DialogDismissCallback washCarDismissListener;
    private String receiveId;
    /*订单号*/
    private String orderId;
    /*dispatchType 派工类型*/
    private int dispatchType = DISPATCH_TYPE_DEFAULT;
    /**
     * Zero means unset; submitReceive and requestWashCarAccept leave the field out of the body.
     */
    private int bayNumberId = 0;
    /**
     * Minus one means unset; only values above -1 are sent.
     */
    private int bayNumberWaitStatus = -1;
    /**
     * Order ids sent to the list and dispatch endpoints. initData fills it from orderNos, and two
     * entry points replace it with a one-element list of orderId.
     */
    private List<String> orderIdList = new ArrayList<>();
    /**
     * 批量时的订单号，逗号分隔
     */
    private String orderNos;
    /**
     * 是否校验主技师驾照
     */
    private boolean checkDriverLicence;
    /**
     * 是否自动派工
     */
    private boolean autoConfirmUI;
    /**
     * 是否批量
     */
    private boolean batchMode = false;
    /**
     * Selects the additional-dispatch endpoint in requestDispatch and is forwarded to the
     * site-accept service and the search screen.
     */
    private boolean editDispatch = false;
    /**
     * Request code for the search screen; setSiteAcceptData overrides the default 1001.
     */
    private int requestCode = 1001;
    /**
     * Switches the list endpoint, the dialog title and the confirm path to the site-accept
     * service.
     */
    private boolean serviceSiteAccept = false;
    /**
     * Receives true after a successful dispatch or receive and after an EventBus dismiss; receives
     * false on back and after a site-accept call.
     */
    private IDispatchOneResultCallback<Boolean> dismissCallback;
    /**
     * Receives the error string returned by serviceSiteConfirmAcceptOrder.
     */
    private IDispatchOneResultCallback<String> siteAcceptCallback;
    private THNoticeBar noticeBar;
    /**
     * submitReceive sends it only when it is not null; requestWashCarAccept always puts it.
     */
    private String bayNumberType;
    /**
     * refreshSelection enables or disables it and changes its text to match the selection.
     */
    THButton confirmButton;

    /**
     * 修改已派工技师选中状态及已选择列表
     */
    private void resetSelection() {
        // Drops the ids of editable employees in the strip and keeps the others. Example:
        // selectedIds [5, 8] with 5 not editable and 8 editable leaves [5].
        for (int i = 0; i < selectedEmployees.size(); i++) {
            if (selectedEmployees.get(i).isEditable()) {
                if (selectedIds.contains(selectedEmployees.get(i).getEmployeeId())) {
                    // The Integer cast makes List.remove remove by value instead of by index.
                    selectedIds.remove((Integer) selectedEmployees.get(i).getEmployeeId());
                }
            }
        }
        // Cleared here and filled again from employeeList by the matching loop below.
        selectedEmployees.clear();
        for (DispatchEmploee data : employeeList) {
            // Each employee is compared with every remaining id: a match checks it and adds it to
            // the strip, and a non-match unchecks it only if it is editable.
            if (selectedIds.size() > 0) {
                for (int i = 0; i < selectedIds.size(); i++) {
                    if (selectedIds.get(i) == data.getEmployeeId()) {
                        data.setChecked(true);
                        selectedEmployees.add(data);
                    } else {
                        if (data.isEditable()) {
                            data.setChecked(false);
                        }
                    }
                }
            } else {
                // With no ids left, every employee is unchecked, editable or not.
                data.setChecked(false);
            }
        }
        // For DEFAULT and STORE_MANAGER the major technician becomes the first remaining id, or -1
        // when nothing is left.
        if (dispatchType == DISPATCH_TYPE_DEFAULT || dispatchType == DISPATCH_TYPE_STORE_MANAGER) {
            if (selectedIds.size() > 0) {
                employeeAdapter.setMajorTechPos(selectedIds.get(0));
            } else {
                employeeAdapter.setMajorTechPos(-1);
            }
        }
        refreshSelection();
    }

    /**
     * Matches by employee id, not by reference, so a strip item clears the flag on its entry in
     * employeeList.
     */
    private void uncheckEmployee(DispatchEmploee deleteBean) {
        for (DispatchEmploee data : employeeList) {
            if (data.getEmployeeId() == deleteBean.getEmployeeId()) {
                data.setChecked(false);
            }
        }
    }

    /**
     * Only the default type dispatches here; any other type only shows a toast. Batch mode sends
     * every order id. Single mode sends orderIdList.get(0), or orderId when the list is empty,
     * and edit mode uses the additional-dispatch endpoint.
     */
    private void requestDispatch(JSONArray employeeList) {
        if (dispatchType == DISPATCH_TYPE_DEFAULT) {
            final String url;
            // Each endpoint path is a string resource appended to the shop gateway host.
            String api = AppConfig.getShopGateWayHost();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("employeeList", employeeList);
            if (batchMode) {
                /*多单批量派工*/
                jsonObject.put("orderIdList", orderIdList);
                url = api + getResources().getString(R.string.API_Receive_Batch_Dispatch);
            } else {
                /*单一订单派工*/
                jsonObject.put("orderId", orderIdList.isEmpty() ? orderId : orderIdList.get(0));
                if (editDispatch) {
                    url = api + getResources().getString(R.string.API_Receive_Dispatch_Additional);
                } else {
                    url = api + getResources().getString(R.string.API_Receive_Dispatch_Order);
                }
            }

            // On success it shows a toast, dismisses the dialog, reports true to dismissCallback
            // and then gives the listener empty callback data, with no receive id or queue keys.
            THHttpPlatFormRequest.builder(activity, url)
                .loading(true)
                .response(new THHttpPlatFormResponse<Boolean>() {

                    @Override
                    public void failed(int rspCode, String rspDesc, String timestamp) {
                        // The failure toast is skipped when no activity was set.
                        if (activity != null) {
                            ToastUtil2.getInstance().showShort(activity, rspDesc);
                        }
                    }

                    @Override
                    public void success(Boolean data) {
                        ToastUtil2.getInstance().showShort(activity, "派工成功");
                        DispatchEmployeeDialog.this.dismiss();
                        if (dismissCallback != null) {
                            dismissCallback.callback(true);
                        }
                        if (employeeDispatchListener != null) {
                            employeeDispatchListener.callback(new dispatchEmployeeCallbackData());
                        }
                    }
                }).build().postBody(jsonObject);
        } else {
            ToastUtil2.getInstance().showShort(activity, "请关闭页面并重新打开");
        }
    }

    /**
     * Proceeds only for the RESERVE type or type value 3. It sends the checked strip employees in
     * strip order, so the major technician comes first, plus receiveId and the bay fields that are
     * set.
     */
    private void submitReceive() {
        if (dispatchType == DISPATCH_TYPE_RESERVE || dispatchType == 3) {
            final String url;
            JSONArray employee = new JSONArray();
            // An empty selection still sends the request with an empty employee array; the confirm
            // button checks the count before calling this.
            if (selectedEmployees == null || selectedEmployees.size() == 0) {
            } else {
                for (int i = 0; i < selectedEmployees.size(); i++) {
                    if (selectedEmployees.get(i).isChecked()) {
                        JSONObject employeeJson = new JSONObject();
                        employeeJson.put("employeeId", selectedEmployees.get(i).getEmployeeId());
                        employeeJson.put("employeeName", selectedEmployees.get(i).getEmployeeName());
                        employee.add(employeeJson);

                    }
                }
            }
            url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.dispatch_to_receive_v2);
            JSONObject params = new JSONObject();
            // Optional fields are left out when unset: bayNumberId 0, a null bayNumberType, or a
            // wait status of -1.
            if (bayNumberId != 0) {
                params.put("bayNumberId", bayNumberId);
            }

            if (ObjectUtil.checkNotNull(bayNumberType)) {
                params.put("bayNumberType", bayNumberType);
            }
            if (bayNumberWaitStatus > -1) {
                params.put("bayNumberWaitStatus", bayNumberWaitStatus);
            }
            params.put("employeeList", employee);
            params.put("receiveId", receiveId);
            THHttpPlatFormRequest.builder(activity, url)
                .loading(true)
                .response(new THHttpPlatFormResponse<ArriveShopQueryConditionsModel>() {
                    @Override
                    public void failed(int rspCode, String rspDesc, String timestamp) {
                        if (activity != null) {
                            ToastUtil2.getInstance().showShort(activity, rspDesc);
                        }
                    }

                    @Override
                    public void success(ArriveShopQueryConditionsModel data) {
                        // Carries receiveId, plus the queue and tag keys when the response has
                        // data; the listener runs before the dialog is dismissed.
                        dispatchEmployeeCallbackData callbackData = new dispatchEmployeeCallbackData();
                        callbackData.setRecId(receiveId);
                        if (data != null) {
                            callbackData.setQueueKey(data.getQueueKey());
                            callbackData.setTagKey(data.getTagKey());
                        }
                        if (employeeDispatchListener != null) {
                            employeeDispatchListener.callback(callbackData);
                        }
                        DispatchEmployeeDialog.this.dismiss();
                        if (dismissCallback != null) {
                            dismissCallback.callback(true);
                        }
                    }
                }).build().postBody(params);
        } else {
            ToastUtil2.getInstance().showShort(activity, "请关闭页面并重新打开");
        }
    }

    /**
     * Builds the list request. Site accept sends only the first orderId. Otherwise it sends
     * orderIdList, or falls back to splitting orderNos, and adds type 1 for DEFAULT or
     * STORE_MANAGER, 0 for RESERVE or SINGLE, and no type for other values.
     */
    private void loadEmployeeList() {
        JSONObject param = new JSONObject();
        if (serviceSiteAccept) {
            if (!ObjectUtil.checkNull(orderIdList)) {
                param.put("orderId", orderIdList.get(0));
            }
        } else {
            if (!ObjectUtil.checkNull(orderIdList)) {
                param.put("orderIdList", orderIdList);
            } else {
                // Fallback when orderIdList is empty: a null result only logs, and the body goes
                // out without order ids.
                List<String> list = splitOrderNos();
                if (ObjectUtil.checkNotNull(list)) {
                    param.put("orderIdList", list);
                } else {
                    Logger2.e("订单派工兜底初始化订单数据失败！");
                }
            }
            if (dispatchType == DISPATCH_TYPE_DEFAULT || dispatchType == DISPATCH_TYPE_STORE_MANAGER) {
                param.put("type", 1);
            } else if (dispatchType == DISPATCH_TYPE_RESERVE || dispatchType == DISPATCH_TYPE_SINGLE) {
                param.put("type", 0);
            }
            param.put("receiveId", receiveId);
        }
        String url = AppConfig.getShopGateWayHost();
        if (serviceSiteAccept) {
            url += getResources().getString(R.string.business_order_battery_available_employee_list);
        } else {
            url += getResources().getString(R.string.API_Receive_Dispatch_Employee_list);
        }

        // The success callback uses employeeAdapter, tipView and the layouts, which setupRecyclers
        // and bindViews assign, so it needs the response to arrive after bindData has finished.
        THHttpPlatFormRequest.builder(activity, url).loading(true).response(new THHttpPlatFormResponse<DispatchEmployeeModel>() {
            @Override
            public void failed(int rspCode, String rspDesc, String timestamp) {
                if (activity != null) {
                    ToastUtil2.getInstance().showShort(activity, rspDesc);
                }
            }

            @Override
            public void success(DispatchEmployeeModel data) {
                if (!serviceSiteAccept) {
                    if (ObjectUtil.checkNotNull(data) && ObjectUtil.checkNotNull(data.getTips())) {
                        ToastUtil2.getInstance().showShort(activity, data.getTips());
                    }
                }

                if (data == null) {
                    return;
                }
                // Set before updateView because updateView reads it to hide the controls in
                // auto-confirm single mode.
                autoConfirmUI = data.isAutoConfirmUI();
                updateView();
                List<DispatchEmploee> dispatchEmployees = data.getEmployeeList();
                // The server's operation list replaces the selected ids, so employees the server
                // reports as already chosen start selected; a null list becomes empty.
                selectedIds = data.getOperationList();
                if (selectedIds == null) {
                    selectedIds = new ArrayList<>();
                }
                if (dispatchEmployees != null && dispatchEmployees.size() > 0) {
                    // Appended to the same list instance the adapter holds, so
                    // notifyDataSetChanged below shows the new rows.
                    employeeList.addAll(dispatchEmployees);
                }
                // The first pre-selected id becomes the major technician for DEFAULT and
                // STORE_MANAGER.
                if ((dispatchType == DISPATCH_TYPE_DEFAULT || dispatchType == DISPATCH_TYPE_STORE_MANAGER) && selectedIds.size() > 0) {
                    employeeAdapter.setMajorTechPos(selectedIds.get(0));
                }
                checkDriverLicence = data.isCheckDriverLicence();
                employeeAdapter.setCheckDriverLicence(data.isCheckDriverLicence());
                employeeAdapter.notifyDataSetChanged();
                if (data.isCheckDriverLicence()) {
                    tipView.setText("未认证技师不推荐接单,本次服务需路试主技师必须有驾照");
                } else {
                    tipView.setText("未认证技师不推荐接单");
                }
                // Builds the strip from the returned ids whose employees came back checked.
                refreshSelection();
            }
        }).build().postBody(param);
    }

    /**
     * The full list travels through MmkvStore under DISPATCH_EMPLOYEE_CACHE_KEY, not as an extra;
     * the current selection and context go as extras.
     */
    private void openSearchActivity() {
        MmkvStore.setString(activity, DISPATCH_EMPLOYEE_CACHE_KEY, JSON.toJSONString(employeeList));
        if (activity != null) {
            Intent intent = new Intent(activity, EmployeeDispatchOrderSearchInfoActivity.class);
            intent.putExtra("bayNumberId", bayNumberId);
            intent.putExtra("orderNos", orderNos);
            intent.putExtra("checkDriverLicence", checkDriverLicence);
            intent.putExtra("dispatchType", dispatchType);
            intent.putExtra("isEditDispatch", editDispatch);
            intent.putExtra("recId", receiveId);
            intent.putExtra("bayNumberWaitStatus", bayNumberWaitStatus);
            intent.putExtra("selectPos", (Serializable) selectedIds);
            intent.putExtra("bayNumberType", bayNumberType);
            // The selected employees are attached only when at least one exists.
            if (!(selectedEmployees == null || selectedEmployees.size() == 0)) {
                intent.putExtra("selectPosEmployee", (Serializable) selectedEmployees);
            }
            intent.putExtra("orderId", orderId);
            intent.putExtra("isServiceSiteAccept", serviceSiteAccept);
            // DEFAULT and STORE_MANAGER always start from the activity, so their result reaches
            // the activity; other types use the fragment when one was given.
            if (dispatchType != DISPATCH_TYPE_DEFAULT && dispatchType != DISPATCH_TYPE_STORE_MANAGER) {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            } else {
                activity.startActivityForResult(intent, requestCode);
            }

        }
    }

    /**
     * loadEmployeeList is called before the adapter exists; its success callback uses
     * employeeAdapter, which is assigned a few lines below.
     */
    private void setupRecyclers() {
        loadEmployeeList();
        employeeRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter gets the employeeList instance itself, so later edits to the list and its
        // flags show after a notify.
        employeeAdapter = new DialogEmployeeDispatchAdapter(employeeList);
        employeeAdapter.setNewData(employeeList);
        employeeAdapter.setmActivity(activity);
        // Single type switches the adapter to radio display.
        employeeAdapter.setIsRadio(dispatchType == DISPATCH_TYPE_SINGLE);
        // Editable and selectable rows toggle selection. A row that is not selectable shows the
        // licence toast, a row with receive ids opens the arrive-shop dialog, and otherwise a
        // non-empty tip is shown; a row with none of these gets no feedback.
        employeeAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            DispatchEmploee data = employeeList.get(position);
            if (data.isEditable() && data.isCanSelect()) {
                if (dispatchType == DISPATCH_TYPE_SINGLE) {
                    //单选特殊处理
                    if (autoConfirmUI) {
                        selectedIds.clear();
                        // Adding at index size is an append; after the clear it puts the id at
                        // index 0, so at most one id remains.
                        selectedIds.add(selectedIds.size(), data.getEmployeeId());
                        for (DispatchEmploee employee : employeeList) {
                            if (employee.isEditable()) {
                                // Non-editable rows keep their flag; each editable row is checked
                                // only if it is the clicked one.
                                employee.setChecked(employee.getEmployeeId() == data.getEmployeeId());
                            }
                        }
                    } else {
                        // The ids are cleared before the flag is tested, so clicking a checked row
                        // leaves nothing selected.
                        selectedIds.clear();
                        if (data.isChecked()) {
                            data.setChecked(false);
                        } else {
                            selectedIds.add(selectedIds.size(), data.getEmployeeId());
                            for (DispatchEmploee employee : employeeList) {
                                if (employee.isEditable()) {
                                    employee.setChecked(employee.getEmployeeId() == data.getEmployeeId());
                                }
                            }
                        }
                    }
                } else {
                    // Multi-select toggle: new ids are appended, so selectedIds keeps click order,
                    // which decides the default major technician.
                    if (data.isChecked()) {
                        selectedIds.remove((Integer) data.getEmployeeId());
                    } else {
                        onClickTrack("selected_click", "选中");
                        selectedIds.add(selectedIds.size(), data.getEmployeeId());
                    }
                    //判断主技师是否有驾照 主技师需要有驾照
                    if ((dispatchType == DISPATCH_TYPE_DEFAULT || dispatchType == DISPATCH_TYPE_STORE_MANAGER) && checkDriverLicence) {
                        DispatchEmploee majorTechInfo = null;
                        // An empty selection resets the major to -1, which makes the condition
                        // below true; the scan then finds nothing and the clearing branch runs on
                        // an empty list.
                        if (selectedIds.size() != 0) {
                            for (DispatchEmploee selectedEmployee : employeeList) {
                                if (employeeAdapter.getMajorTechPos() == selectedEmployee.getEmployeeId()) {
                                    majorTechInfo = selectedEmployee;
                                    break;
                                }
                            }
                        } else {
                            employeeAdapter.setMajorTechPos(-1);
                        }
                        if (data.getEmployeeId() == employeeAdapter.getMajorTechPos() || employeeAdapter.getMajorTechPos() == -1 || (majorTechInfo != null && majorTechInfo.isEditable())) {
                            boolean find = false;
                            for (int i = 0; i < selectedIds.size(); i++) {
                                for (DispatchEmploee selectedEmployee : employeeList) {
                                    //如果该员工被选中，更改当前主技师
                                    if (selectedIds.get(i) == selectedEmployee.getEmployeeId()) {
                                        if (!selectedEmployee.isHasDriverLicence()
                                            || !selectedEmployee.isEditable() || !selectedEmployee.isCanSelect()) {
                                            // This break only leaves the inner loop, so the outer
                                            // loop goes on with the next selected id.
                                            break;
                                        }
                                        employeeAdapter.setMajorTechPos(selectedIds.get(i));
                                        find = true;
                                        break;
                                    }
                                }
                                if (find) {
                                    break;
                                }
                            }
                            // If no selected employee qualifies, the whole selection is cleared,
                            // the clicked row included; its flag then turns false at the final
                            // setChecked because its id is gone.
                            if (!find) {
                                //没有选择主技师
                                employeeAdapter.setMajorTechPos(-1);
                                //重置选择状态
                                for (int i = 0; i < selectedIds.size(); i++) {
                                    for (DispatchEmploee selectedEmployee : employeeList) {
                                        if (selectedIds.get(i) == selectedEmployee.getEmployeeId()) {
                                            selectedEmployee.setChecked(false);
                                            break;
                                        }
                                    }
                                }
                                selectedEmployees.clear();
                                selectedIds.clear();
                            }
                        }
                    }
                    //不校验驾照时，第一个选中的技师为主技师
                    if ((dispatchType == DISPATCH_TYPE_DEFAULT || dispatchType == DISPATCH_TYPE_STORE_MANAGER) && !checkDriverLicence) {
                        // Example: ids [4, 9] make 4 the major; removing 4 makes 9 the major.
                        if (selectedIds.size() > 0) {
                            employeeAdapter.setMajorTechPos(selectedIds.get(0));
                        } else {
                            employeeAdapter.setMajorTechPos(-1);
                        }
                    }
                    // The flag is set last because the branches above read data.isChecked() as
                    // the state before this click. They use it to decide whether to add or remove
                    // the id, and the flag then follows whether the id is still selected.
                    data.setChecked(selectedIds.contains(data.getEmployeeId()));
                }
                // For auto-confirm single mode the chosen employee is posted straight away, since
                // updateView has hidden the confirm button.
                refreshSelection();
                if (dispatchType == DISPATCH_TYPE_SINGLE) {
                    if (autoConfirmUI) {
                        submitSingleDispatch();
                    }
                }
            } else if (!data.isCanSelect()) {
                THToast.getInstance().showTHLongToast(activity, "本次服务需路试主技师必须有驾照");
            } else if (data.getReceiveIds() != null && data.getReceiveIds().size() > 0) {
                onClickTrack("choice_arriveShop_alert_show", "选择到店弹框");
                // 技师如果正在到店队列, 则弹框提示
                List<String> hasQueueCarReceiveIds = new ArrayList<>();
                for (int i = 0; i < data.getReceiveIds().size(); i++) {
                    hasQueueCarReceiveIds.add(data.getReceiveIds().get(i) + "");
                }

                final ArriveShopTipsDialog arriveShopTipsDialog = ArriveShopTipsDialog.newInstance();
                arriveShopTipsDialog.setData(activity, hasQueueCarReceiveIds, data.getEmployeeName() + "正在施工中，请确认后接车");
                arriveShopTipsDialog.show();
            } else if (!TextUtils.isEmpty(data.getTips())) {
                // Popup type 1 shows a one-button dialog; any other value shows a toast.
                if (data.getPopupType() == 1) {
                    THDialogHelper.showOneButtonDialog(activity, "", data.getTips(), "我知道了", false, BaseDialog::dismiss);
                } else {
                    ToastUtil2.getInstance().showShort(activity, data.getTips());
                }
            }
        });
        employeeRecycler.setAdapter(employeeAdapter);

        // Horizontal strip of the selected employees, backed by selectedEmployees.
        selectedRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        selectedAdapter = new DialogSelectedEmployeeAdapter();
        selectedAdapter.setNewData(selectedEmployees);
        // Removes a strip item by position from both lists. This works because
        // sortSelectedEmployees keeps them parallel; the size check stops an index past the end of
        // selectedIds.
        selectedAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (selectedEmployees.get(position).isEditable() && selectedIds.size() > position) {
                // The id is read before removal so it can be compared with the current major
                // technician.
                int removeData = selectedIds.get(position);
                uncheckEmployee(selectedEmployees.get(position));
                selectedEmployees.remove(position);
                // Here remove(int) removes by index, unlike the by-value removals elsewhere.
                selectedIds.remove(position);
                if ((dispatchType == DISPATCH_TYPE_DEFAULT || dispatchType == DISPATCH_TYPE_STORE_MANAGER) && checkDriverLicence) {
                    if (selectedIds.size() == 0) {
                        employeeAdapter.setMajorTechPos(-1);
                    }
                    // Only removing the major triggers a new choice. This scan checks the licence
                    // flag only, not the editable or selectable flags that the list click also
                    // checks.
                    if (removeData == employeeAdapter.getMajorTechPos()) {
                        boolean find = false;
                        for (int i = 0; i < selectedIds.size(); i++) {
                            for (DispatchEmploee selectedEmployee : employeeList) {
                                //如果该员工被选中，更改当前主技师
                                if (selectedIds.get(i) == selectedEmployee.getEmployeeId()) {
                                    if (!selectedEmployee.isHasDriverLicence()) {
                                        break;
                                    }
                                    employeeAdapter.setMajorTechPos(selectedIds.get(i));
                                    find = true;
                                    break;
                                }
                            }
                            if (find) {
                                break;
                            }
                        }
                        // If no remaining employee has a licence, the whole selection is unchecked
                        // and cleared.
                        if (!find) {
                            //没有选择主技师
                            employeeAdapter.setMajorTechPos(-1);
                            //重置选择状态
                            for (int i = 0; i < selectedIds.size(); i++) {
                                for (DispatchEmploee selectedEmployee : employeeList) {
                                    if (selectedIds.get(i) == selectedEmployee.getEmployeeId()) {
                                        selectedEmployee.setChecked(false);
                                        break;
                                    }
                                }
                            }
                            selectedIds.clear();
                            selectedEmployees.clear();
                        }
                    }
                } else if ((dispatchType == DISPATCH_TYPE_DEFAULT || dispatchType == DISPATCH_TYPE_STORE_MANAGER) && !checkDriverLicence) {
                    if (selectedIds.size() > 0) {
                        employeeAdapter.setMajorTechPos(selectedIds.get(0));
                    } else {
                        employeeAdapter.setMajorTechPos(-1);
                    }
                }
                refreshSelection();
            }
        });
        selectedRecycler.setAdapter(selectedAdapter);
    }

    /**
     * Splits orderNos on commas, skips empty pieces and removes every "TH" substring. Example:
     * "TH123,,TH456" gives ["123", "456"]. A non-null orderNos always gives a list, possibly
     * empty.
     */
    private List<String> splitOrderNos() {
        if (ObjectUtil.checkNotNull(orderNos)) {
            String[] strs = orderNos.split(",");
            List<String> orderIdList = new ArrayList<>();
            if (strs.length != 0) {
                for (String value : strs) {
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            // replace removes every occurrence of "TH", not only a leading one.
                            String newStr = value.replace("TH", "");
                            orderIdList.add(newStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return orderIdList;
        } else if (dispatchType == DISPATCH_TYPE_DEFAULT || dispatchType == DISPATCH_TYPE_STORE_MANAGER) {
            Logger2.e(String.format("订单派工兜底初始化订单数据失败！orderNos is Null! orderIdList:%s", orderIdList));
            //上报数据
            reportInitError();
        }
        return null;
    }

    /**
     * Rebuilds the strip in selectedIds order from checked employees, then swaps the major
     * technician to index 0 in both lists. Example: ids [2, 5, 9] with major 9 become [9, 5, 2],
     * and the employees are reordered the same way.
     */
    private void sortSelectedEmployees() {
        if (selectedEmployees != null) {
            selectedEmployees.clear();
            if (selectedIds.size() == 0) {
                return;
            }
            for (int i = 0; i < selectedIds.size(); i++) {
                for (int j = 0; j < employeeList.size(); j++) {
                    // Ids whose employee is unchecked are skipped, so they stay in selectedIds
                    // without a strip item.
                    if (selectedIds.get(i) == employeeList.get(j).getEmployeeId() && employeeList.get(j).isChecked()) {
                        selectedEmployees.add(employeeList.get(j));
                    }
                }
            }
            // 主技师排在首位
            for (int i = 0; i < selectedIds.size(); i++) {
                // When the major is -1 or not among the ids, neither list is reordered.
                if (selectedIds.get(i) == employeeAdapter.getMajorTechPos()) {
                    selectedIds.set(i, selectedIds.get(0));
                    selectedIds.set(0, employeeAdapter.getMajorTechPos());
                    break;
                }
            }
            for (int j = 0; j < selectedEmployees.size(); j++) {
                DispatchEmploee data = selectedEmployees.get(j);
                if (data.getEmployeeId() == employeeAdapter.getMajorTechPos()) {
                    selectedEmployees.set(j, selectedEmployees.get(0));
                    selectedEmployees.set(0, data);
                    break;
                }
            }
            selectedAdapter.setNewData(selectedEmployees);
        }

    }

    /**
     * Looks up the views and wires back, tips, search, cancel and confirm. Cancel only resets the
     * selection and does not close the dialog.
     */
    private void bindViews(ViewHolder holder) {
        noticeBar = holder.getView(R.id.nb_dde_notice);
        tipsLayout = holder.getView(R.id.ll_tips);
        buttonLayout = holder.getView(R.id.ll_button);
        selectedLayout = holder.getView(R.id.cl_selected);
        // Back closes the dialog and reports false.
        holder.setClickListener(R.id.iv_back, v -> {
            DispatchEmployeeDialog.this.dismiss();
            if (dismissCallback != null) {
                dismissCallback.callback(false);
            }
        });
        if (serviceSiteAccept) {
            holder.setText(R.id.tv_title, getString(R.string.business_order_select_accept_person));
        }
        // For DEFAULT, the tips dialog shows its driving section only when the licence check is
        // on; RESERVE and STORE_MANAGER show a one-line notice; other types do nothing.
        holder.setClickListener(R.id.ll_tips, v -> {
            if (dispatchType == DISPATCH_TYPE_DEFAULT) {
                if (activity == null) {
                    return;
                }
                //弹出提示框
                List<THDialogButtonModel> buttons = new ArrayList<>();
                buttons.add(new THDialogButtonModel("知道了", (dialog, button) -> dialog.dismiss()));
                //使用自定义视图内容
                THDialogBuilder dialog = new THDialogBuilder();
                View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_select_employee_tips, null);
                View llDrivingTips = rootView.findViewById(R.id.ll_driving_tips);
                llDrivingTips.setVisibility(checkDriverLicence ? View.VISIBLE : View.GONE);
                dialog.setCustomView(rootView).setButtonList(buttons).show(activity);
            } else if (dispatchType == DISPATCH_TYPE_RESERVE || dispatchType == DISPATCH_TYPE_STORE_MANAGER) {
                THDialogHelper.showOneButtonDialog("", "满足公平原则，最近下工的技师排最后", "我知道了", false, BaseDialog::dismiss);
            }
        });
        holder.setClickListener(R.id.THSearchView_search, v -> {
            openSearchActivity();
        });
        employeeRecycler = holder.getView(R.id.rl_dispatch_employee);
        selectedRecycler = holder.getView(R.id.rl_dialog_selected_employee);
        selectedCountView = holder.getView(R.id.tv_selected);
        tipView = holder.getView(R.id.tv_tip);
        holder.setClickListener(R.id.btn_dde_cancel, v -> {
            resetSelection();
        });
        confirmButton = holder.getView(R.id.btn_dde_sure);
        holder.setClickListener(R.id.btn_dde_sure, view -> {
            onShowTrack("assign_affirm_click", "确认派工");
            if (dispatchType == DISPATCH_TYPE_DEFAULT) {
                // The empty check uses the adapter's checked count, not the size of selectedIds.
                if (employeeAdapter.getCheckedNum() == 0) {
                    ToastUtil2.getInstance().showShort(activity, "请至少选择一位技师");
                    return;
                }
                JSONArray employee = new JSONArray();
                // The payload follows selectedIds order, so the major technician is sent first,
                // and only employees still checked are included.
                for (int i = 0; i < selectedIds.size(); i++) {
                    for (int j = 0; j < employeeList.size(); j++) {
                        if (selectedIds.get(i) == employeeList.get(j).getEmployeeId() && employeeList.get(j).isChecked()) {
                            JSONObject employeeJson = new JSONObject();
                            employeeJson.put("employeeId", employeeList.get(j).getEmployeeId());
                            employeeJson.put("employeeName", employeeList.get(j).getEmployeeName());
                            employee.add(employeeJson);
                        }
                    }
                }
                // Site accept goes through IBusinessOrderService from THServiceManager; if the
                // callback or the service is null the click does nothing and the dialog stays
                // open.
                if (serviceSiteAccept) {
                    if (siteAcceptCallback != null) {
                        IBusinessOrderService orderService = THServiceManager.get(IBusinessOrderService.class);
                        if (orderService != null) {
                            orderService.serviceSiteConfirmAcceptOrder(receiveId, orderId, employee, editDispatch, true, activity, error -> {
                                if (siteAcceptCallback != null) {
                                    siteAcceptCallback.callback(error);
                                }
                                DispatchEmployeeDialog.this.dismiss();
                                if (dismissCallback != null) {
                                    dismissCallback.callback(false);
                                }
                            });
                        }
                    }
                } else {
                    requestDispatch(employee);
                }
            } else if (dispatchType == DISPATCH_TYPE_RESERVE) {
                if (employeeAdapter.getCheckedNum() == 0) {
                    ToastUtil2.getInstance().showShort(activity, "请至少选择一位技师");
                    return;
                }

                // The first reserved technician left unchecked triggers a warning; confirming
                // closes the warning and then submits, and cancel only closes the warning.
                DispatchEmploee unSelectedTech = null;
                for (int i = 0; i < employeeList.size(); i++) {
                    if (employeeList.get(i).isReserveTech() && !employeeList.get(i).isChecked()) {
                        unSelectedTech = employeeList.get(i);
                        break;
                    }
                }

                if (unSelectedTech != null) {
                    THDialogHelper.showDialog(activity, "注意", "客户预约了" + unSelectedTech.getEmployeeName() + "技师，接车派工不包含该技师，请提前与客户沟通，避免客诉", false, "确认接车", dialog -> {
                        dialog.dismiss();
                        submitReceive();
                    }, "取消", BaseDialog::dismiss);
                } else {
                    submitReceive();
                }
            } else if (dispatchType == DISPATCH_TYPE_SINGLE) {
                // Single type has no empty check here; submitSingleDispatch only logs when nothing
                // is checked.
                submitSingleDispatch();
            } else if (dispatchType == DISPATCH_TYPE_STORE_MANAGER) {
                if (employeeAdapter.getCheckedNum() == 0) {
                    ToastUtil2.getInstance().showShort(activity, "请至少选择一位技师");
                    return;
                }
                // Same payload shape and order as the DEFAULT branch.
                JSONArray employee = new JSONArray();
                for (int i = 0; i < selectedIds.size(); i++) {
                    for (int j = 0; j < employeeList.size(); j++) {
                        if (selectedIds.get(i) == employeeList.get(j).getEmployeeId() && employeeList.get(j).isChecked()) {
                            JSONObject employeeJson = new JSONObject();
                            employeeJson.put("employeeId", employeeList.get(j).getEmployeeId());
                            employeeJson.put("employeeName", employeeList.get(j).getEmployeeName());
                            employee.add(employeeJson);
                        }
                    }
                }
                requestStoreManagerDispatch(employee);
            }
        });
    }

    public void onClickTrack(String elementId, String elementTitle) {
        SensorBuryData.trackClickElement(elementId, "", elementTitle, "clickElement");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The order matters: views must be bound before the list loads, and initData must fill
     * orderIdList before setupRecyclers calls loadEmployeeList. The isRegistered guard avoids a
     * second EventBus registration when binding runs again.
     */
    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindViews(holder);
        initData();
        setupRecyclers();
    }

    /**
     * Appends the split order numbers to the current orderIdList without clearing it, and only
     * when orderNos is not null. Example: "TH1,TH2" adds "1" and "2".
     */
    private void initData() {
        if (orderNos != null) {
            String[] strs = orderNos.split(",");
            if (strs.length != 0) {
                for (String value : strs) {
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            String newStr = value.replace("TH", "");
                            orderIdList.add(newStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * The dialog is anchored at the bottom, and its height is 80 percent of the screen height cast
     * to int; for example 2000 px gives 1600.
     */
    public static DispatchEmployeeDialog newInstance() {
        DispatchEmployeeDialog dialog = new DispatchEmployeeDialog();
        Bundle bundle = new Bundle();
        dialog.configs(-1, R.layout.dialog_order_dispatch_employee, -1, (int) (ScreenUtils2.getScreenHeight(DeviceIdHelper.getApplicationContext()) * 0.8), LayoutIndexs.Bottom, bundle);
        return dialog;
    }

    /**
     * Auto-confirm single mode hides the notice, tips, strip and buttons, because a click submits
     * directly. Otherwise the notice shows only for SINGLE, and tips show for every other type.
     */
    private void updateView() {
        if (dispatchType == DISPATCH_TYPE_SINGLE && autoConfirmUI) {
            noticeBar.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.GONE);
            selectedLayout.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        } else {
            noticeBar.setVisibility(dispatchType == DISPATCH_TYPE_SINGLE ? View.VISIBLE : View.GONE);
            tipsLayout.setVisibility(dispatchType == DISPATCH_TYPE_SINGLE ? View.GONE : View.VISIBLE);
            // refreshSelection, which runs after this in loadEmployeeList, hides the strip again
            // when nothing is selected.
            selectedLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in bindData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onShowTrack(String elementId, String elementTitle) {
        SensorBuryData.trackShowElement(elementId, "", elementTitle, "showElement");
    }

    /**
     * Used for order-number based dispatch; initData splits orderNos into orderIdList when the
     * dialog binds.
     */
    public void setData(Activity activity, int dispatchType, boolean batchMode, String orderNos) {
        this.activity = activity;
        this.dispatchType = dispatchType;
        this.batchMode = batchMode;
        this.orderNos = orderNos;
    }

    /**
     * Like the previous overload, but it also sets editDispatch, which selects the
     * additional-dispatch endpoint.
     */
    public void setData(Activity activity, int dispatchType, boolean batchMode, boolean editDispatch, String orderNos) {
        this.activity = activity;
        this.dispatchType = dispatchType;
        this.batchMode = batchMode;
        this.editDispatch = editDispatch;
        this.orderNos = orderNos;
    }

    /**
     * Receive entry point with bay data and an order id; it leaves orderIdList as it is.
     */
    public void setData(Activity activity, Fragment fragment, int dispatchType, int bayNumberId, String receiveId, String orderId, int bayNumberWaitStatus) {
        this.activity = activity;
        this.fragment = fragment;
        this.dispatchType = dispatchType;
        this.bayNumberId = bayNumberId;
        this.receiveId = receiveId;
        this.orderId = orderId;
        this.bayNumberWaitStatus = bayNumberWaitStatus;
    }

    /**
     * Replaces orderIdList with a single-element list so the list and dispatch requests use this
     * orderId.
     */
    public void setData(Activity activity, Fragment fragment, int dispatchType, String receiveId, String orderId) {
        this.activity = activity;
        this.fragment = fragment;
        this.dispatchType = dispatchType;
        this.receiveId = receiveId;
        this.orderId = orderId;
        orderIdList = new ArrayList<>();
        orderIdList.add(this.orderId);
    }

    /**
     * Receive entry point without an order id; loadEmployeeList falls back to splitOrderNos.
     */
    public void setData(Activity activity, Fragment fragment, int dispatchType, int bayNumberId, String receiveId, int bayNumberWaitStatus) {
        this.activity = activity;
        this.fragment = fragment;
        this.dispatchType = dispatchType;
        this.bayNumberId = bayNumberId;
        this.receiveId = receiveId;
        this.bayNumberWaitStatus = bayNumberWaitStatus;
    }

    /**
     * Same as the bay overload, plus bayNumberType for the receive and wash-car bodies.
     */
    public void setData(Activity activity, Fragment fragment, int dispatchType, String bayNumberType, int bayNumberId, String receiveId, int bayNumberWaitStatus) {
        this.activity = activity;
        this.fragment = fragment;
        this.dispatchType = dispatchType;
        this.bayNumberId = bayNumberId;
        this.receiveId = receiveId;
        this.bayNumberWaitStatus = bayNumberWaitStatus;
        this.bayNumberType = bayNumberType;
    }

    /**
     * Site-accept entry point: it forces the DEFAULT type, turns on serviceSiteAccept and uses
     * orderId as the only list entry.
     */
    public void setSiteAcceptData(Activity activity, Fragment fragment, String receiveId, String orderId, boolean editDispatch, int requestCode,
                                  IDispatchOneResultCallback<String> siteAcceptCallback) {
        this.activity = activity;
        this.fragment = fragment;
        this.dispatchType = DISPATCH_TYPE_DEFAULT;
        this.receiveId = receiveId;
        this.orderId = orderId;
        orderIdList = new ArrayList<>();
        orderIdList.add(this.orderId);
        this.editDispatch = editDispatch;
        this.requestCode = requestCode;
        serviceSiteAccept = true;
        this.siteAcceptCallback = siteAcceptCallback;
    }

    public void setEmployeeDispatchListener(DispatchEmployeeCallback employeeDispatchListener) {
        this.employeeDispatchListener = employeeDispatchListener;
    }

    public void setWashCarDialogDismissListener(DialogDismissCallback dialogDismissListener) {
        this.washCarDismissListener = dialogDismissListener;
    }

    public void setDispatchDialogDismissCallback(IDispatchOneResultCallback<Boolean> dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Runs only for STORE_MANAGER. It posts recId, orderId and the employees; on success it
     * dismisses and calls washCarDismissListener, and dismissCallback is not called.
     */
    private void requestStoreManagerDispatch(JSONArray employeeList) {
        if (dispatchType == DISPATCH_TYPE_STORE_MANAGER) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("recId", receiveId);
            jsonObject.put("orderId", orderId);
            if (ObjectUtil.checkNotNull(employeeList)) {
                jsonObject.put("employeeList", employeeList);
            }
            THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getActivity().getResources().getString(R.string.business_order_store_manager_dispatch_employee))
                .loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int rspCode, String rspDesc, String timestamp) {
                        ToastUtil2.getInstance().showShort(activity, rspDesc);
                    }

                    @Override
                    public void success(String data) {
                        DispatchEmployeeDialog.this.dismiss();
                        if (washCarDismissListener != null) {
                            washCarDismissListener.onDialogDismissCallBack();
                        }
                    }
                }).build().postBody(jsonObject);
        } else {
            ToastUtil2.getInstance().showShort(activity, "请关闭页面并重新打开");
        }
    }

    /**
     * Sends a tracking event with the login mobile, the current time formatted with the CHINA
     * locale and the current orderIdList; a JSONException from org.json is printed and swallowed.
     */
    private void reportInitError() {
        try {
            org.json.JSONObject data = new org.json.JSONObject();
            data.put("userTel", THServiceManager.get(ILoginDispatch.class).getMobile());
            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String errorTime = simple.format(new Date(System.currentTimeMillis()));
            data.put("errorTime", errorTime);
            data.put("msg", String.format("订单派工兜底初始化订单数据失败！orderNos is Null! orderIdList:%s", orderIdList));
            SensorBuryData.track("init_orderId_list_error_new", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-sorts the strip, updates the count label and the confirm button, then notifies both
     * adapters because checked flags and order may have changed.
     */
    private void refreshSelection() {
        sortSelectedEmployees();
        selectedCountView.setText(String.format("已选(%s)", selectedEmployees.size()));
        if (selectedEmployees.isEmpty()) {
            selectedLayout.setVisibility(View.GONE);
            // With nothing selected the strip hides and the button is disabled with a prompt text.
            confirmButton.setButtonEnable(false);
            confirmButton.setText("请选择技师");
        } else {
            selectedLayout.setVisibility(View.VISIBLE);
            confirmButton.setEnabled(true);
            confirmButton.setButtonEnable(true);
            confirmButton.setText("确定");
        }
        employeeAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * Handles DismissState events posted on the default EventBus; only isDismiss true closes the
     * dialog and reports true.
     */
    @Subscribe
    public void onEvent(DismissState dismissState) {
        if (dismissState != null) {
            if (dismissState.isDismiss()) {
                this.dismiss();
                if (dismissCallback != null) {
                    dismissCallback.callback(true);
                }
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }
    /**
     * Posts receiveId, bayNumberType and the optional bay fields with the employees. On success it
     * notifies the listener, dismisses, calls evaluateCallback and then shows any returned tip.
     */
    private void requestWashCarAccept(JSONArray employeeList) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("receiveId", receiveId);
        jsonObject.put("bayNumberType", bayNumberType);
        if (bayNumberId != 0) {
            jsonObject.put("bayNumberId", bayNumberId);
        }
        if (bayNumberWaitStatus > -1) {
            jsonObject.put("bayNumberWaitStatus", bayNumberWaitStatus);
        }
        if (ObjectUtil.checkNotNull(employeeList)) {
            jsonObject.put("employeeList", employeeList);
        }
        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getActivity().getResources().getString(R.string.business_order_wash_car_dispatch_accept))
            .loading(true)
            .response(new THHttpPlatFormResponse<ArriveShopQueryConditionsModel>() {
                @Override
                public void failed(int rspCode, String rspDesc, String timestamp) {
                    ToastUtil2.getInstance().showShort(activity, rspDesc);
                }

                @Override
                public void success(ArriveShopQueryConditionsModel data) {
                    dispatchEmployeeCallbackData callbackData = new dispatchEmployeeCallbackData();
                    callbackData.setRecId(receiveId);
                    if (data != null) {
                        callbackData.setQueueKey(data.getQueueKey());
                        callbackData.setTagKey(data.getTagKey());
                    }
                    employeeDispatchListener.callback(callbackData);
                    DispatchEmployeeDialog.this.dismiss();
                    if (evaluateCallback != null) {
                        evaluateCallback.evaluteDialogDismiss();
                    }
                    if (ObjectUtil.checkNotNull(data) && ObjectUtil.checkNotNull(data.getTips())) {
                        ToastUtil2.getInstance().showShort(activity, data.getTips());
                    }
                }
            }).build().postBody(jsonObject);
    }

    /**
     * Called by the confirm button and by an auto-confirm click. In single mode selectedIds holds
     * at most one id, so the array has at most one employee.
     */
    private void submitSingleDispatch() {
        if (employeeAdapter.getCheckedNum() == 0) {
            Logger2.e("单选选择技师异常，获得选中技师数量为0");
        } else {
            JSONArray employee = new JSONArray();
            for (int i = 0; i < selectedIds.size(); i++) {
                for (int j = 0; j < employeeList.size(); j++) {
                    if (selectedIds.get(i) == employeeList.get(j).getEmployeeId() && employeeList.get(j).isChecked()) {
                        JSONObject employeeJson = new JSONObject();
                        employeeJson.put("employeeId", employeeList.get(j).getEmployeeId());
                        employeeJson.put("employeeName", employeeList.get(j).getEmployeeName());
                        employee.add(employeeJson);
                    }
                }
            }
            requestWashCarAccept(employee);
        }
    }
}
