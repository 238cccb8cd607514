/*
 * Shows the balance change log as a paged list with pull to refresh and load more. Paging state
 * comes from BaseListActivity: onRetryRequest resets to page one and clears the list, loadNextPage
 * advances the page, and both go through loadRecords, which appends a page of results and reports
 * success or failure to the base class. Tapping a row opens a dialog with that record's time,
 * amount and remark.
 */
package com.dortemex.android.business.employee.packet;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.packet.adapter.PacketPipelineAdapter;
import com.dortemex.android.business.employee.packet.model.PacketPipeline;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import app.alert.PacketDialogFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/employee/packetLine")
public class PacketPipelineRecordActivity extends BaseListActivity {

    private PacketPipelineAdapter adapter ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title_and_list);
        // The page size is set before the first request, so every request asks for 25 records.
        pageSize = 25;
        initTitleBar();
        initView();
        // The first page is loaded through the same path as pull to refresh.
        onRetryRequest();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onRetryRequest() {
        isRefresh = true;
        pageIndex = 1;
        // The list is cleared before the request, so a refresh that fails shows an empty list.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        loadRecords();
    }

    private void loadRecords() {
        Map<String,String> params = new HashMap<>();
        // Paging values are sent as strings in the request body.
        params.put("pageIndex",String.valueOf(pageIndex));
        params.put("pageSize",String.valueOf(pageSize));

        THHttpPlatFormRequest.builder(this,getApi(AppConfig.getShopGateWayHost(),R.string.get_balance_logs))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String actionUrl) {
                        showToast(message);
                        // Undoing the increment lets the next load more ask for the same page
                        // again. Example: loading page 3 fails, pageIndex returns to 2, and the
                        // next loadNextPage requests page 3.
                        pageIndex--;
                        onRefreshFail();
                    }

                    @Override
                    public void success(String data) {
                        try {
                            // The response is read with org.json to pick the "logs" array text,
                            // which the JSON library then maps to records.
                            JSONObject jsonData = new JSONObject(data);
                            String logsData = jsonData.optString("logs");
                            List<PacketPipeline> logs = JSON.parseArray(logsData, PacketPipeline.class);
                            // totalCount falls back to 0 when "total" is missing or not a number.
                            totalCount = jsonData.optInt("total");
                            // A null list is skipped, but the page still counts as loaded.
                            if (logs != null) {
                                baseQuickAdapter.addData(logs);
                            }
                            onRefreshSuccess();
                        } catch (JSONException e) {
                            // A malformed body is only printed; neither the success nor the
                            // failure callback of the base class runs.
                            e.printStackTrace();
                        }
                    }
                }).build()
                .postBody(params);
    }

    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBar = new TitleBarViews(titleBarRef);
        titleBar.titleView.setText("流水记录");
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> finishTransparent());
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new PacketPipelineAdapter();
        // The base class's adapter field must be set before the list is set up and before the
        // first request, because onRetryRequest clears it.
        this.baseQuickAdapter = adapter;
        // Pull to refresh reloads from page one; reaching the list's end calls loadNextPage.
        initSwipeRefreshLayout(swipeRefreshLayout,this::onRetryRequest);
        initRecycleView(recyclerView,new LinearLayoutManager(this),adapter,this::loadNextPage);
        adapter.setOnItemClickListener((adapter, view, position) -> showRecordDetail(adapter, view, position));
    }

    private void loadNextPage() {
        pageIndex++;
        loadRecords();
    }

    private void showRecordDetail(BaseQuickAdapter adapter, View view, int position) {
        // The record is looked up by position in this activity's adapter data.
        PacketPipeline item = this.adapter.getData().get(position);
        // close a detail dialog that is still showing
        DialogFragment packetDialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("packetDialogFragment");
        if(packetDialogFragment != null){
            packetDialogFragment.dismiss();
        }
        PacketDialogFragment packetDialog = new PacketDialogFragment();
        Bundle bundle = new Bundle();
        // The dialog takes the operation time as its title, the change in money as the subtitle
        // and the remark as the body.
        bundle.putString("alert_title",item.getOperationTime());
        bundle.putString("alert_sub_title",item.getStrChangeMoney());
        bundle.putString("alert_content",item.getRemark());
        packetDialog.setArguments(bundle);
        // The tag matches the lookup above, so the next tap can find and close this dialog.
        packetDialog.show(getSupportFragmentManager(), "packetDialogFragment");
    }
}
