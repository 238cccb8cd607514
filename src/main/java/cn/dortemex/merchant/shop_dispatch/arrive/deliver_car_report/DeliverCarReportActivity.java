/*
 * Shows the three checks and their states for one reception record, recId, and lets staff open
 * each check, get the customer to sign, or view the delivery report. loadCheckList runs on every
 * onResume and fills the list. It also sets the state that the bottom button reads:
 * carDeliveryReportUrl and showCarDeliveryReportBtn. A button tap goes to requestSignValid. That
 * method either opens the report in a web page, or asks the server whether signing is allowed. It
 * then starts DeliverCarReportSignActivity, or shows a dialog whose buttons lead to signing, to
 * the arrive-shop detail screen, or to submitCheck. Taps on list items are routed to a toast, an
 * alert, an EventBus event or a detail screen.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.deliver_car_report;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.main.h5.CommonH5Activity;
import cn.dortemex.merchant.shop_dispatch.arrive.deliver_car_report.adapter.DeliverCarReportAdapter;
import cn.dortemex.merchant.shop_dispatch.arrive.deliver_car_report.model.DeliverCarReportCheckItemModel;
import cn.dortemex.merchant.shop_dispatch.arrive.deliver_car_report.model.DeliverCarReportListModel;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.OnlineCheckDetailActivity;
import cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.QualityCheckH5ReportActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnonor.viewbguilib.ButtonBgUi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.dortemex.android.lib.dialog.DialogUtils;
import com.dortemex.android.lib.dialog.MultiCheckDialog;
import com.dortemex.android.lib.dialog.model.MultiCheckButtonModel;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.event.RefreshEvent;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.midlib.lanhu.router.RouterNavigation;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <b>描述</b>：交车报告 <br>
 */
public class DeliverCarReportActivity extends BaseV2Activity {

    /**
     * These are compile-time constants, even though they are instance fields, which is why
     * onChildClick can use them as case labels. They must match the checkType values the server
     * returns. Dropping final would break that switch.
     */
    private final int firstCheckType = 1;
    private final int secondCheckType = 2;
    private final int thirdCheckType = 3;


    private LinearLayout bottomBtnLayout;
    private ButtonBgUi customerConfirmButton;
    private DeliverCarReportAdapter adapter;
    /**
     * Set only by loadCheckList. Until the first response arrives it is null, and
     * openDeliveryReport then shows its toast instead of opening the report.
     */
    private String carDeliveryReportUrl;
    /**
     * Set by loadCheckList. It picks both the bottom button's label and what requestSignValid does
     * when that button is tapped.
     */
    private boolean showCarDeliveryReportBtn;
    /**
     * Tags the sign-screen launches so that onActivityResult can tell their results apart.
     */
    private final int signRequestCode = 1000;

    /**
     * Filled from the "recId" intent extra. It goes into every request body and is passed on to
     * the sign, detail and arrive-shop screens.
     */
    @Autowired(name = "recId")
    String recId;

