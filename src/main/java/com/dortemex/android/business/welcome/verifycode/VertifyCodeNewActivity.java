/*
 * Handles the screen where a shop user enters or receives a service code and routes it into the
 * right verification flow. onCreate copies launch extras into instance fields, builds the title
 * bar, and then runs initView, which starts a channel lookup when a barCode arrived and loads the
 * recent verification history. Channel lookup, from launch or from the submit button, converts the
 * server's channel list and picks one of three paths. An enterprise code goes through a pre-check
 * and then a mini-program QR route. Source "SCM" goes to an order lookup, and any other code goes
 * to a code-info lookup that shows a button dialog or opens the service-code page. When
 * `tmallOrderFlag` is "1", submit skips all of this and hands the code to the welcome service's
 * verification; fields such as barCode, recId, orderId and carPlate are shared by every later
 * request and intent.
 */
package com.dortemex.android.business.welcome.verifycode;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.CarPasterCameraV2Activity;
import com.dortemex.android.business.welcome.verifycode.adapter.VerifyCodeHistoryAdapter;
import com.dortemex.android.business.welcome.verifycode.model.ButtonModel;
import com.dortemex.android.business.welcome.verifycode.model.DialogShowModel;
import com.dortemex.android.business.welcome.verifycode.model.EnterpriseVerificationModel;
import com.dortemex.android.business.welcome.verifycode.model.MiniProgramQRCodeModel;
import com.dortemex.android.business.welcome.verifycode.model.PreCheckResponseModel;
import com.dortemex.android.business.welcome.verifycode.model.ServiceChannelModel;
import com.dortemex.android.business.welcome.verifycode.model.ServiceChannelModelNew;
import com.dortemex.android.business.order.service.model.ServiceCodeInfo;
import com.dortemex.android.business.welcome.verifycode.model.VertifyCodeModel;
import com.dortemex.android.business.welcome.welservice.IBusinessWelcomeService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.transfer.MessageBus;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.order.IOrderDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

/**
 * Registered with ARouter under this path, so other modules open the screen by this route string
 * and pass their values as extras read in loadIntentArgs.
 */
@Route(path = "/welcome/inputCheckCode")
public class VertifyCodeNewActivity extends TuhuShopBaseActivity {
    /**
     * Selector passed to loadIntentArgs: SOURCE_INTENT is used from onCreate on first launch,
     * SOURCE_BUNDLE from onNewIntent when the activity is reused.
     */
    private static final int SOURCE_INTENT = 1;
    private static final int SOURCE_BUNDLE = 2;

    /**
     * Code currently being processed; seeded from the "barCode" extra, replaced by the typed text
     * on each submit, and read by queryServiceChannels and every request it chains, including the
     * camera intent and the service-code bundle.
     */
    private String barCode;
    /**
     * Read only by autoSubmitIfNeeded, which writes it into the input field when tmallOrderFlag is
     * "1"; the serviceCode parameters of other methods shadow it.
     */
    private String serviceCode;
    /**
     * Starts as the "orderId" extra and is replaced by the code-info response's orderId just
     * before the button dialog shows, so a later photoCarPaster button sends that order to the
     * camera screen; also passed to goCheckVerification on the flagged submit path.
     */
    private String orderId;
    /**
     * Sent with the code-info request, forwarded to the camera screen and the service-code page,
     * and, when empty, triggers the closing dialog in onCreate under
     * AppConfig.verifyByArriveRecordOnly.
     */
    private String recId;
    private ClearEditText codeEditText;
    private InputMethodManager inputMethodManager;
    private THButton submitButton;
    /**
     * Holds the field text captured on the latest submit; onSubmitClick copies it into barCode
     * before any request is made.
     */
    private String inputText = "";
    private int channelIndex = 0;//渠道编号
    /**
     * Starts as true, but loadIntentArgs overwrites it with the "isOpenNewWashCarProcess" extra,
     * which reads as false when the extra is missing.
     */
    private boolean openNewWashCarProcess = true;
    /**
     * Only set on first launch; a fromPage of "orderDetail" hides the arrival-record dialog and
     * makes the SCM path return a result, and a non-empty pageOrderId must equal the order found
     * by checkHasMoreOrders.
     */
    private String fromPage, pageOrderId;
    /**
     * Hidden until a channel lookup or code-info lookup fails, at which point it is made visible.
     */
    private TextView fwTextView;
    private String tmallOrderFlag;// 天猫订单标识
    private String channel;
    private String serviceId;
    private String nodeKey;
    private String carPlate;
    /**
     * Looked up from THServiceManager when the activity object is constructed; most uses check it
     * for null first because the lookup can return no service.
     */
    private final IBusinessWelcomeService welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
    /**
     * Maps a channel code string from the new channel API to the integer channel type the older
     * flow uses; filled by initData and refilled by convertChannelModels when it is empty.
     */
    private HashMap<String, Integer> channelCodeMap = new HashMap<>();


    // 渠道编码与渠道类型的对应关系
    private void initData() {
        // Types are not contiguous (3 and 5 have no code); any code missing from this table is
        // converted to type 0, the same as "FW".
        channelCodeMap.put("FW", 0);
        channelCodeMap.put("Dianping", 1);
        channelCodeMap.put("Pingan", 2);
        channelCodeMap.put("EYangChe", 4);
        channelCodeMap.put("MKTWX", 6);
        channelCodeMap.put("TaiPingCaiXian", 7);
        channelCodeMap.put("BeiJingRenBao", 8);
        channelCodeMap.put("Tmall", 9);
        channelCodeMap.put("DouYin", 10);

    }


