package com.dortemex.android.business.web.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.camerakit.CameraKitView;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.model.homepage.Shop;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterUri;
import com.dortemex.android.business.base.router.RouterUrlParser;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.kefu.helper.KeFuChatHelper;
import com.dortemex.android.business.base.toolkit.kefu.model.THKeFuSession;
import com.dortemex.android.business.base.tuhuutils.PlateImageRecognizer;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.web.common.model.CarBrandModelH5;
import com.dortemex.android.business.web.common.model.PacketAccount;
import com.dortemex.android.business.web.common.model.ProgressModel;
import com.dortemex.android.business.web.common.model.ShareInfoModel;
import com.dortemex.android.business.web.impl.IBridgeCallbackListenerImpl;
import com.dortemex.android.business.web.initconfig.WebBusinessConfig;
import com.dortemex.android.business.web.main.ew.model.EwTitleBarUpdateModel;
import com.dortemex.android.business.web.main.h5.BaseH5Activity;
import com.dortemex.android.business.web.main.h5.ChooserWebChromeClient;
import com.dortemex.android.business.web.main.h5.R;
import com.dortemex.android.business.web.service.IBusinessWebService;
import com.dortemex.android.business.web.tool.ImageQualityChecker;
import com.dortemex.android.business.web.tool.OnlineCheckAbnormalPicPreviewActivity;
import com.dortemex.android.business.web.view.VoiceInputPopupWindowV2;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.location.LocationClient;
import com.dortemex.android.lib.share.CommonShareManager;
import com.dortemex.android.lib.share.model.ConfigurableShareEntity;
import com.dortemex.android.lib.share.model.LargeImage;
import com.dortemex.android.lib.share.model.ThumbnailImage;
import com.dortemex.android.lib.util.BatteryUtils;
import com.dortemex.android.lib.util.CalendarUtil;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.AppInfo2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.web.jsbridge.BridgeWebView;
import com.dortemex.android.lib.web.jsbridge.JsCallback;
import com.dortemex.android.lib.web.jsbridge.WebViewHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.THHttpProgressResponse;
import com.dortemex.android.platform.dialog.EditPicDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dialog.handler.ProgressDialogHandler;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.file.reader.FileReaderActivity;
import com.dortemex.android.platform.network.ThHttpManager;
import com.dortemex.android.platform.network.TokenLoader;
import com.dortemex.android.platform.network.token.TokenCallerType;
import com.dortemex.android.platform.network.token.inter.ITokenListener;
import com.dortemex.android.platform.takephoto.CommonTakePhotoActivity;
import com.dortemex.android.platform.takephoto.TakeCaptureActivityV2;
import com.dortemex.android.platform.takephoto.TakePhotoByFrontCameraActivity;
import com.dortemex.android.platform.takephoto.TakePhotoToolActivity;
import com.dortemex.android.platform.takephoto.TireStorageMarkUtil;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;
import com.dortemex.android.platform.tool.plate.PlatePhotoRecognition;
import com.dortemex.android.platform.tool.sharekit.ShareBySystem;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.video.player.VideoPlayerActivity;
import com.dortemex.android.platform.video.player.model.VideoPlayerModel;
import com.dortemex.android.platform.video.recorder.VideoConfigV2;
import com.dortemex.android.platform.video.recorder.VideoRecordActivity;
import com.dortemex.android.platform.web.BusinessJs;
import com.dortemex.android.platform.web.inter.IBridgeCallbackListener;
import com.dortemex.android.platform.web.inter.IWebViewListener;
import com.dortemex.android.platform.web.thbridgejs.BusinessApi;
import com.dortemex.android.platform.web.thbridgejs.ResourceOperationApi;
import com.dortemex.android.platform.web.thbridgejs.SystemCapabilityApi;
import com.dortemex.android.platform.web.thbridgejs.UserApi;
import com.dortemex.android.platform.web.utils.MapNavigationUtil;

import callback.CashOutCallback;
import callback.ShopInfoCallback;
import app.camera.CameraUtils;
import event.TabEvent;
import io.reactivex.functions.Consumer;
import logging.Logger2;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;
import permission.PermissionBuilder;
import picker2.ImagePickerFlags;
import picker2.ImagePickerHelper;
import app.share.ShareModel;
import shareinfo.ShareInfo2;
import tracker.BridgeEventTracker;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import rx_activity_result2.Result;
import rx_activity_result2.RxActivityResult;

/**
 * Js调用native 的类
 */
public class LanHuBridgeWebView extends BridgeWebView implements IWebViewListener {

    public PhotoUtil photoUtil;
    public JsCallback resultCallback, backListener;
    public Context hostContext;

    public JsCallback screenshotCallback, scanCallback;
    public JsCallback locationCallback;
    private IBusinessWebService businessWebService;
    public JsCallback avatarCallback;
    private JsCallback devicePhotoCallback;
    protected boolean isFromHomePage;
    private boolean screenshotBlocked;
    private IBridgeCallbackListenerImpl bridgeListener;
    private String deviceId;
    private EditPicDialog editPicDialog;
    private ProgressDialogHandler uploadDialogHandler;
    public final String externalLaunchUrl = "shop://merchant.example/app/externalLaunch";

    public boolean needTire = false;

    public String knowledgeUrl;
    public CameraKitView cameraKitView;
    private boolean cameraOpened;
    public boolean enableScreenshot;
    public ProgressDialogHandler downloadHandler;

    private int maxRecordTime = 60;//最大的录制时间
    private int waterType = 1;//水印类型 1：显示时间水印 2：包含了门店信息的水印
    public boolean needWaterTime = true;//视频和拍照是否需要水印 true 有
    public String waterMsg;//自定义水印信息
    public boolean needLogoWaterPic = true;//视频和拍照是否需要小图标logo true 有
    public boolean needTechId = true;
    public long startTime;
    public long endTime;
    private int imgPickerNum = 1;
    public boolean needOcrRecog = false;

    public String phoneNumber;
    private int scaleWidth;
    private int scaleHeight;
    private int screenWidth;
    private int screenHeight;
    public String pendingAction;
    public String screenshotPath = "";

    public final IBridgeCallbackListener getBridgeCallbackListener() {
        return bridgeListener;
    }

    public int screenshotButtonHeight;
    public String checkItemName = "检查项";
    private String sourceType = "";

