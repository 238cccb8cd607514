/*
 * Shows the free gift-service items for a wash-car order and reports the ones the user checks.
 * Creating the view builds the list, then asks FunctionSwitchManager for the "free_order_switch"
 * state. The switch callback picks the old or the new endpoint and posts the request, and a
 * successful response fills configList and the adapter. The caller must call setRecId before the
 * view is created, because an empty recId only sends a tracking event and makes no request. Each
 * tap on a usable item toggles its checked flag, rebuilds checkedList from configList and passes
 * it to the listener set through setFreeServiceListener.
 */
package com.dortemex.android.business.order.washCar.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.OrderFreeProGiftConfigModel;
import com.dortemex.android.business.order.washCar.adapter.OrderFreeProductAdapter;
import com.dortemex.android.lib.uikit.empty.THEmptyView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import app.order.callback.FreeServiceCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 免费订单列表页面
 */
public class FreeServiceFragment extends BaseListFragment2 {
    private THEmptyView listEmptyView;
    /**
     * Holds the list most recently returned by the server. On success the reference is replaced by
     * the response list and handed to the adapter through setNewData, so taps read the same
     * objects the rows were built from.
     */
    private List<OrderFreeProGiftConfigModel> configList = new ArrayList<>();
    /**
     * Derived from configList on each tap. It is cleared and refilled rather than edited, so its
     * order always follows configList.
     */
    private List<OrderFreeProGiftConfigModel> checkedList = new ArrayList<>();
    private FreeServiceCallback listener;
    private String recId;

    @Override
    public void onRetryRequest() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_free_service, null);
        recyclerView = view.findViewById(R.id.rl_fofs_free_product_list);
        listEmptyView = view.findViewById(R.id.include_fofs_empty_view);

        // initView must run first, because the callbacks started by loadFreeOrderSwitch use
        // recyclerView and adapter.
        initView();
        loadFreeOrderSwitch();
        return view;
    }


    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @SuppressLint("NotifyDataSetChanged")
    private void initView() {
        adapter = new OrderFreeProductAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    /**
     * Without recId no request is made and the list keeps its current state. With recId, the
     * switch state decides both the URL string resource and whether the body carries scene and
     * recId. When the switch is off, param stays an empty JSON object and is posted to the old
     * endpoint.
     */
    private void loadFreeProducts(boolean isNewFreeOrderSwitchOpen) {
        if (TextUtils.isEmpty(recId)) {
            SensorBuryData.trackClickElement("order_wash_free_item_show", "/order/list/free/detail", "洗车-新建订单-免费订单-recId为空", "");
            return;
        }
        JSONObject param = new JSONObject();
        if (isNewFreeOrderSwitchOpen) {
            param.put("scene", "WASH_CAR_REC");
            param.put("recId", recId);
        }
        int freeProjectGiftUrl = isNewFreeOrderSwitchOpen ? R.string.order_get_free_project_gift_config_new : R.string.order_get_free_project_gift_config;
        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getString(freeProjectGiftUrl))
                .response(new THHttpPlatFormResponse<List<OrderFreeProGiftConfigModel>>() {

            @Override
            public void failed(int code, String message, String stackTrace) {
                THToast.getInstance().showTHToast(getActivity(), message);
                recyclerView.setVisibility(View.GONE);
                listEmptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void success(List<OrderFreeProGiftConfigModel> freeProGiftConfigList) {
                // configList is cleared before the response is checked, so after a null or empty
                // result it holds nothing and only the empty view is shown.
                configList.clear();
                if (freeProGiftConfigList != null && freeProGiftConfigList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    listEmptyView.setVisibility(View.GONE);
                    configList = freeProGiftConfigList;
                    adapter.setNewData(configList);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    listEmptyView.setVisibility(View.VISIBLE);
                }
            }
        }).build().postBody(param);
    }

    private void loadFreeOrderSwitch() {
        // The switch state is passed straight through as the flag that selects the new endpoint.
        FunctionSwitchManager.getInstance().queryFunctionState("free_order_switch", state -> {
            loadFreeProducts(state);
        });
    }

    public void setFreeServiceListener(FreeServiceCallback listener) {
        this.listener = listener;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    /**
     * Items whose isCanUse is false ignore taps. Example: configList holds A, B and C with A
     * checked; tapping C sets C checked, checkedList becomes [A, C], and the listener receives it.
     * Tapping A next leaves [C].
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object object = adapter.getItem(position);
        if (object instanceof OrderFreeProGiftConfigModel) {
            OrderFreeProGiftConfigModel orderFreeProGiftConfigModel = (OrderFreeProGiftConfigModel) object;
            if (orderFreeProGiftConfigModel.isCanUse())
                try {
                    SensorBuryData.trackClickElement("order_wash_beauty_item_click", "/order/list/beauty/detail", "洗车-新建订单", "");
                    // Records the tapped position in the inherited loadState before the selection
                    // changes.
                    loadState.setPosition(position);
                    checkedList.clear();
                    orderFreeProGiftConfigModel.setChecked(!orderFreeProGiftConfigModel.isChecked());
                    for (int i = 0; i < configList.size(); i++) {
                        if (configList.get(i).isChecked())
                            checkedList.add(configList.get(i));
                    }
                    this.adapter.notifyDataSetChanged();
                    if (listener != null)
                        listener.onFreeServiceDataCallBack(checkedList);
                } catch (Exception e) {
                    // A failure during the toggle is printed and, when an ITrackUsabilityDispatch
                    // service is registered, reported to it.
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null)
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
        }

    }
}
