/*
 * Shows a withdrawable-balance screen: a list of withdrawal items and a panel that compares two
 * withdrawal types. onCreate builds the title bar and views, then sends two GET requests to the
 * shop gateway. One request fills the adapter and the withdrawItems field. The other fills the
 * eight labels from the first two ProductTypeInfo entries. Tapping an item opens
 * WithdrawOrderListActivity with that item's withdrawalType, and the cash button opens a
 * withdrawal-type dialog.
 */
package com.dortemex.android.business.shop.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.adapter.WithdrawDetailAdapter;
import com.dortemex.android.business.shop.shop.model.ProductTypeInfo;
import com.dortemex.android.business.shop.shop.model.WithdrawApplication;
import com.dortemex.android.business.shop.shop.tools.BusinessShopWithDraw;
import com.dortemex.android.business.shop.view.NewFnanceNoticeTextView;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: 可提现余额列表
 */
@Route(path = "/boss/balanceDetail")
public class WithdrawListDetailActivity extends TuhuShopBaseActivity {

    /**
     * Starts as an empty list so the adapter has data before the request returns; it is replaced
     * by the server list on success, and onWithdrawItemClick indexes into it, so it must stay the
     * list the adapter shows.
     */
    private List<WithdrawApplication> withdrawItems = new ArrayList<>();
    private WithdrawDetailAdapter adapter;
    /**
     * The four common labels show entry 0 of the notes response and the four vip labels show entry
     * 1; initView assigns all eight.
     */
    private TextView commonName;
    private TextView commonFrequency;
    private TextView commonDescription;
    private TextView commonTimeliness;
    private TextView vipWithdraw;
    private TextView vipFrequency;
    private TextView vipDescription;
    private TextView vipTimeliness;

    private void loadWithdrawList() {
        // On failure only a toast is shown, and the list keeps its current contents.
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.withdraw_list_for_shop))
                .loadingCanCancel(true)

                .response(new THHttpPlatFormResponse<List<WithdrawApplication>>() {

                    @Override
                    public void failed(int errorCode, String message, String stackTrace) {
                        showToast(message);
                    }

                    @Override
                    public void success(List<WithdrawApplication> list) {
                        // The field and the adapter get the same reference, so click positions and
                        // adapter rows stay in step.
                        withdrawItems = list;
                        adapter.setNewData(withdrawItems);
                        adapter.notifyDataSetChanged();
                    }

                }).build().get();
    }

    private void loadWithdrawNotes() {
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.withdraw_list_notes))
                .loading(true)
                .response(new THHttpPlatFormResponse<List<ProductTypeInfo>>() {
                    @Override
                    public void failed(int errorCode, String message, String stackTrace) {
                        showToast(message);
                    }

                    @Override
                    public void success(List<ProductTypeInfo> list) {
                        // At least two entries are required: index 0 fills the common labels and
                        // index 1 fills the VIP labels. Later entries are ignored, and a null or
                        // shorter list leaves the labels unchanged.
                        if (list != null && list.size() > 1) {
                            ProductTypeInfo dataCommon = list.get(0);
                            commonName.setText("· " + dataCommon.getTypeName());
                            SpannableStringBuilder frequencyStyledString = new SpannableStringBuilder();
                            frequencyStyledString.append(String.format("提现频次：%s", dataCommon.getFrequency()));
                            // The span starts at index 5, just past the five characters of 提现频次：,
                            // so only the frequency value is colored; for frequency "3" the text
                            // has length 6 and the span covers [5, 6). getColor must return a
                            // string Color.parseColor accepts, such as #FF6600, or it throws
                            // IllegalArgumentException.
                            frequencyStyledString.setSpan(new ForegroundColorSpan(Color.parseColor(dataCommon.getColor())), 5, frequencyStyledString.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            commonFrequency.setText(frequencyStyledString);
                            commonDescription.setText(String.format("单次限额：%s", dataCommon.getTypeDescription()));
                            commonTimeliness.setText(String.format("到账时效：%s", dataCommon.getTimeliness()));
                            ProductTypeInfo dataVip = list.get(1);
                            vipWithdraw.setText("· " + dataVip.getTypeName());
                            SpannableStringBuilder frequencyStyledStringVip = new SpannableStringBuilder();
                            frequencyStyledStringVip.append(String.format("提现频次：%s", dataVip.getFrequency()));
                            frequencyStyledStringVip.setSpan(new ForegroundColorSpan(Color.parseColor(dataVip.getColor())), 5, frequencyStyledStringVip.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            vipFrequency.setText(frequencyStyledStringVip);
                            vipDescription.setText(String.format("单次限额：%s", dataVip.getTypeDescription()));
                            vipTimeliness.setText(String.format("到账时效：%s", dataVip.getTimeliness()));
                        }

                    }

                }).build().get();
    }

    /**
     * The position comes from the adapter, whose data is withdrawItems, so get(position) reads the
     * tapped row.
     */
    private void onWithdrawItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(WithdrawListDetailActivity.this, WithdrawOrderListActivity.class);
        // The key matches the one WithdrawOrderListActivity reads with getStringExtra, which
        // yields null unless the value stored here is a String.
        intent.putExtra("withdrawalType", withdrawItems.get(position).getWithdrawalType());
        startActivity(intent);
        UiHelper.openTransparent(this);
    }

    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews views = new TitleBarViews(titleBarView);
        views.titleView.setText("余额明细");
        views.backContainer.setVisibility(View.VISIBLE);
        views.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(views.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        NewFnanceNoticeTextView textView = findViewById(R.id.tv_fnance_notice_text);
        textView.setVisibility(View.VISIBLE);
        commonName = findViewById(R.id.tv_common_Name);
        commonFrequency = findViewById(R.id.tv_common_frequency);
        commonDescription = findViewById(R.id.tv_common_description);
        commonTimeliness = findViewById(R.id.tv_common_timeliness);
        vipWithdraw = findViewById(R.id.tv_vip_withdraw);
        vipFrequency = findViewById(R.id.tv_vip_frequency);
        vipDescription = findViewById(R.id.tv_vip_description);
        vipTimeliness = findViewById(R.id.tv_vip_timeliness);

        RecyclerView recyclerView = findViewById(R.id.rv_withdraw_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WithdrawDetailAdapter();
        // The initial empty list gives the RecyclerView an adapter with data before
        // loadWithdrawList replaces it.
        adapter.setNewData(withdrawItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onWithdrawItemClick);
        findViewById(R.id.btCash).setOnClickListener(onClick -> {
            // Each tap creates a new BusinessShopWithDraw to show the withdrawal-type selection
            // dialog.
            BusinessShopWithDraw shopWithDraw = new BusinessShopWithDraw();
            shopWithDraw.showSelectWithDrawDialog(this);
            SensorsDataAutoTrackHelper.trackViewOnClick(onClick);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is set before super.onCreate so the value is already in place while the base
        // class's onCreate runs.
        pageCode = "/boss/balanceDetail";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawable_list_detail);
        initTitleBar();
        // initView must run before the two requests because their success callbacks use adapter
        // and the label fields that initView assigns.
        initView();
        loadWithdrawList();
        loadWithdrawNotes();
    }
}
