/*
 * Shows one employee's monthly performance history for a chosen year and opens a detail dialog for
 * a tapped month. onRefresh clears the list and calls getPerformanceHistory. Its success callback
 * appends the months to historyList, the adapter's own list, and showLoadedContent or
 * showLoadFailure sets the empty, error or finished state. Tapping a row sends a second request,
 * getPerformanceHistoryDetail, whose result is shown in a new TotalDetailDialog. The year comes
 * from a bottom picker dialog, and a header opens a reusable TotalDialog.
 */
package com.dortemex.android.business.employee.performance.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseLazyFragment;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.performance.adapter.PerformanceHistoryAdapter;
import com.dortemex.android.business.employee.performance.dialog.TotalDetailDialog;
import com.dortemex.android.business.employee.performance.dialog.TotalDialog;
import com.dortemex.android.business.employee.performance.dialog.YearSelectDialog;
import com.dortemex.android.business.employee.performance.model.MonthlyPerformance;
import com.dortemex.android.business.employee.performance.model.PerformanceOverview;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dortemex.android.lib.util.service.LogUtil;

import decoration.SpaceItemDecoration;

public class PerformanceHistoryFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener {
    String employeeId;
    /**
     * The year sent as the date parameter of the history request, and the prefix of each detail
     * request's date.
     */
    String year;

    TextView notifyText;

    LinearLayout noticeLayout;

    View marginView;

    private View rootView;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PerformanceHistoryAdapter adapter;

    private List<MonthlyPerformance> historyList;

    /**
     * Incremented per history request; only a reply whose captured value still matches is used in
     * success.
     */
    private int historyRequestSeq;

    private TextView yearText;

    private YearSelectDialog yearDialog;