    /**
     * 删除缓存
     */
    private void removeStorage(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String key = jsonObject.optString("key");
            MmkvStore.setString(hostContext, key, "");
            defaultCallBackJson(function, true, "", new com.alibaba.fastjson.JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 调起头像
     */
    private void openHeaderSetting(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            avatarCallback = function;
            boolean avatarVerifyStatus = jsonObject.optBoolean("avatarVerifyStatus", false);

            Bundle bundle = new Bundle();
            bundle.putString("techId", String.valueOf(THServiceManager.get(ILoginDispatch.class).getTechId()));
            bundle.putBoolean("avatarVerifyStatus", avatarVerifyStatus);

            bundle.putInt("dispatchType", 1);
            RouterHelper.goActivityByRouterWithBundle("/employee/headerSetting", bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统设置
     */
    private void routeToSystemConfig(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String subConfigItem = jsonObject.optString("subConfigItem");
            if (subConfigItem.equals("push")) {
                openNotificationSettings();
            } else if (subConfigItem.equals("location")) {
                hostContext.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        defaultCallBackJson(function, true, "", new com.alibaba.fastjson.JSONObject());
    }

    /**
     * 获取设备权限
     */
    private void getDevicePermission(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String permissionType = jsonObject.optString("permissionType");
            if (permissionType.equals("push")) {
                com.alibaba.fastjson.JSONObject permissionResult = new com.alibaba.fastjson.JSONObject();
                permissionResult.put("permissionType", permissionType);
                permissionResult.put("accessable", hasNotificationPermission(hostContext));
                defaultCallBackJson(function, true, "", permissionResult);
            } else if (permissionType.equals("location")) {
                if (getContextActivity() == null) {
                    return;
                }
                PermissionRequester.requestLocation(getContextActivity(), new PermissionResultListener() {
                    @Override
                    public void onHasPermission() {
                        //有权限
                        com.alibaba.fastjson.JSONObject permissionResult = new com.alibaba.fastjson.JSONObject();
                        permissionResult.put("permissionType", permissionType);
                        permissionResult.put("accessable", true);
                        defaultCallBackJson(function, true, "", permissionResult);
                    }

                    @Override
                    public void onUserCancelPermission(String... perm) {
                        com.alibaba.fastjson.JSONObject permissionResult = new com.alibaba.fastjson.JSONObject();
                        permissionResult.put("permissionType", permissionType);
                        permissionResult.put("accessable", false);
                        defaultCallBackJson(function, true, "", permissionResult);
                    }
                });
            } else {
                defaultCallBackJson(function, false, "", new com.alibaba.fastjson.JSONObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void trackBridgeEvent(String apiName, String method, String path) {
        BridgeEventTracker.trackBridgeEvent(path, apiName, method);
    }

    private void uploadPlateImage(String imgPath, String platNo, JsCallback resultCallback) {
        if (getContextActivity() == null) {
            return;
        }
        if (uploadDialogHandler == null) {
            uploadDialogHandler = new ProgressDialogHandler(new WeakReference<Activity>(getContextActivity()), "图片上传中", ProgressDialogHandler.LoadingType.Loading);
        }
        TuHuUpload.TuHuUploadListener tuHuUploadListener = new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long currentBytes, long totalBytes) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = (int) currentBytes;
                uploadDialogHandler.sendMessage(msg);
            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {

                uploadDialogHandler.sendEmptyMessage(3);
                String url = uploadResultResponse.getUrl();
                if (!TextUtils.isEmpty(url) && resultCallback != null) {
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("imageURL", url);
                    jsonObject.put("carPlate", platNo);
                    defaultCallBackJson(resultCallback, true, "", jsonObject);
                }
            }

            @Override
            public void failed(String errStr) {
                defaultCallBackJson(resultCallback, false, "上传失败", new com.alibaba.fastjson.JSONObject());
                uploadDialogHandler.sendEmptyMessage(2);
                showToast(errStr);
            }
        };
        TuHuUpload.startNotRefreshToken(imgPath, tuHuUploadListener, UploadConfig.Type.IMG);
    }

    private void showEditPicDialog(int typeBits, boolean isNewFun, boolean autoSaveResourceToLibrary) {
        if (editPicDialog == null) {
            View.OnClickListener itemsOnClick = (v) -> onPhotoPickerClick(isNewFun, autoSaveResourceToLibrary, v);
            editPicDialog = new EditPicDialog(hostContext, R.style.AlertDialogStyle);
            editPicDialog.hideTitle();
            editPicDialog.setView(View.GONE);
            editPicDialog.setRedoListener(itemsOnClick);
            editPicDialog.setVideoListener(itemsOnClick);
            editPicDialog.setSelectPicListener(itemsOnClick);
            editPicDialog.setPickVideoListener(itemsOnClick);
            editPicDialog.setPickAudioListener(itemsOnClick);
        }

        // 按位决定各个入口是否显示
        editPicDialog.setVideoView((typeBits & 4) == 4 ? View.VISIBLE : View.GONE);
        editPicDialog.setTakePhoto((typeBits & 2) == 2 ? View.VISIBLE : View.GONE);
        editPicDialog.setPickPhoto((typeBits & 1) == 1 ? View.VISIBLE : View.GONE);
        editPicDialog.setPickVideo((typeBits & 8) == 8 ? View.VISIBLE : View.GONE);
        editPicDialog.setPickAudio((typeBits & 0x10) == 16 ? View.VISIBLE : View.GONE);
        editPicDialog.show();
    }

    private void openFlutterRouter(String routerUrl) {
        try {
            IBusinessFlutterBaseDispatch dispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
            if (dispatch != null) {
                // 如果本身就是/th_flutter_router开头的,直接跳转,如果不是则解析获取url参数
                if (dispatch.isThFlutterRouter(routerUrl)) {
                    dispatch.startFlutterPage(routerUrl);
                } else {
                    RouterUrlParser parser = new RouterUrlParser(routerUrl);
                    String paramUrl = parser.getQueryParams().get("url");

                    if (dispatch.isThFlutterRouter(paramUrl)) {
                        dispatch.startFlutterPage(paramUrl);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void copyShareText(String copyText) {
        ClipboardManager cm = (ClipboardManager) hostContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(copyText);
        showToast("分享内容已复制到剪贴板");
    }

    private void callPhone(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        if (getContextActivity() == null) {
            return;
        }
        PermissionRequester.requestCallPhone(getContextActivity(), new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                THDialogHelper.showDialog(getContextActivity(),
                        "确定拨号吗？", "电话：" + LanHuBridgeWebView.this.phoneNumber, false, "确定", (positiveDialog) -> {
                            positiveDialog.dismiss();
                            UiHelper.doCall(hostContext, LanHuBridgeWebView.this.phoneNumber);
                        }, "取消", (nagetiveDialog) -> nagetiveDialog.dismiss());
            }

            @Override
            public void onUserCancelPermission(String... permission) {
            }
        });

    }

    private void onShareResult(int shareStatus, boolean shareResult) {
        if (shareResult) {
            switch (shareStatus) {
                case 1:
                    showToast("QQ分享成功");
                    break;
                case 8:
                    showToast("微信分享成功");
                    break;
                case 16:
                    showToast("微信朋友圈分享成功");
                    break;
            }
        }
    }

    private Activity getContextActivity() {
        if (hostContext instanceof TuhuShopBaseActivity) {

            return (TuhuShopBaseActivity) hostContext;
        } else if (hostContext instanceof Activity) {
            return (Activity) hostContext;
        }

        Logger2.e("context 不是 TuhuShopBaseActivity的实例");
        return null;
    }

    public LanHuBridgeWebView(Context context) {
        this(context, false);
    }

    public LanHuBridgeWebView(Context context, boolean isFromHomePage) {
        super(context);
        this.hostContext = context;
        this.isFromHomePage = isFromHomePage;
        init();
    }

    public LanHuBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hostContext = context;
        init();
    }

    public LanHuBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.hostContext = context;
        init();
    }

    private String getInfo() {
        if (deviceId == null) {
            deviceId = AppConfig.cachedRegion;
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("city", LocationClient.lastAddress);

        if (businessWebService != null) {
            jsonObject.put("techId", businessWebService.getTechId());
            jsonObject.put("userName", businessWebService.getUserName());
            jsonObject.put("shopId", businessWebService.getShopId());
            jsonObject.put("shopName", businessWebService.getShopName());
            jsonObject.put("channel", "A" + (businessWebService.isEmployeeLogin() ? businessWebService.getCurrentOperator() : "") + "-" + AppConfig.cachedToken);
            jsonObject.put("shopType", businessWebService.getShopTypeValue() + "");
        }
        if (WebBusinessConfig.isZhuQueYUN()) {
            jsonObject.put("channel", WebBusinessConfig.config.getChannel());
        }

        jsonObject.put("device_id", deviceId);
        jsonObject.put("modelName", AppConfig.cachedCityCode);
        jsonObject.put("sysVersion", AppConfig.cachedShopId);
        jsonObject.put("app_version", AppConfig.appVersionName);
        jsonObject.put("network", NetworkUtils.getNetInfo(hostContext));
        jsonObject.put("launchAllTime", System.currentTimeMillis() - AppConfig.lastSyncTime);
        jsonObject.put("batteryLevel", BatteryUtils.getBatteryLevel(hostContext) + "%");
        jsonObject.put("umengChannel", AppConfig.appChannelName);
        jsonObject.put("apiVersion", AppConfig.apiVersionCode + "");
        jsonObject.put("newperformanceShop", AppConfig.newPerformanceShop);
        Logger2.e("getInfo返回H5数据" + jsonObject.toJSONString());
        return jsonObject.toJSONString();
    }

    private String getTechInfo() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        if (businessWebService != null) {
            jsonObject.put("techId", businessWebService.getTechId());
            jsonObject.put("employeeId", businessWebService.getEmployeeId());
            jsonObject.put("techName", businessWebService.getUserName());
            jsonObject.put("shopId", businessWebService.getShopId());
            jsonObject.put("shopName", businessWebService.getShopName());
            jsonObject.put("phoneNo", businessWebService.getMobile());
            jsonObject.put("accountId", businessWebService.getAccountId() + "");
        }
        Logger2.e("返回H5数据" + jsonObject.toJSONString());
        return jsonObject.toJSONString();
    }


    private boolean isDialogShowing(Dialog dialog) {
        return hostContext instanceof Activity && dialog != null && !((Activity) hostContext).isFinishing() && !((Activity) hostContext).isDestroyed() && dialog.isShowing();
    }

    private void startPlateRecognition(JsCallback callBackFunction) {
        if (photoUtil == null && getContextActivity() != null) {
            photoUtil = new PhotoUtil(getContextActivity(), "other");
        }
        if (photoUtil != null) {
            photoUtil.setEditType(1);
            photoUtil.setNeedWaterTime(true);
            photoUtil.setSaveResourceToLibrary(true);
            photoUtil.setTakePhotoCallBack((imgPath, resultSuccess) -> onPhotoRecognized(callBackFunction, imgPath, resultSuccess));
            photoUtil.setPermissionAllowedCallBack(() -> takePhotoPermissionAllowed());
            photoUtil.checkCameraPermission();
        }

    }

    private ConfigurableShareEntity buildShareEntity(ShareInfoModel shareInfoModel) {
        ConfigurableShareEntity configurableShareEntity = new ConfigurableShareEntity();
        configurableShareEntity.setTitle(shareInfoModel.getTitle());
        configurableShareEntity.setDescription(shareInfoModel.getDescription());
        configurableShareEntity.setLargeImage(new LargeImage(hostContext, shareInfoModel.getLargeImage()));
        configurableShareEntity.setMiniGramId(shareInfoModel.getMiniGramId());
        configurableShareEntity.setTargetUrl(shareInfoModel.getTargetUrl());
        configurableShareEntity.setMiniProgramPath(shareInfoModel.getMiniProgramPath());
        configurableShareEntity.setMiniProgramType(shareInfoModel.getMiniProgramType());
        return configurableShareEntity;
    }

    private void init() {

        //lanhu内置
        if (WebBusinessConfig.isZhuQueYUN()) {
            String text = (getSettings().getUserAgentString()).replace("Shop tuhuAndroid ", "");
            getSettings().setUserAgent(text + "/android/zhuque/h5/" + AppConfig.cachedToken + "/release");
        } else {
            //外置Bridge
            getSettings().setUserAgentString(getSettings().getUserAgentString() + "/android/lanhu/bridge3.0/" + AppConfig.cachedToken + "/release/cmpVersion1.0.0");
        }

        businessWebService = THServiceManager.get(IBusinessWebService.class);
        if (hostContext instanceof Activity) {
            setWebChromeClient(new ChooserWebChromeClient(hostContext, this));
        }
        new BusinessJs(this).initJS();

        registerHandler("getIntentData", (data, function) -> getIntentDataCallback(data, function));
        registerHandler("setStorage", (data, function) -> setStorageValue(data, function));
        registerHandler("getStorage", (data, function) -> getStorageValue(data, function));
        registerHandler("removeStorage", (data, function) -> removeStorage(data, function));
        registerHandler("th_check_header_photo", (data, function) -> openHeaderSetting(data, function));
        registerHandler("routerToSystemConfig", (data, function) -> routeToSystemConfig(data, function));
        registerHandler("getDevicePermission", (data, function) -> getDevicePermission(data, function));
        //        初始化拦截器
        setOnMethodCalled((apiName, method, path) -> trackBridgeEvent(apiName, method, path));
        IBridgeCallbackListenerImpl impl = THServiceManager.get(
                false, IBridgeCallbackListenerImpl.class);
        if (impl != null) {
            impl.setCurrentContext(hostContext);
            bridgeListener = impl;
        } else {

            bridgeListener = new IBridgeCallbackListenerImpl(hostContext);
        }
        addJavascriptObject(new UserApi(this, bridgeListener), "userapi");
        addJavascriptObject(new SystemCapabilityApi(this, bridgeListener), "systemapi");
        addJavascriptObject(new ResourceOperationApi(this, bridgeListener), "resourceapi");
        addJavascriptObject(new BusinessApi(this, bridgeListener), "businessapi");
    }

    private void pickImages(int imgPickerNum) {
        if (imgPickerNum == 1) {
            if (photoUtil != null) {
                photoUtil.setEditType(1);
                photoUtil.setNeedWaterTime(needWaterTime);
                photoUtil.setWaterMsg(waterMsg);
                photoUtil.setNeedLogoWaterPic(needLogoWaterPic);
                photoUtil.pickPhoto();
            }
        } else {
            if (getContextActivity() == null) {
                return;
            }
            ImagePickerHelper imagePickerHelper = new ImagePickerHelper(getContextActivity());
            imagePickerHelper.setPicImageNum(imgPickerNum);
            imagePickerHelper.openImagePicker();
        }
    }

    /**
     * 车牌号识别
     */
    private void recognizeCarPlate(String imgPath, JsCallback resultCallback) {

        FunctionSwitchManager.getInstance().queryFunctionState("chepai_shibie_kaiguan", new FunctionSwitchManager.FunctionStateCallback() {
            @Override
            public void onFinished(boolean enabled) {
                if (enabled) {
                    try {
                        if (getContextActivity() != null) {
                            PlateImageRecognizer imageRecognizer = new PlateImageRecognizer(getContextActivity(), (carPlate) -> handlePlateResult(imgPath, carPlate, resultCallback));
                            imageRecognizer.recognitionPhoto(imgPath, "LANHU-CAR-PASTER");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (getContextActivity() != null) {
                        PlatePhotoRecognition plateRecognition = new PlatePhotoRecognition(getContextActivity(), (carPlate) -> handlePlateResult(imgPath, carPlate, resultCallback));
                        plateRecognition.recognitionPhoto(imgPath);
                    }
                }
            }
        });

    }

    protected void handlePlateResult(String imgPath, String carPlate, JsCallback resultCallback) {
        if (!TextUtils.isEmpty(carPlate)) {
            //上传到我们的服务器
            uploadPlateImage(imgPath, carPlate, resultCallback);
        } else {
            defaultCallBackJson(resultCallback, false, "车牌识别失败", new com.alibaba.fastjson.JSONObject());
        }
    }


    private void saveBase64Image(String base64Image, WebViewHelper.CaptureCallback callback) {
        String filePath = FileUtils2.generatePath(hostContext, "other", ".jpg");
        if (TextUtils.isEmpty(filePath)) {
            if (getContextActivity() != null) {
                showToast("保存图片失败");
            }
        } else {
            boolean success = ImageUtils.savePictureByBase64(filePath, base64Image);
            if (success) {
                FileUtils2.insertIntoAlbum(hostContext, filePath);
                if (callback != null) {
                    callback.capture(filePath);
                } else {
                    ToastUtil2.getInstance().showCenterToast(hostContext, "截图成功");
                }
            } else {
                ToastUtil2.getInstance().showCenterToast(hostContext, "截图失败");

            }
        }
    }

    private void getPacketAccounts(CashOutCallback callback) {
        if (businessWebService == null || getContextActivity() == null) {
            return;
        }

        businessWebService.getAccounts(getContextActivity(), true, true, new IDispatchTwoResultCallback<Boolean, String>() {
            @Override
            public void callback(Boolean success, String value) {
                if (success) {
                    PacketAccount packetAccount = JSON.parseObject(value, PacketAccount.class);
                    if (packetAccount != null) {

                        callback.crashOut(packetAccount);
                    }
                } else {
                    showToast(value);
                }
            }
        });

    }

    /**
     * 起扫码页面
     */
    private void startScan(String data, JsCallback function) {
        if (ObjectUtil.checkNotNull(data)) {

            try {
                JSONObject jsonObject = new JSONObject(data);
                int scanType = jsonObject.optInt("scanType");
                if (scanType == 0) {
                    return;
                }
                if (photoUtil == null && getContextActivity() != null) {
                    photoUtil = new PhotoUtil(getContextActivity(), "other");
                }
                if (photoUtil != null) {
                    photoUtil.setEditType(1);
                    photoUtil.setSaveResourceToLibrary(true);
                    photoUtil.setTakePhotoCallBack((imgPath, resultSuccess) -> handleScanCallback(scanType, function, imgPath, resultSuccess));
                    photoUtil.setPermissionAllowedCallBack(() -> scanPermissionAllowed());
                    photoUtil.checkCameraPermission();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @NotNull
    private ProgressModel newProgressModel(int state, int progress) {
        ProgressModel progressModel = new ProgressModel();
        progressModel.setState(state);
        progressModel.setProgress(progress);
        return progressModel;
    }

    /**
     * 打开系统通知设置
     */
    private void openNotificationSettings() {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // android 8.0引导
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", hostContext.getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", hostContext.getApplicationInfo().uid);
            } else {  // android 5.0-7.0
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", hostContext.getPackageName());
                intent.putExtra("app_uid", hostContext.getApplicationInfo().uid);
            }
            hostContext.startActivity(intent);
        } catch (Exception e) {  // 出现异常则跳转到应用设置界面
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", hostContext.getPackageName(), null));
            hostContext.startActivity(intent);
        }
    }



    private void openFlutterPage(String pageRouterUrl) {
        Uri uri = Uri.parse(pageRouterUrl);
        String pageName = uri.getPath();
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        Map<String, Object> params = new HashMap<>();
        int flutterRequestCode = -1;
        if (queryParameterNames != null) {
            for (String key : queryParameterNames) {
                if ("thRequestCodeForFlutter".equals(key)) {
                    String pValue = uri.getQueryParameter(key);
                    if (!TextUtils.isEmpty(pValue)) {
                        try {
                            flutterRequestCode = Integer.parseInt(pValue);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    continue;
                }

                params.put(key, uri.getQueryParameter(key));
            }
        }
        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                .pageName(pageName)
                .arguments(params)
                .opaque(false)
                .requestCode(flutterRequestCode)
                .build();
        FlutterBoost.instance().open(options);
    }

    private void shareToWeixinEntity(ConfigurableShareEntity configurableShareEntity) {
        if (!NetworkUtils.checkNet(hostContext)) {
            if (getContextActivity() != null) {
                showToast("请检查您的网络连接");
            }
            return;
        }

        Dialog sharingDialog = new QMUITipDialog.Builder(hostContext)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在分享中...")
                .create();
        sharingDialog.show();

        ShareInfo2 shareInfo = new ShareInfo2();
        shareInfo.setDetailShare(false);
        shareInfo.setCurrentActivity(((Activity) hostContext).getLocalClassName());

        List<ConfigurableShareEntity> shareList = new ArrayList<>();
        configurableShareEntity.setShareType(3);
        shareList.add(configurableShareEntity);
        shareInfo.setShareList(shareList);
        shareInfo.setShareListener((channel, success) -> onShareResult(channel, success));
        postDelayed(() -> shareToWeixinFriend(shareInfo, configurableShareEntity, sharingDialog), 1000);

    }

    /**
     * 通用超级分发
     */
    private void superShareDispatch(int shareType, ShareInfoModel shareInfoModel) {
        ConfigurableShareEntity configurableShareEntity = buildShareEntity(shareInfoModel);
        if (shareType == 1) {//微信好友
            shareToWeixinEntity(configurableShareEntity);
        } else if (shareType == 2) {//企业微信
            shareToWeWork(configurableShareEntity);
        }

    }

    private void shareToWeWork(ConfigurableShareEntity configurableShareEntity) {
        if (!NetworkUtils.checkNet(hostContext)) {
            if (getContextActivity() != null) {
                showToast("请检查您的网络连接");
            }
            return;
        }

        ShareInfo2 shareInfo = new ShareInfo2();
        shareInfo.setDetailShare(false);
        shareInfo.setCurrentActivity(((Activity) hostContext).getLocalClassName());

        List<ConfigurableShareEntity> shareList = new ArrayList<>();
        configurableShareEntity.setShareType(3);
        shareList.add(configurableShareEntity);
        shareInfo.setShareList(shareList);
        shareInfo.setShareListener((channel, success) -> onShareResult(channel, success));
        CommonShareManager commonShareManager = CommonShareManager.getInstance();
        commonShareManager.setShareInfoEntity(shareInfo);
        configurableShareEntity.setMedia("WEWORK");
        configurableShareEntity.setAppName("示例商户");

        if (businessWebService != null ? businessWebService.currentIsTHEmployee() : false) {
            configurableShareEntity.setAgentId("YOUR_EMPLOYEE_WEWORK_AGENT_ID");
            configurableShareEntity.setAppId("YOUR_EMPLOYEE_WEWORK_APP_ID");
            configurableShareEntity.setSchema("YOUR_EMPLOYEE_WEWORK_SCHEMA");
        } else {
            configurableShareEntity.setAgentId("YOUR_WEWORK_AGENT_ID");
            configurableShareEntity.setAppId("YOUR_WEWORK_APP_ID");
            configurableShareEntity.setSchema("YOUR_WEWORK_SCHEMA");
        }
        commonShareManager.shareToWeWork((Activity) hostContext);


    }

    private void handleMediaParams(JSONObject jsonObject, boolean isNewFun) {

        if (getContextActivity() == null) {
            return;
        }
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(getContextActivity(), "tech" + File.separator + "support");
        }
        photoUtil.setTakePhotoCallBack((imgPath, resultSuccess) ->
                handlePhotoResult(isNewFun, imgPath, resultSuccess));
        int nType = jsonObject.optInt("type");
        imgPickerNum = jsonObject.optInt("imgPickerNum", 1);
        waterType = jsonObject.optInt("waterType", 1);
        boolean isFrontCamera = jsonObject.has("camera_facing") ? TextUtils.equals(jsonObject.optString("camera_facing"), "front") : false;
        if (jsonObject.has("maximum_time")) {
            maxRecordTime = jsonObject.optInt("maximum_time", 60);
        } else {
            maxRecordTime = 60;
        }
        startTime = jsonObject.optLong("start_time");
        endTime = jsonObject.optLong("end_time");
        needWaterTime = jsonObject.optBoolean("watermark", true);
        waterMsg = jsonObject.optString("waterMsg", "");
        needLogoWaterPic = jsonObject.optBoolean("isNeedLogoWaterPic", true);
        needOcrRecog = jsonObject.optBoolean("needOcrRecog", false);
        needTechId = jsonObject.optBoolean("isNeedTechId", true);
        boolean autoSaveResourceToLibrary = jsonObject.optBoolean("save_resource", true);
        photoUtil.setSaveResourceToLibrary(autoSaveResourceToLibrary);
        photoUtil.setNeedWaterTime(needWaterTime);
        photoUtil.setWaterMsg(waterMsg);
        photoUtil.setNeedLogoWaterPic(needLogoWaterPic);
        photoUtil.setNeedTechId(needTechId);
        if (isFrontCamera) {
            Intent intent = new Intent(hostContext, TakePhotoByFrontCameraActivity.class);
            intent.putExtra("save_resource", autoSaveResourceToLibrary);
            if (hostContext instanceof TuhuShopBaseActivity) {
                ((TuhuShopBaseActivity) hostContext).startActivityForResult(intent, 3503);
                ((TuhuShopBaseActivity) hostContext).openTransparent();
            }
        } else {
            boolean onlyCamera = jsonObject.optBoolean("only_take_photo", false);
            if (onlyCamera) {
                startTakePhotoFlow(isNewFun, autoSaveResourceToLibrary);
            } else {
                showEditPicDialog(nType, isNewFun, autoSaveResourceToLibrary);
            }
        }
    }

    /**
     * 自定义时长 toast
     */
    private void showToastWithDuration(String message, int duration) {
        if (!TextUtils.isEmpty(message) && getContextActivity() != null && !getContextActivity().isFinishing()) {
            ToastUtil2.getInstance().showShort(getContextActivity(), message, duration);
        }
    }

    /**
     * 原生相机拍照
     */
    private void startCameraCapture(JsCallback function, boolean isNewFun) {
        if (CameraUtils.cannotFindFrontCamera(hostContext)) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("imgUrl", "");
            if (isNewFun) {
                defaultCallBackJson(function, true, "", jsonObject);
            } else {

                function.onCallBack(jsonObject.toJSONString());
            }
            return;
        }
        try {
            if (cameraKitView == null) {
                // 前置摄像头，1x1 的隐藏预览用于静默抓拍
                cameraKitView = new CameraKitView(hostContext);
                cameraKitView.setFacing(1);
                cameraKitView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
                cameraKitView.setCameraListener(new CameraKitView.CameraListener() {
                    @Override
                    public void onClosed() {
                        cameraOpened = false;
                    }

                    @Override
                    public void onOpened() {
                        cameraOpened = true;
                    }
                });
                ViewGroup viewById = ((Activity) hostContext).findViewById(android.R.id.content);
                viewById.addView(cameraKitView);
                cameraKitView.onStart();
            }
            postCaptureDelayed(function, isNewFun);


        } catch (Exception e) {
            Logger2.e(e.getMessage());
        }
    }

    /**
     * 打水印的相机
     */
    private void startWatermarkCamera(JsCallback function) {
        if (getContextActivity() == null) {
            Logger2.e("context 不是TuhuShopBaseActivity的实例，takePhoto无法调用");
            return;
        }
        calScreenScale();
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(getContextActivity(), "other");
        }
        photoUtil.setEditType(2);
        photoUtil.setSaveResourceToLibrary(true);
        photoUtil.setTakePhotoCallBack((imgPath, resultSuccess) -> uploadPicToBase64(function, imgPath, resultSuccess));
        photoUtil.setPermissionAllowedCallBack(() -> takeWatermarkCamera());
        photoUtil.checkCameraPermission();
    }

    private boolean hasNotificationPermission(Context context) {
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 延时处理拍照，图片回调
     */
    private void postCaptureDelayed(JsCallback function, boolean isNewFun) {
        if (!cameraOpened) return;
        cameraKitView.postDelayed(() -> {
            try {
                cameraKitView.captureImage((cameraKitView, bytesPhoto) -> {
                    String imgFile = FileUtils2.getFolderBaseUrl(hostContext) + File.separator + System.currentTimeMillis() + ".jpg";
                    Logger2.e(String.format("path = %s", imgFile));
                    try {
                        if (MmkvStore.getBoolean(hostContext, "createFileInThread", true)) {
                            ThreadPoolManager.getInstance().execute(() -> {
                                ImageUtils.createFileWithByte(bytesPhoto, imgFile);
                                FileUtils2.insertIntoAlbum(hostContext, imgFile);
                                runOnMainThread(() -> uploadImageCallback(imgFile, function, isNewFun));
                            });
                        } else {
                            ImageUtils.createFileWithByte(bytesPhoto, imgFile);
                            FileUtils2.insertIntoAlbum(hostContext, imgFile);
                            uploadImageAndReturn(imgFile, function, isNewFun);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 300);
    }

    private void shareByChannel(ShareInfo2 shareInfo, ShareModel shareModel, ConfigurableShareEntity configurableShareEntity,
                                Dialog sharingDialog) {
        CommonShareManager commonShareManager = CommonShareManager.getInstance();
        commonShareManager.setShareInfoEntity(shareInfo);
        switch (shareModel.getShareChannel()) {
            case 3:
                configurableShareEntity.setMedia("QQ");
                commonShareManager.shareToQQFriend((Activity) hostContext);
                if (isDialogShowing(sharingDialog)) {
                    sharingDialog.dismiss();
                }
                break;
            case 2:
                configurableShareEntity.setMedia("WEIXIN");
                commonShareManager.shareToWeiXinFriend((Activity) hostContext);
                if (isDialogShowing(sharingDialog)) {
                    sharingDialog.dismiss();
                }
                break;
            case 1:
                configurableShareEntity.setMedia("WEIXIN_CIRCLE");
                commonShareManager.shareToWeiXinCircle((Activity) hostContext);
                if (isDialogShowing(sharingDialog)) {
                    sharingDialog.dismiss();
                }
                break;
        }

    }

    private void uploadScanFile(String imgPath, int scanType, final JsCallback resultCallback) {
        if (scanType == 1) {//银行卡上传
            if (getContextActivity() == null) {
                return;
            }
            THHttpPlatFormRequest.builder(getContextActivity(), AppConfig.getShopGateWayHost() + hostContext.getString(R.string.ocr_bank_card_file))
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void success(String resultData) {
                            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(resultData);
                            defaultCallBackJson(resultCallback, true, "", jsonObject);
                        }

                        @Override
                        public void failed(int errorCode, String errorMessage, String originData) {
                            defaultCallBackJson(resultCallback, false, errorMessage, new com.alibaba.fastjson.JSONObject());
                        }
                    })
                    .build()
                    .uploadFile("image", new File(imgPath));

        } else if (scanType == 2) {//物流单拍照上传
            if (getContextActivity() == null) {
                return;
            }
            THHttpPlatFormRequest.builder(getContextActivity(), AppConfig.getShopGateWayHost() + hostContext.getString(R.string.ocr_way_bill_file))
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void success(String resultData) {
                            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                            jsonObject.put("waybillNum", resultData);
                            defaultCallBackJson(resultCallback, true, "", jsonObject);
                        }

                        @Override
                        public void failed(int errorCode, String errorMessage, String originData) {
                            defaultCallBackJson(resultCallback, false, errorMessage, new com.alibaba.fastjson.JSONObject());
                        }
                    })
                    .build()
                    .uploadFile("file", new File(imgPath));
        }
    }


    private void handleKeFuSessions(JsCallback callback, List<THKeFuSession> kefuSessionList) {
        if (kefuSessionList != null && kefuSessionList.size() > 0) {
            for (THKeFuSession session : kefuSessionList) {
                if (!TextUtils.equals(session.getSkillGroupId(), "tuhu_mendian01_android")) {
                    if (AppConfig.keFuEnabled) {
                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                        try {
                            jsonObject.put("message", URLEncoder.encode(URLEncoder.encode(ObjectUtil.checkNotNull(session.getMessageContent()) ? session.getMessageContent() : "", "UTF-8"), "UTF-8"));
                            jsonObject.put("time", DateUtil.formatMsecToDateTimes(session.getTime()));
                            jsonObject.put("unreadCount", session.getUnreadCount());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        defaultCallBackJson(callback, true, "", jsonObject);
                        break;
                    }
                }
            }
        } else {
            defaultCallBackJson(callback, true, "没有新消息", new com.alibaba.fastjson.JSONObject());
        }
    }

    private void onShopInfoLoaded(JsCallback callBackFunction, Shop shop) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        if (shop != null) {
            jsonObject.put("province", shop.getProvince());
            jsonObject.put("city", shop.getCity());
            if (businessWebService != null) {
                jsonObject.put("shopId", businessWebService.getShopId());
                jsonObject.put("shopName", businessWebService.getShopName());
            }
            jsonObject.put("district", shop.getDistrict());
            jsonObject.put("address", shop.getAddress());
            jsonObject.put("dmAccount", shop.getEmailAddress());
        } else {
            jsonObject.put("error", "获取店铺地址信息出错");
        }
        callBackFunction.onCallBack(jsonObject.toJSONString());
    }

    private void uploadImageAndReturn(String imgFile, JsCallback function, boolean isNewFun) {
        TuHuUpload.startNotRefreshToken(imgFile, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long currentBytes, long totalBytes) {

            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {
                String path = uploadResultResponse.getUrl();
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("imgUrl", path);
                if (isNewFun) {
                    defaultCallBackJson(function, true, "", jsonObject);
                } else {
                    function.onCallBack(jsonObject.toJSONString());
                    Logger2.i("抓拍回调:" + jsonObject.toJSONString());
                }
            }

            @Override
            public void failed(String errStr) {
                if (getContextActivity() != null) {
                    showToast(errStr);
                }
            }
        }, UploadConfig.Type.IMG);
    }

    private void openPacketCash(String data, JsCallback callback, PacketAccount packetAccount) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            Bundle bundle = new Bundle();
            bundle.putString("techId", jsonObject.optString("techId"));
            bundle.putDouble("money", jsonObject.optDouble("money"));
            bundle.putString("defaultPacketAccount", JSON.toJSONString(packetAccount));
            RouterHelper.goActivityByRouterWithBundle("/employee/packetCash", bundle);

            if (hostContext instanceof TuhuShopBaseActivity) {
                ((TuhuShopBaseActivity) hostContext).openTransparent();
            }
            defaultCallBackJson(callback, true, "跳转提现", new com.alibaba.fastjson.JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        defaultCallBackJson(callback, true, "", new com.alibaba.fastjson.JSONObject());
    }

    private void requestLocationAndCalc(boolean isNewFun, boolean autoSaveResourceToLibrary, String imgPath) {
        LocationClient locationClient = LocationClient.getOneShotClient(hostContext, new LocationClient.LocationCallback() {
            @Override
            public void onLocationError() {
                createWaterImage(isNewFun, autoSaveResourceToLibrary, imgPath, "定位失败", "--");
            }

            @Override
            public void onLocationOK(String cityName, String provinceName, String district, String latitude, String longitude) {

                String distance = "--";
                try {
                    double lat = LocationClient.linearDistance(Double.parseDouble(businessWebService.getShopObtainLatitude()),
                            Double.parseDouble(businessWebService.getShopObtainLongitude()),
                            Double.parseDouble(latitude),
                            Double.parseDouble(longitude));
                    distance = ((int) lat) + "";
                } catch (Exception exception) {
                } catch (Throwable e) {
                    Logger2.e(e.toString());
                }
                createWaterImage(isNewFun, autoSaveResourceToLibrary, imgPath, LocationClient.lastAddress, distance);
            }
        });
        locationClient.getLocation();
    }

    private void onCashierResult(JsCallback function, boolean resultSuccess, String msg, com.alibaba.fastjson.JSONObject jsonObject) {
        defaultCallBackJson(function, resultSuccess, msg, jsonObject);
    }

    private void createWaterImage(boolean isNewFun, boolean autoSaveResourceToLibrary, String imgPath, String address, String distance) {
        if (businessWebService == null) {
            return;
        }
        if (MmkvStore.getBoolean(hostContext, "openThreadServiceWaterType", true)) {
            ThreadPoolManager.getInstance().execute(() -> composeWaterAndUpload(address, distance, imgPath, isNewFun, autoSaveResourceToLibrary));
        } else {
            View viewWater = PhotoUtil.createWaterView((Activity) hostContext, businessWebService.getShopAddress(), businessWebService.getShopName(), address,
                    distance);
            String newImgPath = PhotoUtil.composeBitmap((Activity) hostContext, viewWater, imgPath);
            uploadImgs(newImgPath, isNewFun, autoSaveResourceToLibrary);
        }
    }

    private void composeWaterAndUpload(String address, String distance, String imgPath, boolean isNewFun, boolean autoSaveResourceToLibrary) {
        View viewWater = PhotoUtil.createWaterView((Activity) hostContext, businessWebService.getShopAddress(), businessWebService.getShopName(), address,
                distance);
        String newImgPath = PhotoUtil.composeBitmap((Activity) hostContext, viewWater, imgPath);
        runOnMainThread(() -> uploadImgs(newImgPath, isNewFun, autoSaveResourceToLibrary));
    }

    private void getIntentDataCallback(String data, JsCallback function) {

        WeakReference<Context> intentDataContext = new WeakReference<>(hostContext);
        if (intentDataContext.get() != null && intentDataContext.get() instanceof BaseH5Activity) {
            if (intentDataContext.get() != null) {
                defaultCallBackJson(function, true, "", ((BaseH5Activity) intentDataContext.get()).getIntentData());
            }
        }
    }

    private void startTakePhotoActivity(boolean isNewFun, boolean autoSaveResourceToLibrary) {
        if (getContextActivity() == null) {
            return;
        }
        Intent intent = new Intent(hostContext, CommonTakePhotoActivity.class);
        String waterType = needWaterTime && this.waterType != 2 ? "time_water" : "no_water";
        waterType = needLogoWaterPic ? "logo_water" : waterType;
        waterType = !TextUtils.isEmpty(waterMsg) ? "diy_water" : waterType;
        intent.putExtra("waterType", waterType);
        intent.putExtra("waterMsg", waterMsg);
        intent.putExtra("isNeedTechId", needTechId);
        RxActivityResult.on(getContextActivity()).startIntent(intent).map(Result::data).subscribe(dataIntent -> {
            onActivityResultImage(isNewFun, autoSaveResourceToLibrary, dataIntent);
        }, throwable -> {

        });
    }

    private void onActivityResultImage(boolean isNewFun, boolean autoSaveResourceToLibrary, Intent data) throws Exception {
        Bundle bundle = data.getExtras();
        String imgPath = bundle.getString("imgUrl");
        if (!TextUtils.isEmpty(imgPath)) {
            if (needOcrRecog) {
                ImageQualityChecker imageQualityChecker = new ImageQualityChecker();
                imageQualityChecker.doImageToBufferRecognition(getContextActivity(), imgPath, (success, errMsg) -> onWaterCheckResult(isNewFun, autoSaveResourceToLibrary, imgPath, success, errMsg));
            } else {
                if (waterType == 2) {
                    requestLocationAndCalc(isNewFun, autoSaveResourceToLibrary, imgPath);
                } else {
                    uploadImgs(imgPath, isNewFun, autoSaveResourceToLibrary);
                }
            }
        }
    }

    private void onWaterCheckResult(boolean isNewFun, boolean autoSaveResourceToLibrary, String imgPath, Boolean success, String errMsg) {
        if (success) {
            if (waterType == 2) {
                requestLocationAndCalc(isNewFun, autoSaveResourceToLibrary, imgPath);
            } else {
                uploadImgs(imgPath, isNewFun, autoSaveResourceToLibrary);
            }
        } else {
            startTakePhotoActivity(isNewFun, autoSaveResourceToLibrary);
        }
    }

    private void shareWebContent(ShareModel shareModel) {

        if (!NetworkUtils.checkNet(hostContext)) {
            if (getContextActivity() != null) {
                showToast("请检查您的网络连接");
            }
            return;
        }
        if (getContextActivity() == null) {
            return;
        }
        Dialog sharingDialog = new QMUITipDialog.Builder(hostContext)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在分享中...")
                .create();
        sharingDialog.show();

        ShareInfo2 shareInfo = new ShareInfo2();
        shareInfo.setDetailShare(false);
        shareInfo.setCurrentActivity(((Activity) hostContext).getLocalClassName());

        List<ConfigurableShareEntity> shareList = new ArrayList<>();
        ConfigurableShareEntity configurableShareEntity = new ConfigurableShareEntity();
        configurableShareEntity.setShareType(shareModel.getShareTab() == 1 ? 0 : 1);
        configurableShareEntity.setTargetUrl(shareModel.getShareUrl());
        configurableShareEntity.setDescription(shareModel.getShareDescrip());
        configurableShareEntity.setTitle(shareModel.getSharetitle());
        if (shareModel.getShareTab() == 3) {
            if (!TextUtils.isEmpty(screenshotPath)) {
                configurableShareEntity.setThumbnailImage(new ThumbnailImage(hostContext, screenshotPath));
                configurableShareEntity.setLargeImage(new LargeImage(hostContext, screenshotPath));
            }
        } else {
            if (shareModel.getShareTab() == 2) {
                copyShareText(shareModel.getShareDescrip());
            }
            if (!TextUtils.isEmpty(shareModel.getShareImageUrl())) {
                configurableShareEntity.setThumbnailImage(new ThumbnailImage(hostContext, shareModel.getShareImageUrl()));
                configurableShareEntity.setLargeImage(new LargeImage(hostContext, shareModel.getShareImageUrl()));
            } else if (shareModel.getShareTab() == 2) {
                configurableShareEntity.setShareType(2);
            }
        }

        shareList.add(configurableShareEntity);
        shareInfo.setShareList(shareList);
        shareInfo.setShareListener((channel, success) -> onShareResult(channel, success));
        postDelayed(() -> shareByChannel(shareInfo, shareModel, configurableShareEntity, sharingDialog), 1000);
    }

    @Override
    public void appShare(String data, JsCallback function) {
        if (getContextActivity() == null) {
            return;
        }
        PermissionRequester.requestStorage(getContextActivity(), new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("params")) {
                        ShareModel shareModel = JSON.parseObject(jsonObject.getString("params"), ShareModel.class);
                        shareWebContent(shareModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUserCancelPermission(String... perm) {
                showToast("分享失败，未开启存储权限");
                function.onCallBack("");
            }
        });
    }

    private void handleScanCallback(int scanType, JsCallback resultCallback, String imgPath,
                                    boolean resultSuccess) {
        uploadScanFile(imgPath, scanType, resultCallback);
    }

    private void handlePhotoResult(boolean isNewFun, String imgPath, boolean
            autoSaveResourceToLibrary) {
        if (!TextUtils.isEmpty(imgPath)) {
            if (autoSaveResourceToLibrary) {
                FileUtils2.insertIntoAlbum(hostContext, imgPath);
            }
            if (waterType == 2) {
                requestLocationAndCalc(isNewFun, autoSaveResourceToLibrary, imgPath);
            } else {
                uploadImgs(imgPath, isNewFun, autoSaveResourceToLibrary);
            }
        }
    }

    /**
     * 录制视频
     */
    public void onVideoPermissionAllowed() {
        if (photoUtil == null) {
            return;
        }
        if (getContextActivity() == null) {
            return;
        }
        VideoRecordActivity.goVideoRecorder(getContextActivity(), 9001, new VideoConfigV2.Builder()
                .setRecordMaxTime(maxRecordTime)
                .setBitRate(1024 << 10)
                .setFrameRate(15)
                .setNeedCompress(true)
                .setSaveOriginalResource(photoUtil.getSaveResourceToLibrary())
                .build());
    }

    private void handleDevicePermissions(String data, JsCallback function, boolean hasPermissions, List<String> derniedPermissions, List<String> deniedNoAskPermissions) {
        if (hasPermissions) {
            Intent intent = new Intent(hostContext, TakePhotoToolActivity.class);
            try {
                JSONObject jsonObject = new JSONObject(data);
                intent.putExtra("mNeedWaterMark", jsonObject.optBoolean("watermark", true));
                intent.putExtra("isCompressPhoto", jsonObject.optBoolean("compression", true));

                if (businessWebService != null) {
                    intent.putExtra("shopAddress", businessWebService.getShopAddress());
                    intent.putExtra("shopName", businessWebService.getShopName());
                    intent.putExtra("shopObtainLatitude", businessWebService.getShopObtainLatitude());
                    intent.putExtra("shopObtainLongitude", businessWebService.getShopObtainLongitude());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getContextActivity().startActivityForResult(intent, 8008);
            devicePhotoCallback = function;
        } else {
            defaultCallBackJson(function, false, "申请存储、相机、定位权限失败", null);
        }
    }

    private Unit onSpeechResult(JsCallback resultCallback, String result) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("content", result);
        defaultCallBackJson(resultCallback, true, "", jsonObject);
        return null;
    }

    private static void callbackUrlEncoded(JsCallback resultCallback, String resultBase64) {
        try {
            resultCallback.onCallBack(URLEncoder.encode(resultBase64, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void runCallbackOnMainThread(JsCallback resultCallback, String resultBase64) {
        runOnMainThread(() ->
                callbackUrlEncoded(resultCallback, resultBase64)
        );
    }

    private void uploadPicToBase64(JsCallback resultCallback, String picPath, boolean resultSuccess) {
        Logger2.i("开始上传 " + picPath);
        try {
            if (MmkvStore.getBoolean(hostContext, "openThreadPicToBase", true)) {
                ImageUtils.picFileToBase64InWorkerThread(picPath, resultBase64 -> runCallbackOnMainThread(resultCallback, resultBase64));
            } else {
                String picBase64 = ImageUtils.picFileToBase64(picPath);
                resultCallback.onCallBack(URLEncoder.encode(picBase64, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启水印相机
     */
    private void takeWatermarkCamera() {
        photoUtil.takePhoto(scaleWidth, scaleHeight, screenWidth, screenHeight);
    }

    private void uploadImageCallback(String path, JsCallback function, boolean isNewFun) {
        uploadImageAndReturn(path, function, isNewFun);
    }

    private void onPhotoRecognized(final JsCallback callBackFunction, String imgPath, boolean resultSuccess) {
        recognizeCarPlate(imgPath, callBackFunction);
    }

    private void takePhotoPermissionAllowed() {
        photoUtil.takePhoto();
    }

    private void scanPermissionAllowed() {
        photoUtil.takePhoto();
    }

    private void sharePicWithText(String title, String desc, boolean success, String imagePath) {
        if (title == null) {
            title = "";
        }
        if (desc == null) {
            desc = "";
        }

        ShareBySystem.sharePicWithText(hostContext, "示例商户版", title, desc, imagePath);
    }

    private void shareToWeixinFriend(ShareInfo2 shareInfo, ConfigurableShareEntity configurableShareEntity,
                                     Dialog sharingDialog) {
        CommonShareManager commonShareManager = CommonShareManager.getInstance();
        commonShareManager.setShareInfoEntity(shareInfo);

        configurableShareEntity.setMedia("WEIXIN");
        commonShareManager.shareToWeiXinFriend((Activity) hostContext);

        sharingDialog.dismiss();

    }

    public void calScreenScale() {
        // 可用高度
        int height = ScreenUtils2.getScreenHeight(hostContext) - ScreenUtils2.getStatusHeight(hostContext) - DensityUtils2.dip2px(170.0F);
        // 屏幕宽度
        int width = ScreenUtils2.getScreenWidth(hostContext);
        // width和height的最大公约数
        int max = height > width ? width : height;
        for (int i = max; i > 0; i--) {
            if (height % i == 0 && width % i == 0) {
                scaleWidth = width / i;
                scaleHeight = height / i;
                break;
            }

        }
        Logger2.e("比例：" + scaleWidth + ":" + scaleHeight);
        screenWidth = width;
        screenHeight = height;
    }

    @Override
    public void showTab(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean needShowTab = jsonObject.optJSONObject("params").optBoolean("showTab");
            if (needShowTab) {
                Logger2.i("showTab = true");
                EventBus.getDefault().post(new TabEvent(300, "show_control"));
            } else {
                Logger2.i("showTab = false");
                EventBus.getDefault().post(new TabEvent(400, "hide_control"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancelDownload(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.optString("url");
            ThHttpManager.getInstance().cancelRequest(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void changeTipStatus(String data, JsCallback function) {
        MmkvStore.setBoolean(hostContext, "ShareTip", false);
    }

    @Override
    public void isNeedTip(String data, JsCallback function) {
        boolean isFirst = MmkvStore.getBoolean(hostContext, "ShareTip", true);
        Logger2.e("ShareTip isFirst:" + isFirst);
        function.onCallBack(isFirst ? "true" : "");
    }

    /**
     * 隐藏无标题的全局图片
     */
    @Override
    public void hideGlobalWatermark(String data, JsCallback function) {
        ViewGroup decorView = (ViewGroup) ((Activity) hostContext).getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        View view = decorView.findViewWithTag("waterMarks_tag");
        if (view != null) {
            decorView.removeView(view);
        }
    }


    /**
     * 增加日历提醒
     */
    @Override
    public void addCalendarRemind(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String theme = jsonObject.optString("theme");
            long startTimeStamp = jsonObject.optLong("startTimeStamp");
            long endTimeStamp = jsonObject.optLong("endTimeStamp");
            if (getContextActivity() != null) {
                PermissionRequester.requestCalendar(getContextActivity(), new PermissionResultListener() {
                    @Override
                    public void onHasPermission() {

                        CalendarUtil.addCalendarEvent(hostContext, theme, "", startTimeStamp, endTimeStamp, 5);
                        defaultCallBackJson(function, true, "添加日历事件成功", new com.alibaba.fastjson.JSONObject());
                        showToast("添加日历事件成功");
                    }

                    @Override
                    public void onUserCancelPermission(String... permission) {
                        showToast("添加日历事件失败,无法获取权限");
                        defaultCallBackJson(function, false, "添加日历事件失败,无法获取权限", new com.alibaba.fastjson.JSONObject());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetTechnicianInfo(String data, JsCallback function) {
        function.onCallBack(getTechInfo());
    }

    @Override
    public void onGetTechnicianInfoInPhoto(String data, JsCallback function) {
        function.onCallBack(getTechInfo());
    }

    @Override
    public void onGetShopId(String data, JsCallback function) {
        if (businessWebService != null) {
            String shopId = businessWebService.getShopId();
            function.onCallBack(shopId);
        } else {
            String shopId = "";
            function.onCallBack(shopId);
        }
    }

    @Override
    public void onGetAvatar(String data, JsCallback function) {
        try {
            JSONObject json = new JSONObject(data);
            String techId = json.getJSONObject("params").optString("techId");

            Bundle bundle = new Bundle();
            bundle.putString("techId", techId);
            bundle.putInt("dispatchType", 1);
            avatarCallback = function;

            RouterHelper.goActivityByRouterWithBundle("/employee/headerSetting", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetBurialPointInfo(String data, JsCallback function) {
        if (function != null) {
            function.onCallBack(getInfo());
        }
    }

    @Override
    public void onGetDeviceInfo(String data, JsCallback function) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("statusBarHeight", ScreenUtils2.getStatusHeight(hostContext));
        jsonObject.put("screenHeight", ScreenUtils2.getScreenHeight(hostContext));
        jsonObject.put("screenWidth", ScreenUtils2.getScreenWidth(hostContext));
        jsonObject.put("connectType", NetworkUtils.getNetInfo(hostContext));
        jsonObject.put("isWifi", NetworkUtils.isOpenWifi(hostContext));
        jsonObject.put("appVersion", AppConfig.appVersionName);
        defaultCallBackJson(function, true, "", jsonObject);

    }

    @Override
    public void onClosePage(String data, JsCallback function) {

        if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "{}")) {
            Intent intent = new Intent();
            intent.putExtra("callBackData", data);
            ((Activity) hostContext).setResult(Activity.RESULT_OK, intent);
        }
        Activity activity = getContextActivity();
        if (activity instanceof TuhuShopBaseActivity) {
            ((TuhuShopBaseActivity) activity).finishTransparent();
        } else if (hostContext instanceof Activity) {
            ((Activity) hostContext).finish();
        }

    }

    @Override
    public void onCallPhone(String data, JsCallback function) {
        try {
            String params = URLDecoder.decode(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(params);
            String phone = jsonObject.optJSONObject("params").optString("phone");
            callPhone(phone);
            defaultCallBackJson(function, true, "", new com.alibaba.fastjson.JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGoNative(String data, JsCallback function) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject params = jsonObject.optJSONObject("params");
            String url = params.optString("url");
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    RouterHelper.goActivityByRouter(url);
                } else {
                    String packageName = AppInfo2.getProcessName(hostContext);
                    // 独立 web 进程中打开独立的 h5 页面
                    if ("com.zhuque.standard:web".equals(packageName) || "cn.dortemex.merchant:web".equals(packageName)) {
                        Log.i("WebView", "open alone webview");
                        openAloneH5Activity(url);
                    } else {
                        openH5Activity(url);
                    }
                }
            }
            if (params.optBoolean("closePage")) {
                ((Activity) hostContext).finish();
                UiHelper.finishTransparent((Activity) hostContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        defaultCallBackJson(function, true, "", new com.alibaba.fastjson.JSONObject());
    }

    @Override
    public void onNewPage(String data, JsCallback function) {
        try {
            JSONObject params = new JSONObject(data).optJSONObject("params");
            String url = params.optString("url");
            boolean needBar = params.has("needBar") ? params.optBoolean("needBar") : true;
            String title = params.has("title") ? params.optString("title") : "";
            H5Config h5Config = new H5Config();
            h5Config.setNeedBar(needBar);
            h5Config.setReleaseUrl(url);
            h5Config.setWorkUrl(url);
            h5Config.setUtUrl(url);
            h5Config.setTitle(title);
            RouterHelper.goActivityByRouterWithH5Config((Activity) hostContext, Uri.parse("/h5/commonOrigin"), h5Config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openAloneH5Activity(String url) {
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(true);
        h5Config.setReleaseUrl(url);
        h5Config.setUtUrl(url);
        h5Config.setWorkUrl(url);
        RouterHelper.goActivityByRouterWithH5Config((Activity) hostContext, Uri.parse("/commone/aloneh5"), h5Config);
    }

    public void openH5Activity(String url) {
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(true);
        h5Config.setReleaseUrl(url);
        h5Config.setUtUrl(url);
        h5Config.setWorkUrl(url);
        RouterHelper.goActivityByRouterWithH5Config((Activity) hostContext, Uri.parse("/h5/commonOrigin"), h5Config);
    }

    public void defaultCallBackJson(JsCallback callback, boolean success, String msg, com.alibaba.fastjson.JSONObject data) {
        if (callback != null) {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("appVersion", AppConfig.cachedToken);
            jsonObject.put("success", success);
            jsonObject.put("msg", msg);
            jsonObject.put("data", data);

            callback.onCallBack(jsonObject.toJSONString());
        }
    }

    @Override
    public void exitLandscape(String data, JsCallback function) {
        if (hostContext instanceof BaseH5Activity) {
            ((BaseH5Activity) hostContext).mTitleBarViewController.statusBarView.setVisibility(View.VISIBLE);
            ((BaseH5Activity) hostContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((BaseH5Activity) hostContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            ((BaseH5Activity) hostContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏

            defaultCallBackJson(function, true, "视频退出横屏播放", new com.alibaba.fastjson.JSONObject());
        } else {
            Logger2.e("exitLandscape context 不是BaseH5Activity的实例");
            defaultCallBackJson(function, false, "不支持视频退出横屏播放", new com.alibaba.fastjson.JSONObject());
        }
    }

    @Override
    public void factoryOrderImportFromOrder(String data, JsCallback function) {
        try {
            resultCallback = function;
            Bundle bundle = new Bundle();
            if (data != null) {
                bundle.putString("carBrandModels", data);
            }

            CarBrandModelH5 carBrandModelH5 = JSON.parseObject(data, CarBrandModelH5.class);

            bundle.putBoolean("isFactoryOrder", true);
            if (carBrandModelH5 != null && carBrandModelH5.carBrandModels != null) {
                bundle.putString("vinCode", carBrandModelH5.carBrandModels.vinCode);
            }

            if (businessWebService != null) {
                businessWebService.goQuotationPurchaseListActivity((Activity) hostContext, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();

            Logger2.i("factoryOrderImportFromOrder data: " + data);
        }
    }

    @Override
    public void factoryOrderSearchProduct(String data, JsCallback function) {
        String tid = "";
        resultCallback = function;
        // 解析失败时 userId 保持为原始数据
        String userId = data;

        try {
            if (!TextUtils.isEmpty(data)) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data);
                tid = jsonObject.getString("tid");
                userId = jsonObject.getString("userId");
            } else {
                userId = "";
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        String flutterScheme = "/th_flutter_router/businessQuotation/addProductBySearchV2";
        String separator;
        if (!TextUtils.isEmpty(tid)) {
            flutterScheme = flutterScheme + "?tid=" + tid;
            separator = "&";
        } else {
            separator = "?";
        }
        if (!TextUtils.isEmpty(userId)) {
            flutterScheme = flutterScheme + separator + "userId=" + userId + "&thRequestCodeForFlutter=3508";
        }

        openFlutterPage(flutterScheme);
    }

    @Override
    public void fetchCarType(String jsonStr, JsCallback function) {
        resultCallback = function;
        try {
            JSONObject object = new JSONObject(jsonStr);
            JSONObject jsonObject = object.optJSONObject("params");
            needTire = jsonObject.optBoolean("needTire");
            Bundle bundle = new Bundle();
            bundle.putString("source", "外采报价");
            if (getContextActivity() != null) {
                RouterHelper.goActivityByRouterWithBundle(getContextActivity(), "/selectCar/selectCarBrands",
                        null, 7004);
                if (hostContext instanceof TuhuShopBaseActivity) {
                    ((TuhuShopBaseActivity) hostContext).openTransparent();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void fileReader(String data, JsCallback function) {
        try {
            JSONObject dataObj = new JSONObject(data);

            String fileUrl = dataObj.optString("fileUrl");
            String fileTitle = dataObj.optString("fileTitle");
            String fileType = dataObj.optString("fileType");
            boolean canShare = dataObj.optBoolean("canShare");
            FileReaderActivity.viewFile(hostContext, fileUrl, fileTitle, fileType, canShare);
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        obj.put("readFinish", true);
        defaultCallBackJson(function, true, "", obj);
    }

    @Override
    public void getCarWithVINCodeAndCarInfo(String data, JsCallback function) {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }
        resultCallback = function;
        Bundle bundle = new Bundle();
        bundle.putString("h5EventName", "getCarWithVINCodeAndCarInfo");
        if (getContextActivity() != null) {
            RouterHelper.goActivityByRouterWithBundle(getContextActivity(), "/selectCar/vINBeginScan",
                    bundle, 3504);
            if (hostContext instanceof TuhuShopBaseActivity) {
                ((TuhuShopBaseActivity) hostContext).openTransparent();
            }
        }


    }

    @Override
    public void fetchCarInfo(String jsonStr, JsCallback function) {
        resultCallback = function;

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int type = jsonObject.optInt("type");
            if (type == 0) {
                if (getContextActivity() != null) {
                    RouterHelper.goActivityByRouterWithBundle(getContextActivity(), "/selectCar/selectCarBrands", null, 7005);
                    if (hostContext instanceof TuhuShopBaseActivity) {
                        ((TuhuShopBaseActivity) hostContext).openTransparent();
                    }
                }

            } else if (type == 1) {
                if (businessWebService != null) {
                    if (getContextActivity() != null) {
                        businessWebService.goArriveRecordActivity(getContextActivity(), 3505);
                    }
                }
            } else if (type == 2) {//机洗vin
                if (FastClickUtil.isFastDoubleClick()) {
                    return;
                }
                JSONObject json = new JSONObject(jsonStr);
                boolean isGoNativeResultPage = json.optBoolean("isGoNativeResultPage", true);
                Bundle bundle = new Bundle();
                bundle.putBoolean("needConfirm", isGoNativeResultPage);

                if (getContextActivity() != null) {
                    RouterHelper.goActivityByRouterWithBundle(getContextActivity(), "/selectCar/vINBeginScan", bundle, 3506);
                    if (hostContext instanceof TuhuShopBaseActivity) {
                        ((TuhuShopBaseActivity) hostContext).openTransparent();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void fetchScreenRecordState(String data, JsCallback function) {


        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("isRecording", false);
        function.onCallBack(jsonObject.toJSONString());

    }

    @Override
    public void getCarWithVINCodeScan(String data, JsCallback function) {
        if (FastClickUtil.isFastDoubleClick()) {
            return;

        }
        resultCallback = function;
        if (businessWebService != null) {
            if (getContextActivity() != null) {
                businessWebService.getCarWithVINCodeScan(getContextActivity());
            }
        }
    }

    @Override
    public void getToken(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            JSONObject paramObj = jsonObject.optJSONObject("params");

            if (paramObj != null) {
                getH5Token(function, paramObj.optBoolean("isForceRefresh"));
            } else {
                getH5Token(function, false);
            }

        } catch (Exception e) {
            getH5Token(function, false);
            e.printStackTrace();
        }
    }

    @Override
    public void getLanHuTokenInfo(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean isForceRefresh = jsonObject.optBoolean("isForceRefresh");
            TokenCallerType type = isForceRefresh ? TokenCallerType.TOKEN_CALLER_H5_FORCE : TokenCallerType.TOKEN_CALLER_H5;
            TokenLoader.getInstance().getToken(isForceRefresh, type, new ITokenListener() {
                @Override
                public void onFailure(int code, String reason) {
                    defaultCallBackJson(function, false, reason, null);
                }

                @Override
                public void onSuccess(String token) {
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("token", token);
                    defaultCallBackJson(function, true, "", jsonObject);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getLanHuShopInfo(String data, JsCallback function) {
        if (businessWebService != null && !businessWebService.getIsLogin()) {
            defaultCallBackJson(function, false, "未登录", null);
            return;
        }
        if (businessWebService != null && TextUtils.equals(businessWebService.getShopId(), "0")) {
            defaultCallBackJson(function, false, "无门店信息", null);
            return;
        }
        getShopInfo(new ShopInfoCallback() {

            @Override
            public void loadShopInfo(Shop shop) {
                if (shop != null) {
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    if (businessWebService != null) {
                        jsonObject.put("shopId", businessWebService.getShopId());
                        jsonObject.put("shopName", businessWebService.getShopName());
                        jsonObject.put("tenantRegionId", businessWebService.getTenantRegionId());
                    }

                    jsonObject.put("province", shop.getProvince());
                    jsonObject.put("city", shop.getCity());
                    jsonObject.put("district", shop.getDistrict());
                    jsonObject.put("address", shop.getAddress());
                    jsonObject.put("dmAccount", shop.getEmailAddress());

                    defaultCallBackJson(function, true, "", jsonObject);
                } else {
                    defaultCallBackJson(function, false, "获取店铺地址信息出错", null);
                }

            }
        });
    }

    @Override
    public void getLanHuUserInfo(String data, JsCallback function) {
        if (businessWebService != null && !businessWebService.getIsLogin()) {
            defaultCallBackJson(function, false, "未登录", null);
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();

        if (businessWebService != null) {
            jsonObject.put("techId", businessWebService.getTechId());
            jsonObject.put("accountId", businessWebService.getAccountId());
            jsonObject.put("userName", businessWebService.getUserName());
            jsonObject.put("mobile", businessWebService.getMobile());
            jsonObject.put("isShopTech", !businessWebService.isShopOwner());// 是否店员
            jsonObject.put("shopId", businessWebService.getShopId());
            jsonObject.put("shopOrgType", businessWebService.getShopOrgType());
        }

        try {
            ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
            if (dispatch != null) {
                List<String> ids = dispatch.getRoleIds();
                if (ids != null && ids.size() > 0) {
                    StringBuilder sBuilder = new StringBuilder();
                    for (String item : ids) {
                        sBuilder.append(item).append(",");

                    }
                    String newStr = sBuilder.substring(0, sBuilder.length() - 1);
                    jsonObject.put("rolePermissions", newStr);
                }
                if (!TextUtils.isEmpty(dispatch.getBuryPostInfo())) {
                    jsonObject.put("postInfo", dispatch.getBuryPostInfo());
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        defaultCallBackJson(function, true, "", jsonObject);
    }

    @Override
    public void getLocation(String data, JsCallback function) {
        try {
            locationCallback = function;

            Activity activity = isFromHomePage ? (businessWebService != null && businessWebService.getMainActivity() != null) ? businessWebService.getMainActivity() : getContextActivity() : getContextActivity();
            if (activity != null) {
                PermissionRequester.requestLocation(activity, new PermissionResultListener() {
                    @Override
                    public void onHasPermission() {

                        Logger2.i("已经有网络定位授权");
                        try {
                            startLocation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onUserCancelPermission(String... perm) {
                        defaultCallBackJson(locationCallback, false, "用户取消授权", new com.alibaba.fastjson.JSONObject());
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startLocation() {
        LocationClient locationClient = LocationClient.getOneShotClient(hostContext, new LocationClient.LocationCallback() {
            @Override
            public void onLocationError() {
                Logger2.i("定位失败");
                defaultCallBackJson(locationCallback, false, "定位失败", new com.alibaba.fastjson.JSONObject());
            }

            @Override
            public void onLocationOK(String cityName, String provinceName, String districtName, String latitude, String longitude) {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("latitude", latitude);
                jsonObject.put("longitude", longitude);
                jsonObject.put("locationProvince", provinceName);
                jsonObject.put("city", cityName);
                jsonObject.put("district", districtName);
                jsonObject.put("address", LocationClient.lastAddress);
                jsonObject.put("describe", LocationClient.lastLocationDescription);

                defaultCallBackJson(locationCallback, true, "", jsonObject);
            }
        });
        locationClient.getLocation();
    }

    /**
     * @param data 同时支付列表的所有订单号
     */
    @Override
    public void goPay(String data, JsCallback function) {
        try {
            resultCallback = function;
            JSONObject jsonObject = new JSONObject(data);
            String orderIds = jsonObject.optString("orderIds");
            List<String> ordersIdArray = JSON.parseArray(orderIds, String.class);
            if (ObjectUtil.checkNotNull(ordersIdArray)) {
                if (businessWebService != null) {

                    if (getContextActivity() != null) {
                        businessWebService.doQplPay(getContextActivity(), new ArrayList<>(ordersIdArray));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void landscapeVideo(String data, JsCallback function) {
        if (hostContext instanceof BaseH5Activity) {
            ((BaseH5Activity) hostContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
            ((BaseH5Activity) hostContext).mTitleBarViewController.statusBarView.setVisibility(View.GONE);
            ((BaseH5Activity) hostContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            ((BaseH5Activity) hostContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            defaultCallBackJson(function, true, "视频横屏播放", new com.alibaba.fastjson.JSONObject());
        } else {
            Logger2.e("exitLandscape context 不是BaseH5Activity的实例");
            defaultCallBackJson(function, false, "不支持视频横屏播放", new com.alibaba.fastjson.JSONObject());
        }
    }

    @Override
    public void mapNavigation(String data, JsCallback function) {
        try {
            JSONObject json = new JSONObject(data);
            MapNavigationUtil.startNavigation(hostContext, JSON.toJSONString(json.optJSONObject("params")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        defaultCallBackJson(function, true, "", new com.alibaba.fastjson.JSONObject());

    }


    @Override
    public void navigateTo(String datas, JsCallback function) {

        try {
            JSONObject jsonObject = new JSONObject(datas);
            String url = jsonObject.optString("url");
            if (!TextUtils.isEmpty(url)) {
                if (url.contains("th_flutter_router")) {
                    openFlutterRouter(url);
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    openH5Activity(url);
                } else {
                    if (url.contains("tuhushop:///quotation/quoteDetailV3")) {
                        if (MmkvStore.getBoolean(hostContext, "isOpenFlutterQuotation", false)) {
                            try {
                                String detailUrl = "/th_flutter_router/businessQuotation/detail?" + url.split("?")[1];
                                openFlutterPage(detailUrl);
                            } catch (Exception e) {
                                RouterUri uri = new RouterUrlParser(url);
                                String detailUrl = "/th_flutter_router/businessQuotation/detail?offerOrderId=" + uri.getParam("offerSheetId") + "&offerOrderStatus=" + uri.getParam("offerOrderStatus");
                                openFlutterPage(detailUrl);
                            }

                        } else {
                            RouterHelper.goActivityByRouter(url);
                        }
                    } else if (TextUtils.equals(url, "tuhushop:///shop/withdraw")) {

                        if (businessWebService != null && getContextActivity() != null) {
                            businessWebService.clickCash(getContextActivity());
                        }
                        return;

                    } else if (TextUtils.equals(url, "tuhushop://cn.dortemex.shop/welcome/pasterTakePhoto")) {
                        resultCallback = function;
                        RouterHelper.goActivityByRouter(url, (Activity) hostContext, 4000);
                        return;
                    } else if (TextUtils.equals(url, "tuhushop://cn.dortemex.shop/welcome/selfPromotionTakePhoto")) {

                        resultCallback = function;
                        RouterHelper.goActivityByRouter(url, (Activity) hostContext, 17001);
                        return;
                    } else if (url.contains("/web/ew")) { // 跳转到新的h5
                        RouterUri uri = new RouterUrlParser(url);
                        Bundle bundle = new Bundle();
                        if (ObjectUtil.checkNotNull(uri.getQueryParams())) {
                            for (Map.Entry<String, String> stringStringEntry : uri.getQueryParams().entrySet()) {
                                try {
                                    bundle.putString(stringStringEntry.getKey(), stringStringEntry.getValue());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        RouterHelper.goActivityByRouterWithBundle("/common/enhancedWebView", bundle);

                    } else {
                        RouterHelper.goActivityByRouter(url);
                    }
                }

            }
            if (jsonObject.optBoolean("closePage")) {
                ((Activity) hostContext).finish();
                UiHelper.finishTransparent((Activity) hostContext);
            }
            defaultCallBackJson(function, true, "", new com.alibaba.fastjson.JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
            defaultCallBackJson(function, false, "参数有误", new com.alibaba.fastjson.JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onGetAppVersion(String data, JsCallback function) {
        function.onCallBack(AppConfig.appVersionDisplayName);

    }

    @Override
    public void onPhotoReconizeCarPlate(String data, JsCallback function) {
        startPlateRecognition(function);
    }

    @Override
    public void onScanRecongizer(String data, JsCallback function) {
        startScan(data, function);
    }

    @Override
    public void onTakeCapture(String data, JsCallback callBackFunction, boolean success) {
        startCameraCapture(callBackFunction, true);
    }

    @Override
    public void onTakeSnapshot(String data, JsCallback callBackFunction) {

        startCameraCapture(callBackFunction, false);
    }

    @Override
    public void onTakeFlawPhoto(String data, JsCallback function) {
        resultCallback = function;
        try {
            TakeCaptureActivityV2.startActivityForResult((Activity) hostContext, "轮胎拍照", TireStorageMarkUtil.getMarkList(), false, false, true, true, 3507, false, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMediaData(String data, JsCallback function) {
        resultCallback = function;
        try {
            JSONObject jsonObject = new JSONObject(data);

            JSONObject params = jsonObject.optJSONObject("params");
            handleMediaParams(params, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMediaDataV2(String data, JsCallback function) {
        resultCallback = function;
        try {
            JSONObject jsonObject = new JSONObject(data);
            handleMediaParams(jsonObject, true);
            if (editPicDialog != null) {
                editPicDialog.setCancelListener((v) -> onPhotoCancelClick(function, v));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SensorsDataInstrumented
    private void onPhotoPickerClick(boolean resultSuccess, boolean type, View view) {

        int i = view.getId();
        if (i == R.id.btn_take_photo) {
            if (isDialogShowing(editPicDialog)) {
                editPicDialog.dismiss();
            }

            sourceType = "camera";
            startTakePhotoFlow(resultSuccess, type);

        } else if (i == R.id.btn_pick_photo) {
            if (isDialogShowing(editPicDialog)) {
                editPicDialog.dismiss();
            }
            sourceType = "photoAlbumsPhoto";
            pickImages(imgPickerNum);

        } else if (i == R.id.btn_pick_video) {
            if (isDialogShowing(editPicDialog)) {
                editPicDialog.dismiss();
            }
            if (photoUtil != null) {
                if (ImagePickerFlags.enabled) {
                    photoUtil.pickVideoNew();
                } else {
                    photoUtil.pickVideo();
                }

            }

        } else if (i == R.id.btn_take_video) {
            if (isDialogShowing(editPicDialog)) {
                editPicDialog.dismiss();
            }
            Activity activity = getContextActivity();
            if (activity != null) {
                PermissionRequester.requestMedia(activity, new PermissionResultListener() {
                    @Override
                    public void onHasPermission() {
                        onVideoPermissionAllowed();
                    }

                    @Override
                    public void onUserCancelPermission(String... perm) {

                    }
                });
            }

        } else if (i == R.id.btn_pick_Audio) {
            if (isDialogShowing(editPicDialog)) {
                editPicDialog.dismiss();
            }
            if (photoUtil != null) {
                photoUtil.pickAudio();

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onPhotoCancelClick(JsCallback function, View view) {
        defaultCallBackJson(function, false, "", new com.alibaba.fastjson.JSONObject());
        if (isDialogShowing(editPicDialog)) {
            editPicDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 二次分享
     */
    @Override
    public void shareKit(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String shareTitle = jsonObject.optString("shareTitle");
            String shareDesc = jsonObject.optString("shareDesc");
            String shareWebUrl = jsonObject.optString("shareWebUrl");
            String shareImageUrl = jsonObject.optString("shareImageUrl");
            if (!TextUtils.isEmpty(shareWebUrl)) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareTitle + shareDesc + " " + shareWebUrl);
                hostContext.startActivity(Intent.createChooser(intent, "分享"));
            } else if (!TextUtils.isEmpty(shareImageUrl)) {
                ImageLoaderUtils.INSTANCE.saveImgByUrl(hostContext, shareImageUrl, (success, imagePath) -> sharePicWithText(shareTitle, shareDesc, success, imagePath));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存
     */
    private void getStorageValue(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String key = jsonObject.optString("key");
            String storageValue = MmkvStore.getInstance(hostContext).getString(key, "");
            com.alibaba.fastjson.JSONObject jsonValue = new com.alibaba.fastjson.JSONObject();
            jsonValue.put("value", storageValue);
            defaultCallBackJson(function, true, "", jsonValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置缓存
     */
    private void setStorageValue(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String key = jsonObject.optString("key");
            String value = jsonObject.optString("value");
            MmkvStore.setString(hostContext, key, value);
            defaultCallBackJson(function, true, "", new com.alibaba.fastjson.JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBackListener(String data, JsCallback function) {
        resultCallback = function;
        backListener = function;
    }

    @Override
    public void onViewPicture(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String imgs = jsonObject.optString("imgs");
            ArrayList<String> photos = (ArrayList<String>) JSON.parseArray(imgs, String.class);
            if (hostContext instanceof Activity) {
                Intent intent = new Intent(hostContext, OnlineCheckAbnormalPicPreviewActivity.class);
                intent.putStringArrayListExtra("picList", photos);
                intent.putExtra("checkItemName", checkItemName);
                intent.putExtra("isReadOnly", true);
                intent.putExtra("baseUrl", "");
                intent.putExtra("index", jsonObject.optInt("index"));
                hostContext.startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goCashOut(String data, JsCallback function) {
        getPacketAccounts(account -> openPacketCash(data, function, account));
    }

    @Override
    public void goCashier(String data, JsCallback function) {
        if (businessWebService != null) {
            if (getContextActivity() != null) {

                businessWebService.goCashier(getContextActivity(), data, (resultSuccess, msg, jsonObject) -> onCashierResult(function, resultSuccess, msg, jsonObject));
            }
        }

    }

    @Override
    public void onViewPics(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject params = jsonObject.optJSONObject("params");
            String pics = params.optString("pics");
            List<ViewPicCommonModel> modelList = JSON.parseArray(pics, ViewPicCommonModel.class);
            int defaultIndex = params.optInt("defaultIndex");
            Intent intent = new Intent(hostContext, PreviewPicActivity.class);
            intent.putExtra("defaultIndex", defaultIndex);
            intent.putExtra("pics", (ArrayList<ViewPicCommonModel>) modelList);
            hostContext.startActivity(intent);
            UiHelper.openTransparent((Activity) hostContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getQplToken(String data, JsCallback function) {
        if (businessWebService != null && getContextActivity() != null) {
            businessWebService.getQplToken(getContextActivity(), function::onCallBack);
        }
    }

    @Override
    public void getQplTokenV2(String data, JsCallback function) {
        if (businessWebService != null && getContextActivity() != null) {
            businessWebService.getQplTokenV2(getContextActivity(), function::onCallBack);
        }
    }


    @Override
    public void getShopInfo(String data, JsCallback function) {
        if (businessWebService != null && !businessWebService.getIsLogin()) {
            defaultCallBackJson(function, false, "未登录", null);
            return;
        }
        if (businessWebService != null && TextUtils.equals(businessWebService.getShopId(), "0")) {
            defaultCallBackJson(function, false, "无门店信息", null);
            return;
        }
        getShopInfo(shop -> onShopInfoLoaded(function, shop));
    }

    public void getShopInfo(ShopInfoCallback callback) {
        HashMap map = new HashMap<>(1);
        if (businessWebService != null) {
            map.put("shopId", businessWebService.getShopId());
        }
        if (getContextActivity() != null) {
            String path = WebBusinessConfig.isLanHu()
                    ? hostContext.getString(R.string.get_shop_basic_lan_hu)
                    : hostContext.getString(R.string.get_shop_basic);
            THHttpPlatFormRequest.builder(getContextActivity(), AppConfig.getShopGateWayHost() + path)
                    .params(map)
                    .loading(false)
                    .loadingCanCancel(false)
                    .activity(getContextActivity())
                    .response(new THHttpPlatFormResponse<Shop>() {
                        @Override
                        public void failed(int errorCode, String errorMessage, String originData) {
                            callback.loadShopInfo(null);
                            Logger2.e(errorMessage);
                        }

                        @Override
                        public void success(Shop shop) {
                            if (shop != null) {
                                callback.loadShopInfo(shop);
                            } else {
                                showToast("获取店铺地址信息出错");
                            }
                        }
                    })
                    .build()
                    .get();
        }
    }

    @Override
    public void showTitleBar(String json, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject params = jsonObject.optJSONObject("params");
            showTitleBarOrNot(!ObjectUtil.checkNotNull(params) || params.optBoolean("isShow"));
            defaultCallBackJson(function, true, "", new com.alibaba.fastjson.JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showTitleBarV2(String data, JsCallback callback) {
        try {
            EwTitleBarUpdateModel ewTitleBarUpdateModel = JSON.parseObject(data, EwTitleBarUpdateModel.class);
            if (hostContext instanceof BaseH5Activity) {
                ((BaseH5Activity) hostContext).changeTopBar(ewTitleBarUpdateModel.isVisible(), false,
                        ewTitleBarUpdateModel.isDark(), ewTitleBarUpdateModel.getTitle(), ewTitleBarUpdateModel.getNavBarColor(), true, !ewTitleBarUpdateModel.isDark(), ewTitleBarUpdateModel.isBackVisible());
            }

            defaultCallBackJson(callback, true, "", new com.alibaba.fastjson.JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showTitleBarOrNot(boolean isShowBar) {
        if (hostContext instanceof BaseH5Activity) {
            if (((BaseH5Activity) hostContext).mTitleBarViewController == null) {
                Logger2.e(((BaseH5Activity) hostContext).getLocalClassName() + "mTitleBarViewController未初始化");
                return;
            }
            if (isShowBar) {
                ((BaseH5Activity) hostContext).mTitleBarViewController.titleBarLayout.setVisibility(View.VISIBLE);
            } else {
                ((BaseH5Activity) hostContext).mTitleBarViewController.titleBarLayout.setVisibility(View.GONE);

            }
        } else {
            Logger2.e("context 不是BaseH5Activity 的实例，无法控制标题的显示");
        }
    }

    @Override
    public void superShareV2(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int shareType = jsonObject.optInt("shareType");
            ShareInfoModel shareInfoModel = JSON.parseObject(jsonObject.optString("shareParams"), ShareInfoModel.class);
            superShareDispatch(shareType, shareInfoModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void superShare(String data, JsCallback function) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            int shareType = jsonObject.optJSONObject("params").optInt("shareType");
            String shareParams = jsonObject.optJSONObject("params").optString("shareParams");
            ShareInfoModel shareInfoModel = JSON.parseObject(shareParams, ShareInfoModel.class);
            superShareDispatch(shareType, shareInfoModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void takeWatermarkPhoto(String data, JsCallback function) {
        startWatermarkCamera(function);
    }

    /**
     * 添加标题颜色
     */
    public void updateTitleBar(String bgColor, boolean isWhite, String textColor) {
        if (!(hostContext instanceof BaseH5Activity)) {
            Logger2.e("updateTitleBar context 不是 BaseH5Activity 的实例，无法修改顶部条颜色");
            return;
        }
        if (((BaseH5Activity) hostContext).mTitleBarViewController == null) {
            Logger2.e(((BaseH5Activity) hostContext).getLocalClassName() + "mTitleBarViewController未初始化");
            return;
        }
        int bg;
        int text;

        try {
            bg = Color.parseColor(bgColor);
        } catch (Exception e) {
            bg = Color.parseColor("#FFFFFF");
        }

        try {
            text = Color.parseColor(textColor);
        } catch (Exception e) {
            text = Color.parseColor("#27313E");
        }

        ((BaseH5Activity) hostContext).mTitleBarViewController.titleBarLayout.setBackgroundColor(bg);
        ((BaseH5Activity) hostContext).mTitleBarViewController.titleTextView.setTextColor(text);
        if (isWhite) {
            ((BaseH5Activity) hostContext).mTitleBarViewController.backImageView.setImageResource(R.mipmap.business_base_icon_unite_back);
            ((BaseH5Activity) hostContext).mTitleBarViewController.bottomLine.setVisibility(View.VISIBLE);

        } else {
            ((BaseH5Activity) hostContext).mTitleBarViewController.backImageView.setImageResource(R.mipmap.business_base_icon_unite_white_back);
            ((BaseH5Activity) hostContext).mTitleBarViewController.bottomLine.setVisibility(View.GONE);

        }
        ((BaseH5Activity) hostContext).mTitleBarViewController.statusBarView.setBackgroundColor(bg);

    }

    @Override
    public void setTitleStyle(String data, JsCallback function) {
        try {
            String params = URLDecoder.decode(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("params")) {
                JSONObject paramsObj = jsonObject.getJSONObject("params");
                final String bgColor;
                if (paramsObj.has("bgColor")) {
                    bgColor = paramsObj.optString("bgColor");
                } else {
                    bgColor = "#FFFFFF";
                }

                final boolean isWhiteBg;
                if (paramsObj.has("isWhiteBg")) {
                    isWhiteBg = paramsObj.optBoolean("isWhiteBg");
                } else {
                    isWhiteBg = true;
                }

                String textColor;
                if (paramsObj.has("textColor")) {
                    textColor = paramsObj.optString("textColor");
                } else {
                    textColor = "#27313E";
                }
                updateTitleBar(bgColor, isWhiteBg, textColor);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        defaultCallBackJson(function, true, "", new com.alibaba.fastjson.JSONObject());

    }

    @Override
    public void shopDeviceShot(String data, JsCallback function) {//也需要先申请权限，再打开页面
        PermissionBuilder.init((FragmentActivity) hostContext)
                .permissions("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.CAMERA",
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION")
                .request((hasPermissions, derniedPermissions, deniedNoAskPermissions) -> {
                    handleDevicePermissions(data, function, hasPermissions, derniedPermissions, deniedNoAskPermissions);
                });
    }

    public void onTakeDevicePhoto(Intent intent) {
        if (intent == null) {
            return;
        }
        if (TextUtils.isEmpty(intent.getStringExtra("picPath"))) {
            defaultCallBackJson(devicePhotoCallback, false, "url is null", null);
        }
        if (devicePhotoCallback != null) {
            if (!TextUtils.isEmpty(intent.getStringExtra("picPath"))) {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("url", intent.getStringExtra("picPathWater"));
                jsonObject.put("noWaterMarkURL", intent.getStringExtra("picPath"));
                defaultCallBackJson(devicePhotoCallback, true, "", jsonObject);

            } else {
                defaultCallBackJson(devicePhotoCallback, false, "failed", null);
            }
        }


    }

    @Override
    public void speechRecognition(String data, JsCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int maxLength = jsonObject.optInt("maxLength");
            VoiceInputPopupWindowV2 dialog = new VoiceInputPopupWindowV2((Activity) hostContext, maxLength, (result) -> onSpeechResult(callback, result));
            dialog.showAtLocation((View) ((Activity) hostContext).findViewById(R.id.ll_root), Gravity.BOTTOM, 0, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void printScreen(String data, JsCallback callback) {
        pendingAction = "printScreen";
        resultCallback = callback;
        if (getContextActivity() == null) {
            return;
        }
        PermissionRequester.requestStorage(getContextActivity(), new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                WebViewHelper.captureX5WebViewUnSharp(getContextActivity(), LanHuBridgeWebView.this, 0, filePath -> {
                    if (!TextUtils.isEmpty(filePath)) {
                        callback.onCallBack("true");
                        screenshotPath = filePath;
                    }
                });
            }

            @Override
            public void onUserCancelPermission(String... perm) {
                showToast("截图失败，请打开读写手机存储权限");
                callback.onCallBack("false");
            }
        });

    }

    @Override
    public void screenShot(String data, JsCallback callback) {
        pendingAction = "screenShot";
        resultCallback = callback;
        int buttonHeight = 0;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("params")) {
                if (jsonObject.getJSONObject("params").has("buttonHeight")) {
                    buttonHeight = jsonObject.getJSONObject("params").optInt("buttonHeight");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        screenshotButtonHeight = buttonHeight;

        if (getContextActivity() == null) {
            return;
        }
        PermissionRequester.requestStorage(getContextActivity(), new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                WebViewHelper.captureX5WebViewUnSharp(hostContext, LanHuBridgeWebView.this, screenshotButtonHeight, null);
            }

            @Override
            public void onUserCancelPermission(String... perm) {
                showToast("截图失败，请打开读写手机存储权限");
            }
        });
    }

    @Override
    public void savePhotoByUrl(String data, JsCallback callback) {
        if (getContextActivity() == null) {
            return;
        }
        PermissionRequester.requestStorage(getContextActivity(), new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                try {
                    JSONObject json = new JSONObject(data);
                    if (json.has("params")) {
                        JSONObject params = json.optJSONObject("params");
                        String url = params.optString("url");
                        ImageLoaderUtils.INSTANCE.saveImgByUrl(hostContext, url, (isSaveResult, imgPath) -> {
                            callback.onCallBack(isSaveResult + "");

                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUserCancelPermission(String... perm) {
                showToast("保存图片失败，未开启存储权限");
                callback.onCallBack("false");
            }
        });
    }

    @Override
    public void saveWatermarkPhoto(String data, JsCallback callback) {
        if (getContextActivity() == null) {
            return;
        }

        PermissionRequester.requestStorage(getContextActivity(), new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("params")) {
                        JSONObject params = jsonObject.optJSONObject("params");
                        String imgBase64Encode64 = params.optString("waterMarkPhoto");
                        String imgBase64 = URLDecoder.decode(imgBase64Encode64, "UTF-8");
                        saveBase64Image(imgBase64, imgPath -> {
                            callback.onCallBack(imgPath);

                        });

                    } else {
                        showToast("保存图片失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUserCancelPermission(String... perm) {
                showToast("保存图片失败，未开启存储权限");
                callback.onCallBack("");
            }
        });
    }

    public void uploadImgs(String imgFile, boolean isWaterServiceFuc, boolean autoSaveResourceToLibrary) {

        if (uploadDialogHandler == null) {
            uploadDialogHandler = new ProgressDialogHandler(new WeakReference<Activity>((Activity) hostContext), "图片上传中", ProgressDialogHandler.LoadingType.Loading);
        }
        TuHuUpload.TuHuUploadListener tuHuUploadListener = new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long currentBytes, long totalBytes) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = (int) currentBytes;
                uploadDialogHandler.sendMessage(msg);
            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {

                uploadDialogHandler.sendEmptyMessage(3);
                String url = uploadResultResponse.getUrl();
                if (!TextUtils.isEmpty(url) && resultCallback != null) {
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("url", url);
                    jsonObject.put("host", uploadResultResponse.getDefaultHost());
                    jsonObject.put("path", uploadResultResponse.getPath());
                    jsonObject.put("fileType", "jpg");
                    jsonObject.put("sourceType", sourceType);

                    if (isWaterServiceFuc) {
                        defaultCallBackJson(resultCallback, true, "", jsonObject);
                    } else {
                        resultCallback.onCallBack(jsonObject.toJSONString());
                    }

                }
            }

            @Override
            public void failed(String errStr) {
                if (isWaterServiceFuc) {
                    defaultCallBackJson(resultCallback, false, "上传失败", new com.alibaba.fastjson.JSONObject());
                }
                uploadDialogHandler.sendEmptyMessage(2);
                if (getContextActivity() != null) {
                    showToast(errStr);
                }
            }
        };
        TuHuUpload.startNotRefreshToken(imgFile, tuHuUploadListener, UploadConfig.Type.IMG, autoSaveResourceToLibrary);
    }


    /**
     * 车架号客户端拍照上传
     */
    public void uploadVINImgs(JsCallback resultCallback, String vinCode, String imgFile, boolean autoSaveResourceToLibrary) {


        if (!FileUtils2.isFileExistByPath(imgFile)) {
            defaultCallBackJson(this.resultCallback, true, "上传失败", new com.alibaba.fastjson.JSONObject());
            return;
        }


        if (uploadDialogHandler == null) {
            uploadDialogHandler = new ProgressDialogHandler(new WeakReference<Activity>((Activity) hostContext), "图片上传中", ProgressDialogHandler.LoadingType.Loading);
        }
        TuHuUpload.TuHuUploadListener tuHuUploadListener = new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long currentBytes, long totalBytes) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = (int) currentBytes;
                uploadDialogHandler.sendMessage(msg);
            }

            @Override
            public void success(UploadResultResponse uploadResultResponse) {

                uploadDialogHandler.sendEmptyMessage(3);
                String url = uploadResultResponse.getUrl();
                if (!TextUtils.isEmpty(url) && LanHuBridgeWebView.this.resultCallback != null) {
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("imageUrl", url);
                    jsonObject.put("vinCode", vinCode);
                    jsonObject.put("host", uploadResultResponse.getDefaultHost());
                    jsonObject.put("path", uploadResultResponse.getPath());
                    jsonObject.put("fileType", "jpg");
                    jsonObject.put("sourceType", sourceType);
                    defaultCallBackJson(resultCallback, true, "", jsonObject);
                }
            }

            @Override
            public void failed(String errStr) {

                defaultCallBackJson(LanHuBridgeWebView.this.resultCallback, true, "上传失败", new com.alibaba.fastjson.JSONObject());

                uploadDialogHandler.sendEmptyMessage(2);
                if (getContextActivity() != null) {
                    showToast(errStr);
                }
            }
        };
        TuHuUpload.startNotRefreshToken(imgFile, tuHuUploadListener, UploadConfig.Type.IMG);
    }

    public void showToast(String message) {
        showToastWithDuration(message, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String message) {
        showToastWithDuration(message, Toast.LENGTH_LONG);
    }

    @Override
    public void startDownload(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String url = jsonObject.optJSONObject("params").optString("url");
            String type = jsonObject.optJSONObject("params").optString("extension");
            String path = new StringBuffer(FileUtils2.getVideoToAlbum()).append(File.separator).toString();
            FileUtils2.makeDir(path);
            String fileName = System.currentTimeMillis() + "." + type;
            downloadHandler = new ProgressDialogHandler(new WeakReference<Activity>((Activity) hostContext), "视频下载中", ProgressDialogHandler.LoadingType.Progress);

            Message msg = Message.obtain();
            msg.what = 1;
            msg.arg1 = 0;
            downloadHandler.sendMessage(msg);
            THHttpProgressResponse progressResponse = new THHttpProgressResponse<String>() {
                @Override
                public void success(Object resultData) {
                    if (getContextActivity() != null) {
                        showLongToast(String.format("视频已保存在: %s", path));
                    }

                    if (downloadHandler != null) {
                        downloadHandler.sendEmptyMessage(3);
                    }
                    FileUtils2.insertIntoAlbum(hostContext, path);
                    ProgressModel progressModel = newProgressModel(0, 1);
                    function.onCallBack(JSON.toJSONString(progressModel));

                }

                @Override
                public void failed(int errorCode, String errorMessage, String originData) {
                    if (getContextActivity() != null) {
                        showToast("下载失败");
                    }
                    downloadHandler.sendEmptyMessage(3);
                    ProgressModel progressModel = newProgressModel(2, 0);
                    function.onCallBack(JSON.toJSONString(progressModel));
                }

                @Override
                public void onComplete(String filePath) {

                    if (downloadHandler != null) {
                        downloadHandler.sendEmptyMessage(3);
                    }
                    ToastUtil2.getInstance().showCenterToast(hostContext, "视频已保存至相册");

                    FileUtils2.insertIntoAlbum(hostContext, filePath);
                    ProgressModel progressModel = newProgressModel(0, 1);
                    function.onCallBack(JSON.toJSONString(progressModel));
                }

                @Override
                public void update(long currentBytes, long totalBytes, boolean done) {
                    if (downloadHandler != null) {
                        Message msg = Message.obtain();
                        msg.what = 1;

                        if (totalBytes != 0) {
                            msg.arg1 = (int) ((currentBytes * 100.0f) / totalBytes);
                        }
                        Logger2.e("msg.arg1 = " + msg.arg1);
                        downloadHandler.sendMessage(msg);
                    }
                }
            };
            THHttpPlatFormRequest
                    .builder((Activity) hostContext, url)
                    .response(progressResponse)
                    .build()
                    .downFile(path, fileName);

        } catch (Exception e) {
            Logger2.e(e.getMessage());
            if (hostContext instanceof BaseH5Activity && ((BaseH5Activity) hostContext).mHandler != null) {
                ((BaseH5Activity) hostContext).mHandler.sendEmptyMessage(3);
            }
        }

    }

    @Override
    public void getQplServiceCount(String data, JsCallback function) {
        KeFuChatHelper.getInstance().getTHKeFuSessionList((kefuSessionList) ->
                handleKeFuSessions(function, kefuSessionList));


    }

    @Override
    public void resumeDefaultBack(String data, JsCallback function) {
        AppConfig.isPreventDefaultBack = false;
    }

    @Override
    public void preventDefaultBack(String data, JsCallback function) {
        AppConfig.isPreventDefaultBack = true;
    }

    @Override
    public void openKnowledgePage(String data, JsCallback function) {

        if (knowledgeUrl != null) {
            function.onCallBack(knowledgeUrl);
        }
    }

    @Override
    public void openAttachment(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            String url = jsonObject.optJSONObject("params").optString("url");
            String title = jsonObject.optJSONObject("params").optString("title");
            String type = jsonObject.optJSONObject("params").optString("type");
            boolean canShare = jsonObject.optJSONObject("params").optBoolean("canShare");
            FileReaderActivity.viewFile(hostContext, url, title, type, canShare);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void scanImageByCamera(String data, JsCallback function) {
        scanCallback = function;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String imageType = jsonObject.optJSONObject("params").optString("imageType");

            Bundle bundle = new Bundle();
            bundle.putString("imageType", imageType);
            if (getContextActivity() != null) {
                RouterHelper.goActivityByRouterWithBundle(getContextActivity(), "/businessWeb/HandleImgRecognition", bundle, 3500);

                if (hostContext instanceof TuhuShopBaseActivity) {
                    ((TuhuShopBaseActivity) hostContext).openTransparent();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openCustomerService(String data, JsCallback function) {

        try {
            JSONObject jsonObject = new JSONObject(data);

            String orderId = jsonObject.optString("orderNo");
            String type = jsonObject.optString("serviceType");
            String title = jsonObject.optString("title");
            String remark = jsonObject.optString("itemDesc");
            String itemInfo = jsonObject.optString("secondaryInfo");
            String detailUrl = jsonObject.optString("detailUrl");
            String imageUrl = jsonObject.optString("imgUrl");
            String btName = jsonObject.optString("btName");
            btName = ObjectUtil.checkNull(btName) ? null : btName;
            boolean isAutoShow = jsonObject.optBoolean("isAutoShow");
            boolean isAutoSend = jsonObject.optBoolean("isAutoSend");
            String productId = jsonObject.optString("id");

            if (businessWebService != null) {
                if (getContextActivity() != null) {
                    businessWebService.sendCard(getContextActivity(), type, productId, title, remark, itemInfo, btName, orderId, detailUrl, imageUrl, isAutoShow, isAutoSend);
                }
            }

            defaultCallBackJson(function, true, "", new com.alibaba.fastjson.JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void goAliPayAuth(String data, JsCallback function) {
        if (hostContext instanceof TuhuShopBaseActivity) {
            ((TuhuShopBaseActivity) hostContext).generateALiPayAuthUrl(externalLaunchUrl);
        }
        defaultCallBackJson(function, true, "", new com.alibaba.fastjson.JSONObject());

    }

    @Override
    public void registerScreenshot(String data, JsCallback callback) {
        if (getContextActivity() == null) {
            return;
        }

        if (hostContext instanceof TuhuShopBaseActivity) {
            ((TuhuShopBaseActivity) hostContext).needFeedFloat = false;
        }

        screenshotCallback = callback;
        try {
            JSONObject jsonObject = new JSONObject(data);
            enableScreenshot = jsonObject.optBoolean("enableScreenshot");
            if (!enableScreenshot) {
                if (!screenshotBlocked) {
                    getContextActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    screenshotBlocked = !screenshotBlocked;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void removeRegisterScreenshot(String data, JsCallback callback) {
        if (getContextActivity() == null) {
            return;
        }
        if (hostContext instanceof TuhuShopBaseActivity) {
            ((TuhuShopBaseActivity) hostContext).needFeedFloat = true;
        }
        if (screenshotBlocked) {
            getContextActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            screenshotBlocked = !screenshotBlocked;
        }
    }

    @Override
    public void registerScreenRecord(String data, JsCallback callback) {
        if (!screenshotBlocked) {
            ((Activity) hostContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            screenshotBlocked = !screenshotBlocked;
        }
    }

    @Override
    public void removeRegisterScreenRecord(String data, JsCallback callback) {
        if (screenshotBlocked) {
            ((Activity) hostContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            screenshotBlocked = !screenshotBlocked;
        }


    }

    @Override
    public void videoPlay(String data, JsCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String title = jsonObject.optString("title");
            String buttonText = jsonObject.optString("buttonText");
            String videoUrls = jsonObject.optString("videoUrls");
            ArrayList<VideoPlayerModel> modelList = (ArrayList<VideoPlayerModel>) JSON.parseArray(videoUrls, VideoPlayerModel.class);
            boolean isPass = jsonObject.optBoolean("draggable");
            Intent intent = new Intent(hostContext, VideoPlayerActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("buttonText", buttonText);
            intent.putExtra("isPass", isPass);
            intent.putParcelableArrayListExtra("videos", modelList);
            RxActivityResult.on((Activity) hostContext).startIntent(intent).
                    map(Result::data).subscribe(new Consumer<Intent>() {
                @Override
                public void accept(Intent data) throws Exception {
                    if (data != null && data.getExtras() != null) {
                        boolean isComplete = data.getExtras().getBoolean("isComplete");
                        boolean clickNext = data.getExtras().getBoolean("clickNext");
                        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                        jsonObject.put("isComplete", isComplete);
                        jsonObject.put("clickNext", clickNext);
                        defaultCallBackJson(function, true, "", jsonObject);
                    }
                }
            }, throwable -> {

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTakePhotoFlow(boolean isNewFun, boolean autoSaveResourceToLibrary) {
        startTakePhotoActivity(isNewFun, autoSaveResourceToLibrary);
    }


    public void getH5Token(final JsCallback callback, boolean isForceRefresh) {
        TokenCallerType type = isForceRefresh ? TokenCallerType.TOKEN_CALLER_H5_FORCE : TokenCallerType.TOKEN_CALLER_H5;
        TokenLoader.getInstance().getToken(isForceRefresh, type, new ITokenListener() {
            @Override
            public void onFailure(int code, String reason) {
                callback.onCallBack("");
            }

            @Override
            public void onSuccess(String token) {
                callback.onCallBack(token);
            }
        });

    }
}
