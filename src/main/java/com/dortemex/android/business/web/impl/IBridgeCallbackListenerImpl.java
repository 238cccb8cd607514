/*
 * Acts as the native end of the page-script bridge: each public method takes one request from a
 * web page, performs a native action and reports the outcome to the ThBridgeCallback it was
 * handed, usually wrapped by JsApiUtils.makeJson. The actions cover navigation and routing,
 * top-bar and back-key control, token, user and shop lookups, permissions, photo and video
 * capture, gallery picking, uploads and video download. Nearly every path casts the shared context
 * field to Activity or FragmentActivity, so an Activity must be set through a constructor or
 * setCurrentContext before any call. Flows that open another screen go through RxActivityResult
 * and continue in a private on...Result method. Image uploads share one progress dialog and, for
 * multi-picks, two result lists that onImagesPicked resets and the upload listeners fill until the
 * expected count is reached.
 */
package com.dortemex.android.business.web.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.DorteMex.bridge.JSMakeUICallback;
import cn.DorteMex.bridge.container.CommonWebViewFragment;
import cn.DorteMex.bridge.container.lifecycle.ActionCallback;
import cn.DorteMex.bridge.container.lifecycle.ResultCallback;
import cn.DorteMex.bridge.preload.ew.EwProduct;

import com.alibaba.fastjson.JSON;
import com.hw.videoprocessor.VideoProcessor;
import com.lassi.data.media.MiMedia;
import com.lassi.domain.media.LassiOption;
import com.lassi.domain.media.MediaType;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.homepage.Shop;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterUri;
import com.dortemex.android.business.base.router.RouterUrlParser;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.web.initconfig.WebBusinessConfig;
import com.dortemex.android.business.web.main.ew.BaseEWActivity;
import com.dortemex.android.business.web.main.ew.PerformanceMonitor;
import com.dortemex.android.business.web.main.ew.model.EwTitleBarUpdateModel;
import com.dortemex.android.business.web.main.h5.BaseH5Activity;
import com.dortemex.android.business.web.photo.StoreHeadPictureCropActivity;
import com.dortemex.android.business.web.photo.StoreHeadPictureLandscapeTakeActivity;
import com.dortemex.android.business.web.photo.StoreHeadPicturePortraitTakeActivity;
import com.dortemex.android.business.web.service.IBusinessWebService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.location.LocationClient;
import com.dortemex.android.lib.picker.imagepicker.bean.ImageItem;
import com.dortemex.android.lib.uikit.loading.LoadingDialog;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.web.thbridge.ThBridgeCallback;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.THHttpProgressResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dialog.handler.ProgressDialogHandler;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.file.reader.FileReaderActivity;
import com.dortemex.android.platform.network.TokenLoader;
import com.dortemex.android.platform.network.token.TokenCallerType;
import com.dortemex.android.platform.network.token.inter.ITokenListener;
import com.dortemex.android.platform.scancode.qrcode.ScanCodeActivity;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.CommonTakePhotoActivity;
import com.dortemex.android.platform.takephoto.R;
import com.dortemex.android.platform.takephoto.TakePhotoByFrontCameraActivity;
import com.dortemex.android.platform.takephoto.TakePhotoToolActivity;
import com.dortemex.android.platform.takephoto.config.TakePhotoInit;
import com.dortemex.android.platform.takephoto.model.VideoModel;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.video.player.VideoPlayerActivity;
import com.dortemex.android.platform.video.player.model.VideoPlayerModel;
import com.dortemex.android.platform.video.recorder.VideoConfigV2;
import com.dortemex.android.platform.video.recorder.VideoRecordActivity;
import com.dortemex.android.platform.web.inter.IBridgeCallbackListener;
import com.dortemex.android.platform.web.inter.INativeBackListener;
import com.dortemex.android.platform.web.thbridgejs.JsApiUtils;
import com.dortemex.android.platform.web.thbridgejs.model.AppInfo;
import com.dortemex.mpos.pay.PayType;

import cn.DorteMex.ew.arch.EwSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

import logging.Logger2;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import picker2.ImagePickerFlags;
import picker2.ImagePickerHelper;

import rx_activity_result2.Result;
import rx_activity_result2.RxActivityResult;

import tracker.BridgeEventTracker;

import permission.PermissionBuilder;

/**
 * <p>
 * IBridgeCallbackListenerImpl.java
 *
 * @Description: js交互
 */
@THServiceInterfaceDeclare()
public class IBridgeCallbackListenerImpl implements IBridgeCallbackListener {
    /**
     * 当前操作的上下文
     */
    private Context context;

    /**
     * 基础Web服务
     */
    private IBusinessWebService webService;


    /**
     * UI bridge for EW pages, set through setUICallback. Only changeTopBar reads it; while it is
     * null, an EW activity falls through to a plain success reply with no status-bar height.
     */
    private JSMakeUICallback uiCallback;

    /**
     * 拍照工具类
     */
    public PhotoUtil photoUtil;

    /**
     * Collects the full URL (host plus path) of each finished upload in a multi-image pick;
     * uploadMultiImage compares its size with the expected count to decide when to reply. It stays
     * null until onImagesPicked first runs.
     */
    private List<String> uploadedUrls;

    /**
     * Per-batch result objects filled by uploadMultiImage and by BatchUploadCallback;
     * onImagesPicked replaces it with a new list at the start of each pick. Once its size equals
     * the batch count, the whole list is sent to the page as one JSON array.
     */
    private List<JSONObject> uploadedJsonObjects;

    /**
     * Written by the ten-argument takePhoto and read later by the capture-result callbacks. If a
     * second takePhoto runs before the first result arrives, the pending result sees the newer
     * value.
     */
    private boolean serviceCertificationWater; // 是否定位水印

    /**
     * When true, the pickPhoto crop path and the PhotoUtil video path also register a
     * ResultCallback on the page's CommonWebViewFragment, so activity results reach photoUtil by
     * that route.
     */
    protected boolean fromEwPage; ///是否从EW页面调起的原生控件

    /**
     * Progress dialog for saveVideo, created on first use and kept for later downloads. Message 1
     * carries progress in arg1; every outcome sends 3.
     */
    private ProgressDialogHandler videoSaveHandler;

    /**
     * Progress dialog for uploadVideoFile, created on first use with the handler's default text.
     * It is public, so code outside this class can replace it.
     */
    public ProgressDialogHandler videoUploadHandler;

    /**
     * openPageForUrl compares this name with the whole url for equality, unlike the route checks
     * around it, which use contains.
     */
    private final String orionSwimlaneApiName = "getOrionSwimlane";//获取泳道

    /**
     * Matched with contains inside the generic route branch, so any url holding this substring
     * triggers the float-button check.
     */
    private final String showSuspendedFrameApiName = "showSuspendedFrame";//展示朱雀角标
    private final String hideSuspendedFrameApiName = "hideSuspendedFrame";//隐藏朱雀角标


    /**
     * 图片上传进度对话框
     */
    protected ProgressDialogHandler uploadProgressHandler;


    /**
     * Leaves context null; changeTopBar and setNativeBackListener then return at once, and most
     * other methods need setCurrentContext first because they cast context.
     */
    public IBridgeCallbackListenerImpl() {
        this(null);
    }

    public IBridgeCallbackListenerImpl(Context context) {
        this(context, false);
    }

    /**
     * Looks up the web service once and keeps it in webService. Several methods look the same
     * service up again at call time rather than using this field.
     */
    public IBridgeCallbackListenerImpl(Context context, boolean _fromEwPage) {
        fromEwPage = _fromEwPage;
        this.context = context;
        webService = THServiceManager.get(IBusinessWebService.class);
    }


    /**
     * Applies top-bar settings from the page to the hosting activity. H5 activities get every
     * argument passed straight through. EW activities get an EwTitleBarUpdateModel through
     * uiCallback, and the reply then carries statusBarHeight so the page can lay out below it.
     */
    @Override
    public void changeTopBar(final boolean showNavigationBar, final boolean hasNavigationBarTextIsDark, final boolean navigationBarDarkOrText,
                             final String navigationBarTitle, final String navigationBarBgColor, boolean showStatusBar, boolean statusBarLightContent, ThBridgeCallback<Object> handler) {
        // With no context there is nothing to change, so the handler is never completed in this
        // case.
        if (context == null) {
            return;
        }
        if (context instanceof BaseH5Activity) {
            ((BaseH5Activity) context).changeTopBar(showNavigationBar, hasNavigationBarTextIsDark, navigationBarDarkOrText, navigationBarTitle, navigationBarBgColor, showStatusBar, statusBarLightContent, true);

        } else if (context instanceof BaseEWActivity) {
            if (uiCallback != null) {
                EwTitleBarUpdateModel model = new EwTitleBarUpdateModel();
                model.setVisible(showNavigationBar);
                // Back-button visibility is always forced on for EW pages;
                // hasNavigationBarTextIsDark and navigationBarDarkOrText are not used on this
                // path.
                model.setBackVisible(true);
                model.setTitle(navigationBarTitle);
                // The model's dark flag is the inverse of statusBarLightContent: a light-content
                // request of true gives dark = false.
                model.setDark(!statusBarLightContent);
                model.setNavBarColor(navigationBarBgColor);
                model.setShowStatusBar(showStatusBar);
                // The model travels as a fastjson string with action TITLE_BAR_UPDATE and no
                // callback.
                uiCallback.updateUI(JSMakeUICallback.Action.TITLE_BAR_UPDATE, JSON.toJSONString(model), null);
                int statusHeight = ScreenUtils2.getStatusHeight(context);
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("statusBarHeight", Integer.valueOf(statusHeight));
                // The EW path replies here and returns early, so it is not followed by the generic
                // reply below.
                handler.complete(JsApiUtils.makeJson(this, true, "", jsonObject));
                return;
            }
        }
        // Reached for H5 activities, for other activity types and for EW activities without a
        // uiCallback; all of these reply with success and null data.
        handler.complete(JsApiUtils.makeJson(this, true, "", null));
    }

