package cn.dortemex.merchant.main.h5;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.AppShareModel;
import cn.dortemex.merchant.common.model.PacketAccount;
import cn.dortemex.merchant.common.model.event.EmployeeMainControlEvent;
import com.dortemex.android.business.web.tool.HandleImgRecognitionActivity;
import cn.dortemex.merchant.employee.packet.PacketCashActivity;
import com.dortemex.android.business.web.tool.OnlineCheckAbnormalPicPreviewActivity;
import com.dortemex.android.business.web.common.model.ProgressModel;
import com.dortemex.android.business.web.common.model.ShareInfoModel;
import cn.dortemex.merchant.widget.MaxLengthInputPopup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.camerakit.CameraKitView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.homepage.helper.CashNavigator;
import com.dortemex.android.business.homepage.model.Shop;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import app.permission2.PermissionResultListener;
import permission.PermissionRequester;

import app.image.compress.ImageCompressor;
import com.dortemex.android.lib.share.CommonShareManager;
import com.dortemex.android.lib.share.model.ConfigurableShareEntity;
import com.dortemex.android.lib.share.model.LargeImage;
import com.dortemex.android.lib.share.model.ShareConfig;
import com.dortemex.android.lib.share.model.ThumbnailImage;
import com.dortemex.android.lib.util.CalendarUtil;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ToastUtil2;
import app.camera.CameraUtils;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.pinyin.BrandNameManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.HttpCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.businsee.kefu.manager.KefuManager;
import com.dortemex.android.business.base.toolkit.kefu.model.THKeFuSession;
import com.dortemex.android.midlib.lanhu.ew.model.EwTitleBarUpdateModel;
import com.dortemex.android.midlib.lanhu.jsbridge.BridgeWebView;
import com.dortemex.android.midlib.lanhu.jsbridge.CallBackFunction;
import com.dortemex.android.lib.web.jsbridge.WebViewHelper;
import com.dortemex.android.midlib.lanhu.location.LocationHelper;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.midlib.lanhu.net.Http;
import com.dortemex.android.midlib.lanhu.pay.H5PaymentActivity;
import com.dortemex.android.midlib.lanhu.util.ProgressHandler;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dialog.DialogUtil;
import com.dortemex.android.platform.dialog.MediaPickDialog;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.dispatch.qpl.IQplCustomerServiceDispatch;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;
import com.dortemex.android.platform.file.reader.FileReaderActivity;
import com.dortemex.android.platform.network.NetworkManager;
import com.dortemex.android.platform.network.token.TokenCallerType;
import com.dortemex.android.platform.network.token.callback.TokenCallback;
import com.dortemex.android.platform.takephoto.PhotoMarkHelper;
import com.dortemex.android.platform.takephoto.TakeCaptureActivityV2;
import com.dortemex.android.platform.takephoto.TakePhotoByFrontCameraActivity;
import com.dortemex.android.platform.takephoto.helper.TakePhotoHelper;
import com.dortemex.android.platform.takephoto.model.VideoModel;
import com.dortemex.android.platform.tool.recognition.PhotoRecognizer;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.manager.UploadManager;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.video.player.VideoPlayerActivity;
import com.dortemex.android.platform.video.player.model.VideoPlayerModel;
import com.dortemex.android.platform.video.recorder.VideoConfigV2;
import com.dortemex.android.platform.video.recorder.VideoRecordActivity;
import com.dortemex.android.business.base.model.CarBrandModel;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import rx_activity_result2.Result;
import rx_activity_result2.RxActivityResult;

public abstract class BaseH5Activity extends BaseV2Activity {

    public TakePhotoHelper mPhotoUtil;
    private static final int REQUEST_SCAN_IMAGE = 3500;               //扫描图片，获取文字
    private static final int REQUEST_VIDEO_PLAY = 3501;               //视频播放器
    private static final int REQUEST_FILE_READER = 3502;               //文件阅读器
    private static final int REQUEST_FRONT_CAMERA = 3503;               //前置摄像头拍照
    private static final int REQUEST_VIN_SCAN = 3504;               //扫描vin码
    private static final int REQUEST_ARRIVE_RECORD = 3505;          //到店记录选车
    private static final int REQUEST_VIN_CAR_INFO = 3506;          //扫描vin码获取车辆信息
    private static final int REQUEST_FLAW_PHOTO = 3507;             //轮胎拍照

    public boolean isNeedBar;
    private int screenWidth;
    private int screenHeight;
    private int scaleWidth;
    private int scaleHeight;

    private int buttonHeight;
    private String shareImagePath = "";
    public boolean autoLoad = true;

