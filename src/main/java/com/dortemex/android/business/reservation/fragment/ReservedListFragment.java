/*
 * Loads the list of reservations already booked in one request, with no paging, and shows it in
 * place of a loading view. The day span, reservation type and start date come from the fragment
 * arguments, are read in onCreateView and are sent as request parameters. A load runs on every
 * resume and on every pull-to-refresh, and each success replaces all rows. A failure swaps in an
 * error view whose retry runs the same load again.
 */
package com.dortemex.android.business.reservation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.adapter.ReservedTimeGroupAdapter;
import com.dortemex.android.business.reservation.model.ReservedListModel;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.Map;

public class ReservedListFragment extends BaseListFragment2 {

    private ReservedListModel reserveListModel;

    private String dashboardDate;

    private String daySpan;

    private String reserveTypeCode;

    private void initView(View view) {

        emptyView = view.findViewById(R.id.empty_view);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh reloads the whole list, because there is no next page to fetch.
        initSwipeRefreshLayout(refreshLayout, () -> loadReservedList());

        // The summary header views in this layout are all hidden, so only the list below is shown.
        QMUIRoundRelativeLayout layoutNoData = view.findViewById(R.id.rl_no_data);
        layoutNoData.setVisibility(View.GONE);
        TextView tvCarDesc = view.findViewById(R.id.tv_car_desc);
        tvCarDesc.setVisibility(View.GONE);
        TextView tvCarUnit = view.findViewById(R.id.tv_car_unit);
        tvCarUnit.setVisibility(View.GONE);
        TextView tvCarNums = view.findViewById(R.id.tv_car_num);
        tvCarNums.setVisibility(View.GONE);
        ButtonBgUi bt3Day = view.findViewById(R.id.bt_recent_3_days);
        bt3Day.setVisibility(View.GONE);
        TextView tvData = view.findViewById(R.id.tv_date);
        tvData.setVisibility(View.GONE);
        TextView tvToday = view.findViewById(R.id.tv_today);
        tvToday.setVisibility(View.GONE);
        ImageView ivBg = view.findViewById(R.id.iv_bg);
        ivBg.setVisibility(View.GONE);

        RecyclerView recyclerView = view.findViewById(R.id.rv_reserved_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReservedTimeGroupAdapter();
        recyclerView.setAdapter(adapter);


    }

    private void showList() {
        finishLoadView();
        refreshLayout.setVisibility(View.VISIBLE);
    }

    private void loadReservedList() {
        // Every load fetches the full list, so it always counts as the first page.
        isFirstPage = true;
        showLoadingState();

        Map<String, String> params = new HashMap<>();
        // daySpan is always sent. It falls back to "0" when the argument is missing or null, so
        // newInstance(null, …) still sends daySpan=0.
        params.put("daySpan", daySpan);
        // The type code and the date default to "" when absent, so either parameter is left out
        // when empty rather than sent blank.
        if (!TextUtils.isEmpty(reserveTypeCode)){
            params.put("reserveTypeCode", reserveTypeCode);
        }

        if (!TextUtils.isEmpty(dashboardDate)){
            params.put("startDate", dashboardDate);
        }

        THHttpPlatFormRequest.builder(getActivity(),
                getApi(AppConfig.getShopGateWayHost(), R.string.business_reservation_reserve_list))
                .loading(viewLoadFinished)
                .response(new THHttpPlatFormResponse<ReservedListModel>() {
                    @Override
                    public void failed(int code, String msg, String detail) {

                        onRefreshFail();
                        // The error view replaces the list, and its retry button runs
                        // loadReservedList again with the same arguments.
                        failedLoadView("获取已预约列表", msg, "点击重试", v -> {
                            loadReservedList();
                        });

                    }

                    @Override
                    public void success(ReservedListModel result) {

                        reserveListModel = result;

                        // setNewData replaces the rows instead of appending, so the reload on each
                        // resume does not duplicate entries.
                        adapter.setNewData(reserveListModel.getReserveList());

                        onRefreshSuccess();

                        showList();

                    }
                }).build().get(params);

    }

    /**
     * The list stays hidden while loading, and showList makes it visible again only after a
     * successful response.
     */
    private void showLoadingState() {
        showLoadingView();
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRetryRequest() {

    }

    /**
     * The values travel in the arguments Bundle so that they are still there if the framework
     * recreates the fragment; onCreateView reads them back.
     */
    public static ReservedListFragment newInstance(String daySpan, String reserveTypeCode, String dashboardDate) {
        ReservedListFragment fragment = new ReservedListFragment();
        Bundle args = new Bundle();
        args.putString("daySpan", daySpan);
        args.putString("reserveTypeCode", reserveTypeCode);
        args.putString("dashboardDate", dashboardDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = getLayoutInflater().inflate(R.layout.fragment_reserved_list, null);

        daySpan = getArguments().getString("daySpan", "0");
        reserveTypeCode = getArguments().getString("reserveTypeCode", "");
        dashboardDate = getArguments().getString("dashboardDate", "");

        initView(root);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, the first one included, so the list reflects bookings changed
        // elsewhere.
        loadReservedList();
    }
}
