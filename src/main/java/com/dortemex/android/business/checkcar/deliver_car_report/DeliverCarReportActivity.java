/*
 * Shows the list of vehicle check steps for one reception record (recId) and drives the customer
 * sign-off for it. onResume calls loadCheckList, which fills the adapter and stores reportUrl and
 * showDeliveryReportBtn. Those two fields then decide what the bottom confirm button does in
 * checkSignValid: it either opens the delivery report page, or asks the server whether signing is
 * allowed and then opens DeliverCarReportSignActivity or a dialog listing what blocks it. Row taps
 * go through onItemChildClick, which handles a toast or alert route, posts an EventBus
 * StatusMessage, or opens a report page by check type.
 */
package com.dortemex.android.business.checkcar.deliver_car_report;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.deliver_car_report.adapter.DeliverCarReportAdapter;
import com.dortemex.android.business.checkcar.deliver_car_report.model.CheckSignStatusDataModel;
import com.dortemex.android.business.checkcar.deliver_car_report.model.DeliverCarReportCheckItemModel;
import com.dortemex.android.business.checkcar.deliver_car_report.model.DeliverCarReportDataModel;
import com.dortemex.android.business.checkcar.deliver_car_report.model.DeliverCarReportListModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dialog.THMultiCheckButtonDialog;
import com.dortemex.android.platform.dialog.model.MultiCheckButtonModel;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;

import java.util.ArrayList;
import java.util.List;

import event.StatusMessage;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/appReceiveCheck/devliveryCheckReport")
public class DeliverCarReportActivity extends TuhuShopBaseActivity {

    /**
     * Filled by RouterHelper.inject in onCreate from the "recId" route parameter; every request
     * and onward navigation from this screen sends it.
     */
    @Autowired(name = "recId")
    String recId;
    /**
     * May be null when no such service is registered; getTargetUrl then returns an empty target.
     */
    private IWelcomeComponentDispatch welcomeDispatch;

    private DeliverCarReportAdapter adapter;
    private LinearLayout bottomBtnLayout;
    private THButton cusConfirmButton;
    /**
     * These constants let getTargetUrl accept the numeric codes "1", "2" and "3" as well as the
     * named codes; being final ints with constant initialisers, TYPE_FIRST_CHECK + "" is a
     * compile-time constant and so can be a case label.
     */
    private final int TYPE_FIRST_CHECK = 1;
    private final int TYPE_SECOND_CHECK = 2;
    private final int TYPE_THIRD_CHECK = 3;
    /**
     * Request code that ties the startActivityForResult calls in checkSignValid to the check in
     * onActivityResult.
     */
    private final int REQUEST_SIGN = 1000;
    /**
     * Both are set by loadCheckList and read when the confirm button is pressed, so they reflect
     * the last successful list load.
     */
    private String reportUrl;
    private boolean showDeliveryReportBtn;

