/*
 * Screen that lists check entries for one reception, identified by recId, above a customer receipt
 * status card. onResume posts recId to the check-list endpoint and fills the adapter, the receipt
 * card, the bottom button and the report link from the response. The merge-confirm button posts to
 * a validation endpoint. Status 0 opens a result dialog whose actions route to other checks,
 * confirm directly, or re-enter the receipt flow; status 1 enters that flow at once. The receipt
 * flow either opens the signing activity or shows a guide, stored per account, before inviting the
 * customer. receiptMerged is set after a direct submit or a successful sign result, and it makes
 * leaving the page try the evaluation dialog first.
 */
package com.dortemex.android.business.checkcar.deliver_car_report;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.dialog.EvaluateDialog;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.deliver_car_report.adapter.ReceiptGuideListAdapter;
import com.dortemex.android.business.checkcar.deliver_car_report.adapter.ThreeCheckAdapter;
import com.dortemex.android.business.checkcar.deliver_car_report.model.CheckCarReceiptStatusType;
import com.dortemex.android.business.checkcar.deliver_car_report.model.DeliverCarReportCheckItemModel;
import com.dortemex.android.business.checkcar.deliver_car_report.model.DeliverCarReportListModel;
import com.dortemex.android.business.checkcar.deliver_car_report.model.ReceiptCheckListDataModel;
import com.dortemex.android.business.checkcar.deliver_car_report.model.ReceiptCheckModel;
import com.dortemex.android.business.checkcar.deliver_car_report.model.ReceiptFailItemModel;
import com.dortemex.android.business.checkcar.deliver_car_report.model.ReceiptGuideCheckListModel;
import com.dortemex.android.business.checkcar.deliver_car_report.model.ReceiptMergeCheckResultModel;
import com.dortemex.android.business.checkcar.deliver_car_report.model.ReceiptProjectListModel;
import com.dortemex.android.business.checkcar.dialog.ReceiptResultDialog;
import com.dortemex.android.business.checkcar.precheck.constant.CarCheckEnum;
import com.dortemex.android.business.checkcar.threecheck.TakeSendCarConfirmActivity;
import app.view.EvaluateDialogListener;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.DismissListener;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.Toaster;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.List;

/**
 * 三检与验收确认页
 */
@Route(path = "/businessCheckCar/threeCheckAndReceiptConfirm")
public class ReceiptAndThreeCheckActivity extends TuhuShopBaseActivity {

    /**
     * Holds the check list from the last successful load; onItemChildClick reads the clicked row
     * from this adapter's data by position.
     */
    private ThreeCheckAdapter     threeCheckAdapter;
    private THTextView            receiptStatusView;
    private LinearLayout          bottomBtnLayout;
    private TextView              receiptContentView;
    private ReceiptGuideListAdapter guideAdapter;
    /**
     * Copied from the last validation response and read by startReceiptFlow, including when the
     * dialog's "confirm" action re-enters that flow; it stays false until a validation succeeds.
     */
    private boolean               directSign;
    /**
     * 三单与验收 备注信息
     */
    private TextView              receiptSupplementView;
    /**
     * Only made visible or hidden when the receipt status is 1, so other statuses leave it as the
     * previous render set it.
     */
    private ImageView             signImageView;

    private final int             typeOne             = 1;
    private final int             typeTwo             = 2;
    private final int             typeThree           = 3;
    /**
     * Request code for the sign activity; onActivityResult marks the receipt merged only when this
     * code comes back with RESULT_OK.
     */
    private final int             signRequestCode     = 1000;
    /**
     * May be null; in that case the per-account guide flag is neither read nor written, so the
     * receipt guide is offered on every receipt flow.
     */
    private ILoginDispatch        loginDispatch;

    /**
     * 标记是否已完成合并确认
     */
    private boolean               receiptMerged       = false;

    /**
     * Filled by RouterHelper.inject in onCreate; sent as the request body in the check-list,
     * validation and submit calls, and passed on to the sign and confirm screens.
     */
    @Autowired(name = "recId")
    String recId;

    /**
     * Optional title override; initTitleBar falls back to the fixed title when
     * ObjectUtil.checkNotNull rejects it.
     */
    @Autowired(name = "titleName")
    String titleName;


