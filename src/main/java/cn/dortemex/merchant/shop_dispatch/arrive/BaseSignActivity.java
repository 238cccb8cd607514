/*
 * Base screen for the arrival-signing pages: subclasses call initTitleView to bind the title-bar
 * views and initCheckInfo to bind and show the check-statistics area. initCheckInfo at once calls
 * getCheckDetail, so recId, status and checkId must be set first. Both init methods look up views
 * by id, so they only work after the subclass has set a layout holding those ids. status picks
 * both the request form and the analytics event sent by the report button.
 */
package cn.dortemex.merchant.shop_dispatch.arrive;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melnonor.viewbguilib.ButtonBgUi;
import com.camerakit.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.track.TrackUtil;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.thbase.lanhu.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class BaseSignActivity extends BaseV2Activity {

    public ImageView back;
    public ButtonBgUi clear;
    public ButtonBgUi save;
    public TextView tv_title;
    public TextView tv_tip;
    TextView tvNormalCount, tvAbnormalCount, tvNoNeedCount;
    public TextView tv_tip2;
    public TextView tv_name;
    LinearLayout layoutCheckInfo;
    TextView btnWatchReport;
    public String recId;
    public String status;
    public int checkId;

    /**
     * Binds only the title-bar views. Subclasses attach their own listeners to clear and save.
     */
    public void initTitleView() {
        back = findViewById(R.id.back);
        clear = findViewById(cn.dortemex.merchant.R.id.btn_clear);
        save = findViewById(cn.dortemex.merchant.R.id.tv_save);
        tv_title = findViewById(com.example.lib_dialog.R.id.tv_title);
    }

    public void initCheckInfo() {
        tvNormalCount = findViewById(cn.dortemex.merchant.R.id.tv_normal_count);
        tvAbnormalCount = findViewById(cn.dortemex.merchant.R.id.tv_abnormal_count);
        tvNoNeedCount = findViewById(cn.dortemex.merchant.R.id.tv_no_need_count);
        tv_tip = findViewById(com.example.lib_dialog.R.id.tv_tip);
        tv_tip2 = findViewById(cn.dortemex.merchant.R.id.tv_tip2);
        tv_name = findViewById(com.example.lib_dialog.R.id.tv_name);
        layoutCheckInfo = findViewById(cn.dortemex.merchant.R.id.layout_check_info);
        btnWatchReport = findViewById(cn.dortemex.merchant.R.id.btn_watch_report);

        // These views are made visible here, so layouts can keep the check-info block hidden until
        // a subclass opts in.
        layoutCheckInfo.setVisibility(View.VISIBLE);
        tv_tip.setVisibility(View.VISIBLE);
        tv_tip2.setVisibility(View.VISIBLE);
        btnWatchReport.setOnClickListener(this::onWatchReportClick);

        // The request starts as soon as the views are bound, using whatever recId, status and
        // checkId hold at this moment.
        getCheckDetail();
    }

    /**
     * The "CheckSecond" test is case-sensitive, but "CheckFirst" matches in any case. Any other
     * status skips tracking and still opens the report URL taken from the intent extra
     * "reportUrl".
     */
    private void onWatchReportClick(View view) {

        if (TextUtils.equals(status, "CheckSecond")) {
            TrackUtil.trackClickElement("watch_report_click", "/Sign", "签字页面 - 查看报告详情", "");
        } else if ("CheckFirst".equalsIgnoreCase(status)) {
            TrackUtil.trackClickElement("before_check_watchreport_click", "/welcome/arriveShopDetail", "到店详情 - 预检签字页 - 查看报告详情", "clickElement");
        }
        Router.goActivityByRouterAndH5Url(this, getIntent().getStringExtra("reportUrl"), true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * 获取检查项统计
     */
    public void getCheckDetail() {
        // "CheckSecond" sends a form GET to the shop gateway with lowercase keys. Every other
        // status, null included, sends a JSON POST with the capitalised keys "RecId" and "Status".
        if (TextUtils.equals(status, "CheckSecond")) {
            Map<String, String> map = new HashMap<>();
            map.put("recId", recId);
            map.put("status", status);
            // checkId is sent only when positive, so 0 or a negative value leaves the key out. It
            // keeps the lowercase key on both request paths.
            if (checkId > 0) {
                map.put("checkId", String.valueOf(checkId));
            }
            doGetFormRequest(AppConfig.getShopGateWayHost() + getString(cn.dortemex.merchant.R.string.second_check_statistics), map, true, false, checkDetailCallback);

        } else {
            JSONObject json = new JSONObject();
            // An empty or null recId is sent as "0" on this path, but the form path sends recId
            // unchanged.
            json.put("RecId", TextUtils.isEmpty(recId) ? "0" : recId);
            json.put("Status", status);
            if (checkId > 0) {
                json.put("checkId", String.valueOf(checkId));
            }
            doPostJsonRequest(getApi(HostUtil.getShopDispatchHost(), cn.dortemex.merchant.R.string.API_ThreeCheckStatistics), "postData", json, true, false, checkDetailCallback);
        }
    }

    /**
     * Shared by both request paths. On success it fills the three count views from the keys
     * "normal", "abnormal" and "noNeed". On failure it shows the message as a toast.
     */
    private ResponseCallback checkDetailCallback = new ResponseCallback() {
        @Override
        public void success(NetResponse response) {
            tvNormalCount.setText("正常项目：" + response.getJsonObject().optString("normal") + "个");
            tvAbnormalCount.setText("异常项目：" + response.getJsonObject().optString("abnormal") + "个");
            tvNoNeedCount.setText("未检查项目：" + response.getJsonObject().optString("noNeed") + "个");
        }

        @Override
        public void failed(int i, String s) {
            showToast(s);
        }
    };
}
