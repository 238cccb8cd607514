package cn.dortemex.merchant.qipeilongv3.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.purchase.inquiry.InquiryOfferDetailActivity;
import com.dortemex.android.business.purchase.inquiry.InquiryOrderDetailActivityV4;
import com.dortemex.android.business.purchase.inquiry.adapter.InquiryOrderListAdapter;
import com.dortemex.android.business.purchase.inquiry.model.InquiryListModel;
import com.dortemex.android.business.purchase.inquiry.model.QuotationInquiryRespModel;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import cn.dortemex.merchant.R;

/**
 * One tab of the inquiry list: the store's inquiries of a state (0 all, 1 waiting for offers,
 * 2 offered, 3 closed), optionally of one car (VIN). A tap opens the offers of an offered
 * inquiry, else the inquiry's detail, as the inquiry search does.
 */
public class InquiryOrderFragmentV3 extends Fragment {

    private final InquiryOrderListAdapter adapter = new InquiryOrderListAdapter();

    public static InquiryOrderFragmentV3 newInstance(int status, String vinCode) {
        InquiryOrderFragmentV3 fragment = new InquiryOrderFragmentV3();
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putString("vinCode", vinCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> openInquiry(adapter.getData().get(position)));
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadInquiries();
    }

    private void openInquiry(InquiryListModel inquiry) {
        Intent intent;
        if (inquiry.getEnquiryStatus() == 1 || (inquiry.getEnquiryStatus() == 2 && inquiry.getQuoteNum() > 0)) {
            intent = new Intent(getActivity(), InquiryOfferDetailActivity.class);
            intent.putExtra("inquiryNo", inquiry.getEnquiryNo());
        } else {
            intent = new Intent(getActivity(), InquiryOrderDetailActivityV4.class);
            intent.putExtra("inquiryId", inquiry.getEnquiryId());
        }
        startActivity(intent);
    }

    private void loadInquiries() {
        JSONObject params = new JSONObject();
        params.put("inquiryOrderStatus", requireArguments().getInt("status"));
        params.put("pageIndex", 1);
        params.put("pageSize", 100);
        String vinCode = requireArguments().getString("vinCode");
        if (vinCode != null) {
            params.put("vinCode", vinCode);
        }
        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getString(R.string.API_QPL_Inquiry_List))
                .response(new THHttpPlatFormResponse<QuotationInquiryRespModel>() {
                    @Override
                    public void success(QuotationInquiryRespModel model) {
                        adapter.setNewData(model == null ? null : model.getRows());
                    }

                    @Override
                    public void failed(int code, String msg, String traceId) {
                        adapter.setNewData(null);
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true));
    }
}
