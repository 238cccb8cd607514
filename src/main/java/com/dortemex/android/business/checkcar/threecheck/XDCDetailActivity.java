/*
 * Fetches one battery check report and lets the user either dismiss it or hand it back over
 * EventBus. onCreate sets up the title bar and views, then requestDetail posts the code and record
 * id from the intent to the gateway. On success the check results and check values are merged into
 * one list, shown through XDCDetailAdapter and stored in checkItemResult. Submit posts that shared
 * object on the default EventBus and closes the screen, while cancel and back only close it.
 */
package com.dortemex.android.business.checkcar.threecheck;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online.model.OnlineCheckResultWordsModel;
import com.dortemex.android.business.checkcar.online.model.OtherCheckItemResult;
import com.dortemex.android.business.checkcar.threecheck.adapter.XDCDetailAdapter;
import com.dortemex.android.business.checkcar.threecheck.model.XDCDetailModel;
import com.dortemex.android.business.checkcar.threecheck.model.XDCResultModel;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class XDCDetailActivity extends TuhuShopBaseActivity implements View.OnClickListener {

    private RecyclerView scanResultView;
    private LinearLayout bottomLayout;
    private TextView cancelView;
    private TextView submitView;

    /**
     * Filled only in the success callback. Until then, submit posts this newly constructed,
     * unfilled object.
     */
    private OtherCheckItemResult checkItemResult = new OtherCheckItemResult();
    private XDCDetailAdapter adapter;

    private void requestDetail() {
        JSONObject json = new JSONObject();
        json.put("code", getIntent().getStringExtra("Code"));
        json.put("recId", getIntent().getStringExtra("RecId"));

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.storage_battery_scan)).response(new THHttpPlatFormResponse<XDCDetailModel>() {
            @Override
            public void failed(int errorCode, String result, String codeInfo) {
                showMsgDialog("提示", result);
            }

            @Override
            public void success(XDCDetailModel model) {
                List<XDCResultModel> info = model.getCheckResults();
                String result = "";
                // The last check result's value becomes the summary only when there are at least
                // two results; with exactly one, the summary stays empty. Example: results A, B, C
                // give C's value.
                if (info != null && info.size() > 1) {
                    result = info.get(info.size() - 1).getValue();
                }
                // num counts the check results before the check values are appended to the model's
                // own list, which lets the adapter tell the two groups apart. Example: 3 results
                // and 4 values give num 3 and a list of 7.
                int num = 0;
                if (info != null){
                    num = info.size();
                    if (model.getCheckValues() != null) info.addAll(model.getCheckValues());
                }else {
                    // Without check results the list is just the check values, and num stays 0.
                    info = model.getCheckValues();
                }

                List<OnlineCheckResultWordsModel> words = model.getResultWords();

                // An empty or null merged list shows an empty-data dialog instead and leaves
                // checkItemResult unfilled.
                if (info != null && info.size() > 0) {

                    checkItemResult.setWords(words);
                    checkItemResult.setCode(getIntent().getStringExtra("Code"));
                    checkItemResult.setResult(result);
                    checkItemResult.setNum(num);
                    checkItemResult.setResultList(info);
                    adapter = new XDCDetailAdapter(num);
                    adapter.setNewData(info);
                    scanResultView.setAdapter(adapter);
                } else {
                    showMsgDialog("提示", "获取数据为空！");
                }
            }
        }).build().postBody(json);
    }

    private void submit() {
        EventBus.getDefault().post(checkItemResult);
        finishTransparent();
    }

    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        final TitleBarViews titleBarViews = new TitleBarViews(titleBarRef);
        titleBarViews.titleView.setText("蓄电池检测结果");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(view -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);

        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);

    }

    private void initView() {
        scanResultView = findViewById(R.id.rv_scan_result);
        bottomLayout = findViewById(R.id.ll_bottom);
        cancelView = findViewById(R.id.tv_cancel);
        submitView = findViewById(R.id.tv_submit);

        // The submit and cancel bar shows unless the caller passes hasData true. A missing extra
        // counts as false.
        bottomLayout.setVisibility(getIntent().getBooleanExtra("hasData", false) ? View.GONE : View.VISIBLE);

        cancelView.setOnClickListener(this);
        submitView.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        scanResultView.setLayoutManager(manager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_xdc_check_detail);

        initTitleBar();
        initView();
        // initView runs before requestDetail, so scanResultView exists by the time the success
        // callback attaches the adapter.
        requestDetail();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes without posting, so listeners hear of a result only through submit.
        if (id == R.id.tv_cancel) {
            finishTransparent();

        } else if (id == R.id.tv_submit) {
            submit();

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
