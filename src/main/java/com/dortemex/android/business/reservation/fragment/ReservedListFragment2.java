/*
 * Shows today's reservations grouped by hour, with a swipe-to-refresh list, a header for the date
 * and the selected reservation type, a dropdown filter of types, and a button that opens recent
 * records. onCreateView builds the filter popup, reads the arguments and binds the views.
 * onLazyLoad makes the first request, and onResume repeats it on every later resume.
 * loadReservedList sends a GET with today's date and the chosen type code; on success it fills the
 * list, header and filter, then scrolls to the matching hour group. Picking a type stores its
 * code, which every later load sends.
 */
package com.dortemex.android.business.reservation.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.ReserveRecentRecordActivity;
import com.dortemex.android.business.reservation.adapter.ReserveTypeFilterAdapter;
import com.dortemex.android.business.reservation.adapter.ReservedTimeGroupAdapter;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.business.reservation.model.ReserveChooseItemModel;
import com.dortemex.android.business.reservation.model.ReservedListModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import tip.FilterPopupWindow;

//已预约
public class ReservedListFragment2 extends BaseListFragment2 {

    private SwipeRefreshLayout swipeRefresh;

    private ReserveTypeFilterAdapter typeFilterAdapter;

    private ReservedTimeGroupAdapter timeGroupAdapter;

    private QMUIRoundRelativeLayout noDataLayout;

    private ButtonBgUi recent3DaysButton;
    private TextView dateView, carNumView, carDescView;

    private RecyclerView timeGroupRecyclerView;
    private FilterPopupWindow chooseMenu;

    /**
     * Stays null until a filter item is picked; after that, every load sends it, refreshes
     * included.
     */
    private String reserveTypeCode;
    /**
     * Holds the last successful response; it is null until the first success, which is why
     * openRecentRecords checks it.
     */
    private ReservedListModel reservedListModel;

    /**
     * Comes from the fragment arguments; when set, it replaces the response's positionHour so that
     * each load scrolls to this hour.
     */
    private String positionHour;


    @Override
    public void onRetryRequest() {

    }

    private void finishLoading() {
        finishLoadView();
    }