    /**
     * Binds the included title bar view; the back button hides the soft keyboard when an input
     * method is active and a view has focus, then closes the screen through finishTransparent.
     */
    private void initTitleBar() {
        View vTitleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(vTitleBar);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("验码核销");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            // getCurrentFocus() is checked because hideSoftInputFromWindow needs the focused
            // view's window token; with no focused view there is no token to pass.
            if (null != inputMethodManager && inputMethodManager.isActive() && getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                                                   .getWindowToken()
                                                               , InputMethodManager.HIDE_NOT_ALWAYS);
            }
            finishTransparent();
            // Reports the click to the analytics auto-track helper; lambdas set with
            // setOnClickListener in this class all call it by hand at the end.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.white);
    }

    /**
     * Relies on loadIntentArgs having already filled barCode, tmallOrderFlag and serviceCode,
     * which is why onCreate calls it last; focus is requested on the field before any prefill.
     */
    private void initView() {
        submitButton = findViewById(R.id.btn_avcn_submit);
        codeEditText = findViewById(R.id.et_verification_code);
        inputMethodManager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        fwTextView = findViewById(R.id.tv_begin_fw_input_fw);

        submitButton.setOnClickListener(this::onSubmitClick);
        codeEditText.requestFocus();

        // A launch barCode is shown and looked up at once; if tmallOrderFlag is also "1",
        // autoSubmitIfNeeded then replaces the text, e.g. barCode "A" and serviceCode "B" start a
        // channel lookup for "A" and 300 ms later submit "B" to verification.
        if (!TextUtils.isEmpty(barCode)) {
            codeEditText.setText(barCode);
            queryServiceChannels();
        }
        autoSubmitIfNeeded();
        // History is loaded only after the switch service answers, so the list area stays empty
        // until that callback runs and the chosen request completes.
        checkFunctionState();
        // 由功能开关决定加载新版或旧版历史记录
    }

    /**
     * Asks FunctionSwitchManager for the state of "app-service-code-to-new-page"; open selects
     * loadNewHistory, closed selects loadHistory, and the two differ in endpoint, paging key and
     * response shape.
     */
    private void checkFunctionState() {
        FunctionSwitchManager.getInstance().queryFunctionState("app-service-code-to-new-page",
                                                               new FunctionSwitchManager.FunctionStateCallback() {
                                                                   @Override
                                                                   public void onFinished(boolean isOpen) {
                                                                       if (isOpen) {
                                                                           loadNewHistory();
                                                                       } else {
                                                                           loadHistory();
                                                                       }
                                                                   }
                                                               });
    }

    // 历史核销记录
    private void loadNewHistory() {
        // The new endpoint pages with "pageNo" and returns an object whose "results" array holds
        // the records, parsed here into VertifyCodeModel with fastjson.
        JSONObject param = new JSONObject();
        if (welcomeService != null) {
            param.put("shopId", welcomeService.getShopId());
        }
        // Six records are requested while at most five are shown; a sixth record only signals that
        // more exist and turns on the "more" link below.
        param.put("pageSize", 6);
        param.put("pageNo", 1);

        THHttpPlatFormRequest.builder(this, getApi(
                AppConfig.getShopGateWayHost(), R.string.business_welcome_select_service_code_history_list_java_new))
                             .dynamicParam(false)
                             .response(new THHttpPlatFormResponse<JSONObject>() {

                                 @Override
                                 public void failed(int errorCode, String msg, String detailMsg) {
                                     // A failed request only shows the server message as a toast;
                                     // the history list is left unbound.
                                     showToast(msg);
                                 }

                                 @Override
                                 public void success(JSONObject result) {
                                     List<VertifyCodeModel> list = JSON.parseArray(
                                             result.getJSONArray("results").toJSONString(), VertifyCodeModel.class);
                                     // When the check fails nothing is bound, so the history area
                                     // and the "more" link keep their layout defaults.
                                     if (ObjectUtil.checkNotNull(list)) {
                                         BaseQuickAdapter adapter = new VerifyCodeHistoryAdapter();
                                         RecyclerView recyclerView = findViewById(R.id.rv_history);
                                         // The layout manager refuses vertical scrolling, so the
                                         // at-most-five rows never scroll inside their own list.
                                         recyclerView.setLayoutManager(new LinearLayoutManager(VertifyCodeNewActivity.this) {
                                             @Override
                                             public boolean canScrollVertically() {
                                                 return false;
                                             }
                                         });
                                         recyclerView.setAdapter(adapter);
                                         // position indexes straight into list because the adapter
                                         // holds either list itself or its first five items in the
                                         // same order.
                                         adapter.setOnItemClickListener((parent, view, position) -> {
                                             String orderId = list.get(position).getOrderId();
                                             // Rows without an orderId, or with no welcome service
                                             // available, do nothing on click.
                                             if (!TextUtils.isEmpty(orderId) && welcomeService != null) {
                                                 welcomeService.goServiceDetailActivity(VertifyCodeNewActivity.this,
                                                                                         orderId);
                                             }
                                         });

                                         TextView tvMore = findViewById(R.id.tv_more);
                                         // Example: 6 records returned gives the first 5 rows and
                                         // a visible "more" link that opens the order list; 5 or
                                         // fewer records gives all rows and hides the link.
                                         if (list.size() > 5) {
                                             adapter.setNewData(list.subList(0, 5));
                                             tvMore.setVisibility(View.VISIBLE);
                                             tvMore.setOnClickListener(v -> {
                                                 if (welcomeService != null) {
                                                     // The order list is opened with a null second
                                                     // argument, i.e. no order-specific data.
                                                     welcomeService.goServiceOrderActivity(VertifyCodeNewActivity.this,
                                                                                           null);
                                                 }
                                                 SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                             });
                                         } else {
                                             adapter.setNewData(list);
                                             tvMore.setVisibility(View.GONE);
                                         }
                                     }
                                 }
                             })
                             .build()
                             .postBody(param);
    }

    // 历史核销记录
    private void loadHistory() {
        // Older endpoint: pages with "pageIndex" instead of "pageNo" and returns the records as a
        // plain list, which the platform response parses directly; the binding that follows
        // matches loadNewHistory.
        JSONObject param = new JSONObject();
        if (welcomeService != null) {
            param.put("shopId", welcomeService.getShopId());
        }
        param.put("pageSize", 6);
        param.put("pageIndex", 1);

        THHttpPlatFormRequest.builder(this, getApi(
                AppConfig.getShopGateWayHost(), R.string.business_welcome_select_service_code_history_list_java))
                             .dynamicParam(false)
                             .response(new THHttpPlatFormResponse<List<VertifyCodeModel>>() {

                                 @Override
                                 public void failed(int errorCode, String msg, String detailMsg) {
                                     showToast(msg);
                                 }

                                 @Override
                                 public void success(List<VertifyCodeModel> list) {
                                     if (ObjectUtil.checkNotNull(list)) {
                                         BaseQuickAdapter adapter = new VerifyCodeHistoryAdapter();
                                         RecyclerView recyclerView = findViewById(R.id.rv_history);
                                         recyclerView.setLayoutManager(new LinearLayoutManager(VertifyCodeNewActivity.this){
                                             @Override
                                             public boolean canScrollVertically() {
                                                 return false;
                                             }
                                         });
                                         recyclerView.setAdapter(adapter);
                                         adapter.setOnItemClickListener((parent, view, position) -> {
                                             String orderId = list.get(position).getOrderId();
                                             if (!TextUtils.isEmpty(orderId) && welcomeService != null) {
                                                 welcomeService.goServiceDetailActivity(VertifyCodeNewActivity.this,
                                                                                         orderId);
                                             }
                                         });

                                         TextView tvMore = findViewById(R.id.tv_more);
                                         // Same cap as the new history: more than 5 records shows
                                         // 5 and the "more" link, otherwise all records and no
                                         // link.
                                         if (list.size() > 5) {
                                             adapter.setNewData(list.subList(0, 5));
                                             tvMore.setVisibility(View.VISIBLE);
                                             tvMore.setOnClickListener(v -> {
                                                 if (welcomeService != null) {
                                                     welcomeService.goServiceOrderActivity(VertifyCodeNewActivity.this,
                                                                                           null);
                                                 }
                                                 SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                             });
                                         } else {
                                             adapter.setNewData(list);
                                             tvMore.setVisibility(View.GONE);
                                         }
                                     }
                                 }
                             })
                             .build()
                             .postBody(param);
    }

    /**
     * Called from initView and onNewIntent; it does nothing unless tmallOrderFlag is exactly "1"
     * and serviceCode passes the not-null check.
     */
    private void autoSubmitIfNeeded() {// 天猫订单时自动填入服务码并提交
        if ("1".equals(tmallOrderFlag) && ObjectUtil.checkNotNull(serviceCode)) {
            codeEditText.setText(serviceCode);
            // The click is posted 300 ms later on the button's message queue so it runs after the
            // current setup returns; performClick goes through onSubmitClick exactly as a tap
            // would, reaching the flagged verification branch.
            submitButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    submitButton.performClick();
                }
            }, 300L);
        }
    }


    /**
     * Button handler for the existing-order dialog: closes the dialog, then routes to the business
     * home page; its parameters match the dialog button callback shape.
     */
    private void goHomePage(THDialogContract dialog, THDialogButtonModel buttonModel) {
        dialog.dismiss();
        RouterHelper.goAnyActivityByRouterUrl(this, "/businessHomePage/main");
    }

    /**
     * Builds the detail key by prefixing "TH", e.g. orderNumber "123" opens /order/detail with
     * orderNo "TH123"; when the number fails the check the dialog is still closed and only an
     * error is logged.
     */
    private void goOrderDetail(String orderNumber, THDialogContract dialog, THDialogButtonModel buttonModel) {
        dialog.dismiss();
        if (ObjectUtil.checkNotNull(orderNumber)) {
            Bundle mBundle = new Bundle();
            mBundle.putString("orderNo", "TH" + orderNumber);
            RouterHelper.goAnyActivityByRouterWithBundle(this, "/order/detail", mBundle);
        } else {
            Logger2.e("VertifyCodeNewActivity", "无法进入订单详情，订单号为空");
        }
    }

    /**
     * Static so it can be passed as a method reference to the one-button dialog in showDialog.
     */
    private static void dismissDialog(BaseDialog baseDialog) {
        baseDialog.dismiss();
    }

    /**
     * The title is fixed whatever msg says; used for code-info and order lookup failures, order
     * mismatches and bad order data.
     */
    private void showDialog(String msg) {
        THDialogHelper.showOneButtonDialog(this, "未查询到该核销码", msg, "我知道了", false,
                                           VertifyCodeNewActivity::dismissDialog);
    }

    /**
     * 走小程序流程-预校验工单类型
     *
     * @param source     渠道编码
     * @param shopId     店铺Id
     * @param platform   平台
     * @param code       输入验证码
     * @param appVersion APP版本号
     */
    private void preCheckCode(String source, String shopId, String platform, String code, String appVersion) {
        // Any exception while building or sending the request is printed and swallowed, so the
        // user sees no feedback in that case.
        try {
            // The five body fields match fetchMiniProgramQr's body, so on success the same
            // arguments are forwarded unchanged.
            JSONObject body = new JSONObject();
            body.put("source", source);
            body.put("shopId", shopId);
            body.put("platform", platform);
            body.put("code", code);
            body.put("appVersion", appVersion);
            THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(),
                                                       R.string.welcome_pre_check_binary_code))
                                 .response(new THHttpPlatFormResponse<PreCheckResponseModel>() {
                                     @Override
                                     public void failed(int errorCode, String msg, String detailMsg) {
                                         showToast(msg);
                                     }

                                     @Override
                                     public void success(PreCheckResponseModel preCheckResponseModel) {
                                         // isResult() true continues to fetchMiniProgramQr with
                                         // the same values; false is answered by the reason string
                                         // below.
                                         if (preCheckResponseModel.isResult()) {
                                             // 取小程序二维码
                                             fetchMiniProgramQr(source, shopId, platform, code, appVersion);
                                         } else {
                                             // 进弹框去查看特殊提示
                                             String text = preCheckResponseModel.getText();// 提示文本
                                             String reason = preCheckResponseModel.getReason();// 失效原因
                                             // FROZEN and VERIFIED both show the two-button
                                             // existing-order dialog with the response's orderId;
                                             // only the second label differs, and both second
                                             // buttons run goOrderDetail.
                                             if ("FROZEN".equals(reason)) {
                                                 // 二维码已被占用
                                                 String orderId = preCheckResponseModel.getOrderId();
                                                 showExistingOrderDialog(text, "返回首页", "继续安装", orderId);
                                             } else if ("VERIFIED".equals(reason)) {
                                                 // 已核销
                                                 String orderId = preCheckResponseModel.getOrderId();
                                                 showExistingOrderDialog(text, "返回首页", "查看订单", orderId);
                                             } else if ("EXPIRE".equals(reason)) {
                                                 // 二维码已失效
                                                 if (ObjectUtil.checkNull(text)) {
                                                     text = "券码状态异常";
                                                 }
                                                 THToast.getInstance().showHorizontalFailIconTHToast(
                                                         VertifyCodeNewActivity.this, text, "");
                                             } else {
                                                 // Any other reason, including null, gives a generic
                                                 // toast and a log entry; nothing else happens.
                                                 showToast("状态返回异常");
                                                 Logger2.e("preCheckError", "unforeseen reasons");
                                             }
                                         }
                                     }
                                 }).build().postBody(body);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 满足规则，开始找渠道
     **/
    private void queryServiceChannels() {
        // Started from launch, submit and a successful camera result; it GETs the channel list for
        // barCode and branches on the converted size: none shows the retry dialog, one proceeds
        // directly, several open a chooser. Exceptions thrown while building or sending are
        // reported to ITrackUsabilityDispatch when that service is registered.
        try {
            if (!TextUtils.isEmpty(barCode)) {
                // Capacity 1 because serviceCode is the only query parameter.
                Map<String, String> params = new HashMap<>(1);
                params.put("serviceCode", barCode);
                THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(),
                                                           R.string.welcome_find_service_code_source_new))
                                     .params(params)
                                     .response(new THHttpPlatFormResponse<List<ServiceChannelModelNew>>() {
                                         @Override
                                         public void failed(int errorCode, String msg, String detailMsg) {
                                             // Failure shows the server message in a dismiss-only
                                             // dialog and reveals fwTextView.
                                             THDialogHelper.showOneButtonDialog(VertifyCodeNewActivity.this, "", msg,
                                                                                "我知道了", false,
                                                                                baseDialog -> baseDialog.dismiss());
                                             fwTextView.setVisibility(View.VISIBLE);
                                         }

                                         @Override
                                         public void success(List<ServiceChannelModelNew> list) {
                                             // convertChannelModels returns an empty list for a
                                             // null or empty response, so the isEmpty branch also
                                             // covers a missing body.
                                             List<ServiceChannelModel> channelList = convertChannelModels(list);
                                             if (channelList.isEmpty()) {
                                                 showRecognizeErrorDialog(barCode);
                                             } else if (channelList.size() == 1) {
                                                 ServiceChannelModel model = channelList.get(0);
                                                 // A channel with a source is first checked for
                                                 // enterprise status; one without a source skips the
                                                 // check and goes to routeByChannel.
                                                 if (ObjectUtil.checkNotNull(model.getSource())) {
                                                     // 调接口判断是否企业码
                                                     queryIsEnterprise(model.getSource(), barCode,
                                                                       new IDispatchOneResultCallback<Boolean>() {
                                                                           @Override
                                                                           public void callback(Boolean isEnterprise) {
                                                                               // Unboxing is fine here because queryIsEnterprise
                                                                               // only ever calls back with false or a computed
                                                                               // boolean.
                                                                               if (isEnterprise) {
                                                                                   // 企业码，调用预校验工单类型接口
                                                                                   IBusinessWelcomeService welcomeService = THServiceManager.get(
                                                                                           IBusinessWelcomeService.class);
                                                                                   // Enterprise codes go to the pre-check with the
                                                                                   // platform fixed as "LANHU" and the shop id from a
                                                                                   // fresh service lookup.
                                                                                   preCheckCode(model.getSource(),
                                                                                                welcomeService.getShopId(),
                                                                                                "LANHU", barCode,
                                                                                                AppConfig.cachedToken);

                                                                               } else {
                                                                                   // Non-enterprise codes, including every code whose
                                                                                   // enterprise request failed, take the normal route
                                                                                   // with the channel's mapped type.
                                                                                   routeByChannel(barCode,
                                                                                                  model.getChannelType(), model.getSource());
                                                                               }
                                                                           }
                                                                       });
                                                 } else {
                                                     routeByChannel(barCode,
                                                                    model.getChannelType(), model.getSource());
                                                 }
                                             } else {
                                                 // Each channel is stamped with barCode because the
                                                 // chooser receives only the serialised list and must
                                                 // carry the code with every option.
                                                 if (ObjectUtil.checkNotNull(barCode) && ObjectUtil.checkNotNull(
                                                         channelList)) {
                                                     for (ServiceChannelModel model : channelList) {
                                                         model.setServiceCode(barCode);
                                                     }
                                                 }
                                                 IBusinessWelcomeService welcomeService = THServiceManager.get(
                                                         IBusinessWelcomeService.class);
                                                 if (welcomeService != null) {
                                                     // The chooser is given the list as a fastjson string
                                                     // and calls back with the dialog and the selected
                                                     // channel type as a string.
                                                     welcomeService.goShowOrderChannelDialog(VertifyCodeNewActivity.this,
                                                                                             JSON.toJSONString(
                                                                                                     channelList),
                                                                                             (baseDialog, selectedChannelType) -> {
                                                                                                 if (baseDialog != null) {
                                                                                                     baseDialog.dismiss();
                                                                                                 }

                                                                                                 // Every channel whose type equals the selection
                                                                                                 // starts its own flow; two channels sharing a type,
                                                                                                 // e.g. two unmapped codes both converted to 0, start
                                                                                                 // two flows.
                                                                                                 for (ServiceChannelModel view : channelList) {
                                                                                                     try {
                                                                                                         // Integer.parseInt runs once per channel inside the
                                                                                                         // try, so a non-numeric selection throws and is
                                                                                                         // reported once for each channel in the list.
                                                                                                         if (view.getChannelType() == Integer.parseInt(
                                                                                                                 selectedChannelType)) {
                                                                                                             if (ObjectUtil.checkNotNull(
                                                                                                                     view.getSource())) {
                                                                                                                 queryIsEnterprise(
                                                                                                                         view.getSource(),
                                                                                                                         barCode,
                                                                                                                         new IDispatchOneResultCallback<Boolean>() {
                                                                                                                             @Override
                                                                                                                             public void callback(
                                                                                                                                     Boolean isEnterprise) {

                                                                                                                                 // Same enterprise split as the single-channel case,
                                                                                                                                 // but the non-enterprise route uses the parsed
                                                                                                                                 // selection rather than the model's type; both are
                                                                                                                                 // equal here by the match above.
                                                                                                                                 if (isEnterprise) {
                                                                                                                                     // 企业码，调用预校验工单类型接口
                                                                                                                                     IBusinessWelcomeService welcomeService = THServiceManager.get(
                                                                                                                                             IBusinessWelcomeService.class);
                                                                                                                                     preCheckCode(
                                                                                                                                             view.getSource(),
                                                                                                                                             welcomeService.getShopId(),
                                                                                                                                             "LANHU",
                                                                                                                                             barCode,
                                                                                                                                             AppConfig.cachedToken);

                                                                                                                                 } else {
                                                                                                                                     // 非企业码，接口流程
                                                                                                                                     routeByChannel(barCode,
                                                                                                                                                    Integer.parseInt(
                                                                                                                                                            selectedChannelType),
                                                                                                                                                    view.getSource());
                                                                                                                                 }
                                                                                                                             }
                                                                                                                         });

                                                                                                             } else {
                                                                                                                 // Selected channel without a source goes straight to
                                                                                                                 // routeByChannel, skipping the enterprise check.
                                                                                                                 routeByChannel(
                                                                                                                         barCode,
                                                                                                                         Integer.parseInt(
                                                                                                                                 selectedChannelType),
                                                                                                                         view.getSource());
                                                                                                             }

                                                                                                         }
                                                                                                     } catch (Exception e) {
                                                                                                         e.printStackTrace();
                                                                                                         if (THServiceManager.get(
                                                                                                                 ITrackUsabilityDispatch.class) != null) {
                                                                                                             THServiceManager.get(
                                                                                                                     ITrackUsabilityDispatch.class)
                                                                                                                             .trackCodeError(
                                                                                                                                     e,
                                                                                                                                     "");
                                                                                                         }
                                                                                                     }
                                                                                                 }
                                                                                             });
                                                 }
                                             }
                                         }
                                     }).build().get();
            } else {
                // Reached when barCode is empty, e.g. when a camera result arrives before any code
                // was set.
                showToast("扫描结果为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class)
                                .trackCodeError(e, "");
            }
        }
    }

    /**
     * 查询是否为企业码
     *
     * @param source        渠道
     * @param serviceCode   服务码
     * @param dispatchOneResultCallback 回调
     */
    private void queryIsEnterprise(String source, String serviceCode,
                                   IDispatchOneResultCallback<Boolean> dispatchOneResultCallback) {
        // Reduces the server answer to a boolean for the callback; a failed request reports false
        // before toasting the message, so callers continue with routeByChannel instead of
        // stopping.
        try {
            JSONObject body = new JSONObject();
            body.put("source", source);
            body.put("serviceCode", serviceCode);
            THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(),
                                                       R.string.welcome_query_is_enterprise))
                                 .response(new THHttpPlatFormResponse<EnterpriseVerificationModel>() {
                                     @Override
                                     public void failed(int errorCode, String msg, String detailMsg) {
                                         if (dispatchOneResultCallback != null) {
                                             dispatchOneResultCallback.callback(false);
                                         }
                                         showToast(msg);
                                     }

                                     @Override
                                     public void success(EnterpriseVerificationModel enterpriseVerificationModel) {
                                         // A processType of "ENTERPRISE" gives true; any other
                                         // value, null included, gives false without throwing.
                                         boolean isEnterprise = "ENTERPRISE".equals(
                                                 enterpriseVerificationModel.getProcessType());
                                         if (dispatchOneResultCallback != null) {
                                             dispatchOneResultCallback.callback(isEnterprise);
                                         }

                                     }
                                 }).build().postBody(body);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs when a code-info dialog button is pressed: closes the dialog, then opens the screen
     * named by the button's targetPage; an unknown key only closes the dialog.
     */
    private void navigateByButton(ButtonModel buttonModel, int channelType, String serviceCode, String source,
                                  THDialogContract baseDialog, THDialogButtonModel buttonModel1) {
        baseDialog.dismiss();
        String navigateKey = buttonModel.getTargetPage();

        // "Wash" and "ReDiscern" start the same screen with the same two extras.
        if (TextUtils.equals("Wash", navigateKey)) {
            Intent intent = new Intent(VertifyCodeNewActivity.this, IdentifyLicensePlateActivity.class);
            intent.putExtra("ServiceCodeType", channelType);
            intent.putExtra("serviceCode", serviceCode);
            startActivity(intent);
            openTransparent();
        } else if (TextUtils.equals("WashApply", navigateKey)) {
            // "WashApply" passes only the code, no channel type.
            Intent intent = new Intent(VertifyCodeNewActivity.this, VerifyCodeOddApplyActivity.class);
            intent.putExtra("serviceCode", serviceCode);
            startActivity(intent);
            openTransparent();
        } else if (TextUtils.equals("ReDiscern", navigateKey)) {
            Intent intent = new Intent(VertifyCodeNewActivity.this, IdentifyLicensePlateActivity.class);
            intent.putExtra("ServiceCodeType", channelType);
            intent.putExtra("serviceCode", serviceCode);
            startActivity(intent);
            openTransparent();
        } else if (TextUtils.equals("photoCarPaster", navigateKey)) {
            // The camera screen receives the button's channel type and code plus the shared
            // activity fields; its result returns through onActivityResult under request code
            // 18001.
            Intent intent = new Intent(VertifyCodeNewActivity.this, CarPasterCameraV2Activity.class);
            intent.putExtra("uploadSource", 2);
            intent.putExtra("recId", recId);
            // An empty source is left out of the intent; a null source still passes the check and
            // is put as a null extra.
            if (!TextUtils.equals(source, "")) {
                intent.putExtra("source", source);
            }
            intent.putExtra("ServiceCodeType", channelType);
            intent.putExtra("serviceCode", serviceCode);
            intent.putExtra("orderId", orderId);
            intent.putExtra("barCode", barCode);
            intent.putExtra("serviceId", serviceId);
            intent.putExtra("nodeKey", nodeKey);
            intent.putExtra("isOpenNewWashCarProcess", openNewWashCarProcess);
            intent.putExtra("carPlate", carPlate);
            intent.putExtra("channel", channel);
            intent.putExtra("needButton", true);
            startActivityForResult(intent, 18001);
            openTransparent();
        }
    }

    /**
     * 1.0判断渠道及来源
     **/
    private void routeByChannel(String serviceCode, int channelType, String source) {
        // Source "SCM" goes to the order lookup and ignores channelType; every other source, null
        // included, goes to the code-info lookup.
        if ("SCM".equals(source)) {
            checkHasMoreOrders(serviceCode, source);
        } else {
            fetchServiceCodeInfo(serviceCode, channelType, source);
        }
    }

    /**
     * 1.1 查询券码信息
     **/
    private void fetchServiceCodeInfo(String inputText, int channelType, String source) {
        // Posts the code with shop id, source, recId and an optional plate; the inputText
        // parameter shadows the field of the same name, which is not changed here.
        JSONObject body = new JSONObject();
        if (null != welcomeService) {
            body.put("shopId", welcomeService.getShopId());
        }
        body.put("inputText", inputText);
        body.put("source", source);
        // inputCarPlate is only sent when a plate arrived with the launch extras.
        if (ObjectUtil.checkNotNull(carPlate)) {
            body.put("inputCarPlate", carPlate);
        }
        body.put("recId", recId);

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(
                R.string.welcome_get_service_code_info_new))
                             .response(new THHttpPlatFormResponse<String>() {
                                 @Override
                                 public void failed(int errorCode, String msg, String detailMsg) {
                                     // The dialog is skipped while the activity is finishing, but
                                     // fwTextView is revealed either way.
                                     if (!isFinishing()) {
                                         showDialog(msg);
                                     }
                                     fwTextView.setVisibility(View.VISIBLE);

                                 }

                                 @Override
                                 public void success(String s) {
                                     //query的成功逻辑
                                     ServiceCodeInfo info = JSON.parseObject(s, ServiceCodeInfo.class);
                                     // remark is copied into userName before the info is
                                     // serialised into the bundle, so the next page sees it under
                                     // that field.
                                     info.setUserName(info.getRemark());
                                     if(info.getDialogModel() != null){
                                         // orderId is replaced only on the dialog path, so a later
                                         // photoCarPaster button sends the matched order to the
                                         // camera screen.
                                         orderId = info.getOrderId();
                                         showButtonDialog(info.getServiceCode(), info.getDialogModel(), channelType, source);
                                     } else {
                                         // 弹窗数据为空时。直接跳到服务码详情页
                                         Bundle bundle = new Bundle();
                                         bundle.putString("data", JSON.toJSONString(info));
                                         // The page's serviceCode comes from the barCode field,
                                         // not from the response's serviceCode.
                                         bundle.putString("serviceCode", barCode);
                                         bundle.putString("recId", recId);
                                         bundle.putInt("ServiceCodeType", channelType);
                                         bundle.putString("channel", channel);
                                         bundle.putString("source",source);
                                         bundle.putString("serviceId", serviceId);
                                         bundle.putString("nodeKey", nodeKey);
                                         bundle.putBoolean("isOpenNewWashCarProcess", openNewWashCarProcess);
                                         if (welcomeService != null) {
                                             welcomeService.goServiceCodeActivity(VertifyCodeNewActivity.this, bundle);
                                         }
                                     }
                                 }
                             }).build().postBody(body);
    }

    /**
     * 显示包含多个操作按钮的弹窗
     */
    private void showButtonDialog(String serviceCode, DialogShowModel dialogShowModel, int channelType, String source) {
        // Nothing is shown when there is no model or it has zero buttons, and the flow then stops
        // without a message.
        if (dialogShowModel != null && dialogShowModel.getButtons().size() > 0) {
            List<THDialogButtonModel> list = new ArrayList<>();
            for (ButtonModel model : dialogShowModel.getButtons()) {
                // Each dialog button captures its own ButtonModel, so a press routes by that
                // button's targetPage.
                list.add(new THDialogButtonModel(model.getName(), (baseDialog, buttonModel1) -> navigateByButton(
                        model, channelType, serviceCode, source, baseDialog, buttonModel1)));
            }
            // The dialog cannot be cancelled by back or an outside tap, so it only closes through
            // one of its buttons.
            new THDialogBuilder().setIconText(getResources().getString(R.string.uikit_icon_mianxing_jinggao))
                                 .setTitleText(dialogShowModel.getTitle())
                                 .setIconColor(getResources().getColor(R.color.orange500))
                                 .setTitleColor(getResources().getColor(R.color.orange500))
                                 .setContentText(dialogShowModel.getMessage())
                                 .setButtonList(list)
                                 .setCancelable(false)
                                 .setCanceledOnTouchOutside(false)
                                 .show(this);
        }

    }

    /**
     * Two-button dialog for a code that already has an order: the first button goes home, the
     * second opens that order's detail; empty text falls back to a default message.
     */
    private void showExistingOrderDialog(String text, String button1, String button2,
                                         String orderId) {// 该二维码已存在订单，退回首页/查看订单
        if (ObjectUtil.checkNull(text)) {
            text = "已有订单，去查看";
        }
        List<THDialogButtonModel> list = new ArrayList<>();
        list.add(new THDialogButtonModel(button1, this::goHomePage));
        list.add(new THDialogButtonModel(button2,
                                         (baseDialog, buttonModel) -> goOrderDetail(orderId, baseDialog, buttonModel)));
        new THDialogBuilder().setContentText(text)
                             .setContentTextGravity(Gravity.CENTER)
                             .setButtonList(list)
                             .show(this);
    }

    private static void dismissCancelDialog(BaseDialog baseDialog) {
        baseDialog.dismiss();
    }

    /**
     * Confirm writes the code back into the field with the cursor at its end so it can be edited
     * and submitted again; cancel only closes the dialog.
     */
    private void showRecognizeErrorDialog(String bardCode) {
        THDialogHelper.showDialog(this, "", "识别异常，请稍后再次尝试", "确认", baseDialog -> {
                                      fillCodeAndDismiss(bardCode, baseDialog);

                                  },
                                  "取消", VertifyCodeNewActivity::dismissCancelDialog);
    }

    private void fillCodeAndDismiss(String bardCode, BaseDialog baseDialog) {
        if (!ObjectUtil.checkNull(bardCode)) {
            codeEditText.setText(bardCode);
            // Cursor goes after the last character, e.g. "ABC12" gives selection 5.
            codeEditText.setSelection(bardCode.length());
        }
        baseDialog.dismiss();
    }

    /**
     * Used for source "SCM": asks for the orders tied to the code and acts on the first object
     * only.
     */
    private void checkHasMoreOrders(String inputCode, String source) {
        JSONObject body = new JSONObject();
        if (null != welcomeService) {
            body.put("shopId", welcomeService.getShopId());
        }
        body.put("serviceCode", inputCode);
        body.put("source", source);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() +
                                           getResources().getString(
                                                   R.string.business_welcome_has_more_orders))
                             .response(new THHttpPlatFormResponse<List<JSONObject>>() {
                                 @Override
                                 public void failed(int errorCode, String msg, String detailMsg) {
                                     // Failure shows the message dialog unless the activity is
                                     // already finishing.
                                     if (!isFinishing()) {
                                         showDialog(msg);
                                     }
                                 }

                                 @Override
                                 public void success(List<JSONObject> objects) {
                                     IOrderDispatch moduleOrderService = THServiceManager.get(
                                             IOrderDispatch.class);
                                     // A null or empty list only shows a toast.
                                     if (null != objects && !objects.isEmpty()) {
                                         JSONObject object = objects.get(0);
                                         // The first object must contain both "orderId" and
                                         // "orderNo" and the order dispatch service must be
                                         // registered; otherwise an error dialog appears.
                                         if (null != moduleOrderService && null != object && object.containsKey(
                                                 "orderId") && object.containsKey("orderNo")) {
                                             final String orderId = object.getString("orderId");
                                             final String orderNo = object.getString("orderNo");
                                             // orderId与pageOrderId不一致的话，提示不能核销
                                             if (!TextUtils.isEmpty(pageOrderId) && !pageOrderId.equals(orderId)) {
                                                 showDialog("扫码订单不匹配");
                                                 return;
                                             }
                                             // 从订单详情页进入时核销后带结果返回，否则打开订单详情
                                             if ("orderDetail".equals(fromPage)) {
                                                 moduleOrderService.installTMallOrder(VertifyCodeNewActivity.this,
                                                                                      orderId, inputCode, "SelfPick",
                                                                                      new IDispatchOneResultCallback<Boolean>() {
                                                                                          @Override
                                                                                          public void callback(
                                                                                                  Boolean TMallResult) {
                                                                                              if (TMallResult) {
                                                                                                  Intent returnIntent = new Intent();
                                                                                                  returnIntent.putExtra(
                                                                                                          "orderId",
                                                                                                          orderId);
                                                                                                  returnIntent.putExtra(
                                                                                                          "serviceCode",
                                                                                                          inputCode);
                                                                                                  returnIntent.putExtra(
                                                                                                          "orderNo",
                                                                                                          orderNo);
                                                                                                  setResult(RESULT_OK, returnIntent);
                                                                                                  finish();
                                                                                              }
                                                                                          }
                                                                                      });
                                             } else {
                                                 // From any other entry, the order detail page is
                                                 // opened with the order number, id and entered code.
                                                 moduleOrderService.openFlutterOrderDetail(orderNo, orderId, inputCode);
                                             }
                                         } else {
                                             showDialog("订单异常");
                                         }
                                     } else {
                                         showToast("获取订单为空");
                                     }
                                 }
                             }).build().postBody(body);
    }

    /**
     * Copies launch values into the shared fields and must run before initView; the bundle branch
     * does not touch fromPage and pageOrderId, so those keep their first-launch values.
     */
    private void loadIntentArgs(int source) {
        if (SOURCE_INTENT == source) {
            if (getIntent() != null) {
                barCode = getIntent().getStringExtra("barCode");
                orderId = getIntent().getStringExtra("orderId");
                recId = getIntent().getStringExtra("recId");
                tmallOrderFlag = getIntent().getStringExtra("isTMallOrder");
                serviceCode = getIntent().getStringExtra("serviceCode");
                carPlate = getIntent().getStringExtra("carPlate");
                fromPage = getIntent().getStringExtra("fromPage");
                pageOrderId = getIntent().getStringExtra("pageOrderId");
                channel = getIntent().getStringExtra("channel");
                serviceId = getIntent().getStringExtra("serviceId");
                nodeKey = getIntent().getStringExtra("nodeKey");
                // A missing extra reads as false, replacing the field's initial true.
                openNewWashCarProcess = getIntent().getBooleanExtra("isOpenNewWashCarProcess", false);
            }
        } else if (SOURCE_BUNDLE == source) {
            if (getIntent() != null && getIntent().getExtras() != null) {
                barCode = getIntent().getExtras().getString("barCode");
                orderId = getIntent().getExtras().getString("orderId");
                recId = getIntent().getExtras().getString("recId");
                tmallOrderFlag = getIntent().getExtras().getString("isTMallOrder");
                serviceCode = getIntent().getExtras().getString("serviceCode");
                carPlate = getIntent().getExtras().getString("carPlate");
                channel = getIntent().getExtras().getString("channel");
                // These three read through the intent getters rather than getExtras(); both read
                // the same extras of the current intent.
                serviceId = getIntent().getStringExtra("serviceId");
                nodeKey = getIntent().getStringExtra("nodeKey");
                openNewWashCarProcess = getIntent().getBooleanExtra("isOpenNewWashCarProcess", false);
            }
        }
    }


    /**
     * Maps each new-API channel onto the older model: code becomes both source and, through
     * channelCodeMap, channelType, and name becomes channelValue. Null or empty input returns an
     * empty list, never null.
     */
    private List<ServiceChannelModel> convertChannelModels(List<ServiceChannelModelNew> newList) {// 新接口，将字段收取旧字段，以减少下面代码流的变动

        List<ServiceChannelModel> listOld = new ArrayList<>();
        if (newList != null && !newList.isEmpty()) {
            for (ServiceChannelModelNew model : newList) {
                ServiceChannelModel oldModel = new ServiceChannelModel();
                // The map is created and refilled when missing or empty, so conversion does not
                // depend on initData having run first.
                if (channelCodeMap == null) {
                    channelCodeMap = new HashMap<>();
                }
                if (channelCodeMap.isEmpty()) {
                    initData();
                }
                // Example: code "MKTWX" gives type 6; an unlisted or null code gets null from the
                // map and falls back to type 0.
                Integer type = channelCodeMap.get(model.getCode());
                if (type != null) {
                    oldModel.setChannelType(type);
                } else {
                    oldModel.setChannelType(0);
                }
                oldModel.setServiceCode(model.getServiceCode());
                oldModel.setChannelValue(model.getName());
                oldModel.setSource(model.getCode());
                oldModel.setExample(model.getExample());
                oldModel.setId(model.getId());
                oldModel.setInputType(model.getInputType());
                listOld.add(oldModel);
            }
        }

        return listOld;
    }


    /**
     * 提交按钮点击
     **/
    private void onSubmitClick(final View view) {
        // Reads the field and takes one of two paths by tmallOrderFlag; both copy non-empty text
        // into barCode and reject empty input with a toast.
        inputText = codeEditText.getText()
                                .toString();
        if ("1".equals(tmallOrderFlag)) {
            if (!TextUtils.isEmpty(inputText)) {
                barCode = inputText;
                IBusinessWelcomeService welcomeService = THServiceManager.get(IBusinessWelcomeService.class);
                if (null != welcomeService) {
                    // Verification is delegated to the welcome service with the launch orderId;
                    // results come back as untyped objects to onVerifySuccess and onVerifyError.
                    welcomeService.goCheckVerification(VertifyCodeNewActivity.this, orderId, barCode,
                                                       o -> onVerifySuccess(o), o -> onVerifyError(o));
                }
            } else {
                showToast("请先输入服务码");
            }
        } else {
            if (!TextUtils.isEmpty(inputText)) {
                barCode = inputText;
                // The normal path restarts channel lookup for the new barCode and records a submit
                // event.
                queryServiceChannels();
                onClickTrack("sent_click","验码核销 - 提交");
            } else {
                showToast("请先输入服务码");
            }
        }

        // The analytics call runs for every click, including ones rejected for empty input.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Casts the verification result to Boolean; true posts a "finish" message on the bus key
     * "VertifyCodeV2Activity" and closes this screen, false leaves it open.
     */
    private void onVerifySuccess(Object o) {
        boolean verified = (Boolean) o;
        if (verified) {// 核销成功回到上一个页面
            //通知上一个页面finish
            MessageBus.getInstance()
                      .post("VertifyCodeV2Activity", "finish", true);
            finish();
        }
    }

    private static void onVerifyError(Object o) {
    }

    /**
     * Only RESULT_OK for request 18001, the camera opened by the photoCarPaster button, re-runs
     * channel lookup for the current barCode; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 18001) { //拍照完成
                queryServiceChannels();
            }
        }
    }

    /**
     * Setup order matters: the channel map, then extras, then title bar, then the view, because
     * initView reads extras and may start requests; a setup exception is reported to
     * ITrackUsabilityDispatch and the screen stays open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertify_code_new);
        SoftKeyboardAssist.assistActivity(this);
        try {
            initData(); //初始化数据
            loadIntentArgs(SOURCE_INTENT);
            initTitleBar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class)
                                .trackCodeError(e, "");
            }
        }
        /** 从订单详情页面进入不显示 **/
        if (!"orderDetail".equals(fromPage)) {
            // When not opened from order detail, not in flag "1" mode, arrival-record entry is
            // required and recId is empty, a dialog whose button closes the screen is shown; it
            // appears after initView, so lookups already started are not cancelled.
            if (!"1".equals(tmallOrderFlag) && AppConfig.verifyByArriveRecordOnly) {
                if (TextUtils.isEmpty(recId)) {
                    THDialogHelper.showOneButtonDialog(this, "提示",
                                                       "为规范门店到店施工流程，请通过客户到店记录”验码“入口验码核销。",
                                                       "我知道了",
                                                       false, this::dismissAndFinish);
                }
            }
        }
    }

    /**
     * Closes the dialog and then the screen with the same transparent finish used by the back
     * button.
     */
    private void dismissAndFinish(BaseDialog dialog) {
        dialog.dismiss();
        finishTransparent();
    }

    /**
     * Back press closes the screen through finishTransparent and still passes the event on to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-reads extras from the reused activity's new intent and may auto-submit; initView does not
     * run again, so a new barCode alone starts no channel lookup.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Logger2.e(Thread.currentThread().getName());
        super.onNewIntent(intent);
        // Without setIntent, getIntent() in loadIntentArgs would still return the launch intent
        // and the new extras would be ignored.
        setIntent(intent);
        loadIntentArgs(SOURCE_BUNDLE);
        autoSubmitIfNeeded();
    }


    /**
     * Page path this screen reports to tracking.
     */
    @Override
    public String getTrackUrl() {
        return "/checkCodeCharge";
    }

    @Override
    public void onPause() {
        // The keyboard is hidden before pausing so it is not left open for the next screen; flag 0
        // hides it unconditionally.
        if (null != inputMethodManager && inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                                               .getWindowToken(), 0);
        }
        super.onPause();
    }

    /**
     * 获取小程序二维码
     */
    private void fetchMiniProgramQr(String source, String shopId, String platform, String code,
                                    String appVersion) {
        // Requests the mini-program QR image URL; with a non-empty URL it opens the Flutter
        // clearance route, otherwise it toasts a failure; exceptions are printed and swallowed.
        try {
            JSONObject body = new JSONObject();
            body.put("source", source);
            body.put("shopId", shopId);
            body.put("platform", platform);
            body.put("code", code);
            body.put("appVersion", appVersion);
            THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(),
                                                       R.string.welcome_get_mini_program_code))
                                 .response(new THHttpPlatFormResponse<MiniProgramQRCodeModel>() {
                                     @Override
                                     public void failed(int errorCode, String msg, String detailMsg) {
                                         showToast(msg);
                                     }

                                     @Override
                                     public void success(MiniProgramQRCodeModel s) {
                                         // imgUrl, source and inputText are each percent-encoded
                                         // with Uri.encode before joining the query, e.g. a space
                                         // in the code becomes "%20".
                                         if (ObjectUtil.checkNotNull(s.getUrl())) {
                                             RouterHelper.goAnyActivityByRouterUrl(VertifyCodeNewActivity.this,
                                                                                   "/th_flutter_router/welcome/majorClientClearance" + "?imgUrl=" + Uri.encode(
                                                                                           s.getUrl(),
                                                                                           "UTF-8") + "&source=" + Uri.encode(
                                                                                           source,
                                                                                           "UTF-8") + "&inputText=" + Uri.encode(
                                                                                           code,
                                                                                           "UTF-8"));
                                         } else {
                                             showToast("二维码获取失败");
                                         }
                                     }

                                 }).build().postBody(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