    /**
     * Handler behind the confirm button. When the last load turned on the delivery report button,
     * the same button opens that report instead of starting a sign-off. Otherwise it posts recId
     * to the sign-check endpoint: a passing status opens the sign screen directly, and any other
     * status shows a multi-button dialog built from the server's fail message and fail items.
     */
    private void checkSignValid() {

        if (showDeliveryReportBtn) {
            openCarDeliveryReport();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recId", recId);
        THHttpPlatFormRequest
                .<CheckSignStatusDataModel>builder(this, AppConfig.getShopGateWayHost() +
                        getResources().getString(R.string.three_check_sign_valid))
                .response(new THHttpPlatFormResponse<CheckSignStatusDataModel>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }

                    @Override
                    public void success(CheckSignStatusDataModel model) {
                        // Example: a status of 10000 skips the dialog and takes the else branch
                        // below; any other value, such as 0, shows the dialog.
                        if (model.getStatus() != 10000) {
                            String failMessage = model.getFailMessage();
                            List failItem = model.getFailItem();

                            THDialogHelper.showMultiCheckDialog(DeliverCarReportActivity.this, "提示", failMessage, failItem, true, new THMultiCheckButtonDialog.ButtonClickListener() {
                                @Override
                                public <T extends MultiCheckButtonModel> void onSelect(BaseDialog dialog, T item) {
                                    dialog.dismiss();
                                    // Button codes come from the server's fail items; a code not
                                    // listed here only closes the dialog.
                                    switch (item.getButtonCode()) {
                                        case "firstCheck":
                                        case "secondCheck":
                                        case "thirdCheck":

                                            // The three check codes open the arrive-shop detail
                                            // route for this recId with hasFinished false and the
                                            // target from getTargetUrl, then finish this screen.
                                            RouterNavigation routerNavigation = new RouterNavigation(DeliverCarReportActivity.this, "/welcome/arriveShopDetail");
                                            routerNavigation.addStringParams("recId", recId);
                                            routerNavigation.addBooleanParam("hasFinished", false);
                                            routerNavigation.addStringParams("target", getTargetUrl(item.getButtonCode()));
                                            routerNavigation.openRouter();
                                            openTransparent();
                                            finish();
                                            break;
                                        case "confirm":

                                            // Goes to signing despite the blocking items, passing
                                            // ignoreFirstCheck 1; the else branch below leaves
                                            // that extra out, so the sign screen reads its default
                                            // of 0.
                                            List<DeliverCarReportCheckItemModel> totalItemList = model.getTotalItemList();

                                            Intent intent = new Intent(DeliverCarReportActivity.this, DeliverCarReportSignActivity.class);
                                            intent.putExtra("ignoreFirstCheck", 1);
                                            intent.putExtra("totalItemList", (ArrayList) totalItemList);
                                            intent.putExtra("recId", recId);
                                            startActivityForResult(intent, REQUEST_SIGN);
                                            openTransparent();

                                            break;
                                        case "submit":
                                            // Submits without a signature; see submitCheck.
                                            submitCheck();
                                            break;
                                    }
                                }
                            });
                        } else {

                            List<DeliverCarReportCheckItemModel> totalItemList = model.getTotalItemList();

                            Intent intent = new Intent(DeliverCarReportActivity.this, DeliverCarReportSignActivity.class);
                            intent.putExtra("totalItemList", (ArrayList) totalItemList);
                            intent.putExtra("recId", recId);
                            startActivityForResult(intent, REQUEST_SIGN);
                            openTransparent();
                        }
                    }
                }).build().postBody(jsonObject);
    }


    /**
     * Maps a check code to a target string from welcomeDispatch. Example: "2" and "secondCheck"
     * both reach getTargetShangCheck; an unknown code, or a null welcomeDispatch, leaves the empty
     * string.
     */
    private String getTargetUrl(String code) {
        String target = "";
        switch (code) {
            case TYPE_FIRST_CHECK + "":
            case "firstCheck":
                if (welcomeDispatch != null) {
                    target = welcomeDispatch.getTargetYuCheck();
                }
                break;
            case TYPE_SECOND_CHECK + "":
            case "secondCheck":
                if (welcomeDispatch != null) {
                    target = welcomeDispatch.getTargetShangCheck();
                }
                break;
            case TYPE_THIRD_CHECK + "":
            case "thirdCheck":
                if (welcomeDispatch != null) {
                    target = welcomeDispatch.getTargetZhiCheck();
                }
                break;
            default:
                break;
        }
        return target;
    }

    /**
     * Posts recId to the check-list endpoint and, on success, replaces the adapter data along with
     * the stored report URL and flag. It runs from onResume and again after submitCheck succeeds,
     * so the list and the bottom bar follow the server state. A null model leaves the screen
     * unchanged.
     */
    private void loadCheckList() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recId", recId);
        THHttpPlatFormRequest.<DeliverCarReportDataModel>builder(this, AppConfig.getShopGateWayHost() +
                getResources().getString(R.string.car_report_three_check_list))
                .response(new THHttpPlatFormResponse<DeliverCarReportDataModel>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }

                    @Override
                    public void success(DeliverCarReportDataModel model) {
                        if (model == null) {
                            return;
                        }
                        List<DeliverCarReportListModel> reportList = model.getCheckList();
                        adapter.setNewData(reportList);
                        int signButtonStatus = model.getSignButtonStatus(); //0 隐藏 1显示
                        reportUrl = model.getCarDeliveryReportUrl();
                        showDeliveryReportBtn = model.isShowCarDeliveryReportBtn();
                        //是否显示按钮区域
                        bottomBtnLayout.setVisibility(signButtonStatus == 1 || showDeliveryReportBtn ? View.VISIBLE : View.GONE);
                        // The label follows the same flag that checkSignValid tests first, so the
                        // button's text and its action stay in step.
                        if (showDeliveryReportBtn) {
                            cusConfirmButton.setText(getString(R.string.check_delivery_report));
                        } else {
                            cusConfirmButton.setText(getString(R.string.customer_confirm_sign));
                        }
                    }
                }).build().postBody(jsonObject);
    }

    /**
     * Opens reportUrl from the last list load in the common H5 page, using that one URL for all
     * three environment URLs. An empty or null URL only shows a toast asking the user to re-enter
     * the screen.
     */
    private void openCarDeliveryReport() {
        if (!TextUtils.isEmpty(reportUrl)) {
            H5Config config = new H5Config();
            config.setNeedBar(true);
            config.setReleaseUrl(reportUrl);
            config.setWorkUrl(reportUrl);
            config.setUtUrl(reportUrl);
            config.setTitle("交车报告");
            RouterHelper.goActivityByRouterWithH5Config(this, Uri.parse("/h5/commonOrigin"), config);
        } else {
            showToast("请从新进入交车报告界面");
        }
    }

    /**
     * Title-bar back action; the trackViewOnClick call reports the click to the analytics
     * auto-tracker.
     */
    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 添加 RecyclerView 点击事件，操作路由跳转
     * 获取对应位置的 model，根据其中的数据进行路由跳转的操作
     *
     * @param adapter  适配器
     * @param view     view，通过 id 判断点击的位置
     * @param position 条目的位置，拿到对应的 model
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter parameter is not used; the row model is read from the adapter field by
        // position.
        DeliverCarReportListModel reportModel = this.adapter.getData().get(position);

        // A routeToUrl whose path contains "/ui/toast" or "/ui/alert" is handled here from its
        // query parameters and ends the click; any other URL falls through to the view-id handling
        // below.
        if (!ObjectUtil.checkNull(reportModel.getRouteToUrl())) {
            Uri uri = Uri.parse(reportModel.getRouteToUrl());
            String path = uri.getPath();
            if (!ObjectUtil.checkNull(path) && path.contains("/ui/toast")) {
                showToast(uri.getQueryParameter("title"));
                return;
            } else if (!ObjectUtil.checkNull(path) && path.contains("/ui/alert")) {
                showMsgDialog(uri.getQueryParameter("title"),
                        uri.getQueryParameter("message"),
                        uri.getQueryParameter("buttonTitle"));
                return;
            }
        }
        int id = view.getId();
        // A tap on a check row or its undo label acts only when checkStatus is not 1. It posts a
        // StatusMessage whose code is checkType plus 1999 (checkType 2 gives 2001), together with
        // routeToUrl, for a subscriber elsewhere to handle.
        if (id == R.id.ll_check || id == R.id.tv_check_undo) {  //预检、初检、终检
            if (reportModel.getCheckStatus() != 1) {
                EventBus.getDefault().post(new StatusMessage(reportModel.getCheckType() + 1999, reportModel.getRouteToUrl()));
            }
        } else if (id == R.id.tv_check_detail && reportModel.getCheckStatus() == 1) {  //查看详情 存在原生H5单独处理
            switch (reportModel.getCheckType()) {
                case 1: //预检
                    String preCheckReportUrl = reportModel.getCheckReportUrl();
                    RouterHelper.goActivityByRouterAndH5Url(this, preCheckReportUrl);
                    break;
                case 2: //初检
                    String checkReportUrl = reportModel.getCheckReportUrl();
                    // 根据 interfaceType 参数判断是否是新版检测报告
                    if (!TextUtils.isEmpty(checkReportUrl) && checkReportUrl.contains("interfaceType=LANHU_NEW")) {
                        // The new route takes "checkId" and "recId", while the older route below
                        // takes "CheckId" and "receiveId"; each route needs its own parameter
                        // names.
                        RouterNavigation routerNavigationV2 = new RouterNavigation("/h5/appCheckCarOnlineCheckReportV2");
                        routerNavigationV2.addStringParams("recId", recId);
                        routerNavigationV2.addBooleanParam("isNeedCusSign", false);
                        routerNavigationV2.addStringParams("checkId", reportModel.getCheckId());
                        routerNavigationV2.addBooleanParam("isPreview", false);
                        routerNavigationV2.addStringParams("reportUrl", reportModel.getCheckReportUrl());
                        routerNavigationV2.openRouter();
                    } else {
                        RouterNavigation routerNavigation = new RouterNavigation("/h5/appCheckCarOnlineCheckReport");
                        // The finally block adds the remaining parameters and opens the route even
                        // if adding CheckId throws; that error is reported only when the usability
                        // tracking service is registered.
                        try {
                            routerNavigation.addStringParams("CheckId", reportModel.getCheckId());
                        } catch (Exception e) {
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        } finally {
                            routerNavigation.addStringParams("receiveId", recId);
                            routerNavigation.addBooleanParam("isNeedCusSign", false);
                            routerNavigation.addBooleanParam("isPreview", false);
                            routerNavigation.addStringParams("reportUrl", reportModel.getCheckReportUrl());
                            routerNavigation.openRouter();
                        }
                    }
                    break;
                case 3: //终检
                    String finalCheckReportUrl = reportModel.getCheckReportUrl();
                    // The final-check report opens through qualityCheckH5Report, with the report
                    // URL passed as qualityCheckUrl.
                    RouterNavigation routerNavigation = new RouterNavigation("/h5/qualityCheckH5Report");
                    routerNavigation.addStringParams("qualityCheckUrl", finalCheckReportUrl);
                    RouterHelper.goActivityByRouterNavigation(routerNavigation);
                    break;
                default:
                    break;
            }
        }
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        checkSignValid();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called from the dialog's "submit" button. It posts to the same submit endpoint the sign
     * screen uses, but with an empty signUrl and ignoreFirstCheck 0. On success it hides the
     * bottom bar at once and reloads the list, which sets the bar's visibility again from the
     * server's answer.
     */
    private void submitCheck() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recId", recId);
        jsonObject.put("signUrl", "");
        jsonObject.put("ignoreFirstCheck", 0);
        THHttpPlatFormRequest.<Boolean>builder(this, AppConfig.getShopGateWayHost() +
                getResources().getString(R.string.three_check_submit_check))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        showToast(message);
                    }

                    @Override
                    public void success(Boolean model) {
                        bottomBtnLayout.setVisibility(View.GONE);
                        loadCheckList();
                    }
                }).build().postBody(jsonObject);
    }

    /**
     * Sets up the title bar, whose back container finishes the screen through onCloseClick.
     */
    private void initTitleBar() {
        View rootView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(rootView);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(this::onCloseClick);
        titleBarViews.titleView.setText("三检签字");
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * The adapter must be created here, before onResume's loadCheckList calls setNewData on it,
     * and bottomBtnLayout and cusConfirmButton must be found before a load result touches them.
     */
    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_car_check_report);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(4.0F, Decoration.BOTTOM));
        adapter = new DeliverCarReportAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        bottomBtnLayout = findViewById(R.id.ll_bottom_btn);
        THButton btn_back = findViewById(R.id.btn_adcr_back);
        btn_back.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        cusConfirmButton = findViewById(R.id.btn_adcr_cus_confirm);
        cusConfirmButton.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Only RESULT_OK from the sign screen, which it sets after the signature is submitted, hides
     * the bottom bar; a cancel leaves the bar as it was. onResume runs after this and reloads the
     * list anyway.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGN) {
            if (resultCode == Activity.RESULT_OK) {
                bottomBtnLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_car_report);
        // Injection must come first so that recId is set before the first loadCheckList in
        // onResume.
        RouterHelper.inject(this);
        welcomeDispatch = THServiceManager.get(IWelcomeComponentDispatch.class);
        initTitleBar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user returns from a report page
        // or the sign screen.
        loadCheckList();
    }
}
