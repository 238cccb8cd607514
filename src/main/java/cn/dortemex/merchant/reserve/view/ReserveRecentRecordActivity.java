/*
 * Shows a dashboard of recent reservation days that the user can page backward and forward through
 * and filter by reservation type. loadData sends the current days offset and an optional
 * reserveTypeCode to the shop gateway. It then fills the title, the left and right paging buttons,
 * the type filter list and the day list from the JSON response. The paging buttons and the filter
 * popup change days, rangeMode and reserveTypeCode and call loadData again, so these fields carry
 * the state between requests. Tapping a day opens a per-day list that uses the chosen type code.
 */
package cn.dortemex.merchant.reserve.view;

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

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.adapter.ReserveDashboardTypeFilterAdapter;
import cn.dortemex.merchant.reserve.adapter.ReserveRecentRecordListAdapter;
import cn.dortemex.merchant.reserve.util.ReserveUtils;
import cn.dortemex.merchant.reserve.model.ReserveFilterTypeModel;
import cn.dortemex.merchant.reserve.model.ReservePageInfoModel;
import cn.dortemex.merchant.reserve.model.ReserveTimeDashboardModel;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.widgets.FilterPopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReserveRecentRecordActivity extends BaseV2Activity {

    private SwipeRefreshLayout refreshLayout;
    /**
     * Offset sent as the "days" request parameter. It starts from the "days" intent extra (0 when
     * missing) and is then replaced by the value of whichever paging button was clicked.
     */
    private int days;
    private QMUIRoundButton preDayButton;
    private QMUIRoundButton nextDayButton;
    private TextView dashboardTitle;
    private ReserveRecentRecordListAdapter recordAdapter;
    private TextView filterNameText;
    private LinearLayout filterLayout;
    private FilterPopupWindow filterPopup;
    private ReserveDashboardTypeFilterAdapter typeFilterAdapter;
    /**
     * When null or empty, no type filter is sent. It is set by a filter tap and also by the first
     * chosen type in each response.
     */
    private String reserveTypeCode;

    /**
     * Set only by the paging clicks and never reset to 0, so after the first page change every
     * later reload, including swipe and filter reloads, keeps that direction's animation.
     */
    private int rangeMode = 0;// 0：默认， 1：前三天， 2：后三天

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_recent_record);
        initTitleBar();
        initFilterPopup();
        initViews();

        // Intent.getExtras returns null when the intent carries no extras, so this screen must be
        // started with at least one extra.
        days = getIntent().getExtras().getInt("days", 0);
        // Runs after the init methods because the response handler writes to refreshLayout,
        // dashboardTitle, typeFilterAdapter and recordAdapter.
        loadData();
    }

    private void loadData() {
        // Every load is tracked as a refresh, including the first load, swipe reloads, paging and
        // filter changes.
        ReserveUtils.trackReserveClickItem("/appoint/recentBookingList", "refresh", "刷新次数", "");
        Map<String, String> map = new HashMap<>();
        // The int is sent as its decimal string; for example, 3 becomes "3".
        map.put("days", days + "");
        if (!TextUtils.isEmpty(reserveTypeCode)) {
            map.put("reserveTypeCode", reserveTypeCode);
        }
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.reserve_time_dashboard), map, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                // Both callbacks stop the spinner and re-enable pull-to-refresh, so a failed load
                // does not leave the list stuck refreshing.
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);

                // 标题内容
                String dateTitle = response.getJsonObject().optString("dateTitle");
                // 导航按钮
                List<ReservePageInfoModel> pageInfos = JSON.parseArray(response.getJsonObject().optString("pageInfo"), ReservePageInfoModel.class);
                bindPageButtons(pageInfos);
                dashboardTitle.setText(dateTitle);
                // 列表内容
                List<ReserveTimeDashboardModel> list = JSON.parseArray(response.getJsonObject().optString("timeDashboardList"), ReserveTimeDashboardModel.class);
                // 筛选类型
                List<ReserveFilterTypeModel> filterTypes = JSON.parseArray(response.getJsonObject().optString("reserveTypes"), ReserveFilterTypeModel.class);

                // The first type marked chosen wins. If none is chosen, reserveTypeCode keeps its
                // previous value for the next request.
                for (ReserveFilterTypeModel typeModel : filterTypes) {
                    if (typeModel.isChosen()) {
                        reserveTypeCode = typeModel.getReserveTypeCode();
                        break;
                    }
                }
                typeFilterAdapter.setNewData(filterTypes);
                // Runs after setNewData because updateFilterName reads the adapter's data to find
                // the chosen name.
                updateFilterName();

                // Chooses the list's load animation from rangeMode: 1 passes 4, 2 passes 5, and
                // any other value uses the adapter's default. This must happen before setNewData
                // so the new rows animate.
                switch (rangeMode) {
                    case 1:
                        recordAdapter.openLoadAnimation(4);
                        break;
                    case 2:
                        recordAdapter.openLoadAnimation(5);
                        break;
                    default:
                        recordAdapter.openLoadAnimation();
                }
                recordAdapter.setNewData(list);
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(true);
            }
        });
    }

    /**
     * Scans the entries for "left" and "right"; the last entry of each direction wins and other
     * directions are ignored. A direction with no entry hides its button but keeps the button's
     * layout space.
     */
    private void bindPageButtons(List<ReservePageInfoModel> pageInfos) {
        ReservePageInfoModel leftPageInfo = null;
        ReservePageInfoModel rightPageInfo = null;

        for (int i = 0; i < pageInfos.size(); i++) {
            if (TextUtils.equals(pageInfos.get(i).getDirection(), "left")) {
                leftPageInfo = pageInfos.get(i);
            } else if (TextUtils.equals(pageInfos.get(i).getDirection(), "right")) {
                rightPageInfo = pageInfos.get(i);
            }
        }

        if (leftPageInfo != null) {
            preDayButton.setVisibility(View.VISIBLE);
            preDayButton.setText(leftPageInfo.getDisplay());
            setButtonStyle(preDayButton, leftPageInfo.isEnable());
            // Copied into a local that is effectively final so the click lambda can capture it.
            ReservePageInfoModel leftModel = leftPageInfo;
            preDayButton.setOnClickListener(v -> {
                onPreDayClick(leftModel, v);
            });
        } else {
            preDayButton.setVisibility(View.INVISIBLE);
        }

        if (rightPageInfo != null) {
            nextDayButton.setVisibility(View.VISIBLE);
            nextDayButton.setText(rightPageInfo.getDisplay());
            setButtonStyle(nextDayButton, rightPageInfo.isEnable());
            ReservePageInfoModel rightModel = rightPageInfo;
            nextDayButton.setOnClickListener(v -> {
                onNextDayClick(rightModel, v);
            });
        } else {
            nextDayButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing when the server marked this direction disabled. Otherwise it switches to the
     * backward animation, takes the server's offset value as the new days and reloads.
     */
    private void onPreDayClick(ReservePageInfoModel pageInfoModel, View v) {
        if (pageInfoModel.isEnable()) {
            ReserveUtils.trackReserveClickItem("/appoint/home", "before_threedays", "前三天点击", "");
            rangeMode = 1;
            days = pageInfoModel.getValue();
            loadData();
        }
    }

    /**
     * Mirrors onPreDayClick for the forward direction and sets rangeMode to 2.
     */
    private void onNextDayClick(ReservePageInfoModel pageInfoModel, View v) {
        if (pageInfoModel.isEnable()) {
            ReserveUtils.trackReserveClickItem("/appoint/home", "after_threedays", "后三天点击", "");
            rangeMode = 2;
            days = pageInfoModel.getValue();
            loadData();
        }
    }

    /**
     * Casts the background to QMUIRoundButtonDrawable, so the button must use that drawable. It
     * sets a 1-unit stroke and text in head_colors when enabled and th_color_gray when disabled,
     * then enables or disables the button to match.
     */
    private void setButtonStyle(QMUIRoundButton button, boolean isEnable) {
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) button.getBackground();
        if (isEnable) {
            background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.head_colors));
            button.setTextColor(ContextCompat.getColor(this, R.color.head_colors));
        } else {
            background.setStrokeData(1, ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_gray));
            button.setTextColor(ContextCompat.getColor(this, R.color.th_color_gray));
        }

        button.setEnabled(isEnable);
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        // A swipe reloads with the current days and type code; loadData's callbacks turn the
        // spinner off again.
        refreshLayout.setOnRefreshListener(this::loadData);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);

        dashboardTitle = findViewById(R.id.tv_dashboard_title);
        preDayButton = findViewById(R.id.bt_pre_day);
        nextDayButton = findViewById(R.id.bt_next_day);

        RecyclerView rvRecordList = findViewById(R.id.rv_reserve_record_list);
        rvRecordList.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new ReserveRecentRecordListAdapter();
        rvRecordList.setAdapter(recordAdapter);
        recordAdapter.setOnItemChildClickListener(this::onRecordItemChildClick);

        filterLayout = findViewById(R.id.ll_filter);
        filterNameText = findViewById(R.id.tv_filter_name);

        filterLayout.setOnClickListener(this::onFilterClick);

    }

    /**
     * Only taps on view_item are handled. They pass the tapped day's short title and current date,
     * plus the active type code, to the day-list screen.
     */
    private void onRecordItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.view_item:
                ReserveUtils.trackReserveClickItem("/appoint/recentBookingList", "clickitem", "点击进入当天列表", "");
                Intent intent = new Intent(this, ReserveDayListActivity.class);
                intent.putExtra("selectDay", recordAdapter.getData().get(position).getShortDateTitle());
                intent.putExtra("daySpan", recordAdapter.getData().get(position).getCurrentDate());
                // May be null when no type has been chosen yet.
                intent.putExtra("reserveTypeCode", reserveTypeCode);
                startActivity(intent);
                openTransparent();
                break;
        }

    }

    private void onFilterClick(View v) {
        toggleFilterPopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initTitleBar() {
        View heightView = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(heightView);
        titleBarHolder.titleView.setText("近期预约记录");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBarHolder.statusBarView, R.color.th_color_white);
    }

    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Any exception while inflating or wiring the popup is printed and swallowed, which can leave
     * filterPopup or typeFilterAdapter null.
     */
    private void initFilterPopup() {
        try {
            View customView = getLayoutInflater().inflate(R.layout.layout_notice_type, null);
            filterPopup = new FilterPopupWindow(customView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // A tap on the popup's root area closes it.
            customView.findViewById(R.id.root_view).setOnClickListener(this::onFilterPopupRootClick);
            RecyclerView rv_type = customView.findViewById(R.id.rv_type);
            rv_type.setLayoutManager(new LinearLayoutManager(this));
            typeFilterAdapter = new ReserveDashboardTypeFilterAdapter(this);
            rv_type.setAdapter(typeFilterAdapter);
            typeFilterAdapter.setOnItemClickListener(this::onFilterItemClick);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onFilterPopupRootClick(View v) {
        dismissPopupWindow();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onFilterItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Sets the label and type code from the tapped item and reloads before closing.
        // dismissPopupWindow then rewrites the label from whichever item the adapter data marks as
        // chosen.
        filterNameText.setText(typeFilterAdapter.getData().get(position).getReserveTypeName());
        reserveTypeCode = typeFilterAdapter.getData().get(position).getReserveTypeCode();
        loadData();
        dismissPopupWindow();
    }

    /**
     * Acts only while the popup is showing. It restores the filter label through updateFilterName,
     * because showFilterPopup replaced the label with a placeholder.
     */
    public void dismissPopupWindow() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
            updateFilterName();
        }
    }

    private void toggleFilterPopup() {
        if (filterPopup != null && filterPopup.isShowing()) {
            dismissPopupWindow();
        } else {
            showFilterPopup(filterLayout);
        }
    }

    private void showFilterPopup(View anchor) {
        // The placeholder label stays while the popup is open and is replaced when the popup is
        // dismissed.
        filterNameText.setText("预约类型");
        if (filterPopup != null) {
            try {
                filterPopup.showAsDropDown(anchor);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called even when showAsDropDown threw, since the try block covers only the show
            // call.
            filterPopup.update();
        } else {
            try {
                // Builds the popup again when the earlier construction failed and left it null.
                initFilterPopup();
                filterPopup.showAsDropDown(anchor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first chosen item sets the label; if no item is chosen, the label is left unchanged.
     */
    private void updateFilterName() {
        for (ReserveFilterTypeModel model : typeFilterAdapter.getData()) {
            if (model.isChosen()) {
                filterNameText.setText(model.getReserveTypeName());
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the filter popup before teardown so its window does not stay showing after the
        // activity is gone.
        dismissPopupWindow();
        super.onDestroy();
    }
}
