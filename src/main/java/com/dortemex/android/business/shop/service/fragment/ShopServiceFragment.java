/*
 * Loads a shop's service categories for one status, taken from the "type" argument, and shows them
 * in an expandable list through ShopServiceExpandAdapter. The fragment and the adapter share a
 * single groupList: a successful request replaces its contents and expands the first group, while
 * an empty result or a failure with nothing shown inserts a placeholder category named "-1" or
 * "-2", which the adapter draws as an empty view or a retry view. Pull-to-refresh, the base
 * class's retry hook and the adapter's retry button all go through onRefresh, which clears the
 * list and requests again.
 */
package com.dortemex.android.business.shop.service.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.initconfig.BusinessApplicationManager;
import com.dortemex.android.business.shop.service.adapter.ShopServiceExpandAdapter;
import com.dortemex.android.business.shop.service.model.ServiceCategory;
import com.dortemex.android.business.shop.service.model.ServiceItemList;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.List;

import listener.OnLoadFailListener;

/**
 * 服务列表
 *
 */
public class ShopServiceFragment extends BaseListFragment2 implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener, OnLoadFailListener {
    /**
     * Kept across onCreateView calls, so the hierarchy is inflated and initView runs only once.
     */
    View rootView;
    private int type;
    private ShopServiceExpandAdapter serviceAdapter;
    private ExpandableListView listView;
    private SwipeRefreshLayout serviceRefreshLayout;

    /**
     * Must stay the same instance the adapter holds; it is only cleared and refilled after the
     * adapter is built.
     */
    private List<ServiceCategory> groupList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // With missing arguments the error is logged and type stays 0.
            type = getArguments().getInt("type");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_service_new, null);
            initView();
        }
        return rootView;
    }

    private void initView() {
        listView = (ExpandableListView) rootView.findViewById(R.id.lv_service);
        serviceRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        // Replaced before the adapter is created, so the adapter and the fragment share this new
        // instance.
        groupList = new ArrayList<>();
        serviceAdapter = new ShopServiceExpandAdapter(getActivity(), type, groupList);
        serviceAdapter.setLoadListener(this);

        // Removes the default indicator because the group row draws its own arrow.
        listView.setGroupIndicator(null);
        listView.setAdapter(serviceAdapter);
        listView.setOnScrollListener(this);

        initSwipeRefreshLayout(serviceRefreshLayout, this);

    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        initData();
    }

    private void initData() {
        JSONObject paramJson = new JSONObject();

        IBusinessShopService serviceTem = THServiceManager.get(IBusinessShopService.class);

        if(serviceTem != null){
            // shopId is sent only when the shop service is registered.
            paramJson.put("shopId", serviceTem.getShopId());
        }

        // The fragment's type is sent as the request's status filter.
        paramJson.put("status", type);

        String url;
        // The endpoint depends on BusinessApplicationManager.isLanHu().
        if (BusinessApplicationManager.isLanHu()) {
            url = getApi(AppConfig.getShopGateWayHost(), R.string.API_GetShopServiceList_v2_lan_hu);
        } else {
            url = getApi(AppConfig.getShopGateWayHost(), R.string.API_GetShopServiceList_v2);
        }

        THHttpPlatFormRequest.builder(getActivity(), url)
                .response(new THHttpPlatFormResponse<ServiceItemList>() {

                    @Override
                    public void success(ServiceItemList result) {
                        // isFirstPage comes from the base class and is set true by onRefresh.
                        if (isFirstPage) {
                            serviceRefreshLayout.setRefreshing(false);
                        }
                        // A null result changes nothing and does not notify the adapter.
                        if (result != null) {
                            if (result.getItemList() != null && result.getItemList().size() > 0) {
                                // Contents are replaced only when the response has items;
                                // otherwise the list keeps what it had, which after onRefresh is
                                // nothing.
                                groupList.clear();
                                groupList.addAll(result.getItemList());
                                listView.expandGroup(0);
                            }
                            // For example, a refresh that returns an empty item list leaves
                            // groupList empty, so one "-1" category is added and the adapter shows
                            // the empty view.
                            if (groupList.size() == 0) {
                                ServiceCategory shopServiceCI = new ServiceCategory();
                                shopServiceCI.setServiceCategoryName("-1");
                                groupList.add(shopServiceCI);
                            }
                            serviceAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String errorData) {
                        if (isFirstPage) {
                            serviceRefreshLayout.setRefreshing(false);
                        }
                        // The "-2" placeholder is added only when nothing is listed, so data
                        // already on screen stays after a failed reload.
                        if (groupList.size() == 0) {
                            ServiceCategory shopServiceCI = new ServiceCategory();
                            shopServiceCI.setServiceCategoryName("-2");
                            groupList.add(shopServiceCI);
                        }
                        serviceAdapter.notifyDataSetChanged();
                        showToast(msg);
                    }
                }).build().postBody(paramJson);
    }

    @Override
    public void onRefresh() {
        isFirstPage = true;
        // Clearing and notifying before the request removes old rows or placeholders while the new
        // data loads.
        groupList.clear();
        serviceAdapter.notifyDataSetChanged();
        initData();
    }

    @Override
    public void onRetryRequest() {
        onRefresh();
    }

    @Override
    public void onLoadFail() {
        onRefresh();
    }

    /**
     * Registered as the list's scroll listener, but neither callback does anything.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
