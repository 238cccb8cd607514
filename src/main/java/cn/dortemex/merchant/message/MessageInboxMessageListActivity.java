/*
 * Shows one message inbox as a paged, pull-to-refresh list. onCreate reads the title and inbox
 * code, sets up the title bar and the list, then requests page 1. Each response appends to
 * messageList, which the adapter also holds. Refresh clears the list and restarts at page 1, and
 * scrolling to the end asks for the next page. Tapping a card records tracking events and passes
 * its inbox code and redirect URL to doMessageOperations.
 */
package cn.dortemex.merchant.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.message.adapter.MessageInboxMessageListAdapter;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.midlib.lanhu.base.callback.FormRequestCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.sensor.bury.SensorTracker;
import com.dortemex.android.business.base.model.message.MessageInboxMessageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageInboxMessageListActivity extends BaseMessageHandleActivity {

    /**
     * The adapter is given this same list instance, so the addAll and clear calls here change the
     * adapter's data directly.
     */
    List<MessageInboxMessageModel> messageList = new ArrayList<>();
    private String title, inboxCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title_and_list);
        title = getIntent().getStringExtra("title");
        inboxCode = getIntent().getStringExtra("inboxCode");
        checkGuideIfNeeded();
        initViews();
        requestHasGuide();
    }

    private void checkGuideIfNeeded() {
        MessageInboxViewHolder holder = new MessageInboxViewHolder(findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref));
        holder.titleText.setVisibility(View.VISIBLE);
        holder.titleText.setText(title);
        holder.backButton.setVisibility(View.VISIBLE);
        // The back button closes the screen and reports the click to Sensors tracking.
        holder.backButton.setOnClickListener(this::onRetryClick);
        setTitleBarColor(holder.titleBar, R.color.th_color_white);
    }

    private void onRetryClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void requestHasGuide() {
        // Requests the page given by pageIndex and pageSize for this inbox code; the same request
        // serves the first load, refreshes and later pages.
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Message_List);
        Map<String, String> param = new HashMap<>();
        param.put("inboxCode", inboxCode);
        param.put("pageIndex", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));
        doGetFormRequest(url, param, true, false, new FormRequestCallback() {

            @Override
            public void success(ApiResponse apiResponse) {
                JSONObject dataJson = apiResponse.getJsonObject();
                // This local list hides the field of the same name, so the append below must name
                // the activity's field explicitly.
                List<MessageInboxMessageModel> messageList = JSON.parseArray(dataJson.optString("list"), MessageInboxMessageModel.class);
                // totalCount is overwritten with the count from each response and is what loadMore
                // compares against.
                totalCount = dataJson.optInt("count");
                if (messageList != null && messageList.size() > 0) {
                    MessageInboxMessageListActivity.this.messageList.addAll(messageList);
                }
                onRefreshSuccess();
            }

            @Override
            public void failed(int errCode, String errMsg) {
                showToast(errMsg);
                onRefreshFail();
            }
        });
    }

    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        baseQuickAdapter = new MessageInboxMessageListAdapter(this);
        baseQuickAdapter.setNewData(messageList);
        initSwipeRefreshLayout(swipeRefreshLayout, this::refreshMessages);
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, this::loadMore);
        baseQuickAdapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void loadMore() {
        // Another page is requested only when the reported count is at least one page: with
        // pageSize 20, a count of 35 moves pageIndex from 1 to 2, while a count of 12 loads
        // nothing more.
        if (totalCount >= pageSize) {
            pageIndex += 1;
            requestHasGuide();
        }
    }

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Positions past the end of the list are ignored, so a stale click after a refresh cleared
        // the list does nothing.
        if (messageList == null || messageList.size() <= position) {
            return;
        }
        MessageInboxMessageModel model = messageList.get(position);
        if (model == null) {
            return;
        }
        // Cards from the "quote" inbox get an extra click event on top of the general one below.
        if (TextUtils.equals(model.getInboxCode(), "quote")) {
            onClickTrack("card_click", "报价单");
        }
        SensorTracker.trackClickElement("card_click", getTrackUrl(), "消息中心 - " + title + " - " + model.getTitle(), "");
        doMessageOperations(model.getInboxCode(), model.getRedirectUrl());
    }

    private void refreshMessages() {
        // Resets to page 1 and empties the list before the request, so old cards disappear and the
        // new first page is not added after them.
        isRefresh = true;
        pageIndex = 1;
        messageList.clear();
        baseQuickAdapter.notifyDataSetChanged();
        requestHasGuide();
    }

    @Override
    public void onRetryRequest() {
        refreshMessages();
    }

    @Override
    public String getTrackPrefixName() {
        return "消息中心 - 卡片列表 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/messagecenter/cardlist";
    }
}
