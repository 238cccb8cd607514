/*
 * Base screen for signing pages that binds a shared title bar and a statistics panel, then
 * requests counts of normal, abnormal and unchecked items for the current record. recId, status
 * and checkId are public fields read when initCheckInfo runs, so they need values before that
 * call. initCheckInfo binds the count views and then starts the request, because the shared
 * callback writes into those views. The status value chooses the endpoint and request format, and
 * it also chooses which analytics event the report link sends.
 */
package com.dortemex.android.business.checkcar.threecheck;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.threecheck.model.ThreeCheckStatisticsModel;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.midlib.lanhu.ExpandedParamsHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.sensor.bury.SensorTracker;

import java.util.HashMap;
import java.util.Map;

public class BaseSignActivity extends BaseV2Activity {
    public ImageView back;
    public ButtonBgUi clear;
    public ButtonBgUi save;
    public TextView tv_title;
    public TextView tv_tip;
    public TextView tv_tip2;
    public TextView tv_name;
    public int checkId;
    TextView abnormalCountView;
    TextView uncheckCountView;
    LinearLayout countLayout;
    TextView normalCountView;
    TextView detailView;
    public String recId;
    public String status;

    /**
     * Both request paths in getCheckDetail share this callback. On success it fills the three
     * count labels; for example, a normal count of 5 shows "正常项目：5个", and the unchecked label
     * takes its value from getNoNeed. On failure it only shows the server message as a toast.
     */
    private ResponseCallback<ThreeCheckStatisticsModel> statisticsCallback = new ResponseCallback<ThreeCheckStatisticsModel>() {
        @Override
        public void success(ThreeCheckStatisticsModel model) {
            normalCountView.setText("正常项目：" + model.getNormal() + "个");
            abnormalCountView.setText("异常项目：" + model.getAbnormal() + "个");
            uncheckCountView.setText("未检查项目：" + model.getNoNeed() + "个");
        }

        @Override
        public void failed(int code, String msg, String errorId) {
            showToast(msg);
        }
    };

    /**
     * Binds the title bar controls only; no listeners are attached here.
     */
    public void initTitleView(){
        back = findViewById(R.id.back);
        clear = findViewById(R.id.clear);
        save = findViewById(R.id.save);
        tv_title = findViewById(R.id.tv_title);
    }

    public void initCheckInfo() {
        normalCountView = findViewById(R.id.tv_confirm_num);
        abnormalCountView = findViewById(R.id.tv_abnormal_count);
        uncheckCountView = findViewById(R.id.tv_uncheck_count);
        tv_tip = findViewById(R.id.tv_tip);
        tv_tip2 = findViewById(R.id.tv_tip2);
        tv_name = findViewById(R.id.tv_name);

        countLayout = findViewById(R.id.ll_count);
        detailView = findViewById(R.id.tv_detail);
        // The panel, both tips and the detail link are made visible here, so layouts can keep them
        // hidden by default.
        countLayout.setVisibility(View.VISIBLE);
        tv_tip.setVisibility(View.VISIBLE);
        tv_tip2.setVisibility(View.VISIBLE);
        detailView.setOnClickListener(this::onReportClick);

        // Runs last so that the count views used by statisticsCallback are already bound.
        getCheckDetail();
    }

    private void onReportClick(View view) {
        // The two status checks differ: "CheckSecond" must match exactly, while "CheckFirst"
        // matches in any case, for example "checkfirst". Any other status sends no event but still
        // opens the report.
        if (TextUtils.equals(status, "CheckSecond")) {
            SensorTracker.trackClickElement("watch_report_click","/Sign","签字页面 - 查看报告详情","");
        } else if("CheckFirst".equalsIgnoreCase(status)){
            SensorTracker.trackClickElement("before_check_watchreport_click","/welcome/arriveShopDetail","到店详情 - 预检签字页 - 查看报告详情","clickElement");
        }
        // The report address comes from the launching Intent's "reportUrl" extra.
        Router.goActivityByRouterAndH5Url(this, getIntent().getStringExtra("reportUrl"), true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void getCheckDetail() {
        // "CheckSecond" sends a GET to the shop gateway with lower-case keys. Every other status
        // posts an expanded JSON body to the dispatch host with capitalised RecId and Status keys.
        if (TextUtils.equals(status, "CheckSecond")) {

            Map<String, String> params = new HashMap<>();
            params.put("recId", recId);
            params.put("status", status);
            // checkId is sent only when positive, so the default 0 leaves it out.
            if (checkId>0){
                params.put("checkId", String.valueOf(checkId));
            }

            ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost()+getString(R.string.second_check_statistics))
                    .response(statisticsCallback)
                    .build().get(params);
        } else {
            JSONObject params = new JSONObject();
            // An empty or null recId is sent as "0".
            params.put("RecId", TextUtils.isEmpty(recId) ? "0" : recId);
            params.put("Status", status);
            if (checkId>0){
                params.put("checkId", String.valueOf(checkId));
            }

            ApiRequestBuilder.builder(this, getApi(ApiUrlProvider.getShopDispatchHost(), R.string.API_ThreeCheckStatistics))
                    .response(statisticsCallback)
                    .build().postBody(ExpandedParamsHelper.getExpandedParams(params, true));
        }

    }
}
