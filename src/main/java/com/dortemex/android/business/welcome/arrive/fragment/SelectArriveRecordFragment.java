/*
 * Shows one tab of the arrive-record picker. It fetches a paged list of records of one type from
 * the shop gateway and appends each page to the records list the adapter displays. A tapped record
 * is handed to the hosting SelectArriveRecordActivity. onCreateView must run first because it
 * creates records and the adapter. Loading starts on lazy load, fetches further pages through
 * loadNextPage and restarts from page 1 through onRetryRequest. These paths share pageIndex,
 * pageSize, totalCount, isFirstPage and the views inherited from BaseListFragment2.
 */
package com.dortemex.android.business.welcome.arrive.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.SelectArriveRecordActivity;
import com.dortemex.android.business.welcome.arrive.adapter.SelectArriveRecordAdapter;
import com.dortemex.android.business.welcome.arrive.model.SelectArriveRecordModel;
import com.dortemex.android.business.welcome.util.VehicleCheckHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择到店记录选项卡结果列表
 */
public class SelectArriveRecordFragment extends BaseListFragment2 {

    /**
     * Values meant for getInstance; the chosen one is sent as the "type" request parameter.
     */
    public static final String TYPE_PENDING = "0";

    public static final String TYPE_COMPLETED = "1";

    private List<SelectArriveRecordModel> records;

    /**
     * 创建自身实例
     *
     * @param type 记录类型
     * @return the instance
     */
    public static SelectArriveRecordFragment getInstance(String type) {
        SelectArriveRecordFragment fragment = new SelectArriveRecordFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments so the type survives fragment recreation; loadData reads it back.
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The first request happens here when the base class triggers lazy loading, not in
        // onCreateView.
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>(2);
        params.put("currentPage", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("needPage", "true");
        if (getArguments() != null) {
            // String.valueOf turns a missing "type" argument into the text "null" rather than
            // leaving the key out.
            params.put("type", String.valueOf(getArguments().getString("type")));
        }
        THHttpPlatFormRequest.builder(null, getApi(AppConfig.getShopGateWayHost(), R.string.welcome_receive_list_for_qpl_enquiry))
                .loading(false)
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void failed(int code, String msg, String l) {
                        // Undoes the increment made by loadNextPage, so the same page is requested
                        // again; for example, a failed page 3 sets pageIndex back to 2, and the
                        // next load asks for page 3 again. Page 1 stays at 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        onRefreshFail();
                        showToast(msg);
                    }

                    @Override
                    public void success(JSONObject response) {
                        // Stored in the inherited field before parsing, so it is set even if
                        // parsing the page then fails.
                        totalCount = response.getIntValue("totalCount");
                        List<SelectArriveRecordModel> datas = null;
                        try {
                            // Re-serializes the JSONArray and parses it into models; a parse
                            // failure is reported to ITrackUsabilityDispatch when one is
                            // registered and leaves datas null.
                            String jsonArray = JSON.toJSONString(response.getJSONArray("currentPageData"));
                            datas = JSON.parseArray(jsonArray, SelectArriveRecordModel.class);
                        } catch (Exception e) {
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                        // Appends instead of replacing; only onRetryRequest clears the list, and
                        // onRefreshSuccess still runs for an empty or unparsable page.
                        if (datas != null && datas.size() > 0) {
                            records.addAll(datas);
                        }
                        onRefreshSuccess();
                    }
                })
                .build()
                .get(params);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows that still need car info completed, and hosts other than
        // SelectArriveRecordActivity, ignore taps.
        if (records.get(position).getVehicleType().isNeedCompleteCarInfo() || getActivity() == null
                || !(getActivity() instanceof SelectArriveRecordActivity)) {
            return;
        }
        SelectArriveRecordActivity activity = (SelectArriveRecordActivity)getActivity();
        SelectArriveRecordModel model = records.get(position);
        activity.setSelectRecId(model.getRecId());
        activity.setSelectUserId(model.getUserId());
        // The record's own CarBrandModel is handed to the activity and then filled in: the VIN
        // goes into both setVIN and setVinCode, and the plate goes into both setCarNumber and
        // setCarNo.
        activity.mCarBrandModel = model.getVehicleType();
        activity.mCarBrandModel.setVIN(model.getVin());
        activity.mCarBrandModel.setVinCode(model.getVin());
        activity.mCarBrandModel.setCarId(model.getCarId());
        activity.mCarBrandModel.setCarNumber(model.getCarNumber());
        activity.mCarBrandModel.setCarNo(model.getCarNumber());
        activity.selectArrivalRecordId = model.getRecId();

        // Runs only after all activity fields are set, since the activity's callback reads that
        // state.
        VehicleCheckHelper.checkValidTid(activity, activity.mCarBrandModel, activity.mCarTidValidCallback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.business_welcome_select_arrive_record_fragment, null);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        TextView textView = rootView.findViewById(R.id.tv_text);
        textView.setVisibility(View.GONE);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        initSwipeRefreshLayout(refreshLayout, this::onRetryRequest);
        // records becomes the adapter's data through setNewData; loadData appends to records while
        // onRetryRequest clears adapter.getData(), so both must stay the same list.
        records = new ArrayList<>();
        adapter = new SelectArriveRecordAdapter();
        adapter.setNewData(records);
        adapter.setOnItemClickListener(this::onItemClick);
        initRecycleView(recyclerView, new LinearLayoutManager(getActivity()), adapter, this::loadNextPage);
        recyclerView.setAdapter(adapter);
        return rootView;
    }


    @Override
    public void onRetryRequest() {
        // Page state is reset before clearing and reloading, so loadData sends currentPage 1.
        isFirstPage = true;
        pageIndex = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void loadNextPage() {
        // Incremented before the request; the failure callback rolls it back.
        pageIndex++;
        loadData();
    }
}
