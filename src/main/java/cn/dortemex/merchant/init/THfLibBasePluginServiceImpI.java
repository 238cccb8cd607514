/*
 * Bridges calls from the Flutter side to native screens and services: it launches camera, scan and
 * quality-check activities, shows toasts, builds an embeddable web view, and dispatches string
 * method keys to native actions. Synchronous keys run in startFlutterToNative and return a map.
 * Asynchronous keys run in startFlutterToNativeAsync and reply through a ThfLibBaseCallback, often
 * after a network reply, a config fetch or an activity result. Most methods act on FlutterBoost's
 * current activity. A guide flow chains three gateway requests through judgeIntro,
 * requestGuideInfo and readGuide, with guideId handed from the response callback to this service.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.init.activity.FlutterDialogHelperActivity;
import cn.dortemex.merchant.init.helper.FeedBackFloatHelper;
import cn.dortemex.merchant.init.helper.THKeyboardHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.tuhuutils.CarPlateUtil;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckTakePhotoActivity;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckTakePhotoActivityV2;
import com.dortemex.android.business.checkcar.service.IBusinessCheckCarService;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;
import com.dortemex.android.business.web.main.h5.CommonH5Activity;
import com.dortemex.android.business.welcome.helper.WelcomeReceiveHelper;
import com.dortemex.android.business.welcome.util.WelcomeCarInfoHelper;
import com.dortemex.android.lib.config.ConfigCallback;
import com.dortemex.android.lib.config.ConfigManager;
import com.dortemex.android.lib.uikit.toast.Toaster;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.service.LogUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.lib.web.jsbridge.BridgeWebView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.takephoto.TakeCaptureActivity;
import com.dortemex.android.platform.tool.guidekit.GuideForFlutterUtil;
import com.dortemex.android.platform.tool.listener.IGuideFinishListener;
import com.dortemex.android.platform.tool.model.GuideInfoListModel;
import com.dortemex.android.platform.tool.model.GuideModel;
import com.dortemex.flutter.thf_libbase_plugin.ThfLibBaseCallback;
import com.dortemex.flutter.thf_libbase_plugin.ThfLibBasePluginService;

import event.StatusMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import rx_activity_result2.Result;
import rx_activity_result2.RxActivityResult;

@SuppressWarnings("unchecked")
@ThServiceDeclare(api = ThfLibBasePluginService.class)
public class THfLibBasePluginServiceImpI implements ThfLibBasePluginService {

    // 引导编号
    private int guideId = 0;

    @Override
    public void startTakeCaptureToNative(Activity activity, Bundle bundle, int requestCode) {
        // Copies three extras from the bundle; by Bundle's defaults a missing name becomes null
        // and a missing tap or type becomes 0.
        Intent intent = new Intent(activity, TakeCaptureActivity.class);
        intent.putExtra("name", bundle.getString("name"));
        intent.putExtra("tap", bundle.getInt("tap"));
        intent.putExtra("type", bundle.getInt("type"));
        // The result is delivered to the caller activity's onActivityResult under the same
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startVINScanToNative(final Activity activity, Bundle bundle, int requestCode) {
        // The bundle is passed to the route unchanged, and the requestCode links the result back
        // to the caller.
        RouterHelper.goActivityByRouterWithBundle(activity, "/selectCar/vINBeginScan", bundle, requestCode);
    }

    @Override
    public void startOnlineTakePhotoToNative(final Activity activity, Bundle bundle, int requestCode) {
        // The stored flag defaults to true, so when nothing has been saved under
        // "function_camera_view" the V2 screen is opened.
        if (MmkvStore.getInstance(activity).getBoolean("function_camera_view", true)) {
            RouterHelper.goActivityByRouterWithBundle(activity, "/online/OnlineTakePhotoVerticalActivityV2", bundle, requestCode);
        } else {
            RouterHelper.goActivityByRouterWithBundle(activity, "/online/OnlineTakePhotoVerticalActivity", bundle, requestCode);

        }
    }

    @Override
    public void goodsInspectionTakePhoto(Activity activity, Bundle bundle, int requestCode) {
        RouterHelper.goActivityByRouterWithBundle(activity, "/checkCar/inspectionTakePhoto", bundle, requestCode);
    }

    @Override
    public void qualityCheckTakePhotoWithMask(Activity activity, Bundle bundle, int requestCode) {
        Intent aIntent;
        // The same stored flag as in startOnlineTakePhotoToNative chooses between the V2 and the
        // older quality-check screen; it also defaults to V2.
        if (MmkvStore.getInstance(activity).getBoolean("function_camera_view", true)) {
            aIntent = new Intent(activity, QualityCheckTakePhotoActivityV2.class);
        } else {
            aIntent = new Intent(activity, QualityCheckTakePhotoActivity.class);
        }
        // recId is read as an int and sent as a String, so a bundle without "recId" sends "0".
        aIntent.putExtra("recId", String.valueOf(bundle.getInt("recId")));
        activity.startActivityForResult(aIntent, requestCode);
    }

    @Override
    public void qualityCheckCapturePhoto(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, TakeCaptureActivity.class);
        intent.putExtra("name", bundle.getString("name"));
        // Unlike startTakeCaptureToNative, tap and type are fixed here instead of read from the
        // bundle, album picking is off and a tech id is required.
        intent.putExtra("tap", -1);
        intent.putExtra("type", 9);
        intent.putExtra("needAlbum", false);
        intent.putExtra("needTechId", true);
        intent.putExtra("recId", String.valueOf(bundle.getInt("recId")));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showTHToast(final Activity activity, String title, String additionalText, int toastDuration, int toastPosition, int status) {

        // Each integer argument below selects a builder option. A value outside its known cases
        // leaves the builder's own default in place.
        Toaster.Builder toastBuilder = Toaster.builder(activity, title);
        toastBuilder.useToastFrame(true);

        if (ObjectUtil.checkNotNull(additionalText)) {
            toastBuilder.toastAdditionalText(additionalText);
        }

        // 0 maps to Toast.LENGTH_SHORT and 1 to Toast.LENGTH_LONG; any other value sets no
        // duration.
        switch (toastDuration) {
            case 0:
                toastBuilder.duration(Toast.LENGTH_SHORT);
                break;
            case 1:
                toastBuilder.duration(Toast.LENGTH_LONG);
                break;
        }

        // 0 centres the toast, 1 puts it at the top and 2 at the bottom, both centred
        // horizontally; for example toastPosition 2 gives BOTTOM | CENTER_HORIZONTAL.
        switch (toastPosition) {
            case 0:
                toastBuilder.gravity(Gravity.CENTER);
                break;
            case 1:
                toastBuilder.gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                toastBuilder.gravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                break;
        }

        // Status 1 adds the check-mark icon and 2 the warning icon; any other status, such as 0,
        // shows no icon. The icons are string resources read through the application context.
        switch (status) {
            case 1:
                String checkIcon = activity.getApplicationContext().getResources().getString(R.string.uikit_icon_mianxing_gouxuan);
                toastBuilder.toastIcon(checkIcon);
                break;
            case 2:
                String warningIcon = activity.getApplicationContext().getResources().getString(R.string.uikit_icon_mianxing_jinggao);
                toastBuilder.toastIcon(warningIcon);
                break;
        }
        toastBuilder.build().show();
    }

    /**
     * Last step of the guide flow: judgeIntro, then requestGuideInfo, then the guide is shown,
     * then readGuide. It sends the guideId kept from the finished guide's info response together
     * with this code. Both outcomes of the request are ignored.
     */
    public void readGuide(String guideCode) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guideId", guideId);
        jsonObject.put("guideCode", guideCode);
        jsonObject.put("channel", 2);
        // The URL is the shop gateway host plus "/shop-guide/merchant/read", and the body carries
        // guideId, guideCode and channel.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + "/shop-guide/merchant/read").response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String data) {
            }

            @Override
            public void failed(int code, String errorMessage, String data) {
            }
        }).build().postBody(jsonObject);
    }

    /**
     * Holds the GuideInfoCallback instead of the service itself, because the guide id is only
     * known to that callback once its response has arrived.
     */
    private static class GuideFinishListener implements IGuideFinishListener {
        final GuideInfoCallback guideInfoCallback;
        GuideFinishListener(GuideInfoCallback guideInfoCallback) {
            this.guideInfoCallback = guideInfoCallback;
        }

        @Override
        public void onGuideFinish() {
            GuideInfoCallback callback = guideInfoCallback;
            // Must run before readGuide, because readGuide reads guideId from the service field,
            // not from the callback.
            callback.service.guideId = callback.guideId;
            callback.service.readGuide(callback.guideCode);
        }
    }

    /**
     * Response handler for the guide-info request; it carries the service, activity and guide code
     * needed to start the guide and later report it as read.
     */
    private static class GuideInfoCallback extends THHttpPlatFormResponse<GuideInfoListModel> {
        final THfLibBasePluginServiceImpI service;
        final Activity activity;
        final String guideCode;
        int guideId;
        GuideInfoCallback(THfLibBasePluginServiceImpI service, Activity activity, String guideCode) {
            this.service = service;
            this.activity = activity;
            this.guideCode = guideCode;
        }

        @Override
        public void success(GuideInfoListModel data) {
            if (data != null) {
                // The guide id is kept on this callback and handed to the service only when this
                // guide finishes.
                guideId = data.getGuideId();
                final List<GuideModel> guideModelList = data.getGuideList();
                // With a null or empty guide list no guide starts and no finish listener is set,
                // so readGuide is never sent for this code.
                if (guideModelList == null || guideModelList.isEmpty()) {
                    return;
                }
                // The finish listener is set on the shared GuideForFlutterUtil instance after the
                // guide has been started with the activity that made the request.
                GuideForFlutterUtil guideForFlutterUtil = GuideForFlutterUtil.getInstance();
                guideForFlutterUtil.startFlutterGuide(activity, guideModelList);
                guideForFlutterUtil.setGuideFinishListener(new GuideFinishListener(this));
            }
        }

        /**
         * On failure the flow simply stops: nothing is shown and nothing is reported as read.
         */
        @Override
        public void failed(int code, String errorMessage, String data) {
        }
    }

    /**
     * Second step of the guide flow, reached only after judgeIntro gets a true reply. The path
     * comes from the get_by_guide_code string resource and is appended to the gateway host.
     */
    private void requestGuideInfo(Activity activity, String guideCode) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guideCode", guideCode);
        jsonObject.put("channel", 2);

        // A new GuideInfoCallback is made for each request, so two guide codes running at once
        // keep separate ids until each guide finishes.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.get_by_guide_code)).response(new GuideInfoCallback(this, activity, guideCode)).build().postBody(jsonObject);
    }


    /**
     * First step of the guide flow. A null or empty code sends nothing; otherwise the code is sent
     * as a one-element guideCodeList to the has_guide endpoint.
     */
    public void judgeIntro(Activity activity, String guideCode) {
        if (!TextUtils.isEmpty(guideCode)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel", "2");
            List<String> guideCodeList = new ArrayList<>();
            guideCodeList.add(guideCode);
            jsonObject.put("guideCodeList", guideCodeList);
            THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.has_guide)).response(new THHttpPlatFormResponse<Boolean>() {
                @Override
                public void success(Boolean data) {
                    if (data) {
                        // Only a true reply moves on to fetching the guide; false and failures end
                        // the flow here.
                        requestGuideInfo(activity, guideCode);
                    }
                }

                @Override
                public void failed(int code, String errorMessage, String data) {
                }
            }).build().postBody(jsonObject);
        }
    }

    /**
     * Set by each getWebView call; each progress listener uses its own view's bar.
     */
    public ProgressBar progressBar;

    /**
     * Inflates the container layout with the given context, but creates the web view itself with
     * FlutterBoost's current activity.
     */
    @Override
    public View getWebView(Context Fragment_H5Context, final HashMap<String, Object> arguments) {
        Activity activity = FlutterBoost.instance().currentActivity();
        View view = LayoutInflater.from(Fragment_H5Context).inflate(R.layout.activity_common_flutter_h5_container, null);
        final ProgressBar viewProgressBar = view.findViewById(R.id.pb_achc_progress_bar);
        // Stored on the shared field, while the listener below keeps using its own local bar, so
        // views made earlier still update their own progress.
        progressBar = viewProgressBar;
        FrameLayout frameLayout = view.findViewById(R.id.fl_achc_container);
        final LanHuBridgeWebView mWebView = new LanHuBridgeWebView(activity);

        try {
            // Page caching is turned off, the view uses a hardware layer, and the background is
            // white.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mWebView.setBackgroundColor(Color.WHITE);

            // A URL is loaded only when both the map and its "url" entry are non-null;
            // String.valueOf turns a non-string value into its text form.
            if (ObjectUtil.checkNotNull(arguments) && ObjectUtil.checkNotNull((arguments.get("url")))) {
                String url = String.valueOf(arguments.get("url"));
                mWebView.loadUrl(url);
                // The same URL is also passed to the JSHookAop hook after the page load starts.
                JSHookAop.loadUrl(mWebView, url);
            }
            mWebView.setProgressAndTitle(new BridgeWebView.ProgressAndTitleListener() {

                @Override
                public void onReceivedTitle(WebView webView, String title) {
                }

                @Override
                public void onProgressChanged(WebView webView, int progress) {
                    if (viewProgressBar == null) {
                        return;
                    }
                    viewProgressBar.setProgress(progress);
                    // The bar is hidden only at exactly 100, so it stays visible while the page is
                    // still loading.
                    if (progress == 100) {
                        viewProgressBar.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            // A failure while setting up the view is printed and, when the tracking service is
            // registered, reported; the view is still returned.
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        // Runs after the try block, so the web view is added to the container even if setup failed
        // part-way.
        frameLayout.addView(mWebView);

        return view;
    }

    @Override
    public HashMap<String, Object> startFlutterToNative(String methodKey, final HashMap<String, Object> arguments) {
        Log.d("", "methodKey: " + methodKey);
        HashMap<String, Object> map = new HashMap<>();
        final Activity activity = FlutterBoost.instance().currentActivity();
        switch (methodKey) {
            //跳转物料建单
            case "selectHourAddOrCreateOffer":
                IQuotationDispatch quotationManager = THServiceManager.get(IQuotationDispatch.class);
                // createSource and offerSheetId must be present as Integer values; the cast throws
                // for a missing or other-typed value.
                int createSource = Integer.valueOf((int) arguments.get("createSource"));
                String userId = String.valueOf(arguments.get("userId"));
                String recId = String.valueOf(arguments.get("recId"));
                // String.valueOf turns an absent key into the text "null" instead of failing.
                String products = String.valueOf(arguments.get("offerSheetItems"));
                String quotationInfo = String.valueOf(arguments.get("quotationInfoString"));

                String tid = String.valueOf(arguments.get("tid"));
                String carId = String.valueOf(arguments.get("carId"));
                int sheetId = Integer.valueOf((int) arguments.get("offerSheetId"));

                // The quotation source type comes from the quotation service itself, not from the
                // Flutter arguments.
                quotationManager.addOfferProduct(activity, recId, quotationManager.getOfferSheetQuotationSourceType(), createSource
                        , sheetId, products, tid, carId, null);

                break;
            //获取扫一扫或输入vin识别
            case "getVINScanOrEdit":
                Bundle bundle = new Bundle();
                // Only String, Integer and Boolean values are copied into the bundle; any other
                // type, such as a Double, a list or null, is dropped.
                for (Map.Entry<String, Object> object : arguments.entrySet()) {
                    String key = object.getKey();
                    Object value = object.getValue();
                    if (value instanceof String) {
                        bundle.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        bundle.putInt(key, (Integer) value);
                    } else if (value instanceof Boolean) {
                        bundle.putBoolean(key, (boolean) value);
                    }
                }
                LogUtil.e("getVINScanOrEdit params: " + arguments);
                // Uses vinRequestCode (10080). That field is declared further down, but instance
                // fields are initialised before any method runs.
                RouterHelper.goActivityByRouterWithBundle(activity, "/selectCar/vINBeginScan", bundle, vinRequestCode);
                break;

            //真正的车到店 搜索车牌调用列表
            case "sendEventBusToArriveShopList":
                // String.valueOf turns a missing key into the text "null".
                String queueKey = String.valueOf(arguments.get("queueKey"));
                String tagKey = String.valueOf(arguments.get("tagKey"));
                if (ObjectUtil.checkNotNull(queueKey)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("queueKey", queueKey);
                    jsonObject.put("tagKey", tagKey);

                    String jsonString = jsonObject.toJSONString();
                    // Posts the same JSON payload as two StatusMessage events, first with code
                    // 2123 and then with 2124.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new StatusMessage(2123, jsonString));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new StatusMessage(2124, jsonString));
                }
                break;

            //引导
            case "judgeIntro":
                // A missing guideCode is passed as null so that judgeIntro's empty check skips the
                // request.
                judgeIntro(activity, arguments.get("guideCode") == null ? null : String.valueOf(arguments.get("guideCode")));
                break;

            default:
                break;
        }
        return map;
    }

    /**
     * Request code used for the VIN scan route opened from the "getVINScanOrEdit" key.
     */
    private final int vinRequestCode = 10080;

    /**
     * Request code used by startPlateRecognition when it opens the plate recognition screen.
     */
    private final int plateRequestCode = 10090;

    @Override
    public void startActivityByRouterWithBundle(final Activity activity, String routerUrl, Bundle bundle, int requestCode) {
        RouterHelper.goActivityByRouterWithBundle(activity, routerUrl, bundle, requestCode);
    }

    /**
     * 获取当前页面
     *
     * @return 页面
     */
    public Activity getNowActivity() {
        // Prefers the application's top activity when it is a FlutterBoost container that is not
        // finishing, then FlutterBoost's current activity under the same test, and otherwise
        // returns null.
        Activity topActivity = BaseApplication.getInstance().getTopActivity();
        Activity flutterTopActivity = FlutterBoost.instance().currentActivity();
        if (topActivity instanceof FlutterBoostActivity && !topActivity.isFinishing()) {
            return topActivity;
        } else if (flutterTopActivity instanceof FlutterBoostActivity && !flutterTopActivity.isFinishing()) {
            return flutterTopActivity;
        } else {
            return null;
        }
    }


    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void startFlutterToNativeAsync(String methodKey, final HashMap<String, Object> arguments, final ThfLibBaseCallback callback) {
        LogUtil.e("methodKey: " + methodKey);
        // This map is only passed to fillIdentityInfo, which fills it and hands it to the
        // callback.
        HashMap<String, Object> map = new HashMap<>();
        final Activity activity = FlutterBoost.instance().currentActivity();
        switch (methodKey) {
            //悬浮视图显示、隐藏、文案设置
            case "showFeedBackFloatViews":
                FeedBackFloatHelper.getInstance().showFeedBackFloatView(activity, arguments);
                break;
            case "hideFeedBackFloatViews":
                FeedBackFloatHelper.getInstance().hideFeedBackFloatView();
                break;
            case "getIdentityInfoByRecId":
                fillIdentityInfo(arguments, callback, activity, map);
                break;
            case "closeTHKeyBoard":
                THKeyboardHelper.getInstance().closeTHKeyBoard();
                break;
            case "openTHKeyBoard":
                THKeyboardHelper.getInstance().showTHKeyBoard(activity, arguments, callback);
                break;
            //禁止截屏
            case "screenshotStatus":
                try {
                    // The cast happens inside the try, so a missing or non-boolean
                    // "disableScreenshot" lands in the catch and is reported.
                    boolean isScreenshot = (boolean) arguments.get("disableScreenshot");
                    // Returns from the whole method, not only from this case.
                    if (activity == null) return;
                    // FLAG_SECURE is changed only on FlutterBoost container activities; any other
                    // activity is left untouched.
                    if (activity instanceof FlutterBoostActivity) {
                        if (isScreenshot) {
                            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        } else {
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                        }
                    }
                } catch (Exception e) {
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
                break;
            case "giveawaySwitchAction":
                try {
                    boolean isOpen = (boolean) arguments.get("switchResult");
                    // The callback below replies with success even when reading or storing the
                    // switch value failed.
                    MmkvStore.setBoolean(activity, "switch-giveaway-activity-key", isOpen);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onSuccess(new HashMap<String, Object>());
                }
                break;
            case "useWebViewWithClosePageData":
                openH5WithCallback(arguments, callback, activity);
                break;
            case "getCarPlateRecognition":
                try {
                    // Fetches the shared "recognitionFailureMaxCount" config. A fetch failure
                    // replies with a default of 4. On success, for example
                    // {"carPlateRecognitionFailureMaxCount":3}, the reply is
                    // {"carPlateMaxCount":3}, and by fastjson's getIntValue a missing field gives
                    // 0.
                    ConfigManager.getInstance().asyncCommonConfig("recognitionFailureMaxCount", new ConfigCallback() {
                        @Override
                        public void fail(int code, String msg) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("carPlateMaxCount", 4);
                            callback.onSuccess(map);
                        }

                        @Override
                        public void onSuccess(String configText) {
                            JSONObject jsonObject = JSON.parseObject(configText);
                            // If the config text does not parse to an object, no reply is sent
                            // from this branch.
                            if (jsonObject != null) {
                                int maxCount = jsonObject.getIntValue("carPlateRecognitionFailureMaxCount");
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("carPlateMaxCount", maxCount);
                                callback.onSuccess(map);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
                break;
            case "getMileageRecognition":
                try {
                    // Same config key as the plate case, but it reads
                    // mileageRecognitionFailureMaxCount and replies under "mileageMaxCount", again
                    // with 4 when the fetch fails.
                    ConfigManager.getInstance().asyncCommonConfig("recognitionFailureMaxCount", new ConfigCallback() {
                        @Override
                        public void fail(int code, String msg) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("mileageMaxCount", 4);
                            callback.onSuccess(map);
                        }

                        @Override
                        public void onSuccess(String configText) {
                            JSONObject jsonObject = JSON.parseObject(configText);
                            if (jsonObject != null) {
                                int mileageRecognitionFailureMaxCount = jsonObject.getIntValue("mileageRecognitionFailureMaxCount");
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("mileageMaxCount", mileageRecognitionFailureMaxCount);
                                callback.onSuccess(map);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
                break;
            case "hideAbnormalWarnTips":
                CarPlateUtil.dismissSnackBar();
                if (callback != null) {
                    callback.onSuccess(new HashMap<String, Object>());
                }
                break;
            case "queryCarPlateAbnormalWarnTips":
                String scene = (String) arguments.get("scene");
                String carPlateRecId = (String) arguments.get("recId");
                String carPlateNumber = (String) arguments.get("carPlate");
                // Uses getNowActivity rather than FlutterBoost's current activity, so nothing
                // happens when no live FlutterBoost container is found.
                Activity nowActivity = getNowActivity();

                if (nowActivity instanceof FlutterBoostActivity) {
                    // The first action replies {"isRefresh": true} through notifyRefresh, and the
                    // second opens plate recognition for the same scene and recId; CarPlateUtil
                    // decides which one runs.
                    CarPlateUtil.getReceiveCarPlateAbnormalWarn(nowActivity, scene, carPlateNumber, carPlateRecId, () -> notifyRefresh(callback), () -> startPlateRecognition(scene, carPlateRecId, nowActivity));
                }
                break;
            case "saveCarIdAndMileageRecognitionPhoto":
                String carId = (String) arguments.get("carId");
                String imageUrl = (String) arguments.get("imageUrl");
                // This cast is not guarded, so "isMileagePhotoRecognition" must be present as a
                // Boolean.
                boolean isUseIdentityRecognize = (boolean) arguments.get("isMileagePhotoRecognition");
                WelcomeCarInfoHelper.getInstance().saveCarIdAndMileageRecognitionPhoto(carId, isUseIdentityRecognize, imageUrl);
                break;
            //真正的车到店 搜索车牌调用列表
            case "goArriveShopList":
                IBusinessOrderService businessOrderService = THServiceManager.get(IBusinessOrderService.class);
                if (businessOrderService != null) {
                    // Without the order service nothing opens. queueKey and tagKey are added only
                    // when present and non-null, and FLAG_ACTIVITY_NEW_TASK is set on the launch.
                    Intent intent = new Intent(activity, businessOrderService.getArriveShopListV4Activity());

                    if (arguments.containsKey("queueKey") && ObjectUtil.checkNotNull(arguments.get("queueKey"))) {
                        intent.putExtra("queueKey", String.valueOf(arguments.get("queueKey")));
                    }
                    if (arguments.containsKey("tagKey") && ObjectUtil.checkNotNull(arguments.get("tagKey"))) {
                        intent.putExtra("tagKey", String.valueOf(arguments.get("tagKey")));
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
                break;
            case "autoDispatchEmployee":
                // Opens FlutterDialogHelperActivity with the fixed applicationCode
                // "autoFilmDispatchEmployee"; "dispatchType" must be present as an Integer.
                Intent intent = new Intent(activity, FlutterDialogHelperActivity.class);
                intent.putExtra("applicationCode", "autoFilmDispatchEmployee");
                intent.putExtra("dispatchType", (int) arguments.get("dispatchType"));

                intent.putExtra("orderNo", String.valueOf(arguments.get("orderNo")));
                intent.putExtra("orderId", String.valueOf(arguments.get("orderId")));
                intent.putExtra("recId", String.valueOf(arguments.get("recId")));

                activity.startActivity(intent);
                break;
            case "fastCheckAddCheckItem":
                IBusinessCheckCarService checkCarService = THServiceManager.get(IBusinessCheckCarService.class);
                if (checkCarService != null) {
                    // The whole argument map and the callback are passed on, so any reply comes
                    // from the check-car service.
                    checkCarService.FastCheckAddCheckItem(activity, arguments, callback);
                }
                break;
            default:
                if (callback != null) {
                    callback.onSuccess(new HashMap<String, Object>());
                }
                break;
        }
    }

    /**
     * Fills the caller's map and replies through the callback on every path. Only a non-zero
     * Integer recId triggers a lookup; for example recId 1234 is looked up as "1234", while 0, a
     * missing value or a String recId replies with empty identityType and identityId at once.
     */
    private void fillIdentityInfo(final HashMap arguments, final ThfLibBaseCallback callback, Activity activity, final HashMap<String, Object> map) {
        if (arguments != null && arguments.get("recId") != null && arguments.get("recId") instanceof Integer) {
            int recId = (int) arguments.get("recId");
            if (recId != 0) {
                WelcomeReceiveHelper.getInstance().getIdentityInfoByRecId(activity, String.valueOf(recId), false, new IDispatchTwoResultCallback<String, String>() {
                    @Override
                    public void callback(String identityType, String identityId) {
                        map.put("identityType", identityType);
                        map.put("identityId", identityId);
                        callback.onSuccess(map);
                    }
                });
            } else {
                map.put("identityType", "");
                map.put("identityId", "");
                callback.onSuccess(map);
            }
        } else {
            map.put("identityType", "");
            map.put("identityId", "");
            callback.onSuccess(map);
        }
    }

    /**
     * Uses the goAnyActivity router variant and plateRequestCode (10090); processChannel is fixed
     * and scene and recId come from the query arguments.
     */
    private void startPlateRecognition(String scene, String carPlateRecId, Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("processChannel", "INTELLIGENT_CAR_PLATE_RECOGNITION_PROCESS");
        bundle.putString("scene", scene);
        bundle.putString("recId", carPlateRecId);
        RouterHelper.goAnyActivityByRouterWithBundle(activity, "/checkCar/plateTakePhotoRecognition", bundle, plateRequestCode);
    }

    /**
     * 刷新
     *
     * @param callback callback
     */
    private static void notifyRefresh(ThfLibBaseCallback callback) {
        // A null callback is skipped; otherwise the reply is {"isRefresh": true}.
        if (null != callback) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("isRefresh", true);
            callback.onSuccess(result);
        }
    }

    /**
     * 打开H5
     *
     * @param arguments arguments
     * @param callback  callback
     * @param activity  activity
     */
    private void openH5WithCallback(HashMap arguments, final ThfLibBaseCallback callback, final Activity activity) {
        // Only a String "url" opens the page; otherwise nothing starts and the callback is never
        // called. The same URL is set as the release, work and ut URL, and the title bar is shown.
        if (arguments != null && arguments.get("url") != null && arguments.get("url") instanceof String) {
            String url = (String) arguments.get("url");
            H5Config h5Config = new H5Config();
            h5Config.setNeedBar(true);
            h5Config.setReleaseUrl(url);
            h5Config.setWorkUrl(url);
            h5Config.setUtUrl(url);
            Intent intent = new Intent(activity, CommonH5Activity.class);
            intent.putExtra("H5Config", h5Config);
            // RxActivityResult starts the H5 screen and emits its result; Result::data takes the
            // returned Intent to handleBackData, and any error goes to onErrorResult.
            RxActivityResult.on(activity).startIntent(intent).map(Result::data).subscribe(intent1 -> {
                handleBackData(callback, intent1);
            }, throwable -> onErrorResult(callback, throwable));
        }
    }

    /**
     * Errors are turned into a success reply with an empty map; the throwable is not passed on.
     */
    private static void onErrorResult(ThfLibBaseCallback callback, Throwable throwable) throws Exception {
        if (null != callback) {
            HashMap<String, Object> result = new HashMap<>();
            callback.onSuccess(result);
        }
    }

    /**
     * "backData" wins over "callBackData" when both are present. An empty value replies with an
     * empty map; otherwise the text is parsed as a JSON object and converted by toHashMap.
     */
    private void handleBackData(ThfLibBaseCallback callback, Intent intent) throws Exception {
        try {
            String callBackData = "";
            if (intent.hasExtra("backData")) {
                callBackData = intent.getStringExtra("backData");
            } else if (intent.hasExtra("callBackData")) {
                callBackData = intent.getStringExtra("callBackData");
            }
            if (TextUtils.isEmpty(callBackData)) {
                if (callback != null) {
                    callback.onSuccess(new HashMap<String, Object>());
                }
            } else {
                if (callback != null) {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(callBackData);
                    callback.onSuccess(toHashMap(jsonObject));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onSuccess(new HashMap<String, Object>());
            }
        }
    }

    /**
     * Converts recursively: nested objects become maps, arrays become lists of maps, and other
     * values are stored as they are. For example {"a":1,"b":{"c":"x"},"d":[{"e":2}]} becomes {a=1,
     * b={c=x}, d=[{e=2}]}.
     */
    private HashMap<String, Object> toHashMap(org.json.JSONObject object) {
        HashMap<String, Object> data = new HashMap<>();
        Iterator it = object.keys();
        // 遍历jsonObject数据，添加到Map对象
        while (it.hasNext()) {
            String key = String.valueOf(it.next());
            Object value = null;
            try {
                // A JSONException is caught per key, so a bad entry drops only its own key. For
                // example, with "d":[1,2], getJSONObject(0) throws and "d" is left out while the
                // other keys stay.
                value = object.get(key);
                if (value instanceof org.json.JSONObject) {
                    data.put(key, toHashMap((org.json.JSONObject) value));
                } else if (value instanceof org.json.JSONArray) {
                    org.json.JSONArray jsonArray = ((org.json.JSONArray) value);
                    List<HashMap<String, Object>> hashMapList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        hashMapList.add(toHashMap(jsonArray.getJSONObject(i)));
                    }
                    data.put(key, hashMapList);
                } else {
                    data.put(key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

}
