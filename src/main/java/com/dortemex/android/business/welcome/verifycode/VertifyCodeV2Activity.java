/*
 * Runs the scan screen for checking service codes. It reads route extras, then either blocks
 * scanning with a one-button dialog or builds a TrackedScanner whose decoded text comes back
 * through handleDecode. It also lays out the flash, manual-input and record buttons. A function
 * switch picks which of two endpoints supplies the shop's supported code types, and both build the
 * same hint text for initChannelType. Scanned or hand-typed codes go to VertifyCodeNewActivity
 * with request code 18001, or, for isTMallOrder "1" scans, to the welcome service's
 * goCheckVerification. When forbidScan is set in onCreate, the scanner is never created and the
 * lifecycle hooks skip it.
 */
package com.dortemex.android.business.welcome.verifycode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.scan.ScanResultListener;
import com.dortemex.android.business.welcome.scan.Scanner;
import com.dortemex.mpos.scan.ScannerViewFinder;
import com.dortemex.android.business.welcome.scan.TrackedScanner;
import com.dortemex.android.business.welcome.verifycode.model.ServiceCodeChannelJava;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.transfer.MessageBus;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.LoadEndNotifier;
import logging.Logger2;

/**
 * 验证码核销 2.0 首页（扫描一维码二维码）
 * <p>
 * 扫码结果：{@link #handleDecode(String)}，手动输入与扫码后均跳转 {@link VertifyCodeNewActivity}（requestCode 18001）
 * </p>
 */
@Route(path = "/welcome/checkCode")
public class VertifyCodeV2Activity extends TuhuShopBaseActivity implements ScanResultListener {

    // <editor-fold defaultstate="collapsed" desc="TODO-Global">

    private LoadEndNotifier loadObservable;

    /**
     * Created only in configScannerGun, so it stays null when forbidScan is set; the hooks below
     * check both.
     */
    private TrackedScanner scanner;

    /**
     * An empty recId is one of the four conditions that block scanning in onCreate; it is also
     * forwarded to the detail and car-wash pages.
     */
    @Autowired(name = "recId")
    String recId;

    @Autowired(name = "orderId")
    String orderId;

    /**
     * Only ever compared with "1". That value sends scans to goCheckVerification, hides the
     * channel hint and the record button, and shows the tips view.
     */
    @Autowired(name = "isTMallOrder")
    String isTMallOrder;

    /**
     * Forwarded, with pageOrderId, only when non-empty. "orderDetail" exempts the page from the
     * scan block and makes a successful 18001 result close it.
     */
    @Autowired(name = "fromPage")
    public String fromPage;

    @Autowired(name = "pageOrderId")
    public String pageOrderId; // 入口所在页面订单id


    @Autowired(name = "carPlate")
    String carPlate;

    /**
     * The value "washCar", together with isOpenNewWashCarProcess, makes both back paths open the
     * car-wash main page first.
     */
    @Autowired(name = "channel")
    String channel;

    @Autowired(name = "serviceId")
    String serviceId;

    @Autowired(name = "nodeKey")
    String nodeKey;

    @Autowired(name = "isOpenNewWashCarProcess")
    boolean isOpenNewWashCarProcess = true; //根据此变量 判断是否走洗车新流程

    /**
     * Read only by goCarWashMain, which passes it on to the car-wash main page.
     */
    @Autowired(name = "isFirstShowCreateOrderDialog")
    boolean isFirstShowCreateOrderDialog = false;

    public View titleBarView;
    private LinearLayout flashLayout;
    private ImageView flashIcon;
    private TextView flashText;
    private LinearLayout resumeLayout;
    private ScannerViewFinder viewFinder;
    public TextView tv_types;
    public QMUIRoundLinearLayout qrb_record;
    public QMUIRoundLinearLayout qrb_input;
    /**
     * Set true only in onCreate, before the scanner would be built; once true, no camera preview
     * is added and the lifecycle hooks return early.
     */
    public boolean forbidScan = false;

    /**
     * Reassigned on each manual-input click; the scan path in handleDecode builds its own local
     * Intent.
     */
    public Intent intent;

