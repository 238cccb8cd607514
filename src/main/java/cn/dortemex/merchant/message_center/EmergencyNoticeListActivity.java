package cn.dortemex.merchant.message_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.common.dialog.ExitConfirmDialog;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.message.adapter.NoticeListAdapter;
import com.dortemex.android.business.web.main.h5.NoticeDetailActivity;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.widget.group.recyelerview.decoration.DividerDecoration;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.thbase.lanhu.R;
import com.dortemex.android.business.homepage.model.NoticeListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmergencyNoticeListActivity extends BaseListActivity {
    @ViewInject(R.id.view_title_bar_ref)
    private View titleBarView;

    private List<NoticeListModel> noticeList = new ArrayList<>();
    private int unreadCount;
    private int requestCode = 3900;
    ExitConfirmDialog exitDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.dortemex.merchant.R.layout.activity_common_title_and_list);
        ViewUtils.inject(this);
        initTitleBar();
        checkGuideIfNeeded();
        loadNotices();
    }

    /**
     * 初始化列表
     */
    private void checkGuideIfNeeded() {
        swipeRefreshLayout = findViewById(cn.dortemex.merchant.R.id.swipeRefreshLayout);
        recyclerView = findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        baseQuickAdapter = new NoticeListAdapter(this);
        recyclerView.addItemDecoration(new DividerDecoration());
        baseQuickAdapter.setNewData(noticeList);
        recyclerView.setAdapter(baseQuickAdapter);
        initSwipeRefreshLayout(swipeRefreshLayout, this::requestHasGuide);
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, null);
        baseQuickAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, NoticeDetailActivity.class);
        NoticeListModel listModel = noticeList.get(position);
        intent.putExtra("Url", listModel.getUrl());
        intent.putExtra("PKID", listModel.getId());
        intent.putExtra("readStatus", listModel.getIsRead() == 1 ? true : false);
        startActivityForResult(intent, requestCode);
        openTransparent();

    }


    private void requestHasGuide() {
        isRefresh = true;
        noticeList.clear();
        baseQuickAdapter.notifyDataSetChanged();
        loadNotices();
    }

    /*
    获取紧急通知列表
     */
    private void loadNotices() {
        Map<String,String> params = new HashMap<>(2);
        params.put("loadTop","false");
        params.put("size","100");
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), cn.dortemex.merchant.R.string.get_message_emergency_list), params, true, false,
                new ResponseCallback() {
                    @Override
                    public void success(ApiResponse response) {
                        baseQuickAdapter.addData(JSON.parseArray(response.getStringValue(),NoticeListModel.class));
                        unreadCount = 0;
                        for (NoticeListModel model : noticeList) {
                            if (model.getIsRead() == 0) {
                                unreadCount++;
                            }
                        }
                        onRefreshSuccess();
                        if(unreadCount == 0){
                            showExitDialog();
                        }
                    }

                    @Override
                    public void failed(int code, String msg) {
                        showToast(msg);
                        onRefreshFail();
                    }
                });
    }

    private void initTitleBar(){
        MessageInboxViewHolder messageInboxViewHolder = new MessageInboxViewHolder(titleBarView);
        messageInboxViewHolder.titleView.setText("紧急通知");
        messageInboxViewHolder.backView.setVisibility(View.VISIBLE);
        messageInboxViewHolder.backView.setOnClickListener(view -> onBackClick(view));
        setTitleBarColor(messageInboxViewHolder.titleBarView, cn.dortemex.merchant.R.color.th_color_white);
    }

    private void onBackClick(View view) {
        showUnreadToast();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onRetryRequest() {
        requestHasGuide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            Bundle bundle = data.getExtras();
            String pkid = bundle.getString("PKID", "");
            trackTab(pkid);
        }

    }

    private void trackTab(String pkid) {
        for (int i = 0; i < noticeList.size(); i++) {
            if (noticeList.get(i).getId().equals(pkid) && noticeList.get(i).getIsRead() == 0) {
                noticeList.get(i).setIsRead(1);
                unreadCount--;
            }
        }
        baseQuickAdapter.notifyDataSetChanged();
        if(unreadCount == 0){
            showExitDialog();
        }
    }

    private void showExitDialog() {
        if(exitDialog == null){
            exitDialog = new ExitConfirmDialog(this, cn.dortemex.merchant.R.style.AlertDialogStyle,view -> onRetryClick(view));
            exitDialog.setCancelable(false);
            exitDialog.setCanceledOnTouchOutside(false);
        }
        if(!exitDialog.isShowing()){
            exitDialog.show();
        }
    }

    private void onRetryClick(View view) {
        startActivity(new Intent(this,MainActivity.class));
        openTransparent();
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showUnreadToast() {
        showToast("还有"+unreadCount+"条公告未读");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                showUnreadToast();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