    private void loadReservedList() {
        // Stops any pull-to-refresh spinner, so only the loading view shows while the request
        // runs.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(true);
        ReserveUtils.trackReserveClickItem("/appoint/home", "refresh", "预约刷新", "");
        showLoading();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("daySpan", "0");
        Date now = new Date(); //取当前时间
        // The pattern is formatted in the device's default time zone, so "today" follows the
        // device clock, and daySpan 0 limits the query to that one day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        paramMap.put("startDate", dateFormat.format(now));
        if (!TextUtils.isEmpty(reserveTypeCode)) {
            paramMap.put("reserveTypeCode", reserveTypeCode);
        }

        THHttpPlatFormRequest.builder(getActivity(), getApi(AppConfig.getShopGateWayHost(), R.string.business_reservation_reserve_list)).loading(viewLoadFinished)
                .response(new THHttpPlatFormResponse<ReservedListModel>() {
                    @Override
                    public void failed(int code, String msg, String orgCode) {
                        swipeRefresh.setRefreshing(false);
                        swipeRefresh.setEnabled(true);
                        // A failure swaps the content for an error view whose button reruns this
                        // whole method with the same filter.
                        failedLoadView("获取已预约列表", msg, "点击重试", (View.OnClickListener) v -> {
                            loadReservedList();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    }

                    @Override
                    public void success(ReservedListModel data) {
                        reservedListModel = data;

                        timeGroupAdapter.setNewData(reservedListModel.getReserveList());
                        if (reservedListModel.getReserveList().isEmpty()) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                        }
                        // The loop does not break, so if several items are marked chosen, the last
                        // one sets the header text.
                        for (ReserveChooseItemModel reserveChooseItemModel : reservedListModel.getChooseItems()) {
                            if (reserveChooseItemModel.isChosen()) {
                                carNumView.setText(reserveChooseItemModel.getCarCount());
                                carDescView.setText(reserveChooseItemModel.getName());
                            }
                        }

                        typeFilterAdapter.setNewData(reservedListModel.getChooseItems());
                        // The label comes from getNextDay passed through
                        // ReserveUtils.getChineseByNumber, and openRecentRecords passes the same
                        // day count on.
                        recent3DaysButton.setText("近" + ReserveUtils.getChineseByNumber(reservedListModel.getDayInfo().getNextDay()) + "天");
                        dateView.setText(reservedListModel.getDayInfo().getMonthTitle() + " " + reservedListModel.getDayInfo().getWeekTitle());
                        swipeRefresh.setRefreshing(false);
                        swipeRefresh.setEnabled(true);
                        finishLoading();
                        // The argument hour takes precedence over the server's positionHour before
                        // the matching loop below runs.
                        if (ObjectUtil.checkNotNull(positionHour)) {
                            reservedListModel.getDayInfo().setPositionHour(positionHour);
                        }
                        // When no group matches, index stays 0 and the list scrolls to the top.
                        // With group hours 08, 09, 10 and positionHour 09, the loop stops at index
                        // 1.
                        int index = 0;
                        for (int i = 0; i < reservedListModel.getReserveList().size(); i++) {
                            if (TextUtils.equals(reservedListModel.getDayInfo().getPositionHour(), reservedListModel.getReserveList()
                                    .get(i).getHour())) {
                                index = i;
                                break;
                            }
                        }

                        // initView always installs a LinearLayoutManager, so the offset call runs
                        // and pins the group to the top edge; plain scrollToPosition would only
                        // bring it into view.
                        RecyclerView.LayoutManager layoutManager = timeGroupRecyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(index, 0);
                        } else {
                            timeGroupRecyclerView.scrollToPosition(index);
                        }
                    }
                }).build().get(paramMap);
    }

