/*
 * Shows the order-level KPI rows for one employee and period. onCreate reads the period, employee
 * id, tech id and an optional performance summary from the intent. It then builds the title bar,
 * attaches the list adapter and posts one request. The server's answer reaches userDoInUI under
 * request code 1000. That method appends the parsed rows to kpiItems, which the adapter shares,
 * and notifies the list. KpiDetailAdapter shows each row's order number, channel and the sum of
 * its two commission parts.
 */
package cn.dortemex.merchant.shop;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.dialog.SummaryDialog;
import cn.dortemex.merchant.common.model.PerformanceInicatorDetail;
import cn.dortemex.merchant.common.model.TuhuKpiDeatil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;

import java.util.ArrayList;
import java.util.List;

/**
 * KPI二级界面
 */
public class TuhuKPIDetailActivity extends BaseActivity {

    private int techId;
    private String selectTime;
    private String employeeId;
    /**
     * The adapter receives this same ArrayList by reference, so appending here and calling
     * notifyDataSetChanged is how rows appear. It starts empty and only grows.
     */
    private ArrayList<TuhuKpiDeatil> kpiItems;

    private ListView listView;
    KpiDetailAdapter adapter;
    /**
     * This is the optional summary handed to SummaryDialog. When the extra is absent it stays null
     * and the title bar gets no summary button.
     */
    private PerformanceInicatorDetail performanceDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuhu_kpi_detail);
        selectTime = getIntent().getStringExtra("selectTime");
        employeeId = getIntent().getStringExtra("employeeID");
        // If the extra is missing this is 0, which is still sent to the server as the string "0".
        techId = getIntent().getIntExtra("techId", 0);
        performanceDetail = (PerformanceInicatorDetail) getIntent().getExtras().get("pDetail");
        kpiItems = new ArrayList<>();
        // This must run after performanceDetail is read, because the summary button is only added
        // when that value is non-null.
        checkGuideIfNeeded();
        // The adapter must exist before loadKpiData, since the response handler appends to
        // kpiItems and notifies this adapter.
        requestHasGuide();

        loadKpiData();
    }

    private void checkGuideIfNeeded() {
        View titleBar = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder viewHolder = new MessageInboxViewHolder(titleBar);
        viewHolder.titleText.setVisibility(View.VISIBLE);
        viewHolder.titleText.setText("接单详情");
        viewHolder.backButton.setVisibility(View.VISIBLE);
        viewHolder.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (performanceDetail != null) {
            viewHolder.rightText.setVisibility(View.VISIBLE);
            viewHolder.rightText.setText("汇总");
            viewHolder.rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SummaryDialog dialog = new SummaryDialog(TuhuKPIDetailActivity.this, performanceDetail);
                    dialog.show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        setTitleBarColor(viewHolder.titleBar, R.color.th_lanhu_head_colors);
    }

    private void requestHasGuide() {
        listView = findViewById(R.id.mListView);
        adapter = new KpiDetailAdapter(kpiItems);
        listView.setAdapter(adapter);

    }

    private void loadKpiData() {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("shopId", LoginManager.getInstance().getShopId());
        params.addQueryStringParameter("checkTime", selectTime);
        params.addQueryStringParameter("employeeID", employeeId);
        params.addQueryStringParameter("techId", String.valueOf(techId));
        // The result is not returned here. It is delivered to userDoInUI, which matches request
        // code 1000 to recognise it.
        loadData(1000, HttpRequest.HttpMethod.POST,
                getApi(ApiUrlProvider.getShopBaseUrl(), R.string.API_GetShopEmployeePerformance),
                params, true, true);

    }

    @Override
    public void userDoInUI(int requestCode, Object object, HttpRequest2 request2, ResponseResult r) {
        if (requestCode == 1000) {
            if (request2.isSuccess()) {
                // Code 10000 counts as success; any other code shows the server's Msg text. A
                // missing or empty Data array leaves the list unchanged. Parsed rows are appended
                // after any earlier ones rather than replacing them.
                if (r.data.optInt("Code") == 10000) {
                    List<TuhuKpiDeatil> data = r.data.optJSONArray("Data") == null ? null
                            : JSON.parseArray(r.data.optJSONArray("Data").toString(), TuhuKpiDeatil.class);
                    if (data != null && data.size() > 0) {
                        kpiItems.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToast(r.data.optString("Msg"));
                }
            } else {
                // This branch runs when the request itself failed, before the body is examined.
                showToast("请检查您的网络！");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A back press runs finishTransparent and is then still passed on to the default key
            // handling.
            finishTransparent();

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the list it was given on every call, so it reflects later changes to the activity's
     * kpiItems once notified.
     */
    static class KpiDetailAdapter extends BaseAdapter {

        List<TuhuKpiDeatil> items;

        public KpiDetailAdapter(List<TuhuKpiDeatil> items) {
            this.items = items;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            KpiItemHolder holder ;
            View v;
            // View-holder pattern: a fresh row inflates the layout and caches its three TextViews
            // in the tag, while a recycled row reuses them. Every field is therefore set on each
            // call.
            if (convertView == null) {
                holder = new KpiItemHolder();
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tuhu_kpi_detail, null);
                holder.orderNoView = v.findViewById(R.id.tv_orderNo);
                holder.channelView = v.findViewById(R.id.tv_channel);
                holder.commissionView = v.findViewById(R.id.tv_Commission);
                v.setTag(holder);
            } else {
                holder = (KpiItemHolder) convertView.getTag();
                v = convertView;
            }
            holder.orderNoView.setText(items.get(position).getOrderNo());
            holder.channelView.setText(items.get(position).getOrderChannel());

            double serviceCommission = items.get(position).getServiceCommission();
            double partCommission = items.get(position).getProductCommission();

            // The shown commission is the sum of the service and product parts, e.g. 12.5 + 7.5 =
            // 20.0, formatted by CommonUtils2.formatPriceWithoutMark.
            double commission = serviceCommission + partCommission;
            holder.commissionView.setText(CommonUtils2.formatPriceWithoutMark(commission));

            return v;
        }

        static class KpiItemHolder {
            private TextView orderNoView;
            private TextView channelView;
            private TextView commissionView;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            // A null list and an empty list both give 0 rows.
            if (items == null || items.size() == 0)
                return 0;
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }
    }
}
