/*
 * Shows an inspection report page in a bridged web view and drives the actions around it: adding
 * check items, customer confirmation with a signature, sending the report to the customer, and
 * moving on to maintenance quotation. createView injects route arguments, reads intent extras,
 * picks which bottom buttons show from isPreview, isNormal and WebBusinessConfig.isZhuQueYUN(),
 * then sets the URL to load. The page fetches its request parameters through the getData bridge
 * handler. Child screens report back through onActivityResult under request codes 17001, 17002 and
 * 1031; a returned signature image is compressed and uploaded, and its URL is sent with the
 * report, after which the page reloads out of preview mode. A back press closes any open online
 * check list activity and posts a completion event, then lets the web page or a native listener
 * handle it before the page finishes.
 */
package com.dortemex.android.business.web.main.h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.dialog.EvaluateDialog;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.web.initconfig.WebBusinessConfig;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;
import com.dortemex.android.business.web.service.IBusinessWebService;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.web.jsbridge.BridgeWebView;
import com.dortemex.android.lib.web.jsbridge.JsCallback;
import com.dortemex.android.lib.widget.TagView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;
import com.dortemex.android.platform.network.token.TokenKeeper;
import com.dortemex.android.platform.takephoto.service.ITakePhotoService;
import com.dortemex.android.platform.web.inter.INativeBackListener;

import car.order.CarOrderInfo;
import app.image.compress.ImageCompressor;
import event.StatusMessage;
import logging.Logger2;

import java.util.AbstractCollection;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 上检报告
 */
@Route(path = "/h5/appCheckCarOnlineCheckReportV2")
public class OnlineCheckDetailV2Activity extends BaseH5Activity {

    /**
     * Route arguments filled by RouterHelper.inject in createView; for a Flutter caller,
     * initIntentData fills recId, checkId and reportUrl from the extras only where injection left
     * them null.
     */
    @Autowired(name = "recId")
    String recId;
    @Autowired(name = "checkId")
    String checkId;
    @Autowired(name = "reportUrl")
    String reportUrl;

    // 是否显示评价弹窗
    @Autowired(name = "isShowCommentDialog")
    boolean isShowCommentDialog;

    /**
     * Read from the isPreview extra. When isZhuQueYUN() is false it decides, together with
     * isNormal, whether the customer confirm row replaces the long quotation button; a successful
     * report send sets it back to false.
     */
    private boolean isPreview;

    /**
     * On click its label is compared with a fixed text to decide whether an extra tracking event
     * goes out.
     */
    private TagView confirmButton;

    private TagView shortQuotationButton; // 适配报价
    private TagView longQuotationButton; // 适配报价
    private TagView confirmLongButton; // 确认并提交
    /**
     * Holds all bottom buttons; in the isZhuQueYUN() style it is hidden for normal reports and
     * after a successful send.
     */
    private View bottomBtnLayout;
    private View customerConfirmLayout;

    // 新增按钮
    private TextView addItemView;

    // 签字后的图片
    private String signUrl;

    // 是否是正常的
    private boolean isNormal = false;

    //判断是否删除中间被压缩的图片
    private boolean deleteChildFile;

    /**
     * Prefixed with the account id when a login dispatch service is registered, so each account
     * gets its own key; computed once when the class loads.
     */
    private static final String tipsKey = ObjectUtil.checkNotNull(THServiceManager.get(ILoginDispatch.class)) ? THServiceManager.get(ILoginDispatch.class).getAccountId() + "OnlineCheckDetailV2Activity_tips" : "OnlineCheckDetailV2Activity_tips";

    /**
     * Looked up once per instance and may be null; the methods that use this field skip their work
     * when it is.
     */
    private final IBusinessWebService businessWebService = THServiceManager.get(IBusinessWebService.class);

    /**
     * Set by updateTitle and used as the tracking name prefix, so tracked labels follow preview or
     * report mode.
     */
    private String titleText = "";