    private IWelcomeComponentDispatch welcomeDispatch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_car_report);
        // This must run before the first onResume, because loadCheckList posts recId straight
        // away.
        Router.inject(this);
        welcomeDispatch = THServiceManager.get(IWelcomeComponentDispatch.class);
        initTitleBar();
        // initViews has to come before onResume, because the loadCheckList callback writes to
        // adapter, bottomBtnLayout and customerConfirmButton.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads every time the screen comes back, so the states changed on the sign or
        // detail screens show up here.
        loadCheckList();
    }

    private void loadCheckList() {
        JSONObject json = new JSONObject();
        json.put("recId", recId);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost()+getResources().getString(R.string.car_report_three_check_list), json, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                // The list is parsed from the "checkList" field and replaces the adapter's whole
                // data set.
                List<DeliverCarReportListModel> checkList = JSON.parseArray(response.getJsonObject().optString("checkList"), DeliverCarReportListModel.class);
                adapter.setNewData(checkList);
                int signButtonStatus = response.getJsonObject().optInt("signButtonStatus");
                carDeliveryReportUrl = response.getJsonObject().optString("carDeliveryReportUrl");
                showCarDeliveryReportBtn = response.getJsonObject().optBoolean("showCarDeliveryReportBtn");
                // For example, signButtonStatus 0 together with showCarDeliveryReportBtn false
                // hides the bar; signButtonStatus 1 shows it whatever the flag says.
                bottomBtnLayout.setVisibility((signButtonStatus == 1 || showCarDeliveryReportBtn) ? View.VISIBLE : View.GONE);
                // One button serves both roles, and requestSignValid branches on this same flag to
                // decide what a tap does.
                if (showCarDeliveryReportBtn) {
                    customerConfirmButton.setText(getString(R.string.check_delivery_report));
                } else {
                    customerConfirmButton.setText(getString(R.string.customer_confirm_sign));
                }
            }

            @Override
            public void failed(int i, String s) {
                showToast(s);
            }
        });
    }


    private void initViews() {
        RecyclerView recyclerView = findViewById(R.id.rv_car_check_report);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(DensityUtils2.dip2px(4.0f), Decoration.BOTTOM);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new DeliverCarReportAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onChildClick(adapter, view, position));
        bottomBtnLayout = findViewById(R.id.ll_bottom_btn);
        ButtonBgUi backButton = findViewById(R.id.bt_back);
        backButton.setOnClickListener(v -> onBackClick(v));
        customerConfirmButton = findViewById(R.id.bt_cus_confirm);
        customerConfirmButton.setOnClickListener(v -> onConfirmClick(v));
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {

        // The row is read through the field adapter, not the lambda parameter, by the clicked
        // position in the current data.
        DeliverCarReportListModel model = (DeliverCarReportListModel) this.adapter.getData().get(position);
        // A routeToUrl whose path contains /ui/toast or /ui/alert is handled right here, for any
        // clicked child. For example, "/ui/toast?title=Done" shows the toast "Done" and skips the
        // switch below.
        if (!ObjectUtil.checkNull(model.getRouteToUrl())) {
            Uri uri = Uri.parse(model.getRouteToUrl());
            // Despite its name, this holds the URI's path and not its host.
            String host = uri.getPath();
            if (!ObjectUtil.checkNull(host) && host.contains("/ui/toast")) {
                String title = uri.getQueryParameter("title");
                showToast(title);
                return;
            } else if (!ObjectUtil.checkNull(host) && host.contains("/ui/alert")) {
                String title = uri.getQueryParameter("title");
                String message = uri.getQueryParameter("message");
                String buttonTitle = uri.getQueryParameter("buttonTitle");
                showMsgDialog(title, message, buttonTitle);
                return;
            }
        }
        switch (view.getId()) {
            case R.id.ll_check:
            case R.id.tv_check_undo:
                // A row with checkStatus 1 ignores taps here. Any other row posts a RefreshEvent
                // with code checkType + 1999, so checkType 2 gives 2001, carrying the row's
                // routeToUrl for EventBus subscribers.
                if (model.getCheckStatus() == 1) {
                    return;
                }
                EventBus.getDefault().post(new RefreshEvent(model.getCheckType() + 1999, model.getRouteToUrl()));
                return;
            case R.id.tv_check_detail:
                // Details open only for rows with checkStatus 1. Type 1 routes to its report URL;
                // type 2 opens OnlineCheckDetailActivity with the record and check ids; type 3
                // opens QualityCheckH5ReportActivity. Any other type does nothing.
                if (model.getCheckStatus() == 1) {
                    switch (model.getCheckType()) {
                        case firstCheckType:
                            Router.goActivityByRouterAndH5Url(this, model.getCheckReportUrl());
                            return;
                        case secondCheckType:
                            Intent intent = new Intent(this, OnlineCheckDetailActivity.class);
                            intent.putExtra("receiveId", recId);
                            intent.putExtra("isNeedCusSign", false);
                            intent.putExtra("CheckId", model.getCheckId());
                            intent.putExtra("isPreview", false);
                            intent.putExtra("reportUrl", model.getCheckReportUrl());
                            startActivity(intent);
                            openTransparent();
                            return;
                        case thirdCheckType:
                            String qualityCheckUrl = model.getCheckReportUrl();
                            Intent intent1 = new Intent(this, QualityCheckH5ReportActivity.class);
                            intent1.putExtra("qualityCheckUrl", qualityCheckUrl);
                            startActivity(intent1);
                            openTransparent();
                            return;
                    }
                    return;
                }
                return;
        }
    }

    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onConfirmClick(View v) {

        requestSignValid();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestSignValid() {
        // When the report button is showing, the tap opens the report and no validation request is
        // sent.
        if (showCarDeliveryReportBtn) {
            openDeliveryReport();
            return;
        }
        JSONObject json = new JSONObject();
        json.put("recId", recId);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost()+getResources().getString(R.string.three_check_sign_valid), json, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {

                // Any status other than 10000 means signing is blocked. The dialog then shows
                // failMessage and the failing items, and the chosen button decides what comes
                // next.
                if (response.getJsonObject().optInt("status") != 10000) {
                    String failMessage = response.getJsonObject().optString("failMessage");
                    List<DeliverCarReportCheckItemModel> checkItemList = JSON.parseArray(response.getJsonObject().optString("failItem"), DeliverCarReportCheckItemModel.class);
                    DialogUtils.showMultiCheckDialog(DeliverCarReportActivity.this, "提示", failMessage, checkItemList, true, new MultiCheckDialog.OnButtonSelectListener() {
                        @Override
                        public <T extends MultiCheckButtonModel> void onSelect(QMUIDialog dialog, T itemModel) {
                            dialog.dismiss();
                            // A button code not listed below only dismisses the dialog.
                            switch (itemModel.getButtonCode()) {
                                case "confirm":
                                    // This reads the full item list from the same validation
                                    // response. Its local name shadows the outer failItem list.
                                    List<DeliverCarReportCheckItemModel> checkItemList = JSON.parseArray(response.getJsonObject().optString("totalItemList"), DeliverCarReportCheckItemModel.class);
                                    Intent intent = new Intent(DeliverCarReportActivity.this, DeliverCarReportSignActivity.class);
                                    // Only this override path sends ignoreFirstCheck 1; the direct
                                    // path in the else branch sends no such extra.
                                    intent.putExtra("ignoreFirstCheck", 1);
                                    // The cast makes putExtra take its Serializable overload,
                                    // since List itself is not Serializable.
                                    intent.putExtra("totalItemList", (ArrayList) checkItemList);
                                    intent.putExtra("recId", recId);
                                    startActivityForResult(intent, signRequestCode);
                                    openTransparent();
                                    break;
                                case "firstCheck":
                                case "secondCheck":
                                case "thirdCheck":
                                    RouterNavigation navigation = new RouterNavigation(DeliverCarReportActivity.this, "/welcome/arriveShopDetail");
                                    navigation.addStringParams("recId", recId);
                                    navigation.addBooleanParam("hasFinished", false);
                                    // The button code is turned into a target for the detail
                                    // screen by mapCheckTarget.
                                    navigation.addStringParams("target", mapCheckTarget(itemModel.getButtonCode()));
                                    navigation.openRouter();
                                    openTransparent();
                                    // This screen closes after navigating, so coming back does not
                                    // land on it again.
                                    finish();
                                    break;
                                case "submit":
                                    // Submits without signing; when that succeeds, the list is
                                    // reloaded.
                                    submitCheck();
                                    break;
                            }
                        }
                    });
                } else {
                    // Status 10000: sign straight away with the full item list.
                    List<DeliverCarReportCheckItemModel> checkItemList = JSON.parseArray(response.getJsonObject().optString("totalItemList"), DeliverCarReportCheckItemModel.class);
                    Intent intent = new Intent(DeliverCarReportActivity.this, DeliverCarReportSignActivity.class);
                    intent.putExtra("totalItemList", (ArrayList) checkItemList);
                    intent.putExtra("recId", recId);
                    startActivityForResult(intent, signRequestCode);
                    openTransparent();
                }
            }

            @Override
            public void failed(int i, String s) {
                showToast(s);
            }
        });
    }

    private void submitCheck() {

        JSONObject json = new JSONObject();
        json.put("recId", recId);
        // The submit sends an empty signUrl and ignoreFirstCheck 0.
        json.put("signUrl", "");
        json.put("ignoreFirstCheck", 0);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost()+getResources().getString(R.string.three_check_submit_check), json, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {

                // The bar is hidden at once, and the loadCheckList that follows then sets its
                // visibility again from the fresh response.
                bottomBtnLayout.setVisibility(View.GONE);
                loadCheckList();
            }

            @Override
            public void failed(int i, String s) {
                showToast(s);
            }
        });
    }

    private void initTitleBar() {
        View titleBarView = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder holder = new TitleBarHolder(titleBarView);
        holder.backView.setVisibility(View.VISIBLE);
        holder.backView.setOnClickListener(v -> onTitleBackClick(v));
        holder.titleText.setText("三检签字");
        setTitleBarColor(holder.titleBar, R.color.th_color_white);
    }

    private void onTitleBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Maps a check code, either the button code or the numeric checkType as a string, to a
     * navigation target from the welcome service. For example, "secondCheck" or "2" gives
     * getTargetShangCheck(). An unknown code, or a missing service, gives "".
     */
    private String mapCheckTarget(String target) {
        String targetStr = "";
        switch (target) {
            case "firstCheck":
            case "1":
                if (welcomeDispatch != null) {
                    targetStr = welcomeDispatch.getTargetYuCheck();
                }
                break;
            case "secondCheck":
            case "2":
                if (welcomeDispatch != null) {
                    targetStr = welcomeDispatch.getTargetShangCheck();
                }
                break;
            case "thirdCheck":
            case "3":
                if (welcomeDispatch != null) {
                    targetStr = welcomeDispatch.getTargetZhiCheck();
                }
                break;
        }
        return targetStr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the sign screen hides the bar. onResume runs after this and
        // reloads the list, which can show the bar again.
        if (requestCode == signRequestCode && resultCode == RESULT_OK) {
            bottomBtnLayout.setVisibility(View.GONE);
        }
    }

    private void openDeliveryReport() {
        // The URL comes from the last loadCheckList response, so a blank one gets a toast asking
        // the user to enter the screen again.
        if (!TextUtils.isEmpty(carDeliveryReportUrl)) {
            Intent intent = new Intent(this, CommonH5Activity.class);
            H5Config reportH5Config = new H5Config();
            reportH5Config.setNeedBar(true);
            // The same report URL is set for the release, work and ut URLs.
            reportH5Config.setReleaseUrl(carDeliveryReportUrl);
            reportH5Config.setWorkUrl(carDeliveryReportUrl);
            reportH5Config.setUtUrl(carDeliveryReportUrl);
            reportH5Config.setTitle("交车报告");
            intent.putExtra("H5Config", reportH5Config);
            startActivity(intent);
            openTransparent();
        } else {
            showToast("请从新进入交车报告界面");
        }
    }
}
