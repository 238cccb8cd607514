/*
 * Shows one employee's product reward lines for a chosen month, with the month's total in a
 * footer. onCreate reads the employee id, starts on the current month, sets up the title bar and
 * then the list views, and only then calls getData, because the response callbacks write to the
 * list, footer and amount views that the setup creates. Picking a different month, pulling to
 * refresh, or tapping retry all go through reload, which clears the shown rows and asks again. The
 * month is kept in the date string and sent with every request.
 */
package cn.dortemex.merchant.employee.performance;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.dialog.MonthPickerDialog;
import cn.dortemex.merchant.employee.performance.adapter.ProduceRewardAdapter;
import cn.dortemex.merchant.employee.performance.model.ProduceRewardItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the list state for a single screen. orderList is the list handed to the adapter, and it is
 * refilled in place, so the rows on screen and orderList stay in the same order.
 */
public class ProduceRewardActivity extends BaseV2Activity {
    private LinearLayout selectMonthLayout;
    private TextView monthText;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout footerLayout;
    private TextView amountText;

    /**
     * Row data read by position in onItemChildClick. It must therefore match what the adapter
     * shows.
     */
    List<ProduceRewardItem> orderList;
    ProduceRewardAdapter adapter;
    private String employeeId;
    /**
     * Month sent as the "date" request parameter and shown in monthText. It starts as today's date
     * without the day, and onMonthConfirm replaces it with a year-MM string.
     */
    private String date;

