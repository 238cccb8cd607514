/*
 * Lists wash and beauty services for a wash-car order, lets the user search them, and keeps a
 * multi-selection that lasts across searches. Creating the view sets up the search box and the
 * list, then loads with an empty keyword; each search with new text reloads using that keyword.
 * Every load needs recId from setRecId beforehand and posts recId, the scene and the keyword to
 * the gateway. Results replace configList, and entries found in checkedList are marked checked
 * again before display. Taps toggle an entry, update checkedList in place and hand it to the
 * listener from setWashBeautyServiceListener.
 */
package com.dortemex.android.business.order.washCar.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.washCar.adapter.OrderWashBeautyAdapter;
import com.dortemex.android.business.order.washCar.model.OrderWashBeautyServiceModel;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.uikit.search.THSearchView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import app.order.callback.WashBeautyCallback;
import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 洗美服务列表页面
 */
public class WashBeautyServiceFragment extends BaseListFragment2 {
    private THEmptyView listEmptyView;
    /**
     * The last searched text. updateEmptyText quotes it, and onSearchAction compares new text
     * against it. It starts empty, matching the initial load.
     */
    private String keyword = "";
    private List<OrderWashBeautyServiceModel> configList = new ArrayList<>();
    /**
     * Unlike configList, this list is kept across reloads and edited item by item, so services
     * selected under one keyword stay selected under another.
     */
    private List<OrderWashBeautyServiceModel> checkedList = new ArrayList<>();
    private WashBeautyCallback listener;
    private String recId;

    @Override
    public void onRetryRequest() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_wash_beauty_service, null);
        initView(view);
        // Runs after initView so that the adapter and the empty view exist when the response
        // arrives.
        loadInitialServices();
        return view;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setWashBeautyServiceListener(WashBeautyCallback listener) {
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initView(View view) {
        THSearchView searchView = view.findViewById(R.id.sv_fowbs_search);
        searchView.setOnSearchActionListener(new THSearchView.SearchActionListener() {
            @Override
            public void onSearchAction(String searchViewData) {
                // A reload happens only when the new text differs from the current keyword.
                // An identical query does not reload.
                if (!TextUtils.equals(searchViewData, keyword)) {
                    keyword = searchViewData;
                    loadServices(keyword);
                }
            }
        });
        recyclerView = view.findViewById(R.id.rl_fowbs_wash_beauty_list);
        listEmptyView = view.findViewById(R.id.include_fowbs_empty_view);


        adapter = new OrderWashBeautyAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view1, position) -> onItemClick(adapter, view1, position));
    }

    private void loadInitialServices() {
        loadServices("");
    }

    /**
     * The parameter shadows the field; callers pass either the field or an empty string. keyword
     * is added to the body only when ObjectUtil.checkNotNull accepts it.
     */
    private void loadServices(String keyword) {
        if (TextUtils.isEmpty(recId)) {
            SensorBuryData.trackClickElement("order_wash_beauty_item_show", "/order/list/beauty/detail", "洗车-新建订单-洗美服务-recId为空", "");
            return;
        }

        JSONObject param = new JSONObject();
        param.put("recId", recId);
        param.put("sense", "WASH_CAR");
        if(ObjectUtil.checkNotNull(keyword)){
            param.put("keyword",keyword);
        }

        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getActivity().getResources().getString(R.string.business_order_get_wash_beauty_product)).loading(true).response(new THHttpPlatFormResponse<List<OrderWashBeautyServiceModel>>() {

            @Override
            public void failed(int code, String message, String stackTrace) {
                recyclerView.setVisibility(View.GONE);
                listEmptyView.setVisibility(View.VISIBLE);
                // updateEmptyText reads the keyword field, which onSearchAction sets before
                // calling loadServices, so the message names the text just searched.
                updateEmptyText();
                THToast.getInstance().showTHToast(getActivity(), message);
            }

            @Override
            public void success(List<OrderWashBeautyServiceModel> washBeautyServiceModelList) {
                // configList is cleared first so that a response ObjectUtil rejects leaves no
                // earlier entries in it.
                configList.clear();
                if (ObjectUtil.checkNotNull(washBeautyServiceModelList)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    listEmptyView.setVisibility(View.GONE);
                    configList = washBeautyServiceModelList;
                    try {
                        // Restores check marks for services selected earlier. Example: the user
                        // checks service A and then searches; if the new list holds an element
                        // that checkedList.contains matches to A, that element is set checked
                        // before setNewData, so its row still shows as selected.
                        if (checkedList.size() > 0)
                            for (int i = 0; i < configList.size(); i++) {
                                OrderWashBeautyServiceModel model = configList.get(i);
                                if (checkedList.contains(model)){
                                    model.setChecked(true);
                                }
                            }
                        adapter.setNewData(configList);
                    } catch (Exception e) {
                        // A failure here is printed and reported to ITrackUsabilityDispatch when
                        // that service is registered, and in that case setNewData may not run.
                        e.printStackTrace();
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null)
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                } else {
                    adapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.GONE);
                    listEmptyView.setVisibility(View.VISIBLE);
                    updateEmptyText();
                }

            }
        }).build().postBody(param);
    }

    /**
     * configList.get(position) relies on the adapter showing configList in the same order; success
     * ensures this by passing configList to setNewData.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            SensorBuryData.trackClickElement("order_wash_beauty_item_click", "/order/list/beauty/detail", "洗车-新建订单-洗美服务", "");
            loadState.setPosition(position);
            OrderWashBeautyServiceModel serviceModel = configList.get(position);
            serviceModel.setChecked(!serviceModel.isChecked());

            // Adding only when the entry is absent keeps checkedList free of duplicates, and
            // unchecking removes the entry. Example: checking A and then B gives [A, B];
            // unchecking A leaves [B], and that list goes to the listener.
            if (serviceModel.isChecked()) {
                if (!checkedList.contains(serviceModel))
                    checkedList.add(serviceModel);
            } else {
                checkedList.remove(serviceModel);
            }
            Logger2.i("OrderWashBeautyServiceFragment 当前选中洗美服务列表打印：", checkedList.toString());
            // Refreshes every row so that the toggled check mark appears.
            this.adapter.notifyDataSetChanged();
            if (listener != null)
                listener.onWashBeautyDataCallBack(checkedList);
        } catch (Exception e) {
            // Any failure in the toggle is printed and reported to ITrackUsabilityDispatch when
            // that service is registered.
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null)
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
        }
    }

    /**
     * 刷新空页面提示文本
     */
    private void updateEmptyText() {
        // Logs an error and returns when the empty view is absent. Example: keyword "wax" gives
        // 抱歉，暂无“wax”相关内容; when ObjectUtil.checkNotNull rejects keyword, the quoted part is left
        // out.
        if (ObjectUtil.checkNull(listEmptyView)) {
            Logger2.e("OrderWashBeautyServiceFragment", "emptyView is null!");
            return;
        }
        StringBuilder emptyText = new StringBuilder();
        emptyText.append("抱歉，暂无");
        if (ObjectUtil.checkNotNull(keyword)) {
            emptyText.append(String.format("“%s”", keyword));
        }
        emptyText.append("相关内容");
        listEmptyView.setEmptyText(emptyText.toString().trim());
    }
}
