/*
 * Shows the arrive-shop records list for one chosen date on top of ArriveShopBaseListActivity,
 * whose hooks this class fills with a layout, title bar, views and a search value. onCreate sets
 * the page code, runs the base setup and injects router extras. It then picks the queue and tag
 * keys and loads the list with getData. Tapping the title opens a newly built date picker.
 * Confirming a different date updates selectedDate and the title, then calls
 * refreshCurrentFragment, with getSearchValue returning that date to the base class. onResume
 * reloads a reservation hint, the search bar opens ArriveShopSearchActivity, and the floating
 * image opens a help page.
 */
package com.dortemex.android.business.welcome.arrive;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListModelV2;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle;
import com.dortemex.android.lib.uikit.picker.enumtype.THScrollColType;
import com.dortemex.android.lib.uikit.picker.enumtype.THTimeFormatType;
import com.dortemex.android.lib.uikit.picker.scrollpicker.ScrollTimePicker;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupLeftBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.widget.FloatImageView;

import logging.Logger2;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到店记录列表
 */
@Route(path = "/welcome/arriveShopList")
public class ArriveShopListV2Activity extends ArriveShopBaseListActivity implements TrackablePage {

    /**
     * Rebuilt on every title tap by showTimeDialog and left null if construction throws, so every
     * use first checks it for null.
     */
    private ScrollTimePicker timePicker;

    /**
     * Date in DateUtil's today format, starting at today. It is the picker's preselected value and
     * the value getSearchValue returns, and only onTimePickerConfirm changes it.
     */
    private String selectedDate = DateUtil.getTodayDateFormat();

    private View searchView;

    private TitleBarViews titleBar;

    private TextView reserveInfoHint;

    private FloatImageView floatImage;

    private TrackPage trackPage;

    /**
     * Serves as pageCode in onCreate and as the page name in every click event sent from this
     * screen. It is the same string as the route path and getScreenUrl.
     */
    private static final String searchAnalyticButtonName = "/welcome/arriveShopList";

    private JSONObject trackProperties = new JSONObject();

    /**
     * Filled by RouterHelper.inject in onCreate. When it passes ObjectUtil.checkNotNull, it
     * overrides the queue value read from the plain extras.
     */
    @Autowired(name = "queueKey")
    String queueKey;

    @Autowired(name = "tagKey")
    String tagKey;

    /**
     * Fetches the reservation summary from the shop gateway without a loading indicator and shows
     * its reserveInfo field in the hint view. onResume calls it, so the hint is refetched each
     * time the page comes back to the foreground.
     */
    private void loadReserveInfo() {
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() +
                        getResources().getString(R.string.welcome_shop_receive_dashboard_reserve_info))
                .loading(false)
                .response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String reserveInfo = jsonObject.optString("reserveInfo");

