/*
 * Shows one service code's details, which come as a JSON string in the "data" intent extra, and
 * lets the shop redeem the code through the shop gateway. onCreate reads the extras and fills the
 * views, then starts two knowledge-document requests for the code's service id. The confirm button
 * may first ask for location permission and GPS. It may then clear a wash-car tag before choosing
 * a confirm dialog or a code-input dialog, and either one leads to verifyServiceCode. A verify
 * result that carries an order id goes through auto-dispatch first; after that, a success or
 * server-described dialog routes to order detail, employee selection, the service order page or a
 * wash-car screen. Forced-read reminder dialogs are shown one at a time by index into
 * remindModels, and each one reuses the single dialog field.
 */
package com.dortemex.android.business.order.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.base.model.knowledge.KnowledgeRemindModel;
import com.dortemex.android.business.base.model.knowledge.KnowledgeWiperResponse;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.OtherOrderBaseActivity;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.service.dialog.VerificationCodeDialog;
import com.dortemex.android.business.order.service.model.AutoDispatchOrderDialogModel;
import com.dortemex.android.business.order.service.model.AutoDispatchOrderModel;
import com.dortemex.android.business.order.service.model.ButtonModel;
import com.dortemex.android.business.order.service.model.DialogShowModel;
import com.dortemex.android.business.order.service.model.OrderRemindMoreDocsModel;
import com.dortemex.android.business.order.service.model.ServiceCodeInfo;
import com.dortemex.android.business.order.service.model.UseForTerminalModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.location.LocationClient;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.document.IDocumentDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;
import com.dortemex.android.platform.tool.widget.HidePhoneView;
import com.dortemex.android.platform.widget.textview.TuhuMediumTextView;

import permission.PermissionRequester;
import app.permission2.PermissionResultListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * 描述：服务码
 */
@Route(path = "/order/serviceCode")
public class ServiceCodeActivity extends OtherOrderBaseActivity {
    /**
     * Page path sent with every knowledge-document analytics event that buryingPoint reports.
     */
    private static final String SERVICE_DETAIL_PATH = "/order/service/detail";
    /**
     * Raw JSON from the "data" extra; getData parses it only when it is non-null, so without it
     * every view keeps its layout default.
     */
    private String dataJson;
    private TextView tvChannel;
    private TextView tvServiceCode;
    private TextView tvServiceState;
    private HidePhoneView hidePhoneView;
    private TextView tvProjectName;
    private TextView tvCarType;
    private TextView tvRemark;
    private TuhuMediumTextView tvTotalPrice;
    private IBusinessOrderService businessOrderService;
    /**
     * Built by loadServiceDocs from the parsed service id, so it holds at most one id; it is
     * passed on as the service-id list for doc pages and as "pids" in analytics.
     */
    private List<String> serviceIds;
    /**
     * The code as parsed from dataJson; trackServiceCodeEvent reports it under the "serviceId"
     * key.
     */
    private String serviceCodeNo;
    /**
     * initView overwrites this from the "isOpenNewWashCarProcess" extra, and the extra defaults to
     * false when it is absent.
     */
    private boolean openNewWashCarProcess = true;
    public View rl_wiper;
    public TextView tv_wiper_name_one;
    public TextView tv_wiper_hint;

    private String orderId;
    /**
     * Code passed in by the caller; it is sent as "inputText" when verifying and handed back in
     * the manual-binding result.
     */
    private String serviceCodeInput;
    private VerificationCodeDialog inputDialog;
    private String bizCodeValue;
    /**
     * Starts empty and is filled only from the input dialog; verifyServiceCode sends it for every
     * channelValue except the first literal tested in showVerifyDialogByChannel.
     */
    private String jushitaServiceCode = "";
    /**
     * Flow marker from the extras; "washCar" and "washCarThenManualBinding" change what happens
     * after verification.
     */
    private String channel;
    private String serviceId;
    private String nodeKey;
    private String recId;
    /**
     * Filled in asynchronously by the function-switch query in onCreate; until that answer arrives
     * it stays false, so a quick confirm skips the location checks.
     */
    private boolean gpsAuthRequired = false;
    private String channelValue;
    /**
     * Defaults to true and is replaced only by a non-null auto-dispatch response; it decides
     * between employee selection and finishDispatch.
     */
    private boolean manualDispatch = true;
    private THNoticeBar vipNotice;
    private OrderRemindMoreDocsModel orderRemindModel;
    /**
     * Reminder documents shown one per dialog; the index passed to showRemindDialog points into
     * this list.
     */
    private List<KnowledgeRemindModel> remindModels;
    /**
     * Stays null until the first wiper-doc response arrives, which keeps the "prompt_show" event
     * to a single firing; onKnowledgeClick reads the ids from it.
     */
    private List<KnowledgeDocDetail> docDetails;
    /**
     * Toggled by the reminder checkbox and read only once the last reminder's read behavior has
     * been saved.
     */
    private boolean noMorePromptChecked = false;
    /**
     * Optional "source" extra; when it is non-empty it replaces the sourceMap lookup in
     * verifyServiceCode.
     */
    private String source;
    /**
     * Keyed by serviceCodeType; initData fills it with nine fixed entries.
     */
    private HashMap<Integer, String> sourceMap = new HashMap<>();
    /**
     * Read from the "ServiceCodeType" extra in getData, defaulting to 0; it is sent as
     * "channelType" and used as the sourceMap key.
     */
    private int serviceCodeType;
    /**
     * 服务单id
     */
    private int serviceOrderId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the steps below matters: initView must read the extras and bind the views
        // before getData writes into them, and the service lookup must happen before getData
        // starts the doc requests that check it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_detail);

        initData();

        initTitleBar();

        // May be null; every use below checks it first, so when it is null the doc requests, shop
        // id and analytics ids are simply skipped.
        businessOrderService = THServiceManager.get(IBusinessOrderService.class);

