/*
 * Shows a paged list of reservations waiting for an invitation, with a filter popup and a
 * home-service-only checkbox that both restart loading from page 1. refresh bumps
 * requestGeneration, clears the rows and fetches page 1, and loadNextPage fetches the following
 * page. Each response is dropped unless its captured generation still matches, so late replies
 * cannot land in a list that was reset. Every successful response also carries the filter options,
 * which fill the popup's adapter and set the filter label. createFilterPopup runs in onCreateView,
 * before any load, because the success callback writes into filterAdapter.
 */
package com.dortemex.android.business.reservation.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.ReserveCheckInActivity;
import com.dortemex.android.business.reservation.adapter.ReserveFilterAdapter;
import com.dortemex.android.business.reservation.adapter.ReserveWaitListAdapter;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.business.reservation.model.ReserveInfoModel;
import com.dortemex.android.business.reservation.model.ReserveOptionsModel;
import com.dortemex.android.business.reservation.model.WaitReserveModel;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tip.FilterPopupWindow;

public class ReserveWaitListFragment extends BaseListFragment2 {

    private ConstraintLayout layout_filter;

    private TextView tv_tab_arrow;

    private TextView tv_reserve_filter_state;

    /**
     * Status sent as waitReserveStatus on every request; a filter pick replaces it with the chosen
     * option's value.
     */
    private String waitReserveStatus = "available";

    private ReserveFilterAdapter filterAdapter;

    private FilterPopupWindow filterPopup;

    /**
     * Lets onResume skip the first resume, since onLazyLoad already calls refresh for the first
     * load.
     */
    private boolean firstResume = true;

    private boolean onlyHomeService = false;

    /**
     * Raised by each refresh; a response whose captured value differs from it is discarded.
     */
    private int requestGeneration = 0;

