/*
 * Loads the delay options for one reservation task and submits the option the user picks. onCreate
 * builds the views, reads taskId from the launching intent, then calls loadDelayOptions, whose
 * success callback fills the option list and the suggested-deadline text. Tapping an enabled
 * option stores its position in the adapter. The submit button only calls submitDelay once a
 * position is stored. submitDelay posts taskId, the trimmed remark and the option's value as an
 * integer, and on success closes the screen with RESULT_OK.
 */
package com.dortemex.android.business.reservation;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.reservation.adapter.ReserveDelayOptionAdapter;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.business.reservation.model.ReserveDelayOptionModel;
import com.dortemex.android.business.reservation.model.ReserveDelayOptionsModel;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import decoration.SpaceItemDecoration;

/**
 * 预约暂不邀约
 *
 */
public class ReserveDelayActivity extends ReserveBaseActivity {

    /**
     * Holds the fetched options and the chosen position. submitDelay reads both the text and the
     * value of the option at that position.
     */
    private ReserveDelayOptionAdapter delayOptionAdapter;
    private EditText remarkEdit;
    private TextView tipTextView;
    /**
     * Read once in initView and sent with both requests. It defaults to "" when the extra is
     * absent.
     */
    private String taskId;

    /**
     * Each failure offers a retry that calls this method again, so every retry sends a new GET
     * with the same taskId.
     */
    private void loadDelayOptions() {
        showLoadingView();
        final Map<String, String> map = new HashMap();
        map.put("taskId", taskId);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_reservation_wait_reserve_delay_options))
                .loading(viewLoadFinished).loadingCanCancel(true).response(new THHttpPlatFormResponse<ReserveDelayOptionsModel>() {


            @Override
            public void failed(int errorCode, String errorMessage, String rspInfo) {
                failedLoadView("获取用户暂不邀约选项失败", errorMessage, "点击重试", view -> {
                    loadDelayOptions();
                });
            }

            @Override
            public void success(ReserveDelayOptionsModel data) {
                List<ReserveDelayOptionModel> options = data.getDelayOptions();
                // Replaces the whole list with the server's options. Any earlier position kept by
                // the adapter is not reset here.
                delayOptionAdapter.setNewData(options);
                // The tip reads "suggest finishing installation before <date>", filled with the
                // server's latest reserve date.
                tipTextView.setText("建议于 " + data.getLatestReserveDate() + " 前完成安装");
                finishLoadView();
            }
        }).build().get(map);
    }

    private void onDelayOptionClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps on disabled options are ignored, so the earlier choice stays selected.
        // notifyDataSetChanged redraws every row so the old highlight clears.
        boolean isEnable = delayOptionAdapter.getData().get(position).isEnable();
        if (isEnable) {
            delayOptionAdapter.setSelectPos(position);
            delayOptionAdapter.notifyDataSetChanged();
        }
    }

    private void initTitleBar() {
        View topView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(topView);
        titleBarViews.titleView.setText("暂不邀约");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener((view) -> {
            finishTransparent();
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        mEmptyView = (QMUIEmptyView) findViewById(R.id.empty_view);
        remarkEdit = findViewById(R.id.et_remark);
        taskId = getIntent().getExtras().getString("taskId", "");
        // 暂不邀约时间选项列表
        RecyclerView timeListRecyclerView = (RecyclerView) findViewById(R.id.rv_delay_reserve_time_list);
        // The layout manager refuses vertical scrolling, so the option list never scrolls on its
        // own.
        timeListRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        delayOptionAdapter = new ReserveDelayOptionAdapter();
        timeListRecyclerView.setAdapter(delayOptionAdapter);
        timeListRecyclerView.addItemDecoration(new SpaceItemDecoration());
        delayOptionAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            onDelayOptionClick(adapter, view, position);
        });
        tipTextView = findViewById(R.id.tv_text);

        THButton submitBtn = (THButton) findViewById(R.id.bt_submit_temporary_not_reserve);
        submitBtn.setOnClickListener(view -> {
            // A negative position means nothing has been chosen yet. In that case the user gets a
            // toast instead of a request.
            if (delayOptionAdapter.getSelectPos() >= 0) {
                //提交延期预约
                submitDelay();
            } else {
                showToast("请选择暂不邀约选项");
            }
        });
    }

    private void submitDelay() {
        //埋点
        ReserveUtils.trackReserveClickItem("/appoint/create", "temp_unappoint", "暂不邀约" + delayOptionAdapter.getData().get(delayOptionAdapter.getSelectPos()).getText(), "");
        // Emptiness is tested on the untrimmed text. A remark of only spaces is tracked as filled
        // in but is sent as "".
        if (!TextUtils.isEmpty(remarkEdit.getText().toString())) {
            ReserveUtils.trackReserveClickItem("/appoint/create", "temp_unappoint", "填写了备注", "");
        }
        JSONObject params = new JSONObject();
        params.put("taskId", taskId);
        params.put("remark", remarkEdit.getText().toString().trim());
        // The option value must be a numeric string, for example "3" becomes delayDays 3. A
        // non-numeric value throws NumberFormatException here, before any request is sent.
        params.put("delayDays", Integer.valueOf(delayOptionAdapter.getData().get(delayOptionAdapter.getSelectPos()).getValue()));
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_reservation_wait_reserve_delay))
                .loadingCanCancel(true).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int errorCode, String errorMessage, String rspInfo) {
                showToast(errorMessage);
            }

            @Override
            public void success(String data) {
                showToast("暂不邀约提交成功");
                // The result is set before finishing so that the calling screen receives
                // RESULT_OK.
                setResult(Activity.RESULT_OK);
                finishTransparent();
            }
        }).build().postBody(params);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_delay);
        SoftKeyboardAssist.assistActivity(this);
        initTitleBar();
        initView();
        // Runs last because the success callback writes to the adapter and tip view, and the
        // request needs the taskId that initView reads.
        loadDelayOptions();
    }
}
