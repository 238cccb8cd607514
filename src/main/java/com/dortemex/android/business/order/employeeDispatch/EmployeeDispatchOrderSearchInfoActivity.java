/*
 * Lets staff search for and pick technicians for a dispatch or receive-car flow, then submits the
 * choice to the shop gateway. The full employee list and the search history come from MMKV, and
 * any pre-selection comes from Intent extras. Typing filters employees by name into a list, and an
 * empty query shows the history grid instead. Taps in either list or on a selected chip update
 * selectedIds, the checked flags on the shared employee objects and, for dispatch types 0 and 5,
 * the adapter's major technician. Confirming saves history, picks an endpoint or service call by
 * dispatchType, and on success sets RESULT_OK, posts DismissState and closes.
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
import com.dortemex.android.business.order.employeeDispatch.adapter.DialogEmployeeDispatchAdapter;
import com.dortemex.android.business.order.employeeDispatch.adapter.DialogSelectedEmployeeAdapter;
import com.dortemex.android.business.order.employeeDispatch.adapter.DispatchEmployeeTechItemHistoryAdapter;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.tire.model.ArriveShopQueryConditionsModel;
import com.dortemex.android.business.order.tire.model.DispatchEmploee;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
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

import org.greenrobot.eventbus.EventBus;

public class EmployeeDispatchOrderSearchInfoActivity extends TuhuShopBaseActivity {
    /**
     * MMKV key for the recent-technician history, capped at 12 entries by saveHistory.
     */
    private static final String DISPATCH_EMPLOYEE_KEY = "dispatch_employee_key";
    /**
     * Static, and assigned in onCreate before showKeyboard or hideSoftInput can use it.
     */
    private static InputMethodManager inputMethodManager;
    private ConstraintLayout rootLayout;
    private ClearEditText searchEdit;
    private ConstraintLayout selectedLayout;
    private TuhuIconFontTextView iconView;
    private TextView cancelView;
    private TextView tipView;
    private RecyclerView historyListView;
    private DispatchEmployeeTechItemHistoryAdapter historyAdapter;
    private RecyclerView techListView;
    private DialogEmployeeDispatchAdapter employeeAdapter;
    private TextView selectedCountView;
    private RecyclerView selectedListView;
    private DialogSelectedEmployeeAdapter selectedAdapter;
    private String searchKeyword;
    /**
     * Ordered ids of the chosen technicians and the source that refreshSelected rebuilds from.
     * Order matters: without the licence check, the first id becomes the major technician.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    /**
     * refreshSelected clears and refills this same list instance, which selectedAdapter also
     * holds, so it must not be reassigned after initView.
     */
    private List<DispatchEmploee> selectedEmployees = new ArrayList<>();
    /**
     * Parsed from the "all_dispatch_employee" store. filteredEmployees, selectedEmployees and the
     * rebuilt history all hold these same objects, so a checked flag set through any list shows in
     * the others.
     */
    private List<DispatchEmploee> allEmployees = new ArrayList<>();
    /**
     * This instance is handed to employeeAdapter, so searches clear and refill it in place rather
     * than replacing it.
     */
    private List<DispatchEmploee> filteredEmployees = new ArrayList<>();
    /**
     * Replaced on every loadHistory call; clicks index into whichever list is current.
     */
    private List<DispatchEmploee> historyEmployees = new ArrayList<>();
    private String receiveId;
    private boolean isEditDispatch = false;
    /**
     * Dispatch type that handles selection like type 0 but submits through
     * postStoreManagerDispatch.
     */
    public static final int WASH_CAR_DISPATCH_MODIFY = 5;
    /**
     * Read from the "dispatchType" extra, defaulting to 0. confirmDispatch handles 0, 2, 6 and
     * WASH_CAR_DISPATCH_MODIFY, and postDispatchV2 also accepts 3.
     */
    private int dispatchType;
    private String bayNumberType;
    /**
     * Order numbers from the comma-separated "orderNos" extra with "TH" removed; filled only for
     * type 0.
     */
    private List<String> orderIds = new ArrayList<>();
    private String orderId;
    private boolean isBatch;
    /**
     * Zero means it is left out of request bodies.
     */
    private int bayNumberId;
    /**
     * Defaults to -1, and any negative value is left out of request bodies.
     */
    private int bayNumberWaitStatus;
    /**
     * When set, the major technician must have a driver's licence, and the first pick cannot be
     * someone without one.
     */
    private boolean checkDriverLicence;

    /**
     * Changes the search hint, makes type 0 read "recId", and sends type 0 confirmation through
     * IBusinessOrderService instead of postDispatch.
     */
    private boolean isServiceSiteAccept = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a visible keyboard from the start; showKeyboard also focuses the field once the
        // layout is up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_employee_dispatch_search_info);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        if (intent != null) {
            // On a fresh instance the field holds an empty list, so the full employee list is
            // always read from MMKV, defaulting to an empty JSON array.
            if (allEmployees == null || allEmployees.size() == 0) {
                allEmployees = JSON.parseArray(MmkvStore.getString(this, "all_dispatch_employee", "[]"), DispatchEmploee.class);
            }
            // Pre-selected employees and their ids arrive as separate serializable extras. They
            // are cast unchecked, and the empty defaults are kept when an extra is absent.
            if (getIntent().getSerializableExtra("selectPosEmployee") != null) {
                selectedEmployees = (List<DispatchEmploee>) getIntent().getSerializableExtra("selectPosEmployee");
            }
            checkDriverLicence = getIntent().getBooleanExtra("checkDriverLicence", false);
            // -1 when absent, so the request builders skip the field.
            bayNumberWaitStatus = getIntent().getIntExtra("bayNumberWaitStatus", -1);
            dispatchType = getIntent().getIntExtra("dispatchType", 0);
            if (getIntent().getSerializableExtra("selectPos") != null) {
                selectedIds = (List<Integer>) getIntent().getSerializableExtra("selectPos");
            }
            bayNumberType = getIntent().getStringExtra("bayNumberType");
            orderId = intent.getStringExtra("orderId");
            isServiceSiteAccept = intent.getBooleanExtra("isServiceSiteAccept", false);
            // Type 0 is the order-dispatch flow. It reads order numbers, batch and edit flags, and
            // the receive id only for service-site acceptance.
            if (dispatchType == 0) {
                onShowTrack("", "页面显示 - 派工流程");
                String orderNos = getIntent().getStringExtra("orderNos");
                if (isServiceSiteAccept) {
                    receiveId = intent.getStringExtra("recId");
                }
                isBatch = getIntent().getBooleanExtra("isBatch", false);
                isEditDispatch = getIntent().getBooleanExtra("isEditDispatch", false);
                if (orderNos != null) {
                    // Empty segments are skipped and "TH" is removed from each one, so
                    // "TH12,,TH34" gives ["12", "34"].
                    String[] orderArr = orderNos.split(",");
                    if (orderArr.length != 0) {
                        for (String orderTh : orderArr) {
                            if (!TextUtils.isEmpty(orderTh)) {
                                try {
                                    orderIds.add(orderTh.replace("TH", ""));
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
                // Receive flows (types 2, 6 and 5) need the receive record and bay id for their
                // request bodies.
                onShowTrack("", "页面显示 - 接车流程");
                receiveId = getIntent().getStringExtra("recId");
                bayNumberId = getIntent().getIntExtra("bayNumberId", 0);
            }
        }
        // Must run before loadHistory and setCheckDriverLicence, because initView creates
        // historyAdapter and employeeAdapter.
        initView();
        loadHistory();
        employeeAdapter.setCheckDriverLicence(checkDriverLicence);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the selected bar and empties the in-memory employee lists; the stored JSON in MMKV
        // is left as it is.
        selectedLayout.setVisibility(View.GONE);

        if (allEmployees != null) {
            allEmployees.clear();
        }
        if (filteredEmployees != null) {
            filteredEmployees.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hides the keyboard and closes on back-press, then still passes the event on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            hideSoftInput();
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        setTitleBarColor(findViewById(R.id.status_bar), R.color.th_color_white);

        rootLayout = findViewById(R.id.cl_rootView);
        searchEdit = findViewById(R.id.search_edit);
        // Service-site acceptance uses its own prompt in the search field.
        if (isServiceSiteAccept) {
            searchEdit.setHint("请输入接单技师");
        }
        selectedLayout = findViewById(R.id.ll_selected);

        // Shift the selected-employee bar up while the soft keyboard is shown
        new SoftInputHelper().attachSoftInput(selectedLayout, new SoftInputHelper.KeyboardChangeListener() {
            @Override
            public void onChanged(boolean isSoftKeyboardOpened, int visibleHeight, int initialContainerHeight) {
                // While the keyboard is open, the bar is shifted up by the reported initial
                // container height from its current offset. When the keyboard closes, the offset
                // is reset to 0.
                if (isSoftKeyboardOpened){
                    selectedLayout.setTranslationY(selectedLayout.getTranslationY() - initialContainerHeight);
                }else{
                    selectedLayout.setTranslationY(0);
                }
            }
        });

        searchEdit.setmClearDrawable(getDrawable(R.drawable.business_order_car_search_delete));
        // The 300 ms delay gives the view time to attach before focusing and opening the keyboard,
        // which also reveals the selected bar.
        searchEdit.postDelayed(() -> {
            showKeyboard();
        }, 300);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rebuilds the filtered list from scratch. A non-empty query shows the
                // technician list, and an empty one switches back to the history grid and reloads
                // it.
                searchKeyword = s.toString();
                filteredEmployees.clear();
                if (!TextUtils.isEmpty(searchKeyword)) {
                    techListView.setVisibility(View.VISIBLE);
                    historyListView.setVisibility(View.GONE);
                    tipView.setText("选择施工技师");
                    filterEmployees(searchKeyword);
                } else {
                    techListView.setVisibility(View.GONE);
                    historyListView.setVisibility(View.VISIBLE);
                    // The label reads as single choice for type 6 and multiple choice otherwise,
                    // matching the radio behaviour set on employeeAdapter.
                    tipView.setText("历史记录" + (dispatchType == 6 ? "（单选)" : "（多选）"));
                    loadHistory();
                }
            }
        });

        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tipView = findViewById(R.id.tv_tip);

        historyListView = findViewById(R.id.rl_history_list);
        historyAdapter = new DispatchEmployeeTechItemHistoryAdapter();
        // Handles taps in the history grid. The same rules are applied in the technician list
        // handler and in onSelectedItemClick, so a change here usually belongs in all three.
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the historyEmployees list that loadHistory last set on this
                // adapter.
                DispatchEmploee employee = historyEmployees.get(position);
                if (employee != null) {
                    // Licence gate for the first pick: when nothing is selected and the licence
                    // check is on, an employee without a licence is marked unselectable. That
                    // sends the tap to the licence toast below. Once something is selected,
                    // canSelect is reset to true.
                    if (selectedIds.isEmpty() && checkDriverLicence && !employee.isHasDriverLicence()) {
                        employee.setCanSelect(false);
                    } else {
                        employee.setCanSelect(true);
                    }
                    if (employee.isEditable() && employee.isCanSelect()) {
                        // Type 6 is single choice. Tapping the checked employee unchecks it and
                        // leaves nothing selected. Any other tap makes it the only id and rewrites
                        // the checked flags of every editable employee in allEmployees.
                        if (dispatchType == 6) {
                            selectedIds.clear();
                            if (employee.isChecked()) {
                                employee.setChecked(false);
                            } else {
                                selectedIds.add(selectedIds.size(), employee.getEmployeeId());
                                for (DispatchEmploee emp : allEmployees) {
                                    if (emp.isEditable()) {
                                        if (emp.getEmployeeId() == employee.getEmployeeId()) {
                                            emp.setChecked(true);
                                        } else {
                                            emp.setChecked(false);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Multi-choice toggle. New ids go to the end, so selectedIds keeps
                            // pick order, and removal goes by Integer value rather than index.
                            if (employee.isChecked()) {
                                employee.setChecked(!employee.isChecked());
                                selectedIds.remove(Integer.valueOf(employee.getEmployeeId()));
                            } else {
                                onClickTrack("selected_click", "选中");
                                employee.setChecked(!employee.isChecked());
                                selectedIds.add(selectedIds.size(), employee.getEmployeeId());
                            }
                            // Only dispatch types 0 and 5 track a major technician.
                            if (dispatchType == 0 || dispatchType == WASH_CAR_DISPATCH_MODIFY) {
                                // Without the licence check, the earliest pick is the major
                                // technician, or -1 when nothing is left.
                                if (!checkDriverLicence) {
                                    if (selectedIds.size() > 0) {
                                        employeeAdapter.setMajorTechPos(selectedIds.get(0));
                                    } else {
                                        employeeAdapter.setMajorTechPos(-1);
                                    }
                                } else {
                                    // Looks up the current major technician's object so its
                                    // editable flag can decide whether to recompute.
                                    DispatchEmploee majorEmployee = null;
                                    if (selectedIds.size() != 0) {
                                        for (DispatchEmploee emp : allEmployees) {
                                            if (employeeAdapter.getMajorTechPos() == emp.getEmployeeId()) {
                                                majorEmployee = emp;
                                                break;
                                            }
                                        }
                                    } else {
                                        employeeAdapter.setMajorTechPos(-1);
                                    }
                                    // Recomputes only when the tapped employee is the current
                                    // major, there is no major, or the current major is editable.
                                    // A locked, non-editable major stays in place.
                                    if (employee.getEmployeeId() == employeeAdapter.getMajorTechPos()
                                            || employeeAdapter.getMajorTechPos() == -1
                                            || (majorEmployee != null && majorEmployee.isEditable())) {
                                        boolean isSetFlag = false;
                                        // Walks selectedIds in pick order and stops at the first
                                        // employee who has a licence, is editable and can be
                                        // selected. Example: ids [7, 3], where 7 has no licence
                                        // and 3 has one, makes 3 the major.
                                        for (int i = 0; i < selectedIds.size(); i++) {
                                            for (DispatchEmploee emp : allEmployees) {
                                                if (selectedIds.get(i).intValue() == emp.getEmployeeId()) {
                                                    if (emp.isHasDriverLicence() && emp.isEditable() && emp.isCanSelect()) {
                                                        employeeAdapter.setMajorTechPos(selectedIds.get(i));
                                                        isSetFlag = true;
                                                    }
                                                    break;
                                                }
                                            }
                                            if (isSetFlag) {
                                                break;
                                            }
                                        }

                                        // If no selected employee qualifies, the whole selection
                                        // is dropped: the major becomes -1, every selected
                                        // employee is unchecked, and both selection lists are
                                        // emptied.
                                        if (!isSetFlag) {
                                            employeeAdapter.setMajorTechPos(-1);
                                            for (int i = 0; i < selectedIds.size(); i++) {
                                                for (DispatchEmploee emp : allEmployees) {
                                                    if (selectedIds.get(i).intValue() == emp.getEmployeeId()) {
                                                        emp.setChecked(false);
                                                        break;
                                                    }
                                                }
                                            }
                                            selectedEmployees.clear();
                                            selectedIds.clear();
                                        }
                                    }
                                }
                            }
                        }
                        // refreshSelected rebuilds the chips from selectedIds before the adapters
                        // repaint, so the chips, history grid and technician list agree.
                        refreshSelected();
                        adapter.notifyDataSetChanged();
                        selectedAdapter.notifyDataSetChanged();
                        employeeAdapter.notifyDataSetChanged();
                    } else {
                        // Blocked taps get one message, checked in this order: the licence toast
                        // for unselectable employees, then a dialog listing the employee's current
                        // arrive-shop records, then the employee's own tip text.
                        if (!employee.isCanSelect()) {
                            THToast.getInstance().showTHLongToast(EmployeeDispatchOrderSearchInfoActivity.this, "本次服务需路试主技师必须有驾照");
                        } else if (employee.getReceiveIds() != null && employee.getReceiveIds().size() > 0) {
                            onClickTrack("choice_arriveShop_alert_show", "选择到店弹框");
                            List<String> lists = new ArrayList<>();
                            for (int i = 0; i < employee.getReceiveIds().size(); i++) {
                                lists.add("施工到店记录:" + employee.getReceiveIds().get(i));
                            }
                            BaseQuickAdapter stringAdapter = new HeadColorStringAdapter();
                            stringAdapter.setNewData(lists);
                            CommonListDialog arriveRecordDialog = new CommonListDialog(EmployeeDispatchOrderSearchInfoActivity.this, stringAdapter);
                            // Choosing a record opens its arrive-shop detail with that receive id
                            // and closes this screen.
                            stringAdapter.setOnItemClickListener((adapter1, view1, position1) -> {
                                onClickTrack("select_click", "选择到店弹框 - 到店记录");
                                arriveRecordDialog.dismiss();
                                RouterNavigation routerNavigation = new RouterNavigation("/welcome/arriveShopDetail");
                                routerNavigation.addStringParams("recId", String.valueOf(employee.getReceiveIds().get(position1)));
                                routerNavigation.openRouter();
                                finishTransparent();
                            });
                            arriveRecordDialog.show();
                            arriveRecordDialog.setButtonClickListener(buttonView -> {
                                onClickTrack("select_click", "选择到店弹框 - 关闭");
                                arriveRecordDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                            });
                            // The title is set after show(); it names the busy technician and asks
                            // for confirmation before receiving the car.
                            arriveRecordDialog.setTitle(employee.getEmployeeName() + "正在施工中，请确认后接车");
                        } else if (!TextUtils.isEmpty(employee.getTips())) {
                            // popupType 1 shows the tip in a one-button dialog; any other value
                            // uses a short toast.
                            if (employee.getPopupType() == 1) {
                                THDialogHelper.showOneButtonDialog(EmployeeDispatchOrderSearchInfoActivity.this, "",
                                        employee.getTips(), "我知道了", false, EmployeeDispatchOrderSearchInfoActivity::dismissDialog);
                            } else {
                                ToastUtil2.getInstance().showShort(EmployeeDispatchOrderSearchInfoActivity.this, employee.getTips());
                            }
                        }
                    }
                }
                // Runs after every tap, even rejected ones. It re-reads history from MMKV and maps
                // it onto allEmployees objects, so the grid shows current checked flags.
                loadHistory();
            }
        });

        // History is shown as a three-column grid.
        historyListView.setLayoutManager(new GridLayoutManager(this, 3));
        historyListView.setAdapter(historyAdapter);
        techListView = findViewById(R.id.rl_tech_list);
        // The same filteredEmployees instance is passed to the constructor and setNewData, so
        // in-place refills show after notifyDataSetChanged.
        employeeAdapter = new DialogEmployeeDispatchAdapter(filteredEmployees);
        // Type 6 makes the technician list single choice.
        employeeAdapter.setIsRadio(dispatchType == 6);
        employeeAdapter.setNewData(filteredEmployees);
        employeeAdapter.setmActivity(this);
        // For types 0 and 5, the first pre-selected id starts as the major technician.
        if (dispatchType == 0 || dispatchType == WASH_CAR_DISPATCH_MODIFY) {
            if (selectedIds != null && selectedIds.size() != 0) {
                employeeAdapter.setMajorTechPos(selectedIds.get(0));
            }
        }
        // Handles taps in the search results. It follows the history handler's rules but uses each
        // employee's existing canSelect flag, because there is no first-pick licence reset here.
        employeeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes filteredEmployees, the list backing this adapter.
                DispatchEmploee employee = filteredEmployees.get(position);
                if (employee != null) {
                    if (employee.isEditable() && employee.isCanSelect()) {
                        if (dispatchType == 6) {
                            selectedIds.clear();
                            if (employee.isChecked()) {
                                employee.setChecked(false);
                            } else {
                                selectedIds.add(selectedIds.size(), employee.getEmployeeId());
                                for (DispatchEmploee emp : allEmployees) {
                                    if (emp.isEditable()) {
                                        if (emp.getEmployeeId() == employee.getEmployeeId()) {
                                            emp.setChecked(true);
                                        } else {
                                            emp.setChecked(false);
                                        }
                                    }
                                }
                            }

                        } else {
                            if (employee.isChecked()) {
                                employee.setChecked(!employee.isChecked());
                                selectedIds.remove(Integer.valueOf(employee.getEmployeeId()));
                            } else {
                                onClickTrack("selected_click", "选中");
                                employee.setChecked(!employee.isChecked());
                                selectedIds.add(selectedIds.size(), employee.getEmployeeId());
                            }
                            if (dispatchType == 0 || dispatchType == WASH_CAR_DISPATCH_MODIFY) {
                                if (!checkDriverLicence) {
                                    if (selectedIds.size() > 0) {
                                        employeeAdapter.setMajorTechPos(selectedIds.get(0));
                                    } else {
                                        employeeAdapter.setMajorTechPos(-1);
                                    }
                                } else {
                                    DispatchEmploee majorEmployee = null;
                                    if (selectedIds.size() != 0) {
                                        for (DispatchEmploee emp : allEmployees) {
                                            if (employeeAdapter.getMajorTechPos() == emp.getEmployeeId()) {
                                                majorEmployee = emp;
                                                break;
                                            }
                                        }
                                    } else {
                                        employeeAdapter.setMajorTechPos(-1);
                                    }
                                    if (employee.getEmployeeId() == employeeAdapter.getMajorTechPos()
                                            || employeeAdapter.getMajorTechPos() == -1
                                            || (majorEmployee != null && majorEmployee.isEditable())) {
                                        boolean isSetFlag = false;
                                        for (int i = 0; i < selectedIds.size(); i++) {
                                            for (DispatchEmploee emp : allEmployees) {
                                                if (selectedIds.get(i).intValue() == emp.getEmployeeId()) {
                                                    if (emp.isHasDriverLicence() && emp.isEditable() && emp.isCanSelect()) {
                                                        employeeAdapter.setMajorTechPos(selectedIds.get(i));
                                                        isSetFlag = true;
                                                    }
                                                    break;
                                                }
                                            }
                                            if (isSetFlag) {
                                                break;
                                            }
                                        }

                                        if (!isSetFlag) {
                                            employeeAdapter.setMajorTechPos(-1);
                                            for (int i = 0; i < selectedIds.size(); i++) {
                                                for (DispatchEmploee emp : allEmployees) {
                                                    if (selectedIds.get(i).intValue() == emp.getEmployeeId()) {
                                                        emp.setChecked(false);
                                                        break;
                                                    }
                                                }
                                            }
                                            selectedEmployees.clear();
                                            selectedIds.clear();
                                        }
                                    }
                                }
                            }
                        }
                        // Rebuilds the chips, then repaints this list, the chips and the history
                        // grid.
                        refreshSelected();
                        adapter.notifyDataSetChanged();
                        selectedAdapter.notifyDataSetChanged();
                        historyAdapter.notifyDataSetChanged();
                    } else {
                        if (!employee.isCanSelect()) {
                            THToast.getInstance().showTHLongToast(EmployeeDispatchOrderSearchInfoActivity.this, "本次服务需路试主技师必须有驾照");
                        } else if (employee.getReceiveIds() != null && employee.getReceiveIds().size() > 0) {
                            onClickTrack("choice_arriveShop_alert_show", "选择到店弹框");
                            List<String> lists = new ArrayList<>();
                            for (int i = 0; i < employee.getReceiveIds().size(); i++) {
                                lists.add("施工到店记录:" + employee.getReceiveIds().get(i));
                            }
                            BaseQuickAdapter stringAdapter = new HeadColorStringAdapter();
                            stringAdapter.setNewData(lists);
                            CommonListDialog arriveRecordDialog = new CommonListDialog(EmployeeDispatchOrderSearchInfoActivity.this, stringAdapter);
                            stringAdapter.setOnItemClickListener((adapter1, view1, position1) -> {
                                onClickTrack("select_click", "选择到店弹框 - 到店记录");
                                arriveRecordDialog.dismiss();
                                RouterNavigation routerNavigation = new RouterNavigation("/welcome/arriveShopDetail");
                                routerNavigation.addStringParams("recId", String.valueOf(employee.getReceiveIds().get(position1)));
                                routerNavigation.openRouter();
                                finishTransparent();
                            });
                            arriveRecordDialog.show();
                            arriveRecordDialog.setButtonClickListener(buttonView -> {
                                onClickTrack("select_click", "选择到店弹框 - 关闭");
                                arriveRecordDialog.dismiss();
                                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                            });
                            arriveRecordDialog.setTitle(employee.getEmployeeName() + "正在施工中，请确认后接车");
                        } else if (!TextUtils.isEmpty(employee.getTips())) {
                            if (employee.getPopupType() == 1) {
                                THDialogHelper.showOneButtonDialog(EmployeeDispatchOrderSearchInfoActivity.this, "",
                                        employee.getTips(), "我知道了", false, EmployeeDispatchOrderSearchInfoActivity::dismissDialog);
                            } else {
                                ToastUtil2.getInstance().showShort(EmployeeDispatchOrderSearchInfoActivity.this, employee.getTips());
                            }
                        }
                    }
                }
            }
        });
        techListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        techListView.setAdapter(employeeAdapter);
        selectedCountView = findViewById(R.id.tv_selected);
        // Shows the starting count from any pre-selected employees, in the form "确定·N".
        if (selectedEmployees != null) {
            selectedCountView.setText(String.format("确定·%s", selectedEmployees.size()));
        }
        selectedCountView.setOnClickListener(this::onConfirmClick);
        selectedListView = findViewById(R.id.rl_selected_employee);

        selectedListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedAdapter = new DialogSelectedEmployeeAdapter();
        // The adapter gets the same selectedEmployees instance that refreshSelected refills.
        selectedAdapter.setNewData(selectedEmployees);
        selectedListView.setAdapter(selectedAdapter);
        selectedAdapter.setOnItemClickListener(this::onSelectedItemClick);
    }

    private void hideSoftInput() {
        // Only hides the keyboard when the input method is active and some view has focus to
        // supply a window token.
        if (inputMethodManager.isActive()) {
            if (getCurrentFocus() != null) inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadHistory() {
        // Reads stored history, defaulting to an empty JSON array. A null parse becomes an empty
        // list, and a non-empty list is mapped onto live employee objects.
        historyEmployees = JSON.parseArray(MmkvStore.getString(this, DISPATCH_EMPLOYEE_KEY, "[]"), DispatchEmploee.class);
        if (historyEmployees == null) {
            historyEmployees = new ArrayList<>();
        } else if (historyEmployees.size() != 0) {
            filterHistoryEmployees();
        }
        historyAdapter.setNewData(historyEmployees);
        historyAdapter.notifyDataSetChanged();
    }

    private void filterHistoryEmployees() {
        // Keeps stored history in its saved order but swaps each entry for the matching
        // allEmployees object, so checked flags are shared. Ids missing from allEmployees or not
        // editable are dropped. With an empty allEmployees, history becomes empty.
        HashMap<Integer, DispatchEmploee> employees = new HashMap<>();
        if (allEmployees != null && allEmployees.size() != 0) {
            for (int i = 0; i < allEmployees.size(); i++) {
                // Maps employee id to object; if two employees share an id, the later one wins.
                employees.put(allEmployees.get(i).getEmployeeId(), allEmployees.get(i));
            }
            List<DispatchEmploee> newEmployees = new ArrayList<>();
            for (int i = 0; i < historyEmployees.size(); i++) {
                if (employees.containsKey(historyEmployees.get(i).getEmployeeId())) {
                    DispatchEmploee emp = employees.get(historyEmployees.get(i).getEmployeeId());
                    if (emp.isEditable()) {
                        newEmployees.add(emp);
                    }
                }
            }
            historyEmployees = newEmployees;
        } else {
            historyEmployees = new ArrayList<>();
        }
    }

    /**
     * Appends each selected employee not already in history, evicting the oldest entry first once
     * 12 are held. Example: a full list of 12 plus one new pick removes index 0 and adds the pick
     * at the end, keeping the size at 12.
     */
    private void saveHistory() {
        if (historyEmployees != null && selectedEmployees != null) {
            for (DispatchEmploee emp : selectedEmployees) {
                // The check relies on DispatchEmploee equality, since history entries are the live
                // objects from allEmployees.
                if (!historyEmployees.contains(emp)) {
                    if (historyEmployees.size() >= 12) {
                        historyEmployees.remove(0);
                    }
                    historyEmployees.add(emp);
                }
            }
        }

        // A reversed copy is written, so history in memory keeps its order. loadHistory reads the
        // stored JSON back without reversing it.
        List<DispatchEmploee> storedEmployees = new ArrayList<>(historyEmployees);
        Collections.reverse(storedEmployees);
        MmkvStore.setString(this, DISPATCH_EMPLOYEE_KEY, JSON.toJSONString(storedEmployees));
    }

    @SuppressLint("NotifyDataSetChanged")
    private void filterEmployees(String filter) {
        // Case-sensitive substring match on employee name, skipping empty names. Example: filter
        // "Li" matches "Li Wei" but not "li wei". The caller clears filteredEmployees first, so
        // results never pile up.
        if (allEmployees != null && allEmployees.size() != 0) {
            for (int i = 0; i < allEmployees.size(); i++) {
                if (!TextUtils.isEmpty(allEmployees.get(i).getEmployeeName())
                        && allEmployees.get(i).getEmployeeName().contains(filter)) {
                    filteredEmployees.add(allEmployees.get(i));
                }
            }
            // Resets every match's checked flag from selectedIds, so results show the current
            // selection.
            for (DispatchEmploee emp : filteredEmployees) {
                if (selectedIds == null || selectedIds.size() == 0) {
                    emp.setChecked(false);
                } else {
                    if (selectedIds.contains(emp.getEmployeeId())) {
                        emp.setChecked(true);
                    } else {
                        emp.setChecked(false);
                    }
                }
            }
        }
        employeeAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds selectedEmployees from selectedIds in pick order. It marks each match checked, adds
     * every allEmployees entry with that id, and updates the count label.
     */
    private void refreshSelected() {
        if (selectedEmployees != null) {
            selectedEmployees.clear();
            if (selectedIds == null && selectedIds.size() == 0) {
                selectedCountView.setText("确定·0");
            } else {
                List<DispatchEmploee> employees = new ArrayList<>();
                for (int i = 0; i < selectedIds.size(); i++) {
                    for (int j = 0; j < allEmployees.size(); j++) {
                        if (selectedIds.get(i).intValue() == allEmployees.get(j).getEmployeeId()) {
                            allEmployees.get(j).setChecked(true);
                            employees.add(allEmployees.get(j));
                        }
                    }
                }
                if (employees.size() != 0) {
                    selectedEmployees.addAll(employees);
                }
                selectedCountView.setText(String.format("确定·%s", selectedEmployees.size()));
                // The adapter gets the same list instance again so the chip row repaints with the
                // rebuilt contents.
                selectedAdapter.setNewData(selectedEmployees);
            }
        }
    }


    /**
     * Focuses the search field, asks the input method to show the keyboard and makes the selected
     * bar visible.
     */
    private void showKeyboard() {
        searchEdit.requestFocus();
        inputMethodManager.showSoftInput(searchEdit, 0);
        selectedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The count label doubles as the confirm button; tracking runs after confirmDispatch.
     */
    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        confirmDispatch();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Removes a tapped chip if it is editable. It clears the checked flag in every list, drops the
     * id, then recomputes the major technician with the same rules as the list handlers.
     */
    private void onSelectedItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (selectedEmployees.get(position).isEditable()) {
            DispatchEmploee employee = selectedEmployees.get(position);
            // Chips are selected employees, so this normally turns checked off.
            employee.setChecked(!employee.isChecked());
            uncheckHistoryEmployee(employee);
            uncheckFilteredEmployee(employee);
            removeSelectedId(employee);
            // Removes by index after removeSelectedId, which has already set the label to the
            // count before this removal.
            selectedEmployees.remove(position);
            if (dispatchType == 0 || dispatchType == WASH_CAR_DISPATCH_MODIFY) {
                if (!checkDriverLicence) {
                    if (selectedIds.size() > 0) {
                        employeeAdapter.setMajorTechPos(selectedIds.get(0));
                    } else {
                        employeeAdapter.setMajorTechPos(-1);
                    }
                } else {
                    DispatchEmploee majorEmployee = null;
                    if (selectedIds.size() != 0) {
                        for (DispatchEmploee emp : allEmployees) {
                            if (employeeAdapter.getMajorTechPos() == emp.getEmployeeId()) {
                                majorEmployee = emp;
                                break;
                            }
                        }
                    } else {
                        employeeAdapter.setMajorTechPos(-1);
                    }
                    if (employee.getEmployeeId() == employeeAdapter.getMajorTechPos()
                            || employeeAdapter.getMajorTechPos() == -1
                            || (majorEmployee != null && majorEmployee.isEditable())) {
                        // The first selected technician with a driving licence becomes the major technician
                        boolean isSetFlag = false;
                        for (int i = 0; i < selectedIds.size(); i++) {
                            for (DispatchEmploee emp : allEmployees) {
                                if (selectedIds.get(i).intValue() == emp.getEmployeeId()) {
                                    if (emp.isHasDriverLicence() && emp.isEditable() && emp.isCanSelect()) {
                                        employeeAdapter.setMajorTechPos(selectedIds.get(i));
                                        isSetFlag = true;
                                    }
                                    break;
                                }
                            }
                            if (isSetFlag) {
                                break;
                            }
                        }

                        if (!isSetFlag) {
                            employeeAdapter.setMajorTechPos(-1);
                            for (int i = 0; i < selectedIds.size(); i++) {
                                for (DispatchEmploee emp : allEmployees) {
                                    if (selectedIds.get(i).intValue() == emp.getEmployeeId()) {
                                        emp.setChecked(false);
                                        break;
                                    }
                                }
                            }
                            selectedEmployees.clear();
                            selectedIds.clear();
                        }
                    }
                }
            }
            // Sets the count after removal, and after any full clear by the licence rule.
            selectedCountView.setText(String.format("确定·%s", selectedEmployees.size()));
            adapter.notifyDataSetChanged();
            employeeAdapter.notifyDataSetChanged();
            historyAdapter.notifyDataSetChanged();

        }
    }


    /**
     * Receive-car dispatch for types 2 and 3. Only employees still checked go into employeeList.
     * Optional bay fields are added only when set, and any other type gets a reopen-the-page
     * toast.
     */
    private void postDispatchV2() {
        if (dispatchType == 2 || dispatchType == 3) {
            JSONArray employeeArray = new JSONArray();
            if (selectedEmployees != null && selectedEmployees.size() != 0) {
                for (int i = 0; i < selectedEmployees.size(); i++) {
                    if (selectedEmployees.get(i).isChecked()) {
                        JSONObject employeeObj = new JSONObject();
                        employeeObj.put("employeeId", selectedEmployees.get(i).getEmployeeId());
                        employeeObj.put("employeeName", selectedEmployees.get(i).getEmployeeName());
                        employeeArray.add(employeeObj);
                    }
                }
            }
            String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.dispatch_to_receive_v2);
            JSONObject postObject = new JSONObject();
            // Zero bay id means none and is left out.
            if (bayNumberId != 0) {
                postObject.put("bayNumberId", bayNumberId);
            }
            if (ObjectUtil.checkNotNull(bayNumberType)) {
                postObject.put("bayNumberType", bayNumberType);
            }
            // Only values of 0 or more are sent.
            if (bayNumberWaitStatus > -1) {
                postObject.put("bayNumberWaitStatus", bayNumberWaitStatus);
            }
            postObject.put("employeeList", employeeArray);
            postObject.put("receiveId", receiveId);
            THHttpPlatFormRequest.builder(this, url)
                    .loading(true)
                    .response(new THHttpPlatFormResponse<ArriveShopQueryConditionsModel>() {
                        @Override
                        public void failed(int errorCode, String message, String errorDetail) {
                            showToast(message);
                        }

                        @Override
                        public void success(ArriveShopQueryConditionsModel payRespModel) {
                            // On success it tells listeners to dismiss and returns recId plus
                            // queueKey and tagKey when the response has a body.
                            EventBus.getDefault().post(new DismissState(true));
                            Intent intent = new Intent();
                            intent.putExtra("recId", receiveId);
                            if (payRespModel != null) {
                                intent.putExtra("queueKey", payRespModel.getQueueKey());
                                intent.putExtra("tagKey", payRespModel.getTagKey());
                            }
                            setResult(RESULT_OK, intent);
                            finishTransparent();
                        }
                    })
                    .build()
                    .postBody(postObject);
        } else {
            showToast("请关闭页面并重新打开");
        }
    }

    /**
     * Order dispatch, used only for type 0. The employee array is built by confirmDispatch, and
     * any other type gets a reopen-the-page toast.
     */
    private void postDispatch(JSONArray employees) {
        if (dispatchType == 0) {
            JSONObject postBody = new JSONObject();
            postBody.put("employeeList", employees);
            String url = "";
            String host = AppConfig.getShopGateWayHost();
            // Batch mode sends every parsed order id. Otherwise only the first is sent, or
            // orderId when orderIds is empty. Edit dispatch uses the
            // additional-dispatch endpoint and a new dispatch uses the order-dispatch endpoint.
            if (isBatch) {
                postBody.put("orderIdList", orderIds);
                url = host + getResources().getString(R.string.API_Receive_Batch_Dispatch);
            } else {
                postBody.put("orderId", orderIds.isEmpty() ? orderId : orderIds.get(0));
                if (isEditDispatch) {
                    url = host + getResources().getString(R.string.API_Receive_Dispatch_Additional);
                } else {
                    url = host + getResources().getString(R.string.API_Receive_Dispatch_Order);
                }
            }
            THHttpPlatFormRequest.builder(this, url)
                    .loading(true)
                    .response(new THHttpPlatFormResponse<Boolean>() {
                        @Override
                        public void failed(int errorCode, String message, String errorDetail) {
                            showToast(message);
                        }

                        @Override
                        public void success(Boolean payRespModel) {
                            showToast("派工成功");
                            // The success toast shows for 500 ms before the result is set,
                            // OperationResult and DismissState are posted and the screen closes.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    EventBus.getDefault().post(new OperationResult());
                                    EventBus.getDefault().post(new DismissState(true));
                                    finishTransparent();
                                }
                            }, 500);
                        }
                    })
                    .build()
                    .postBody(postBody);
        } else {
            showToast("请关闭页面并重新打开");
        }
    }

    /**
     * Acceptance dispatch for type 6. It always sends receiveId and bayNumberType, sends bay id
     * and wait status only when set, and adds employeeList when the array passes the null check.
     */
    private void postAcceptDispatch(JSONArray employees) {
        JSONObject postBody = new JSONObject();
        postBody.put("receiveId", receiveId);
        postBody.put("bayNumberType", bayNumberType);
        if (bayNumberId != 0) {
            postBody.put("bayNumberId", bayNumberId);
        }
        if (bayNumberWaitStatus > -1) {
            postBody.put("bayNumberWaitStatus", bayNumberWaitStatus);
        }
        if (ObjectUtil.checkNotNull(employees)) {
            postBody.put("employeeList", employees);
        }
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_order_wash_car_dispatch_accept);
        THHttpPlatFormRequest.builder(this, url)
                .loading(true)
                .response(new THHttpPlatFormResponse<ArriveShopQueryConditionsModel>() {
                    @Override
                    public void failed(int errorCode, String message, String errorDetail) {
                        ToastUtil2.getInstance().showShort(EmployeeDispatchOrderSearchInfoActivity.this, message);
                    }

                    @Override
                    public void success(ArriveShopQueryConditionsModel resp) {
                        EventBus.getDefault().post(new DismissState(true));
                        Intent intent = new Intent();
                        intent.putExtra("recId", receiveId);
                        if (resp != null) {
                            intent.putExtra("queueKey", resp.getQueueKey());
                            intent.putExtra("tagKey", resp.getTagKey());
                        }
                        // Shows server tips when present, then returns recId, queueKey and tagKey.
                        if (ObjectUtil.checkNotNull(resp) && ObjectUtil.checkNotNull(resp.getTips())) {
                            showToast(resp.getTips());
                        }
                        setResult(RESULT_OK, intent);
                        finishTransparent();
                    }
                })
                .build()
                .postBody(postBody);
    }

    /**
     * Clears the checked flag on every history entry with this id.
     */
    private void uncheckHistoryEmployee(DispatchEmploee employee) {
        if (historyEmployees != null && historyEmployees.size() != 0) {
            for (int i = 0; i < historyEmployees.size(); i ++) {
                if (historyEmployees.get(i).getEmployeeId() == employee.getEmployeeId()) {
                    historyEmployees.get(i).setChecked(false);
                }
            }
        }
    }

    /**
     * Clears the checked flag on every search result with this id.
     */
    private void uncheckFilteredEmployee(DispatchEmploee employee) {
        if (filteredEmployees != null && filteredEmployees.size() != 0) {
            for (int i = 0; i < filteredEmployees.size(); i ++) {
                if (filteredEmployees.get(i).getEmployeeId() == employee.getEmployeeId()) {
                    filteredEmployees.get(i).setChecked(false);
                }
            }
        }
    }

    /**
     * Removes the id by value; Integer.valueOf selects remove(Object), since a plain int would be
     * taken as an index. The label is refreshed here from the list as it stands.
     */
    private void removeSelectedId(DispatchEmploee employee) {
        if (selectedIds != null) {
            if (selectedIds.contains(employee.getEmployeeId())) {
                selectedIds.remove(Integer.valueOf(employee.getEmployeeId()));
            }
            selectedCountView.setText(String.format("确定·%s", selectedEmployees.size()));
            selectedAdapter.setNewData(selectedEmployees);
        } else {
            selectedCountView.setText("确定·0");
        }

    }

    /**
     * Confirm button of the reserved-technician warning: closes the dialog and submits anyway.
     */
    private void onDispatchConfirmed(BaseDialog dialog) {
        dialog.dismiss();
        postDispatchV2();
    }

    /**
     * Saves history before checking anything, so picks are remembered even when validation fails
     * or the request errors. It then builds the employee array and picks the submit path by
     * dispatchType.
     */
    private void confirmDispatch() {
        saveHistory();
        onShowTrack("assign_affirm_click", "确认派工");
        if (dispatchType == 0) {
            // An empty selection stops type 0 with a toast.
            if (ObjectUtil.checkNull(selectedEmployees)) {
                showToast("请至少选择一位技师");
            } else {
                JSONArray employees = new JSONArray();
                JSONObject postBody;
                for (DispatchEmploee employee : selectedEmployees) {
                    postBody = new JSONObject();
                    postBody.put("employeeId", employee.getEmployeeId());
                    postBody.put("employeeName", employee.getEmployeeName());
                    employees.add(postBody);
                }
                // Service-site acceptance goes through the business order service. Its callback
                // gets the receive id, and nothing is sent when the service is not registered.
                if (isServiceSiteAccept) {
                    IBusinessOrderService businessOrderService = THServiceManager.get(IBusinessOrderService.class);
                    if (businessOrderService != null) {
                        businessOrderService.serviceSiteConfirmAcceptOrder(receiveId, orderId, employees, isEditDispatch, true,
                                this, recId -> onServiceSiteSuccess(recId));
                    }
                } else {
                    postDispatch(employees);
                }
            }
        } else if (dispatchType == 2) {
            if (selectedEmployees.size() == 0) {
                showToast("请至少选择一位技师");
                return;
            }
            // Warns when the customer reserved a technician who is not checked. Only the first
            // such employee in allEmployees is named, and confirming still calls postDispatchV2.
            DispatchEmploee reserveEmployee = null;
            for (int i = 0; i < allEmployees.size(); i++) {
                if (allEmployees.get(i).isReserveTech() && !allEmployees.get(i).isChecked()) {
                    reserveEmployee = allEmployees.get(i);
                    break;
                }
            }
            if (reserveEmployee != null) {
                THDialogHelper.showDialog(this, "注意",
                        "客户预约了" + reserveEmployee.getEmployeeName()
                                + "技师，接车派工不包含该技师，请提前与客户沟通，避免客诉", false,
                        "确认接车", this::onDispatchConfirmed, "取消", EmployeeDispatchOrderSearchInfoActivity::dismissDialog);
            } else {
                postDispatchV2();
            }
        } else if (dispatchType == 6) {
            // Type 6 needs exactly the one radio choice, so an empty selection shows a toast.
            if (selectedEmployees.size() == 0) {
                showToast("请选择一位技师");
                return;
            }
            JSONArray employees = new JSONArray();
            JSONObject postBody;
            for (DispatchEmploee employee : selectedEmployees) {
                postBody = new JSONObject();
                postBody.put("employeeId", employee.getEmployeeId());
                postBody.put("employeeName", employee.getEmployeeName());
                employees.add(postBody);
            }
            postAcceptDispatch(employees);
        } else if (dispatchType == WASH_CAR_DISPATCH_MODIFY) {
            if (ObjectUtil.checkNull(selectedEmployees)) {
                showToast("请至少选择一位技师");
            } else {
                JSONArray employees = new JSONArray();
                JSONObject postBody;
                for (DispatchEmploee employee : selectedEmployees) {
                    postBody = new JSONObject();
                    postBody.put("employeeId", employee.getEmployeeId());
                    postBody.put("employeeName", employee.getEmployeeName());
                    employees.add(postBody);
                }
                // Type 5 sends the same id and name array to the store-manager endpoint.
                postStoreManagerDispatch(employees);
            }
        }
    }

    /**
     * Shows success, then after 500 ms returns the receive id as the queueKey extra and closes.
     */
    private void onServiceSiteSuccess(String recId) {
        showToast("派工成功");
        postDelayed(() -> finishWithQueue(recId), 500);
    }

    /**
     * Sets RESULT_OK with the queue key, posts DismissState and closes.
     */
    private void finishWithQueue(String queueKey) {
        Intent intent = new Intent();
        intent.putExtra("queueKey", queueKey);
        setResult(RESULT_OK, intent);
        EventBus.getDefault().post(new DismissState(true));
        finishTransparent();
    }

    /**
     * Static so it can serve as a method-reference callback for dialogs that only need closing.
     */
    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    /**
     * Store-manager reassignment for type 5. It sends recId, orderId and the employee array, and
     * on success it posts DismissState, sets RESULT_OK and closes. Any other type gets a
     * reopen-the-page toast.
     */
    private void postStoreManagerDispatch(JSONArray employees) {
        if (dispatchType == WASH_CAR_DISPATCH_MODIFY) {
            JSONObject postBody = new JSONObject();
            postBody.put("recId", receiveId);
            postBody.put("orderId", orderId);
            if (ObjectUtil.checkNotNull(employees)) {
                postBody.put("employeeList", employees);
            }
            String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_order_store_manager_dispatch_employee);
            THHttpPlatFormRequest.builder(EmployeeDispatchOrderSearchInfoActivity.this, url)
                    .loading(true)
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int errorCode, String message, String errorDetail) {
                            // Failures only show the server message and leave the screen open for
                            // another try.
                            THToast.getInstance().showTHToast(EmployeeDispatchOrderSearchInfoActivity.this, message);
                        }

                        @Override
                        public void success(String result) {
                            EventBus.getDefault().post(new DismissState(true));
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finishTransparent();
                        }
                    })
                    .build()
                    .postBody(postBody);
        } else {
            ToastUtil2.getInstance().showShort(EmployeeDispatchOrderSearchInfoActivity.this, "请关闭页面并重新打开");
        }
    }

}
