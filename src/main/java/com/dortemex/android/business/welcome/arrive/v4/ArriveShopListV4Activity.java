/*
 * Shows the arrive-shop list screen: it takes queue and tag keys from the launching intent, builds
 * a title bar whose date label opens a scroll date picker, and fetches top-right operation buttons
 * that appear in a bubble. The chosen date is kept per tab (todayDate for the first tab,
 * secondTabTitle for tab 1) and is pushed through getExtraParam into every list view by
 * refreshArriveDataViews. The back button and the system back both go through an evaluation dialog
 * before the activity finishes. A badge on the second segment is set by updateTopView and reset by
 * requestRedDotUpdate, and most taps also send an analytics click event.
 */
package com.dortemex.android.business.welcome.arrive.v4;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.dialog.EvaluateDialog;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveShopListV3OperationAdapter;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOperationModel;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle;
import com.dortemex.android.lib.uikit.picker.enumtype.THScrollColType;
import com.dortemex.android.lib.uikit.picker.enumtype.THTimeFormatType;
import com.dortemex.android.lib.uikit.picker.scrollpicker.ScrollTimePicker;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupLeftBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.bubble.BubbleDialog;
import com.dortemex.android.lib.widget.bubble.BubbleLayout;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.widget.FloatImageView;
import com.dortemex.android.platform.widget.textview.TuhuIconFontTextView;

import battery.BatteryServiceStatus;
import app.view.EvaluateDialogListener;
import logging.LoadEndNotifier;
import logging.Logger2;
import reservation.view.ReserveListView;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到店列表 Activity
 */

@Route(path = "/welcome/arriveShopListV3")
public class ArriveShopListV4Activity extends ArriveShopBaseListV4Activity implements TrackablePage {
    /**
     * Floating image button that opens the help page; dispatchTouchEvent forwards every touch to
     * it, so initView must assign it before the first touch arrives.
     */
    private FloatImageView floatImage;
    /**
     * Built lazily on the first successful operation-button response and reused afterwards; the
     * list button's click handler treats null as "buttons not loaded yet".
     */
    private BubbleDialog operationBubble;
    private View searchButton;
    private View listButton;
    /**
     * Rebuilt each time showTimeDialog opens the picker; it stays null if construction threw.
     */
    private ScrollTimePicker timePicker;
    private TextView timeText;
    private LinearLayout dropDownLayout;
    private TuhuIconFontTextView arrowIcon;
    private int selectedIndex;// badge count on the second segment
    /**
     * Filled by the route injector from the "queueKey" extra; when non-null it overrides the key
     * read from the "queue" extra in onCreate.
     */
    @Autowired(name = "queueKey")
    String queueKey2;

    @Autowired(name = "tagKey")
    String tagKey2;

    @Override
    public PageLifecycle getPageLifecycle() {
        return null;
    }

    @Override
    public String getScreenUrl() {
        return "/welcome/arriveShopListV3";
    }

