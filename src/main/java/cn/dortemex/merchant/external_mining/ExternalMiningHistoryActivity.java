/*
 * Paged list of past quotes; tapping a row returns it to the calling screen as a result. onCreate
 * first binds views and the adapter, then configures the title bar, then loads page pageIndex with
 * 15 rows from the shop gateway. Each success appends rows to the adapter and ends the refresh.
 * Pull-to-refresh resets to page one, clears the list and hides the tip before loading again.
 * State such as pageIndex, totalCount and the refresh widgets lives in BaseListActivity.
 */
package cn.dortemex.merchant.external_mining;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.external_mining.adapter.ExternalMiningHistoryAdapter;
import cn.dortemex.merchant.external_mining.model.ExternalMiningHistoryModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.sensor.bury.SensorTracker;

import java.io.Serializable;
import java.util.List;

public class ExternalMiningHistoryActivity extends BaseListActivity {

    private TextView tipTextView;
    private View titleBarView;
    private ExternalMiningHistoryAdapter adapter;
    /**
     * Page path sent with the row-click tracking event.
     */
    private String historyPath = "/quotedPrice/historylist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_external_mining_history);
        // Order matters: requestHasGuide assigns titleBarView, adapter and tipTextView, which the
        // next two calls use.
        requestHasGuide();
        setUpTitleBar();
        checkGuideIfNeeded();
    }

    /**
     * Despite its name, this posts the history page request; pageSize is fixed at 15 and pageNum
     * comes from pageIndex.
     */
    private void checkGuideIfNeeded() {
        JSONObject params = new JSONObject();
        params.put("pageSize", 15);
        params.put("pageNum", pageIndex);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_EM_History),
                params, true, false, new ResponseCallback() {
                    @Override
                    public void success(ApiResponse response) {
                        // The tip is shown only when the server reports at least one record; for
                        // example, totalCount 0 leaves it hidden.
                        totalCount = response.json.optJSONObject("data").optInt("totalCount");

                        if (totalCount > 0) {
                            tipTextView.setVisibility(View.VISIBLE);
                        }
                        List<ExternalMiningHistoryModel> orderItems = JSONObject.parseArray(
                                response.json.optJSONObject("data").optString("result"), ExternalMiningHistoryModel.class);
                        // Rows are appended, not replaced, so earlier pages stay in the list;
                        // onRetryRequest clears them first.
                        adapter.addData(orderItems);
                        onRefreshSuccess();
                    }

                    @Override
                    public void failed(int code, String msg) {
                        // On failure, pageIndex is stepped back by one, the refresh is marked
                        // failed and the server message is shown.
                        pageIndex--;
                        onRefreshFail();
                        showToast(msg);
                    }
                });
    }

    /**
     * Despite its name, this binds the views and wires the adapter, refresh and click handling; it
     * makes no request.
     */
    private void requestHasGuide() {
        titleBarView = findViewById(com.dortemex.kefu.R.id.title_bar);
        recyclerView = findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        tipTextView = findViewById(R.id.tv_tip);

        adapter = new ExternalMiningHistoryAdapter(this);
        // The base class works with baseQuickAdapter, and this class keeps its own typed reference
        // to the same adapter.
        baseQuickAdapter = adapter;

        initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, null);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SensorTracker.trackClickElement("select_click", historyPath, "历史记录 - 点击", "clickElement");
        Intent intent = new Intent();
        // The tapped row goes back under "exModel" with RESULT_OK; the cast requires
        // ExternalMiningHistoryModel to be Serializable.
        intent.putExtra("exModel", (Serializable) this.adapter.getData().get(position));
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }

    private void setUpTitleBar() {
        MessageInboxViewHolder titleBarViewController = new MessageInboxViewHolder(titleBarView);
        titleBarViewController.titleView.setVisibility(View.VISIBLE);
        titleBarViewController.titleView.setText("报价历史记录");
        titleBarViewController.backView.setVisibility(View.VISIBLE);
        // Despite the handler's name, back only closes the screen and tracks the click.
        titleBarViewController.backView.setOnClickListener(view -> onRetryClick(view));
        setTitleBarColor(titleBarViewController.titleBarLayout, R.color.th_color_white);
    }

    private void onRetryClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Pull-to-refresh entry: resets paging to 1, then reloads.
     */
    @Override
    public void onRetryRequest() {
        isRefresh = true;
        pageIndex = 1;
        // The list is emptied before the reload so the append in the success handler doesn't
        // duplicate rows.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        // Clears the adapter's current position to -1 so no row from before the refresh stays
        // current.
        adapter.setCurrentPosition(-1);
        tipTextView.setVisibility(View.GONE);
        checkGuideIfNeeded();
    }
}