    /**
     * Builds the AppInfo handed to page script from the app version, the build code and the cached
     * region. It adds a map of EW product name to version when the EW configuration holds one.
     */
    @Override
    public AppInfo getAppInfo() {
        IBusinessBaseService businessBaseService = THServiceManager.get(IBusinessBaseService.class);
        String businessName = "蓝虎";
        String dataSrc = AppConfig.cachedRegion;
        String appKey = "";
        String appSid = "";
        String appSecret = "";
        // The key, sid and secret triple is chosen by whether the current user is a TH employee;
        // with no web service the non-employee values are used.
        if (webService != null && webService.currentIsTHEmployee()) {
            appKey = "YOUR_EMPLOYEE_CORP_ID";
            appSid = "YOUR_EMPLOYEE_AGENT_ID";
            appSecret = "YOUR_EMPLOYEE_AUTH_SCHEME";
        } else {
            appKey = "YOUR_CORP_ID";
            appSid = "YOUR_AGENT_ID";
            appSecret = "YOUR_AUTH_SCHEME";
        }
        AppInfo appInfo = new AppInfo(businessName, businessBaseService.getAppVersionNameWithoutSuffix(), businessBaseService.getBuildVersionCode(),
                dataSrc, appSid, appKey, appSecret);
        // getConfigureMap is called again for the loop, so the two calls must agree for every
        // product to be listed.
        if (EwSdk.getInstance().getEWConfig().getConfigureMap() != null) {
            JSONObject productObject = new JSONObject();
            try {
                // A failure on one entry, such as a null EwProduct, stops the loop at that point;
                // entries already written stay in productObject and are still attached.
                for (Map.Entry<String, EwProduct> entry : EwSdk.getInstance().getEWConfig().getConfigureMap().entrySet()) {
                    productObject.put(entry.getKey(), entry.getValue().getVersion());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            appInfo.setEwProductInfo(productObject);
        }
        return appInfo;
    }

    /**
     * @return 当前的操作上下文
     */
    public Context getCurrentContext() {
        return context;
    }

    /**
     * @return 获取通用的UI回调
     */
    public JSMakeUICallback getJSMakeUiCallback() {
        return uiCallback;
    }

    @Override
    public Object getPhotoUtilObject() {
        return photoUtil;
    }

    /**
     * Asks the web service for a Qpl token and completes the handler with the raw string, without
     * the makeJson wrapper the other methods use.
     */
    @Override
    public void getQplToken(ThBridgeCallback<Object> handler) {
        IBusinessWebService businessWebService = THServiceManager.get(IBusinessWebService.class);
        if (businessWebService != null) {
            businessWebService.getQplTokenV2((Activity) context, new IDispatchOneResultCallback<String>() {
                @Override
                public void callback(String data) {
                    handler.complete(data);
                }
            });
        }
    }

    /**
     * Replies with the shop's id, name, tenant region and address fields. It checks login first,
     * then rejects shop id "0", and only then issues a GET to the shop gateway.
     */
    @Override
    public void getShopInfo(final JSONObject jsonObject, final ThBridgeCallback<Object> handler) {
        final IBusinessWebService businessWebService = THServiceManager.get(IBusinessWebService.class);
        // Both checks are skipped when the service is missing; the request then goes out with no
        // shopId parameter.
        if (businessWebService != null && !businessWebService.getIsLogin()) {
            handler.complete(JsApiUtils.makeJson(this, false, "未登录", null));
            return;
        } else if (businessWebService != null && TextUtils.equals(businessWebService.getShopId(), "0")) {
            handler.complete(JsApiUtils.makeJson(this, false, "无门店信息", null));
            return;
        }
        Map<String, String> params = new HashMap<>(1);
        if (businessWebService != null) {
            params.put("shopId", businessWebService.getShopId());
        }
        // WebBusinessConfig.isLanHu chooses between two string resources holding the endpoint
        // path, which is then appended to the shop gateway host.
        String url = WebBusinessConfig.isLanHu()
                ? context.getResources().getString(com.dortemex.android.business.web.main.h5.R.string.get_shop_basic_lan_hu)
                : context.getResources().getString(com.dortemex.android.business.web.main.h5.R.string.get_shop_basic);

        // No loading dialog is shown and it could not be cancelled anyway, because both loading
        // flags are false.
        THHttpPlatFormRequest.builder((Activity) context, AppConfig.getShopGateWayHost() + url)
                .params(params)
                .loading(false)
                .loadingCanCancel(false)
                .response(new THHttpPlatFormResponse<Shop>() {
                    @Override
                    public void success(Shop shop) {
                        if (shop != null) {
                            Map<String, Object> data = new HashMap<>();
                            if (businessWebService != null) {
                                data.put("shop_id", businessWebService.getShopId());
                                data.put("shop_name", businessWebService.getShopName());
                                // The tenant region comes from the webService field captured at
                                // construction, while the shop id and name come from the service
                                // fetched in this call.
                                data.put("tenant_region_id", webService.getTenantRegionId());
                            }
                            // Province, city, district and address come from the Shop response;
                            // dm_account is filled from the shop's email address.
                            data.put("province", shop.getProvince());
                            data.put("city", shop.getCity());
                            data.put("district", shop.getDistrict());
                            data.put("address", shop.getAddress());
                            data.put("dm_account", shop.getEmailAddress());
                            handler.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, true, "", data));
                        } else {
                            handler.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, false, "获取店铺地址信息出错", null));
                        }
                    }

                    @Override
                    public void failed(int errorCode, String message, String traceId) {
                        // The server message is passed through as the error text and also logged.
                        handler.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, false, message, null));
                        Logger2.e(message);
                    }
                })
                .build()
                .get();
    }

    /**
     * Fetches an access token through TokenLoader. A truthy isForceRefresh bypasses the cached
     * token and marks the caller as the forced H5 type; the success reply carries it as
     * access_token.
     */
    @Override
    public void getTokenInfo(JSONObject jsonObject, ThBridgeCallback<Object> handler) {
        try {
            // optBoolean yields false when the key is missing or not a boolean, so the default is
            // a cached, non-forced fetch.
            boolean isForceRefresh = jsonObject.optBoolean("isForceRefresh");
            TokenCallerType callerType = TokenCallerType.TOKEN_CALLER_H5;
            if (isForceRefresh) {
                callerType = TokenCallerType.TOKEN_CALLER_H5_FORCE;
            }

            TokenLoader.getInstance().getToken(isForceRefresh, callerType, new ITokenListener() {
                @Override
                public void onFailure(int code, String msg) {
                    JSONObject result = JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, false, msg, null);
                    Logger2.e("getTokenInfo方法返回数据：" + (result != null ? result.toString() : "null"));
                    handler.complete(result);
                }

                @Override
                public void onSuccess(String token) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("access_token", token);
                    JSONObject result = JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, true, "", data);
                    // 不把token写进日志
                    Logger2.e("getTokenInfo方法返回数据：" + (result != null ? "success" : "null"));
                    handler.complete(result);
                }
            });


        } catch (Exception e) {
            // Catches failures thrown while starting the request, such as a null jsonObject, and
            // reports the exception message as an error reply.
            e.printStackTrace();
            JSONObject result = JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, false, e.getMessage(), null);
            Logger2.e("getTokenInfo方法返回数据：" + (result != null ? result.toString() : "null"));
            handler.complete(result);
        }
    }

    /**
     * H5获取用户信息
     *
     * @param jsonObject
     * @param handler
     */
    @Override
    public void getUserInfo(final JSONObject jsonObject, final ThBridgeCallback<Object> handler) {
        // Fields are added only when their source is present, so the page receives a sparse map
        // rather than null values.
        Map<String, Object> data = new HashMap<>();

        if (webService != null) {
            data.put("th_tech_id", webService.getTechId());
            data.put("th_account_id", webService.getAccountId());
            // user_id and th_account_id both hold the account id.
            data.put("user_id", webService.getAccountId());
            data.put("user_name", webService.getUserName());
            data.put("mobile", webService.getMobile());
            // device_id is filled from the cached region value, the same value getAppInfo sends as
            // its data source.
            data.put("device_id", AppConfig.cachedRegion);
        }

        try {
            ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
            if (loginDispatch != null) {
                List<String> rolePermissions = loginDispatch.getRoleIds();
                // Role ids are joined with commas and the trailing comma is cut: roles ["7","12"]
                // build "7,12," and then "7,12". An empty or null list adds no role_permissions
                // key.
                if (rolePermissions != null && rolePermissions.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String permission : rolePermissions) {
                        stringBuilder.append(permission).append(",");
                    }
                    String rolestr = stringBuilder.substring(0, stringBuilder.length() - 1);
                    data.put("role_permissions", rolestr);
                }
                if (!TextUtils.isEmpty(loginDispatch.getBuryPostInfo())) {
                    data.put("post_info", loginDispatch.getBuryPostInfo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In ZhuQueYUN mode the channel comes from configuration. Otherwise it is "A", then the
        // current operator only for employee logins, then "-" and the cached token: operator "op1"
        // and token "t9" give "Aop1-t9", and a non-employee gives "A-t9".
        if (WebBusinessConfig.isZhuQueYUN()) {
            data.put("channel", WebBusinessConfig.config.getChannel());
        } else {
            if (webService != null) {
                data.put("channel", ("A" + ((webService.isEmployeeLogin()) ? webService.getCurrentOperator() : "") + "-" + AppConfig.cachedToken));
            }
        }

        handler.complete(JsApiUtils.makeJson(this, true, "", data));
    }

    /**
     * Delegates logout to the web service and replies success; with no service no reply is sent.
     */
    @Override
    public void logout(final ThBridgeCallback<Object> handler) {
        IBusinessWebService businessWebService = THServiceManager.get(IBusinessWebService.class);
        if (businessWebService != null) {
            businessWebService.logout((Activity) context);
            handler.complete(JsApiUtils.makeJson(this, true, "", null));
        }
    }

    /**
     * 统一跳转
     */
    @Override
    public void openPageForUrl(String url, final ThBridgeCallback<Object> handler) {
        // The start time is captured before dispatching so each branch can report its run time
        // through trackApiRunTime once it replies.
        final long start = System.currentTimeMillis();
        // An empty url matches no branch, so nothing happens and no reply is sent.
        if (!TextUtils.isEmpty(url)) {
            // Full web addresses open through the router with H5 fallback and reply at once,
            // without waiting for the opened page.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                RouterHelper.goActivityByRouterAndH5Url((Activity) context, url);
                handler.complete(JsApiUtils.makeJson(this, true, "", null));
                trackApiRunTime(start, "openPageForUrl", url);
            } else if (orionSwimlaneApiName.equals(url)) {
                Map<String, Object> data = new HashMap<>();
                if (AppConfig.isDebug) {
                    data.put("orion_swimlane", MmkvStore.getString((Activity) context, "key_orion_swim_lane", ""));
                } else {
                    data.put("orion_swimlane", "");
                }
                handler.complete(JsApiUtils.makeJson(this, true, "", data));
                trackApiRunTime(start, "openPageForUrl", url);
            } else if (TextUtils.equals(url, "tuhushop:///shop/withdraw")) {
                IBusinessWebService businessWebService = THServiceManager.get(IBusinessWebService.class);
                if (businessWebService != null) {
                    businessWebService.clickCash((Activity) context);
                }
                handler.complete(JsApiUtils.makeJson(this, true, "", null));
                trackApiRunTime(start, "openPageForUrl", url);
            } else {
                // Routes below are matched with contains and tested in order, so a url holding
                // several markers takes the first matching branch.
                IBusinessWebService businessWebService = THServiceManager.get(IBusinessWebService.class);
                if (url.contains("/shop/shopDeviceShot")) {//门店实景
                    // The permission result decides whether the shop-photo tool opens, and that
                    // tool's result completes the handler.
                    requestShopDeviceShotPermission(handler);
                } else if (url.contains("/shop/callPhone")) {//拨打电话
                    // The phone number is read from the query string; without it the page gets an
                    // error and no permission is requested.
                    RouterUri routerUri = new RouterUrlParser(url);
                    Map<String, String> paramMap = routerUri.getQueryParams();
                    if (ObjectUtil.checkNotNull(paramMap) && paramMap.containsKey("phone")) {
                        requestCallPermission(paramMap.get("phone"), handler, url, start);
                    } else {
                        handler.complete(JsApiUtils.makeJson(this, false, "手机号不能为空", null));
                        trackApiRunTime(start, "openPageForUrl", url);
                    }
                } else if (url.contains("/shop/videoPlay")) {//视频播放
                    openVideoPlayer(url, handler, start);
                } else if (url.contains("/resource/openAttachment")) {//附件详情
                    RouterUri routerUri = new RouterUrlParser(url);
                    Map<String, String> paramMap = routerUri.getQueryParams();
                    // The attachment opens in FileReaderActivity with the optional title and type
                    // parameters; a missing or empty url parameter falls through to the error
                    // reply below.
                    if (ObjectUtil.checkNotNull(paramMap) && paramMap.containsKey("url")) {
                        String resourceUrl = paramMap.get("url");
                        if (!TextUtils.isEmpty(resourceUrl)) {
                            String fileName = paramMap.get("title");
                            String fileType = paramMap.get("type");
                            FileReaderActivity.viewFile(context, resourceUrl, fileName, fileType, false);
                            handler.complete(JsApiUtils.makeJson(this, true, "", null));
                            trackApiRunTime(start, "openPageForUrl", url);
                            return;
                        }
                    }
                    handler.complete(JsApiUtils.makeJson(this, false, "附件地址不能为空", null));
                    trackApiRunTime(start, "openPageForUrl", url);
                } else if (url.contains("/shop/barCodeScan")) {//扫码
                    // The scanner's result is delivered through RxActivityResult; onScanCodeResult
                    // completes the handler, and errors from the result stream are ignored.
                    Intent intent = new Intent(context, ScanCodeActivity.class);
                    RxActivityResult.on(((Activity) context))
                            .startIntent(intent)
                            .map(Result::data)
                            .subscribe(resultData -> onScanCodeResult(handler, start, url, resultData),
                                    throwable -> {

                                    });
                } else if (url.contains("/shop/openCashier")) {//开始支付
                    try {
                        //获取queryParam
                        RouterUri routerUri = new RouterUrlParser(url);
                        Map<String, String> queryParamMap = routerUri.getQueryParams();
                        String realUrl = queryParamMap.get("url");
                        String webUrl = URLDecoder.decode(realUrl, "UTF-8");//解码url

                        if (TextUtils.isEmpty(webUrl)) {
                            handler.complete(JsApiUtils.makeJson(this, false, "支付url必传", null));
                            trackApiRunTime(start, "openPageForUrl", url);
                            return;
                        }
                        IBusinessWebService payService = THServiceManager.get(IBusinessWebService.class);
                        if (payService != null) {
                            // The pay result lambda reaches onPayResult, which replies and records
                            // run time; no reply is sent when the service is missing.
                            THServiceManager.get(IBusinessWebService.class).goPay((Activity) context, null, webUrl,
                                    (payType, bundle) -> onPayResult(handler, start, url, payType, bundle));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.complete(JsApiUtils.makeJson(this, false, "支付失败" + e.getMessage(), null));
                        trackApiRunTime(start, "openPageForUrl", url);
                    }
                } else if (url.contains("/shop/openAlterWebContainer")) {//打开新的H5容器
                    // Opens the decoded url in a new H5 container and echoes it back as targetUrl.
                    // The same decode rules as the cashier branch apply.
                    try {
                        //获取queryParam
                        RouterUri routerUri = new RouterUrlParser(url);
                        Map<String, String> queryParamMap = routerUri.getQueryParams();
                        String realUrl = queryParamMap.get("url");
                        String webUrl = URLDecoder.decode(realUrl, "UTF-8");//解码url
                        if (TextUtils.isEmpty(webUrl)) {
                            handler.complete(JsApiUtils.makeJson(this, false, "url必传", null));
                            trackApiRunTime(start, "openPageForUrl", url);
                            return;
                        }
                        // The extra arguments are passed as given (true, true, -1); the router
                        // decides how they affect the opened container.
                        RouterHelper.goActivityByRouterAndH5Url((Activity) context, webUrl, true, true, -1);
                        Map<String, Object> data = new HashMap<>();
                        data.put("targetUrl", webUrl);
                        handler.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, true, "", data));
                        trackApiRunTime(start, "openPageForUrl", url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, false, e.getMessage(), null));
                        trackApiRunTime(start, "openPageForUrl", url);
                    }
                } else if (businessWebService != null && ObjectUtil.checkNotNull(businessWebService.getZhuQueScannerCarPlateRouterPath()) && url.contains(businessWebService.getZhuQueScannerCarPlateRouterPath())) {//朱雀 扫描车牌
                    Class carPlate = businessWebService.getZhuQueScannerCarPlateClass();
                    if (ObjectUtil.checkNotNull(carPlate)) {
                        Intent intent = new Intent(context, carPlate);
                        RouterUri routerUri = new RouterUrlParser(url);
                        Bundle bundle = new Bundle();
                        if (ObjectUtil.checkNotNull(routerUri.getQueryParams())) {
                            // Each query parameter is copied into the bundle as a string extra for
                            // the scanner activity.
                            for (Map.Entry<String, String> entry : routerUri.getQueryParams().entrySet()) {
                                try {
                                    bundle.putString(entry.getKey(), entry.getValue());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        intent.putExtras(bundle);
                        RxActivityResult.on(((Activity) context))
                                .startIntent(intent)
                                .map(Result::data)
                                .subscribe(resultData -> onCarPlateResult(url, handler, start, resultData),
                                        throwable -> {

                                        });
                    }
                } else if (url.contains("/business/selectCar")) {//向导式选车，获取车辆信息
                    // Opens a Flutter page for brand-first car selection with an empty argument
                    // map; onCarInfoResult relays the chosen car.
                    HashMap<String, Object> map = new HashMap<>();
                    Intent intent = THServiceManager.get(IBusinessFlutterBaseDispatch.class)
                            .getFlutterBoost("/th_flutter_router/businessSelectCar/selectCarBrand", map);

                    RxActivityResult.on(((Activity) context))
                            .startIntent(intent)
                            .map(Result::data)
                            .subscribe(resultData -> onCarInfoResult(handler, start, url, resultData),
                                    throwable -> {

                                    });
                } else if (url.contains("business/LimitScreenCapture")) {//控制截屏
                    // enable=true sets FLAG_SECURE on the window, which blocks screenshots; any
                    // other value clears it. The reply is sent synchronously, without run-time
                    // tracking.
                    if (context != null && context instanceof Activity) {
                        RouterUri routerUri = new RouterUrlParser(url);
                        Map<String, String> paramMap = routerUri.getQueryParams();
                        String errorMsg = "";
                        boolean isSuccess = true; //成功失败标志
                        if (ObjectUtil.checkNotNull(paramMap) && paramMap.containsKey("enable")) {
                            String enable = paramMap.get("enable");
                            // Only the exact lowercase string "true" enables protection; "TRUE" or
                            // "1" clear the flag.
                            if ("true".equals(enable)) {
                                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                            } else {
                                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                            }
                        } else {
                            isSuccess = false;
                            errorMsg = "未包含enable参数";
                        }
                        handler.complete(JsApiUtils.makeJson(this, isSuccess, errorMsg, null));
                    } else {
                        handler.complete(JsApiUtils.makeJson(this, false, "上下文异常", null));
                    }
                } else if (url.contains(showSuspendedFrameApiName)) {//展示朱雀角标
                    RouterUri routerUri = new RouterUrlParser(url);
                    Map<String, String> paramMap = routerUri.getQueryParams();
                    // The code parameter is passed to the activity's float-button check; other
                    // activity types ignore the request.
                    String code = paramMap.get("code");
                    if (context instanceof TuhuShopBaseActivity) {
                        ((TuhuShopBaseActivity) context).checkHasFloatActivityButton(code);
                    }
                } else if (url.contains(hideSuspendedFrameApiName)) {//隐藏朱雀角标
                    if (context instanceof TuhuShopBaseActivity) {
                        ((TuhuShopBaseActivity) context).hideZQFloatView();
                    }
                } else if (url.contains("/web/ew")
                        || url.contains("/common/enhancedWebView")) {
                    RouterUri routerUri = new RouterUrlParser(url);
                    Bundle bundle = new Bundle();
                    if (ObjectUtil.checkNotNull(routerUri.getQueryParams())) {
                        for (Map.Entry<String, String> entry : routerUri.getQueryParams().entrySet()) {
                            try {
                                bundle.putString(entry.getKey(), entry.getValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    RouterHelper.goActivityByRouterWithBundle("/common/enhancedWebView", bundle);
                    handler.complete(JsApiUtils.makeJson(this, true, "", null));
                    trackApiRunTime(start, "openPageForUrl", url);
                } else {
                    // Any other route goes to the router as is, and success is reported without
                    // checking whether a target exists.
                    RouterHelper.goActivityByRouter(url);
                    handler.complete(JsApiUtils.makeJson(this, true, "", null));
                    trackApiRunTime(start, "openPageForUrl", url);
                }

            }
        }
    }

    /** Used by BatchImageUploadListener, which collects the uploaded images of one batch here. */
    static List<JSONObject> getUploadedJsonObjects(IBridgeCallbackListenerImpl owner) {
        // Returns the field itself, so additions made by the caller are visible to this instance;
        // it is null until the first multi-image pick.
        return owner.uploadedJsonObjects;
    }

    /** Used by BridgePayCallback to hand a pay result to {@link #onPayResult}. */
    @SuppressWarnings("unchecked")
    static void invokePayResult(IBridgeCallbackListenerImpl listener, ThBridgeCallback handler, long start, String url, PayType payType, Bundle bundle) {
        listener.onPayResult(handler, start, url, payType, bundle);
    }

    /**
     * Replies with the pay type's name, code, instruction id, message and order number. The code
     * rewrite changes the PayType object it received, so other holders of that object see -1 as
     * well.
     */
    private void onPayResult(ThBridgeCallback<Object> handler, long start, String url, PayType payType, Bundle bundle) {
        Map<String, Object> data = new HashMap<>();
        data.put("name", payType.name);
        // 支付宝APP支付返回-2时按-1返回
        if (payType.code == -2 && TextUtils.equals(payType.name, "ALIPAY_APP")) {
            payType.code = -1;
        }
        data.put("code", payType.code);
        data.put("payInstructionId", payType.payInstructionId);
        data.put("payMsg", payType.msg);
        data.put("orderNum", payType.orderNum);
        handler.complete(JsApiUtils.makeJson(this, true, "", data));
        trackApiRunTime(start, "openPageForUrl", url);
    }


    /**
     * Requests storage, camera and both location permissions together; the shop-photo tool opens
     * only if all four are granted.
     */
    private void requestShopDeviceShotPermission(final ThBridgeCallback<Object> handler) {
        String[] wait2GrantedPermissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,//存储读取权限
                Manifest.permission.CAMERA,//相机
                Manifest.permission.ACCESS_COARSE_LOCATION,//模糊定位
                Manifest.permission.ACCESS_FINE_LOCATION//精准定位
        };
        PermissionBuilder.init(((FragmentActivity) context))
                .permissions(wait2GrantedPermissions)
                .request(

                        (allGranted, grantedList, deniedList) -> onPermissionResultForTakeTool(handler, allGranted, grantedList, deniedList));
    }

    /**
     * On full grant, opens TakePhotoToolActivity with the shop address, name and stored
     * coordinates for its overlay, then relays the captured paths through onWaterImageResult.
     */
    private void onPermissionResultForTakeTool(ThBridgeCallback<Object> handler, boolean allGranted, List grantedList, List deniedList) {
        if (allGranted) {
            //打开门店实景
            Intent intent = new Intent(context, TakePhotoToolActivity.class);
            try {
                if (webService != null) {
                    intent.putExtra("shopAddress", webService.getShopAddress());
                    intent.putExtra("shopName", webService.getShopName());
                    intent.putExtra("shopObtainLatitude", webService.getShopObtainLatitude());
                    intent.putExtra("shopObtainLongitude", webService.getShopObtainLongitude());
                }
                RxActivityResult.on(((Activity) context))
                        .startIntent(intent)
                        .map(Result::data)
                        .subscribe(resultData -> onWaterImageResult(handler, resultData),
                                throwable -> {

                                });
            } catch (Exception e) {
                e.printStackTrace();
                handler.complete(JsApiUtils.makeJson(this, false, "failed", null));
            }

        } else {
            // Any single denial, such as location, produces this failure even if camera and
            // storage were granted.
            handler.complete(JsApiUtils.makeJson(this, false, "申请存储、相机权限失败", null));
        }
    }

    /**
     * Replies with two paths from the photo tool: url is the watermarked file (picPathWater) and
     * noWaterMarkURL is the plain one (picPath). An empty picPath is treated as failure.
     */
    private void onWaterImageResult(ThBridgeCallback<Object> handler, Intent intent) throws Exception {
        if (intent != null && intent.getExtras() != null) {
            if (TextUtils.isEmpty(intent.getStringExtra("picPath"))) {
                handler.complete(JsApiUtils.makeJson(this, false, "url 为空格", null));
            } else if (!TextUtils.isEmpty(intent.getStringExtra("picPath"))) {
                Map<String, Object> map = new HashMap<>();
                map.put("url", intent.getStringExtra("picPathWater"));
                map.put("noWaterMarkURL", intent.getStringExtra("picPath"));
                handler.complete(JsApiUtils.makeJson(this, true, "", map));
            } else {
                handler.complete(JsApiUtils.makeJson(this, false, "failed", null));
            }
        } else {
            handler.complete(JsApiUtils.makeJson(this, false, "failed", null));
        }
    }

    /**
     * The Flutter page returns its result under the ActivityResult extra. It is turned into a map
     * by a fastjson round trip (object to string to HashMap) so its data field can be read
     * whatever its concrete type.
     */
    private void onCarInfoResult(ThBridgeCallback<Object> handler, long start, String url, Intent intent) throws Exception {
        if (intent != null && intent.getExtras() != null) {
            Object activityResult = intent.getExtras().get("ActivityResult");
            if (ObjectUtil.checkNotNull(activityResult)) {
                HashMap<String, Object> map = JSON.parseObject(JSON.toJSONString(activityResult), HashMap.class);
                String carJsonData = "";
                // Only a string data field is relayed, wrapped as result; any other shape sends no
                // reply.
                if (ObjectUtil.checkNotNull(map) && ObjectUtil.checkNotNull(map.get("data")) && map.get("data") instanceof String) {
                    carJsonData = (String) map.get("data");
                    Logger2.i("carInfoJson", carJsonData);
                    HashMap<String, Object> carMap = new HashMap<>();
                    carMap.put("result", carJsonData);
                    handler.complete(JsApiUtils.makeJson(this, true, "", carMap));
                    trackApiRunTime(start, "openPageForUrl", url);
                }
            }
        }
    }

    /**
     * Relays the recognised plate and its isSpecial flag. With no result string the reply is still
     * a success, but with an empty data map.
     */
    private void onCarPlateResult(String url, ThBridgeCallback<Object> handler, long start, Intent intent) throws Exception {
        if (intent != null && intent.getExtras() != null) {
            String result = intent.getExtras().getString("result");
            boolean isSpecial = intent.getExtras().getBoolean("isSpecial", false);
            Map<String, Object> map = new HashMap<>();
            if (ObjectUtil.checkNotNull(result)) {
                map.put("carPlate", result);
                map.put("isSpecial", isSpecial);
            }
            Logger2.e("openPageForUrl：url = " + url + "; callback: carPlate = " + result + ", isSpecial = " + isSpecial);
            handler.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, true, "", map));
            trackApiRunTime(start, "openPageForUrl", url);
        }
    }

    private void onScanCodeResult(ThBridgeCallback<Object> handler, long start, String url, Intent intent) throws Exception {
        if (intent != null && intent.getExtras() != null) {
            String result = intent.getExtras().getString("code");
            // A missing or empty scan code becomes an empty string, so the page always gets a
            // result key.
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
            Map<String, Object> map = new HashMap<>();
            map.put("result", result);
            handler.complete(JsApiUtils.makeJson(this, true, "", map));
            trackApiRunTime(start, "openPageForUrl", url);
        }
    }

    /**
     * The params query value is a JSON object with title, videoUrls (itself a JSON array string
     * parsed into VideoPlayerModel items) and draggable, which becomes the player's isPass extra.
     */
    private void openVideoPlayer(String url, final ThBridgeCallback<Object> handler, final long start) {
        try {
            RouterUrlParser routerUri = new RouterUrlParser(url);
            String params = routerUri.getParam("params");
            JSONObject videoJson = new JSONObject(params);
            String title = videoJson.optString("title");
            String videoUrls = videoJson.optString("videoUrls");
            boolean isPass = videoJson.optBoolean("draggable");
            ArrayList<VideoPlayerModel> videoUrlsList = (ArrayList<VideoPlayerModel>) JSON.parseArray(videoUrls, VideoPlayerModel.class);
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("isPass", isPass);
            intent.putParcelableArrayListExtra("videos", videoUrlsList);
            RxActivityResult.on(((Activity) context))
                    .startIntent(intent)
                    .map(Result::data)
                    .subscribe(resultData -> onVideoPlayResult(handler, start, url, resultData),
                            throwable -> {

                            });
        } catch (Exception e) {
            // Parse failures, such as a missing params value or malformed JSON, end here with a
            // playback-failed reply.
            e.printStackTrace();
            handler.complete(JsApiUtils.makeJson(this, false, "视频播放失败", null));
            trackApiRunTime(start, "openPageForUrl", url);
        }

    }

    private void onVideoPlayResult(ThBridgeCallback<Object> handler, long start, String url, Intent intent) throws Exception {
        if (intent != null && intent.getExtras() != null) {
            // Reports whether playback finished and whether the user tapped next; both default to
            // false when absent.
            boolean isComplete = intent.getExtras().getBoolean("isComplete");
            boolean clickNext = intent.getExtras().getBoolean("clickNext");
            Map<String, Object> data = new HashMap<>();
            data.put("isComplete", isComplete);
            data.put("clickNext", clickNext);
            handler.complete(JsApiUtils.makeJson(this, true, "", data));
            trackApiRunTime(start, "openPageForUrl", url);
        }
    }

    /**
     * Only CALL_PHONE is requested; the result goes to onCallPermissionResult with the phone
     * number and timing data.
     */
    private void requestCallPermission(final String phone, final ThBridgeCallback<Object> handler, String url, long start) {
        PermissionBuilder.init(((FragmentActivity) context))
                .permissions(Manifest.permission.CALL_PHONE)
                .request(

                        (allGranted, grantedList, deniedList) -> onCallPermissionResult(phone, handler, start, url, allGranted, grantedList, deniedList));
    }

    private void onCallPermissionResult(String phone, ThBridgeCallback<Object> handler, long start, String url, boolean allGranted, List grantedList, List deniedList) {
        if (allGranted) {
            // The success reply is sent when the confirm dialog is shown, not after dialing, so
            // the page cannot tell whether the user confirmed or cancelled.
            THDialogHelper.showDialog((Activity) context,
                    "确定拨号吗？", "电话：" + phone, false, "确定",
                    dialog -> callPhone(phone, dialog), "取消",
                    BaseDialog::dismiss);
            handler.complete(JsApiUtils.makeJson(this, true, "", null));
            trackApiRunTime(start, "openPageForUrl", url);
        } else {
            handler.complete(JsApiUtils.makeJson(this, false, "申请打电话权限失败", null));
            trackApiRunTime(start, "openPageForUrl", url);
        }
    }

    /**
     * Closes the dialog before dialing so it is not left over the activity when the phone app
     * opens.
     */
    private void callPhone(final String phone, final BaseDialog dialog) {
        dialog.dismiss();
        UiHelper.doCall(context, phone);
    }

    @Override
    public void pickPhoto(boolean isNeedWater, String waterMsg, int pickNum, int maxBytes, boolean isSaveOriginal,
                          boolean isPrivateUpload, boolean isNeedCompress, String uploadPicPath, ThBridgeCallback<Object> handler) {
        // Same as the full overload with isNeedSource = false.
        pickPhoto(isNeedWater, waterMsg, pickNum, maxBytes, false, isSaveOriginal, isPrivateUpload, isNeedCompress, uploadPicPath, handler);
    }

    @Override
    public void pickPhoto(boolean isNeedWater, String waterMsg, int pickNum, int maxBytes, boolean isNeedSource,
                          boolean isSaveOriginal, boolean isPrivateUpload, boolean isNeedCompress, String uploadPicPath, ThBridgeCallback<Object> handler) {
        // A single pick goes through PhotoUtil with cropping, and uploads happen in the callbacks
        // set by initPhotoUtil. Any other count uses the multi-image picker and onImagesPicked.
        if (pickNum == 1) {//裁切
            initPhotoUtil(isPrivateUpload, uploadPicPath, handler);
            // Edit type 1 is the mode this single-photo path uses; the meaning of the value lies
            // inside PhotoUtil.
            photoUtil.setEditType(1);
            photoUtil.setNeedWaterTime(isNeedWater);
            photoUtil.setSaveResourceToLibrary(isSaveOriginal);
            photoUtil.setNeedCompressResource(isNeedCompress);
            photoUtil.setNeedSource(isNeedSource);
            photoUtil.pickPhoto();

            //判断页面跳转的activity模块
            if (fromEwPage) {
                // EW pages receive activity results in their CommonWebViewFragment rather than the
                // activity, so results with codes 8001, 8002 and 8003 are forwarded to photoUtil
                // as RESULT_OK.
                registerActivityResultCallback(new ResultCallback() {
                    @Override
                    public void onSuccess(int requestCode, Intent data) {
                        switch (requestCode) {
                            case 8001:
                            case 8002:
                            case 8003:
                                photoUtil.onActivityResult(requestCode, Activity.RESULT_OK, data);
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }
        } else {
            // maxBytes and pickNum limit the picker; the watermark and compression flags are not
            // used on this path.
            ImagePickerHelper imagePickerHelper = new ImagePickerHelper(((Activity) context));
            imagePickerHelper.setPicImageNum(pickNum);
            imagePickerHelper.setMaxBytes(maxBytes);
            imagePickerHelper.openImagePickerUseRx(images ->
                    onImagesPicked(isNeedSource, isSaveOriginal, isPrivateUpload, uploadPicPath, handler, images));
        }
    }

    /**
     * Starts one upload per picked image and passes the batch size, so each upload knows when the
     * whole batch is done. Both shared lists are replaced first, so results from an earlier batch
     * are not counted.
     */
    private void onImagesPicked(boolean isNeedSource, boolean isSaveOriginal, boolean isPrivateUpload, String uploadPicPath, ThBridgeCallback<Object> handler, ArrayList<ImageItem> images) {
        if (images != null && !images.isEmpty()) {
            uploadedUrls = new ArrayList<>();
            uploadedJsonObjects = new ArrayList<>();
            for (ImageItem image : images) {
                // With isNeedSource, each image is re-encoded, watermarked and sent as source plus
                // watermarked image; otherwise the picked file is uploaded as is.
                if (isNeedSource) {
                    compressAndUploadPhoto(image.path, images.size(), isSaveOriginal,
                            isPrivateUpload, uploadPicPath, handler);
                } else {
                    uploadMultiImage(image.path, images.size(),
                            isPrivateUpload, uploadPicPath, handler);
                }
            }
        }
    }

    /**
     * 处理不同activity的回调
     *
     * @param resultCallback
     */
    protected void registerActivityResultCallback(ResultCallback resultCallback) {
        // Attaches the callback to the first CommonWebViewFragment found in the web activity;
        // without an activity or such a fragment the callback is dropped.
        FragmentActivity ewActivity = getWebActivity();
        if (null != ewActivity) {
            List<Fragment> fragments = ewActivity.getSupportFragmentManager().getFragments();
            if (null != fragments) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof CommonWebViewFragment) {
                        ((CommonWebViewFragment) fragment).setActivityResultCallback(resultCallback);
                        break;
                    }
                }
            }
        }
    }


    /**
     * 处理不同activity的回调
     *
     * @param actionCallback
     */
    protected void registerPermissionCallback(ActionCallback actionCallback) {
        // Same lookup as registerActivityResultCallback, but for permission results.
        FragmentActivity ewActivity = getWebActivity();
        if (null != ewActivity) {
            List<Fragment> fragments = ewActivity.getSupportFragmentManager().getFragments();
            if (null != fragments) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof CommonWebViewFragment) {
                        ((CommonWebViewFragment) fragment).setPermissionCallback(actionCallback);
                        break;
                    }
                }
            }
        }
    }


    /**
     * 上传图片 多张
     *
     * @param path                图片路径
     * @param needPhotoNum        需要上传图片的个数
     * @param is_private_upload   是否私有方式上传
     * @param fileFolderName      文件夹名称
     * @param javaScriptCompleter
     */
    protected void uploadMultiImage(String path, final int needPhotoNum, final boolean is_private_upload, final String fileFolderName, final ThBridgeCallback<Object> javaScriptCompleter) {
        // The progress dialog is created once per instance and shared by every image upload
        // method, so all of them must run against the same activity.
        if (uploadProgressHandler == null) {
            uploadProgressHandler = new ProgressDialogHandler(new WeakReference<Activity>(((Activity) context)),
                    "图片上传中", ProgressDialogHandler.LoadingType.Loading);
        }
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {

            @Override
            public void Progress(long current, long total) {
                // Progress is sent as message 1 with the current byte count cast to int; total is
                // ignored.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = (int) current;
                uploadProgressHandler.sendMessage(msg);
            }


            @Override
            public void failed(String error) {
                // Each failed image replies with an error right away, while the other images in
                // the batch keep uploading.
                uploadProgressHandler.sendEmptyMessage(2);
                javaScriptCompleter.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, false, "上传失败:" + error, null));
            }

            @Override
            public void success(UploadResultResponse result) {
                uploadProgressHandler.sendEmptyMessage(3);
                // The reply URL is built from host plus path here, whereas uploadSingleImage uses
                // the url field of the response.
                uploadedUrls.add(result.getDefaultHost() + result.getPath());
                JSONObject uploadedObject = new JSONObject();
                try {
                    uploadedObject.put("url", result.getDefaultHost() + result.getPath());
                    uploadedObject.put("host", result.getDefaultHost());
                    uploadedObject.put("path", result.getPath());
                    uploadedObject.put("fileType", "jpg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                uploadedJsonObjects.add(uploadedObject);
                // With 3 picked images, the third successful upload makes the size 3 and sends all
                // three objects in one array; earlier successes send nothing.
                if (uploadedUrls.size() == needPhotoNum) {
                    JSONArray jsonArray = new JSONArray();
                    for (JSONObject jsonObject : uploadedJsonObjects) {
                        jsonArray.put(jsonObject);
                    }
                    javaScriptCompleter.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, true, "", jsonArray));
                }
            }
        }, is_private_upload ? UploadConfig.Type.PRIVATE : UploadConfig.Type.IMG, UploadConfig.UploadBizType.APPPublish, fileFolderName);
    }

    /**
     * 上传图片
     *
     * @param path                图片路径
     * @param is_private_upload   是否私有方式上传
     * @param fileFolderName      文件夹名称
     * @param javaScriptCompleter
     */
    protected void uploadSingleImage(String path, boolean isSaveOriginal, final boolean is_private_upload, final String fileFolderName, final ThBridgeCallback<Object> javaScriptCompleter) {
        // Uploads one image and replies with a one-element array holding url, host, path and a
        // fixed jpg file type.
        if (uploadProgressHandler == null) {
            uploadProgressHandler = new ProgressDialogHandler(new WeakReference<Activity>(((Activity) context)),
                    "图片上传中", ProgressDialogHandler.LoadingType.Loading);
        }
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {

            @Override
            public void Progress(long current, long total) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = (int) current;
                uploadProgressHandler.sendMessage(msg);
            }


            @Override
            public void failed(String error) {
                javaScriptCompleter.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, false, "上传失败:" + error, null));
                uploadProgressHandler.sendEmptyMessage(2);
            }

            @Override
            public void success(UploadResultResponse result) {
                uploadProgressHandler.sendEmptyMessage(3);
                String url = result.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("url", url);
                        jsonObject.put("host", result.getDefaultHost());
                        jsonObject.put("path", result.getPath());
                        jsonObject.put("fileType", "jpg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                    javaScriptCompleter.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, true, "", jsonArray));
                } else {
                    javaScriptCompleter.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, false, "上传失败", null));
                }
            }
        }, is_private_upload ? UploadConfig.Type.PRIVATE : UploadConfig.Type.IMG, null, fileFolderName, isSaveOriginal);
    }

    /**
     * 先上传原图，再上传水印图 多张
     *
     * @param path                水印图路径
     * @param size                图片张数
     * @param pathSource          原图路径
     * @param is_private_upload   是否私有方式上传
     * @param fileFolderName      文件夹名称
     * @param javaScriptCompleter
     */
    protected void uploadImageWithSize(String path, int size, final String pathSource, boolean isSaveOriginal, final boolean is_private_upload, final String fileFolderName, final ThBridgeCallback<Object> javaScriptCompleter) {
        // Uploads the source image first; BatchUploadCallback then uploads the watermarked file at
        // path and adds it to the shared batch list.
        if (uploadProgressHandler == null) {
            uploadProgressHandler = new ProgressDialogHandler(new WeakReference<Activity>(((Activity) context)),
                    "图片上传中", ProgressDialogHandler.LoadingType.Loading);
        }
        uploadImageFile(pathSource, isSaveOriginal, is_private_upload, fileFolderName, new BatchUploadCallback(this, path, size, javaScriptCompleter, is_private_upload, fileFolderName, isSaveOriginal));
    }

    /**
     * 先上传原图，再上传裁切图
     *
     * @param path                裁切图路径
     * @param pathSource          原图路径
     * @param is_private_upload   是否私有方式上传
     * @param fileFolderName      文件夹名称
     * @param javaScriptCompleter
     */
    protected void uploadCroppedImage(String path, String pathSource, boolean isSaveOriginal, final boolean is_private_upload, final String fileFolderName, final ThBridgeCallback<Object> javaScriptCompleter) {
        // Two-stage upload: the original goes first, and SingleUploadCallback then uploads the
        // cropped file and replies with both URLs.
        if (uploadProgressHandler == null) {
            uploadProgressHandler = new ProgressDialogHandler(new WeakReference<Activity>(((Activity) context)),
                    "图片上传中", ProgressDialogHandler.LoadingType.Loading);
        }
        uploadImageFile(pathSource, isSaveOriginal, is_private_upload, fileFolderName, new SingleUploadCallback(this, path, javaScriptCompleter, is_private_upload, fileFolderName, isSaveOriginal));
    }

    /**
     * 统一上传图片逻辑。
     */
    private void uploadImageFile(String pathSource, boolean isSaveOriginal,
                                 final boolean isPrivateUpload, final String fileFolderName,
                                 final IDispatchOneResultCallback<String> callback) {
        // Common first stage of the two-stage uploads: it uploads the source file and passes its
        // URL to callback, which starts the second upload.
        if (uploadProgressHandler == null) {
            uploadProgressHandler = new ProgressDialogHandler(new WeakReference<Activity>(((Activity) context)),
                    "图片上传中", ProgressDialogHandler.LoadingType.Loading);
        }
        TuHuUpload.startNotRefreshToken(pathSource, new TuHuUpload.TuHuUploadListener() {

            @Override
            public void Progress(long current, long total) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = (int) current;
                uploadProgressHandler.sendMessage(msg);
            }


            @Override
            public void failed(String error) {
                uploadProgressHandler.sendEmptyMessage(2);
                // The page handler is recovered from the callback's concrete type; any other
                // callback type means a failure reaches no page.
                ThBridgeCallback<Object> failedHandler = callback instanceof SingleUploadCallback ? ((SingleUploadCallback) callback).handler
                        : callback instanceof BatchUploadCallback ? ((BatchUploadCallback) callback).handler : null;
                if (failedHandler != null) {
                    failedHandler.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, false, "上传失败:" + error, null));
                }
            }

            @Override
            public void success(UploadResultResponse result) {
                uploadProgressHandler.sendEmptyMessage(3);
                String url = result.getUrl();
                // A success with an empty url, or with no callback, is turned into a failure with
                // an empty message, so the page sees the upload-failed prefix with nothing after
                // it.
                if (!TextUtils.isEmpty(url) && callback != null) {
                    callback.callback(url);
                } else {
                    failed("");
                }
            }
        }, isPrivateUpload ? UploadConfig.Type.PRIVATE : UploadConfig.Type.IMG, null, fileFolderName, isSaveOriginal);
    }

    /**
     * 压缩并上传照片 多张
     *
     * @param path                原路径
     * @param needPhotoNum        需要图片的张数
     * @param need_save_resource  是否保存图片
     * @param is_private_upload   是否使用私有方式上传
     * @param fileFolderName      上传的文件名夹名称
     * @param javaScriptCompleter
     */
    protected void compressAndUploadPhoto(final String path, final int needPhotoNum,
                                          final boolean need_save_resource, final boolean is_private_upload,
                                          final String fileFolderName, final ThBridgeCallback<Object> javaScriptCompleter) {
        // Re-encodes the picked file into a new jpg, draws the default watermark onto a second
        // copy, then uploads source and watermarked copies through uploadImageWithSize.
        try {
            String sourcePath = "";
            if (ObjectUtil.checkNotNull(path)) {
                // Both generated file names come from currentTimeMillis, so they differ only when
                // the clock has moved on between the two calls.
                sourcePath = FileUtils2.generatePath(context, "arrive",
                        String.valueOf(System.currentTimeMillis()), ".jpg");
                Bitmap bitmap = ImageUtils.fileToBitmap(path);
                ImageUtils.saveBitmap(bitmap, sourcePath);
            }
            String picPath2 = FileUtils2.generatePath(context, "arrive",
                    String.valueOf(System.currentTimeMillis()), ".jpg");
            PhotoUtil.makeWaterPic(context, sourcePath, picPath2,
                    PhotoUtil.getDefaultWaterMsg(), true, "");
            uploadImageWithSize(picPath2, needPhotoNum, sourcePath, need_save_resource, is_private_upload, fileFolderName, javaScriptCompleter);
        } catch (Exception e) {
            e.printStackTrace();
            // Decode, save or watermark failures reply with the exception message, so in a batch
            // that image alone reports an error.
            javaScriptCompleter.complete(JsApiUtils.makeJson(this, false, e.getMessage(), null));
        }

    }

    /**
     * Takes one location fix and builds the watermark from it. Even when locating fails, the photo
     * is still watermarked, using fallback texts, and uploaded.
     */
    private void uploadWithLocation(final String cropFileName, final boolean saveResource, final boolean isPrivateUpload, String uploadPicPath, final ThBridgeCallback<Object> handler) {
        LocationClient.getOneShotClient(context, new LocationClient.LocationCallback() {
            @Override
            public void onLocationError() {
                addWaterAndUpload(cropFileName, saveResource, isPrivateUpload, uploadPicPath, "定位失败", "--", handler);
            }

            @Override
            public void onLocationOK(String city, String province, String district, String latitude, String longitude) {
                // Distance from the shop's stored coordinates to the fix, cut to an integer: a
                // result of 152.8 becomes "152". Unparseable coordinates leave it as "--".
                String distance = "--";
                try {
                    double dis = LocationClient.linearDistance(Double.parseDouble(webService.getShopObtainLatitude()),
                            Double.parseDouble(webService.getShopObtainLongitude()), Double.parseDouble(latitude), Double.parseDouble(longitude));
                    distance = (int) dis + "";

                } catch (Exception e) {
                } catch (Throwable n) {
                    // Exceptions are swallowed silently; other throwables are reported to
                    // usability tracking and logged before the upload continues.
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(new Exception(n.getMessage()), "");
                    }
                    Logger2.e(n.toString());
                }
                // The address text comes from LocationClient.lastAddress, not from the city and
                // district values passed to this callback.
                addWaterAndUpload(cropFileName, saveResource, isPrivateUpload, uploadPicPath, LocationClient.lastAddress, distance, handler);

            }
        }).getLocation();
    }

    /**
     * 添加定位水印后上传
     */
    private void addWaterAndUpload(String cropFileName, boolean saveResource, boolean isPrivateUpload, String uploadPicPath, String storeLocation, String distance, ThBridgeCallback<Object> handler) {
        // The MMKV flag, which defaults to true when unset, decides whether the watermark is drawn
        // on a pool thread or on the calling thread. Nothing happens when webService is null.
        if (webService != null) {
            boolean openThreadServiceWaterType = MmkvStore.getBoolean(context, "openThreadServiceWaterType", true);
            if (openThreadServiceWaterType) {
                ThreadPoolManager.getInstance().execute(() -> addWaterMarkAndCallback(storeLocation, distance, cropFileName, saveResource, isPrivateUpload, uploadPicPath, handler));
            } else {
                View waterView = PhotoUtil.createWaterView((Activity) context, webService.getShopAddress(), webService.getShopName(), storeLocation, distance);
                String waterPicPath = PhotoUtil.composeBitmap((Activity) context, waterView, cropFileName);
                uploadSingleImage(waterPicPath, saveResource, isPrivateUpload, uploadPicPath, handler);
            }
        }
    }

    /**
     * Builds the watermark view and composes the bitmap on the pool thread, then returns to the UI
     * thread to start the upload, because the progress dialog handler is driven from there.
     */
    private void addWaterMarkAndCallback(String storeLocation, String distance, String cropFileName,
                                         boolean saveResource, boolean isPrivateUpload, String uploadPicPath,
                                         ThBridgeCallback<Object> handler) {
        View waterView = PhotoUtil.createWaterView((Activity) context,
                webService.getShopAddress(),
                webService.getShopName(),
                storeLocation,
                distance);
        String waterPicPath = PhotoUtil.composeBitmap((Activity) context, waterView, cropFileName);
        ((Activity) context).runOnUiThread(() -> uploadWatermarkedImage(waterPicPath, saveResource, isPrivateUpload, uploadPicPath, handler));
    }

    /**
     * 上传带定位水印的图片
     *
     * @param cropFileName       原文件路径
     * @param saveResource       是否保存资源
     * @param isPrivateUpload    是否私有上传
     * @param uploadPicPath      上传目录
     * @param javaScriptCallback 上传结果的回调
     */
    private void uploadWatermarkedImage(String cropFileName, boolean saveResource, boolean isPrivateUpload,
                                        String uploadPicPath, ThBridgeCallback<Object> javaScriptCallback) {
        uploadSingleImage(cropFileName, saveResource, isPrivateUpload, uploadPicPath, javaScriptCallback);
    }

    /**
     * 初始化拍照裁切类
     *
     * @param is_private_upload   是否私有方式上传
     * @param fileFolderName      文件夹名称
     * @param javaScriptCompleter
     */
    protected final void initPhotoUtil(final boolean is_private_upload, final String fileFolderName, final ThBridgeCallback<Object> javaScriptCompleter) {
        // PhotoUtil is created once per instance with its folder argument; later calls only
        // replace the two callbacks, so the most recent caller's handler receives the next photo.
        if (photoUtil == null) {
            photoUtil = new PhotoUtil((Activity) context, "tech" + File.separator + "support", false);
        }

        photoUtil.setTakePhotoCallBack((picPath, saveResource) ->
                onTakePhotoCallback(is_private_upload, fileFolderName, javaScriptCompleter, picPath, saveResource));
        photoUtil.setTakePhotoWithSourceCallBack((picPathSource, picPath, saveResource) ->
                onTakePhotoWithSourceCallback(is_private_upload, fileFolderName, javaScriptCompleter, picPathSource, picPath, saveResource));
    }


    /**
     * Used when PhotoUtil returns both a source and a processed path; both must be present, or
     * nothing is uploaded.
     */
    private void onTakePhotoWithSourceCallback(boolean is_private_upload, String fileFolderName, ThBridgeCallback<Object> javaScriptCompleter, String picPathSource, String picPath, boolean need_save_resource) {
        if (!TextUtils.isEmpty(picPath) && ObjectUtil.checkNotNull(picPathSource)) {
            uploadCroppedImage(picPath, picPathSource, need_save_resource, is_private_upload, fileFolderName, javaScriptCompleter);
        }
    }

    private void onTakePhotoCallback(final boolean is_private_upload, final String fileFolderName, final ThBridgeCallback<Object> javaScriptCompleter, String picPath, boolean need_save_resource) {
        if (!TextUtils.isEmpty(picPath)) {
            // Saving to the album happens before upload and does not depend on the upload result.
            if (need_save_resource) {
                FileUtils2.insertIntoAlbum(context, picPath);
            }
            // 根据水印类型来判断是否需要添加定位水印
            if (serviceCertificationWater) {//是否定位水印
                uploadWithLocation(picPath, need_save_resource, is_private_upload, fileFolderName, javaScriptCompleter);
            } else {
                uploadSingleImage(picPath, need_save_resource, is_private_upload, fileFolderName, javaScriptCompleter);
            }
        }
    }


    /**
     * 拍视频
     *
     * @param maxTime            最大拍摄时长
     * @param isSaveOriginal     是否保存到相册
     * @param isPrivateUpload    是否私有上传
     * @param javaScriptCallback 回调
     */
    @Override
    public void takeVideo(int maxTime, boolean isSaveOriginal, boolean isPrivateUpload,
                          ThBridgeCallback<Object> javaScriptCallback) {
        // Same as the full overload with a minimum recording time of 0.
        takeVideo(maxTime, 0, isSaveOriginal, isPrivateUpload, javaScriptCallback);
    }

    @Override
    public void takeVideo(int maxTime, int minTime, boolean isSaveOriginal, boolean isPrivateUpload,
                          ThBridgeCallback<Object> javaScriptCallback) {

        Intent intent = new Intent(context, VideoRecordActivity.class);
        // Records at 1,048,576 bits per second (1024 × 1024) and 15 frames per second, compressed,
        // with the page's maximum and minimum durations.
        VideoConfigV2 config = new VideoConfigV2.Builder()
                .setRecordMaxTime(maxTime)
                .setRecordMinTime(minTime)
                .setBitRate(1024 * 1024)
                .setFrameRate(15)
                .setNeedCompress(true)
                .setSaveOriginalResource(isSaveOriginal)
                .build();
        intent.putExtra("video_config", config);
        RxActivityResult.on(((Activity) context))
                .startIntent(intent)
                .map(Result::data)
                .subscribe(new Consumer<Intent>() {
                    @Override
                    public void accept(Intent intent) throws Exception {
                        if (intent != null) {
                            String path = intent.getStringExtra("path");
                            String imagePath = intent.getStringExtra("imagePath");
                            // Type 0 means a video was recorded and is uploaded; type 1 only logs
                            // an image path, and any other type does nothing.
                            int type = intent.getIntExtra("type", -1);
                            // A missing flag defaults to saving the original.
                            boolean needSaveOriginal = intent.getBooleanExtra("saveOriginalResource", true);
                            if (type == 0) {
                                Logger2.i("视频地址：\n" + path + "\n缩略图地址：" + imagePath);
                                uploadVideoFile(path, needSaveOriginal, isPrivateUpload, javaScriptCallback);
                            } else if (type == 1) {
                                Logger2.i("图片地址：\n" + imagePath);
                            }
                        }
                    }
                }, throwable -> {

                });
    }


    /**
     * 拍照上传
     *
     * @param facing             打开摄像头的方向：后置、前置
     * @param isNeedWater        是否带水印
     * @param waterMsg           水印消息
     * @param waterType          水印类型：定位、公司设定、自定义
     * @param isSaveOriginal     是否保存原图到相册
     * @param isPrivateUpload    是否私有上传
     * @param isNeedCompress     是否压缩图片
     * @param uploadPicPath      上传图片的目录
     * @param javaScriptCallback 回调
     */
    @Override
    public void takePhoto(String facing, boolean isNeedWater, String waterMsg, String waterType,
                          boolean isSaveOriginal, boolean isPrivateUpload, boolean isNeedCompress,
                          String uploadPicPath, ThBridgeCallback<Object> javaScriptCallback) {
        takePhoto(facing, isNeedWater, waterMsg, waterType, false, isSaveOriginal, isPrivateUpload, isNeedCompress, uploadPicPath, javaScriptCallback);
    }

    @Override
    public void takePhoto(String facing, boolean isNeedWater, String waterMsg, String waterType, boolean isNeedSource,
                          boolean isSaveOriginal, boolean isPrivateUpload, boolean isNeedCompress,
                          String uploadPicPath, ThBridgeCallback<Object> javaScriptCallback) {
        // Location watermarking applies only when a watermark is requested and the type is exactly
        // serviceCertification; the result is stored for the result callbacks to read.
        serviceCertificationWater = isNeedWater && TextUtils.equals(waterType, "serviceCertification");
        // The front camera uses a merged-capture activity; its result image is uploaded directly,
        // with the location watermark if the flag is set.
        if (TextUtils.equals("front", facing)) {//前置，融合拍照
            Intent intent = new Intent(context, TakePhotoByFrontCameraActivity.class);
            intent.putExtra("save_resource", isSaveOriginal);
            intent.putExtra("need_compress_resource", isNeedCompress);

            RxActivityResult.on(((Activity) context))
                    .startIntent(intent)
                    .map(Result::data)
                    .subscribe(new Consumer<Intent>() {
                        @Override
                        public void accept(Intent intent) throws Exception {
                            if (intent != null && intent.getExtras() != null) {
                                String path = intent.getStringExtra("img");
                                boolean needSaveOriginal = intent.getBooleanExtra("save_resource", true);
                                if (!TextUtils.isEmpty(path)) {
                                    if (serviceCertificationWater) {
                                        uploadWithLocation(path, needSaveOriginal, isPrivateUpload, uploadPicPath, javaScriptCallback);
                                    } else {
                                        uploadSingleImage(path, needSaveOriginal, isPrivateUpload, uploadPicPath, javaScriptCallback);
                                    }
                                }
                            }
                        }
                    }, throwable -> {

                    });
        } else {//后置
            // The back camera opens CommonTakePhotoActivity, whose result is handled by
            // onTakePhotoResult.
            Intent intent = new Intent(context, CommonTakePhotoActivity.class);
            // The default type: with isNeedWater and waterType "default", an app channel other
            // than 3 gives "logo_water" and channel 3 gives "time_water"; anything else gives
            // "no_water". A non-empty waterMsg then overrides the result to "diy_water".
            String defaultWaterType = (isNeedWater && TextUtils.equals(waterType, "default")) ? ((TakePhotoInit.getInstance().getAppChannel() != 3) ? "logo_water" : "time_water") : "no_water";
            intent.putExtra("waterType", !TextUtils.isEmpty(waterMsg) ? "diy_water" : defaultWaterType);
            intent.putExtra("need_source", isNeedSource);
            intent.putExtra("waterMsg", waterMsg);
            intent.putExtra("need_compress_resource", isNeedCompress);
            RxActivityResult.on(((Activity) context))
                    .startIntent(intent)
                    .map(Result::data)
                    .subscribe(resultData -> onTakePhotoResult(isSaveOriginal, isPrivateUpload, uploadPicPath, javaScriptCallback, resultData),
                            throwable -> {

                            });
        }
    }

    /**
     * Uploads the captured photo. With location watermarking the source path is ignored; otherwise
     * a source path triggers the two-stage upload and its absence a single upload.
     */
    private void onTakePhotoResult(boolean isSaveOriginal, boolean isPrivateUpload, String uploadPicPath, ThBridgeCallback<Object> javaScriptCallback, Intent resultData) throws Exception {
        // getExtras is read without a null check, so a result with no extras makes this callback
        // throw.
        String path = resultData.getExtras().getString("imgUrl");
        String pathSource = resultData.getExtras().getString("sourceImageUrl");
        if (!TextUtils.isEmpty(path)) {
            // 根据水印类型来判断是否需要添加定位水印
            if (serviceCertificationWater) {//是否定位水印
                uploadWithLocation(path, isSaveOriginal, isPrivateUpload, uploadPicPath, javaScriptCallback);
            } else {
                if (ObjectUtil.checkNotNull(pathSource)) {
                    uploadCroppedImage(path, pathSource, isSaveOriginal, isPrivateUpload, uploadPicPath, javaScriptCallback);
                } else {
                    uploadSingleImage(path, isSaveOriginal, isPrivateUpload, uploadPicPath, javaScriptCallback);
                }
            }
        }
    }

    @Override
    public void takePhoto(String facing, boolean isNeedWater, String waterMsg, String waterType,
                          boolean isSaveOriginal, boolean isPrivateUpload, boolean isNeedCompress,
                          String uploadPicPath, int takePhotoType, String title, ThBridgeCallback<Object> handler) {
        // Delegates with isNeedSource false, an empty shop id and page hash, and a non-standard
        // shop.
        takePhoto(facing, isNeedWater, waterMsg, waterType, false, isSaveOriginal, isPrivateUpload, isNeedCompress, uploadPicPath, "", takePhotoType, title, false, "", handler);
    }

    @Override
    public void takePhoto(String facing, boolean isNeedWater, String waterMsg, String waterType,
                          boolean isSaveOriginal, boolean isPrivateUpload, boolean isNeedCompress,
                          String uploadPicPath, String shopId, int takePhotoType, String title, boolean isStandardShop,
                          String pageHashCode, ThBridgeCallback<Object> handler) {
        // Same as the full store-photo overload with isNeedSource false.
        takePhoto(facing, isNeedWater, waterMsg, waterType, false, isSaveOriginal, isPrivateUpload, isNeedCompress, uploadPicPath, shopId, takePhotoType, title, isStandardShop, pageHashCode, handler);
    }

    /**
     * 拍摄门店照片，按拍摄类型选择横竖屏拍摄页面
     */
    @Override
    public void takePhoto(String facing, boolean isNeedWater, String waterMsg, String waterType, boolean isNeedSource,
                          boolean isSaveOriginal, boolean isPrivateUpload, boolean isNeedCompress,
                          String uploadPicPath, String shopId, int takePhotoType, String title, boolean isStandardShop,
                          String pageHashCode, ThBridgeCallback<Object> handler) {
        Class takeActivityClass = null;
        boolean withIot = false;
        // Type 1 opens the portrait capture page and 2 the landscape page, both with the IoT flag;
        // 3 opens the landscape page without it. Any other value falls back to the generic
        // ten-argument takePhoto.
        switch (takePhotoType) {
            case 1:
                takeActivityClass = StoreHeadPicturePortraitTakeActivity.class;
                withIot = true;
                break;
            case 2:
                takeActivityClass = StoreHeadPictureLandscapeTakeActivity.class;
                withIot = true;
                break;
            case 3:
                takeActivityClass = StoreHeadPictureLandscapeTakeActivity.class;
                break;
        }
        if (takeActivityClass != null) {
            Intent intent = new Intent(context, takeActivityClass);
            intent.putExtra("shop_id", shopId);
            intent.putExtra("page_hash_code", pageHashCode);
            intent.putExtra("take_photo_type", takePhotoType);
            intent.putExtra("is_standard_shop", isStandardShop);
            intent.putExtra("withIoT", withIot);
            intent.putExtra("title", title);
            // The capture activity uploads on its own, so the privacy flag and the upload
            // directory are passed to it rather than used here.
            intent.putExtra("is_private_upload", isPrivateUpload);
            intent.putExtra("dir_path", uploadPicPath);
            RxActivityResult.on(((Activity) context))
                    .startIntent(intent)
                    .map(Result::data)
                    .subscribe(resultData -> onStoreHeadTakeResult(handler, resultData),
                            throwable -> {

                            });
        } else {
            takePhoto(facing, isNeedWater, waterMsg, waterType, isNeedSource, isSaveOriginal, isPrivateUpload, isNeedCompress, uploadPicPath, handler);
        }
    }

    /**
     * The capture page has already uploaded the photo, so this only relays url, host, path, file
     * type and check result; an empty url sends no reply.
     */
    private void onStoreHeadTakeResult(ThBridgeCallback<Object> javaScriptCallback, Intent resultData) throws Exception {
        if (resultData != null) {
            String uploadUrlPath = resultData.getStringExtra("url");
            if (!TextUtils.isEmpty(uploadUrlPath)) {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("url", uploadUrlPath);
                    jsonObject.put("host", resultData.getStringExtra("host"));
                    jsonObject.put("path", resultData.getStringExtra("path"));
                    jsonObject.put("fileType", resultData.getStringExtra("fileType"));
                    jsonObject.put("checkResult", resultData.getStringExtra("checkResult"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                jsonArray.put(jsonObject);
                javaScriptCallback.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, true, "", jsonArray));
            }
        }
    }


    /**
     * 选取视频进行上传
     *
     * @param minTime            文件最小修改时间
     * @param maxTime            文件最大修改时间
     * @param is_private_upload  是否私有方式上传
     * @param fileFolderName     文件夹名称
     * @param javaScriptCallback JS回调
     */
    @Override
    public void pickVideo(long minTime, long maxTime, boolean is_private_upload, String fileFolderName, ThBridgeCallback<Object> javaScriptCallback) {
        // Same as the full overload with compression turned off.
        pickVideo(minTime, maxTime, is_private_upload, fileFolderName, false, javaScriptCallback);
    }


    @Override
    public void pickVideo(long minTime, long maxTime, boolean is_private_upload, String uploadPicPath, boolean isNeedCompress, ThBridgeCallback<Object> handler) {
        // ImagePickerFlags.enabled chooses the gallery picker; otherwise PhotoUtil's system picker
        // is used with onVideoUriPicked as its callback.
        if (ImagePickerFlags.enabled) {
            pickVideoFromGallery(minTime, maxTime, is_private_upload, isNeedCompress, handler);
        } else {
            initPhotoUtil(is_private_upload, uploadPicPath, handler);
            photoUtil.setPickVideoCallBack((uri) -> onVideoUriPicked(handler, minTime, maxTime, isNeedCompress, is_private_upload, uri));
            photoUtil.pickVideo();

            //判断页面跳转的Activity模块
            if (fromEwPage) {
                registerActivityResultCallback(new ResultCallback() {
                    @Override
                    public void onSuccess(int requestCode, Intent data) {
                        // Only request code 8007 is forwarded; a null intent is passed on as a
                        // null Uri so the callback can report that no video was chosen.
                        if (requestCode == 8007) {
                            PhotoUtil.IPickVideoCallBack pickVideoCallBack = photoUtil.getPickVideoCallBack();
                            if (pickVideoCallBack != null) {
                                if (data != null) {//选中视频
                                    pickVideoCallBack.onPickVideo(data.getData());
                                } else {
                                    pickVideoCallBack.onPickVideo(null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        }
    }

    /**
     * Validates the chosen video (path present, extension, modification time), optionally
     * compresses it, and uploads it without saving a copy to the album.
     */
    private void onVideoUriPicked(ThBridgeCallback<Object> handler, long minTime, long maxTime, boolean isNeedCompress, boolean is_private_upload, Uri uri) {
        VideoModel video = photoUtil.getVideoInfo(uri);
        if (ObjectUtil.checkNull(video) || ObjectUtil.checkNull(video.path)) {
            handler.complete(JsApiUtils.makeJson(this, false, "请重新选择视频", null));
            return;
        }

        String videoPath = video.path;

        long lastModified = FileUtils2.getFileLastModifiedTimeStamp(new File(videoPath));
        // The extension check ignores case, so "CLIP.MP4" and "a.3gp" pass while "a.mov" is
        // rejected.
        if (!video.path.toLowerCase().endsWith(".mp4")
                && !video.path.toLowerCase().endsWith(".3gp")) {
            handler.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, false, "视频格式只支持3GP和MP4，请重新选择", null));
            return;
        }

        // A window of 0 to 0 disables the date check; otherwise the file's last-modified time must
        // fall within minTime to maxTime. With window 1000 to 2000, a time of 2500 is rejected.
        if ((!(minTime == 0 && maxTime == 0))
                && (lastModified < minTime || lastModified > maxTime)) {
            handler.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, false, "请按规范上传当天视频", null));
            return;
        }

        if (isNeedCompress) {
            compressVideo(videoPath, new IDispatchOneResultCallback<String>() {
                @Override
                public void callback(String s) {
                    uploadVideoFile(s, false, is_private_upload, handler);
                }
            });
        } else {
            uploadVideoFile(videoPath, false, is_private_upload, handler);
        }
        // The callback is cleared after handling so a later result cannot reuse this request's
        // handler.
        photoUtil.setPickVideoCallBack(null);
    }


    /**
     * 选取视频进行上传（从相册选取）
     *
     * @param minTime          文件最小修改时间
     * @param maxTime          文件最大修改时间
     * @param is_private_upload 是否私有方式上传
     * @param handler          JS回调
     */
    private void pickVideoFromGallery(Long minTime, Long maxTime, boolean is_private_upload, boolean isNeedCompress, ThBridgeCallback<Object> handler) {

        // Limits the gallery to one mp4 or 3gp video of at most 10,485,760 bytes (10 × 1024 ×
        // 1024) in a three-column grid.
        Intent intent = new com.lassi.presentation.builder.Lassi((Activity) context)
                .with(LassiOption.GALLERY)
                .setMaxCount(1)
                .setGridSize(3)
                .setMinTime(0L)
                .setMaxTime(86400L)
                .setMinFileSize(0L)
                .setMaxFileSize(10 * 1024 * 1024L)
                .setMediaType(MediaType.VIDEO)
                .setStatusBarColor(android.R.color.white)
                .setToolbarColor(android.R.color.white)
                .setToolbarResourceColor(android.R.color.black)
                .setProgressBarColor(android.R.color.white)
                .setSelectionDrawable(R.drawable.ic_checked_media)
                .setSupportedFileTypes("mp4", "3gp")
                .build();

        RxActivityResult.on(((Activity) context))
                .startIntent(intent)
                .map(Result::data)
                .subscribe(new Consumer<Intent>() {
                    @Override
                    public void accept(Intent intent) throws Exception {
                        // Only the first selected item is used; a missing extra sends no reply,
                        // and casting or list errors are logged without replying.
                        Serializable serializable = intent.getSerializableExtra("selected_media");
                        if (serializable != null) {
                            try {
                                ArrayList<MiMedia> mediaList = (ArrayList<MiMedia>) serializable;
                                MiMedia media = mediaList.get(0);
                                if (ObjectUtil.checkNull(media) || ObjectUtil.checkNull(media.getPath())) {
                                    handler.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, false, "请重新选择视频", null));
                                    return;
                                }
                                String videoPath = media.getPath();

                                long lastModified = FileUtils2.getFileLastModifiedTimeStamp(new File(videoPath));
                                if (!videoPath.toLowerCase().endsWith(".mp4")
                                        && !videoPath.toLowerCase().endsWith(".3gp")) {
                                    handler.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, false, "视频格式只支持3GP和MP4，请重新选择", null));
                                    return;
                                }

                                // Applies the same extension and date-window rules as
                                // onVideoUriPicked.
                                if ((!(minTime == 0 && maxTime == 0))
                                        && (lastModified < minTime || lastModified > maxTime)) {
                                    handler.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, false, "请按规范上传当天视频", null));
                                    return;
                                }

                                if (isNeedCompress) {
                                    compressVideo(videoPath, new IDispatchOneResultCallback<String>() {
                                        @Override
                                        public void callback(String s) {
                                            uploadVideoFile(s, false, is_private_upload, handler);
                                        }
                                    });
                                } else {
                                    uploadVideoFile(videoPath, false, is_private_upload, handler);
                                }

                            } catch (Exception e) {
                                Logger2.e("video exception = " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                }, throwable -> {

                });
    }


    /**
     * Uploads one video as PRIVATE or VIDEO type. With saveResource, the local file is also copied
     * to the album after either outcome.
     */
    private void uploadVideoFile(String videoUrl, boolean saveResource, boolean is_private_upload, final ThBridgeCallback<Object> javaScriptCallback) {
        if (videoUploadHandler == null) {
            videoUploadHandler = new ProgressDialogHandler(new WeakReference<Activity>(((Activity) context)));
        }
        TuHuUpload.startNotRefreshToken(videoUrl, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long current, long total) {
                Logger2.e("Progress  current:" + current + ";total:" + total);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = (int) current;
                videoUploadHandler.sendMessage(msg);
            }

            @Override
            public void failed(String error) {
                videoUploadHandler.sendEmptyMessage(2);
                javaScriptCallback.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, false, error, null));
                if (saveResource) {
                    //拷贝一份到相册
                    copyVideoToAlbumAsync(videoUrl);
                }
            }

            @Override
            public void success(UploadResultResponse result) {
                videoUploadHandler.sendEmptyMessage(3);
                // A null response still closes the dialog but sends no reply.
                if (result != null) {
                    Map<String, Object> data = new HashMap<>();
                    String host = result.getDefaultHost();
                    String path = result.getPath();
                    data.put("host", host);
                    data.put("path", path);
                    data.put("duration", result.getDuration());
                    // url joins host and path; high, standard and ultra become empty strings when
                    // absent, while low is passed as returned.
                    data.put("url", host + path);
                    data.put("frame", result.getFrame());
                    data.put("high", TextUtils.isEmpty(result.getHigh()) ? "" : result.getHigh());
                    data.put("low", result.getLow());
                    data.put("standard", TextUtils.isEmpty(result.getStandard()) ? "" : result.getStandard());
                    data.put("ultra", TextUtils.isEmpty(result.getUltra()) ? "" : result.getUltra());
                    javaScriptCallback.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, true, "", data));
                }
                if (saveResource) {
                    //拷贝一份到相册
                    copyVideoToAlbumAsync(videoUrl);
                }
            }
        }, is_private_upload ? UploadConfig.Type.PRIVATE : UploadConfig.Type.VIDEO, saveResource);
    }


    /**
     * 下载视频并保存到相册
     *
     * @param fileUrl            视频地址
     * @param javaScriptCallback 回调
     */
    @Override
    public void saveVideo(String fileUrl, ThBridgeCallback<Object> javaScriptCallback) {
        // Downloads a video into the album folder under a millisecond timestamp name, showing
        // percentage progress. The page gets a reply from the success, failure or complete
        // callback of the download response, or from the catch below.
        try {
            //打开下载进度dialog
            if (videoSaveHandler == null) {
                videoSaveHandler = new ProgressDialogHandler(new WeakReference<Activity>(((Activity) context)),
                        "视频下载中", ProgressDialogHandler.LoadingType.Progress);
            }

            //创建存储路径
            String urlImageDownLoad = FileUtils2.getVideoToAlbum();
            // A trailing separator is added so the same string works as a directory for makeDir
            // and downFile.
            StringBuffer sb = new StringBuffer(urlImageDownLoad).append(File.separator);
            String savePath = sb.toString();
            FileUtils2.makeDir(savePath);
            //创建视频名称（时间戳）
            String saveName = System.currentTimeMillis() + ".mp4";

            // Progress is reset to 0 before the request so the dialog does not show the last
            // download's value.
            if (videoSaveHandler != null) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = 0;
                videoSaveHandler.sendMessage(msg);
            }

            THHttpPlatFormRequest.builder((Activity) context, fileUrl)
                    .response(new THHttpProgressResponse<String>() {
                        @Override
                        public void success(Object respInfo) {
                            ToastUtil2.getInstance().showLong(context, String.format("视频已保存在: %s", savePath));
                            if (videoSaveHandler != null) {
                                videoSaveHandler.sendEmptyMessage(3);
                            }
                            FileUtils2.insertIntoAlbum(context, savePath);

                            javaScriptCallback.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, true, "", null));
                        }

                        @Override
                        public void failed(int errorCode, String message, String traceId) {
                            ToastUtil2.getInstance().showShort(context, "下载失败");
                            if (videoSaveHandler != null) {
                                videoSaveHandler.sendEmptyMessage(3);
                            }

                            javaScriptCallback.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, false, "下载失败", null));
                        }

                        @Override
                        public void update(long bytesRead, long contentLength, boolean done) {

                            //保存到路径中，进行UI刷新
                            if (videoSaveHandler != null) {
                                Message msg = Message.obtain();
                                msg.what = 1;
                                if (contentLength != 0) {
                                    // Percentage from bytes read: 512,000 of 2,048,000 gives 25.
                                    // With an unknown length of 0 the message is sent without
                                    // arg1, which an obtained Message holds as 0.
                                    msg.arg1 = (int) (bytesRead * 100.0F / contentLength);
                                }
                                videoSaveHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onComplete(String filePath) {
                            // A finished download is added to the album by its own file path, then
                            // reported as success.
                            if (videoSaveHandler != null) {
                                videoSaveHandler.sendEmptyMessage(3);
                            }

                            ToastUtil2.getInstance().showCenterToast(context, "视频已保存至相册");
                            FileUtils2.insertIntoAlbum(context, filePath);
                            buildProgressMap(0, 1);
                            javaScriptCallback.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this,
                                    true, "", null));
                        }
                    })
                    .build()
                    .downFile(savePath, saveName);
        } catch (Exception e) {
            // Setup failures, such as a missing context or a bad save path, close the dialog and
            // report a download failure.
            Logger2.e(e.getMessage());
            if (videoSaveHandler != null) {
                videoSaveHandler.sendEmptyMessage(3);
            }
            javaScriptCallback.complete(JsApiUtils.makeJson(this, false, "下载失败", null));
        }
    }

    @NotNull
    private Map<String, Object> buildProgressMap(int state, int progress) {
        Map<String, Object> data = new HashMap<>();
        data.put("state", state);
        data.put("progress", progress);
        return data;
    }

    /**
     * Replaces the context used for every later cast and dialog; PhotoUtil and the progress
     * dialogs already created keep the earlier activity.
     */
    public void setCurrentContext(Context context) {
        this.context = context;
    }

    public void setFromEwPage(boolean fromEwPage) {
        this.fromEwPage = fromEwPage;
    }

    /**
     * 监听返回键，回调一次后移除
     */
    @Override
    public void setNativeBackListener(INativeBackListener listener) {
        // Installs a one-shot back-key listener: after the first back press the wrapper removes
        // itself by setting the activity's listener to null. Contexts that are neither EW nor H5
        // activities are ignored.
        if (context == null) {
            return;
        }
        if (context instanceof BaseEWActivity) {
            BaseEWActivity ewActivity = (BaseEWActivity) context;
            ewActivity.addOnKeyDownListener(new INativeBackListener() {
                @Override
                public void backPressed() {
                    if (listener != null) {
                        listener.backPressed();
                    }
                    ewActivity.addOnKeyDownListener(null);
                }
            });
        } else if (context instanceof BaseH5Activity) {
            BaseH5Activity h5Activity = (BaseH5Activity) context;
            h5Activity.addOnKeyDownListener(new INativeBackListener() {
                @Override
                public void backPressed() {
                    if (listener != null) {
                        listener.backPressed();
                    }
                    h5Activity.addOnKeyDownListener(null);
                }
            });
        }
    }

    /**
     * Needed before changeTopBar on EW pages; without it the EW title bar is not updated.
     */
    public void setUICallback(JSMakeUICallback jSMakeUiCallback) {
        uiCallback = jSMakeUiCallback;
    }


    @Override
    public void trackBridgeEvent(String currentUrl, String functionName, String jsParams) {
        BridgeEventTracker.trackBridgeEvent(currentUrl, functionName, jsParams);
    }

    /**
     * 压缩视频
     *
     * @param path
     * @param callback
     */
    private void compressVideo(final String path, final IDispatchOneResultCallback<String> callback) {
        // Shows a loading dialog on the calling thread, then compresses on a pool thread; the
        // callback runs on that pool thread.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();

        ThreadPoolManager.getInstance().execute(() -> processVideo(path, callback, loadingDialog));
    }

    /**
     * Re-encodes to 640×480 at 2,097,152 bits per second (2 × 1024 × 1024) and 15 frames per
     * second. On failure the callback receives the original path, so the upload goes ahead
     * uncompressed.
     */
    private void processVideo(String path,
                              IDispatchOneResultCallback callback,
                              LoadingDialog loadingDialog) {
        try {
            //创建目标文件
            String outPath = FileUtils2.generatePath(context, "other",
                    "_compress.mp4");
            VideoProcessor
                    .processor(context.getApplicationContext())
                    .input(path)
                    .output(outPath)
                    .outWidth(640)
                    .outHeight(480)
                    .bitrate(2 * 1024 * 1024)
                    .frameRate(15)
                    .changeAudioSpeed(true)
                    .process();
            //返回结果
            if (callback != null) {
                callback.callback(outPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.callback(path);
            }
        } finally {
            //关闭加载框
            if (loadingDialog.isShowing() && !((Activity) context).isFinishing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 异步保存视频到相册
     *
     * @param path 视频原地址
     */
    private void copyVideoToAlbumAsync(final String path) {
        // Copying runs on the shared thread pool so large files do not block the upload callback.
        ThreadPoolManager.getInstance().execute(() -> copyVideoToAlbum(path));
    }

    /**
     * 保存视频到相册
     *
     * @param path 视频原地址
     */
    private void copyVideoToAlbum(String path) {
        // The copy gets a new timestamp name in the album folder; the source file is left in
        // place.
        String desPath = FileUtils2.getVideoToAlbum() + File.separator;
        FileUtils2.makeDir(desPath);
        File file = new File(desPath, System.currentTimeMillis()
                + ".mp4");
        try (InputStream inputStream = new FileInputStream(path);
             OutputStream outputStream = new FileOutputStream(file)) {
            byte bytesIn[] = new byte[1024];
            int read;
            // Copies in 1024-byte chunks until read returns no more data (-1 at end of stream).
            while ((read = inputStream.read(bytesIn)) > 0) {
                outputStream.write(bytesIn, 0, read);
            }
            inputStream.close();
            outputStream.close();
            // The album is updated with the destination folder path rather than the new file's
            // path.
            FileUtils2.insertIntoAlbum(context, desPath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 上报api方法耗时
     *
     * @param startTime
     * @param apiName
     * @param reportOpenUrl
     */
    protected final void trackApiRunTime(final long startTime, String apiName, String reportOpenUrl) {
        // Sends start, end and duration to the bridgeApiRunTime event: a start of 1000 and an end
        // of 1250 give duration 250, sent both as the string "250" and as a number.
        final long finalStartTime = startTime;
        long runEndTime = System.currentTimeMillis();
        try {
            JSONObject params = new JSONObject();
            params.put("runStartTime", String.valueOf(finalStartTime));
            params.put("runEndTime", String.valueOf(runEndTime));
            long runDurationIntTime = runEndTime - finalStartTime;
            params.put("runDurationTime", String.valueOf(runDurationIntTime));
            params.put("runDurationIntTime", runDurationIntTime);
            params.put("apiName", apiName);
            params.put("reportOpenUrl", reportOpenUrl);
            SensorBuryData.track("bridgeApiRunTime", params);
        } catch (Exception e) {
            e.printStackTrace();
            // Tracking failures are reported to usability tracking under the
            // bridgeApiRunTimeReport tag, so they never reach the page.
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(new Exception(e.getMessage()), "bridgeApiRunTimeReport");
            }
        }
    }


    /**
     * 获取对应的Activity处理回调结果
     *
     * @return
     */
    protected FragmentActivity getWebActivity() {
        // PerformanceMonitor maps the current context to its web activity; that activity's
        // fragments receive the forwarded result and permission callbacks.
        if (null != PerformanceMonitor.getInstance()) {
            return PerformanceMonitor.getInstance().getWebContext(context);
        } else {
            return null;
        }
    }

    /**
     * 原图上传完成后上传水印图，多张全部完成后回调
     */
    static class BatchUploadCallback implements IDispatchOneResultCallback<String> {
        /**
         * Instance that owns the shared progress dialog and batch list this callback writes into.
         */
        @NotNull
        private final IBridgeCallbackListenerImpl outer;


        @NotNull
        private String waterPath;
        /**
         * Expected batch size; the reply is sent when the shared list reaches it.
         */
        private int photoNum;
        @NotNull
        private ThBridgeCallback<Object> handler;
        private boolean isPrivateUpload;
        @NotNull
        private String dirPath;
        private boolean saveResource;

        BatchUploadCallback(@NotNull IBridgeCallbackListenerImpl outer,
                            String path,
                            int photoNum,
                            ThBridgeCallback<Object> javaScriptCompleter,
                            boolean isPrivateUpload,
                            String dirPath,
                            boolean saveResource) {
            this.outer = outer;
            this.dirPath = dirPath;
            this.isPrivateUpload = isPrivateUpload;
            this.saveResource = saveResource;
            this.waterPath = path;
            this.photoNum = photoNum;
            this.handler = javaScriptCompleter;
        }

        /**
         * Runs after the source upload succeeds: uploads the watermarked file and adds an object
         * holding both URLs to the shared batch list.
         */
        @Override
        public void callback(String sourceImageUrl) {
            TuHuUpload.startNotRefreshToken(waterPath, new TuHuUpload.TuHuUploadListener() {
                @Override
                public void Progress(long current, long total) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = (int) current;
                    outer.uploadProgressHandler.sendMessage(msg);
                }

                @Override
                public void failed(String error) {
                    outer.uploadProgressHandler.sendEmptyMessage(2);
                    handler.complete(JsApiUtils.makeJson(outer, false, "上传失败:" + error, null));
                }

                @Override
                public void success(UploadResultResponse result) {
                    outer.uploadProgressHandler.sendEmptyMessage(3);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("url", result.getUrl());
                        jsonObject.put("host", result.getDefaultHost());
                        jsonObject.put("path", result.getPath());
                        jsonObject.put("fileType", "jpg");
                        jsonObject.put("sourceImageUrl", sourceImageUrl);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The list is the one onImagesPicked created, so it counts entries from every
                    // image of the current pick, whatever order they finish in.
                    outer.uploadedJsonObjects.add(jsonObject);
                    // With photoNum 2, the first finished image waits and the second sends both
                    // objects in one array.
                    if (outer.uploadedJsonObjects.size() == photoNum) {
                        JSONArray jsonArray = new JSONArray();
                        for (JSONObject object : outer.uploadedJsonObjects) {
                            jsonArray.put(object);
                        }
                        handler.complete(JsApiUtils.makeJson(outer, true, "", jsonArray));
                    }
                }
            }, isPrivateUpload ? UploadConfig.Type.PRIVATE : UploadConfig.Type.IMG, null, dirPath, saveResource);
        }
    }

    /**
     * 原图上传完成后上传裁切图，单张
     */
    static class SingleUploadCallback implements IDispatchOneResultCallback<String> {
        /**
         * Instance that owns the progress dialog this callback drives.
         */
        @NotNull
        private final IBridgeCallbackListenerImpl outer;

        @NotNull
        private String waterPath;
        @NotNull
        private ThBridgeCallback<Object> handler;
        private boolean isPrivateUpload;
        @NotNull
        private String dirPath;
        private boolean saveResource;

        SingleUploadCallback(@NotNull IBridgeCallbackListenerImpl outer,
                             String path,
                             ThBridgeCallback<Object> javaScriptCompleter,
                             boolean isPrivateUpload,
                             String dirPath,
                             boolean saveResource) {
            this.outer = outer;
            this.dirPath = dirPath;
            this.isPrivateUpload = isPrivateUpload;
            this.saveResource = saveResource;
            this.waterPath = path;
            this.handler = javaScriptCompleter;
        }

        /**
         * Uploads the cropped image and replies with a one-element array linking it to the
         * original through sourceImageUrl.
         */
        @Override
        public void callback(String sourceImageUrl) {
            TuHuUpload.startNotRefreshToken(waterPath, new TuHuUpload.TuHuUploadListener() {
                @Override
                public void Progress(long current, long total) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = (int) current;
                    outer.uploadProgressHandler.sendMessage(msg);
                }

                @Override
                public void failed(String error) {
                    // A failure here comes after the original was already uploaded, so the page
                    // gets an error even though the source file is on the server.
                    handler.complete(JsApiUtils.makeJson(outer, false, "上传失败:" + error, null));
                    outer.uploadProgressHandler.sendEmptyMessage(2);
                }

                @Override
                public void success(UploadResultResponse result) {
                    outer.uploadProgressHandler.sendEmptyMessage(3);
                    String url = result.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("url", url);
                            jsonObject.put("host", result.getDefaultHost());
                            jsonObject.put("path", result.getPath());
                            jsonObject.put("fileType", "jpg");
                            jsonObject.put("sourceImageUrl", sourceImageUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(jsonObject);
                        handler.complete(JsApiUtils.makeJson(outer, true, "", jsonArray));
                    } else {
                        handler.complete(JsApiUtils.makeJson(outer, false, "上传失败", null));
                    }
                }
            }, isPrivateUpload ? UploadConfig.Type.PRIVATE : UploadConfig.Type.IMG, null, dirPath, saveResource);
        }
    }


    @Override
    public void pickPhoto(boolean isNeedWater, String waterMsg, int pickNum, int maxBytes,
                          boolean isSaveOriginal, boolean isPrivateUpload, boolean isNeedCompress, String uploadPicPath, int uploadPhotoType, String title, ThBridgeCallback<Object> handler) {
        // Delegates with isNeedSource false, an empty shop id and page hash, and a non-standard
        // shop.
        pickPhoto(isNeedWater, waterMsg, pickNum, maxBytes, false, isSaveOriginal, isPrivateUpload, isNeedCompress, uploadPicPath, "", uploadPhotoType, title, false, "", handler);
    }

    @Override
    public void pickPhoto(boolean isNeedWater, String waterMsg, int pickNum, int maxBytes, boolean isSaveOriginal, boolean isPrivateUpload, boolean isNeedCompress, String uploadPicPath, String shopId, int uploadPhotoType, String title, boolean isStandardShop, String pageHashCode, ThBridgeCallback<Object> handler) {
        // Same as the full store-photo overload with isNeedSource false.
        pickPhoto(isNeedWater, waterMsg, pickNum, maxBytes, false, isSaveOriginal, isPrivateUpload, isNeedCompress, uploadPicPath, shopId, uploadPhotoType, title, isStandardShop, pageHashCode, handler);
    }

    /**
     * 相册选择门店照片，按类型进入裁切页面
     */
    @Override
    public void pickPhoto(boolean isNeedWater, String waterMsg, int pickNum, int maxBytes, boolean isNeedSource, boolean isSaveOriginal, boolean isPrivateUpload, boolean isNeedCompress, String uploadPicPath, String shopId, int uploadPhotoType, String title, boolean isStandardShop, String pageHashCode, ThBridgeCallback<Object> handler) {
        boolean shouldPick = false;
        boolean withIot = false;
        boolean isVertical = false;
        // Types 1 to 3 pick a store photo for cropping: 1 uses an equal width-height ratio with
        // IoT, 2 adds IoT only, 3 neither. Any other type falls back to the ordinary pickPhoto.
        switch (uploadPhotoType) {
            case 1:
                shouldPick = true;
                withIot = true;
                isVertical = true;
                break;
            case 2:
                shouldPick = true;
                withIot = true;
                break;
            case 3:
                shouldPick = true;
                break;
        }
        if (shouldPick) {
            ImagePickerHelper imagePickerHelper = new ImagePickerHelper(((Activity) context));
            imagePickerHelper.setPicImageNum(pickNum);
            imagePickerHelper.setMaxBytes(maxBytes);
            // Copies into effectively final locals because the lambda below cannot capture the
            // reassigned switch variables.
            boolean finalWithIot = withIot;
            boolean finalIsVertical = isVertical;
            imagePickerHelper.openImagePickerUseRx(images ->
                    onStoreHeadPictureSelected(shopId, pageHashCode, uploadPhotoType, isStandardShop, finalWithIot, finalIsVertical, title, isPrivateUpload, uploadPicPath, handler, images));
        } else {
            pickPhoto(isNeedWater, waterMsg, pickNum, maxBytes, isNeedSource, isSaveOriginal, isPrivateUpload, isNeedCompress, uploadPicPath, handler);
        }
    }

    private void onStoreHeadPictureSelected(String shopId, String pageHashCode, int uploadPhotoType, boolean isStandardShop, boolean finalWithIot, boolean finalIsVertical, String title, boolean isPrivateUpload, String uploadPicPath, ThBridgeCallback<Object> handler, ArrayList<ImageItem> images) {
        if (images != null && !images.isEmpty()) {
            // Only the first picked image is cropped and uploaded, even when pickNum allows more.
            ImageItem image = images.get(0);
            if (image != null) {
                // The crop activity receives the shop and page identifiers, the type flags and the
                // upload settings, and it uploads the cropped photo itself.
                Intent intent = new Intent(context, StoreHeadPictureCropActivity.class);
                intent.putExtra("shop_id", shopId);
                intent.putExtra("page_hash_code", pageHashCode);
                intent.putExtra("pick_photo_type", uploadPhotoType);
                intent.putExtra("is_standard_shop", isStandardShop);
                intent.putExtra("withIoT", finalWithIot);
                intent.putExtra("widthHeightEqualRatio", finalIsVertical);
                intent.putExtra("title", title);
                intent.putExtra("photoPath", image.path);
                intent.putExtra("is_private_upload", isPrivateUpload);
                intent.putExtra("dir_path", uploadPicPath);
                RxActivityResult.on(((Activity) context))
                        .startIntent(intent)
                        .map(Result::data)
                        .subscribe(resultData -> onStoreHeadCropResult(handler, resultData),
                                throwable -> {

                                });
            }
        }
    }

    /**
     * Relays what the crop page uploaded: url, host, path, file type and check result in a
     * one-element array; an empty url sends no reply.
     */
    private void onStoreHeadCropResult(ThBridgeCallback<Object> javaScriptCallback, Intent resultData) throws Exception {

        if (resultData != null) {
            String uploadUrlPath = resultData.getStringExtra("url");
            if (!TextUtils.isEmpty(uploadUrlPath)) {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("url", uploadUrlPath);
                    jsonObject.put("host", resultData.getStringExtra("host"));
                    jsonObject.put("path", resultData.getStringExtra("path"));
                    jsonObject.put("fileType", resultData.getStringExtra("fileType"));
                    jsonObject.put("checkResult", resultData.getStringExtra("checkResult"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                jsonArray.put(jsonObject);
                javaScriptCallback.complete(JsApiUtils.makeJson(IBridgeCallbackListenerImpl.this, true, "", jsonArray));
            }
        }
    }
}
