/*
 * Shows one employee conduct record, either as a form to create a new one or as a read-only view
 * of an existing one. onCreate picks the mode from intent extras and injected values, then builds
 * the title bar, binds the views and calls setupMode, which configures widgets and starts the
 * network load for that mode. In create mode, behavior types are fetched into a three-column grid,
 * and a PositionModel shared with the adapter holds the chosen index. refreshSaveState enables the
 * title-bar "完成" button only when a type is chosen and the remark is non-empty; tapping it posts
 * the record, and confirming the success dialog returns RESULT_OK and finishes. In view mode the
 * record is fetched by id and its dates, type and description fill disabled widgets.
 */
package com.dortemex.android.business.employee.information;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.adapter.BehaviorAdapter;
import com.dortemex.android.business.employee.information.model.Behavior;
import com.dortemex.android.business.employee.information.model.ConductRecord;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.SelectFastTimeDialog;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

/**
 * 模块------员工信息
 */
@Route(path = "/tech/new_AddEmployeePunishHistoryVC")
public class ShopEmployeeConductRecordDetailActivity extends TuhuShopBaseActivity implements View.OnClickListener {
    /**
     * Set only from a successful detail response in view mode.
     */
    ConductRecord conductRecord;
    TitleBarViews titleBar;
    /**
     * The same list object is handed to the adapter, so getBehaviorType refills it in place and
     * addConductRecord indexes it by the selected position; it exists only in create mode.
     */
    List<Behavior> behaviors;

    BehaviorAdapter behaviorAdapter;


    /**
     * Shared with BehaviorAdapter; -1 means no behavior type is chosen, which keeps saving
     * disabled.
     */
    PositionModel behaviorSelection;

    /**
     * Created lazily on the first open; stays null if its constructor threw.
     */
    private SelectFastTimeDialog timeDialog;
    /**
     * Obtained only in create mode, which is why hideKeyboard checks it for null.
     */
    private InputMethodManager inputMethodManager;

    /**
     * techId and shopId go into the add request, and recordPkid becomes the id query parameter of
     * the detail request; each stays 0 when no extra or injected value supplies it.
     */
    private int techId, recordPkid, shopId;

    /**
     * Dates are held as year-month-day strings with two-digit month and day, the form compared in
     * onTimeSelected and cut from the detail response.
     */
    private String recordDate, occurDate, description;
    /**
     * Must be settled in onCreate before initTitleBar and setupMode read it; an intent carrying
     * neither key leaves it false, giving view mode.
     */
    boolean isCreateMode;
    /**
     * Filled by the injector from "techId" and "pkid"; 0 means absent and is ignored in onCreate.
     */
    @Autowired(name = "techId") int autowiredTechId;
    @Autowired(name = "pkid") int autowiredPkid;
    TextView recordDateView;
    LinearLayout occurDateLayout;
    TextView occurDateView;
    TextView recordTypeView;
    private RecyclerView recyclerView;

    AppCompatEditText remarkEdit;
    AppCompatTextView remarkLengthView;
    ImageView occurDateIcon;


