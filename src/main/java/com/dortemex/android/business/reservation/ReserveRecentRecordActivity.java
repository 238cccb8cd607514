/*
 * Shows a day-by-day dashboard of recent reservations, fetched from the shop gateway for a day
 * offset and an optional reservation-type code. onCreate builds the title bar, the filter popup
 * and the list, reads "days" from the launching intent, then calls requestDashboard.
 * Pull-to-refresh, picking a type in the popup, and the previous/next buttons all call
 * requestDashboard again after changing the shared fields days, selectedReserveTypeCode or
 * dayShiftMode. Each successful response rebinds the day buttons, the title, the type list and the
 * day rows. Tapping a row opens ReserveDayListActivity for that day.
 */
package com.dortemex.android.business.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.reservation.adapter.ReserveDashboardTypeFilterAdapter;
import com.dortemex.android.business.reservation.adapter.ReserveRecentRecordListAdapter;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.business.reservation.model.ReserveFilterTypeModel;
import com.dortemex.android.business.reservation.model.ReservePageInfoModel;
import com.dortemex.android.business.reservation.model.ReserveRecentRecordModel;
import com.dortemex.android.business.reservation.model.ReserveTimeDashboardModel;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tip.FilterPopupWindow;

/**
 * 近期预约记录页面
 */