    @Override
    public Bundle getTrackBundle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageCode = "/welcome/arriveShopListV3";
        RouterHelper.inject(this);
        // Keys are assigned before super.onCreate, so they already hold their values when the base
        // creation runs. Example: extras queue="A" and queueKey="B" leave queueKey as "B", because
        // the injected value below overrides the plain extra.
        if (getIntent().getExtras() != null) {
            queueKey = getIntent().getExtras().getString("queue", "");
            tagKey = getIntent().getExtras().getString("tag", "");
        }
        if (ObjectUtil.checkNotNull(queueKey2)) {
            queueKey = queueKey2;
        }
        if (ObjectUtil.checkNotNull(tagKey2)) {
            tagKey = tagKey2;
        }
        super.onCreate(savedInstanceState);
        //TTI 计时
        mTTIStartupTime = System.currentTimeMillis();
        // The listener sends the interval it receives to the performance tracker under
        // "/welcome/arriveShopList", a path that differs from pageCode.
        mLoadTimeObserver = new LoadEndNotifier();
        mLoadTimeObserver.setLoadEndListener(timeInterval ->
                SensorBuryData.trackPagePerformanceMonitor("/welcome/arriveShopList", timeInterval));
        // initListener uses searchButton and listButton, which initTitleBar assigns, so it has to
        // run after the base onCreate; getOperationButtons(false) then preloads the bubble without
        // showing it.
        initListener();
        getOperationButtons(false);
    }


    /**
     * 显示操作按钮气泡
     */
    private void showOperationBubble(List<ArriveShopOperationModel> operationModels, boolean showBubble) {
        // The bubble and its adapter are built only once. Later calls skip this block and only
        // show the existing bubble, so the adapter keeps the list from the first call and the
        // click lambda indexes that same list.
        if (operationBubble == null) {
            BubbleLayout bubbleLayout = new BubbleLayout(this);
            // 设置气泡的颜色
            bubbleLayout.setBubbleColor(Color.parseColor("#494949"));
            //设置尖角的长度
            bubbleLayout.setLookLength(DensityUtils2.dp2px(this, 9));
            //设置尖角的宽度
            bubbleLayout.setLookWidth(DensityUtils2.dp2px(this, 16));
            //设置内边距
            bubbleLayout.setPadding(0, 0, 0, 0);
            //设置气泡圆角半径
            bubbleLayout.setBubbleRadius(DensityUtils2.dp2px(this, 2));
            operationBubble = new BubbleDialog(this);
            View layout = LayoutInflater.from(this).inflate(R.layout.business_welcome_pop_bubble, null);
            RecyclerView recyclerView = layout.findViewById(R.id.rl_buttons);
            recyclerView.setBackgroundResource(R.color.th_color_transparent);
            operationBubble.addContentView(layout);
            operationBubble.calBar(true);
            operationBubble.setOffsetY(-DensityUtils2.dp2px(this, 6));
            operationBubble.setPosition(BubbleDialog.Position.BOTTOM);
            operationBubble.setBubbleLayout(bubbleLayout);
            // An empty ColorDrawable replaces the window background, so only the bubble shape is
            // drawn.
            operationBubble.getWindow().setBackgroundDrawable(new ColorDrawable());
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            ArriveShopListV3OperationAdapter adapter = new ArriveShopListV3OperationAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                operationBubble.dismiss();
                // The bounds check ignores a position outside the captured list; the bubble is
                // dismissed even when no model matches.
                if (operationModels != null && position > -1 && position < operationModels.size()) {
                    handleOperationModel(operationModels.get(position));
                }
            });

            adapter.setNewData(operationModels);
        }
        if (showBubble) {
            SensorBuryData.trackShowElement("top_right_operation_show", getTrackUrl(), "到店列表 - 操作 - 显示", "");

            // The bubble is re-anchored to listButton on every show, so its tip points at the
            // button's current position.
            operationBubble.setClickedView(listButton);
            operationBubble.show();

        }
    }

    private void showExitDialog() {
        // Both outcomes end the activity: a dialog that is shown finishes it when dismissed, and a
        // dialog that cannot be shown finishes it at once; evaluteDialogDismiss does nothing.
        EvaluateDialog.newInstance(this, "DDJLDL", new
                EvaluateDialogListener() {
                    @Override
                    public void canShowEvaluteDialog(BaseDialog dialog) {
                        if (dialog != null) {
                            dialog.setOnDismissListener(
                                    dialog1 -> finishOnDismiss(dialog1)
                            );
                            dialog.show();
                        }
                    }

                    @Override
                    public void canntShowEvaluteDialog() {
                        finishOnDismiss(null);
                    }

                    @Override
                    public void evaluteDialogDismiss() {

                    }

                    private void finishOnDismiss(BaseDialog dialog) {
                        finishTransparent();
                    }
                }
        );

    }

    /**
     * 获取右侧操作按钮
     */
    public void getOperationButtons(boolean showB) {
        // Fetches the operation list from the shop gateway. On success with a list that passes
        // checkNotNull, the bubble is built (and shown only if showB) and listButton becomes
        // visible; otherwise listButton is hidden, and a failed request hides it too. Example:
        // showB=false from onCreate preloads silently, while showB=true from a tap shows the
        // bubble once the data arrives.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_welcome_shop_receive_operation_buttons)).response(
                new THHttpPlatFormResponse<List<ArriveShopOperationModel>>() {
                    @Override
                    public void success(List<ArriveShopOperationModel> operationModels) {
                        if (ObjectUtil.checkNotNull(operationModels)) {
                            showOperationBubble(operationModels, showB);
                        }
                        if (listButton != null) {
                            listButton.setVisibility(ObjectUtil.checkNotNull(operationModels) ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void failed(int status, String message, String result) {
                        if (listButton != null) {
                            listButton.setVisibility(View.GONE);
                        }
                    }
                }).build().get();
    }

    @Override
    public void setTrackPage(TrackPage trackPage) {
        this.trackPage = trackPage;
    }

    @Override
    public TrackPage getTrackPage() {
        return trackPage;
    }

    private TrackPage trackPage;

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return trackProperties;
    }

    /**
     * Empty object returned for every track-properties request; nothing in this class adds keys to
     * it.
     */
    private JSONObject trackProperties = new JSONObject();

    @Override
    protected void initTitleBar() {
        // updateTitleText and initListener both use the views assigned here, so this has to run
        // before either of them.
        timeText = findViewById(R.id.tv_time);
        arrowIcon = findViewById(R.id.tv_bwaaslv4_icon_arrow);
        dropDownLayout = findViewById(R.id.ll_drop_down);
        searchButton = findViewById(R.id.tv_search);
        listButton = findViewById(R.id.tv_list);
        // Sets the "今日" label and its colours; it also installs a drop-down listener, which the
        // next line replaces.
        updateTitleText("今日");
        dropDownLayout.setOnClickListener(this::onDropDownClick);
        findViewById(R.id.back).setOnClickListener(v -> {
            showExitDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TitleBarHelper.setTitleBarColor(this, findViewById(R.id.status_bar), R.color.th_color_white, true);
    }

    @SensorsDataInstrumented
    private void onDropDownClick(View v) {
        trackAndShowTimeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void initView() {
        super.initView();
        floatImage = (FloatImageView) findViewById(R.id.arrive_fv_float);
        floatImage.setOnClickListener(this::onFloatImageClick);
    }

    @SensorsDataInstrumented
    private void onFloatImageClick(View v) {
        SensorBuryData.trackClickElement("im_btn_click", getTrackUrl(), "到店详情 - 客服", "clickelement");
        JumpHelper.jumpHelpH5Activity(ArriveShopListV4Activity.this, "receiveList");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected String getExtraParam() {
        // currentTab 1 uses the second tab's date, anything else the first tab's. The picker's
        // preselected date and the list search condition both come from here.
        return currentTab == 1 ? secondTabTitle : todayDate;
    }

    /**
     * 初始化滚轮时间选择组件
     */
    private void initTimePicker() {
        try {
            // The selectable range runs from January 1 of the previous year to today, so older
            // dates cannot be picked. Example: in year Y the start string is "(Y-1)-01-01" and the
            // end is today's formatted date.
            int startYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
            String start = startYear + "-01-01";
            String end = DateUtil.getTodayDateFormat();
            timePicker = new ScrollTimePicker(ArriveShopListV4Activity.this, start, end, THTimeFormatType.YEAR_MONTH_DAY, false, THScrollColType.THREE_COL);
            // Preselects the current tab's date, the same value getExtraParam returns.
            timePicker.setSelectedTime(currentTab == 1 ? secondTabTitle : todayDate, THTimeFormatType.YEAR_MONTH_DAY);
            timePicker.setTitleText("请选择日期");
            timePicker.setLeftBtnType(THBottomPopupLeftBtnType.TEXT);
            timePicker.setLeftBtnClick(this::onTimePickerCancel);
            timePicker.setRightBtnType(THBottomPopupRightBtnType.TEXT);
            timePicker.setRightBtnClick(this::onTimePickerConfirm);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        if (timePicker == null) {
            Logger2.i("time", "创建失败");
        }
    }

    @SensorsDataInstrumented
    private void onTimePickerCancel(View v) {
        if (timePicker != null) {
            timePicker.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onTimePickerConfirm(View v) {
        if (timePicker != null) {
            Logger2.i("arriveShopListTime: " + timePicker.getResult());
            String selectedTimeText = timePicker.getResult();
            timePicker.dismiss();
            // Only a date that differs from the tab's current one is stored and triggers a reload;
            // picking the same date just closes the picker. Example: on tab 1, when the pick
            // equals secondTabTitle, nothing is refreshed.
            String originTime = currentTab == 1 ? secondTabTitle : todayDate;
            if (!selectedTimeText.equals(originTime)) {
                if (currentTab == 1) {
                    secondTabTitle = selectedTimeText;
                } else {
                    todayDate = selectedTimeText;
                }
                // A pick equal to today shows "今日" instead of the date, which also keeps the
                // default colour and listener in updateTitleText.
                updateTitleText(DateUtil.isToday(selectedTimeText) ? "今日" : selectedTimeText);
                refreshArriveDataViews(true);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Three label groups: "今日", "到店记录" and "电瓶上门装" get dark text and an active drop-down; "全部"
     * greys both the label and the arrow and removes the listener, so the date cannot be changed;
     * any other text, such as a picked date, appears in the accent colour and stays clickable.
     */
    private void updateTitleText(String text) {
        timeText.setText(text);
        if ("今日".equals(text)
                || "到店记录".equals(text)
                || "电瓶上门装".equals(text)) {
            timeText.setTextColor(ContextCompat.getColor(this, R.color.business_welcome_0A0F1A));
            arrowIcon.setTextColor(getResources().getColor(R.color.th_color_black));
            dropDownLayout.setOnClickListener(this::onDefaultDateClick);
        } else if ("全部".equals(text)) {
            timeText.setTextColor(getResources().getColor(R.color.gray400));
            arrowIcon.setTextColor(getResources().getColor(R.color.gray400));
            dropDownLayout.setOnClickListener(null);
        } else {
            timeText.setTextColor(ContextCompat.getColor(this, R.color.business_welcome_305DF0));
            arrowIcon.setTextColor(getResources().getColor(R.color.th_color_black));
            dropDownLayout.setOnClickListener(this::onDateSelectClick);
        }
    }

    @SensorsDataInstrumented
    private void onDefaultDateClick(View v) {
        trackAndShowTimeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDateSelectClick(View v) {
        trackAndShowTimeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initListener() {
        searchButton.setOnClickListener(this::onSearchClick);
        // Three states: with no bubble yet, the buttons are fetched and shown when they arrive; a
        // visible bubble is dismissed; a hidden bubble is re-anchored and shown, and a show event
        // is tracked.
        listButton.setOnClickListener(v -> {
            SensorBuryData.trackClickElement("top_right_operation_click", getTrackUrl(), "到店列表 - 操作 - 点击", "");
            if (operationBubble == null) {
                getOperationButtons(true);
            } else if (operationBubble.isShowing()) {
                operationBubble.dismiss();
            } else {
                SensorBuryData.trackShowElement("top_right_operation_show", getTrackUrl(), "到店列表 - 操作 - 显示", "");
                operationBubble.setClickedView(listButton);
                operationBubble.show();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @SensorsDataInstrumented
    private void onSearchClick(View v) {
        // The tab index is stored under the same "currentIndex" key that onNewIntent reads.
        Intent intent = new Intent(ArriveShopListV4Activity.this, ArriveShopSearchV4Activity.class);
        intent.putExtra("currentIndex", currentTab);
        startActivity(intent);
        SensorBuryData.trackClickElement("search_open_click", getTrackUrl(), "到店列表 - 搜索页", "");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void handleOperationModel(ArriveShopOperationModel model) {
        if (model != null) {
            SensorBuryData.trackClickElement("top_right_item_operation_click", getTrackUrl(), "到店列表 - 具体操作 - " + model.getName() + " - 点击", "");
            IBusinessWelcomeService businessWelcomeService = THServiceManager.get(IBusinessWelcomeService.class);
            // Only "QUEUE_RULE" does anything beyond tracking: it opens the queue-rule web page
            // titled "排队规则" when the welcome service is registered. Other codes are only tracked.
            switch (model.getCode()) {
                case "QUEUE_RULE":
                    if (businessWelcomeService != null) {
                        String title = "排队规则";
                        String url = "https://docs.example/app/commonFile/fileView?id=4&app=%E8%93%9D%E8%99%8EAPP";
                        businessWelcomeService.goWebActivity(this, url, title, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void trackAndShowTimeDialog() {
        SensorBuryData.trackClickElement("search_date_select", getTrackUrl(), "到店列表 - 时间选择", "");
        showTimeDialog();
    }

    /**
     * 重新创建并显示时间选择弹窗
     */
    private void showTimeDialog() {
        // The old picker is dismissed and destroyed before a new one is built, so each opening
        // uses today as the range end and preselects the current tab's date.
        if (timePicker != null) {
            if (timePicker.isShowing()) {
                timePicker.dismiss();
            }
            timePicker.onScrollPickerDestroy();
            timePicker = null;
        }
        initTimePicker();
        if (timePicker != null) {
            timePicker.show(this);
        }
    }

    /**
     * 更新电池上门装红点
     */
    private void requestRedDotUpdate() {
        // A true response sets the badge on segment 1 to 0 and resets selectedIndex, so
        // onSecondTabSelected stops sending requests until updateTopView records a positive count
        // again; false, null or a failure leave both unchanged.
        final String batteryDoorInstall = AppConfig.getShopGateWayHost() + this.getResources().getString(R.string.business_welcome_battery_update_red_dot);
        THHttpPlatFormRequest.builder(
                this, batteryDoorInstall).response(new THHttpPlatFormResponse<Boolean>() {
            public void success(Boolean hasRedDot) {
                if (Boolean.TRUE.equals(hasRedDot)) {
                    selectedIndex = 0;
                    if (segmentView != null) {
                        segmentView.setBadgeNumber(1, 0);
                    }
                }
            }

            public void failed(int errorCode, String error, String orignJSON) {

            }
        }).build().postBody();
    }


    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance takes new keys from "queueKey" and "tagKey" (missing keys become empty
        // strings), the tab from "currentIndex" (default 0) and the bubble flag, then reloads; an
        // intent without extras changes nothing.
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras() != null) {
                queueKey = intent.getExtras().getString("queueKey", "");
                tagKey = intent.getExtras().getString("tagKey", "");
            }
            currentTab = intent.getExtras().getInt("currentIndex", 0);
            showMoreBubbleDialog = intent.getExtras().getBoolean("showMoreBubbleDialog", false);
            refreshDataViews();
        }
    }


    /**
     * Every list view receives the same date from getExtraParam, marked as current only at the
     * index equal to currentTab. When callApi is true the current view reloads now; all other
     * views, and the current one when callApi is false, are only marked to refresh later. Example:
     * with currentTab=1 and three views, view 1 refreshes and views 0 and 2 are marked.
     */
    protected void refreshArriveDataViews(boolean callApi) {
        if (mArriveDataView != null) {
            for (int i = 0; i < mArriveDataView.size(); i++) {
                ReserveListView arriveDataView = mArriveDataView.get(i);
                if (arriveDataView != null) {
                    arriveDataView.updateSearchConditionValue(getExtraParam(), i == currentTab);
                    if (i == currentTab && callApi) {
                        arriveDataView.refresh();
                    } else {
                        arriveDataView.setForceRefresh(true);
                    }
                }
            }
        }
    }


    public boolean dispatchTouchEvent(MotionEvent ev) {
        // floatImage sees every touch before normal dispatch; this relies on initView having
        // assigned it.
        floatImage.setDispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_welcome_activity_arrive_shop_list_v4;
    }

    @Override
    protected void onTabSelected() {
        super.onTabSelected();
    }

    @Override
    protected void onSecondTabSelected() {
        super.onSecondTabSelected();
        // A request is made only while a positive badge count is recorded.
        if (selectedIndex > 0) {
            requestRedDotUpdate();
        }

    }

    public void updateTitle(String title) {
        // Empty or null titles are ignored, so the label keeps its previous text.
        if (!TextUtils.isEmpty(title)) {
            updateTitleText(title);
        }
    }

    public void updateTopView(String title, int type, String num) {
        // Type 1 records the title as the second tab's date, which getExtraParam then returns
        // while that tab is current.
        if (type == 1) {
            secondTabTitle = title;
        }
        updateTitle(title);
        // The badge changes only for type 0 while the battery service flag is on. num is parsed as
        // an int; a non-number falls back to 0, which is stored without touching the badge.
        // Example: "3" stores 3 and shows 3 on segment 1, while "x" stores 0.
        if (BatteryServiceStatus.isServiceOn && type == 0 && segmentView != null && ObjectUtil.checkNotNull(num)) {
            int badge = 0;
            try {
                badge = Integer.parseInt(num);
            } catch (Exception ignored) {

            }
            selectedIndex = badge;
            if (selectedIndex > 0) {
                segmentView.setBadgeNumber(1, selectedIndex);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the picker's scroll resources after the base teardown and drops the reference.
        if (timePicker != null) {
            timePicker.onScrollPickerDestroy();
            timePicker = null;
        }
    }

    @Override
    protected String getQueryType() {
        return "列表";
    }

    @Override
    public void onBackPressed() {
        // System back shows the evaluation dialog instead of finishing directly; showExitDialog
        // finishes the activity afterwards.
        showExitDialog();
    }
}