    public String knowledgeInfo;
    public String checkItemName = "检查项";
    public CallBackFunction mCallBackFunction;
    public CallBackFunction mPageBackFunction;
    public ProgressBar mProgressBar;
    public MessageInboxViewHolder mTitleBarViewController;
    public BridgeWebView mWebView;
    private boolean firstResume = true;
    private CallBackFunction screenShotCallBack;
    private CallBackFunction scanCallBack;
    private CallBackFunction fileReaderCallBack;
    private boolean screenshotEnabled;
    private boolean secureFlagSet;
    private boolean needTire = false;
    private CarBrandModel carBrandModel;
    protected String h5Url;                        //H5地址
    private IWelcomeComponentDispatch welcomeDispatch;          //欢迎界面服务
    private IQPLDispatch qplDispatch;
    private IQplCustomerServiceDispatch qplCustomerServiceDispatch;
    public final String ALIVerifyReturnUrl = "shop://shop.example/app/externalLaunch";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(getLayoutId());
            welcomeDispatch = THServiceManager.get(IWelcomeComponentDispatch.class);
            createView();
            initWebView();
            registerH5Fun();
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.e("BaseH5Activity onCreate 出现异常");
            showToast("H5页面发生错误，请稍后再试");
        }
    }

    public abstract int getLayoutId();

    public abstract void createView();


    public void initWebView() {
        if (mWebView == null) {
            AppLog.e(getLocalClassName() + "mWebView未初始化");
            return;
        }
        if (autoLoad) {
            loadUrl();
        }
        mWebView.setDrawingCacheEnabled(true);

        mWebView.setProgressAndTitle(new BridgeWebView.ProgressListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar == null) {
                    AppLog.e(getLocalClassName() + "mProgressBar未初始化");
                    return;
                }
                mProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    //检查是否有反馈
                    checkHasFeedBack();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mTitleBarViewController == null) {
                    AppLog.e(getLocalClassName() + "mTitleBarViewController未初始化");
                    return;
                }
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    mTitleBarViewController.titleText.setText(title);
                }
            }

        });

    }

    //与js交互方法

    /**
     * 返回js函数值
     */
    private void respondToJs(CallBackFunction function, boolean isSuccess, String msg, JSONObject jsonObject) {
        if (function != null) {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("appVersion", AppConfig.appVersion);
            jsonObj.put("success", isSuccess);
            jsonObj.put("msg", msg);
            jsonObj.put("data", jsonObject);
            function.onCallBack(jsonObj.toJSONString());
        }
    }

    /**
     * 加载H5地址
     */
    public void loadUrl() {
        if (TextUtils.isEmpty(h5Url)) {
            showMsgDialog("提示", "加载H5地址出错，请重新登录后重试。");
        } else {
            mWebView.setWebResourceUrl(h5Url);
            mWebView.loadUrl(h5Url);
        }
    }

    public void registerH5Fun() {

        mWebView.registerHandler("getToken", (data, callBack) -> handleGetToken(data, callBack));

        mWebView.registerHandler("getQplToken", (data, callBack) -> handleGetQplToken(data, callBack));

        mWebView.registerHandler("getQplTokenV2", (data, callBack) -> handleGetQplTokenV2(data, callBack));

        mWebView.registerHandler("closePage", (data, callBack) -> handleClosePage(data, callBack));

        mWebView.registerHandler("screenShot", (data, callBack) -> handleScreenShot(data, callBack));

        mWebView.registerHandler("getShopInfo", (data, callBack) -> handleGetShopInfo(data, callBack));

        mWebView.registerHandler("callPhone", (data, callBack) -> handleCallPhone(data, callBack));

        mWebView.registerHandler("setTitleStyle", (data, callBack) -> handleSetTitleStyle(data, callBack));

        mWebView.registerHandler("showTitleBar", (data, callBack) -> handleShowTitleBar(data, callBack));

        mWebView.registerHandler("showTitleBarV2", (data, callBack) -> handleShowTitleBarV2(data, callBack));

        mWebView.registerHandler("appShare", (data, callBack) -> handleAppShare(data, callBack));

        mWebView.registerHandler("printScreen", (data, callBack) -> handlePrintScreen(data, callBack));

        mWebView.registerHandler("isNeedTip", (data, callBack) -> handleIsNeedTip(data, callBack));

        mWebView.registerHandler("changeTipStatus", (data, callBack) -> handleChangeTipStatus(data, callBack));

        mWebView.registerHandler("takeWatermarkPhoto", (data, callBack) -> handleTakeWatermarkPhoto(data, callBack));

        mWebView.registerHandler("saveWatermarkPhoto", (data, callBack) -> handleSaveWatermarkPhoto(data, callBack));

        mWebView.registerHandler("savePhotoByUrl", (data, callBack) -> handleSavePhotoByUrl(data, callBack));

        mWebView.registerHandler("viewPicture", (data, callBack) -> handleViewPicture(data, callBack));

        mWebView.registerHandler("mediaData", (data, callBack) -> handleMediaData(data, callBack));

        mWebView.registerHandler("mediaDataV2", (data, callBack) -> handleMediaDataV2(data, callBack));

        mWebView.registerHandler("fetchCarType", (data, callBack) -> handleFetchCarType(data, callBack));

        mWebView.registerHandler("setBackListener", (data, callBack) -> handleSetBackListener(data, callBack));

        mWebView.registerHandler("scanImageByCamera", (data, callBack) -> handleScanImageByCamera(data, callBack));

        mWebView.registerHandler("superVideoPlayer", (data, callBack) -> handleSuperVideoPlayer(data, callBack));

        mWebView.registerHandler("readPdf", (data, callBack) -> handleReadPdf(data, callBack));

        mWebView.registerHandler("takeSnapshot", (data, callBack) -> handleTakeSnapshot(data, callBack));

        mWebView.registerHandler("takeCapture", (data, callBack) -> handleTakeCapture(data, callBack));

        mWebView.registerHandler("openKnowledgePage", (data, callBack) -> handleOpenKnowledgePage(data, callBack));

        mWebView.registerHandler("superShare", (data, callBack) -> handleSuperShare(data, callBack));

        mWebView.registerHandler("getCarWithVINCodeScan", (data, callBack) -> handleGetCarWithVinScan(data, callBack));

        mWebView.registerHandler("getCarWithVINCodeAndCarInfo", (data, callBack) -> handleGetCarWithVinAndInfo(data, callBack));

        mWebView.registerHandler("openAttachment", (data, callBack) -> handleOpenAttachment(data, callBack));

        mWebView.registerHandler("registerScreenshot", (data, callBack) -> handleRegisterScreenshot(data, callBack));

        mWebView.registerHandler("removeRegisterScreenshot", (data, callBack) -> handleRemoveRegisterScreenshot(data, callBack));

        mWebView.registerHandler("registerScreenRecord", (data, callBack) -> handleRegisterScreenRecord(data, callBack));

        mWebView.registerHandler("removeRegisterScreenRecord", (data, callBack) -> handleRemoveRegisterScreenRecord(data, callBack));

        mWebView.registerHandler("fetchScreenRecordState", (data, callBack) -> handleFetchScreenRecordState(data, callBack));

        mWebView.registerHandler("startDownload", (data, callBack) -> handleStartDownload(data, callBack));

        mWebView.registerHandler("cancelDownload", (data, callBack) -> handleCancelDownload(data, callBack));

        mWebView.registerHandler("showTab", (data, callBack) -> handleShowTab(data, callBack));

        mWebView.registerHandler("goPay", (data, callBack) -> handleGoPay(data, callBack));

        mWebView.registerHandler("fetchCarInfo", (data, callBack) -> handleFetchCarInfo(data, callBack));

        mWebView.registerHandler("getLanHuUserInfo", (data, callBack) -> handleGetLanHuUserInfo(data, callBack));

        mWebView.registerHandler("getLanHuShopInfo", (data, callBack) -> handleGetLanHuShopInfo(data, callBack));

        mWebView.registerHandler("openCustomerService", (data, callBack) -> handleOpenCustomerService(data, callBack));

        mWebView.registerHandler("navigateTo", (data, callBack) -> handleNavigateTo(data, callBack));

        //客服消息
        mWebView.registerHandler("getQplServiceCount", (data, callBack) -> handleGetQplServiceCount(data, callBack));

        //语音识别
        mWebView.registerHandler("speechRecognition", (data, callBack) -> handleSpeechRecognition(data, callBack));

        //文件阅读
        mWebView.registerHandler("fileReader", (data, callBack) -> handleFileReader(data, callBack));

        mWebView.registerHandler("videoPlay", (data, callBack) -> handleVideoPlay(data, callBack));

        mWebView.registerHandler("getLanHuTokenInfo", (data, callBack) -> handleGetLanHuTokenInfo(data, callBack));

        mWebView.registerHandler("shareKit", (data, callBack) -> handleShareKit(data, callBack));

        mWebView.registerHandler("addCalendarRemind", (data, callBack) -> handleAddCalendarRemind(data, callBack));

        mWebView.registerHandler("scanRecongizer", (data, callBack) -> handleScanRecognizer(data, callBack));

        mWebView.registerHandler("photoReconizeCarPlate", (data, callBack) -> handlePhotoRecognizeCarPlate(data, callBack));

        mWebView.registerHandler("goAliPayAuth", (data, callBack) -> handleGoAliPayAuth(data, callBack));

        mWebView.registerHandler("goCashier", (data, callBack) -> handleGoCashier(data, callBack));

        mWebView.registerHandler("goCashOut", (data, callBack) -> handleGoCashOut(data, callBack));

        mWebView.registerHandler("getLocation", (data, callBack) -> handleGetLocation(data, callBack));

        mWebView.registerHandler("takeFlawPhoto", (data, callBack) -> handleTakeFlawPhoto(data, callBack));

    }

    /**
     * 获取Token
     */
    private void handleGetToken(String data, CallBackFunction function) {
        try {
            org.json.JSONObject jsonobject = new org.json.JSONObject(data).optJSONObject("params");
            if (jsonobject != null) {
                getH5Token(function, jsonobject.optBoolean("isForceRefresh"));
            } else {
                getH5Token(function, false);
            }
        } catch (Exception e) {
            getH5Token(function, false);
            e.printStackTrace();
        }
    }

    private void handleGetQplToken(String data, CallBackFunction function) {
        if (qplDispatch == null) {
            qplDispatch = THServiceManager.get(IQPLDispatch.class);
        }
        qplDispatch.getQplTokenV2(this, function::onCallBack);
    }

    private void handleGetQplTokenV2(String data, CallBackFunction function) {
        if (qplDispatch == null) {
            qplDispatch = THServiceManager.get(IQPLDispatch.class);
        }
        qplDispatch.getQplTokenV2(this, qplToken -> sendToken(function, qplToken));
    }

    private void sendToken(CallBackFunction function, String qplToken) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", qplToken);
        respondToJs(function, true, "", jsonObject);
    }

    /**
     * 关闭当前页面
     */
    private void handleClosePage(String data, CallBackFunction function) {
        if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "{}")) {
            Intent intent = new Intent();
            intent.putExtra("callBackData", data);
            setResult(RESULT_OK, intent);
        }
        finishTransparent();
    }

    /**
     * 截屏事件
     */
    private void handleScreenShot(String data, CallBackFunction function) {
        pendingPermissionAction = "screenShot";
        mCallBackFunction = function;

        buttonHeight = 0;
        try {
            org.json.JSONObject object = new org.json.JSONObject(data);
            if (object.has("params") && object.getJSONObject("params").has("buttonHeight")) {
                buttonHeight = object.getJSONObject("params").optInt("buttonHeight");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PermissionRequester.requestStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                WebViewHelper.captureX5WebViewUnSharp(BaseH5Activity.this, mWebView, buttonHeight, null);
            }

            @Override
            public void onUserCancelPermission(String... pers) {
                showToast("截图失败，请打开读写手机存储权限");
            }
        });
    }

    /**
     * 获取门店信息
     */
    private void handleGetShopInfo(String data, CallBackFunction function) {
        getShopInfo(shopInfo -> sendShopInfo(function, shopInfo));
    }

    /**
     * 返回门店信息给js
     */
    private static void sendShopInfo(CallBackFunction function, Shop shop) {
        JSONObject jsonObject = new JSONObject();
        if (shop != null) {
            jsonObject.put("province", shop.getProvince());
            jsonObject.put("city", shop.getCity());
            jsonObject.put("shopId", LoginManager.getInstance().getShopId());
            jsonObject.put("shopName", LoginManager.getInstance().getShopName());
            jsonObject.put("district", shop.getDistrict());
            jsonObject.put("address", shop.getAddress());
            jsonObject.put("dmAccount", shop.getEmailAddress());
        } else {
            jsonObject.put("error", "获取店铺地址信息出错");
        }
        function.onCallBack(jsonObject.toJSONString());
    }

    /**
     * 打电话
     */
    private void handleCallPhone(String data, CallBackFunction function) {
        try {
            String tempData = URLDecoder.decode(data, "UTF-8");
            org.json.JSONObject jsonObject = new org.json.JSONObject(tempData);
            org.json.JSONObject obj = jsonObject.optJSONObject("params");
            showCallDialog(obj.optString("phone"));
            respondToJs(function, true, "", new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置titleBar
     */
    private void handleSetTitleStyle(String data, CallBackFunction function) {
        try {
            String tempData = URLDecoder.decode(data, "UTF-8");
            org.json.JSONObject jsonObject = new org.json.JSONObject(tempData);
            if (jsonObject.has("params")) {
                org.json.JSONObject dataObject = jsonObject.getJSONObject("params");
                String bgColor = dataObject.has("bgColor") ? dataObject.optString("bgColor") : "#FFFFFF";                      //背景色
                boolean isWhiteBg = (dataObject.has("isWhiteBg") ? dataObject.optBoolean("isWhiteBg") : true);                 //背景（白/深）
                String textColor = dataObject.has("textColor") ? dataObject.optString("textColor") : "#27313E";                 //文字颜色
                updateTitleBar(bgColor, isWhiteBg, textColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制titleBar(v1)
     */
    private void handleShowTitleBar(String data, CallBackFunction function) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            org.json.JSONObject dataObject = jsonObject.optJSONObject("params");
            boolean show = !ObjectUtil.checkNotNull(dataObject) || dataObject.optBoolean("isShow");                       //是否展示
            showTitleBarOrNot(show);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制titleBar(v2)
     */
    private void handleShowTitleBarV2(String data, CallBackFunction function) {
        EwTitleBarUpdateModel model = JSONObject.parseObject(data, EwTitleBarUpdateModel.class);
        mTitleBarViewController.backLayout.setVisibility(model.isBackVisible() ? View.VISIBLE : View.GONE);
        if (ObjectUtil.checkNotNull(model.getNavBarColor())) {
            mTitleBarViewController.bottomLine.setVisibility(View.GONE);
            mTitleBarViewController.statusBarView.setBackgroundColor(Color.parseColor(model.getNavBarColor()));
            mTitleBarViewController.titleBarLayout.setBackgroundColor(Color.parseColor(model.getNavBarColor()));
            TitleBarHelper.setStatusBarTextColor(this, !model.isDark());
        }
        if (ObjectUtil.checkNotNull(model.getTitle())) {
            mTitleBarViewController.titleText.setText(model.getTitle());
        }
        showTitleBarOrNot(model.isVisible());
    }

    /**
     * 分享
     */
    private void handleAppShare(String data, CallBackFunction function) {
        PermissionRequester.requestStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                try {
                    org.json.JSONObject jsonObject1 = new org.json.JSONObject(data);
                    if (jsonObject1.has("params")) {
                        AppShareModel shareModel = JSON.parseObject(jsonObject1.getString("params"), AppShareModel.class);
                        shareAppModel(shareModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUserCancelPermission(String... pers) {
                showToast("分享失败，未开启存储权限");
                function.onCallBack("");
            }
        });
    }

    /**
     * 截图 分享
     */
    private void handlePrintScreen(String data, CallBackFunction function) {
        pendingPermissionAction = "printScreen";
        mCallBackFunction = function;
        PermissionRequester.requestStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                WebViewHelper.captureX5WebViewUnSharp(BaseH5Activity.this, mWebView, 0, path -> {
                    if (!TextUtils.isEmpty(path)) {
                        function.onCallBack("true");
                        shareImagePath = path;
                    }
                });
            }

            @Override
            public void onUserCancelPermission(String... pers) {
                showToast("截图失败，请打开读写手机存储权限");
                function.onCallBack("false");
            }
        });
    }

    /**
     * 是否要提示
     */
    private void handleIsNeedTip(String data, CallBackFunction function) {
        boolean isNeed = MmkvStore.getBoolean(this, "ShareTip", true);
        AppLog.e("ShareTip isFirst:" + isNeed);
        function.onCallBack(isNeed ? "true" : "");
    }

    /**
     * 改变提示状态
     */
    private void handleChangeTipStatus(String data, CallBackFunction function) {
        MmkvStore.setBoolean(this, "ShareTip", false);
    }

    /**
     * 加水印拍照
     */
    private void handleTakeWatermarkPhoto(String data, CallBackFunction function) {
        prepareCropPhoto(function);
    }

    private void prepareCropPhoto(CallBackFunction function) {
        calScreenScale();
        if (mPhotoUtil == null) {
            mPhotoUtil = new TakePhotoHelper(this, "other");
        }
        mPhotoUtil.setEditType(2);
        mPhotoUtil.setSaveResourceToLibrary(true);
        mPhotoUtil.setTakePhotoCallBack((photoPath, saveResource) -> {
            sendPhotoBase64(function, photoPath, saveResource);
        });
        mPhotoUtil.setPermissionAllowedCallBack(this::takeCroppedPhoto);
        mPhotoUtil.checkCameraPermission();
    }

    private static void sendPhotoBase64(CallBackFunction function, String photoPath, boolean saveResource) {
        AppLog.i("开始上传 " + photoPath);
        try {
            String base64Pic = ImageUtils.picFileToBase64(photoPath);
            base64Pic = URLEncoder.encode(base64Pic, "UTF-8");
            function.onCallBack(base64Pic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void takeCroppedPhoto() {
        mPhotoUtil.takePhoto(scaleWidth, scaleHeight, screenWidth, screenHeight);
    }

    /**
     * 保存加水印图片
     */
    private void handleSaveWatermarkPhoto(String data, CallBackFunction function) {
        PermissionRequester.requestStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    if (jsonObject.has("params")) {
                        org.json.JSONObject dataObject = jsonObject.optJSONObject("params");
                        String base64 = dataObject.optString("waterMarkPhoto");
                        base64 = URLDecoder.decode(base64, "UTF-8");
                        saveBase64Image(base64, function::onCallBack);
                    } else {
                        showToast("保存图片失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUserCancelPermission(String... pers) {
                showToast("保存图片失败，未开启存储权限");
                function.onCallBack("");
            }
        });
    }

    /**
     * 保存base64图片到相册
     */
    private void saveBase64Image(String base64, WebViewHelper.CaptureCallback callback) {
        String imagePath = FileUtils2.generatePath(this, "other", ".jpg");
        if (TextUtils.isEmpty(imagePath)) {
            showToast("保存图片失败");
        } else if (ImageUtils.savePictureByBase64(imagePath, base64)) {
            FileUtils2.insertIntoAlbum(this, imagePath);
            if (callback != null) {
                callback.capture(imagePath);
            } else {
                ToastUtil2.getInstance().showCenterToast(context, "截图成功");
            }
        } else {
            ToastUtil2.getInstance().showCenterToast(context, "截图失败");
        }
    }

    /**
     * 根据url保存图片到相册
     */
    private void handleSavePhotoByUrl(String data, CallBackFunction function) {
        PermissionRequester.requestStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    if (jsonObject.has("params")) {
                        org.json.JSONObject dataObject = jsonObject.optJSONObject("params");
                        String url = dataObject.optString("url");
                        ImageLoaderUtils.INSTANCE.saveImgByUrl(BaseH5Activity.this, url, (isSuccess, path) -> {
                            sendSaveResult(function, isSuccess);
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void sendSaveResult(CallBackFunction function, boolean isSuccess) {
                function.onCallBack("" + isSuccess);
            }

            @Override
            public void onUserCancelPermission(String... pers) {
                showToast("保存图片失败，未开启存储权限");
                function.onCallBack("false");
            }
        });
    }

    /**
     * 查看大图
     */
    private void handleViewPicture(String data, CallBackFunction function) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String pictureStr = jsonObject.optString("imgs");
            ArrayList<String> picList = (ArrayList<String>) JSON.parseArray(pictureStr, String.class);

            Intent intent = new Intent(this, OnlineCheckAbnormalPicPreviewActivity.class);
            intent.putStringArrayListExtra("picList", picList);
            intent.putExtra("checkItemName", checkItemName);
            intent.putExtra("isReadOnly", true);
            intent.putExtra("baseUrl", "");
            intent.putExtra("index", jsonObject.optInt("index"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MediaPickDialog mediaDialog;

    /**
     * 选择photo
     */
    private void handleMediaData(String data, CallBackFunction function) {
        mCallBackFunction = function;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            org.json.JSONObject params = jsonObject.optJSONObject("params");
            startMediaPick(params, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleMediaDataV2(String data, CallBackFunction function) {
        mCallBackFunction = function;
        try {
            org.json.JSONObject params = new org.json.JSONObject(data);
            startMediaPick(params, true);
            if (mediaDialog != null) {
                mediaDialog.setCancelListener((view) -> {
                    onMediaDialogCancel(function, view);
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onMediaDialogCancel(CallBackFunction function, View view) {
        respondToJs(function, false, "", new JSONObject());
        mediaDialog.dismiss();
    }

    /**
     * 选择车型
     */
    private void handleFetchCarType(String data, CallBackFunction function) {
        mCallBackFunction = function;
        org.json.JSONObject jsonObject;
        try {
            jsonObject = new org.json.JSONObject(data);
            org.json.JSONObject params = jsonObject.optJSONObject("params");
            needTire = params.optBoolean("needTire");
            Bundle bundle = new Bundle();
            bundle.putString("source", "外采报价");
            Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarBrands", null, 7004);
            openTransparent();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置点击返回按钮的监听
     */
    private void handleSetBackListener(String data, CallBackFunction function) {
        mCallBackFunction = function;
        mPageBackFunction = function;
    }

    /**
     * 选择图片，返回识别文字
     */
    private void handleScanImageByCamera(String data, CallBackFunction function) {
        scanCallBack = function;
        try {
            org.json.JSONObject object = new org.json.JSONObject(data);
            org.json.JSONObject params = object.optJSONObject("params");
            String imageType = params.optString("imageType");
            Intent intent = new Intent(this, HandleImgRecognitionActivity.class);
            intent.putExtra("imageType", imageType);
            startActivityForResult(intent, REQUEST_SCAN_IMAGE);
            openTransparent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放视频
     */
    private void handleSuperVideoPlayer(String data, CallBackFunction function) {
        mCallBackFunction = function;
        Intent intent;
        try {
            org.json.JSONObject object = new org.json.JSONObject(data);
            String tmpTitle = object.optJSONObject("params").optString("title");
            String tmpButtonText = object.optJSONObject("params").optString("buttonText");
            ArrayList<VideoPlayerModel> videos = (ArrayList<VideoPlayerModel>) JSON.parseArray(object.optJSONObject("params").optString("videos"), VideoPlayerModel.class);
            boolean draggable = object.optJSONObject("params").optBoolean("isPass");
            intent = new Intent(this, VideoPlayerActivity.class);
            if (object.optJSONObject("params").has("type")) {
                String courseName = object.optJSONObject("params").optString("courseName");
                int courseId = object.optJSONObject("params").optInt("courseId");
                intent.putExtra("courseName", courseName);
                intent.putExtra("courseId", courseId);
            }
            intent.putExtra("title", tmpTitle);
            intent.putExtra("buttonText", tmpButtonText);
            intent.putExtra("isPass", draggable);
            intent.putParcelableArrayListExtra("videos", videos);
            startActivityForResult(intent, REQUEST_VIDEO_PLAY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PDF阅读器
     */
    private static void handleReadPdf(String data, CallBackFunction function) {
    }

    /**
     * 打开前置摄像头抓拍
     */
    private void handleTakeSnapshot(String data, CallBackFunction function) {
        openFrontCamera(function, false);
    }

    /**
     * 打开前置摄像头抓拍，按统一格式返回
     */
    private void handleTakeCapture(String data, CallBackFunction function) {
        openFrontCamera(function, true);
    }

    /**
     * 返回知识库信息
     */
    private void handleOpenKnowledgePage(String data, CallBackFunction function) {
        function.onCallBack(knowledgeInfo);
    }

    /**
     * 分享
     */
    private void handleSuperShare(String data, CallBackFunction function) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            int shareType = jsonObject.optJSONObject("params").optInt("shareType");
            ShareInfoModel shareInfoModel = JSON.parseObject(jsonObject.optJSONObject("params").optString("shareParams"), ShareInfoModel.class);
            if (shareType == 1) {
                ConfigurableShareEntity entity = buildShareEntity(shareInfoModel);
                shareWithDialog(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择vin码
     */
    private void handleGetCarWithVinScan(String data, CallBackFunction function) {
        if (!FastClickUtil.isFastDoubleClick()) {
            mCallBackFunction = function;
            Router.goActivityByRouterWithBundle(this, "/selectCar/vINBeginScan", null, REQUEST_VIN_SCAN);
            openTransparent();
        }
    }

    /**
     * 获取vin码和车辆信息
     */
    private void handleGetCarWithVinAndInfo(String data, CallBackFunction function) {
        if (!FastClickUtil.isFastDoubleClick()) {
            mCallBackFunction = function;
            Bundle bundle = new Bundle();
            bundle.putString("h5EventName", "getCarWithVINCodeAndCarInfo");
            Router.goActivityByRouterWithBundle(this, "/selectCar/vINBeginScan", bundle, REQUEST_VIN_SCAN);
            openTransparent();
        }
    }

    /**
     * 打开附件
     */
    private void handleOpenAttachment(String data, CallBackFunction function) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            FileReaderActivity.viewFile(this, jsonObject.optJSONObject("params").optString("url"),
                    jsonObject.optJSONObject("params").optString("title"), jsonObject.optJSONObject("params").optString("type"),
                    jsonObject.optJSONObject("params").optBoolean("canShare"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册截屏监听，不允许截屏时禁止截屏
     */
    private void handleRegisterScreenshot(String data, CallBackFunction function) {
        needFeedFloat = false;
        screenShotCallBack = function;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            screenshotEnabled = jsonObject.optBoolean("enableScreenshot");
            if (!screenshotEnabled) {
                if (!secureFlagSet) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    secureFlagSet = !secureFlagSet;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除截屏监听，恢复允许截屏
     */
    private void handleRemoveRegisterScreenshot(String data, CallBackFunction function) {
        needFeedFloat = true;
        if (secureFlagSet) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            secureFlagSet = !secureFlagSet;
        }
    }

    /**
     * 禁止截屏录屏
     */
    private void handleRegisterScreenRecord(String data, CallBackFunction function) {
        if (!secureFlagSet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            secureFlagSet = !secureFlagSet;
        }

    }

    /**
     * 恢复允许截屏录屏
     */
    private void handleRemoveRegisterScreenRecord(String data, CallBackFunction function) {
        if (secureFlagSet) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            secureFlagSet = !secureFlagSet;
        }
    }

    /**
     * 获取录屏状态
     */
    private static void handleFetchScreenRecordState(String data, CallBackFunction function) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isRecording", false);
        function.onCallBack(jsonObject.toJSONString());
    }

    private ProgressHandler downloadProgressHandler;
    private static final int DOWNLOAD_STATE_SUCCESS = 0;
    private static final int DOWNLOAD_STATE_FAILD = 2;

    /**
     * 下载文件
     */
    private void handleStartDownload(String data, CallBackFunction function) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String url = jsonObject.optJSONObject("params").optString("url");
            String extension = jsonObject.optJSONObject("params").optString("extension");
            String targetUrl = FileUtils2.getVideoToAlbum() + File.separator;
            FileUtils2.makeDir(targetUrl);
            String targetFolder = targetUrl;
            targetUrl = targetUrl + System.currentTimeMillis() + "." + extension;
            if (!isInsideFolder(targetFolder, targetUrl)) {
                showToast("下载失败");
                function.onCallBack(JSON.toJSONString(buildProgressModel(DOWNLOAD_STATE_FAILD, 0)));
                return;
            }
            downloadProgressHandler = new ProgressHandler(this);
            String finalTargetUrl = targetUrl;
            Http.doDownloadFile(url, targetUrl, new HttpCallback() {
                        @Override
                        public void success(ApiResponse response) {
                            showLongToast(String.format("视频已保存在: %s", finalTargetUrl));
                            downloadProgressHandler.sendEmptyMessage(3);
                            FileUtils2.insertIntoAlbum(BaseH5Activity.this, finalTargetUrl);
                            ProgressModel progressModel = buildProgressModel(DOWNLOAD_STATE_SUCCESS, 1);
                            function.onCallBack(JSON.toJSONString(progressModel));
                        }

                        @Override
                        public void failed(int errCode, String msg) {
                            showToast("下载失败");
                            downloadProgressHandler.sendEmptyMessage(3);
                            ProgressModel progressModel = buildProgressModel(DOWNLOAD_STATE_FAILD, 0);
                            function.onCallBack(JSON.toJSONString(progressModel));
                        }
                    }, (current, total, done) -> {
                        onDownloadProgress(current, total, done);

                    },
                    url);
        } catch (Exception e) {
            AppLog.e(e.getMessage());
            if (downloadProgressHandler != null) {
                downloadProgressHandler.sendEmptyMessage(3);
            }
        }
    }

    private static boolean isInsideFolder(String folder, String path) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    private void onDownloadProgress(int current, int total, boolean done) {
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = current;
        downloadProgressHandler.sendMessage(message);
        downloadProgressHandler.setText("视频下载中");
    }

    /**
     * 取消下载
     */
    private static void handleCancelDownload(String data, CallBackFunction function) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String url = jsonObject.optString("url");
            Http.cancel(url, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示隐藏底部tab
     */
    private static void handleShowTab(String data, CallBackFunction function) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            if (jsonObject.optJSONObject("params").optBoolean("showTab")) {
                AppLog.i("showTab = true");
                EventBus.getDefault().post(new EmployeeMainControlEvent(300, "show_control"));
            } else {
                AppLog.i("showTab = false");
                EventBus.getDefault().post(new EmployeeMainControlEvent(400, "hide_control"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拉起收银台
     */
    private void handleGoPay(String data, CallBackFunction function) {
        try {
            mCallBackFunction = function;
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            List<String> orderIds = JSONObject.parseArray(jsonObject.optString("orderIds"), String.class);
            if (ObjectUtil.checkNotNull(orderIds)) {
                if (qplDispatch == null) {
                    qplDispatch = THServiceManager.get(IQPLDispatch.class);
                }
                qplDispatch.doQplPay(this, new ArrayList<>(orderIds));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取车辆信息
     */
    private void handleFetchCarInfo(String data, CallBackFunction function) {
        mCallBackFunction = function;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            int type = jsonObject.optInt("type");
            if (type == 0) {      // 参数type：内容 0、手动选择 1、扫描行驶证 2、扫描vin
                Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarBrands", null, 7005);
                openTransparent();
            } else if (type == 1) {
                if (welcomeDispatch != null) {
                    welcomeDispatch.goArriveRecordActivity(this, REQUEST_ARRIVE_RECORD);
                    alphaOpenTransparent();
                }
            } else if (type == 2) {
                if (!FastClickUtil.isFastDoubleClick()) {
                    Router.goActivityByRouterWithBundle(this, "/selectCar/vINBeginScan", null, REQUEST_VIN_CAR_INFO);
                    openTransparent();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     */
    private void handleGetLanHuUserInfo(String data, CallBackFunction function) {
        if (!LoginManager.getInstance().getIsLogin()) {
            respondToJs(function, false, "未登录", null);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("techId", LoginManager.getInstance().getTechId());
        jsonObject.put("accountId", LoginManager.getInstance().getAccountId());
        jsonObject.put("userName", LoginManager.getInstance().getUserName());
        jsonObject.put("mobile", LoginManager.getInstance().getMobile());
        jsonObject.put("isShopTech", !LoginManager.getInstance().isShopOwner());        // true员工 false 店长
        jsonObject.put("shopId", LoginManager.getInstance().getShopId());
        respondToJs(function, true, "", jsonObject);
    }

    /**
     * 获取门店信息
     */
    private void handleGetLanHuShopInfo(String data, CallBackFunction function) {
        if (!LoginManager.getInstance().getIsLogin()) {
            respondToJs(function, false, "未登录", null);
            return;
        }
        getShopInfo(shopInfo -> {
            sendLanHuShopInfo(function, shopInfo);
        });
    }

    /**
     * 返回门店信息给js
     */
    private void sendLanHuShopInfo(CallBackFunction function, Shop shopInfo) {
        if (shopInfo != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("shopId", LoginManager.getInstance().getShopId());
            jsonObject.put("shopName", LoginManager.getInstance().getShopName());
            jsonObject.put("province", shopInfo.getProvince());
            jsonObject.put("city", shopInfo.getCity());
            jsonObject.put("district", shopInfo.getDistrict());
            jsonObject.put("address", shopInfo.getAddress());
            jsonObject.put("dmAccount", shopInfo.getEmailAddress());
            respondToJs(function, true, "", jsonObject);
        } else {
            respondToJs(function, false, "获取店铺地址信息出错", null);
        }
    }

    /**
     * 打开客服
     */
    private void handleOpenCustomerService(String data, CallBackFunction function) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String orderNo = jsonObject.optString("orderNo");
            String serviceType = jsonObject.optString("serviceType");
            String title = jsonObject.optString("title");
            String itemDesc = jsonObject.optString("itemDesc");
            String secondaryInfo = jsonObject.optString("secondaryInfo");
            String detailUrl = jsonObject.optString("detailUrl");
            String imgUrl = jsonObject.optString("imgUrl");
            String btName = jsonObject.optString("btName");
            if (ObjectUtil.checkNull(btName)) {
                btName = null;
            }
            Boolean isAutoShow = jsonObject.optBoolean("isAutoShow");
            Boolean isAutoSend = jsonObject.optBoolean("isAutoSend");
            String id = jsonObject.optString("id");

            if (qplCustomerServiceDispatch == null) {
                qplCustomerServiceDispatch = THServiceManager.get(IQplCustomerServiceDispatch.class);
            }
            qplCustomerServiceDispatch.sendCard(this, serviceType, id, title, itemDesc, secondaryInfo, btName, orderNo, detailUrl, imgUrl, isAutoShow, isAutoSend);
            respondToJs(function, true, "", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * navigateTo
     */
    private void handleNavigateTo(String data, CallBackFunction function) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            try {
                String url = jsonObject.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        mWebView.openH5Activity(url);
                    } else if (TextUtils.equals(url, "tuhushop:///shop/withdraw")) {
                        new CashNavigator(this).clickCash();
                        return;
                    } else {
                        Router.goActivityByRouter(url);
                    }
                }
                boolean closePage = jsonObject.optBoolean("closePage");
                if (closePage) {
                    finish();
                    UiHelper.finishTransparent((Activity) context);
                }
                respondToJs(function, true, "", new JSONObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            respondToJs(function, false, "参数有误", new JSONObject());
            e.printStackTrace();
        }
    }

    /**
     * 获取客服消息
     */
    private void handleGetQplServiceCount(String data, CallBackFunction function) {
        KefuManager.getInstance().getTHKeFuSessionList(list -> {
            sendQplServiceCount(function, list);
        });
    }

    private void sendQplServiceCount(CallBackFunction function, List list) {
        if (list != null && list.size() > 0) {
            for (Object tempObj : list) {
                THKeFuSession tempSession = (THKeFuSession) tempObj;
                if (TextUtils.equals(tempSession.getSkillGroupId(), "tuhu_mendian01_android")) {
                    continue;
                } else if (AppConfig.kefuEnabled) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("message", URLEncoder.encode(URLEncoder.encode(ObjectUtil.checkNotNull(tempSession.getMessageContent()) ? tempSession.getMessageContent() : "", "UTF-8"), "UTF-8"));
                        jsonObject.put("time", DateUtil.formatMsecToDateTimes(tempSession.getTime()));
                        jsonObject.put("unreadCount", tempSession.getUnreadCount());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    respondToJs(function, true, "", jsonObject);
                    break;
                }
            }
        } else {
            respondToJs(function, true, "没有新消息", new JSONObject());
        }
    }

    /**
     * 语音识别
     */
    private void handleSpeechRecognition(String data, CallBackFunction function) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            int maxLength = jsonObject.optInt("maxLength");
            MaxLengthInputPopup popup = new MaxLengthInputPopup(this, maxLength, (value) -> {
                return sendSpeechContent(function, value);
            });
            popup.showAtLocation(findViewById(R.id.ll_root), Gravity.BOTTOM, 0, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Unit sendSpeechContent(CallBackFunction function, String value) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", value);
        respondToJs(function, true, "", jsonObject);
        return null;
    }

    private void handleFileReader(String data, CallBackFunction function) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String fileUrl = jsonObject.optString("fileUrl");
            String fileTitle = jsonObject.optString("fileTitle");
            String fileType = jsonObject.optString("fileType");
            boolean canShare = jsonObject.optBoolean("canShare");

            FileReaderActivity.viewFile(this, fileUrl, fileTitle, fileType, canShare);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("readFinish", true);
        respondToJs(function, true, "", jsonObject);
    }

    private void handleVideoPlay(String data, CallBackFunction function) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String tmpTitle = jsonObject.optString("title");
            String tmpButtonText = jsonObject.optString("buttonText");
            ArrayList<VideoPlayerModel> videos = (ArrayList<VideoPlayerModel>) JSON.parseArray(jsonObject.optString("videoUrls"), VideoPlayerModel.class);
            boolean draggable = jsonObject.optBoolean("draggable");
            Intent videoIntent = new Intent(this, VideoPlayerActivity.class);
            videoIntent.putExtra("title", tmpTitle);
            videoIntent.putExtra("buttonText", tmpButtonText);
            videoIntent.putExtra("isPass", draggable);
            videoIntent.putParcelableArrayListExtra("videos", videos);
            RxActivityResult.on(this).startIntent(videoIntent).map(Result::data).subscribe(intent -> {
                sendVideoPlayResult(function, intent);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendVideoPlayResult(CallBackFunction function, Intent intent) throws Exception {
        if (intent != null && intent.getExtras() != null) {
            boolean isComplete = intent.getExtras().getBoolean("isComplete");
            boolean isNext = intent.getExtras().getBoolean("clickNext");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isComplete", isComplete);
            jsonObject.put("clickNext", isNext);
            respondToJs(function, true, "", jsonObject);
        }
    }

    /**
     * 获取token
     */
    private void handleGetLanHuTokenInfo(String data, CallBackFunction function) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            boolean isForceRefresh = jsonObject.optBoolean("isForceRefresh");
            TokenCallerType type = TokenCallerType.TOKEN_CALLER_H5;
            if (isForceRefresh) {
                type = TokenCallerType.TOKEN_CALLER_H5_FORCE;
            }
            NetworkManager.getInstance().getToken(isForceRefresh, type, new TokenCallback() {
                @Override
                public void onSuccess(String token) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("token", token);
                    respondToJs(function, true, "", jsonObject);
                }

                @Override
                public void onFailure(int i, String s) {
                    respondToJs(function, false, s, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统分享
     */
    private void handleShareKit(String data, CallBackFunction function) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String shareTitle = jsonObject.optString("shareTitle");
            String shareDesc = jsonObject.optString("shareDesc");
            String shareWebUrl = jsonObject.optString("shareWebUrl");
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + shareDesc + " " + shareWebUrl);
            startActivity(Intent.createChooser(shareIntent, "分享"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加日历事件
     */
    private void handleAddCalendarRemind(String data, CallBackFunction function) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String theme = jsonObject.optString("theme");
            long startTimeStamp = jsonObject.optLong("startTimeStamp");
            long endTimeStamp = jsonObject.optLong("endTimeStamp");
            PermissionRequester.requestCalendar(this, new PermissionResultListener() {
                @Override
                public void onHasPermission() {
                    CalendarUtil.addCalendarEvent(BaseH5Activity.this, theme, "", startTimeStamp, endTimeStamp, 5);
                    respondToJs(function, true, "添加日历事件成功", new JSONObject());
                    showToast("添加日历事件成功");
                }

                @Override
                public void onUserCancelPermission(String... pers) {
                    showToast("添加日历事件失败,无法获取权限");
                    respondToJs(function, false, "添加日历事件失败,无法获取权限", new JSONObject());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleScanRecognizer(String data, CallBackFunction function) {
        prepareScanCamera(data, function);
    }

    private void prepareScanCamera(String data, CallBackFunction function) {
        if (ObjectUtil.checkNotNull(data)) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                int scanType = jsonObject.optInt("scanType");

                if (scanType == 0) {
                    return;
                }
                if (mPhotoUtil == null) {
                    mPhotoUtil = new TakePhotoHelper(this, "other");
                }
                mPhotoUtil.setEditType(1);
                mPhotoUtil.setSaveResourceToLibrary(true);
                mPhotoUtil.setTakePhotoCallBack((photoPath, saveResource) -> {
                    forwardScanResult(scanType, function, photoPath, saveResource);
                });
                mPhotoUtil.setPermissionAllowedCallBack(this::takeCameraPhoto);
                mPhotoUtil.checkCameraPermission();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void forwardScanResult(int scanType, CallBackFunction function, String photoPath, boolean saveResource) {
        uploadOcrFile(photoPath, scanType, function);
    }

    private void takeCameraPhoto() {
        mPhotoUtil.takePhoto();
    }

    /**
     * 上传图片进行识别，1 银行卡，2 运单号
     */
    private void uploadOcrFile(String photoPath, int scanType, CallBackFunction function) {
        if (scanType == 1) {
            ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.ocr_bank_card_file))
                    .response(new ResponseCallback<String>() {
                        @Override
                        public void success(String result) {
                            JSONObject jsonObject = JSON.parseObject(result);
                            respondToJs(function, true, "", jsonObject);
                        }

                        @Override
                        public void failed(int code, String message, String detail) {
                            respondToJs(function, false, message, new JSONObject());
                        }
                    }).build().uploadFile("image", new File(photoPath));
        } else if (scanType == 2) {
            ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.ocr_way_bill_file))
                    .response(new ResponseCallback<String>() {
                        @Override
                        public void success(String result) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("waybillNum", result);
                            respondToJs(function, true, "", jsonObject);
                        }

                        @Override
                        public void failed(int code, String message, String detail) {
                            respondToJs(function, false, message, new JSONObject());
                        }
                    }).build().uploadFile("file", new File(photoPath));
        }
    }

    private void handlePhotoRecognizeCarPlate(String data, CallBackFunction function) {
        prepareWaterTimePhoto(function);
    }

    private void prepareWaterTimePhoto(CallBackFunction function) {
        if (mPhotoUtil == null) {
            mPhotoUtil = new TakePhotoHelper(this, "other");
        }
        mPhotoUtil.setEditType(1);
        mPhotoUtil.setNeedWaterTime(true);
        mPhotoUtil.setSaveResourceToLibrary(true);
        mPhotoUtil.setTakePhotoCallBack((photoPath, saveResource) -> {
            forwardPhotoForRecognition(function, photoPath, saveResource);
        });
        mPhotoUtil.setPermissionAllowedCallBack(this::takeWaterTimePhoto);
        mPhotoUtil.checkCameraPermission();

    }

    private void forwardPhotoForRecognition(CallBackFunction function, String photoPath, boolean saveResource) {
        recognizePlate(photoPath, function);
    }

    private void takeWaterTimePhoto() {
        mPhotoUtil.takePhoto();
    }

    private void recognizePlate(String photoPath, CallBackFunction function) {
        PhotoRecognizer recognizer = new PhotoRecognizer(BaseH5Activity.this, plate -> {
            handlePlateResult(photoPath, function, plate);
        });
        recognizer.recognitionPhoto(photoPath);
    }

    private void handlePlateResult(String photoPath, CallBackFunction function, String plate) {
        if (!TextUtils.isEmpty(plate)) {
            uploadPlateImage(photoPath, plate, function);
        } else {
            respondToJs(function, false, "车牌识别失败", new JSONObject());
        }
    }

    private void uploadPlateImage(String photoPath, final String plate, CallBackFunction function) {
        if (uploadProgressHandler == null) {
            uploadProgressHandler = new ProgressHandler(new WeakReference<Activity>(this), "图片上传中", ProgressHandler.LoadingType.Loading);
        }
        UploadManager.startNotRefreshToken(photoPath, new UploadManager.UploadCallback() {
            @Override
            public void Progress(final long current, long total) {
                Message message = Message.obtain();
                message.what = 1;
                message.arg1 = (int) current;
                uploadProgressHandler.sendMessage(message);
            }

            @Override
            public void success(UploadResultResponse result) {
                uploadProgressHandler.sendEmptyMessage(3);
                String imgUrl = result.getUrl();
                if (!TextUtils.isEmpty(imgUrl) && function != null) {
                    JSONObject object = new JSONObject();
                    object.put("imageURL", imgUrl);
                    object.put("carPlate", plate);
                    respondToJs(function, true, "", object);
                }
            }

            @Override
            public void failed(String faileMsg) {
                respondToJs(function, false, "上传失败", new JSONObject());
                uploadProgressHandler.sendEmptyMessage(2);
                showToast(faileMsg);
            }
        }, UploadConfig.Type.IMG);
    }

    private void handleGoAliPayAuth(String data, CallBackFunction function) {
        generateALiPayAuthUrl(ALIVerifyReturnUrl);
        respondToJs(function, true, "", new JSONObject());
    }

    private void handleGoCashier(String data, CallBackFunction function) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isPrePay", false);
            bundle.putString("fromH5", "goCashier");
            H5PaymentActivity.goPay(this, false, bundle, jsonObject.optString("url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleGoCashOut(String data, CallBackFunction function) {
        fetchWithdrawAccount(defaultPacketAccount -> sendCashOutIntent(data, function, defaultPacketAccount));
    }

    private void sendCashOutIntent(String data, CallBackFunction function, PacketAccount defaultPacketAccount) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            Intent intent = new Intent(getBaseContext(), PacketCashActivity.class);
            intent.putExtra("techId", jsonObject.optString("techId"));
            intent.putExtra("money", jsonObject.optDouble("money"));
            intent.putExtra("defaultPacketAccount", defaultPacketAccount);
            startActivity(intent);
            openTransparent();
            respondToJs(function, true, "跳转提现", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getShopInfo(final ShopInfoCallback callback) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("shopId", LoginManager.getInstance().getShopId());
        ApiRequestBuilder.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_basic))
                .params(params)
                .loading(false)
                .loadingCanCancel(false)
                .activity(this)
                .response(new ResponseCallback<Shop>() {
                    @Override
                    public void success(Shop shopFromNet) {
                        callback.loadShopInfo(shopFromNet);
                    }

                    @Override
                    public void failed(int code, String message, String detail) {
                        callback.loadShopInfo(null);
                        AppLog.e(message);
                    }
                })
                .build().get();
    }

    private void fetchWithdrawAccount(CrashOutCallback callback) {
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.tech_get_withdraw_account);
        doGetFormRequest(url, null, true, true, new HttpCallback() {
            @Override
            public void success(ApiResponse response) {
                String accountJson = response.getStringValue();
                PacketAccount packetAccount = JSONArray.parseObject(accountJson, PacketAccount.class);
                if (packetAccount != null) {
                    callback.crashOut(packetAccount);
                }
            }

            @Override
            public void failed(int errCode, String msg) {
                showToast(msg);
            }
        });
    }

    public void showTitleBarOrNot(boolean show) {
        if (mTitleBarViewController == null) {
            AppLog.e(getLocalClassName() + "mTitleBarViewController未初始化");
            return;
        }
        if (show) {
            mTitleBarViewController.titleBarLayout.setVisibility(View.VISIBLE);
        } else {
            mTitleBarViewController.titleBarLayout.setVisibility(View.GONE);
        }
    }

    public void updateTitleBar(String bgColor, boolean isWhiteBg, String textColor) {
        if (mTitleBarViewController == null) {
            AppLog.e(getLocalClassName() + "mTitleBarViewController未初始化");
            return;
        }
        int bgColorInt, textColorInt;
        try {
            bgColorInt = Color.parseColor(bgColor);
        } catch (Exception e) {
            bgColorInt = Color.parseColor("#FFFFFF");
        }
        try {
            textColorInt = Color.parseColor(textColor);
        } catch (Exception e) {
            textColorInt = Color.parseColor("#27313E");
        }
        mTitleBarViewController.titleBarLayout.setBackgroundColor(bgColorInt);
        mTitleBarViewController.titleText.setTextColor(textColorInt);
        if (isWhiteBg) {
            mTitleBarViewController.backIcon.setImageResource(R.mipmap.icon_unite_back);
            mTitleBarViewController.bottomLine.setVisibility(View.VISIBLE);
        } else {
            mTitleBarViewController.backIcon.setImageResource(R.mipmap.icon_unite_white_back);
            mTitleBarViewController.bottomLine.setVisibility(View.GONE);
        }
        mTitleBarViewController.statusBarView.setBackgroundColor(bgColorInt);
    }

    public void calScreenScale() {
        int height = ScreenUtils2.getScreenHeight(this) - ScreenUtils2.getStatusHeight(this) - DensityUtils2.dip2px(170.0F);
        int width = ScreenUtils2.getScreenWidth(this);
        int minValue = height;
        if (height > width) {
            minValue = width;
        }
        for (int i = minValue; i > 0; i--) {
            if (height % i == 0 && width % i == 0) {
                scaleWidth = width / i;
                scaleHeight = height / i;
                break;
            }
        }
        AppLog.e("比例：" + scaleWidth + ":" + scaleHeight);
        screenWidth = width;
        screenHeight = height;
    }

    public interface ShopInfoCallback {
        void loadShopInfo(Shop shop);
    }

    public interface CrashOutCallback {
        void crashOut(PacketAccount account);
    }

    private ProgressModel buildProgressModel(int state, int progress) {
        ProgressModel progressModel = new ProgressModel();
        progressModel.setState(state);
        progressModel.setProgress(progress);
        return progressModel;
    }

    private ProgressHandler uploadProgressHandler;

    private int maxRecordTime = 60;

    private static final int REQUEST_VIDEO_CAPTURE = 9001;

    private long startTime;
    private long endTime;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 7005 || requestCode == 7004) {
                //选择车型完成
                carBrandModel = (CarBrandModel) data.getExtras().get("model");
                if (carBrandModel != null) {
                    //扫描车型后选择车型完成的回调
                    boolean isScan = data.getExtras().containsKey("isScan") ? data.getExtras().getBoolean("isScan") : false;
                    if (isScan) {
                        sendCarInfo();
                    } else {
                        if (TextUtils.isEmpty(carBrandModel.getVehicleId())) {
                            carBrandModel.setVehicleId(carBrandModel.getProductID());
                        }
                        carBrandModel.setCarNumber("");
                        carBrandModel.setCarNo("");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("car", carBrandModel);
                        bundle.putBoolean("noTireSize", !needTire);
                        if (requestCode == 7005) {
                            Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarConfigs", bundle, 10009);
                        } else {
                            Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarConfigs", bundle, 10010);
                        }
                        openTransparent();
                    }
                }
            } else if (requestCode == 7002) {
                //拍照
                if (!TextUtils.isEmpty(BridgeWebView.capturedImagePath)) {
                    ImageCompressor.compress(BridgeWebView.capturedImagePath, BridgeWebView.capturedImagePath, this::sendBridgeFile);
                } else {
                    sendUriResult(null);
                }
            } else if (requestCode == 7001) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri == null) {
                        sendUriResult(null);
                    } else {
                        String filePath = new TakePhotoHelper(this, "other").getPath(uri);
                        ImageCompressor.compress(filePath, filePath, (success, compressPath) -> sendLocalFile(filePath, success, compressPath));
                    }
                } else {
                    sendUriResult(null);
                }
            } else if (requestCode == 10009 || requestCode == 10010) {
                carBrandModel = (CarBrandModel) data.getExtras().get("car");
                if (requestCode == 10009) {
                    respondToJs(mCallBackFunction, true, "", buildCarInfoJson());
                } else {
                    sendCarInfo();
                }
            } else {
                String path;
                switch (requestCode) {
                    case REQUEST_SCAN_IMAGE:
                        path = data.getExtras().getString("scanResult");
                        scanCallBack.onCallBack(buildResultJson(path));
                        break;
                    case REQUEST_VIDEO_PLAY:
                        if (data != null && data.getExtras() != null) {
                            if (mCallBackFunction != null) {
                                boolean isComplete = data.getExtras().getBoolean("isComplete");
                                boolean clickNext = data.getExtras().getBoolean("clickNext");
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("isComplete", isComplete);
                                jsonObject.put("clickNext", clickNext);
                                mCallBackFunction.onCallBack(jsonObject.toJSONString());
                            }
                        }
                        break;
                    case REQUEST_FILE_READER: {
                        boolean isFinish = data.getExtras().getBoolean("isFinish");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("readFinish", isFinish);
                        if (fileReaderCallBack != null) {
                            fileReaderCallBack.onCallBack(jsonObject.toJSONString());
                        }
                    }
                    break;
                    case REQUEST_FRONT_CAMERA: {
                        String path1 = data.getStringExtra("img");
                        boolean saveToLibrary = data.getBooleanExtra("save_resource", true);
                        if (!TextUtils.isEmpty(path1)) {
                            uploadPhoto(path1, false, saveToLibrary);
                        }
                    }
                    break;
                    case REQUEST_VIN_SCAN: {
                        String vinCode = data.getExtras().getString("vin");
                        carBrandModel = (CarBrandModel) data.getExtras().get("carBrandModels");
                        if (carBrandModel != null) {
                            carBrandModel.setVIN(vinCode);
                            carBrandModel.setVinCode(vinCode);
                        }
                        sendCarInfo();
                    }
                    break;
                    case REQUEST_ARRIVE_RECORD:
                    case REQUEST_VIN_CAR_INFO:
                        if (data != null && data.getExtras() != null) {
                            if (data.getBooleanExtra("selectCar", false)) {
                                Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarBrands", null, 7005);
                                openTransparent();
                                break;
                            }
                            String vin = data.getExtras().getString("vin");
                            carBrandModel = (CarBrandModel) data.getExtras().get("carBrandModels");
                            if (carBrandModel != null) {
                                if (ObjectUtil.checkNotNull(vin)) {
                                    carBrandModel.setVIN(vin);
                                    carBrandModel.setVinCode(vin);
                                }
                            }
                            respondToJs(mCallBackFunction, true, "", buildCarInfoJson());
                        }
                        break;
                    case REQUEST_FLAW_PHOTO: {
                        String photoPath = data.getStringExtra("photo_path");
                        if (!TextUtils.isEmpty(photoPath)) {
                            uploadPhoto(photoPath, true, false);
                        } else {
                            showToast("拍照失败");
                        }
                    }
                    break;
                    case 8001:
                    case 8002:
                    case 8003:
                        if (mPhotoUtil != null) {
                            mPhotoUtil.onActivityResult(requestCode, resultCode, data);
                        }
                        break;

                    case REQUEST_VIDEO_CAPTURE: {
                        if (data != null) {
                            String videoPath = data.getStringExtra("path");
                            String coverPath = data.getStringExtra("imagePath");
                            int type = data.getIntExtra("type", -1);
                            boolean saveToLibrary = data.getBooleanExtra("saveOriginalResource", true);
                            if (type == 0) { // video;
                                AppLog.i("视频地址：\n" + videoPath + "\n缩略图地址：" + coverPath);
                                if (saveToLibrary) {
                                    FileUtils2.insertIntoAlbum(this, videoPath);
                                } else {
                                    ThreadPoolManager.getInstance().execute(() -> {
                                        deleteTempFile(coverPath);
                                    });
                                }
                                uploadVideo(videoPath, saveToLibrary);
                            } else if (type == 1) {
                                AppLog.i("图片地址：\n" + coverPath);
                            }
                        }
                    }
                    break;
                    case 8007: {
                        if (mPhotoUtil == null) {
                            showToast("程序出错,请重新打开当前页面");
                            return;
                        }
                        VideoModel videoModel = mPhotoUtil.getVideoInfo(data.getData());
                        if (ObjectUtil.checkNull(videoModel) || ObjectUtil.checkNull(videoModel.path)) {
                            showToast("请重新选择视频");
                            return;
                        }
                        String videoPath = videoModel.path;
                        long uploadTime = FileUtils2.getFileLastModifiedTimeStamp(new File(videoPath));
                        if (startTime == 0 && endTime == 0) {
                            showToast("当前选择的视频有误,请重新选择或者刷新页面重试");
                            return;
                        }
                        if (videoModel.path.toLowerCase().endsWith(".mp4") || videoModel.path.toLowerCase().endsWith(".3gp")) {
                            if (uploadTime >= startTime && uploadTime <= endTime) {
                                uploadVideo(videoPath, true);
                                return;
                            } else {
                                showToast("请按规范上传当天视频");
                                return;
                            }
                        }
                        showToast("视频格式只支持3GP和MP4，请重新选择");
                    }
                    break;
                    default:
                }
            }
        } else {
            if (requestCode == 7002 || requestCode == 7001) {
                sendUriResult(null);
            } else if (requestCode == 7005 || requestCode == 10009 || requestCode == 10010
                    || requestCode == REQUEST_ARRIVE_RECORD || requestCode == REQUEST_VIN_CAR_INFO) {
                respondToJs(mCallBackFunction, false, "", buildCarInfoJson());
            } else if (requestCode == REQUEST_SCAN_IMAGE) {
                if (scanCallBack != null) {
                    scanCallBack.onCallBack(buildResultJson(""));
                }
            } else {
                respondToJs(mCallBackFunction, false, "取消操作", new JSONObject());
            }
        }
    }

    private void sendLocalFile(String filePath, boolean success, String compressPath) {
        sendUriResult(Uri.fromFile(new File(filePath)));
    }

    private void sendBridgeFile(boolean success, String compressPath) {
        FileUtils2.insertIntoAlbum(this, BridgeWebView.capturedImagePath);
        sendUriResult(Uri.fromFile(new File(BridgeWebView.capturedImagePath)));
    }

    private static void deleteTempFile(String coverPath) {
        FileUtils2.deleteFile(coverPath);
        SensorsDataAutoTrackHelper.trackTabHost(coverPath);
    }

    private String buildResultJson(String path) {
        if (TextUtils.isEmpty(path)) {
            path = "";
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("result", path);
        return jsonObject.toJSONString();
    }

    private void sendCarInfo() {
        if (carBrandModel != null && mCallBackFunction != null) {
            mCallBackFunction.onCallBack(buildCarInfoJson().toJSONString());
        }
    }

    private JSONObject buildCarInfoJson() {
        JSONObject jsonObject = new JSONObject();
        if (carBrandModel != null) {
            jsonObject.put("brand", carBrandModel.getBrand());
            jsonObject.put("carNumber", ObjectUtil.checkNull(carBrandModel.getCarNo()) ? carBrandModel.getCarNumber() : carBrandModel.getCarNo());
            String[] brandArr = carBrandModel.getBrand().split("-");
            if (brandArr.length == 2) {
                String url = ApiUrlProvider.getImgHost() + "/Images/Logo/"
                        + BrandNameManager.getInstance().getSelling(brandArr[1].trim()).replace("unknown", "%c2%b7") + ".png";
                jsonObject.put("brandUrl", url);
            }
            jsonObject.put("vehicle", carBrandModel.getVehicle());
            jsonObject.put("vehicleId", carBrandModel.getVehicleId());
            jsonObject.put("capacity", carBrandModel.getPaiLiang());
            jsonObject.put("paiLiang", carBrandModel.getPaiLiang());
            jsonObject.put("year", carBrandModel.getNian());
            jsonObject.put("nian", carBrandModel.getNian());
            jsonObject.put("vinCode", ObjectUtil.checkNotNull(carBrandModel.getVinCode()) ? carBrandModel.getVinCode() : carBrandModel.getVIN());
            jsonObject.put("salesName", carBrandModel.getSalesName());
            jsonObject.put("tid", carBrandModel.getTID());
        }
        return jsonObject;
    }

    private ProgressHandler videoProgressHandler;

    private void startMediaPick(org.json.JSONObject params, boolean isV2) {
        if (mPhotoUtil == null) {
            mPhotoUtil = new TakePhotoHelper(this, "tech" + File.separator + "support");
        }

        mPhotoUtil.setTakePhotoCallBack((mediaPath, saveToLibrary) -> {
            saveAndSendPhoto(isV2, mediaPath, saveToLibrary);
        });
        int mediaType = params.optInt("type");
        boolean useFrontCamera = false;
        if (params.has("camera_facing")) {
            useFrontCamera = TextUtils.equals(params.optString("camera_facing"), "front");
        }
        if (params.has("maximum_time")) {
            maxRecordTime = params.optInt("maximum_time", 60);
        } else {
            maxRecordTime = 60;
        }
        startTime = params.optLong("start_time");
        endTime = params.optLong("end_time");

        boolean saveToLibrary = params.optBoolean("save_resource", true);
        mPhotoUtil.setSaveResourceToLibrary(saveToLibrary);
        if (useFrontCamera) {
            Intent intent = new Intent(this, TakePhotoByFrontCameraActivity.class);
            intent.putExtra("save_resource", saveToLibrary);
            startActivityForResult(intent, REQUEST_FRONT_CAMERA);

            openTransparent();
        } else {
            if (params.optBoolean("only_take_photo", false)) {
                requestTakePhoto();
            } else {
                showMediaDialog(mediaType);
            }
        }
    }

    private void saveAndSendPhoto(boolean isV2, String mediaPath, boolean saveToLibrary) {
        if (!TextUtils.isEmpty(mediaPath)) {
            if (saveToLibrary) {
                FileUtils2.insertIntoAlbum(this, mediaPath);
            }
            uploadPhoto(mediaPath, isV2, saveToLibrary);
        }
    }

    private void showMediaDialog(int mediaType) {
        if (mediaDialog == null) {
            View.OnClickListener listener = this::onMediaClick;
            mediaDialog = new MediaPickDialog(this, R.style.AlertDialogStyle);
            mediaDialog.hideTitle();
            mediaDialog.setView(View.GONE);
            mediaDialog.setRedoListener(listener);
            mediaDialog.setVideoListener(listener);
            mediaDialog.setSelectPicListener(listener);
            mediaDialog.setPickVideoListener(listener);
        }
        mediaDialog.setVideoView((mediaType & 0x4) == 0x4 ? View.VISIBLE : View.GONE);
        mediaDialog.setTakePhoto((mediaType & 0x2) == 0x2 ? View.VISIBLE : View.GONE);
        mediaDialog.setPickPhoto((mediaType & 0x1) == 0x1 ? View.VISIBLE : View.GONE);
        mediaDialog.setPickVideo((mediaType & 0x8) == 0x8 ? View.VISIBLE : View.GONE);
        mediaDialog.show();
    }

    private void onMediaClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:// 拍照
                mediaDialog.dismiss();
                requestTakePhoto();
                break;
            case R.id.btn_take_video: {// 拍视频
                mediaDialog.dismiss();
                PermissionRequester.requestMedia(this, new PermissionResultListener() {
                    @Override
                    public void onHasPermission() {
                        BaseH5Activity.this.startVideoRecord();
                    }

                    @Override
                    public void onUserCancelPermission(String... permission) {

                    }
                });
                break;
            }
            case R.id.btn_pick_photo:  // 从手机相册选取
                mediaDialog.dismiss();
                mPhotoUtil.setEditType(1);
                mPhotoUtil.setNeedWaterTime(true);
                mPhotoUtil.pickPhoto();
                break;
            case R.id.btn_pick_video: // 从手机相册选择视频
                mediaDialog.dismiss();
                mPhotoUtil.pickVideo();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestTakePhoto() {
        mPhotoUtil.setEditType(1);
        mPhotoUtil.setNeedWaterTime(true);
        mPhotoUtil.setPermissionAllowedCallBack(this::takePhotoNow);
        mPhotoUtil.checkCameraPermission();
    }

    private void takePhotoNow() {
        mPhotoUtil.takePhoto();
    }

    private void sendUriResult(Uri fileUri) {
        if (mWebView.getmUploadMessage() != null) {
            if (fileUri == null) {
                mWebView.getmUploadMessage().onReceiveValue(null);
            } else {
                mWebView.getmUploadMessage().onReceiveValue(fileUri);
            }
            mWebView.setmUploadMessage(null);
        }
        if (mWebView.getUploadMessage() != null) {
            if (fileUri == null) {
                mWebView.getUploadMessage().onReceiveValue(null);
            } else {
                mWebView.getUploadMessage().onReceiveValue(new Uri[]{fileUri});
            }
            mWebView.setUploadMessage(null);
        }
    }

    private void uploadPhoto(String filePath, final boolean isV2, boolean saveToLibrary) {
        if (uploadProgressHandler == null) {
            uploadProgressHandler = new ProgressHandler(new WeakReference<Activity>(this), "图片上传中", ProgressHandler.LoadingType.Loading);
        }
        UploadManager.startNotRefreshToken(filePath, new UploadManager.UploadCallback() {
            @Override
            public void Progress(final long current, long total) {
                Message message = Message.obtain();
                message.what = 1;
                message.arg1 = (int) current;
                uploadProgressHandler.sendMessage(message);
            }

            @Override
            public void success(UploadResultResponse result) {
                uploadProgressHandler.sendEmptyMessage(3);
                String imgUrl = result.getUrl();
                if (!TextUtils.isEmpty(imgUrl) && mCallBackFunction != null) {
                    JSONObject object = new JSONObject();
                    object.put("url", imgUrl);
                    object.put("host", result.getDefaultHost());
                    object.put("path", result.getPath());
                    object.put("fileType", "jpg");
                    if (isV2) {
                        respondToJs(mCallBackFunction, true, "", object);
                    } else {
                        mCallBackFunction.onCallBack(object.toJSONString());
                    }
                }
            }

            @Override
            public void failed(String faileMsg) {
                if (isV2) {
                    respondToJs(mCallBackFunction, false, "上传失败", new JSONObject());
                }
                uploadProgressHandler.sendEmptyMessage(2);
                showToast(faileMsg);
            }
        }, UploadConfig.Type.IMG, saveToLibrary);
    }

    private void uploadVideo(String videoPath, boolean saveToLibrary) {
        if (videoProgressHandler == null) {
            videoProgressHandler = new ProgressHandler(new WeakReference<Activity>(this));
        }
        UploadManager.startNotRefreshToken(videoPath, new UploadManager.UploadCallback() {
            @Override
            public void Progress(final long current, long total) {
                AppLog.e("Progress  current:" + current + ";total:" + total);
                Message message = Message.obtain();
                message.what = 1;
                message.arg1 = (int) current;
                videoProgressHandler.sendMessage(message);
            }

            @Override
            public void success(UploadResultResponse result) {
                videoProgressHandler.sendEmptyMessage(3);
                if (result != null && mCallBackFunction != null) {
                    JSONObject object = new JSONObject();
                    String host = result.getDefaultHost();
                    String path = result.getPath();
                    object.put("host", host);
                    object.put("path", path);
                    object.put("duration", result.getDuration());
                    object.put("url", host + path);
                    object.put("fileType", "mp4");
                    object.put("frame", result.getFrame());
                    object.put("high", TextUtils.isEmpty(result.getHigh()) ? "" : result.getHigh());
                    object.put("low", result.getLow());
                    object.put("standard", TextUtils.isEmpty(result.getStandard()) ? "" : result.getStandard());
                    object.put("ultra", !TextUtils.isEmpty(result.getUltra()) ? result.getUltra() : "");
                    mCallBackFunction.onCallBack(object.toJSONString());
                }
            }

            @Override
            public void failed(String faileMsg) {
                videoProgressHandler.sendEmptyMessage(2);
                showToast(faileMsg);
            }
        }, UploadConfig.Type.VIDEO, saveToLibrary);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mWebView.requestPermission(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPermissionAllowed2(int requestCode, String[] permission) {
        super.onPermissionAllowed2(requestCode, permission);

        if (mPhotoUtil != null && requestCode == 4) {
            mPhotoUtil.onPermissionAllowed();
        } else if (requestCode == 10) {
            if ("screenShot".equals(pendingPermissionAction)) {
                WebViewHelper.captureX5WebViewUnSharp(BaseH5Activity.this, mWebView, buttonHeight, null);
            } else if ("printScreen".equals(pendingPermissionAction)) {
                WebViewHelper.captureX5WebViewUnSharp(BaseH5Activity.this, mWebView, 0, this::onPrintScreenCaptured);
            }
        } else if (requestCode == PHONE_PERMISSION) {
            DialogUtil.showDialog(BaseH5Activity.this, "确定拨号吗？", "电话：" + phoneNumber, false,
                    "确定",
                    basedialog -> confirmCall(basedialog),
                    "取消",
                    dialog -> dismissDialog(dialog));
        } else if (requestCode == 3) {
            startVideoRecord();
        } else if (requestCode == 6) {
            AppLog.e("网络定位权限已经打开");
            startOneShotLocation();
        }
    }

    private void onPrintScreenCaptured(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            if (mCallBackFunction != null) {
                mCallBackFunction.onCallBack("true");
            }
            shareImagePath = imagePath;
        }
        SensorsDataAutoTrackHelper.trackTabHost(imagePath);
    }

    private void confirmCall(BaseDialog basedialog) {
        basedialog.dismiss();
        UiHelper.doCall(BaseH5Activity.this, phoneNumber);
    }

    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    private String pendingPermissionAction;

    private void startVideoRecord() {
        VideoConfigV2 config = new VideoConfigV2.Builder()
                .setRecordMaxTime(maxRecordTime)
                .setBitRate(1024 * 1024)
                .setFrameRate(15)
                .setNeedCompress(true)
                .setSaveOriginalResource(mPhotoUtil.getSaveResourceToLibrary())
                .build();
        VideoRecordActivity.goVideoRecorder(BaseH5Activity.this, REQUEST_VIDEO_CAPTURE, config);
    }

    @Override
    protected void onPermissionDenied(int requestCode, String[] permission) {
        if (requestCode == 10) {
            if ("screenShot".equals(pendingPermissionAction)) {
                showToast("截图失败，请打开读写手机存储权限");
            } else if ("printScreen".equals(pendingPermissionAction)) {
                showToast("截图失败，请打开读写手机存储权限");
                if (mCallBackFunction != null) {
                    mCallBackFunction.onCallBack("false");
                }
            }
        } else if (requestCode == 6) {
            AppLog.e("用户取消授权");
            respondToJs(locationCallBack, false, "用户取消授权", new JSONObject());
        }
    }

    private boolean cameraOpened;
    private CameraKitView cameraKitView;

    private void openFrontCamera(CallBackFunction function, boolean needResult) {
        boolean noFrontCamera = CameraUtils.cannotFindFrontCamera(this);
        if (noFrontCamera) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imgUrl", "");
            if (needResult) {
                respondToJs(function, true, "", jsonObject);
            } else {
                function.onCallBack(jsonObject.toJSONString());
            }
            return;
        }
        try {
            if (cameraKitView == null) {
                cameraKitView = new CameraKitView(this);
                cameraKitView.setFacing(1);
                cameraKitView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
                cameraKitView.setCameraListener(new CameraKitView.CameraListener() {
                    @Override
                    public void onOpened() {
                        cameraOpened = true;
                    }

                    @Override
                    public void onClosed() {
                        cameraOpened = false;
                    }
                });
                ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
                content.addView(cameraKitView);
                cameraKitView.onStart();
            }
            scheduleCapture(function, needResult);
        } catch (Exception e) {
            AppLog.e(e.getMessage());
        }
    }

    private void scheduleCapture(CallBackFunction function, boolean needResult) {
        if (!cameraOpened) {
            return;
        }
        cameraKitView.postDelayed(() -> captureImage(function, needResult), 300);
    }

    private void captureImage(CallBackFunction function, boolean needResult) {
        try {
            cameraKitView.captureImage((view, bytes) -> saveCapturedImage(function, needResult, view, bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveCapturedImage(CallBackFunction function, boolean needResult, CameraKitView view, byte[] bytes) {
        String path = FileUtils2.getFolderBaseUrl(this) + File.separator + System.currentTimeMillis() + ".jpg";
        AppLog.e(String.format("path = %s", path));
        try {
            ImageUtils.createFileWithByte(bytes, path);
            FileUtils2.insertIntoAlbum(this, path);
            uploadCapturedImage(path, function, needResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadCapturedImage(String path, CallBackFunction function, boolean needResult) {
        UploadManager.startNotRefreshToken(path,
                new UploadManager.UploadCallback() {
                    @Override
                    public void success(UploadResultResponse result) {
                        String imgUrl = result.getUrl();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("imgUrl", imgUrl);
                        if (needResult) {
                            respondToJs(function, true, "", jsonObject);
                        } else {
                            function.onCallBack(jsonObject.toJSONString());
                            AppLog.i("抓拍回调:" + jsonObject.toJSONString());
                        }
                    }

                    @Override
                    public void failed(String faileMsg) {
                        showToast(faileMsg);
                    }

                    @Override
                    public void Progress(long cur, long total) {
                    }
                }, UploadConfig.Type.IMG);
    }

    @Override
    protected void onPause() {
        if (cameraKitView != null) {
            try {
                cameraKitView.onPause();
            } catch (Exception e) {
                AppLog.e(e.getMessage());
            }
        }
        if(mWebView != null) {
            mWebView.callHandler("thapphide","",data -> {
                SensorsDataAutoTrackHelper.trackTabHost(data);
            });
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (cameraKitView != null) {
            try {
                cameraKitView.onStop();
            } catch (Exception e) {
                AppLog.e(e.getMessage());
            }
        }
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (cameraKitView != null) {
            try {
                cameraKitView.onStart();
            } catch (Exception e) {
                AppLog.e(e.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (cameraKitView != null) {
            cameraKitView = null;
        }
        if (videoProgressHandler != null) {
            videoProgressHandler.removeCallbacksAndMessages(null);
        }
        if (downloadProgressHandler != null) {
            downloadProgressHandler.removeCallbacksAndMessages(null);
        }
        if (mWebView != null) {
            mWebView.onDestroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        try {
            if (mWebView != null) {
                String url = mWebView.getUrl();
                url = url.replace(getH5Host(), "");
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("?")) {
                        String[] urlArray = url.split("\\?");
                        String originUrl = urlArray[0];
                        String[] urlArray2 = originUrl.split("/");
                        url = urlArray2[urlArray2.length - 1];
                    }
                    return url;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getPageName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraKitView != null) {
            try {
                cameraKitView.onResume();
            } catch (Exception e) {
                AppLog.e(e.getMessage());
            }
        }
        if(mWebView != null && !firstResume) {
            mWebView.callHandler("thappshow","",data -> {
                SensorsDataAutoTrackHelper.trackTabHost(data);
            });
        }
        firstResume = false;
        if(ObjectUtil.checkNotNull(bizNo)) {
            queryALiPayAuth(bizNo, new ResponseCallback<Boolean>() {
                @Override
                public void success(Boolean isPass) {
                    if(isPass) {
                        if(mWebView != null) {
                            mWebView.reload();
                            mProgressBar.setVisibility(View.VISIBLE);
                            bizNo = "";
                        }
                    } else {
                        AppLog.d("未认证");
                    }
                }

                @Override
                public void failed(int errCode, String msg, String url) {
                    showToast(msg);
                    bizNo = "";
                }
            });
        }
    }

    public boolean backAndFinishActivity() {
        if (mPageBackFunction != null) {
            respondToJs(mPageBackFunction, true, "", new JSONObject());
            return true;
        } else if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            finishTransparent();
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean result = backAndFinishActivity();
            if (result) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void shareWithDialog(ConfigurableShareEntity entity) {
        if (!NetworkUtils.checkNet(this)) {
            showToast("请检查您的网络连接");
            return;
        }
        Dialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在分享中...")
                .create();
        dialog.show();
        ShareConfig shareModel = new ShareConfig();
        shareModel.setDetailShare(false);
        shareModel.setCurrentActivity(getLocalClassName());
        List<ConfigurableShareEntity> shareList = new ArrayList<>();
        entity.setShareType(3);
        shareList.add(entity);
        shareModel.setShareList(shareList);
        shareModel.setShareListener((shareChannel, isShareSuccess) -> {
            showShareResultToast(shareChannel, isShareSuccess);
        });
        new Handler().postDelayed(() -> shareToWeChatFriend(shareModel, entity, dialog), 1000);

    }

    private void shareToWeChatFriend(ShareConfig shareModel, ConfigurableShareEntity entity, Dialog dialog) {
        CommonShareManager shareManager = CommonShareManager.getInstance();
        shareManager.setShareInfoEntity(shareModel);
        entity.setMedia("WEIXIN");
        shareManager.shareToWeiXinFriend(BaseH5Activity.this);
        dialog.dismiss();
    }

    private ConfigurableShareEntity buildShareEntity(ShareInfoModel shareInfoModel) {
        ConfigurableShareEntity shareEntity = new ConfigurableShareEntity();
        shareEntity.setTitle(shareInfoModel.getTitle());
        shareEntity.setDescription(shareInfoModel.getDescription());
        shareEntity.setLargeImage(new LargeImage(this, shareInfoModel.getLargeImage()));
        shareEntity.setMiniGramId(shareInfoModel.getMiniGramId());
        shareEntity.setTargetUrl(shareInfoModel.getTargetUrl());
        shareEntity.setMiniProgramPath(shareInfoModel.getMiniProgramPath());
        shareEntity.setMiniProgramType(shareInfoModel.getMiniProgramType());
        return shareEntity;
    }

    //接受截屏的消息
    @Override
    public void receiveScreenShot(String message) {
        super.receiveScreenShot(message);
        if (screenshotEnabled) {
            if (screenShotCallBack != null && !TextUtils.isEmpty(message)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("screenshot", true);
                String result = jsonObject.toJSONString();
                AppLog.e("" + Thread.currentThread().getName());
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    notifyScreenShot(result);
                });
            }
        }
    }

    /**
     * 切换到主线程后调用js的回调
     */
    private void notifyScreenShot(String result) {
        if (mWebView != null) {
            mWebView.callHandler("screenShotListener", "", data -> {
                SensorsDataAutoTrackHelper.trackTabHost(data);
            });
        }
        screenShotCallBack.onCallBack(result);
        SensorsDataAutoTrackHelper.trackTabHost(result);
    }

    /**
     * 分享
     */
    private void shareAppModel(AppShareModel shareModel) {
        if (!NetworkUtils.checkNet(this)) {
            showToast("请检查您的网络连接");
            return;
        }
        Dialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在分享中...")
                .create();
        dialog.show();
        ShareConfig shareConfig = new ShareConfig();
        shareConfig.setDetailShare(false);
        shareConfig.setCurrentActivity(getLocalClassName());
        List<ConfigurableShareEntity> shareList = new ArrayList<>();
        ConfigurableShareEntity entity = new ConfigurableShareEntity();
        entity.setShareType(shareModel.getShareTab() == 1 ? 0 : 1);
        entity.setTargetUrl(shareModel.getShareUrl());                                    //url
        entity.setDescription(shareModel.getShareDescrip());                              //描述
        entity.setTitle(shareModel.getSharetitle());                                      //标题

        if (shareModel.getShareTab() == 3) {                                          //图片
            if (!TextUtils.isEmpty(shareImagePath)) {
                entity.setThumbnailImage(new ThumbnailImage(this, shareImagePath));
                entity.setLargeImage(new LargeImage(this, shareImagePath));
            }
        } else {
            if (shareModel.getShareTab() == 2) {                                      //文字
                copyToClipboard(shareModel.getShareDescrip());
            }
            if (!TextUtils.isEmpty(shareModel.getShareImageUrl())) {
                entity.setThumbnailImage(new ThumbnailImage(this, shareModel.getShareImageUrl()));                        //缩略图
                entity.setLargeImage(new LargeImage(this, shareModel.getShareImageUrl()));                                 //高清图
            } else {
                if (shareModel.getShareTab() == 2) {
                    entity.setShareType(2);
                }
            }
        }
        shareList.add(entity);
        shareConfig.setShareList(shareList);
        shareConfig.setShareListener((shareChannel, isShareSuccess) -> {
            showShareResultToast(shareChannel, isShareSuccess);
        });
        new Handler().postDelayed(() -> {
            CommonShareManager shareManager = CommonShareManager.getInstance();
            shareManager.setShareInfoEntity(shareConfig);
            switch (shareModel.getShareChannel()) {
                case 1://微信朋友圈
                    entity.setMedia("WEIXIN_CIRCLE");
                    shareManager.shareToWeiXinCircle(BaseH5Activity.this);
                    dialog.dismiss();
                    break;
                case 2://微信好友
                    entity.setMedia("WEIXIN");
                    shareManager.shareToWeiXinFriend(BaseH5Activity.this);
                    dialog.dismiss();
                    break;
                case 3://QQ
                    entity.setMedia("QQ");
                    shareManager.shareToQQFriend(BaseH5Activity.this);
                    dialog.dismiss();
                    break;
            }
        }, 1000);
    }

    /**
     * 提示分享结果
     */
    private void showShareResultToast(int shareChannel, boolean isShareSuccess) {
        if (isShareSuccess) {
            switch (shareChannel) {
                case 1://QQ
                    showToast("QQ分享成功");
                    break;
                case 8://微信好友
                    showToast("微信分享成功");
                    break;
                case 16://微信朋友圈
                    showToast("微信朋友圈分享成功");
                    break;
                default:
                    break;
            }
        }
    }

    private void copyToClipboard(String shareDescrip) {
        ClipboardManager trustClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        trustClipboard.setText(shareDescrip);
        showToast("分享内容已复制到剪贴板");
    }

    private String phoneNumber;

    private static final int PHONE_PERMISSION = 9;

    /**
     * 拨打电话
     */
    private void showCallDialog(String phone) {
        phoneNumber = phone;
        PermissionRequester.requestCallPhone(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                DialogUtil.showDialog(BaseH5Activity.this, "确定拨号吗？", "电话：" + phoneNumber, false,
                        "确定",
                        basedialog -> confirmCall(basedialog),
                        "取消",
                        dialog -> dismissDialog(dialog));
            }

            @Override
            public void onUserCancelPermission(String... pers) {
                // 不处理
            }

            private void confirmCall(BaseDialog basedialog) {
                basedialog.dismiss();
                UiHelper.doCall(BaseH5Activity.this, phoneNumber);
            }

            private void dismissDialog(BaseDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private CallBackFunction locationCallBack;

    private void handleGetLocation(String data, CallBackFunction function) {
        try {
            locationCallBack = function;
            PermissionRequester.requestLocation(this, new PermissionResultListener() {
                @Override
                public void onHasPermission() {
                    AppLog.i("已经有网络定位授权");
                    //立即执行定位功能
                    try {
                        startOneShotLocation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserCancelPermission(String... pers) {
                    respondToJs(locationCallBack, false, "用户取消授权", new JSONObject());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handleTakeFlawPhoto(String data, CallBackFunction function) {
        mCallBackFunction = function;
        try {
            TakeCaptureActivityV2.startActivityForResult(this, "轮胎拍照", PhotoMarkHelper.getMarkList(), false, false, true, false, REQUEST_FLAW_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startOneShotLocation() {
        LocationHelper.getOneShotClient(this, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationOK(String city, String locationProvince, String district, String latitude, String longitude) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("latitude", latitude);
                jsonObject.put("longitude", longitude);
                jsonObject.put("locationProvince", locationProvince);
                jsonObject.put("city", city);
                jsonObject.put("district", district);
                jsonObject.put("address", AppConfig.defaultAddress);
                jsonObject.put("describe", AppConfig.defaultDescribe);

                respondToJs(locationCallBack, true, "", jsonObject);
            }

            @Override
            public void onLocationError() {
                AppLog.i("定位失败");
                respondToJs(locationCallBack, false, "定位失败", new JSONObject());
            }
        }).getLocation();
    }

    private void onHandlerResponse(String data) {
    }
}
