/*
 * Shows a third-party quality check report for one vehicle receipt. It reads the receipt id, check
 * id and source page from the launching intent, posts the two ids to the shop dispatch host, and
 * fills the car header, checker details and per-item result list from the returned model. The same
 * load runs again from onNewIntent and from the retry action shown when the request fails. The
 * parsed model is kept in checkDetail and decides which action buttons appear. Those buttons open
 * the rework list or a new check with the receipt id, reordering an existing instance to the front
 * instead of stacking a new one.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.QualityCheckMainActivity;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.QualityCheckReworkListActivity;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.adapter.QualityCheckDetailAdapter;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model.QualityCheckDetailModel;

import com.alibaba.fastjson.JSONObject;
import com.melnonor.viewbguilib.ButtonBgUi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.util.HostUtils;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.midlib.lanhu.widget.HidePhoneView;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

import java.io.Serializable;

/**
 * 质检报告
 */
public class QualityCheckReportActivity extends BaseV2Activity implements View.OnClickListener {

    private ImageView carLogoImage, signatureImage;
    private TextView vehicleText, salesNameText, distanceText, carPlateText, summaryText, checkerNameText, timeText, itemTitleText, resultTitleText;
    private RecyclerView detailRecycler;
    private QualityCheckDetailAdapter detailAdapter;
    private HidePhoneView phoneView;
    private ButtonBgUi reworkButton, recheckButton;
    /**
     * Receipt id sent as RecId; it is set only in onCreate, so a later intent keeps the first
     * value.
     */
    private String receiveId;
    /**
     * Check id sent as CheckId; it is 0 when the intent carries no such extra.
     */
    private int checkId;
    /**
     * Last parsed response; it is null until the first successful load, and onClick reads its
     * rework log.
     */
    private QualityCheckDetailModel checkDetail;
    private LinearLayout operationLayout;
    /**
     * Value of the "from" extra; "reworkList" switches the page to a read-only mode that shows the
     * check time.
     */
    private String sourcePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_report);
        initTitleBar();
        initViews();
        // The extras must be read before loadCheckDetail, because the request body is built from
        // these fields.
        receiveId = getIntent().getStringExtra("receiveId");
        checkId = getIntent().getIntExtra("checkId", 0);
        sourcePage = getIntent().getStringExtra("from");
        loadCheckDetail();
    }

    private void initTitleBar() {
        View contentView = findViewById(R.id.view_title_bar_ref);
        TitleBarHolder titleHolder = new TitleBarHolder(contentView);
        titleHolder.titleText.setText("质检单");
        titleHolder.backView.setVisibility(View.VISIBLE);
        titleHolder.backView.setOnClickListener(this::onBackClick);
        StatusBarUtils.setTitleBarColor(this, titleHolder.titleBar, R.color.th_color_white, true);
    }

    private void onBackClick(View view) {
        finishTransparent();
        // Back closes the page first and then reports the click to the analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Runs when this activity is brought back by a new intent, such as one sent with
     * FLAG_ACTIVITY_REORDER_TO_FRONT. It refreshes checkId and the source page and reloads, but
     * leaves receiveId unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkId = intent.getIntExtra("checkId", 0);
        sourcePage = intent.getStringExtra("from");
        loadCheckDetail();
    }

    private void initViews() {
        detailRecycler = findViewById(R.id.recyclerView);
        carLogoImage = findViewById(R.id.iv_car_logo);
        vehicleText = findViewById(R.id.vehicle_number_tv);
        salesNameText = findViewById(R.id.car_name_tv);
        phoneView = findViewById(R.id.hide_phone_view);
        carPlateText = findViewById(R.id.car_plate_no_tv2);
        distanceText = findViewById(R.id.distance_tv);
        summaryText = findViewById(R.id.tv_title);
        checkerNameText = findViewById(R.id.tv_checker_name);
        signatureImage = findViewById(R.id.iv_check_sign);
        reworkButton = findViewById(R.id.bt_rework);
        recheckButton = findViewById(R.id.bt_recheck);
        // mEmptyView is not declared in this class, so this assigns an inherited field.
        mEmptyView = findViewById(R.id.empty_view);
        timeText = findViewById(R.id.tv_time);
        itemTitleText = findViewById(R.id.tv_title1);
        resultTitleText = findViewById(R.id.tv_title2);
        operationLayout = findViewById(R.id.ll_operation);
        reworkButton.setOnClickListener(this);
        recheckButton.setOnClickListener(this);
        itemTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        itemTitleText.setText("项目");
        resultTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        resultTitleText.setText("合格/不合格");
        // The adapter starts empty and is filled only by a successful load that returns at least
        // one result row.
        detailAdapter = new QualityCheckDetailAdapter();
        detailRecycler.setLayoutManager(new LinearLayoutManager(this));
        detailRecycler.setAdapter(detailAdapter);
    }


    private void bindCarInfo() {
        // The caller checks that the model and its car info are non-null before calling this; user
        // info is not checked here.
        ImageLoaderUtils.INSTANCE.displayIcon(carLogoImage, checkDetail.getCarInfo().getBrandUrl());
        phoneView.setPhoneNo(checkDetail.getUserInfo().getUserTel());
        phoneView.setCusUserId("");
        phoneView.setPageName("质检报告");
        vehicleText.setText(checkDetail.getCarInfo().getVehicle());
        salesNameText.setText(checkDetail.getCarInfo().getSalesName());
        carPlateText.setText(checkDetail.getCarInfo().getCarPlate());
        distanceText.setText("行驶公里 " + checkDetail.getCarInfo().getDistance());
    }

    /**
     * 获取三方质检详情
     */
    private void loadCheckDetail() {
        // Success clears the loading state through finishLoadView, and failure replaces it with a
        // retry prompt.
        showLoadingView();
        JSONObject js = new JSONObject();
        js.put("RecId", receiveId);
        js.put("CheckId", checkId);
        doPostJsonRequest(getApi(HostUtils.getShopDispatchHost(),
                R.string.API_ThirdCheckDetailAsync), "", js, viewLoadFinished, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                finishLoadView();
                // If parsing yields no model or no car info, nothing below runs and the views keep
                // their earlier content.
                checkDetail = JSONObject.parseObject(response.json.optString("data"), QualityCheckDetailModel.class);
                if (checkDetail != null && checkDetail.getCarInfo() != null) {
                    bindCarInfo();
                    // The list is replaced only when it is non-empty, so an empty or absent result
                    // list leaves the rows the adapter already held, for example from a check
                    // loaded earlier through onNewIntent.
                    if (checkDetail.getThirdCheckMain() != null && checkDetail.getThirdCheckMain().getCheckResult() != null
                            && checkDetail.getThirdCheckMain().getCheckResult().getData() != null
                            && checkDetail.getThirdCheckMain().getCheckResult().getData().size() > 0)
                        detailAdapter.setNewData(checkDetail.getThirdCheckMain().getCheckResult().getData());
                    // Without the main check block, the car header stays filled, but the summary,
                    // checker, time and button visibility are not updated.
                    if (checkDetail.getThirdCheckMain() == null) {
                        return;
                    }
                    if (checkDetail.getThirdCheckMain().getCheckResult() != null)
                        summaryText.setText(checkDetail.getThirdCheckMain().getCheckResult().getSummaryResult());
                    if (checkDetail.getThirdCheckMain().getThirdCheck() != null) {
                        checkerNameText.setText(checkDetail.getThirdCheckMain().getThirdCheck().getCheckPersonName());
                        ImageLoaderUtils.INSTANCE.displayBanner(signatureImage, checkDetail.getThirdCheckMain().getThirdCheck().getCheckorSignature());
                    }
                    // Example: when opened from "reworkList", the operation row is hidden and the
                    // check time is shown; any other value, including null, shows the operation
                    // row.
                    if ("reworkList".equals(sourcePage)) {
                        //从待整改质检单列表，进入该页面
                        operationLayout.setVisibility(View.GONE);
                        timeText.setVisibility(View.VISIBLE);
                        if (checkDetail.getThirdCheckMain().getThirdCheck() != null)
                            timeText.setText("检查时间：" + checkDetail.getThirdCheckMain().getThirdCheck().getCreatedTime());
                    } else {
                        operationLayout.setVisibility(View.VISIBLE);
                        // The rework button appears only when at least one rework log entry
                        // exists, so onClick never sends a null or empty log.
                        if (checkDetail.getReworkLog() == null || checkDetail.getReworkLog().size() == 0) {
                            reworkButton.setVisibility(View.GONE);
                        } else {
                            reworkButton.setVisibility(View.VISIBLE);
                        }
                        // A nonzero fail count, for example 2 failed items, shows the recheck
                        // button; a count of 0 or a missing result hides it.
                        if (checkDetail.getThirdCheckMain().getCheckResult() != null
                                && checkDetail.getThirdCheckMain().getCheckResult().getFailResult()!=0) {
                            recheckButton.setVisibility(View.VISIBLE);
                        } else {
                            recheckButton.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void failed(int code, String msg) {
                // Retry reruns the full load with the current receiveId and checkId.
                failedLoadView("获取质检详情失败", msg, "点击重试", this::onRetryClick);
            }

            private void onRetryClick(View view) {
                loadCheckDetail();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bt_rework:
                intent = new Intent(this, QualityCheckReworkListActivity.class);
                // The log list is cast to Serializable so it can travel as an intent extra; this
                // button is visible only after a load that returned a non-empty log.
                intent.putExtra("reworkList", (Serializable) checkDetail.getReworkLog());
                intent.putExtra("receiveId", receiveId);
                // REORDER_TO_FRONT brings an existing rework list activity in the task to the
                // front instead of creating a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                UiHelper.openTransparent(this);
                break;
            case R.id.bt_recheck:
                // Only the receipt id is passed here, so the check screen works from the receipt
                // rather than this report's check id.
                intent = new Intent(this, QualityCheckMainActivity.class);
                intent.putExtra("receiveId", receiveId);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                UiHelper.openTransparent(this);
                break;
            default:
                break;
        }
        // Every click is reported to the analytics SDK after it is handled, including clicks on
        // unknown ids.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