        initView();

        getData();

        // Runs last and answers through a callback, so gpsAuthRequired may still be false if the
        // user taps confirm right away.
        FunctionSwitchManager.getInstance().queryFunctionState("fw_gps_auth_required", gpsAuthRequired -> setGpsAuthRequired(gpsAuthRequired));
    }

    /**
     * 服务码类型与来源的对应关系
     */
    private void initData() {
        // Keys 3 and 5, and anything above 10, have no entry; for those types verifyServiceCode
        // sends a null source unless the "source" extra is set.
        sourceMap.put(0, "FW");
        sourceMap.put(1, "Dianping");
        sourceMap.put(2, "Pingan");
        sourceMap.put(4, "EYangChe");
        sourceMap.put(6, "MKTWX");
        sourceMap.put(7, "TaiPingCaiXian");
        sourceMap.put(8, "BeiJingRenBao");
        sourceMap.put(9, "Tmall");
        sourceMap.put(10, "DouYin");
    }

    private void initTitleBar() {
        // Back leaves through finishTransparent; the title and status bar are configured on the
        // included title-bar layout.
        final View titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews title = new TitleBarViews(titleBar);
        title.titleView.setVisibility(View.VISIBLE);
        title.titleView.setText("服务内容");
        title.backContainer.setVisibility(View.VISIBLE);
        title.backContainer.setOnClickListener(view -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setTitleBarColor(title.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        // Besides binding views, this hides the knowledge labels and the price rows for good and
        // copies every intent extra into fields that later steps read.
        vipNotice = findViewById(R.id.tv_vip_notice);
        tvChannel = findViewById(R.id.tv_order_channel);
        tvServiceCode = findViewById(R.id.tv_service_code);
        tvServiceState = findViewById(R.id.tv_service_state);
        hidePhoneView = findViewById(R.id.hpvUserTel);
        tvProjectName = findViewById(R.id.tv_project_name);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        THButton btnBottom = findViewById(R.id.btn_bottom);
        RecyclerView rvProductKnowledgeLabel = findViewById(R.id.rv_product_knowledge_label);
        rvProductKnowledgeLabel.setVisibility(View.GONE);
        LinearLayout llPrice = findViewById(R.id.ll_price);
        llPrice.setVisibility(View.GONE);
        LinearLayout viewPriceLine = findViewById(R.id.view_price_line);
        viewPriceLine.setVisibility(View.GONE);
        rl_wiper = findViewById(R.id.rl_wiper);
        tv_wiper_hint = findViewById(R.id.tv_wiper_hint);
        tv_wiper_name_one = findViewById(R.id.tv_wiper_name_one);

        tvCarType = findViewById(R.id.tv_cartype);
        tvRemark = findViewById(R.id.tv_remark);
        Intent intent = getIntent();
        // Only stored here; getData does the parsing after the views are bound.
        dataJson = intent.getStringExtra("data");
        serviceCodeInput = intent.getStringExtra("serviceCode");
        recId = intent.getStringExtra("recId");
        channel = intent.getStringExtra("channel");
        serviceId = intent.getStringExtra("serviceId");
        nodeKey = intent.getStringExtra("nodeKey");
        openNewWashCarProcess = intent.getBooleanExtra("isOpenNewWashCarProcess", false);

        // Confirm and the wiper banner route to their own handlers so the analytics
        // instrumentation annotation applies to them.
        btnBottom.setOnClickListener(v -> onConfirmClick(v));
        rl_wiper.setOnClickListener(v -> onKnowledgeClick(v));

    }

    /**
     * 确认使用点击
     *
     * @param v view
     */
    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        // Reports the click first, then takes one of two paths, both of which end in
        // checkWashCarChannel.
        SensorBuryData.trackClickElement("confirm_click", "/serviceCode/content", "服务内容 - 确认使用", "");
        // In the GPS path, checkWashCarChannel runs only after permission is granted and the GPS
        // provider is enabled; otherwise the flow stops at the prompt.
        if (gpsAuthRequired) {
            requestLocationPermission();
        } else {
            checkWashCarChannel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 知识库提示点击
     *
     * @param v view
     */
    @SensorsDataInstrumented
    private void onKnowledgeClick(View v) {
        // Collects the doc ids from the most recent wiper response; the banner becomes visible
        // only after that response has set docDetails.
        List<String> list = new ArrayList<>();
        for (KnowledgeDocDetail docDetail : docDetails) {
            list.add(docDetail.getDocId());
        }
        // 神策埋点
        buryingPoint(true, "prompt_click", list);
        // 跳转h5问答详情
        if (businessOrderService != null) {
            // Opens the H5 doc page for all of the banner's docs along with the current service
            // ids.
            businessOrderService.goToH5KnowledgeDocPage(this, null, list, serviceIds, "服务验证码详情横幅", "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setGpsAuthRequired(boolean gpsAuthRequired) {
        this.gpsAuthRequired = gpsAuthRequired;
    }

    /**
     * 验证服务码
     */
    private void verifyServiceCode() {
        // Builds the request body; the same method serves both the confirm dialog and the input
        // dialog.
        JSONObject params = new JSONObject();
        if (businessOrderService != null) {
            // The shop id is sent as an integer, so the service's string value has to parse as
            // one.
            params.put("shopId", Integer.parseInt(businessOrderService.getShopId()));
        }
        params.put("inputText", serviceCodeInput);
        // Example: with no "source" extra and ServiceCodeType 9, the source becomes
        // sourceMap.get(9); with ServiceCodeType 3 it becomes null.
        if (TextUtils.isEmpty(source)) {
            params.put("source", sourceMap.get(serviceCodeType));
        } else {
            params.put("source", source);
        }
        params.put("channelType", serviceCodeType);
        params.put("recId", recId);
        // For the first channel literal the field is left out entirely; every other channel sends
        // it, as an empty string unless the input dialog filled it.
        if (!"快修云".equals(channelValue)) {
            params.put("jushitaServiceCode", jushitaServiceCode);
        }

        // Posts the body with a loading indicator; the result is handled below as a
        // UseForTerminalModel.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.Order_API_verify_service_code))
                .loading(true)
                .response(new THHttpPlatFormResponse<UseForTerminalModel>() {
                    @Override
                    public void success(UseForTerminalModel result) {
                        if (ObjectUtil.checkNotNull(result)) {
                            // In the manual-binding flow a true result hands the order id and code
                            // back to the caller and skips dispatch and location tracking.
                            if (TextUtils.equals(channel, "washCarThenManualBinding")) {
                                if (result.isResult()) {
                                    finishWithManualBinding();
                                    return;
                                }
                            }
                            // When there is an order id, it is stored in the inherited orderNo,
                            // which later routing and tracking use, and auto-dispatch runs before
                            // the success dialog; otherwise the dialog opens directly with no
                            // dispatch text.
                            if (ObjectUtil.checkNotNull(result.getOrderId())) {
                                orderNo = result.getOrderId();
                                autoDispatchOrder(orderNo, result.getDialogModel(), result.getJumpTarget());
                            } else {
                                showVerifySuccessDialog(result.getDialogModel(), result.getJumpTarget(), null);
                            }
                            // Starts right after auto-dispatch has been requested and does not
                            // wait for it.
                            trackVerifyLocation();
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String originResponseStr) {
                        // A failed verify shows only the server message; no state changes, so the
                        // user can try again.
                        showToast(errorMessage);
                    }
                }).build().postBody(params);
    }

    /**
     * 需要 gps 验证时上报验码位置
     */
    private void trackVerifyLocation() {
        // A one-shot location fix is taken only when the switch requires GPS, and either callback
        // ends in trackServiceCodeEvent.
        if (gpsAuthRequired) {
            LocationClient oneShotClient = LocationClient.getOneShotClient(this, new LocationClient.LocationCallback() {
                @Override
                public void onLocationOK(String addr, String addrDetail, String city, String lat, String lng) {
                    trackServiceCodeEvent(lat, lng);
                }

                @Override
                public void onLocationError() {
                    // On failure it reports the shop's stored coordinates instead; these stay null
                    // when the order service is missing.
                    showToast("定位失败");
                    String lat = null;
                    String lng = null;
                    if (businessOrderService != null) {
                        lat = businessOrderService.getShopObtainLatitude();
                        lng = businessOrderService.getShopObtainLongitude();
                    }
                    trackServiceCodeEvent(lat, lng);
                }
            });
            oneShotClient.getLocation();
        }
    }

    /**
     * 服务码验证埋点
     *
     * @param lat 纬度
     * @param lng 经度
     */
    private void trackServiceCodeEvent(String lat, String lng) {
        // Uses org.json because its put declares JSONException; if a put throws, the partly built
        // event is still sent below.
        org.json.JSONObject event = new org.json.JSONObject();
        try {
            event.put("eventId", "verifyServiceCode");
            event.put("eventContent", "服务码验证");
            if (businessOrderService != null) {
                event.put("shopId", businessOrderService.getShopId());
            }
            // serviceCodeNo comes from the parsed data, and orderNo is set only when verification
            // returned an order id.
            event.put("serviceId", serviceCodeNo);
            event.put("orderId", orderNo);
            event.put("verifyLat", lat);
            event.put("verifyLng", lng);
            // Time is formatted as yyyy-MM-dd HH:mm:ss in the device's default time zone.
            event.put("verifyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis())));
            event.put("verifyDeviceId", AppConfig.deviceId);
            event.put("verifyIP", NetworkUtils.getIPAddress());
        } catch (JSONException e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        SensorBuryData.track("serviceCodeEvent", event);
    }

    /**
     * 把需要处理的数据放在该方法
     */
    private void getData() {
        // Without the "data" extra nothing is filled in and no doc requests start.
        if (dataJson != null) {
            try {
                ServiceCodeInfo serviceCodeInfo = JSON.parseObject(dataJson, ServiceCodeInfo.class);
                // orderId has to be set before loadServiceDocs, because both doc requests send it.
                orderId = serviceCodeInfo.getOrderId();
                loadServiceDocs(serviceCodeInfo.getServiceId());

                bizCodeValue = serviceCodeInfo.getBizCodeValue();
                serviceCodeNo = serviceCodeInfo.getServiceCode();
                channelValue = serviceCodeInfo.getChannelValue();
                tvChannel.setText(channelValue);
                tvServiceCode.setText(serviceCodeInfo.getServiceCode());
                tvServiceState.setText(serviceCodeInfo.getStatusName());
                hidePhoneView.setPhoneNo(serviceCodeInfo.getPhoneNo());
                hidePhoneView.setCusUserId("");
                // Sets the phone view up for an order-detail page with no customer id and no
                // action button.
                hidePhoneView.isOrderDetail(true);
                hidePhoneView.setPageName("服务详情");
                hidePhoneView.setShowBtn(false);
                tvProjectName.setText(serviceCodeInfo.getServiceName());
                // Empty user names and car info show "--" instead.
                tvRemark.setText(TextUtils.isEmpty(serviceCodeInfo.getUserName()) ? "--" : serviceCodeInfo.getUserName());
                if (TextUtils.isEmpty(serviceCodeInfo.getCarInfo())) {
                    tvCarType.setText("--");
                } else {
                    tvCarType.setText(serviceCodeInfo.getCarInfo());
                }
                // These two extras are read here and not in initView; verifyServiceCode uses them.
                serviceCodeType = getIntent().getIntExtra("ServiceCodeType", 0);
                source = getIntent().getStringExtra("source");
                vipNotice.setVisibility(serviceCodeInfo.isVip() ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }

    }

    /**
     * Finishing dispatch here means moving to the service order page and closing this screen.
     */
    @Override
    public void finishDispatch() {

        goServiceOrderDetail();
    }

    /**
     * 手动绑定服务单
     */
    private void finishWithManualBinding() {
        // Returns the parsed order id and the caller's code with RESULT_OK, then closes without a
        // transition animation.
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        intent.putExtra("serviceCode", serviceCodeInput);
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }

    /**
     * Skipping dispatch has no effect on this screen.
     */
    @Override
    public void skipDispatch() {

    }

    /**
     * 按渠道弹出验码弹窗
     */
    private void showVerifyDialogByChannel() {
        // Only the second channel literal asks the user to type the code; every other value, the
        // first literal included, gets the confirm dialog.
        if ("快修云".equals(channelValue)) {
            showConfirmUseDialog();
        } else if ("聚石塔".equals(channelValue)) {
            showServiceCodeInputDialog();
        } else {
            showConfirmUseDialog();
        }
    }

    /**
     * 验码成功弹窗
     *
     * @param model
     */
    private void showVerifySuccessDialog(final DialogShowModel model, String jumpTarget, AutoDispatchOrderDialogModel dialog) {
        // A server dialog that has buttons goes to showDispatchDialog; a null model or an empty
        // button list falls back to a local dialog with one button.
        if (model == null || model.getButtons().isEmpty()) {
            List<THDialogButtonModel> buttonList = new ArrayList<>();
            String buttonName = "知道了";
            // The button label changes only for auto-wash codes on the washCar channel; everywhere
            // else the default label is used.
            if (TextUtils.equals(channel, "washCar") && TextUtils.equals(bizCodeValue, "AutoCarWash")) {
                buttonName = "去到店详情";
            }
            buttonList.add(new THDialogButtonModel(buttonName, (contract, buttonModel) -> onVerifySuccessButtonClick(jumpTarget, contract, buttonModel)));
            String config = "";
            THDialogBuilder build = new THDialogBuilder();
            // There are three local variants: the auto-wash text centred, the auto-dispatch text
            // left-aligned as long text, or a bold centred success line with no title.
            if (TextUtils.equals(channel, "washCar") && TextUtils.equals(bizCodeValue, "AutoCarWash")) {
                config = "洗车机订单到店需返回旧版样式";
                build.setTitleText("验码成功")
                        .setContentText(config)
                        .setContentTextGravity(Gravity.CENTER)
                        .setButtonList(buttonList)
                        .show(this);
            } else if (dialog != null) {
                config = dialog.getText();
                build.setTitleText("验码成功")
                        .setContentLongText(config)
                        .setContentTextGravity(Gravity.LEFT)
                        .setButtonList(buttonList)
                        .show(this);
            } else {
                build.setContentText("验码成功")
                        .setContentTextIsBold(true)
                        .setContentTextGravity(Gravity.CENTER)
                        .setButtonList(buttonList)
                        .show(this);
            }
            // The event label ends in config, so for the plain variant it ends with the success
            // title, a dash and an empty string.
            SensorBuryData.trackClickElement("abnormal_auto_dispatch_dialog", "/order/serviceCode", "验码核销 - 派工异常提醒弹窗 - " + "验码成功" + " - " + config, "showElement");
        } else {
            showDispatchDialog(model);
        }
    }

    /**
     * Dismisses first, then routes by channel, then by jumpTarget, and finally by the
     * manualDispatch value set by auto-dispatch.
     */
    private void onVerifySuccessButtonClick(String jumpTarget, THDialogContract contract, THDialogButtonModel buttonModel) {
        contract.dismiss();
        if (TextUtils.equals(channel, "washCar")) {
            handleWashCarResult();
        } else {
            if (TextUtils.equals(jumpTarget, "ORDER_DETAIL")) {
                // Opens order detail for orderNo and asks it to show the job-submission dialog;
                // this screen stays open.
                RouterHelper.goActivityByRouter("/order/detail?orderNo=" + orderNo + "&showDialogCode=" + "JobSubmission");
            } else {
                if (manualDispatch) {
                    showSelectEmployee();
                } else {
                    finishDispatch();
                }
            }
        }
    }

    /**
     * 洗车渠道验码后的跳转
     */
    private void handleWashCarResult() {
        // There are three outcomes: auto-wash goes to arrive-shop info, the new wash process opens
        // the car-wash main page, and the old process only calls closePageBeforeActivity.
        if (TextUtils.equals(bizCodeValue, "AutoCarWash")) {
            // 去到店详情
            IBusinessOrderService businessOrderService = THServiceManager.get(IBusinessOrderService.class);
            if (businessOrderService != null) {
                // The arrive-shop list activity is passed to the application's
                // closePageBeforeActivity before arrive-shop info is opened with recId.
                BaseApplication.getInstance().closePageBeforeActivity(businessOrderService.getArriveShopListV4Activity());
            }
            Bundle bundle = new Bundle();
            bundle.putString("recId", recId);
            if (businessOrderService != null) {
                businessOrderService.goArriveShopInfoActivity(bundle);
            }
        } else {
            // The flag comes from the "isOpenNewWashCarProcess" extra.
            if (openNewWashCarProcess) {
                THToast.getInstance().showSuccessIconTHToast(this, "建单完成");

                IBusinessOrderService businessOrderService = THServiceManager.get(IBusinessOrderService.class);
                if (businessOrderService != null) {
                    BaseApplication.getInstance().closePageBeforeActivity(businessOrderService.getArriveShopInfoV2Activity());
                }
                Bundle bundle = new Bundle();
                bundle.putString("recId", recId);
                bundle.putString("serviceId", serviceId);
                bundle.putString("nodeKey", nodeKey);
                // The car-wash main page receives recId, serviceId and nodeKey from the extras,
                // with the create-order dialog turned off.
                bundle.putBoolean("isFirstShowCreateOrderDialog", false);
                RouterHelper.goActivityByRouterWithBundle("/checkCar/carWashMain", bundle);
                // Finishes only if nothing else has already started finishing this activity.
                if(!isFinishing()) {
                    finish();
                }
            } else {
                // The old process opens no new page from here and does not finish this activity
                // itself.
                IBusinessOrderService businessOrderService = THServiceManager.get(IBusinessOrderService.class);
                if (businessOrderService != null) {
                    BaseApplication.getInstance().closePageBeforeActivity(businessOrderService.getCarWashMainActivity());
                }
            }
        }
    }

    /**
     * 自动派工
     *
     * @param orderId String
     */
    private void autoDispatchOrder(String orderId, DialogShowModel dialogShowModel, String jumpTarget) {
        // The capacity is 1 because the body has a single key; orderId is the verify result's id
        // and not the parsed field of the same name.
        final HashMap<String, Object> body = new HashMap<>(1);
        body.put("orderId", orderId);
        THHttpPlatFormRequest.builder(ServiceCodeActivity.this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_order_auto_dispatch_order))
                .loading(true)
                .params(body)
                .response(new THHttpPlatFormResponse<AutoDispatchOrderModel>() {
                    @Override
                    public void success(AutoDispatchOrderModel autoDispatchOrderModel) {
                        AutoDispatchOrderDialogModel dialogModel = null;
                        if (ObjectUtil.checkNotNull(autoDispatchOrderModel)) {
                            // If the response is null, manualDispatch stays true and no dispatch
                            // text is passed on.
                            manualDispatch = autoDispatchOrderModel.isManualDispatch();
                            dialogModel = autoDispatchOrderModel.getDialog();
                        }
                        // The server dialog from the verify response is passed along unchanged, so
                        // it still takes priority over the dispatch text.
                        showVerifySuccessDialog(dialogShowModel, jumpTarget, dialogModel);
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String originResponseStr) {
                        // If dispatch fails, the code is already verified but no success dialog
                        // appears, only the message.
                        showToast(errorMessage);
                    }
                }).build().postBody();
    }

    /**
     * 确认使用弹窗
     */
    private void showConfirmUseDialog() {
        // Cancel only dismisses; confirm dismisses and then sends the verify request.
        THDialogHelper2.showTHDialog(this,
                true,
                true,
                "确定使用吗？",
                "确认使用后，该码将被核销且不能撤回",
                "取消", new THDialogBuilder.DialogButtonClickListener() {
                    @Override
                    public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel item) {
                        dialog.dismiss();
                    }
                },
                "确定", new THDialogBuilder.DialogButtonClickListener() {
                    @Override
                    public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel item) {
                        dialog.dismiss();
                        verifyServiceCode();
                    }
                });
    }

    /**
     * 根据后台返回的弹窗字段来处理
     *
     * @param model DialogShowModel
     */
    private void showDispatchDialog(final DialogShowModel model) {
        // Builds one dialog button per server ButtonModel, and each listener closes over its own
        // button.
        if (model != null && model.getButtons().size() > 0) {
            List<THDialogButtonModel> buttonList = new ArrayList<>();
            for (final ButtonModel button : model.getButtons()) {
                buttonList.add(new THDialogButtonModel(button.getName(), new THDialogBuilder.DialogButtonClickListener() {
                    @Override
                    public void OnDialogButtonClick(THDialogContract dialog, THDialogButtonModel item) {
                        dialog.dismiss();
                        // The washCar channel ignores the button's target and runs the wash-car
                        // routing instead.
                        if (TextUtils.equals(channel, "washCar")) {
                            handleWashCarResult();
                        } else {
                            String targetPage = button.getTargetPage();
                            // "Photograph" opens the service order page, which finishes this
                            // screen, and then also opens order detail when orderNo is set.
                            if (TextUtils.equals("Photograph", targetPage)) {
                                goServiceOrderDetail();
                                if (ObjectUtil.checkNotNull(orderNo)) {
                                    JumpHelper.jumpOrderDetail(orderNo);
                                }
                            } else if (TextUtils.equals("TireTake", targetPage)) {
                                // "TireTake" opens the same service order page through
                                // finishDispatch; any other target only dismisses.
                                finishDispatch();
                            }
                        }
                    }
                }));
            }
            String title = model.getTitle();
            String message = model.getMessage();
            new THDialogBuilder()
                    .setTitleText(title)
                    .setContentLongText(message)
                    .setContentTextGravity(Gravity.CENTER)
                    .setButtonList(buttonList)
                    .setCancelable(false)
                    .show(this);
            // The label embeds the server title and message, for example "... - T - M" for title T
            // and message M.
            SensorBuryData.trackClickElement("abnormal_auto_dispatch_dialog", "/order/serviceCode", "验码核销 - 派工异常提醒弹窗 - " + title + " - " + message, "showElement");
        }
    }


    private void showServiceCodeInputDialog() {
        // Recreated on every call, so the field always points at the dialog currently shown.
        inputDialog = new VerificationCodeDialog(ServiceCodeActivity.this, v -> onInputDialogClick(v));
        inputDialog.show();
    }

    @SensorsDataInstrumented
    private void onInputDialogClick(View v) {
        // A non-empty value is stored into jushitaServiceCode before verifyServiceCode reads it;
        // an empty value keeps the dialog open and shows a hint.
        if (v.getId() == R.id.btn_ok) {
            // 确定
            jushitaServiceCode = inputDialog.getInputValue();
            if (jushitaServiceCode != null && jushitaServiceCode.length() > 0) {
                verifyServiceCode();
                inputDialog.dismiss();
            } else {
                showToast("请先输入服务码");
            }
        } else if (v.getId() == R.id.btn_cancel) {
            // 取消
            inputDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 判断是否有定位权限
     */
    private void requestLocationPermission() {
        // Asks for coarse and fine location with request code 6 and a rationale text; denial ends
        // the confirm flow silently.
        PermissionRequester.request(this,
                new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"},
                6,
                "根据安全需要，验码需提供定位信息，请前往授权。",
                new PermissionResultListener() {
                    @Override
                    public void onHasPermission() {
                        // Permission alone is not enough here: the GPS provider must also be on,
                        // otherwise a dialog points to settings and the flow stops.
                        LocationManager locationManager = (LocationManager) ServiceCodeActivity.this.getSystemService(Context.LOCATION_SERVICE);
                        boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        if (!ok) {
                            THDialogHelper.showOneButtonDialog(ServiceCodeActivity.this, "提示", "请打开GPS", "确定", true, dialog -> openLocationSettings(dialog));
                            return;
                        }
                        // 校验洗车机渠道
                        checkWashCarChannel();

                    }

                    /**
                     * 打开位置设置
                     * @param dialog
                     */
                    private void openLocationSettings(BaseDialog dialog) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Opens the system location settings with request code 10000 and closes
                        // the prompt.
                        startActivityForResult(intent, 10000);
                        dialog.dismiss();
                    }

                    @Override
                    public void onUserCancelPermission(String... perms) {
                    }
                });

    }

    /**
     * 洗车机渠道弹窗
     */
    private void checkWashCarChannel() {
        // Auto-wash codes on the washCar channel first clear the wash-car tag for recId; every
        // other code goes straight to the dialog choice.
        if (TextUtils.equals(bizCodeValue, "AutoCarWash") && TextUtils.equals(channel, "washCar")) {
            cancelWashCarTag();
            return;
        }
        showVerifyDialogByChannel();
    }

    /**
     * 取消洗车机标签
     */
    private void cancelWashCarTag() {
        Map<String, Object> params = new HashMap<>();
        params.put("recId", recId);
        // Both success and failure go on to the verify dialog, so a failed tag request never
        // blocks redemption.
        THHttpPlatFormRequest
                .builder(this, AppConfig.getShopGateWayHost() + getString(R.string.business_order_cancel_wash_car_tag))
                .params(params).loading(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String result) {
                        showVerifyDialogByChannel();
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String originResponseStr) {
                        showVerifyDialogByChannel();
                    }
                }).build().postBody();
    }

    /**
     * 去服务单详情
     */
    private void goServiceOrderDetail() {
        // The order number is sent without "TH"; for example "TH12345" becomes "12345", and every
        // occurrence is removed.
        Intent intent = new Intent(this, ServiceOrderActivity.class);
        intent.putExtra("id", serviceOrderId);
        intent.putExtra("orderId", orderNo.replace("TH", ""));
        startActivity(intent);
        // Starts the transition animation before finish so that this screen leaves without a
        // visible close.
        openTransparent();
        finish();
    }

    /**
     * 根据 services 请求相关的知识库
     */
    private void loadWiperKnowledgeDocs(List<String> serviceIdList) {
        // The response comes back as a JSON string that is parsed here; a null parse leaves the
        // banner untouched.
        if (businessOrderService != null) {
            businessOrderService.getWiperKnowledgeDocs(this, serviceIdList, orderId, "", new IDispatchOneResultCallback<String>() {
                @Override
                public void callback(String fromJson) {
                    KnowledgeWiperResponse result = JSON.parseObject(fromJson, KnowledgeWiperResponse.class);
                    if (result == null) {
                        return;
                    } else {
                        // The hint text is set even when there are no wiper names to show.
                        tv_wiper_hint.setText(result.getHotName());
                        List<String> screenWiperNames = result.getScreenWiperName();
                        // Names are joined with newlines and no trailing one, for example
                        // ["A","B","C"] becomes "A\nB\nC".
                        if (screenWiperNames != null && screenWiperNames.size() > 0) {
                            StringBuilder desBuilder = new StringBuilder();
                            for (int i = 0; i < screenWiperNames.size(); i++) {
                                desBuilder.append(screenWiperNames.get(i));
                                if (i != screenWiperNames.size() - 1) {
                                    desBuilder.append("\n");
                                }
                            }
                            tv_wiper_name_one.setText(desBuilder);
                            // 神策埋点
                            List<String> list = new ArrayList<>();
                            for (KnowledgeDocDetail docDetail : result.getDocs()) {
                                list.add(docDetail.getDocId());
                            }
                            // docDetails is still null only for the first response, so the show
                            // event fires once.
                            if (docDetails == null) {
                                buryingPoint(false, "prompt_show", list);
                            }
                            rl_wiper.setVisibility(View.VISIBLE);

                        } else {
                            rl_wiper.setVisibility(View.GONE);
                        }

                        // 保存一下显示doc的记录
                        docDetails = result.getDocs();
                    }
                }
            });
        }

    }

    /**
     * 请求文档信息
     *
     * @param serviceIdList
     */
    private void loadForceReadInfo(List<String> serviceIdList) {
        // The response comes back as a JSON string; a parse failure is reported and no reminder is
        // shown.
        if (businessOrderService != null) {
            businessOrderService.getForceReadInfo(this, serviceIdList, orderId, new IDispatchOneResultCallback<String>() {
                @Override
                public void callback(String fromJson) {
                    try {
                        // Reset before parsing so that a failed or empty response leaves no model
                        // from an earlier call.
                        orderRemindModel = null;
                        orderRemindModel = JSON.parseObject(fromJson, OrderRemindMoreDocsModel.class);
                        if (orderRemindModel == null) {
                            return;
                        }
                        remindModels = null;
                        remindModels = orderRemindModel.orderRemindDocResponseList;
                        // The reminder sequence starts at index 0, and later indexes come only
                        // from the dialog buttons.
                        if (remindModels != null && remindModels.size() > 0) {
                            showRemindDialog(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                        }
                    }
                }
            });
        }
    }

    private void loadServiceDocs(String serviceId) {
        // The list holds the id only when it is non-empty; with an empty id neither doc request
        // starts.
        serviceIds = new ArrayList<>();
        if (!TextUtils.isEmpty(serviceId)) {
            serviceIds.add(serviceId);
        }
        if (serviceIds != null && serviceIds.size() > 0) {
            loadWiperKnowledgeDocs(serviceIds);
            loadForceReadInfo(serviceIds);
        }
    }

    /**
     * The reminder dialog currently on screen, shared by the detail, close and save handlers that
     * dismiss it.
     */
    private AlertDialog dialog;

    /**
     * 渲染文档弹窗
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void showRemindDialog(int i) {
        // 神策埋点
        buryingPointSingleDoc(false, "pop_show", remindModels.get(i).getDocId());
        // showRemindDialog builds one reminder for index i; the show event for that doc has
        // already been reported above.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.dialog_layout_remind_force_read, null);
        //提示
        LinearLayout llOrderTips = dialogView.findViewById(R.id.ll_order_popup_tips);
        ImageView cbOrderTips = dialogView.findViewById(R.id.cb_order_popup_tips);
        TextView tvOrderTips = dialogView.findViewById(R.id.tv_order_pop_tips);
        // The "don't remind again" row appears only when the model has tips text; the checkbox
        // flips noMorePromptChecked.
        if (orderRemindModel != null && !TextUtils.isEmpty(orderRemindModel.popupTips)) {
            //提示
            llOrderTips.setVisibility(View.VISIBLE);
            cbOrderTips.setVisibility(View.VISIBLE);
            tvOrderTips.setVisibility(View.VISIBLE);
            tvOrderTips.setText(orderRemindModel.popupTips);
            cbOrderTips.setOnClickListener(v -> onNoMorePromptClick(cbOrderTips, v));
        } else {
            //无提示
            llOrderTips.setVisibility(View.GONE);
            cbOrderTips.setVisibility(View.GONE);
            tvOrderTips.setVisibility(View.GONE);
        }

        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        ImageView imageView = dialogView.findViewById(R.id.iv_pic);
        View ivClose = dialogView.findViewById(R.id.iv_close_dialog);
        // The close icon is visible by default, and the content counts as shown only once it has a
        // name, a title or a picture.
        boolean showClose = true;
        boolean showTitle = false;
        StringBuilder titleBuilder = new StringBuilder();
        KnowledgeRemindModel knowledgeRemindModel = remindModels.get(i);
        if (ObjectUtil.checkNotNull(knowledgeRemindModel)) {
            // Only popupType 1 shows the close icon; for example type 2 hides it and leaves only
            // the detail button.
            showClose = knowledgeRemindModel.getPopupType() == 1;
            // Name and title are joined with a blank line, so "N" and "T" become "N\n\nT"; if
            // either is missing, the other stands alone.
            if (ObjectUtil.checkNotNull(knowledgeRemindModel.getDisplayName())) {
                titleBuilder.append(knowledgeRemindModel.getDisplayName());
                showTitle = true;
            }
            if (ObjectUtil.checkNotNull(knowledgeRemindModel.getTitle())) {
                if (showTitle) {
                    titleBuilder.append("\n\n");
                }
                titleBuilder.append(knowledgeRemindModel.getTitle());
                showTitle = true;
            }
            if (showTitle) {
                tvContent.setText(titleBuilder.toString());
                tvContent.setVisibility(View.VISIBLE);
            } else {
                tvContent.setVisibility(View.GONE);
            }
            String titlePic = knowledgeRemindModel.getTitlePic();
            // A picture becomes a tap-to-preview banner and counts as content even without any
            // text.
            if (ObjectUtil.checkNotNull(titlePic)) {
                imageView.setOnClickListener(v -> previewPicture(titlePic, v));
                imageView.setVisibility(View.VISIBLE);
                ImageLoaderUtils.INSTANCE.displayBanner(imageView, titlePic);
                showTitle = true;
            }
        }
        // 是否可关闭文档弹窗
        ivClose.setVisibility(showClose ? View.VISIBLE : View.GONE);
        QMUIRoundButton qmuiRoundButton = dialogView.findViewById(R.id.qrb_go_detail);
        // Both buttons carry index i, so their handlers know which doc comes next.
        qmuiRoundButton.setOnClickListener(v -> onRemindDetailClick(i, v));
        ivClose.setOnClickListener(view -> onRemindCloseClick(i, view));
        builder.setView(dialogView);
        // When there is no name, title or picture, no dialog is shown for this index, and since
        // only the buttons schedule the next index, the sequence ends here.
        if (showTitle) {
            dialog = builder.create();
            // The dialog cannot be cancelled, so only the close icon or the detail button moves
            // the sequence on.
            dialog.setCancelable(false);
            dialog.show();
            if (dialog.getWindow() != null) {
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                Point size = new Point();
                display.getSize(size);
                // Width is 80% of the display, for example 1080 px becomes 864 px.
                params.width = (int) (size.x * 0.8);
                dialog.getWindow().setAttributes(params);
                // A transparent window background lets the layout's own background show at the
                // edges.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
        }
    }

    /**
     * 去图片预览
     *
     * @param titlePic String
     * @param v         View
     */
    @SensorsDataInstrumented
    private void previewPicture(String titlePic, View v) {
        // Previews a single picture starting at index 0.
        ArrayList<ViewPicCommonModel> models = new ArrayList<>();
        models.add(new ViewPicCommonModel(titlePic));

        Intent intent = new Intent(this, PreviewPicActivity.class);
        intent.putExtra("defaultIndex", 0);
        intent.putExtra("pics", models);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 弹下一个文档弹窗
     *
     * @param i
     */
    private void showNextRemind(int i) {
        // Callers pass the current index, so this shows the reminder after it.
        showRemindDialog(i + 1);
    }

    /**
     * 去详情
     *
     * @param i
     * @param v
     */
    @SensorsDataInstrumented
    private void onRemindDetailClick(int i, View v) {
        // Opens the H5 page for this doc, then either schedules the next reminder or saves read
        // behavior for the last one.
        if (remindModels != null) {
            List<String> remindIdList = new ArrayList<>();
            remindIdList.add(remindModels.get(i).getDocId());
            if (businessOrderService != null) {
                businessOrderService.goToH5KnowledgeDocPage(ServiceCodeActivity.this, null, remindIdList, serviceIds, "服务验证码详情弹窗", "");
            }
            // 神策埋点
            buryingPointSingleDoc(true, "pop_click", remindModels.get(i).getDocId());
            if (i + 1 < remindModels.size()) {
                dialog.dismiss();
                // Holds i, and showNextRemind adds 1; the 200 ms delay keeps the old dialog from
                // flashing as the new one opens.
                final int next = i;
                postDelayed(() -> {
                    // 延时消除弹窗的闪现效果
                    showNextRemind(next);
                }, 200);
            } else {
                // For the last doc, the dialog stays open until the save callback dismisses it.
                saveReadBehavior(remindModels.get(i).getDocId(), orderId);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 直接取消
     *
     * @param i
     */
    @SensorsDataInstrumented
    private void onRemindCloseClick(int i, View v) {
        // Same sequencing as the detail button, but it opens no doc page and shows the next
        // reminder at once.
        if (remindModels != null) {
            if (i + 1 < remindModels.size()) {
                dialog.dismiss();
                showNextRemind(i);
            } else {
                saveReadBehavior(remindModels.get(i).getDocId(), orderId);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 阅读反馈
     *
     * @param docId   String
     * @param orderId String
     */
    private void saveReadBehavior(String docId, String orderId) {
        // Reached only for the last reminder; the callback tracks the close, dismisses the dialog
        // and, if the box was ticked, shields every reminder doc.
        if (businessOrderService != null) {
            businessOrderService.getSaveBehavior(this, docId, orderId, new IDispatchNotResultCallback() {
                @Override
                public void callback() {
                    SensorBuryData.trackClickElement("close_order_doc_popup_click", "/order/serviceCode", "服务码—直接关闭知识库弹窗—点击", "");
                    dialog.dismiss();
                    if (noMorePromptChecked) {
                        enableDocShieldPopup();
                    }
                }
            });
        }
    }

    /***
     * 屏蔽已勾选不再提示的文档弹窗
     */
    private void enableDocShieldPopup() {
        // Collects the ids of every non-null reminder, not only the one shown last, and passes
        // them to the document dispatch service.
        try {
            if (ObjectUtil.checkNull(remindModels)) {
                return;
            }
            List<String> list = new ArrayList<>();
            for (int i = 0; i < remindModels.size(); i++) {
                if (remindModels.get(i) != null) {
                    list.add(remindModels.get(i).getDocId());
                }
            }
            THServiceManager.get(IDocumentDispatch.class).enableDocShieldPopup(this, list);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * 文档阅读检测被选中或者取消时（埋点）|| 服务码---反勾选---7/14/30天内不再提示此文档---点击
               服务码---勾选---7/14/30天内不再提示此文档---点击
     *
     * @param checkBox
     * @param v        View
     */
    @SensorsDataInstrumented
    private void onNoMorePromptClick(ImageView checkBox, View v) {
        // Each tap tracks the new state, swaps the checkbox image and flips the flag.
        if (noMorePromptChecked) {
            SensorBuryData.trackClickElement("uncheck_enable_order_doc_shield_popup_click", "/order/serviceCode", "服务码—反勾选7/14/30天内不再提示此文档—点击", "");
            checkBox.setImageDrawable(getResources().getDrawable(R.drawable.business_order_click_no_grey));
            noMorePromptChecked = false;
        } else {
            SensorBuryData.trackClickElement("check_enable_order_doc_shield_popup_click", "/order/serviceCode", "服务码—勾选7/14/30天内不再提示此文档—点击", "");
            checkBox.setImageDrawable(getResources().getDrawable(R.drawable.business_order_click_yes_blue));
            noMorePromptChecked = true;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 提示文档 0,渲染,1点击,文档id
     *
     * @param isClick       0到1
     * @param behaviorEvent String
     * @param docId         String
     */
    private void buryingPointSingleDoc(boolean isClick, String behaviorEvent, String docId) {
        // Wraps one doc id in a list so it can share buryingPoint with the multi-doc banner
        // events.
        List<String> list = new ArrayList<>();
        list.add(docId);
        buryingPoint(isClick, behaviorEvent, list);
    }

    /**
     * 神策埋点
     *
     * @param behaviorEvent String
     * @param docId         String
     */
    public void buryingPoint(boolean isClick, String behaviorEvent, List<String> docId) {
        // The payload holds the service ids, doc ids, order id, the tech id as an integer and a
        // fixed channel, and isClick chooses between a click event and a show event.
        JSONObject data = new JSONObject();
        data.put("pids", serviceIds);
        data.put("docId", docId);
        data.put("orderId", orderId);
        if (businessOrderService != null) {
            data.put("tecId", Integer.valueOf(businessOrderService.getTechId()));
        }
        data.put("channel", "serviceOrder");
        if (isClick) {
            SensorBuryData.trackClickElement(behaviorEvent, SERVICE_DETAIL_PATH, data.toJSONString(), "");
        } else {
            SensorBuryData.trackShowElement(behaviorEvent, SERVICE_DETAIL_PATH, data.toJSONString(), "");
        }
    }
}