                    // If the body has no reserveInfo key, optString yields an empty string, so the
                    // hint is still made visible but shows no text.
                    reserveInfoHint.setText(reserveInfo);
                    reserveInfoHint.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null)
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }

            @Override
            public void failed(int errorNo, String errorMessage, String jsonStr) {

            }
        }).build().get();
    }

    /**
     * Builds a three-column year-month-day picker that runs from January 1 of the previous
     * calendar year up to today. For example, in year Y the earliest choice is (Y-1)-01-01. The
     * current selectedDate is preselected.
     */
    private void initTimePicker() {
        try {
            int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
            String startTime = year + "-01-01";
            String endTime = DateUtil.getTodayDateFormat();
            THTimeFormatType timeType = THTimeFormatType.YEAR_MONTH_DAY;
            timePicker = new ScrollTimePicker(this, startTime, endTime,
                    timeType, false, THScrollColType.THREE_COL);
            timePicker.setSelectedTime(selectedDate, timeType);
            timePicker.setTitleText("请选择日期");
            timePicker.setLeftBtnType(THBottomPopupLeftBtnType.TEXT);
            timePicker.setLeftBtnClick((view) -> onTimePickerCancel(view));
            timePicker.setRightBtnType(THBottomPopupRightBtnType.TEXT);
            timePicker.setRightBtnClick((view) -> onTimePickerConfirm(view));
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null)
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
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

    /**
     * The result is read before dismissing. Confirming the same date as selectedDate only closes
     * the picker, with no title change and no reload.
     */
    @SensorsDataInstrumented
    private void onTimePickerConfirm(View v) {
        if (timePicker != null) {
            Logger2.i("arriveShopListTime: " + timePicker.getResult());
            String date = timePicker.getResult();
            timePicker.dismiss();
            if (!date.equals(selectedDate)) {
                selectedDate = date;
                titleBar.titleView.setText("到店记录(" + selectedDate + ")");
                refreshCurrentFragment();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The search page is started with no searchContent extra, so it opens with an empty box and
     * shows the keyboard instead of searching at once.
     */
    private void initListener() {
        searchView.setOnClickListener(v -> {
            Intent intent = new Intent(this, ArriveShopSearchActivity.class);
            startActivity(intent);
            UiHelper.openTransparent(this);
            SensorBuryData.trackClickElement("search_open_click", searchAnalyticButtonName,
                    "到店列表 - 搜索页", "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Any earlier picker is dismissed and destroyed before a new one is built. Each opening
     * therefore preselects the current selectedDate and ends its range at the current day.
     */
    private void showTimeDialog() {
        if (timePicker != null) {
            timePicker.dismiss();
            timePicker.onScrollPickerDestroy();
            timePicker = null;
        }
        initTimePicker();
        if (timePicker != null) {
            timePicker.show(this);
        }
    }

    /**
     * The base list uses this as its query value, here the date chosen in the picker.
     */
    @Override
    protected String getSearchValue() {
        return selectedDate;
    }

    /**
     * Every touch on the screen reaches floatImage before normal dispatch, so this depends on
     * initView having assigned floatImage first.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        floatImage.setDispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_arrive_shop_list_v2;
    }

    @Override
    public TrackPage getTrackPage() {
        return trackPage;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return trackProperties;
    }

    /**
     * The title starts with today's date in full-width parentheses. The extra title view gets the
     * bundled icon font, and the whole title layout acts as the tap target that opens the date
     * picker.
     */
    @Override
    protected void initTitleBar() {
        View coordinatorLayout = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(coordinatorLayout);
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.titleView.setText("到店记录（" + DateUtil.getTodayDateFormat() + "）");
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf");
        titleBar.extraTitleView.setTypeface(iconfont);
        titleBar.extraTitleView.setVisibility(View.VISIBLE);
        titleBar.titleLayout.setOnClickListener(view -> {
            SensorBuryData.trackClickElement(
                    "search_date_select",
                    searchAnalyticButtonName,
                    "到店列表 - 时间选择", "");
            showTimeDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });

        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> onBackClick(v));

        com.dortemex.android.lib.util.android.titlebar.TitleBarHelper.setTitleBarColor(this, titleBar.statusBarView, R.color.th_color_white, true);
    }

    @Override
    protected void initView() {
        super.initView();
        searchView = findViewById(R.id.rl_search);
        reserveInfoHint = (TextView) findViewById(R.id.tv_reserve_info_hint);
        floatImage = (FloatImageView) findViewById(R.id.arrive_fv_float);

        // The background's corners can only be rounded after layout, once the real height of the
        // search bar is known.
        ViewTreeObserver vto = searchView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first callback, so the rounding runs only
                // once.
                searchView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                GradientDrawable gradientDrawable = (GradientDrawable) searchView.getBackground();
                int height = searchView.getHeight();
                // A radius of half the height gives a pill shape. With height 80 the radius is 40,
                // and integer division makes height 81 give 40 as well. The cast requires the
                // bar's background to be a GradientDrawable.
                gradientDrawable.setCornerRadius((float) (height / 2));
                searchView.setBackground(gradientDrawable);
            }
        });

        floatImage.setOnClickListener(view -> {
            SensorBuryData.trackClickElement("im_btn_click", searchAnalyticButtonName,
                    "到店详情 - 客服", "clickelement");
            JumpHelper.jumpHelpH5Activity(this, "receiveList");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pageCode is assigned before super.onCreate, so it is already set while the base class
        // runs its creation steps.
        pageCode = searchAnalyticButtonName;
        super.onCreate(savedInstanceState);
        RouterHelper.inject(this);

        // 优先取跳转传递进来的参数，再判断注入的参数
        if (getIntent().getExtras() != null) {
            // Plain queue and tag extras default to an empty string when missing. If the intent
            // has no extras at all, the last keys keep whatever value they held before.
            lastQueueKey = getIntent().getExtras().getString("queue", "");
            lastTagKey = getIntent().getExtras().getString("tag", "");
        }
        // Injected router values win over the plain extras, but only when they pass the null
        // check. Otherwise the values read above remain.
        if (ObjectUtil.checkNotNull(queueKey)) {
            lastQueueKey = queueKey;
        }
        if (ObjectUtil.checkNotNull(tagKey)) {
            lastTagKey = tagKey;
        }

        initListener();
        // Loads the list once with the resolved keys. Later reloads come from date changes through
        // refreshCurrentFragment.
        getData(lastQueueKey, lastTagKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the picker's resources if one was ever built. The null check covers both never
        // opening the picker and a failed build.
        if(timePicker!=null){
            timePicker.onScrollPickerDestroy();
            timePicker = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadReserveInfo();
    }

    @Override
    public void setTrackPage(TrackPage trackPage) {
        this.trackPage = trackPage;
    }


    /**
     * A non-empty header title from the data replaces the date title. An empty or missing header
     * keeps whatever title is already shown.
     */
    @Override
    public void updateView(ArriveShopListModelV2 data) {
        if (!TextUtils.isEmpty(data.getHeaderTitle())) {
            titleBar.titleView.setText(data.getHeaderTitle());
        }
        super.updateView(data);
    }

    @Override
    protected String getPageSource() {
        return "列表";
    }

    @Override
    public PageLifecycle getPageLifecycle() {
        return null;
    }

    @Override
    public String getScreenUrl() {
        return "/welcome/arriveShopList";
    }

    @Override
    public Bundle getTrackBundle() {
        return null;
    }
}