    @Override
    public void createView() {
        // Must run before initIntentData, whose Flutter branch only fills fields that are still
        // null after injection.
        RouterHelper.inject(this);

        mWebView = findViewById(R.id.wb);
        mProgressBar = findViewById(R.id.pb);

        // Needs mWebView assigned above, because it reads the web view's X5 extension.
        configVideoParams();

        // Views are looked up here because the listeners and visibility changes below use them.
        initView();

        // Sets isPreview and isNormal, which the button layout below depends on, and sets up the
        // title bar.
        initIntentData();
        confirmButton.setOnClickListener(this::onCustomerConfirmClick);
        shortQuotationButton.setOnClickListener(this::onShortQuotationClick);
        longQuotationButton.setOnClickListener(this::onLongQuotationClick);
        confirmLongButton.setOnClickListener(this::onConfirmLongButtonClick);
        View topLayout = findViewById(R.id.ll_online_check_top);

        // isZhuQueYUN() style: header and short buttons take the primary colour; a normal report
        // hides the whole bottom bar, otherwise only the long confirm button shows.
        if (WebBusinessConfig.isZhuQueYUN()) {
            topLayout.setBackgroundResource(WebBusinessConfig.config.getColorPrimary());

            int colorRedNormal = ContextCompat.getColor(this, WebBusinessConfig.config.getColorPrimary());
            confirmButton.setBackgroundNormalColor(colorRedNormal);
            confirmButton.setBackgroundColorPressed(colorRedNormal);
            shortQuotationButton.setBackgroundNormalColor(colorRedNormal);
            shortQuotationButton.setBackgroundColorPressed(colorRedNormal);

            if (isNormal) {
                bottomBtnLayout.setVisibility(View.GONE);
            } else {
                bottomBtnLayout.setVisibility(View.VISIBLE);
                confirmLongButton.setVisibility(View.VISIBLE);
                longQuotationButton.setVisibility(View.GONE);
                customerConfirmLayout.setVisibility(View.GONE);
            }
        } else {
            // Other style: the bottom bar always shows. For example isPreview true with isNormal
            // false shows the customer confirm row, while isPreview true with isNormal true shows
            // the long quotation button.
            bottomBtnLayout.setVisibility(View.VISIBLE);
            confirmLongButton.setVisibility(View.GONE);

            if (isPreview && !isNormal) {
                longQuotationButton.setVisibility(View.GONE);
                customerConfirmLayout.setVisibility(View.VISIBLE);
            } else {
                longQuotationButton.setVisibility(View.VISIBLE);
                customerConfirmLayout.setVisibility(View.GONE);
            }
        }

        // A passed reportUrl wins; otherwise the URL is built from the H5 host, for example host +
        // report path + "?checkId=123&interfaceType=LANHU_NEW" for checkId 123. An exception while
        // building is swallowed and url keeps the empty reportUrl value.
        String url = reportUrl;
        if (TextUtils.isEmpty(url)) {
            try {
                url = getReportUrl() + "?checkId=" + checkId + "&interfaceType=LANHU_NEW";
            } catch (Exception e) {

            }
        }
        h5Url = url;


        onShowTrack("loaded_show", "加载");
    }

    @Override
    public int getLayoutId() {
        return R.layout.business_web_activity_online_check_detail_v2;
    }

    @Override
    public String getTrackUrl() {
        return "/onlineCheckV2/checkReport";
    }

    @Override
    public String getTrackPrefixName() {
        // Follows updateTitle, so a preview gives "上检报告预览 - ".
        return titleText + " - ";
    }