    /**
     * Created the first time the picker is opened and reused after that. It stays null if
     * construction fails.
     */
    private MonthPickerDialog timeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_employee_performance_produce_reward);

        // Any exception in setup, including a missing extra, is printed and the screen stays as
        // far as it got.
        try {
            employeeId = getIntent().getExtras().getString("employeeID", "");
            date = DateUtil.getTodayDateFormatWithoutDay();
            checkGuideIfNeeded();
            requestHasGuide();
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the shared title bar: a fixed title, a visible back button that closes the screen,
     * and a white bar colour.
     */
    private void checkGuideIfNeeded() {
        View titleBar = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);

        MessageInboxViewHolder titleViewHolder = new MessageInboxViewHolder(titleBar);

        titleViewHolder.titleView.setVisibility(View.VISIBLE);
        titleViewHolder.titleView.setText("产品奖励明细");
        titleViewHolder.backView.setVisibility(View.VISIBLE);
        titleViewHolder.backView.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleViewHolder.titleBarLayout, R.color.th_color_white);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Binds the views, creates the list and adapter, and wires pull-to-refresh and the month
     * selector. It must run before getData, because the response handling uses footerLayout,
     * amountText and orderList.
     */
    private void requestHasGuide() {

        selectMonthLayout = (LinearLayout) findViewById(R.id.ll_select_month);
        monthText = (TextView) findViewById(R.id.tv_month);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        footerLayout = (LinearLayout) findViewById(R.id.ll_footer);
        amountText = (TextView) findViewById(R.id.tv_Amt);

        orderList = new ArrayList<>();
        adapter = new ProduceRewardAdapter();

        adapter.setOnItemChildClickListener(this::onItemChildClick);

        initSwipeRefreshLayout(refreshLayout, ()-> this.reload());
        initRecycleView(recyclerView, new LinearLayoutManager(this), adapter, null);
        adapter.setEmptyView(R.layout.platform_widget_empty_view);
        // The adapter is given orderList itself. Later updates clear and refill that list and then
        // notify, rather than setting new data.
        adapter.setNewData(orderList);
        monthText.setText(date);

        selectMonthLayout.setOnClickListener(this::onMonthClick);
    }

    /**
     * Only a tap on the order number reacts. It opens the order detail route with that row's order
     * number. ProduceRewardAdapter registers this child click.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_orderNo) {
            Bundle bundle = new Bundle();
            bundle.putString("orderNo", orderList.get(position).getOrderNo());
            Router.goActivityByRouterWithBundle("/order/detail", bundle);
        }
    }

    private void onMonthClick(View view) {
        showTimeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Requests the reward lines for employeeId and date. On success with a non-empty array, the
     * parsed items replace orderList, the footer shows sumAward, and refreshUi redraws. An empty
     * or missing array hides the footer and leaves orderList as it was, which after reload is
     * empty. A failure shows the message and falls back to onDataFailed.
     */
    public void getData(){
        Map<String, String> params = new HashMap<>();
        params.put("employeeId", employeeId);
        params.put("date", date);

        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(),R.string.employee_product_award), params, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                JSONObject obj = response.getJsonObject();
                if (obj != null) {
                    JSONArray resultJson = obj.optJSONArray("performanceProductAwardList");
                    String sumAward = obj.optString("sumAward");
                    if (resultJson != null && resultJson.length() > 0) {
                        // Parses the server array into ProduceRewardItem objects. The old rows are
                        // swapped out only if parsing yields at least one item.
                        List<ProduceRewardItem> changjianList = com.alibaba.fastjson.JSONArray.parseArray(resultJson.toString(), ProduceRewardItem.class);
                        if (changjianList != null && changjianList.size() > 0) {
                            orderList.clear();
                            orderList.addAll(changjianList);
                        }
                        footerLayout.setVisibility(View.VISIBLE);
                        amountText.setText(sumAward);
                    }else {
                        footerLayout.setVisibility(View.GONE);
                    }
                }
                // Runs even when the body has no JSON object, so the refresh spinner always stops
                // on success.
                refreshUi();
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
                onDataFailed();
            }
        });
    }

    /**
     * Stops the spinner and turns load-more off. If nothing is loaded, it restores the plain empty
     * view, which also replaces a retry view left by an earlier failure.
     */
    private void refreshUi() {
        refreshLayout.setRefreshing(false);

        if (adapter.getData().size() == 0) {
            adapter.setEmptyView(R.layout.platform_widget_empty_view);
            adapter.isUseEmpty(true);
        }
        adapter.setEnableLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the footer and stops loading. When no rows are shown, the empty view becomes a failure
     * layout whose retry button calls reload. Rows left over from an earlier load stay visible.
     */
    private void onDataFailed() {
        footerLayout.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        adapter.loadMoreFail();
        if (adapter.getData().size() == 0) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
            emptyView.findViewById(R.id.bt_retry).setOnClickListener(this::onRetryClick);

            adapter.setEmptyView(emptyView);
            adapter.isUseEmpty(true);
        }
        adapter.notifyDataSetChanged();
    }

    private void onRetryClick(View view) {
        reload();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Resets the screen before asking again. The footer is hidden, the rows are cleared and
     * redrawn at once, and the amount shows "-" until the response sets it.
     */
    private void reload() {
        footerLayout.setVisibility(View.GONE);
        orderList.clear();
        adapter.notifyDataSetChanged();
        amountText.setText("-");
        getData();
    }

    /**
     * Opens the month picker at the bottom of the screen and puts the current date string in its
     * title. The title is set after show, and exceptions are printed.
     */
    public void showTimeDialog() {
        try {
            if (timeDialog == null) {
                initTimeDialog();
            }
            if (timeDialog != null) {
                timeDialog.getWindow().setGravity(Gravity.BOTTOM);
                timeDialog.show();
                timeDialog.setTitle(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the picker once. The year range is two years either side of the current year, so a
     * current year Y allows Y-2 to Y+2. Months run from 1 to 12. Calendar.MONTH counts from 0,
     * hence the +1. The pickers start at today's month, not at the last chosen one.
     */
    private void initTimeDialog() {
        // 获取当前年份
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // 获取当前月份
        int month = cal.get(Calendar.MONTH) + 1;
        try {
            timeDialog = new MonthPickerDialog(this, R.style.AlertDialogStyle, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (timeDialog != null) {
            timeDialog.getYearPicker().setMaxValue(year + 2);
            timeDialog.getYearPicker().setMinValue(year - 2);
            timeDialog.getYearPicker().setValue(year);
            timeDialog.getMonthPicker().setMaxValue(12);
            timeDialog.getMonthPicker().setMinValue(1);
            timeDialog.getMonthPicker().setValue(month);

            timeDialog.setOncompleteListener(this::onMonthConfirm);
            // The cast selects the listener overload that takes a View.OnClickListener, which
            // matches onMonthCancel's View parameter.
            timeDialog.setOnCancelListener((View.OnClickListener) this::onMonthCancel);
        } else {
            LogUtils2.AppLog.i("time", "创建失败");
        }
    }

    /**
     * Builds the chosen month string and reloads only when it differs from date, so confirming the
     * same month just closes the dialog.
     */
    private void onMonthConfirm(View view) {
        if (timeDialog != null) {
            LogUtils2.AppLog.i("time", timeDialog.getYear() + "-" + timeDialog.getMonth());
            int mon = timeDialog.getMonth();
            // Pads single-digit months. Month 3 gives "-03", while month 11 stays "-11", so the
            // string keeps the fixed year-MM shape used in the request.
            String newDate = timeDialog.getYear() + "-" + (mon < 10 ? ("0" + mon) : mon);

            if (!newDate.equals(date)) {
                date = newDate;
                monthText.setText(date);
                LogUtils2.AppLog.i("月份改变了，需要刷新" + date);
                reload();
            }
            timeDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Closes the picker and keeps date unchanged.
     */
    private void onMonthCancel(View view) {
        if (timeDialog != null) {
            timeDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