    /**
     * Requires initView to have bound every view and initTitleBar to have set titleBar, since the
     * text watcher calls refreshSaveState.
     */
    private void setupMode() {
        if (isCreateMode) {
            recyclerView.setVisibility(View.VISIBLE);
            recordTypeView.setVisibility(View.GONE);

            behaviors = new ArrayList<>();
            // Starts with nothing selected, so isInputValid fails until the user taps a grid cell.
            behaviorSelection = new PositionModel(-1);

            behaviorAdapter = new BehaviorAdapter(behaviorSelection);
            behaviorAdapter.setNewData(behaviors);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            recyclerView.setAdapter(behaviorAdapter);
            behaviorAdapter.setOnItemClickListener((adapter, view, position) -> onBehaviorSelected(adapter, view, position));

            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Asks for the keyboard on the remark field as soon as the form opens.
            inputMethodManager.showSoftInput(remarkEdit, InputMethodManager.SHOW_FORCED);

            // Both dates default to today, so the initial occur date equals the record date and
            // passes the check in onTimeSelected.
            recordDate = DateUtil.getTodayDateFormat();
            occurDate = DateUtil.getTodayDateFormat();

            recordDateView.setText(recordDate);
            occurDateView.setText(occurDate);

            occurDateLayout.setOnClickListener(this);

            remarkEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit updates the "n/50" counter and re-evaluates whether "完成" is
                    // enabled.
                    refreshSaveState();
                }
            });

            // Loads asynchronously; the grid stays empty, and nothing can be selected, until the
            // request succeeds.
            getBehaviorType();
        } else {
            recordTypeView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            occurDateIcon.setVisibility(View.GONE);
            remarkLengthView.setVisibility(View.GONE);

            // View mode greys the occur date and remark and disables editing; the occur-date row
            // has no click listener here.
            occurDateView.setTextColor(getResources().getColor(R.color.text_non_editable_color));
            remarkEdit.setTextColor(getResources().getColor(R.color.text_non_editable_color));
            remarkEdit.setEnabled(false);
            getTechWorkBehaviorByPKID();
        }
    }

    /**
     * Both a chosen type and a non-empty remark are needed; TextUtils.isEmpty only tests length,
     * so a remark of only spaces passes.
     */
    private boolean isInputValid() {
        if (behaviorSelection.getPosition() == -1) {
            return false;
        }
        if (TextUtils.isEmpty(remarkEdit.getText().toString())) {
            return false;
        }
        return true;
    }

    private void hideKeyboard() {
        try {
            // getCurrentFocus can be null, and inputMethodManager is null in view mode; either
            // case skips hiding.
            if (inputMethodManager != null && inputMethodManager.isActive() && getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onBehaviorSelected(BaseQuickAdapter adapter, View view, int position) {
        // The new index goes into the shared model, then every cell is redrawn so the adapter can
        // show the new choice and drop the old one.
        behaviorSelection.setPosition(position);
        adapter.notifyDataSetChanged();

        refreshSaveState();
    }

    @SensorsDataInstrumented
    private void onTimeSelected(View v) {
        if (timeDialog != null) {
            try {
                Logger2.i("time", timeDialog.getYear() + "-" + timeDialog.getMonth() + "-" + timeDialog.getDay());

                int month = timeDialog.getMonth();
                int day = timeDialog.getDay();
                // Month and day are zero-padded: month 3 and day 7 give year-03-07, while 12 stays
                // 12, matching the stored date form.
                String msg = timeDialog.getYear() + "-"
                    + (month < 10 ? ("0" + month) : month) + "-"
                    + (day < 10 ? ("0" + day) : day);
                Logger2.i("Time", msg);
                Logger2.i("recordDate", recordDate);
                // A result of -1 is taken to mean the picked day is after the record date: a toast
                // is shown and the dialog stays open; any other result accepts the date and closes
                // it.
                if (DateUtil.compareShortDate(recordDate, msg) == -1) {
                    showToast("发生日期不能晚于记录日期");
                } else {
                    occurDate = msg;
                    occurDateView.setText(msg);

                    timeDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Tracking runs after handling whether or not the date was accepted.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTimeDialogCancel(View v) {
        if (timeDialog != null) {
            timeDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onWarningConfirmed(DialogInterface dialogInterface, int which) {
        hideKeyboard();
        setResult(RESULT_OK);
        finishTransparent();
        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
    }

    private void refreshSaveState() {
        // 标记字数
        remarkLengthView.setText(remarkEdit.getText().toString().length() + "/50");
        if (isInputValid()) {
            titleBar.tvText.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
            titleBar.tvText.setEnabled(true);
        } else {
            titleBar.tvText.setEnabled(false);
            titleBar.tvText.setTextColor(getResources().getColor(R.color.text_not_enable));
        }
    }

    private void showWarning(String message) {
        // Not cancelable, so the only way out is the button, which finishes the activity.
        new AlertDialog.Builder(this)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("我知道了", (dialogInterface, i) -> onWarningConfirmed(dialogInterface, i))
            .show();
    }

    /**
     * Exceptions from construction or default setup are swallowed; listeners are still attached if
     * the dialog object exists.
     */
    private void initDialog() {
        try {
            timeDialog = new SelectFastTimeDialog(this, R.style.AlertDialogStyle);
            timeDialog.initDefaultListener();
            timeDialog.initDefaultValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timeDialog != null) {
            timeDialog.setOncompleteListener(v -> onTimeSelected(v));
            // The cast selects the View.OnClickListener overload rather than the dialog's
            // one-argument cancel listener.
            timeDialog.setOnCancelListener((View.OnClickListener) v -> onTimeDialogCancel(v));
        } else {
            Logger2.i("time", "创建失败");
        }
    }

    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titleBarView);

        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.backContainer.setVisibility(View.VISIBLE);
        // The back area always hides the keyboard before finishing without a result.
        titleBar.backContainer.setOnClickListener(v -> {
            hideKeyboard();
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        titleBar.titleView.setText("操行记录");
        // Only create mode gets a "取消" label and a "完成" action; view mode keeps the plain back
        // button.
        if (isCreateMode) {
            titleBar.backButton.setVisibility(View.GONE);
            titleBar.backTextView.setVisibility(View.VISIBLE);
            titleBar.backTextView.setText("取消");

            titleBar.tvText.setVisibility(View.VISIBLE);
            // Starts disabled; refreshSaveState enables it once the input is valid.
            titleBar.tvText.setEnabled(false);
            titleBar.tvText.setTextColor(getResources().getColor(R.color.text_not_enable));
            titleBar.tvText.setText("完成");
            titleBar.tvText.setOnClickListener(v -> {
                hideKeyboard();
                // Guards against indexing behaviors with -1; the remark is not rechecked because
                // the button is disabled while it is empty.
                if (behaviorSelection.getPosition() != -1) {
                    addConductRecord();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);

    }

    private void initView() {
        recordDateView = findViewById(R.id.tv_record_date);
        occurDateLayout = findViewById(R.id.ll_occur_date);
        occurDateView = findViewById(R.id.tv_occur_date);


        occurDateView = findViewById(R.id.tv_occur_date);
        occurDateIcon = findViewById(R.id.iv_occur_date);

        recyclerView = findViewById(R.id.recyclerView);

        remarkEdit = findViewById(R.id.et_remark);
        remarkLengthView = findViewById(R.id.tv_length);

        recordTypeView = findViewById(R.id.tv_recordType);
    }

    /**
     * Creates the dialog on first use; if creation failed, the null dereference is caught and
     * nothing is shown.
     */
    private void showTimeDialog() {
        try {
            if (timeDialog == null) {
                initDialog();
            }
            timeDialog.getWindow().setGravity(Gravity.BOTTOM);
            timeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only create mode reacts, because the occur date is fixed when viewing a record.
        if (view.getId() == R.id.ll_occur_date && isCreateMode) {
            showTimeDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_employee_conduct_record_detail);

        // "recordPkid" is checked first, so an intent with both keys opens view mode.
        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.containsKey("recordPkid")) {
                recordPkid = getIntent().getExtras().getInt("recordPkid");
                isCreateMode = false;
            } else if (extras.containsKey("techID")) {
                isCreateMode = true;
                // Missing tech or shop ids fall back to -1 within create mode.
                techId = getIntent().getIntExtra("techID", -1);
                shopId = getIntent().getIntExtra("shopID", -1);
            }
        }
        // A non-zero injected value overrides the extra but does not change the mode chosen above.
        if(autowiredTechId != 0){
            techId = autowiredTechId;
        }
        if(autowiredPkid != 0){
            recordPkid = autowiredPkid;
        }

        // initTitleBar reads isCreateMode, and setupMode uses views bound by initView, so this
        // order is needed.
        initTitleBar();
        initView();
        setupMode();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The keyboard is hidden before the activity finishes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The keyboard is hidden before finishing; the event is then still passed on to the
            // superclass.
            hideKeyboard();
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 添加记录
     */
    public void addConductRecord() {
        // The description is read at submit time; behaviorType is the code of the type at the
        // selected grid index.
        description = remarkEdit.getText().toString();
        JSONObject object = new JSONObject();
        object.put("behaviorType", behaviors.get(behaviorSelection.getPosition()).getCode());
        object.put("description", description);
        // Only a day is picked, so the time is fixed at midnight.
        object.put("happenedTime", occurDate + " 00:00:00");
        object.put("shopId", shopId);
        IBusinessEmployeeService businessEmployeeService = THServiceManager.get(IBusinessEmployeeService.class);
        // Creator name and shop name are added only when the employee service can be found.
        if (businessEmployeeService != null) {
            object.put("createdBy", businessEmployeeService.getLoginName());
            object.put("shopName", businessEmployeeService.getShopName());
        }
        object.put("techId", techId);


        // On failure, the server message is toasted and the form stays as it was for another try;
        // on success, the warning dialog ends the screen.
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_addTechWorkBehavior))
            .response(new THHttpPlatFormResponse<String>() {
                @Override
                public void failed(int code, String message, String data) {
                    showToast(message);
                }

                @Override
                public void success(String result) {
                    showWarning("添加成功");
                }
            })
            .build()
            .postBody(object);


    }

    /**
     * 获取操行类型
     */
    public void getBehaviorType() {
        JSONObject object = new JSONObject();
        // Asks for the "Behavior" type list, with the expanded common parameters added to the
        // body.
        object.put("type", "Behavior");

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_getBehaviorType))
            .response(new THHttpPlatFormResponse<List<Behavior>>() {
                @Override
                public void failed(int code, String message, String data) {
                    showToast(message);
                }

                @Override
                public void success(List<Behavior> result) {
                    // A null or empty result leaves the current list, and the grid, unchanged.
                    if (result != null && result.size() > 0) {
                        behaviors.clear();
                        behaviors.addAll(result);
                        behaviorAdapter.notifyDataSetChanged();
                    }
                    if (!isCreateMode) {
                        getTechWorkBehaviorByPKID();
                    }
                }
            })
            .build()
            .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(object, true));
    }


    /**
     * 获取详情
     */
    public void getTechWorkBehaviorByPKID() {
        JSONObject object = new JSONObject();
        String api = getResources().getString(R.string.API_getTechWorkBehaviorByPKID);

        // The record id travels in the query string of a GET request.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + api + "?id=" + recordPkid)
            .response(new THHttpPlatFormResponse<ConductRecord>() {
                @Override
                public void failed(int code, String message, String data) {
                    showToast(message);
                }

                @Override
                public void success(ConductRecord result) {
                    if (result != null) {
                        conductRecord = result;
                        try {
                            // The first ten characters keep the date part of each timestamp; a
                            // null or shorter value throws, is caught, and leaves the previous
                            // dates and type shown.
                            recordDate = conductRecord.getCreatedTime().substring(0, 10);
                            occurDate = conductRecord.getHappenedTime().substring(0, 10);

                            recordDateView.setText(recordDate);
                            occurDateView.setText(occurDate);
                            recordTypeView.setText(conductRecord.getBehaviorTypeChinese());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Set outside the try, so the description appears even if the date parsing
                        // failed.
                        remarkEdit.setText(conductRecord.getDescription());
                    }
                }
            })
            .build()
            .get();
    }

}