    @Override
    public void initWebView() {
        // After the base setup, registers the getData handler that replies to the page and
        // replaces the progress and title listener.
        super.initWebView();
        //H5 获取请求参数
        mWebView.registerHandler("getData", (data, function) -> handleGetData(data, function));

        mWebView.setProgressAndTitle(new BridgeWebView.ProgressAndTitleListener() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Hidden once loading reaches 100; nothing in this class makes it visible again.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            // Left empty, so the page title never replaces the native title set by updateTitle.
            @Override
            public void onReceivedTitle(WebView webView, String webTitle) {
            }
        });

    }


    private void configVideoParams() {
        //腾讯x5内核:设置在视频全屏播放时允许标准全屏标识，以及允许lite窗口
        Bundle videoParams = new Bundle();
        // 是否开启标准全屏
        videoParams.putBoolean("standardFullScreen", false);
        // 是否开启lite窗口
        videoParams.putBoolean("supportLiteWnd", true);
        // 内核中支持的显示模式
        videoParams.putInt("DefaultVideoScreen", 2);

        // Parameters are only applied when an X5 extension is present; otherwise the call is
        // skipped.
        if (mWebView.getX5WebViewExtension() != null) {
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", videoParams);
        }
    }

    /**
     * 获取上检 token、apiVersion 等
     */
    private String buildRequestJson() {
        JSONObject eventJson = new JSONObject();
        eventJson.put("apiVersion", AppConfig.apiVersionCode);
        eventJson.put("channel", AppConfig.cachedChannelId);
        // The locked token read is released with unLockToken as soon as the value is in the JSON.
        eventJson.put("token", TokenKeeper.getInstance().getTokenValueWithLock());
        eventJson.put("checkId", checkId);

        TokenKeeper.getInstance().unLockToken();

        return eventJson.toJSONString();
    }

    private String getReportUrl() {
        // Host plus a fixed hash route; createView appends the checkId query.
        String h5host = getH5Host();
        return h5host + "/h5/sale2/#/shopRecord/inspectionReport";
    }

    /**
     * 加载车辆信息 -> 去保养
     */
    private void loadCarInfoAndGoMaintenance(final String recId) {
        // Requests car info for recId from the shop gateway; a failure shows the server message,
        // and a success maps the order into a CarBrandModel and opens the maintenance page.
        HashMap<String, String> params = new HashMap<>();
        params.put("recId", recId);
        THHttpPlatFormRequest.builder(this, this.getApi(AppConfig.getShopGateWayHost(), R.string.get_car_info_new))
                .response(new THHttpPlatFormResponse<CarOrderInfo>() {
                    @Override
                    public void failed(int code, String message, String result) {
                        showToast(message);
                    }

                    @Override
                    public void success(CarOrderInfo data) {
                        // Fetches the service again rather than using the field; when it is
                        // absent, the result is dropped and no page opens.
                        IBusinessWebService businessWebService = THServiceManager.get(IBusinessWebService.class);
                        CarBrandModel car = new CarBrandModel();
                        car.setBrand(data.getCarBrand());
                        car.setBrandUrl(data.getCarBrandUrl());
                        car.setCarId(data.getCarId());
                        car.setCarPlate(data.getCarPlate());
                        car.setSalesName(data.getSalesName());
                        car.setPaiLiang(data.getPaiLiang());
                        car.setTotalMileage(data.getTotalMileage());
                        car.setNian(data.getNian());
                        car.setTID(data.getTid());
                        car.setInTime(data.getInTime());
                        car.setVehicle(data.getVehicle());
                        car.setPaiLiang(data.getPaiLiang());
                        car.setPropertyList(data.getCarProperties());
                        car.setCarType(data.getCarType());
                        car.setVehicleId(data.getVehicleId());

                        if (businessWebService != null) {
                            try {
                                Bundle bundle = new Bundle();
                                // Customer name and phone values are added only when present, so
                                // the target sees missing keys rather than null strings.
                                if (ObjectUtil.checkNotNull(data.getUserName())) {
                                    bundle.putString("userName", data.getUserName());
                                }

                                if (ObjectUtil.checkNotNull(data.getUserTel())) {
                                    bundle.putString("userTel", data.getUserTel());
                                }

                                if (ObjectUtil.checkNotNull(data.getUserEncryptTel())) {
                                    bundle.putString("userEncryptTel", data.getUserEncryptTel());
                                }

                                bundle.putSerializable("car", car);
                                if (ObjectUtil.checkNotNull(recId))
                                    bundle.putString("recId", recId);

                                // A mileage that does not parse as an int is left out; navigation
                                // still happens. For example "12000" becomes 12000, but "12000.5"
                                // opens the page without a mileage.
                                if (ObjectUtil.checkNotNull(data.getTotalMileage())) {
                                    try {
                                        bundle.putInt("mileage", Integer.parseInt(data.getTotalMileage()));
                                    } catch (NumberFormatException ignored) {
                                    }
                                }

                                // Unlike the fields above, the user id is put even when null.
                                bundle.putString("customerUserID", data.getUserId());

                                businessWebService.goNewCarMaintenance(OnlineCheckDetailV2Activity.this, bundle);
                            } catch (NumberFormatException e) {
                                return;
                            }
                        }
                    }
                }).build().get(params);
    }

    /**
     * 客户确认
     */
    private void goCustomerConfirm() {
        // With Flutter, opens the confirm route for request 17002, which returns a signature file
        // path; otherwise opens the native confirm screen for request 1031, which returns a type
        // and possibly a signUrl.
        if (AppConfig.useFlutter) {
            Bundle bundle = new Bundle();
            bundle.putString("checkId", checkId);
            bundle.putString("reportUrl", reportUrl);
            RouterHelper.goAnyActivityByRouterWithBundle(this, "/th_flutter_router/onlineCheck/customerConfirm", bundle, 17002);
        } else {
            if (businessWebService != null) {
                Bundle bundle = new Bundle();
                bundle.putString("receiveId", recId);
                bundle.putString("checkId", checkId);
                bundle.putString("reportUrl", reportUrl);
                bundle.putString("checkType", businessWebService.getOnlineCheckV2Code());
                bundle.putInt("confirmType", businessWebService.getFirstCheckConfirmNum());
                businessWebService.goCarCheckCustomerAggConfirmActivity(this, bundle, 1031);
            }
        }
    }

    /**
     * 发送报告结果
     *
     * @param success isSuccess
     */
    private void onSendReportResult(Boolean success, String msg) {
        // The title goes back to report mode whatever the outcome; on success the page leaves
        // preview mode, swaps the bottom buttons and reloads, and on failure only the message is
        // shown.
        updateTitle(false);
        if (success) {
            isPreview = false;
            if (WebBusinessConfig.isZhuQueYUN()) {
                bottomBtnLayout.setVisibility(View.GONE);
            } else {
                longQuotationButton.setVisibility(View.VISIBLE);
                customerConfirmLayout.setVisibility(View.GONE);
            }
            mWebView.reload();
        } else {
            showToast(msg);
        }
    }

    /**
     * 确认，去客户确认
     */
    private void onCustomerConfirmClick(View view) {
        // Only this exact label sends the extra customer confirm event tagged with recId; the
        // generic confirm event is sent every time.
        if (confirmButton.getText().toString().equals("客户确认并提交")) {
            onClickTrack("customer_confirm_online_check_click", "客户确认 - " + recId);
        }
        onClickTrack("confirm_click", "客户确认");
        goCustomerConfirm();
    }

    /**
     * 适配报价短按钮，去保养
     */
    private void onShortQuotationClick(View view) {
        // A true result from the risk check blocks navigation and false loads car info; without
        // the dispatch service, car info loads with no check.
        IWelcomeComponentDispatch welcomeComponentDispatch = THServiceManager.get(IWelcomeComponentDispatch.class);
        if (ObjectUtil.checkNotNull(welcomeComponentDispatch)) {
            welcomeComponentDispatch.queryVerifyRiskRestrict(this, recId, "", new IDispatchOneResultCallback<Boolean>() {
                @Override
                public void callback(Boolean data) {
                    if (!data) {
                        loadCarInfoAndGoMaintenance(recId);
                    }
                }
            });
        } else {
            loadCarInfoAndGoMaintenance(recId);
        }
    }

    /**
     * 适配报价按钮，去保养
     */
    private void onLongQuotationClick(View view) {
        // Same flow as onShortQuotationClick; only the button differs.
        IWelcomeComponentDispatch welcomeComponentDispatch = THServiceManager.get(IWelcomeComponentDispatch.class);
        if (ObjectUtil.checkNotNull(welcomeComponentDispatch)) {
            welcomeComponentDispatch.queryVerifyRiskRestrict(this, recId, "", new IDispatchOneResultCallback<Boolean>() {
                @Override
                public void callback(Boolean data) {
                    if (!data) {
                        loadCarInfoAndGoMaintenance(recId);
                    }
                }
            });
        } else {
            loadCarInfoAndGoMaintenance(recId);
        }
    }

    /**
     * 确认长按钮，去客户确认
     */
    private void onConfirmLongButtonClick(View view) {
        // Unlike onCustomerConfirmClick, no label check and no extra event.
        onClickTrack("confirm_click", "客户确认");
        goCustomerConfirm();
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        backAndFinishActivity();
    }

    /**
     * 新增检查项的结果
     *
     * @param isSuccess 是否成功
     * @param isAdd     是否新增了
     */
    private void onAddItemResult(Boolean isSuccess, Boolean isAdd) {
        // A failed result does nothing; a success refreshes, opening the check list when an item
        // was added.
        if (isSuccess) {
            refreshAfterUpdate(isAdd);
        }
    }

    /**
     * 新增检查项
     */
    private void onAddCheckItemClick(View view) {
        onClickTrack("add_check_item_click", "新增检查项");
        // The Flutter route answers through request code 17001 with an integer; the native dialog
        // reports straight to onAddItemResult.
        if (AppConfig.useFlutter) {
            Bundle bundle = new Bundle();
            bundle.putString("recId", recId);
            bundle.putString("checkId", checkId);
            bundle.putBoolean("flutterOpaque", false);
            bundle.putBoolean("isFromH5", true);
            RouterHelper.goAnyActivityByRouterWithBundle(this, "/th_flutter_router/onlineCheck/addItem", bundle, 17001);
        } else if (businessWebService != null) {
            businessWebService.showSelectCheckItemDialog(this, checkId, recId, (data, isAdd) -> onAddItemResult(data, isAdd));
        }
    }

    /**
     * 给H5返回数据
     */
    private void handleGetData(String data, JsCallback function) {
        // With a null callback no reply is built, so the token is not read.
        if (function != null) {
            function.onCallBack(buildRequestJson());
        }
    }

    /**
     * 压缩签字图片，然后上传
     */
    private void compressSignImage(String signImageUrl) {

        // Reached with an empty path when the 17002 result carries no string filePath; the flow
        // stops after logging.
        if (ObjectUtil.checkNull(signImageUrl)) {
            Logger2.e("OnlineCheckDetailV2Activity - flutter 回到上检报告页面 - 签字图片为空");
            return;
        }

        // The same path is passed as source and target; the callback's flag and path are only
        // logged, and the upload then runs on the UI thread with the original path.
        ImageCompressor.compress(signImageUrl, signImageUrl, (b, path) -> {

            Logger2.i("原图 = " + signImageUrl);
            Logger2.i("压缩后 = " + path);

            runOnUiThread(() -> uploadSignImage(signImageUrl));
        });
    }


    /**
     * 上传压缩过的图片
     */
    private void uploadSignImage(String signImageUrl) {
        // After the upload the local file is deleted either way, through deleteFileInWorkerThread
        // when deleteChildFile is set and deleteFile otherwise; success sends the report with the
        // returned URL, and failure shows the returned text as a toast.
        THServiceManager.get(ITakePhotoService.class).uploadImg(this, signImageUrl, false, (b, path) -> {
            //删除本地缓存的照片
            if (deleteChildFile) {
                FileUtils2.deleteFileInWorkerThread(signImageUrl, null);
            } else {
                FileUtils2.deleteFile(signImageUrl);
            }
            if (b) {

                // Kept in the field and passed on to the send step.
                signUrl = path;
                //发送报告给客户
                sendReportToCustomer(signUrl);

                Logger2.e("签字图片:" + signUrl);
            } else {
                runOnUiThread(() -> showMessage(path));
                Logger2.e("图片上传失败");
            }
        });
    }

    private void showMessage(String path) {
        showToast(path);
    }

    /**
     * 发送报告给客户
     */
    private void sendReportToCustomer(String signUrl) {
        // A null signUrl is sent as an empty string; without the service nothing is sent and
        // onSendReportResult never runs.
        if (businessWebService != null) {
            String checkId = this.checkId;
            String checkType = businessWebService.getOnlineCheckV2Code();
            String signUrl1 = ObjectUtil.checkNull(signUrl) ? "" : signUrl;
            businessWebService.carCheckHelperSendReportToCustomer(this, checkId, checkType, signUrl1, (success, msg) -> onSendReportResult(success, msg));
        }
    }

    /**
     * 新增后更新页面
     */
    private void refreshAfterUpdate(boolean isAdd) {
        // When isAdd is true, the routine check list route opens with the same ids and this page
        // closes; when false, the page reloads in place.
        showToast("内容已更新");
        if (isAdd) {
            Bundle bundle = new Bundle();
            bundle.putString("checkId", checkId);
            bundle.putString("recId", recId);
            bundle.putString("reportUrl", reportUrl);
            RouterHelper.goAnyActivityByRouterWithBundle(OnlineCheckDetailV2Activity.this, "/businessCheckCar/onlineRoutineCheckList", bundle);
            finishTransparent();
        } else {
            mWebView.reload();
        }
    }

    /**
     * Returns type 3 to the caller, the same value this page handles from the 1031 screen, then
     * closes.
     */
    private void backToReceive() {
        Intent intent = new Intent();
        intent.putExtra("type", 3);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    private void postInspectionDone() {
        // Posts a StatusMessage with code 2005 on the default EventBus; backAndFinishActivity
        // sends it on every back press.
        EventBus.getDefault().post(new StatusMessage(2005, "上检已完成！"));
    }

    /**
     * 设置标题
     */
    private void updateTitle(boolean isPreview) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // This text also feeds getTrackPrefixName.
        titleText = isPreview ? "上检报告预览" : "上检报告";
        tvTitle.setText(titleText);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A Flutter caller passes recId as an int, so it is read with getInt and turned
                // into text; a missing key gives "0".
                boolean fromFlutter = "flutter".equals(bundle.getString("source"));
                // 从flutter 跳转过来
                if (fromFlutter) {
                    if (ObjectUtil.checkNull(recId)) {
                        recId = bundle.getInt("recId") + "";
                    }
                    if (ObjectUtil.checkNull(checkId)) {
                        checkId = bundle.getString("checkId");
                    }
                    if (ObjectUtil.checkNull(reportUrl)) {
                        reportUrl = bundle.getString("reportUrl");
                    }
                    // Replaces the injected value even when the extra is false or absent.
                    isShowCommentDialog = bundle.getBoolean("isShowCommentDialog");
                }
                // Flutter callers are never normal; others count as normal when the extra is
                // missing. E.g. source "flutter" gives false, a native caller without the key
                // gives true.
                isNormal = !fromFlutter && bundle.getBoolean("isNormal", true);
                isPreview = bundle.getBoolean("isPreview");
            }
            // The title bar and add button are set up only inside this intent check.
            initTitleBar();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        updateTitle(isPreview);
        TitleBarHelper.setImmersiveTitleBar(this, findViewById(R.id.status_bar));
        findViewById(R.id.back).setOnClickListener(this::onBackClick);

        addItemView = findViewById(R.id.tv_add);
        addItemView.setOnClickListener(this::onAddCheckItemClick);
    }

    private void initView() {
        bottomBtnLayout = findViewById(R.id.fl_view_bottom_btn);
        customerConfirmLayout = findViewById(R.id.ll_customer_confirm);

        confirmButton = findViewById(R.id.tv_bwaocdv2_confirmed);
        shortQuotationButton = findViewById(R.id.tv_bwaocdv2_go_adaptation_quotation_short_button);
        longQuotationButton = findViewById(R.id.tv_bwaocdv2_go_adaptation_quotation_long_button);
        confirmLongButton = findViewById(R.id.tv_bwaocdv2_confirmed_long_button);
    }

    /**
     * 安卓硬件返回键拦截
     */
    @Override
    public boolean backAndFinishActivity() {
        // Tracking and the completion event always go first; after the check list is closed, the
        // first of page back listener, native back listener or web history that applies handles
        // the key, and only when none does is the page finished.
        onClickTrack("back_btn_click", "返回");

        //发送刷新数据事件，上检已完成
        postInspectionDone();
        BaseApplication application = BaseApplication.getInstance();
        AbstractCollection<Activity> activities = application.activityLinkedList;
        // The class comes from the business web service and is compared by name with every open
        // activity.
        Class<? extends Activity> onlineCheckListCls = (Class<? extends Activity>) THServiceManager.get(IBusinessWebService.class).getOnlineCheckListClass();
        boolean isExistOnlineCheckList = false;
        if (ObjectUtil.checkNotNull(activities) && ObjectUtil.checkNotNull(onlineCheckListCls)) {
            for (Activity activity : activities) {
                if (TextUtils.equals(activity.getClass().getName(), onlineCheckListCls.getName())) {
                    isExistOnlineCheckList = true;
                }
            }
            if (isExistOnlineCheckList) {
                application.finishActivity(onlineCheckListCls);
            }
        }
        //H5 注册了返回回调时交给 H5 处理
        LanHuBridgeWebView mWebView = this.mWebView;
        if (mWebView != null) {
            JsCallback backListener = mWebView.backListener;
            if (backListener != null) {
                // The page gets a success reply with an empty JSON object and handles the back
                // action itself.
                mWebView.defaultCallBackJson(backListener, true, "",
                        new JSONObject());
                return true;
            }
        }
        //交给返回键监听处理
        INativeBackListener backKeyListener = this.backKeyListener;
        if (backKeyListener != null) {
            backKeyListener.backPressed();
            return true;
        }
        //返回上一页面
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        // With Flutter and outside preview, the arrival detail route for recId opens before this
        // page finishes.
        if (AppConfig.useFlutter && !isPreview) {
            Bundle bundle = new Bundle();
            bundle.putString("recId", recId);
            RouterHelper.goAnyActivityByRouterWithBundle(this, "/welcome/arriveShopDetail", bundle);
        }
        finishTransparent();
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are only handled when the child returns RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 17001:
                    //flutter 上检新增检查项，更新列表
                    if (data != null && data.getExtras() != null) {
                        // The ActivityResult extra is converted to JSON text and parsed back into
                        // a map, whatever its original type.
                        HashMap hashMap = JSON.parseObject(JSON.toJSONString(data.getExtras().get("ActivityResult")), HashMap.class);

                        if (ObjectUtil.checkNotNull(hashMap) && ObjectUtil.checkNotNull(hashMap.get("data"))) {
                            Object object = hashMap.get("data");

                            // Only an Integer data value counts: 2 leaves the page as is, 1 opens
                            // the check list through refreshAfterUpdate(true), any other value
                            // reloads the page.
                            if (object instanceof Integer) {
                                int finishPosition = (int) object;
                                if (finishPosition != 2) {
                                    refreshAfterUpdate(finishPosition == 1);
                                }
                            }
                        }
                    }

                    break;
                case 17002:
                    if (data != null && data.getExtras() != null) {
                        HashMap hashMap = JSON.parseObject(JSON.toJSONString(data.getExtras().get("ActivityResult")), HashMap.class);
                        if (ObjectUtil.checkNotNull(hashMap)) {
                            // A missing or non-string filePath becomes empty, which
                            // compressSignImage logs and stops on.
                            String filePath = hashMap.get("filePath") instanceof String ? ((String) hashMap.get("filePath")) : "";
                            compressSignImage(filePath);
                        }
                    }
                    break;
                case 1031:
                    // Type 3 passes the result up through backToReceive; type 2 carries a signUrl
                    // and sends the report; other values do nothing.
                    int finishPosition = data.getIntExtra("type", 0);
                    // 返回进件详情页
                    if (finishPosition == 3) {
                        backToReceive();
                    } else if (finishPosition == 2) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            signUrl = bundle.getString("signUrl");
                            //发送报告给客户
                            sendReportToCustomer(signUrl);
                        }
                    }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After the base setup, reads deleteChildFile from MMKV, default true, which chooses how
        // uploadSignImage removes the local signature file.
        super.onCreate(savedInstanceState);

        if (isShowCommentDialog) {
            EvaluateDialog.newInstance(this, "SJ", null);
        }

        //默认删除压缩过程中的产生的图片缓存
        deleteChildFile = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
    }

}