    /**
     * detailDialog is replaced on every detail reply, while historyDialog is created on first use
     * and then reused.
     */
    TotalDetailDialog detailDialog;
    TotalDialog historyDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; a missing id falls back to an empty string.
        employeeId = getArguments().getString("employeeID", "");
        year = DateUtil.getCurrentYear();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and initialised once, then reused on later calls.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_employee_performance_history_performance, container, false);
            initView();
        }
        return rootView;
    }


    /**
     * Hides the notice banner and shows the spacer view in its place.
     */
    private void hideNotice() {
        noticeLayout.setVisibility(View.GONE);
        marginView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        onRefresh();
    }

    private void initView() {
        try {
            noticeLayout = rootView.findViewById(R.id.ll_notice);
            marginView = rootView.findViewById(R.id.view_margin);
            notifyText = rootView.findViewById(R.id.tv_notify);
            notifyText.setOnClickListener(v -> hideNotice());
            // The notify text uses an icon font loaded from the app assets, so its characters
            // render as glyphs.
            Typeface iconfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/iconfont.ttf");
            notifyText.setTypeface(iconfont);
            refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
            recyclerView = rootView.findViewById(R.id.recycler_order);
            yearText = rootView.findViewById(R.id.tv_year);
            yearText.setText(year);
            addOnClickListener(rootView, R.id.ll_year, v -> {
                showYearDialog();
            });
            addOnClickListener(rootView, R.id.ll_history_title, v -> {
                // The dialog is built lazily on first tap and the same instance is shown
                // afterwards.
                if (historyDialog == null) {
                    historyDialog = new TotalDialog(getActivity(), R.style.AlertDialogStyle);
                }
                historyDialog.show();

            });
            initSwipeRefreshLayout(refreshLayout, this::onRefresh);
            adapter = new PerformanceHistoryAdapter();
            historyList = new ArrayList<>();
            // historyList is the adapter's data list, so success adding to it and onRefresh
            // clearing adapter.getData() act on the same rows.
            adapter.setNewData(historyList);
            recyclerView.addItemDecoration(new SpaceItemDecoration());
            initRecycleView(recyclerView, new LinearLayoutManager(getActivity()), adapter, null);
            adapter.setOnItemClickListener((adapter, view, position) -> onHistoryItemClick(adapter, view, position));
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }

    }


    private void initYearPicker() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        try {
            yearDialog = new YearSelectDialog(getActivity(), R.style.AlertDialogStyle, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (yearDialog != null) {
            // The picker offers two years either side of the current calendar year, starting on
            // the current one.
            yearDialog.getYearPicker().setMaxValue(year + 2);
            yearDialog.getYearPicker().setMinValue(year - 2);
            yearDialog.getYearPicker().setValue(year);
            yearDialog.setOncompleteListener(v -> {
                onYearPicked(v);
            });
            yearDialog.setOnCancelListener((View.OnClickListener) v -> {
                onYearPickCancel(v);
            });
        } else {
            LogUtil.i("time", "创建失败");
        }
    }

    private void onYearPicked(View v) {
        if (yearDialog != null) {
            String time = yearDialog.getYear() + "";
            LogUtil.i("time", time);
            // Unlike the daily screen, picking the same year still reloads.
            year = time;
            yearText.setText(time);
            yearDialog.dismiss();
            onRefresh();
        }
    }

    private void onYearPickCancel(View v) {
        if (yearDialog != null) {
            yearDialog.dismiss();
        }
    }

    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The detail date is the selected year, a dash, and the item's month exactly as the item
        // returns it.
        getPerformanceHistoryDetail(year + "-" + historyList.get(position).getMonth());
    }

    private void onRetryClick(View v) {
        onRefresh();
    }

    /**
     * Marks loading more as failed. Only when no rows exist does it swap in the retry layout,
     * whose button calls onRefresh.
     */
    private void showLoadFailure() {
        refreshLayout.setRefreshing(false);
        adapter.loadMoreFail();
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            if (getActivity() != null) {
                View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.business_base_layout_load_fail, null);
                errorView.findViewById(R.id.bt_retry).setOnClickListener(v -> {
                    onRetryClick(v);
                });
                adapter.setEmptyView(errorView);
                adapter.isUseEmpty(true);
            }
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * With no rows it shows the standard empty view; otherwise loading more is marked finished,
     * since the year arrives in one reply.
     */
    private void showLoadedContent() {
        refreshLayout.setRefreshing(false);
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            adapter.setEmptyView(R.layout.platform_widget_empty_view);
            adapter.isUseEmpty(true);
        } else {
            adapter.loadMoreEnd();
        }
        adapter.notifyDataSetChanged();
    }

    private void showYearDialog() {
        if (yearDialog == null) {
            initYearPicker();
        }
        if (yearDialog != null) {
            yearDialog.getWindow().setGravity(Gravity.BOTTOM);
            yearDialog.show();
            // The title is set after show() to the year currently in use.
            yearDialog.setTitle(year);
        }
    }

    /**
     * 获取绩效历史
     */
    public void getPerformanceHistory() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("employeeId", employeeId);
        paramsMap.put("date", year);
        // Captured here so that success can ignore a reply once a newer history request has
        // started.
        final int requestSeq = ++historyRequestSeq;
        THHttpPlatFormRequest.builder(getActivity(),
                getApi(AppConfig.getShopGateWayHost(), R.string.employee_history_list_performance))
                .response(new THHttpPlatFormResponse<List<MonthlyPerformance>>() {

                    @Override
                    public void failed(int code, String reasonCode, String reasonMsg) {
                        // Shows the reason code and moves to the failure state.
                        showToast(reasonCode);
                        showLoadFailure();
                    }

                    @Override
                    public void success(List<MonthlyPerformance> response) {
                        if (requestSeq != historyRequestSeq) {
                            return;
                        }

                        if (ObjectUtil.checkNotNull(response)) {
                            // Appends to the list that onRefresh cleared; a null reply adds
                            // nothing and leads to the empty view.
                            historyList.addAll(response);
                        }

                        showLoadedContent();
                    }
                }).build().get(paramsMap);
    }

    /**
     * 获取绩效详情
     */
    public void getPerformanceHistoryDetail(String month) {
        // The detail request carries no sequence check, so each reply that arrives opens its own
        // dialog.
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("employeeId", employeeId);
        paramsMap.put("date", month);
        THHttpPlatFormRequest.builder(getActivity(),
                getApi(AppConfig.getShopGateWayHost(), R.string.employee_performance_detail))
                .response(new THHttpPlatFormResponse<PerformanceOverview>() {
                    @Override
                    public void failed(int code, String reasonCode, String reasonMsg) {
                        showToast(reasonCode);
                    }

                    @Override
                    public void success(PerformanceOverview response) {
                        // Needs both a reply and an attached activity; the dialog is shown first,
                        // then filled with the overview.
                        if (response != null && getActivity() != null) {
                            detailDialog = new TotalDetailDialog(getActivity(), R.style.AlertDialogStyle);
                            detailDialog.show();
                            detailDialog.updateView(response);
                        }
                    }
                }).build().get(paramsMap);
    }

    @Override
    public void onRefresh() {
        // Clears the rows and restores the normal empty view, replacing any retry layout, before
        // requesting the year again.
        adapter.getData().clear();
        adapter.setEmptyView(R.layout.platform_widget_empty_view);
        adapter.notifyDataSetChanged();
        getPerformanceHistory();
    }

}
