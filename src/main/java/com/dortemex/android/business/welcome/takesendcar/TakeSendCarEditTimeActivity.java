/*
 * Edits the pickup and return visit times of one take-and-send-car task. `onCreate` reads the task
 * model and `taskId` from the extras, and `loadTakeSendTimes` fetches both time records, keyed by
 * task type 2 (take) and 3 (send). The edit buttons ask the server for selectable dates and slots,
 * which are shown in a lazily built bottom sheet, and a confirmed slot is kept in
 * `selectedTakeTime`/`selectedSendTime`. `submitTimes` checks that the return time is later than
 * the pickup time, posts both times, and on success broadcasts `OperationResult(1)` over EventBus
 * before closing.
 */
package com.dortemex.android.business.welcome.takesendcar;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.takesendcar.adapter.TakeSendCarSelectDateAdapter;
import com.dortemex.android.business.welcome.takesendcar.adapter.TakeSendCarSelectTimeAdapter;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarCardModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarDateModel;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarTimeModel;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import event.OperationResult;

import org.greenrobot.eventbus.EventBus;

/**
 * 上门取送车修改上门时间页面
 */
public class TakeSendCarEditTimeActivity extends TuhuShopBaseActivity {

    /**
     * Task passed in the "task" extra; edit clicks do nothing while it is null.
     */
    private TakeSendCarCardModel cardModel;
    private TextView takeStateText, takeTimeText, sendStateText, sendTimeText;
    private TextView takeEditButton, sendEditButton;
    private TakeSendCarSelectDateAdapter dateAdapter;
    private TakeSendCarSelectTimeAdapter timeAdapter;
    private QMUIBottomSheet timeBottomSheet;
    /**
     * Which side the open bottom sheet edits: 0 for pickup, 1 for return; `onDialogConfirm` reads
     * it.
     */
    private int editType;
    /**
     * Newly chosen pickup time, or null/empty while the loaded time still applies;
     * `isSendTimeInvalid` and `submitTimes` fall back to `takeModel.getTime()`.
     */
    private String selectedTakeTime;
    private String selectedSendTime;
    private TextView hintText;
    /**
     * Task id sent with every request; it stays 0 when the Intent has no extras.
     */
    private int taskId;
    /**
     * Record with task type 2 from the last load, or null if the server returned none.
     */
    private TakeSendCarTimeModel takeModel;
    /**
     * Record with task type 3 from the last load, or null if the server returned none.
     */
    private TakeSendCarTimeModel sendModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_send_car_edit_time);
        initTitleBar();
        if (getIntent().getExtras() != null) {
            // The task comes from the generic extras lookup, so the caller must put a
            // `TakeSendCarCardModel` under "task"; `taskId` must be an int extra.
            cardModel = (TakeSendCarCardModel) getIntent().getExtras().get("task");
            taskId = getIntent().getExtras().getInt("taskId");
        }
        initView();
        // The views must exist before loading, because the success callback writes into them
        // through `refreshTimeViews`.
        loadTakeSendTimes();
    }

    private void initView() {
        ButtonBgUi cancelBtn = findViewById(R.id.bt_cancel);
        ButtonBgUi saveBtn = findViewById(R.id.bt_save);
        saveBtn.setOnClickListener(view -> {
            submitTimes();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        cancelBtn.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        takeStateText = findViewById(R.id.tv_take_car_state);
        takeTimeText = findViewById(R.id.tv_take_car_time);

        sendStateText = findViewById(R.id.tv_send_car_state);
        sendTimeText = findViewById(R.id.tv_send_car_time);

        takeEditButton = findViewById(R.id.tv_take_car_edit_time);
        sendEditButton = findViewById(R.id.tv_send_car_edit_time);
        takeEditButton.setOnClickListener(this::onTakeEditClick);
        sendEditButton.setOnClickListener(this::onSendEditClick);
        hintText = findViewById(R.id.tv_hint);
    }

    /**
     * 更新取送车时间
     */
    private void refreshTimeViews() {
        // Only the side whose model was set by loadTakeSendTimes is refreshed.
        if (takeModel != null) {
            takeStateText.setText(String.format("取车时间：%s", takeModel.getStatus()));
            takeTimeText.setText(takeModel.getTime());
            // The edit button is coloured and labelled from `isEdit()`, but the click handlers
            // recheck `isEdit()` themselves rather than disabling the button.
            takeEditButton.setTextColor(ContextCompat.getColor(this,
                takeModel.isEdit() ? R.color.th_lanhu_head_colors : R.color.gray_99));
            takeEditButton.setText(takeModel.isEdit() ? "修改时间" : "无法修改");
        }
        if (sendModel != null) {
            sendStateText.setText(String.format("送车时间：%s", sendModel.getStatus()));
            sendTimeText.setText(sendModel.getTime());
            sendEditButton.setTextColor(ContextCompat.getColor(this,
                sendModel.isEdit() ? R.color.th_lanhu_head_colors : R.color.gray_99));
            sendEditButton.setText(sendModel.isEdit() ? "修改时间" : "无法修改");
        }
    }

    /**
     * 查询取送车时间
     */
    private void loadTakeSendTimes() {
        showLoadingView();
        Map<String, String> params = new HashMap<>(2);
        params.put("taskId", String.valueOf(taskId));
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.welcome_take_send_car_take_time))
                .params(params)
                .loading(viewLoadFinished)
                .response(new THHttpPlatFormResponse<List<TakeSendCarTimeModel>>() {
                    @Override
                    public void failed(int code, String errorMessage, String bizErrorCode) {
                        // Replaces the page with an error state whose retry button runs this whole
                        // load again.
                        failedLoadView("查询取送车时间失败", errorMessage, "再试一次", this::retryLoad);
                    }

                    @SensorsDataInstrumented
                    private void retryLoad(View view) {
                        loadTakeSendTimes();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void success(List<TakeSendCarTimeModel> dataList) {
                        finishLoadView();
                        // Records of other task types are skipped; if two share a type, the later
                        // one wins.
                        for (TakeSendCarTimeModel model : dataList) {
                            switch (model.getTaskType()) {
                                case 2: {
                                    takeModel = model;
                                    break;
                                }
                                case 3: {
                                    sendModel = model;
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        refreshTimeViews();
                    }
                })
                .build()
                .get();
    }

    /**
     * 点击取车修改时间
     */
    @SensorsDataInstrumented
    private void onTakeEditClick(View v) {
        // Pickup options are requested with no start time.
        if (takeModel != null && takeModel.isEdit() && cardModel != null) {
            editType = 0;
            requestTimeOptions("", "take");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 点击送车修改时间
     */
    @SensorsDataInstrumented
    private void onSendEditClick(View v) {
        // The return slot list needs the pickup record too, because the current pickup time is
        // sent as `startTime` for the return options.
        if (takeModel != null && sendModel != null && sendModel.isEdit() && cardModel != null) {
            editType = 1;
            requestTimeOptions(takeModel.getTime(), "send");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 查询可选的取送车时间
     */
    private void requestTimeOptions(String time, String type) {
        Map<String, String> params = new HashMap<>(4);
        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        if (service != null) {
            // `shopId` is added only when the welcome service is registered.
            params.put("shopId", service.getShopId());
        }
        if (!TextUtils.isEmpty(time)) {
            params.put("startTime", time);
        }
        params.put("taskId", String.valueOf(taskId));
        params.put("type", type);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.welcome_take_car_time_dashboard))
                .params(params)
                .response(new THHttpPlatFormResponse<List<TakeSendCarDateModel>>() {
                    @Override
                    public void failed(int code, String errorMessage, String bizErrorCode) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(List<TakeSendCarDateModel> dataList) {
                        showTimeDialog(dataList);
                    }
                })
                .build()
                .get();
    }

    /**
     * 送车时间是否不晚于取车时间
     *
     * @return true是非法时间，false是合法时间
     */
    private boolean isSendTimeInvalid() {
        if (takeModel == null || sendModel == null) {
            return false;
        }
        // An unchanged side uses its loaded time, so editing just one side is still checked
        // against the other side's current time.
        String itemTakeTime = TextUtils.isEmpty(selectedTakeTime) ? takeModel.getTime() : selectedTakeTime;
        String itemSendTime = TextUtils.isEmpty(selectedSendTime) ? sendModel.getTime() : selectedSendTime;

        // Plain string comparison, which matches time order only if both strings share one
        // fixed-width, most-significant-first format; equal times count as invalid, because
        // `compareTo` gives 0.
        return itemSendTime.compareTo(itemTakeTime) <= 0;
    }

    /**
     * `createTimeDialog` must run before the adapters are touched, because it is the only place
     * they are created.
     */
    public void showTimeDialog(List<TakeSendCarDateModel> dataList) {
        if (dataList.isEmpty()) {
            showToast("暂无可选时间");
            return;
        }
        if (timeBottomSheet == null) {
            createTimeDialog();
        }
        // Each opening preselects the first date and no time slot, so a slot must be picked again.
        // An empty dataList shows a toast instead of the sheet.
        dateAdapter.setClickPos(0);
        timeAdapter.setClickPos(-1);
        dateAdapter.setNewData(dataList);
        // Shows the time slots of the preselected first date, which is index 0 here.
        timeAdapter.setNewData(dateAdapter.getData().get(dateAdapter.getClickPos()).getTimePeriodList());
        if (!timeBottomSheet.isShowing()) {
            timeBottomSheet.show();
        }
    }

    public void dismissDialog() {
        if (timeBottomSheet != null && timeBottomSheet.isShowing()) {
            timeBottomSheet.dismiss();
        }
    }

    private void createTimeDialog() {
        if (timeBottomSheet == null) {
            timeBottomSheet = new QMUIBottomSheet(this);
            View root = getLayoutInflater().inflate(R.layout.dialog_reserve_select_time, null);
            TextView title = root.findViewById(R.id.tv_dialog_title);
            title.setText("选择取送车时间");
            LinearLayout dateTimeList = root.findViewById(R.id.ll_date_time_list);
            // The date and slot lists take half the screen height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.getScreenHeight(this) / 2);
            dateTimeList.setLayoutParams(layoutParams);
            TextView cancelButton = root.findViewById(R.id.tv_cancel_select_time);
            TextView selectTimeButton = root.findViewById(R.id.tv_select_time);
            RecyclerView dateRecycler = root.findViewById(R.id.rv_date);
            RecyclerView timeRecycler = root.findViewById(R.id.rv_time);

            dateRecycler.setLayoutManager(new LinearLayoutManager(this));
            // The adapter fields are assigned here, so they stay null until the sheet is first
            // built.
            dateRecycler.setAdapter(dateAdapter = new TakeSendCarSelectDateAdapter());

            timeRecycler.setLayoutManager(new LinearLayoutManager(this));
            timeRecycler.setAdapter(timeAdapter = new TakeSendCarSelectTimeAdapter());

            dateAdapter.setOnItemClickListener(this::onDateItemClick);
            timeAdapter.setOnItemClickListener(this::onTimeItemClick);

            cancelButton.setOnClickListener(this::onDialogCancel);
            selectTimeButton.setOnClickListener(this::onDialogConfirm);

            timeBottomSheet.addContentView(root);
        }
    }

    /**
     * 日期选择
     */
    private void onDateItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Choosing a date clears any chosen slot and shows that date's slots, so a slot from
        // another date can't carry over.
        dateAdapter.setClickPos(position);
        dateAdapter.notifyDataSetChanged();
        timeAdapter.setClickPos(-1);
        timeAdapter.setNewData(dateAdapter.getData().get(position).getTimePeriodList());
    }

    /**
     * 点击取消
     */
    @SensorsDataInstrumented
    private void onDialogCancel(View v) {
        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 点击确定
     */
    @SensorsDataInstrumented
    private void onDialogConfirm(View v) {
        // Confirm is refused until a slot is tapped, since every opening and every date change
        // reset the slot choice to -1.
        if (timeAdapter.getClickPos() < 0) {
            showToast("请选择时间");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The stored time is the date's `getYearDate()`, a space, then the slot's
        // `getStartTime()`.
        String selectedTime = dateAdapter.getData().get(dateAdapter.getClickPos()).getYearDate()
                + " " + timeAdapter.getData().get(timeAdapter.getClickPos()).getStartTime();
        if (editType == 0) {
            // A choice equal to the loaded time leaves the stored selection and the shown text as
            // they were.
            if (!TextUtils.equals(selectedTime, takeModel.getTime())) {
                selectedTakeTime = selectedTime;
                takeTimeText.setText(selectedTime);
            }
        } else {
            if (!TextUtils.equals(selectedTime, sendModel.getTime())) {
                selectedSendTime = selectedTime;
                sendTimeText.setText(selectedTime);
            }
        }
        // The warning hint is shown or hidden after every confirm, using the combined current
        // values of both sides.
        hintText.setVisibility(isSendTimeInvalid() ? View.VISIBLE : View.INVISIBLE);
        dismissDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 时间选择
     */
    private void onTimeItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Slots with a non-zero `busyType` can't be selected.
        if (timeAdapter.getData().get(position).getBusyType() != 0) {
            return;
        }
        timeAdapter.setClickPos(position);
        timeAdapter.notifyDataSetChanged();
    }

    private void submitTimes() {
        // At least one side must have a new time; a side left unchanged is sent with its loaded
        // time.
        if (TextUtils.isEmpty(selectedTakeTime) && TextUtils.isEmpty(selectedSendTime)) {
            showToast("请选取上门取送车时间");
            return;
        }
        if (isSendTimeInvalid()) {
            showToast("送车时间不得早于取车时间");
            return;
        }

        // The update is posted only when both records were loaded, as one JSON body holding both
        // task ids and both times.
        if (takeModel != null && sendModel != null) {
            JSONObject params = new JSONObject();
            params.put("sendTaskId", sendModel.getTaskId());
            params.put("sendTime", TextUtils.isEmpty(selectedSendTime) ? sendModel.getTime() : selectedSendTime);
            params.put("takeTaskId", takeModel.getTaskId());
            params.put("takeTime", TextUtils.isEmpty(selectedTakeTime) ? takeModel.getTime() : selectedTakeTime);
            THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(),
                    R.string.welcome_take_send_car_update_take_time))
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void failed(int code, String errorMessage, String bizErrorCode) {
                            showToast(errorMessage);
                        }

                        @Override
                        public void success(String dataBean) {
                            showToast("修改成功");
                            finishTransparent();
                            // Listeners get the result only after a successful save; the screen is
                            // closed just before it is posted.
                            EventBus.getDefault().post(new OperationResult(1));
                        }
                    })
                    .build()
                    .postBody(params);
        }
    }

    /**
     * 初始化导航栏
     */
    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews bar = new TitleBarViews(titleView);
        bar.titleView.setText("取送车时间修改");
        bar.backContainer.setVisibility(View.VISIBLE);
        bar.backContainer.setOnClickListener(this::onBackClick);
        setTitleBarColor(bar.statusBarView, R.color.th_color_white);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