    /**
     * The switch result only chooses the endpoint; either request just fills the hint text, so
     * nothing else waits for it.
     */
    private void loadChannelsByFunctionState() {
        FunctionSwitchManager.getInstance().queryFunctionState("app-service-code-to-new-page", new FunctionSwitchManager.FunctionStateCallback() {
            @Override
            public void onFinished(boolean b) {
                if (b) {
                    loadServiceCodeChannelsNew();
                } else {
                    loadServiceCodeChannels();
                }
            }
        });
    }

    /**
     * GET variant. shopId is added as a parameter only when the welcome service is registered,
     * otherwise the request is sent without it. A failure is only logged, leaving the hint text
     * unset.
     */
    private void loadServiceCodeChannelsNew() {
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_get_service_code_channels_new);

        Map<String, String> requestParams = new HashMap<>();
        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        if (service != null) {
            requestParams.put("shopId", service.getShopId());
        }

        THHttpPlatFormRequest.builder(this, url)
                .loading(false)
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String message, String data) {
                        Logger2.d(message);
                    }

                    @Override
                    public void success(String arrayStr) {
                        // The body is parsed as a JSON array whose items supply a name field.
                        JSONArray array = JSON.parseObject(arrayStr, JSONArray.class);
                        // A null or empty array leaves the hint text untouched.
                        if (array != null && array.size() > 0) {
                            StringBuilder sb = new StringBuilder("您门店支持核销以下类型服务码\n\n");
                            int i = 0;
                            // Names are joined with " | " and a line break after every third, with
                            // nothing after the last. For five names A to E the text is "A | B |
                            // C\nD | E".
                            while (i < array.size()) {
                                JSONObject type = array.getJSONObject(i++);
                                sb.append(type.get("name"));
                                if (i != array.size()) {
                                    if (i % 3 == 0) {
                                        sb.append("\n");
                                    } else {
                                        sb.append(" | ");
                                    }
                                }
                            }

                            initChannelType(sb.toString());
                        }
                    }
                }).build().get(requestParams);
    }

    /**
     * POST variant. shopId goes into a JSON body passed through the expanded-params helper, and
     * the reply is an object whose channelTypes string holds the list.
     */
    private void loadServiceCodeChannels() {
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.welcome_get_service_code_channels);

        JSONObject requestParams = new JSONObject();
        IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
        if (service != null) {
            requestParams.put("shopId", service.getShopId());
        }

        THHttpPlatFormRequest.builder(this, url)
                .loading(false)
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String message, String data) {
                        Logger2.d(message);
                    }

                    @Override
                    public void success(String data) {
                        JSONObject jsb = JSON.parseObject(data);
                        // Each item is mapped to ServiceCodeChannelJava, and its channelValue
                        // becomes the displayed name.
                        List<ServiceCodeChannelJava> list = JSON.parseArray(jsb.getString("channelTypes"), ServiceCodeChannelJava.class);
                        if (list != null && list.size() > 0) {
                            StringBuilder sb = new StringBuilder("您门店支持核销以下类型服务码\n\n");
                            int i = 0;
                            // Same joining rule as the GET variant: a break after every third
                            // entry, " | " otherwise, and no separator after the last.
                            while (i < list.size()) {
                                ServiceCodeChannelJava type = list.get(i++);
                                sb.append(type.channelValue);
                                if (i != list.size()) {
                                    if (i % 3 == 0) {
                                        sb.append("\n");
                                    } else {
                                        sb.append(" | ");
                                    }
                                }
                            }

                            initChannelType(sb.toString());
                        }
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(requestParams, true));
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="TODO-Base">

    private void goCarWashMain() {
        // Carries the four values the car-wash main page reads. Both back paths call this just
        // before finishing, so that page opens as this one closes.
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        bundle.putString("serviceId", serviceId);
        bundle.putString("nodeKey", nodeKey);
        bundle.putBoolean("isFirstShowCreateOrderDialog", isFirstShowCreateOrderDialog);
        RouterHelper.goActivityByRouterWithBundle("/checkCar/carWashMain", bundle);
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="TODO-Init">

    /**
     * 配置扫描仪，扫码结果回调到 {@link #handleDecode(String)}
     */
    private void configScannerGun(Bundle savedInstanceState) {
        // The anonymous subclass supplies this page's analytics prefix and route, so the scanner's
        // show and status events are tagged with this screen.
        scanner = new TrackedScanner() {
            @Override
            public void onShowTrack(String elementId, String spm) {
                SensorBuryData.trackShowElement(elementId, getTrackUrl(), getTrackPrefixName() + spm, "showElement");
            }

            @Override
            public void trackStatusElement(String elementId, String url, String isSucceed, String errorMsg) {
                SensorBuryData.trackStatusElement(elementId, url, isSucceed, errorMsg);
            }

            @Override
            public String getTrackPrefixName() {
                return "验码核销扫码 - ";
            }

            @Override
            public String getTrackUrl() {
                return "/welcome/checkCode";
            }
        };
        // Runs in onCreate before getScannerView is used to add the preview.
        scanner.intScan(savedInstanceState, this, Scanner.ScannerType.ALL);
        // Registers this activity as the listener, so decoded text arrives in handleDecode.
        scanner.setScannerResult(this);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        //标题栏
        titleBarView = findViewById(R.id.topbar);
        TitleBarViews titleBars = new TitleBarViews(titleBarView);
        titleBars.titleView.setText("验码核销");

        titleBars.rootContainer.setBackgroundColor(getResources().getColor(R.color.transparent85));
        titleBars.titleView.setVisibility(View.VISIBLE);
        titleBars.backContainer.setVisibility(View.VISIBLE);
        // The back arrow mirrors onBackPressed: in the new car-wash flow it opens the car-wash
        // main page, then closes this page with the transparent transition.
        titleBars.backContainer.setOnClickListener(view -> {
            if (TextUtils.equals(channel, "washCar") && isOpenNewWashCarProcess) {
                goCarWashMain();
            }
            finishWithAlphaTransparent();

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        titleBars.rootContainer.setBackgroundResource(R.color.th_color_transparent);
        TitleBarHelper.setImmersiveTitleBar(this, titleBars.statusBarView);
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="TODO-Handler">

    /**
     * 天猫订单核销回调，结果为 true 时关闭页面
     */
    private void finishIfSuccess(Object result){
        // The callback value is cast to Boolean, so it has to be a non-null Boolean; true closes
        // the page.
        if((Boolean)result){
            finish();
        }
    }

    private void resumeScanIfSuccess(Object result){
        // Scanning resumes only when the scanner exists and the callback passes true; otherwise
        // the scanner is left as it is.
        if(ObjectUtil.checkNotNull(scanner)&&(Boolean)result){
            scanner.resumeScan();
        }
    }

    /**
     * Closes the scan-block dialog and leaves with the transparent finish, since this page cannot
     * be used without scanning.
     */
    private void dismissDialogAndFinish(BaseDialog b) {
        b.dismiss();
        finishTransparent();
    }

    /**
     * The payload is ignored; any "finish" message on this page's bus key closes it.
     */
    private void finishFromMessage(Object message) {
        finish();
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="TODO-Override">

    /**
     * 扫一扫结果处理
     *
     * @param result 扫码结果
     */
    @Override
    public void handleDecode(String result) {
        // With isTMallOrder "1", the code is checked directly against orderId. Nothing happens
        // when the welcome service is not registered.
        if ("1".equals(isTMallOrder)) {
            IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
            if (service != null) {
                service.goCheckVerification(this, orderId, result,
                        o -> finishIfSuccess(o),
                        o -> resumeScanIfSuccess(o));
            }
        } else {
            // Other scans go to the detail page with the text as barCode. Unlike the manual-input
            // path, orderId and isTMallOrder are not sent here.
            Intent intent = new Intent(this, VertifyCodeNewActivity.class);
            intent.putExtra("barCode", result);
            intent.putExtra("recId", recId);
            intent.putExtra("carPlate", carPlate);
            intent.putExtra("channel", channel);
            intent.putExtra("serviceId", serviceId);
            intent.putExtra("nodeKey", nodeKey);
            intent.putExtra("isOpenNewWashCarProcess", isOpenNewWashCarProcess);

            if (!TextUtils.isEmpty(fromPage)) {
                intent.putExtra("fromPage", fromPage);
                intent.putExtra("pageOrderId", pageOrderId);
            }
            // Uses the same request code as manual input, so onActivityResult treats both routes
            // alike.
            startActivityForResult(intent, 18001);
            onShowTrack("check_code_show", "扫码成功");
        }
    }

    /**
     * Called from both loader callbacks with the joined channel names; it also decides visibility
     * from isTMallOrder.
     */
    public void initChannelType(String message) {
        tv_types = findViewById(R.id.tv_types);
        //天猫订单隐藏服务码说明
        if ("1".equals(isTMallOrder)) {
            tv_types.setVisibility(View.GONE);
        } else {
            tv_types.setVisibility(View.VISIBLE);
        }
        //更改提示文字位置
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = DensityUtils2.getRealHeight(this.getApplicationContext());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_types.getLayoutParams();
        // Places the hint below the scan frame. On a 1080-wide screen with a real height of 2340
        // this is 780 + 540 + dip2px(60) pixels.
        int top = height / 3 + width / 2 + DensityUtils2.dip2px(60);
        layoutParams.setMargins(0, top, 0, 0);
        tv_types.setText(message);
    }

    /**
     * isShow controls the flash row; listener is the manual-input click and listener2 the record
     * click. A button whose listener is null stays as the layout defines it.
     */
    public void initNewView(boolean isShow, View.OnClickListener listener, View.OnClickListener listener2) {
        viewFinder = findViewById(R.id.viewfinder_view);
        flashLayout = findViewById(R.id.ll_flash);
        flashIcon = findViewById(R.id.iv_camera_flash);
        flashText = findViewById(R.id.tv_flash);
        resumeLayout = findViewById(R.id.ll_resume);
        resumeLayout.setVisibility(View.VISIBLE);
        if (listener2 != null) {
            qrb_record = findViewById(R.id.qrb_record);
            qrb_record.setVisibility(View.VISIBLE);
            qrb_record.setOnClickListener(listener2);
        }
        if (listener != null) {
            qrb_input = findViewById(R.id.qrb_input);
            qrb_input.setVisibility(View.VISIBLE);
            qrb_input.setOnClickListener(listener);
        }
        //更改提示文字位置
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = DensityUtils2.getRealHeight(this.getApplicationContext());
        // Same base offset as the channel hint but with 20dp instead of 60dp, so the resume row
        // sits 40dp above the hint.
        int top = height / 3 + width / 2 + DensityUtils2.dip2px(20);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) resumeLayout.getLayoutParams();
        layoutParams.setMargins(0, top, 0, 0);

        // The flash row is placed relative to this same top value.
        showFlash(top, isShow);

        //天猫tips
        TextView tv_tmall_tips = findViewById(R.id.tmall_tips);
        if ("1".equals(isTMallOrder)) {
            // qrb_record is looked up only when listener2 is non-null; onCreate always passes both
            // listeners, so it is set by now.
            qrb_record.setVisibility(View.GONE);
            tv_tmall_tips.setVisibility(View.VISIBLE);
        } else {
            tv_tmall_tips.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when is is false. Otherwise it wires the toggle and places the flash row 100dp
     * above top.
     */
    protected final void showFlash(int top, boolean is) {
        if (is) {
            flashLayout.setOnClickListener(view -> {
                toggleFlash(view);
            });
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flashLayout.getLayoutParams();
            int flashTop = top - DensityUtils2.dip2px(100);
            layoutParams.setMargins(0, flashTop, 0, 0);
            flashLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 闪光灯开启/关闭
     */
    @SensorsDataInstrumented
    private void toggleFlash(View v) {
        try {
            if (ObjectUtil.checkNotNull(scanner)) {
                // After the scanner call, the status read back picks the highlighted or normal
                // icon and text color, so the row matches the torch state.
                scanner.showFlash();
                boolean flashStatus = scanner.getFlashStatus();
                Logger2.i("闪光灯 flashStatus =" + flashStatus);
                if (flashStatus) {
                    flashIcon.setImageResource(R.drawable.platform_scancode_icon_camera_light_click);
                    flashText.setTextColor(getResources().getColor(R.color.platform_scancode_color_head_colors));
                } else {
                    flashIcon.setImageResource(R.drawable.platform_scancode_icon_camera_light_normal);
                    flashText.setTextColor(getResources().getColor(R.color.platform_scancode_color_white));
                }
            }
        } catch (Exception e) {
            // Errors are printed and, if the usability tracker is registered, reported, so a flash
            // failure does not end the click handler.
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        // Click tracking runs after the try, so it is recorded even when the flash call fails.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 验码页返回处理
     *
     * @param requestCode 请求码
     * @param result      返回Code
     */
    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        //从服务单记录进入 验码核销成功后直接返回
        if (-1 == result && requestCode == 18001 && "orderDetail".equals(fromPage)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the title-bar back arrow, so both exits behave alike.
        if (TextUtils.equals(channel, "washCar") && isOpenNewWashCarProcess) {
            goCarWashMain();
        }
        super.onBackPressed();
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="TODO-LifeWithTitleBar">

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //统计性能
        loadObservable = new LoadEndNotifier();
        // The listener reports load time to the performance tracker. addObservable here and
        // removeObservable at the end of onCreate bracket the measured setup.
        loadObservable.setLoadEndListener(loadTime -> {
            SensorBuryData.trackPagePerformanceMonitor("/customCamera/scanCode", loadTime);
        });
        loadObservable.addObservable();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_welcome_verify_code_v2_activity);
        // Runs before any @Autowired field is read by the checks below.
        RouterHelper.inject(this);

        initTitleBar();

        // Scanning is blocked only when all four hold: not from orderDetail, isTMallOrder not "1",
        // AppConfig.isFlagA0 set, and recId empty. The dialog's only button closes the page.
        if (!"orderDetail".equals(fromPage) && (!"1".equals(isTMallOrder)) && AppConfig.isFlagA0 && TextUtils.isEmpty(recId)) {
            forbidScan = true;
            THDialogHelper.showOneButtonDialog(this, "提示", "为规范门店到店施工流程，请通过客户到店记录”验码“入口验码核销。", "我知道了", false, b -> dismissDialogAndFinish(b));
        } else {
            configScannerGun(savedInstanceState);
        }
        // Views are built in both branches. The manual-input button sends the scan path's extras,
        // minus barCode, plus orderId and isTMallOrder.
        initNewView(true, view -> {
            intent = new Intent(getApplicationContext(), VertifyCodeNewActivity.class);
            intent.putExtra("recId", recId);
            intent.putExtra("carPlate", carPlate);
            intent.putExtra("orderId", orderId);
            intent.putExtra("isTMallOrder", isTMallOrder);
            intent.putExtra("channel", channel);
            intent.putExtra("serviceId", serviceId);
            intent.putExtra("nodeKey", nodeKey);
            if (!TextUtils.isEmpty(fromPage)) {
                intent.putExtra("fromPage", fromPage);
                intent.putExtra("pageOrderId", pageOrderId);
            }
            intent.putExtra("isOpenNewWashCarProcess", isOpenNewWashCarProcess);
            startActivityForResult(intent, 18001);
            // Applies the transparent open transition, matching the transparent finishes used
            // elsewhere on this page.
            UiHelper.openTransparent(this);
            onClickTrack("manual_input_click", "手动输入");

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }, view -> {
            // The record button opens the service order page through the welcome service, only
            // when it is registered.
            IBusinessWelcomeService service = THServiceManager.get(IBusinessWelcomeService.class);
            if (service != null) {
                service.goServiceOrderActivity(this, null);
            }
            onClickTrack("code_check_record_click", "验码记录");

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // 获取门店支持类型
        loadChannelsByFunctionState();

        //将摄像头预览加入View
        if (!forbidScan) {
            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
            FrameLayout topLayout = findViewById(R.id.rim);
            topLayout.addView(scanner.getScannerView(), params);
        }

        // Keyed on the class name, which onDestroy uses to unregister every handler of this page.
        MessageBus.getInstance().registerMsgBus("VertifyCodeV2Activity", "finish", o -> finishFromMessage(o));
        loadObservable.removeObservable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering comes before the forbidScan return, so it happens even when scanning
            // was blocked.
            MessageBus.getInstance().unregisterMsgBusAll("VertifyCodeV2Activity");
            if (forbidScan) return;
            if (ObjectUtil.checkNotNull(scanner)) {
                scanner.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No scanner exists under forbidScan, so each lifecycle hook returns before touching it.
        if (forbidScan) return;
        if (ObjectUtil.checkNotNull(scanner)) {
            scanner.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (forbidScan) return;
        if (ObjectUtil.checkNotNull(scanner)) {
            scanner.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (forbidScan) return;
        if (ObjectUtil.checkNotNull(scanner)) {
            scanner.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (forbidScan) return;
        if (ObjectUtil.checkNotNull(scanner)) {
            scanner.onStop();
        }
    }

    // </editor-fold>
}
