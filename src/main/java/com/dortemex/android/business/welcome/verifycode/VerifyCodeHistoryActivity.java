/*
 * Shows the current shop's service-code verification history in a list and opens an order's
 * service detail when a row that has an order id is tapped. onCreate inflates the layout, wires
 * the title bar and the list, then starts one form POST keyed by the logged-in shop id. The
 * response is appended to the inherited adapter, and the row-click handler reads from that same
 * adapter, so a click position indexes into the loaded data.
 */
package com.dortemex.android.business.welcome.verifycode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.verifycode.adapter.VerifyCodeHistoryAdapter;
import com.dortemex.android.business.welcome.verifycode.model.VertifyCodeModel;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.ParamsHelper;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.platform.RequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerifyCodeHistoryActivity extends BaseListActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the setup calls, since both of them look up views inside this layout by
        // id.
        setContentView(R.layout.activity_verify_code_history);
        setupTitleBar();
        setupRecyclerView();
        // Runs last because its callback writes to the adapter that setupRecyclerView creates.
        loadHistory();
    }

    private void setupRecyclerView() {
        // The date-picker row only reports the tap for analytics; it opens no picker here.
        findViewById(R.id.ll_date_picker).setOnClickListener(VerifyCodeHistoryActivity::onClick);
        recyclerView = findViewById(R.id.recyclerView);
        baseQuickAdapter = new VerifyCodeHistoryAdapter();
        baseQuickAdapter.setOnItemClickListener(
                (adapter, view, position) -> openOrderDetail(adapter, view, position)
        );
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(baseQuickAdapter);
    }

    // Only reports the click to the analytics SDK.
    private static void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }



    @Override
    public void onRetryRequest() {

    }

    private void openOrderDetail(BaseQuickAdapter adapter, View view, int position) {
        // Rows are read through the inherited adapter field, which is the adapter this listener
        // was registered on.
        VerifyCodeHistoryAdapter adapter2 = (VerifyCodeHistoryAdapter) baseQuickAdapter;
        List<VertifyCodeModel> mData = adapter2.getData();
        VertifyCodeModel item = mData.get(position);
        String orderId = item.getOrderId();
        // A tapped row whose getOrderId() is null or empty does nothing, so navigation happens
        // only for rows that carry an order id.
        if (!TextUtils.isEmpty(orderId)) {
            Bundle bundle = new Bundle();
            // The id is passed under the key orderNo.
            bundle.putString("orderNo", orderId);
            Router.goActivityByRouterWithBundle("/order/serviceDetail", bundle);
        }
    }

    private void setupTitleBar() {
        View barView = findViewById(R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(barView);
        titleBarHolder.titleView.setText("核销记录");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(this::onBackClicked);
        setTitleBarColor(titleBarHolder.barLayout, R.color.th_color_white);
    }

    private void onBackClicked(View view) {
        // Closes the screen first, then reports the back tap through the same analytics hook as
        // the other clicks.
        finishTransparent();
        onClick(view);
    }

    private void loadHistory() {
        Map<String, String> params = new HashMap<>();
        params.put("shopId", CurrentLoginInfo.getInstance().getShopId());
        // The endpoint path comes from a string resource and is joined to the shop base URL by
        // getApi.
        String apiUrl = getApi(UrlConfig.getShopBaseUrl(), R.string.welcome_select_service_code_history_list);
        RequestBuilder.builder(this, apiUrl)
                .dynamicParam(false)
                .response(new ResponseCallback<List<VertifyCodeModel>>() {
                    @Override
                    public void success(List<VertifyCodeModel> data) {
                        // addData appends rather than replaces, so the empty check below counts
                        // everything the adapter holds, not just this response.
                        baseQuickAdapter.addData(data);
                        if (baseQuickAdapter.getData().size() == 0) {
                            // Inflated with a null parent because the adapter, not this activity,
                            // places the empty view in the list.
                            noDataView = LayoutInflater.from(VerifyCodeHistoryActivity.this).inflate(R.layout.layout_empty_view, null, false);
                            tv_noData = noDataView.findViewById(R.id.tv_noData);
                            if (noDataView != null) {
                                // The layout's default text stays unless noDataMsg is non-empty.
                                if (!TextUtils.isEmpty(noDataMsg) && tv_noData != null) {
                                    tv_noData.setText(noDataMsg);
                                }
                                baseQuickAdapter.setEmptyView(noDataView);
                            } else {
                                baseQuickAdapter.setEmptyView(R.layout.layout_empty_view);
                            }
                            baseQuickAdapter.isUseEmpty(true);
                        }
                        // Runs whether or not any rows arrived, so the list redraws with either
                        // the rows or the empty view.
                        baseQuickAdapter.notifyDataSetChanged();
                    }


                    @Override
                    public void failed(int code, String errMsg, String bizErrCode) {
                        // The error code, message and business code are all dropped; only the base
                        // class's refresh-failure handling runs.
                        onRefreshFail();
                    }
                }).build().postFormBody(ParamsHelper.expandedVerificationParams(apiUrl, params));
    }
}