    private void initPopupWindow() {
        try {
            // Inflated without a parent, because the view becomes the popup's content and is not
            // added to the fragment layout.
            View view = getLayoutInflater().inflate(R.layout.reservation_layout_notice_type, null);
            chooseMenu = new FilterPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Tapping the full-screen backdrop closes the popup.
            view.findViewById(R.id.root_view).setOnClickListener(view1 -> onNoDataClick(view1));
            RecyclerView rvType = (RecyclerView) view.findViewById(R.id.rv_type);
            rvType.setLayoutManager(new LinearLayoutManager(activity));
            // typeFilterAdapter is created here, so success() relies on this method having run
            // first; onCreateView calls it before any load.
            rvType.setAdapter(typeFilterAdapter = new ReserveTypeFilterAdapter(activity));
            typeFilterAdapter.setOnItemClickListener((adapter, itemView, position) -> onTypeItemClick(adapter, itemView, position));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SensorsDataInstrumented
    private void onNoDataClick(View view) {
        dismissPopupWindow();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * position indexes the adapter's current data; the header shows the item's name and count, and
     * its code becomes the filter for the reload.
     */
    private void onTypeItemClick(BaseQuickAdapter adapter, View view, int position) {
        carDescView.setText(typeFilterAdapter.getData().get(position).getName());
        carNumView.setText(typeFilterAdapter.getData().get(position).getCarCount());
        reserveTypeCode = typeFilterAdapter.getData().get(position).getCode();
        loadReservedList();
        dismissPopupWindow();
    }

    @SensorsDataInstrumented
    private static void triggerCarDescClick(TextView tvCarUnit, View v) {
        tvCarUnit.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private static void triggerCarNumClick(TextView tvCarUnit, View v) {
        tvCarUnit.performClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void openRecentRecords(View v) {
        // Before the first successful load there is no day count, so the click is only tracked.
        if (reservedListModel != null) {
            Intent intent = new Intent(getActivity(), ReserveRecentRecordActivity.class);
            intent.putExtra("days", reservedListModel.getDayInfo().getNextDay());
            startActivity(intent);
            openTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 类型选择器
     */
    private void toggleChooseMenu() {
        // A shown menu closes; a hidden or not-yet-created one opens below the type description.
        if (chooseMenu != null) {
            if (chooseMenu.isShowing()) {
                dismissPopupWindow();
            } else {
                showChooseMenu(carDescView);
            }
        } else {
            showChooseMenu(carDescView);
        }
    }

    /**
     * Creates the popup on demand when it is null, as happens if the call in onCreateView failed;
     * display errors are printed, not thrown.
     */
    private void showChooseMenu(View anchorView) {
        if (chooseMenu != null) {
            try {
                chooseMenu.showAsDropDown(anchorView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // update() sits outside the try, so it still runs if showAsDropDown threw.
            chooseMenu.update();
        } else {
            try {
                initPopupWindow();
                chooseMenu.showAsDropDown(anchorView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showLoading() {
        showLoadingView();
    }

    private void initData() {
        if (getArguments() != null) {
            // Reads the "positionHour" argument, which sets the hour the list scrolls to after
            // each load.
            positionHour = getArguments().getString("positionHour");
        }
    }

    private void initView(View view) {
        // emptyView is inherited from the base list fragment, which uses it for its own loading
        // and error views.
        emptyView = view.findViewById(R.id.empty_view);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(() -> loadReservedList());
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        //没有数据为空的背景
        noDataLayout = view.findViewById(R.id.rl_no_data);
        carNumView = view.findViewById(R.id.tv_car_num);
        recent3DaysButton = view.findViewById(R.id.bt_recent_3_days);
        dateView = view.findViewById(R.id.tv_date);
        carDescView = view.findViewById(R.id.tv_car_desc);
        TextView tvCarUnit = view.findViewById(R.id.tv_car_unit);
        // The label is blanked but stays the single click target that owns the menu toggle.
        tvCarUnit.setText("");
        tvCarUnit.setOnClickListener(v -> {
            toggleChooseMenu();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        carDescView.setOnClickListener(v -> triggerCarDescClick(tvCarUnit, v));
        carNumView.setOnClickListener(v -> triggerCarNumClick(tvCarUnit, v));
        // Hidden from the start; later loads and filter picks set its text but never make it
        // visible.
        carNumView.setVisibility(View.GONE);
        timeGroupRecyclerView = view.findViewById(R.id.rv_reserved_list);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        timeGroupRecyclerView.setLayoutManager(linearLayoutManager2);
        timeGroupAdapter = new ReservedTimeGroupAdapter();
        timeGroupRecyclerView.setAdapter(timeGroupAdapter);

        // This is the same view as recent3DaysButton, looked up again by id.
        view.findViewById(R.id.bt_recent_3_days).setOnClickListener(view1 -> openRecentRecords(view1));

    }

    public static ReservedListFragment2 newInstance() {
        return new ReservedListFragment2();
    }


    public void dismissPopupWindow() {
        // Safe to call at any time: it does nothing when the popup was never created or is already
        // hidden.
        if (chooseMenu != null && chooseMenu.isShowing()) {
            chooseMenu.dismiss();
        }
    }


    /**
     * Starts true so the first onResume skips the request.
     */
    private boolean firstResume = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The passed inflater and container go unused; the layout is inflated without a parent.
        View contentView = getLayoutInflater().inflate(R.layout.fragment_reserved_list, null);
        // The popup must exist before initView and any load, because success() fills
        // typeFilterAdapter.
        initPopupWindow();
        initData();
        initView(contentView);
        return contentView;
    }

    @Override
    public void onLazyLoad() {
        // The base class runs first, then the initial request.
        super.onLazyLoad();
        loadReservedList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only resumes after the first one reload, so coming back to the screen refreshes it with
        // the current filter.
        if (!firstResume) {
            loadReservedList();
        }
        firstResume = false;
    }
}
