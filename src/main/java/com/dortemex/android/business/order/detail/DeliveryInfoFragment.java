package com.dortemex.android.business.order.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.TireOrderLogisticsInformationAdapter;
import com.dortemex.android.business.order.detail.model.DeliveryInfoModel;
import com.dortemex.android.business.order.detail.model.TrackingDetailModel;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One delivery package of an order: its company and tracking number, and the tracking timeline
 * loaded for that number.
 */
public class DeliveryInfoFragment extends Fragment {

    private DeliveryInfoModel deliveryInfoModel;
    private TireOrderLogisticsInformationAdapter adapter;

    public void setDeliveryInfoModel(DeliveryInfoModel deliveryInfoModel) {
        this.deliveryInfoModel = deliveryInfoModel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.business_order_fragment_delivery_info, container, false);
        TextView companyText = rootView.findViewById(R.id.tv_delivery_company);
        TextView codeText = rootView.findViewById(R.id.tv_delivery_code);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_tracking);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TireOrderLogisticsInformationAdapter();
        recyclerView.setAdapter(adapter);
        if (deliveryInfoModel != null) {
            companyText.setText(deliveryInfoModel.getDeliveryCompany());
            codeText.setText(deliveryInfoModel.getDeliveryCode());
            loadTracking();
        }
        return rootView;
    }

    private void loadTracking() {
        if (getActivity() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("orderId", deliveryInfoModel.getOrderId());
        params.put("deliveryCode", deliveryInfoModel.getDeliveryCode());
        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getString(R.string.order_query_delivery_tracking))
                .params(params)
                .response(new THHttpPlatFormResponse<List<TrackingDetailModel>>() {
                    @Override
                    public void failed(int errorCode, @Nullable String errorMsg, @Nullable String requestId) {
                    }

                    @Override
                    public void success(@Nullable List<TrackingDetailModel> result) {
                        if (result != null && adapter != null) {
                            adapter.setNewData(result);
                        }
                    }
                }).build().get();
    }
}
