/*
 * Shows the packet balance log as a paged list of 25 entries per page, and opens a detail dialog
 * for a tapped entry. onCreate sets the page size, builds the title bar, binds the list into the
 * base class fields, then calls onRetryRequest to load page 1. Pull-to-refresh also calls
 * onRetryRequest, which clears the list and starts again at page 1. Reaching the end calls
 * loadNextPage, which fetches the next page and appends it. The "total" value from each response
 * goes into totalCount, kept by the base class alongside pageIndex.
 */
package cn.dortemex.merchant.employee.packet;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.dialog.fragment.PacketDetailDialog;
import cn.dortemex.merchant.common.model.PacketPipeline;
import cn.dortemex.merchant.employee.adapter.PacketPipelineAdapter;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 红包的 流水记录 页面
 */

public class PacketPipelineRecordActivity extends BaseListActivity {

    private PacketPipelineAdapter pipelineAdapter;


    @Override protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_common_title_and_list);
        // Set before the first request because requestRecords sends pageSize with every call.
        pageSize = 25;

        requestHasGuide();
        checkGuideIfNeeded();
        onRetryRequest();
    }

    private void checkGuideIfNeeded() {
        // Fills the base class's swipeRefreshLayout, recyclerView and baseQuickAdapter fields;
        // this must happen before onRetryRequest, which clears baseQuickAdapter's data.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        pipelineAdapter = new PacketPipelineAdapter();
        baseQuickAdapter = pipelineAdapter;

        initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);

        initRecycleView(recyclerView, new LinearLayoutManager(this), pipelineAdapter, this::loadNextPage);

        pipelineAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

    }

    /**
     * pageIndex advances before the request is sent; after the first load it is 1, so the first
     * load-more asks for page 2.
     */
    private void loadNextPage() {
        ++pageIndex;
        requestRecords();
    }


    //弹出Dialog
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's own data list, which holds the PacketPipeline objects
        // appended by requestRecords.
        PacketPipeline packetslog = (PacketPipeline) pipelineAdapter.getData().get(position);

        DialogFragment mDialogFragment;
        // Any dialog still shown under the same tag is dismissed first, so at most one detail
        // dialog is on screen.
        mDialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("packetDialogFragment");
        if (null != mDialogFragment) mDialogFragment.dismiss();

        PacketDetailDialog packetDialog = new PacketDetailDialog();
        Bundle mBundle = new Bundle();
        // The dialog gets the entry's operation time as title, the change-amount text as subtitle
        // and the remark as body.
        mBundle.putString("alert_title", packetslog.getOperationTime());
        mBundle.putString("alert_sub_title", packetslog.getStrChangeMoney());
        mBundle.putString("alert_content", packetslog.getRemark());

        packetDialog.setArguments(mBundle);
        packetDialog.show(getSupportFragmentManager(), "packetDialogFragment");

    }


    private void requestHasGuide() {
        View setView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder setHolder = new MessageInboxViewHolder(setView);
        setHolder.titleText.setText("流水记录");
        setHolder.titleText.setVisibility(View.VISIBLE);
        setHolder.backButton.setVisibility(View.VISIBLE);
        // The back button closes the page via finishTransparent and records the click.
        setHolder.backButton.setOnClickListener(v -> onRetryClick(v));

        setTitleBarColor(setHolder.titleBar, R.color.th_color_white);
    }

    private void onRetryClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void requestRecords() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.get_balance_logs), params, true, false, new ResponseCallback() {
            @Override public void success(ApiResponse obj) {
                // The "logs" field is parsed as a list of PacketPipeline; a null result appends
                // nothing, but onRefreshSuccess still runs.
                List<PacketPipeline> pipelines = JSON.parseArray(obj.getJsonObject().optString("logs"), PacketPipeline.class);
                // totalCount comes from the "total" field of each response.
                totalCount = obj.getJsonObject().optInt("total");
                if (pipelines != null) {
                    baseQuickAdapter.addData(pipelines);
                }
                onRefreshSuccess();
            }

            @Override public void failed(int requestCode, String errorMsg) {
                showToast(errorMsg);
                onRefreshFail();
            }
        });
    }

    @Override public void onRetryRequest() {
        // Resets paging to page 1 and empties the adapter before requesting, so a refresh replaces
        // the list instead of appending to it.
        isRefresh = true;
        pageIndex = 1;
        // The adapter's list is cleared in place, so notifyDataSetChanged is needed for the list
        // view to drop the old rows.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        requestRecords();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finishTransparent runs first, then the key is still handed to the superclass.
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

}