    private void initView(View root) {

        emptyView = root.findViewById(R.id.empty_view);

        refreshLayout = root.findViewById(R.id.swipeRefreshLayout);

        recyclerView = root.findViewById(R.id.rv_wait_reserve_list);

        adapter = new ReserveWaitListAdapter();

        initSwipeRefreshLayout(refreshLayout, () -> refresh());

        initRecycleView(recyclerView, new LinearLayoutManager(activity), adapter, () -> loadNextPage());


        layout_filter = root.findViewById(R.id.cl_filter);
        tv_tab_arrow = root.findViewById(R.id.tv_tab_arrow);
        // The arrow is drawn as a glyph of this asset font, and updateFilterArrow swaps its text
        // between the up and down glyph strings.
        Typeface iconfont = Typeface.createFromAsset(activity.getAssets(), "fonts/iconfont.ttf");
        tv_tab_arrow.setTypeface(iconfont);
        tv_reserve_filter_state = root.findViewById(R.id.tv_reserve_filter_state);
        layout_filter.setOnClickListener(v -> toggleFilterPopup());

        CheckBox cbFilter = root.findViewById(R.id.cb_filter);
        // Toggling the checkbox stores the flag sent as onlyHomeService and reloads from page 1.
        cbFilter.setOnCheckedChangeListener((buttonView, isChecked)->{
            onlyHomeService = isChecked;
            refresh();
        });


        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps that come too quickly after the previous one are ignored, so one tap cannot
            // open the check-in screen twice.
            if (FastClickUtil.isFastDoubleClick()) {
                return;
            }
            Intent intentBeginSign = new Intent(getActivity(), ReserveCheckInActivity.class);
            intentBeginSign.putExtra("taskId", ((ReserveInfoModel)adapter.getData().get(position)).getTaskId());
            startActivity(intentBeginSign);
            openTransparent();
        });

    }

    public static ReserveWaitListFragment newInstance() {
        return new ReserveWaitListFragment();
    }

    private void loadWaitReserveList() {

        // Only page 1 shows the full loading view; later pages load while the rows already shown
        // stay on screen.
        if (pageIndex <= 1) {
            showLoadingView();
        }
        // Stops the pull-to-refresh spinner at once and keeps the pull gesture enabled, leaving
        // progress to the loading view or the list.
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);

        // Example: page 2 is in flight with generation 3 when a filter change calls refresh, which
        // makes it 4; the page 2 reply still holds 3 and is ignored, so no old rows are appended
        // to the cleared list.
        final int generation = requestGeneration;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        params.put("waitReserveStatus", waitReserveStatus);
        params.put("onlyHomeService", String.valueOf(onlyHomeService));

        THHttpPlatFormRequest.builder(getActivity(),
                getApi(AppConfig.getShopGateWayHost(), R.string.business_reservation_wait_reserve_list))
                .loading(viewLoadFinished)
                .response(new THHttpPlatFormResponse<WaitReserveModel>() {
                    @Override
                    public void failed(int code, String message, String detail) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        // Rolls back the increment made by loadNextPage or refresh. If page 3
                        // fails, pageIndex drops to 2 and the next scroll asks for page 3 again;
                        // if page 1 fails, it drops to 0.
                        pageIndex--;
                        onRefreshFail();
                        // The error view replaces the list only when the first page failed, which
                        // leaves the rolled-back index below 1.
                        if (pageIndex < 1) {
                            failedLoadView("获取待邀约列表失败", message, "点击重试", v -> {
                                refresh();
                            });
                        }
                    }

                    @Override
                    public void success(WaitReserveModel result) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        totalCount = result.getTotal();

                        List<ReserveOptionsModel> filterList = result.getOptionList();
                        // The options are reloaded with every page, so the popup always shows the
                        // latest list sent by the server.
                        filterAdapter.setNewData(filterList);

                        for (int i = 0; i < filterList.size(); i++) {
                            // The label takes the first option that the server flags as selected
                            // or whose value equals the current status; if none matches, the label
                            // keeps its text.
                            if (filterList.get(i).isStatus() || TextUtils.equals(waitReserveStatus, filterList.get(i).getValue())) {
                                tv_reserve_filter_state.setText(filterList.get(i).getName());
                                break;
                            }
                        }

                        List<ReserveInfoModel> waitReserveList = result.getDatas();
                        if (ObjectUtil.checkNotNull(waitReserveList)) {
                            // addData appends, so pages pile up; refresh empties the adapter first
                            // so that page 1 starts clean.
                            adapter.addData(waitReserveList);
                        }

                        onRefreshSuccess();

                        // Pairs with showLoadingView above, which also runs only for page 1.
                        if (pageIndex <= 1) {
                            finishLoadView();
                        }
                    }
                }).build().get(params);

    }

    private void createFilterPopup() {
        try {
            // Builds the popup once and keeps it; showFilterPopup builds it on demand if
            // filterPopup is still null.
            View view_layout = getLayoutInflater().inflate(R.layout.reservation_layout_notice_type, null);
            filterPopup = new FilterPopupWindow(view_layout, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);//创建PopupWindow
            // Tapping the popup's background closes it the same way as tapping the filter bar
            // again.
            view_layout.findViewById(R.id.root_view).setOnClickListener(v -> {
                dismissPopupWindow();
            });

            RecyclerView recyclerView = view_layout.findViewById(R.id.rv_type);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            filterAdapter = new ReserveFilterAdapter(activity);
            recyclerView.setAdapter(filterAdapter);

            // Picking an option logs a tracking event, updates the label and status at once, and
            // reloads from page 1 before closing the popup.
            filterAdapter.setOnItemClickListener((adapter, view, position) -> {
                ReserveUtils.trackReserveClickItem("/appoint/home", "change_sfit", "待邀约修改筛选"+ filterAdapter.getData().get(position).getName(), "");
                tv_reserve_filter_state.setText(filterAdapter.getData().get(position).getName());
                waitReserveStatus = filterAdapter.getData().get(position).getValue();
                refresh();
                dismissPopupWindow();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the generation is raised before the rows are cleared, so a reply already on
     * its way can no longer append to the emptied list.
     */
    private void refresh() {

        ReserveUtils.trackReserveClickItem("/appoint/home", "refresh", "待邀约刷新", "");

        requestGeneration++;
        isFirstPage = true;
        pageIndex = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadWaitReserveList();
    }

    private void loadNextPage() {
        pageIndex++;
        loadWaitReserveList();

    }

    private void updateFilterArrow(boolean isUp) {

        // The arrow strings are read through activity, so nothing is changed once the fragment is
        // no longer added.
        if (!isAdded()){
            return;
        }

        if (isUp) {
            tv_tab_arrow.setText(activity.getString(R.string.icon_font_arrow_up));
        } else {
            tv_tab_arrow.setText(activity.getString(R.string.icon_font_arrow_down));
        }
    }

    /**
     * The filter bar works as a toggle: it closes the popup if it is showing and otherwise opens
     * it under the bar.
     */
    private void toggleFilterPopup() {
        if (filterPopup != null && filterPopup.isShowing()) {
            dismissPopupWindow();
        } else {
            showFilterPopup(layout_filter);
        }
    }

    private void showFilterPopup(View parent) {
        // The arrow points up before showing, and dismissPopupWindow turns it back down.
        updateFilterArrow(true);
        if (filterPopup != null) {
            try {
                filterPopup.showAsDropDown(parent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            filterPopup.update();
        } else {
            try {
                createFilterPopup();
                filterPopup.showAsDropDown(parent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The arrow is reset to down even if the popup was not showing.
     */
    public void dismissPopupWindow() {
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
        }
        updateFilterArrow(false);
    }

    @Override
    public void onRetryRequest() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // createFilterPopup runs before initView so that filterAdapter exists before the first
        // request can return.
        View view = inflater.inflate(R.layout.fragment_reserve_wait_list, null);
        createFilterPopup();
        initView(view);

        return view;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();

        refresh();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Every resume after the first, such as coming back from the check-in screen, reloads page
        // 1 so that handled items drop out.
        if (!firstResume){
            refresh();
        }
        firstResume = false;

    }
}
