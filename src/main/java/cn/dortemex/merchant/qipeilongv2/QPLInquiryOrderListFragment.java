package cn.dortemex.merchant.qipeilongv2;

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
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.HostUtil;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv2.adapter.QPLInquiryOrderAdapter;
import cn.dortemex.merchant.qipeilongv2.model.QPLInquiryOrderVo;

/**
 * One tab of the older inquiry list: the inquiries and orders of a status (-1 all), filtered by the
 * list screen's owners and dates, from the request the older inquiry search uses. A tap opens the
 * inquiry (status 0 or 4) or the order, as the search does.
 */
public class QPLInquiryOrderListFragment extends Fragment {

    private final QPLInquiryOrderAdapter adapter = new QPLInquiryOrderAdapter();
    private boolean prepared;
    private boolean loaded;

    public static QPLInquiryOrderListFragment newInstance(int status) {
        QPLInquiryOrderListFragment fragment = new QPLInquiryOrderListFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    /** Set when the list should load again the next time it is shown. */
    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> openOrderDetail(adapter.getData().get(position)));
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (prepared || !loaded) {
            prepared = false;
            refresh();
        }
    }

    /** Loads the first page again with the list screen's current filters. */
    public void refresh() {
        if (!(getActivity() instanceof QPLInquiryOrderListActivity)) {
            return;
        }
        QPLInquiryOrderListActivity list = (QPLInquiryOrderListActivity) getActivity();
        JSONObject postData = new JSONObject();
        postData.put("status", requireArguments().getInt("status"));
        postData.put("StartTime", list.getStartTime());
        postData.put("EndTime", list.getEndTime());
        postData.put("AccountIds", list.getUsers());
        postData.put("PageIndex", 1);
        postData.put("PageSize", 100);
        list.doPostJsonRequest(list.getApi(HostUtil.getQPLHost(), R.string.API_QPL_GetInquiryList), "", postData, true, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                loaded = true;
                adapter.setNewData(JSONObject.parseArray(response.getStringValue(), QPLInquiryOrderVo.class));
            }

            @Override
            public void failed(int code, String msg) {
                list.showToast(msg);
            }
        });
    }

    private void openOrderDetail(QPLInquiryOrderVo order) {
        Intent intent;
        if (order.getStatus() == 4 || order.getStatus() == 0) {
            intent = new Intent(getActivity(), InquirySheetDetailActivity.class);
            intent.putExtra("inquiryUid", order.getInquiryUid());
            intent.putExtra("inquiryNo", order.getInquiryNo());
        } else {
            intent = new Intent(getActivity(), QPLOrderDetailActivityV2.class);
            intent.putExtra("orderUid", order.getOrderUid());
            intent.putExtra("orderNo", order.getOrderNo());
            intent.putExtra("quoteUid", order.getQuoteUid());
            intent.putExtra("status", order.getStatus());
        }
        startActivity(intent);
    }
}