    @Override
    public String getTrackPrefixName() {
        return "三检与验收确认-";
    }

    protected boolean isTrackEnabled() {
        return true;
    }

    @Override
    public String getTrackUrl() {
        return "/businessCheckCar/threeCheckAndReceiptConfirm";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base activity runs
        // its own onCreate.
        pageCode = "/businessCheckCar/threeCheckAndReceiptConfirm";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_and_three_check);
        loginDispatch = THServiceManager.get(ILoginDispatch.class);
        // Must run before initTitleBar, which reads titleName, and before any request that sends
        // recId.
        RouterHelper.inject(this);
        initTitleBar();
        initView();
        // Created after initView. This is safe because the guide link listener reads guideAdapter
        // only when it is clicked.
        guideAdapter = new ReceiptGuideListAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list and receipt card after the user returns
        // from the sign screen, a check screen or any routed page.
        loadReceiptCheckList();
    }

    /**
     * 初始化标题文本
     */
    private void initTitleBar() {
        View view = findViewById(R.id.view_aratc_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(view);

        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(this::onBackClick);
        titleBarViews.titleView.setText((ObjectUtil.checkNotNull(titleName) ? titleName : "三检与验收确认"));
        titleBarViews.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        final RecyclerView recyclerView = findViewById(R.id.rv_aratc_three_check);
        // Vertical scrolling is turned off in the layout manager, so the RecyclerView does not
        // scroll on its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.addItemDecoration(new SpaceItemDecoration(12.0F, Decoration.BOTTOM));
        threeCheckAdapter = new ThreeCheckAdapter();
        threeCheckAdapter.setOnItemChildClickListener(this::onItemChildClick);
        recyclerView.setAdapter(threeCheckAdapter);
        // Converts 8dp to pixels for the card corner radius; for example, at a display density of
        // 2.0 this gives 16 px.
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        findViewById(R.id.cv_aratc_receipt).setBackground(
                DrawableUtil.getDrawable(radius, getResources().getColor(R.color.white100), 0, 0));
        bottomBtnLayout = findViewById(R.id.ll_aratc_bottom_btn);
        receiptStatusView = findViewById(R.id.tv_aratc_receipt_status);
        receiptContentView = findViewById(R.id.tv_aratc_receipt_content);
        receiptSupplementView = findViewById(R.id.tv_aratc_receipt_content_supplement);
        signImageView = findViewById(R.id.iv_aratc_receipt_sign);
        // The first click fetches the guide and caches it in guideAdapter; later clicks reuse that
        // data. Passing false hides the popup's invite button, so this path only shows the guide.
        findViewById(R.id.ll_aratc_receipt_guide).setOnClickListener(v -> {
            onClickTrack("receipt_guide_click", "验收-验收指引");
            if (ObjectUtil.checkNull(guideAdapter.getData())) {
                loadGuideList(false);
            } else {
                showGuideDialog(false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.btn_aratc_bottom_btn).setOnClickListener(this::onConfirmClick);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        confirmExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Posts recId to the check-list endpoint with a loading indicator. A failure only shows the
     * server message, and a null payload leaves every view unchanged.
     */
    private void loadReceiptCheckList() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recId", recId);
        THHttpPlatFormRequest.builder(this,
                        AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_check_car_receipt_check_list))
                .loading(true)
                .response(new THHttpPlatFormResponse<ReceiptCheckListDataModel>() {
                    @Override
                    public void failed(int errorCode, String msg, String bffTrace) {
                        showToast(msg);
                    }

                    @Override
                    public void success(ReceiptCheckListDataModel data) {
                        if (data == null) { return; }
                        List<DeliverCarReportListModel> list = data.getCheckList();
                        threeCheckAdapter.setNewData(list);

                        //验收状态
                        renderReceiptStatus(data.getReceiptCheck());
                        // The merge-confirm button row is shown only when the server sets its
                        // flag.
                        bottomBtnLayout.setVisibility(data.isShowSubmitBtn() ? View.VISIBLE : View.GONE);
                        String reportUrl = data.getReportUrl();
                        View view = findViewById(R.id.ll_aratc_check_car_deliver_report);
                        view.setVisibility(ObjectUtil.checkNotNull(reportUrl) ? View.VISIBLE : View.GONE);
                        // The listener is attached even when the row is hidden; openReport shows a
                        // toast if the URL is empty.
                        view.setOnClickListener(v -> openReportFromClick(reportUrl, v));
                    }
                })
                .build()
                .postBody(jsonObject);
    }


    // 点击查看交车报告
    @SensorsDataInstrumented
    private void openReportFromClick(String reportUrl, View v) {
        openReport(reportUrl);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the delivery report in the common H5 page, using the same URL for the release, work
     * and UT config fields. Without a URL it only shows a toast.
     */
    private void openReport(String reportUrl) {
        if (ObjectUtil.checkNotNull(reportUrl)) {
            H5Config h5Config = new H5Config();
            h5Config.setNeedBar(true);
            h5Config.setReleaseUrl(reportUrl);
            h5Config.setWorkUrl(reportUrl);
            h5Config.setUtUrl(reportUrl);
            h5Config.setTitle("交车报告");
            RouterHelper.goActivityByRouterWithH5Config(this, Uri.parse("/h5/commonOrigin"), h5Config);
        } else {
            showToast("请从新进入交车报告界面");
        }
    }

    /**
     * A routeToUrl whose path contains "/ui/toast" or "/ui/alert" is handled first and returns,
     * whichever child view was tapped. The title, message and buttonTitle query parameters feed
     * the toast or alert.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        DeliverCarReportListModel data = threeCheckAdapter.getData().get(position);
        if (ObjectUtil.checkNotNull(data.getRouteToUrl())) {
            Uri uri = Uri.parse(data.getRouteToUrl());
            String path = uri.getPath();
            if (ObjectUtil.checkNotNull(path) && path.contains("/ui/toast")) {
                showToast(uri.getQueryParameter("title"));
                return;
            } else if (ObjectUtil.checkNotNull(path) && path.contains("/ui/alert")) {
                showMsgDialog(uri.getQueryParameter("title"),
                        uri.getQueryParameter("message"),
                        uri.getQueryParameter("buttonTitle"));
                return;
            }
        }
        int id = view.getId();
        // The go-check button only navigates when routeToUrl is present. A checkType other than 1,
        // 2 or 3 gets no tracking event but still navigates.
        if (id == R.id.btn_idcrv2_go_check) {
            if (ObjectUtil.checkNotNull(data.getRouteToUrl())) {
                int type = data.getCheckType();
                switch (type) {
                    case 1:
                        onClickTrack("goto_precheck_click", "预检-去检测");
                        break;
                    case 2:
                        onClickTrack("goto_onlinecheck_click", "上检-去检测");
                        break;
                    case 3:
                        onClickTrack("goto_qualitycheck_click", "质检-去检测");
                        break;
                }

                RouterHelper.goActivityByRouter(data.getRouteToUrl());
            }
        } else if (id == R.id.ll_idcrv2_check_report) {
            if (ObjectUtil.checkNotNull(data.getCheckReportUrl())) {
                int type = data.getCheckType();
                switch (type) {
                    case 1:
                        onClickTrack("precheck_report_click", "预检-查看报告");
                        RouterHelper.goActivityByRouterAndH5Url(this, data.getCheckReportUrl());
                        break;
                    case 2:
                        onClickTrack("onlinecheck_report_click", "上检-查看报告");
                        String reportUrl = data.getCheckReportUrl();
                        // For example, checkStatus 1 gives isPreview false, while 0, 2, 3 or 4
                        // gives true.
                        boolean isPreview = data.getCheckStatus() == 0 || data.getCheckStatus() == 2 || data.getCheckStatus() == 3 || data.getCheckStatus() == 4;
                        // Defaults to normal. The first item whose code is "abnormal" decides the
                        // value: an itemValue of "0" means normal and anything else means
                        // abnormal.
                        boolean isNormal = true;
                        List<DeliverCarReportCheckItemModel> itemList = data.getItemList();
                        if (ObjectUtil.checkNotNull(itemList)) {
                            for (DeliverCarReportCheckItemModel item : itemList) {
                                if ("abnormal".equals(item.getCode())) {
                                    isNormal = "0".equals(item.getItemValue());
                                    break;
                                }
                            }
                        }
                        // A report URL carrying the LANHU_NEW marker selects the V2 page with
                        // "recId" and "checkId" keys. Otherwise the older page receives
                        // "receiveId" and "CheckId", so the parameter names differ between the two
                        // branches.
                        if (!TextUtils.isEmpty(reportUrl) && reportUrl.contains("interfaceType=LANHU_NEW")) {
                            RouterNavigation openReport = new RouterNavigation("/h5/appCheckCarOnlineCheckReportV2");
                            openReport.addStringParams("recId", recId);
                            openReport.addBooleanParam("isNeedCusSign", true);
                            openReport.addStringParams("checkId", data.getCheckId());
                            openReport.addBooleanParam("isPreview", isPreview);
                            openReport.addStringParams("reportUrl", data.getCheckReportUrl());
                            openReport.addBooleanParam("isNormal", isNormal);
                            openReport.openRouter();
                        } else {
                            RouterNavigation openReport = new RouterNavigation("/h5/appCheckCarOnlineCheckReport");
                            // An exception while adding CheckId is reported to the usability
                            // tracker when that service exists. The finally block still adds the
                            // remaining parameters and opens the page.
                            try {
                                openReport.addStringParams("CheckId", data.getCheckId());
                            } catch (Exception e) {
                                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                    THServiceManager.get(ITrackUsabilityDispatch.class)
                                            .trackCodeError(e, "");
                                }
                            } finally {
                                openReport.addStringParams("receiveId", recId);
                                openReport.addBooleanParam("isNeedCusSign", true);
                                openReport.addBooleanParam("isPreview", isPreview);
                                openReport.addStringParams("reportUrl", data.getCheckReportUrl());
                                openReport.addBooleanParam("isNormal", isNormal);
                                openReport.openRouter();
                            }
                        }
                        break;
                    case 3:
                        onClickTrack("qualitycheck_report_click", "质检-查看报告");
                        String qualityReportUrl = data.getCheckReportUrl();
                        // The quality report page receives the report URL as "qualityCheckUrl" and
                        // is opened through RouterHelper rather than openRouter.
                        RouterNavigation openReport = new RouterNavigation("/h5/qualityCheckH5Report");
                        openReport.addStringParams("qualityCheckUrl", qualityReportUrl);
                        RouterHelper.goActivityByRouterNavigation(openReport);
                        break;
                }

            }
        }
    }


    /**
     * 合并确认三单与验收
     */
    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        // The validation request is sent before the click is tracked; its result arrives later in
        // the response callback.
        validateMergeReceipt();
        onClickTrack("merge_confirmation_click", "合并确认");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Posts recId to the merge-validation endpoint. Status 0 shows the result dialog, status 1
     * starts the receipt flow, and any other status or a null payload does nothing.
     */
    private void validateMergeReceipt() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recId", recId);
        THHttpPlatFormRequest.builder(this,
                        AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_check_car_receipt_submit_receipt_valid))
                .loading(true)
                .response(new THHttpPlatFormResponse<ReceiptMergeCheckResultModel>() {
                    @Override
                    public void failed(int errorCode, String msg, String bffTrace) {
                        showToast(msg);
                    }

                    @Override
                    public void success(final ReceiptMergeCheckResultModel data) {
                        if (data == null) {
                            return;
                        }
                        // Stored before the switch so that a later "confirm" action in the result
                        // dialog can reuse the same directSign value.
                        directSign = data.isDirectSign();
                        switch (data.getStatus()) {
                            case 0: // 返回状态为0，弹出合并确认结果弹窗
                                showMergeResultDialog(data);
                                break;
                            case 1: // 返回状态值为1，进入验收流程
                                startReceiptFlow();
                                break;
                        }
                    }
                })
                .build()
                .postBody(jsonObject);
    }

    /**
     * 验收流程， 判断是直接签字，还是引导流程
     */
    private void startReceiptFlow() {
        // Direct signing skips the guide and the customer invitation entirely.
        if (directSign) {   // 直接签字
            startSignActivity();
        } else {// 验收指引
            checkReceiptGuide();
        }
    }

    /**
     * Confirms the receipt without a signature. On success the returned Boolean is ignored: the
     * page shows a toast, reloads the list and marks receiptMerged so that leaving tries the
     * evaluation dialog.
     */
    private void submitDirectReceipt() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recId", recId);
        THHttpPlatFormRequest.builder(this,
                        AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_check_car_receipt_direct_submit))
                .loading(true)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int errorCode, String msg, String bffTrace) {
                        showToast(msg);
                    }

                    @Override
                    public void success(Boolean data) {
                        Toaster.builder(ReceiptAndThreeCheckActivity.this, "合并确认成功")
                                .toastIcon(getResources().getString(R.string.uikit_icon_mianxing_gouxuan))
                                .build()
                                .show();
                        loadReceiptCheckList();
                        receiptMerged = true;
                    }
                })
                .build()
                .postBody(jsonObject);
    }

    private void startSignActivity() {
        Intent intent = new Intent(this, ReceiptAndThreeCheckSignActivity.class);
        intent.putExtra("recId", recId);
        // The result is handled in onActivityResult by matching signRequestCode.
        startActivityForResult(intent, signRequestCode);
        openTransparent();
    }

    /**
     * 验收指引展示
     */
    private void checkReceiptGuide() {
        // The flag is keyed by account id and defaults to true. With no login dispatch it stays
        // true, so the guide is shown before every submit.
        boolean isFirstReceipt = true;
        if (loginDispatch != null) {
            isFirstReceipt = MmkvStore.getBoolean(this, "isFirstReceipt_" + loginDispatch.getAccountId(), true);
        }
        if (isFirstReceipt) {
            // Reuses the cached guide list when present; otherwise it fetches the list, which then
            // shows the guide with the invite button.
            if (ObjectUtil.checkNull(guideAdapter.getData())) {
                loadGuideList(true);
            } else {
                showGuideDialog(true);
            }
        } else {
            submitReceipt();
        }
    }

    /**
     * Fetches the guide list with no request body and no loading indicator. An empty or null
     * result returns early, so when needSubmit is true the receipt is not submitted in that case.
     */
    private void loadGuideList(boolean needSubmit) {
        THHttpPlatFormRequest.builder(this,
                        AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_check_car_receipt_guide_query_pid_detail))
                .response(new THHttpPlatFormResponse<List<ReceiptGuideCheckListModel>>() {
                    @Override
                    public void failed(int errorCode, String msg, String bffTrace) {
                        showToast(msg);
                    }

                    @Override
                    public void success(List<ReceiptGuideCheckListModel> data) {
                        if (ObjectUtil.checkNull(data)) {
                            return;
                        }
                        guideAdapter.setNewData(data);
                        showGuideDialog(needSubmit);
                    }
                })
                .build()
                .postBody();
    }

    /**
     * Asks the server to invite the customer to confirm. Both outcomes open the result dialog with
     * its icon shown, and dismissing that dialog reloads the list.
     */
    private void submitReceipt() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recId", recId);
        THHttpPlatFormRequest.builder(this,
                        AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_check_car_receipt_submit_receipt))
                .loading(true)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int errorCode, String msg, String bffTrace) {
                        // The server message is not shown; the dialog always offers cancel or
                        // other confirmation ways, with "other way" as the highlighted choice.
                        List<ReceiptFailItemModel> itemModels = new ArrayList<>();
                        itemModels.add(new ReceiptFailItemModel(false, "取消", "cancel"));
                        itemModels.add(new ReceiptFailItemModel(true, "其他确认方式", "other_way_confirm"));
                        ReceiptMergeCheckResultModel receiptCheckResultModel = new ReceiptMergeCheckResultModel("如连续失败，请尝试其他确认方式", itemModels);
                        showMergeCheckDialog(receiptCheckResultModel, true, false);
                    }

                    @Override
                    public void success(Boolean data) {
                        List<ReceiptFailItemModel> itemModels = new ArrayList<>();
                        itemModels.add(new ReceiptFailItemModel(false, "其他确认方式", "other_way_confirm"));
                        itemModels.add(new ReceiptFailItemModel(true, "我知道了", "cancel"));
                        ReceiptMergeCheckResultModel receiptCheckResultModel = new ReceiptMergeCheckResultModel("邀请客户在微信中点击确认", itemModels);
                        showMergeCheckDialog(receiptCheckResultModel, true, true);
                    }
                })
                .build()
                .postBody(jsonObject);
    }

    /**
     * Builds the card text from the need-receipt string and picks the status icon and color, which
     * default to a gray clock. A null model hides the whole card.
     */
    private void renderReceiptStatus(ReceiptCheckModel data) {
        StringBuilder content = new StringBuilder(getResources().getString(R.string.business_check_car_need_receipt));
        String receipted = getResources().getString(R.string.uikit_icon_mianxing_shijian);
        int receiptedColor = getResources().getColor(R.color.gray300);
        if (ObjectUtil.checkNotNull(data)) {
            // Only status 1 switches to the check icon in green and touches the sign image and
            // layout. Other statuses keep the clock icon in gray (a refusal, below, the cross in
            // red) and leave the sign image as it was.
            if (data.getStatus() == 1) { // 已验收
                receipted = getResources().getString(R.string.uikit_icon_mianxing_gouxuan);
                receiptedColor = getResources().getColor(R.color.green500);
                boolean hasSign = ObjectUtil.checkNotNull(data.getUserSignUrl());
                signImageView.setVisibility(hasSign ? View.VISIBLE : View.GONE);
                adjustReceiptLayout(hasSign);
                if (hasSign) {
                    ImageLoaderUtils.INSTANCE.displayBanner(signImageView, data.getUserSignUrl());
                }
            }

            List<ReceiptProjectListModel> datas = data.getReceiptProjectList();
            StringBuilder proName = new StringBuilder();
            if (ObjectUtil.checkNotNull(datas)) {

                // Joins project titles with "、"; for example, titles A, B and C give "A、B、C".
                for (int i = 0; i < datas.size(); i++) {
                    ReceiptProjectListModel model = datas.get(i);
                    proName.append(model.getTitle());
                    if (i != datas.size() - 1) {
                        proName.append("、");
                    }
                }
                // With a sign URL and three or more titles, the names go on the supplement line
                // beside the signature. With two titles, for example, they are appended to the
                // main content instead.
                if (!TextUtils.isEmpty(data.getUserSignUrl()) && datas.size() >= 3) {
                    receiptSupplementView.setText(proName.toString());
                    receiptSupplementView.setVisibility(View.VISIBLE);
                } else {
                    content.append(proName);
                    receiptSupplementView.setVisibility(View.GONE);
                }
            } else {
                // With no project list, the supplement line asks the user to check with the
                // customer.
                receiptSupplementView.setText(getResources().getString(R.string.business_check_car_please_check_with_user));
                receiptSupplementView.setVisibility(View.VISIBLE);
            }
            // Checked after the status-1 branch. A refusal switches the icon to a red cross and
            // replaces any supplement text with the refusal reason.
            if (data.getStatus() == CheckCarReceiptStatusType.CUSTOMER_REFUSED) { // 客户不满意
                receipted = getResources().getString(R.string.uikit_icon_mianxing_shanchu_guanbi);
                receiptedColor = getResources().getColor(R.color.red500);
                receiptSupplementView.setText("客户不满意：" + data.getRefuseReason());
                receiptSupplementView.setVisibility(View.VISIBLE);
            }
            findViewById(R.id.cv_aratc_receipt).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.cv_aratc_receipt).setVisibility(View.GONE);
        }
        receiptStatusView.setText(receipted);
        receiptStatusView.setTextColor(receiptedColor);
        receiptContentView.setText(content.toString());
    }

    /**
     * 验收指引展示
     */
    private void showGuideDialog(boolean needSubmit) {
        // Each call builds a new popup, but every popup shares guideAdapter, so the list shown is
        // the last one fetched.
        BottomPopup bottomPopup = new BottomPopup();
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.business_check_car_layout_receipt_guide, null);
        // The invite button is shown only when the guide is opened from the receipt flow.
        view.findViewById(R.id.ll_bcclrg_bottom_btn).setVisibility(needSubmit ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.btn_bcclrg_bottom_btn).setOnClickListener(v -> onGuideReceiptClick(bottomPopup, v));
        RecyclerView guideRv = view.findViewById(R.id.rv_bcclrg_guide_standard);
        guideRv.setLayoutManager(new LinearLayoutManager(this));
        guideRv.setAdapter(guideAdapter);
        bottomPopup.setTitleText("验收指引");
        bottomPopup.setRightBtnType(THBottomPopupRightBtnType.CROSS);
        bottomPopup.setRightBtnClick(v -> onGuideCancelClick(bottomPopup, v));
        bottomPopup.setCustomView(view);

        bottomPopup.show(this);
        SensorBuryData.trackShowElement("receipt_guide_show", getTrackUrl(), "验收指引","showElement");
    }

    @SensorsDataInstrumented
    private void onGuideReceiptClick(BottomPopup bottomPopup, View v) {
        SensorBuryData.trackClickElement("receiptguide_receipt_click", getTrackUrl(),"邀请客户验收","clickElement");
        bottomPopup.dismiss();
        if (loginDispatch != null) {
            MmkvStore.setBoolean(getBaseContext(), "isFirstReceipt_" + loginDispatch.getAccountId(), false);
        }
        submitReceipt();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onGuideCancelClick(BottomPopup bottomPopup, View v) {
        bottomPopup.dismiss();
        if (loginDispatch != null) {
            MmkvStore.setBoolean(getBaseContext(), "isFirstReceipt_" + loginDispatch.getAccountId(), false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 其他确认方式对话框显示
     */
    private void showOtherWayDialog() {
        BottomPopup bottomPopup = new BottomPopup();
        bottomPopup.setTitleText("其他确认方式");
        View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.business_check_car_layout_receipt_other_way_confirm, null);
        view.findViewById(R.id.tv_bcclrowc_send_message_confirm).setOnClickListener(v -> onSendMessageConfirm(bottomPopup, v));
        view.findViewById(R.id.tv_bcclrowc_on_site_sign).setOnClickListener(v -> onSignConfirm(bottomPopup, v));
        view.findViewById(R.id.tv_bcclrowc_cancel).setOnClickListener(v -> onCancelClick(bottomPopup, v));
        bottomPopup.setCustomView(view);
        bottomPopup.show(this);
    }

    @SensorsDataInstrumented
    private void onSendMessageConfirm(BottomPopup bottomPopup, View v) {
        SensorBuryData.trackClickElement("other_confirm_way_message_click", getTrackUrl(),"其他验收方式-发送短信","clickElement");
        bottomPopup.dismiss();
        Intent intent = new Intent(this, TakeSendCarConfirmActivity.class);
        // The confirm screen receives the three-check-and-receipt check type code, confirmType 3
        // and recId under the key "receiveId".
        intent.putExtra("checkType", CarCheckEnum.THREE_CHECK_AND_RECEIPT.getCode());
        intent.putExtra("confirmType", 3);
        intent.putExtra("receiveId", recId);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSignConfirm(BottomPopup bottomPopup, View v) {
        SensorBuryData.trackClickElement("other_confirm_way_signature_click", getTrackUrl(),"其他验收方式-现场签字","clickElement");
        bottomPopup.dismiss();
        startSignActivity();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @SensorsDataInstrumented
    private static void onCancelClick(BottomPopup bottomPopup, View v) {
        bottomPopup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 三单与验收 合并确认结果弹窗提示
     */
    private void showMergeResultDialog(ReceiptMergeCheckResultModel data) {
        showMergeCheckDialog(data, false, false);
    }

    /**
     * icoShow is true only for dialogs from submitReceipt, and only those dialogs reload the list
     * when dismissed. isSuccess selects the success styling.
     */
    private void showMergeCheckDialog(final ReceiptMergeCheckResultModel data, final boolean icoShow, final boolean isSuccess) {
        ReceiptResultDialog resultDialog = ReceiptResultDialog.newInstance();
        resultDialog.setIconTipShow(icoShow);
        resultDialog.setIsSuccess(isSuccess);
        resultDialog.setCancelable(false);
        resultDialog.setOnDismissListener(new DismissListener() {
            @Override
            public void onDismiss(@NonNull BaseDialog baseDialog) {
                if (icoShow) {
                    loadReceiptCheckList();
                }
            }
        });
        resultDialog.setData(this, data, new ReceiptResultDialog.ResultCallback() {
            @Override
            public void callback(String actionType, String url, boolean action) {
                // Action types that are not listed are ignored. "thirdCheck" and "secondCheck"
                // route only when the dialog supplies a URL. "confirm" re-enters startReceiptFlow
                // using the stored directSign value.
                switch (actionType) {
                    case "other_way_confirm": // 其他验收方式
                        SensorBuryData.trackClickElement("other_confirm_way_click", getTrackUrl(), "其他验收方式","clickElement");
                        resultDialog.dismiss();
                        showOtherWayDialog();
                        break;
                    case "cancel": // 取消按钮
                        // The cancel action is tracked only when the dialog reports action as
                        // true.
                        if (action) {
                            SensorBuryData.trackClickElement("precheck_undone_not_confirm_click", getTrackUrl(), "预检未完不确认","clickElement");
                        }
                        resultDialog.dismiss();
                        break;
                    case "thirdCheck":
                    case "secondCheck":
                        resultDialog.dismiss();
                        // 跳转到返回的路由地址
                        if (url != null) {
                            RouterHelper.goActivityByRouter(url);
                        }
                        break;
                    case "direct_confirm": // 直接确认收验
                        resultDialog.dismiss();
                        submitDirectReceipt();
                        break;
                    case "confirm": // 预检未完仍要确认
                        SensorBuryData.trackClickElement("precheck_undone_confirm_click", getTrackUrl(), "预检未完仍要确认","clickElement");
                        resultDialog.dismiss();
                        startReceiptFlow();
                        break;

                }

            }

        });
        resultDialog.setCancelable(true);
        resultDialog.show();

    }


    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * 退出当前页面；已合并确认时先尝试展示评价弹窗
     */
    private void confirmExit() {
        // Before any merge the page finishes at once. After a merge, the page finishes when the
        // evaluation dialog cannot be shown, or when the shown dialog is dismissed.
        if (receiptMerged) {
            EvaluateDialog.newInstance(this, "YS",
                    new EvaluateDialogListener() {
                        @Override
                        public void canShowEvaluteDialog(BaseDialog dialog) {
                            if (dialog != null) {
                                dialog.setOnDismissListener(baseDialog -> onEvaluateDismiss(baseDialog));
                                dialog.show();
                            }
                        }

                        @Override
                        public void evaluteDialogDismiss() {

                        }

                        @Override
                        public void canntShowEvaluteDialog() {
                            ReceiptAndThreeCheckActivity.this.finishTransparent();
                        }

                        private void onEvaluateDismiss(BaseDialog dialog) {
                            ReceiptAndThreeCheckActivity.this.finishTransparent();
                        }
                    });
        } else {
            ReceiptAndThreeCheckActivity.this.finishTransparent();
        }
    }

    /**
     * Android delivers this result before onResume, so the list reloads right after the merge flag
     * is set here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == signRequestCode && resultCode == RESULT_OK) {
            Toaster.builder(this, "合并确认成功")
                    .toastIcon(getResources().getString(R.string.uikit_icon_mianxing_gouxuan))
                    .build()
                    .show();
            receiptMerged = true;
        }
    }

    /**
     * 根据验收状态调整布局
     *
     * @param hasSign
     */
    private void adjustReceiptLayout(boolean hasSign) {
        // Rebuilds the constraints of the receipt text block from a clone of the card. The block
        // is pinned to the parent's start and top, and with a signature its end is tied to the
        // image's start.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout) findViewById(R.id.cv_aratc_receipt));
        constraintSet.clear(R.id.ll_aratc_receipt_text);
        constraintSet.connect(R.id.ll_aratc_receipt_text, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(R.id.ll_aratc_receipt_text, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        if (hasSign) {  // 有签名，宽度是0，右边约束到签名图左边；没有签字，宽度是自适应
            constraintSet.connect(R.id.ll_aratc_receipt_text, ConstraintSet.END, R.id.iv_aratc_receipt_sign, ConstraintSet.START);
            constraintSet.setHorizontalChainStyle(R.id.ll_aratc_receipt_text, ConstraintSet.CHAIN_SPREAD_INSIDE);
            constraintSet.constrainDefaultWidth(R.id.ll_aratc_receipt_text, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        constraintSet.applyTo((ConstraintLayout) findViewById(R.id.cv_aratc_receipt));
        LinearLayout receiptTextLL = findViewById(R.id.ll_aratc_receipt_text);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) receiptTextLL.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Width 0 lets the block fill the space up to the signature image; without a signature it
        // wraps its content. For example, at a display density of 3.0 the 42dp top margin becomes
        // 126 px.
        layoutParams.width = hasSign ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics());
        layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        receiptTextLL.setOrientation(LinearLayout.VERTICAL);
    }

}