public class ReserveRecentRecordActivity extends TuhuShopBaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private QMUIRoundButton preDayButton;
    private QMUIRoundButton nextDayButton;
    private TextView dashboardTitleView;
    private FilterPopupWindow filterPopupWindow;
    private ReserveDashboardTypeFilterAdapter typeFilterAdapter;
    private ReserveRecentRecordListAdapter recordListAdapter;
    private LinearLayout filterLayout; // 筛选
    private TextView filterNameView;

    /**
     * Sent as the reserveTypeCode parameter only when non-empty. It is set by a tap in the popup
     * and overwritten by the first type the server marks as chosen.
     */
    private String selectedReserveTypeCode;
    /**
     * 0 for the first load, 1 after the previous button, 2 after the next button; success uses it
     * to pick the list's load animation. It is never set back to 0, so later refreshes and filter
     * changes keep the last direction's animation.
     */
    private int dayShiftMode = 0;

    /**
     * Day offset sent as the "days" parameter. It starts from the intent extra and is then
     * replaced outright by the value of the clicked day button.
     */
    private int days;

    /**
     * Acts only while the popup is showing. After closing it, the label is restored from the
     * chosen type, undoing the generic "预约类型" text that showFilterPopup sets.
     */
    public void dismissPopupWindow() {
        if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
            filterPopupWindow.dismiss();
            syncFilterNameWithChosenType();
        }
    }

    /**
     * Order matters: initFilterPopup and initView must run before requestDashboard, because the
     * response callbacks write to typeFilterAdapter, refreshLayout and the list adapter. The
     * intent must carry extras, since getExtras() is used directly; a missing "days" falls back to
     * 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_recent_record);
        initTitleBar();
        initFilterPopup();
        initView();
        days = getIntent().getExtras().getInt("days", 0);
        requestDashboard();
    }

    @Override
    protected void onDestroy() {
        // Closes the popup before super.onDestroy so the window is not left showing over a
        // finishing activity.
        dismissPopupWindow();
        super.onDestroy();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        TitleBarViews title = new TitleBarViews(titleBarRef);
        title.titleView.setText("近期预约记录");
        title.backContainer.setVisibility(View.VISIBLE);
        title.backContainer.setOnClickListener(this::onBackClick);
        setTitleBarColor(title.statusBarView, R.color.th_color_white);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initView() {
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        // A pull reloads with the current days and type code, not with the value from the intent.
        refreshLayout.setOnRefreshListener(this::requestDashboard);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);

        dashboardTitleView = findViewById(R.id.tv_dashboard_title);
        preDayButton = findViewById(R.id.bt_pre_day);
        nextDayButton = findViewById(R.id.bt_next_day);

        RecyclerView recordListView = findViewById(R.id.rv_reserve_record_list);
        recordListView.setLayoutManager(new LinearLayoutManager(this));
        recordListAdapter = new ReserveRecentRecordListAdapter();
        recordListView.setAdapter(recordListAdapter);
        // Only taps on the view_item child react. The position indexes the adapter's current data,
        // and the current type filter is passed on so the day list uses the same reservation type.
        recordListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.view_item) {
                ReserveUtils.trackReserveClickItem("/appoint/recentBookingList", "clickitem", "点击进入当天列表", "");
                Intent intent = new Intent(ReserveRecentRecordActivity.this, ReserveDayListActivity.class);
                intent.putExtra("selectDay", recordListAdapter.getData().get(position).getShortDateTitle());
                intent.putExtra("daySpan", recordListAdapter.getData().get(position).getCurrentDate());
                intent.putExtra("reserveTypeCode", this.selectedReserveTypeCode);
                intent.putExtra("dashboardDate", recordListAdapter.getData().get(position).getDashboardDate());
                startActivity(intent);
                openTransparent();
            }
        });

        filterLayout = findViewById(R.id.ll_filter);
        filterNameView = findViewById(R.id.tv_filter_name);
        filterLayout.setOnClickListener(this::onFilterClick);

    }

    @SensorsDataInstrumented
    private void onFilterClick(View view) {
        toggleFilterPopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * One click on the filter bar opens the popup and the next one closes it.
     */
    private void toggleFilterPopup() {
        if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
            dismissPopupWindow();
        } else {
            showFilterPopup(filterLayout);
        }
    }

    /**
     * The label reads generic text while the popup is open. If the popup is null because an
     * earlier init failed, creation is retried here. Exceptions from showing are printed and
     * swallowed, and update() still runs in the first branch.
     */
    private void showFilterPopup(View anchor) {
        // 重置名称
        filterNameView.setText("预约类型");

        if (filterPopupWindow != null) {
            try {
                filterPopupWindow.showAsDropDown(anchor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            filterPopupWindow.update();
        } else {
            try {
                initFilterPopup();
                filterPopupWindow.showAsDropDown(anchor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化筛选pop布局
     */
    private void initFilterPopup() {
        // The popup covers the whole screen (MATCH_PARENT both ways), so a tap on root_view serves
        // as a tap outside and dismisses it. Each call creates a new, empty type adapter, which
        // stays empty until the next successful response fills it.
        try {
            View filterView = getLayoutInflater().inflate(R.layout.reservation_layout_notice_type, null);
            filterPopupWindow = new FilterPopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            filterView.findViewById(R.id.root_view).setOnClickListener(this::onPopupRootClick);
            RecyclerView typeListView = filterView.findViewById(R.id.rv_type);
            typeListView.setLayoutManager(new LinearLayoutManager(this));
            typeFilterAdapter = new ReserveDashboardTypeFilterAdapter(this);
            typeListView.setAdapter(typeFilterAdapter);
            typeFilterAdapter.setOnItemClickListener((adapter, view, position) -> onFilterTypeSelected(adapter, view, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SensorsDataInstrumented
    private void onPopupRootClick(View view) {
        dismissPopupWindow();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Label and code come from the tapped item. The request is sent before the popup is dismissed.
     * Dismissing then resets the label from the isChosen flags of the current adapter data, which
     * change only when the new response arrives.
     */
    private void onFilterTypeSelected(BaseQuickAdapter ignoredBaseQuickAdapter, View ignoredView, int position) {
        filterNameView.setText(typeFilterAdapter.getData().get(position).getReserveTypeName());
        selectedReserveTypeCode = typeFilterAdapter.getData().get(position).getReserveTypeCode();
        requestDashboard();
        dismissPopupWindow();
    }

    /**
     * Every call also records a refresh event. days is always sent as text, for example -3 becomes
     * "-3", and the GET goes to the gateway host plus the path string resource.
     */
    private void requestDashboard() {
        ReserveUtils.trackReserveClickItem("/appoint/recentBookingList", "refresh", "刷新次数", "");
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("days", "" + days);
        if (!TextUtils.isEmpty(selectedReserveTypeCode)) {
            paramMap.put("reserveTypeCode", selectedReserveTypeCode);
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_reservation_reserve_time_dashboard)).response(new THHttpPlatFormResponse<ReserveRecentRecordModel>() {
            @Override
            public void failed(int code, String responseString, String message) {
                showToast(responseString);
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);
            }

            @Override
            public void success(ReserveRecentRecordModel response) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);
                if (response != null) {
                    String dateTitle = response.getDateTitle();
                    List<ReservePageInfoModel> pageInfo = response.getPageInfo();
                    // Without page info the day buttons keep their previous text, style and
                    // listeners.
                    if (pageInfo != null) {
                        bindDayButtons(pageInfo);
                    }
                    dashboardTitleView.setText(dateTitle);
                    List<ReserveTimeDashboardModel> timeDashboardList = response.getTimeDashboardList();

                    List<ReserveFilterTypeModel> reserveTypes = response.getReserveTypes();
                    if (reserveTypes != null) {
                        // 找到之前筛选的项目然后赋值名称
                        for (ReserveFilterTypeModel type : reserveTypes) {
                            if (type.isChosen()) {
                                selectedReserveTypeCode = type.getReserveTypeCode();
                                break;
                            }
                        }
                        typeFilterAdapter.setNewData(reserveTypes);
                        syncFilterNameWithChosenType();
                    }

                    // Mode 0 and any unknown value use the default animation; modes 1 and 2 pass 4
                    // and 5 to openLoadAnimation. The animation is set before setNewData so it
                    // applies to the rows being bound.
                    switch (dayShiftMode) {
                        case 0:
                        default:
                            recordListAdapter.openLoadAnimation();
                            break;
                        case 1:
                            recordListAdapter.openLoadAnimation(4);
                            break;
                        case 2:
                            recordListAdapter.openLoadAnimation(5);
                            break;
                    }

                    recordListAdapter.setNewData(timeDashboardList);
                }
            }
        }).build().get(paramMap);
    }

    /**
     * Uses the first chosen entry. If none is chosen, the label is left unchanged, for example
     * still showing "预约类型" after the popup opened.
     */
    private void syncFilterNameWithChosenType() {
        for (ReserveFilterTypeModel type : typeFilterAdapter.getData()) {
            if (type.isChosen()) {
                filterNameView.setText(type.getReserveTypeName());
                return;
            }
        }
    }

    /**
     * Entries whose direction is neither "left" nor "right" are ignored, and for a repeated
     * direction the last entry wins. A missing direction makes its button INVISIBLE rather than
     * GONE, so the layout keeps its space. Each bind replaces the button's previous listener with
     * one that captures the new model.
     */
    private void bindDayButtons(List<ReservePageInfoModel> pageInfoList) {
        ReservePageInfoModel preDayButtonModel = null;
        ReservePageInfoModel nextDayButtonModel = null;
        for (int i = 0; i < pageInfoList.size(); i++) {
            if (TextUtils.equals(pageInfoList.get(i).getDirection(), "left")) {
                preDayButtonModel = pageInfoList.get(i);
            } else if (TextUtils.equals(pageInfoList.get(i).getDirection(), "right")) {
                nextDayButtonModel = pageInfoList.get(i);
            }
        }
        if (preDayButtonModel != null) {
            preDayButton.setVisibility(View.VISIBLE);
            preDayButton.setText(preDayButtonModel.getDisplay());
            updateDayButtonStyle(preDayButton, preDayButtonModel.isEnable());
            ReservePageInfoModel finalPreDayButtonModel = preDayButtonModel;
            preDayButton.setOnClickListener(view -> onPreDayClick(finalPreDayButtonModel, view));
        } else {
            preDayButton.setVisibility(View.INVISIBLE);
        }
        if (nextDayButtonModel != null) {
            nextDayButton.setVisibility(View.VISIBLE);
            nextDayButton.setText(nextDayButtonModel.getDisplay());
            updateDayButtonStyle(nextDayButton, nextDayButtonModel.isEnable());
            ReservePageInfoModel finalNextDayButtonModel = nextDayButtonModel;
            nextDayButton.setOnClickListener(view -> onNextDayClick(finalNextDayButtonModel, view));
        } else {
            nextDayButton.setVisibility(View.INVISIBLE);
        }
    }

    //点击前三天
    @SensorsDataInstrumented
    private void onPreDayClick(ReservePageInfoModel pageInfoModel, View view) {
        // Disabled models only record the click. For an enabled one, days takes the model's value
        // as-is, not as an increment: a value of -3 requests an offset of -3.
        if (pageInfoModel.isEnable()) {
            ReserveUtils.trackReserveClickItem("/appoint/home", "before_threedays", "前三天点击", "");
            dayShiftMode = 1;
            days = pageInfoModel.getValue();
            requestDashboard();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    //点击后三天
    @SensorsDataInstrumented
    private void onNextDayClick(ReservePageInfoModel pageInfoModel, View view) {
        // Mirrors onPreDayClick with mode 2, so the next response uses the second directional
        // animation.
        if (pageInfoModel.isEnable()) {
            ReserveUtils.trackReserveClickItem("/appoint/home", "after_threedays", "后三天点击", "");
            dayShiftMode = 2;
            days = pageInfoModel.getValue();
            requestDashboard();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The cast requires the button's background to be a QMUIRoundButtonDrawable. Stroke (width 1)
     * and text share one color resource per state. setEnabled(false) also stops the view from
     * delivering clicks to the listener.
     */
    private void updateDayButtonStyle(QMUIRoundButton button, boolean enable) {
        QMUIRoundButtonDrawable drawable = ((QMUIRoundButtonDrawable) button.getBackground());
        if (enable) {
            drawable.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_lanhu_head_colors));
            button.setTextColor(ContextCompat.getColor(this, R.color.th_lanhu_head_colors));
        } else {
            drawable.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_gray));
            button.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray));
        }
        button.setEnabled(enable);
    }


}
