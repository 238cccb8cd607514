package cn.dortemex.merchant.main.h5;

import android.app.Activity;
import android.app.ActivityManager;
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
import com.dortemex.android.business.web.tool.HandleImgRecognitionActivity;
import cn.dortemex.merchant.employee.packet.PacketCashActivity;
import com.dortemex.android.business.web.tool.OnlineCheckAbnormalPicPreviewActivity;
import com.dortemex.android.business.web.common.model.ProgressModel;
import com.dortemex.android.business.web.common.model.ShareInfoModel;
import cn.dortemex.merchant.widget.SpeechInputPopup;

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
import com.dortemex.android.business.homepage.helper.WithdrawHelper;
import com.dortemex.android.business.homepage.model.Shop;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import app.permission2.PermissionResultListener;
import permission.PermissionRequester;

import app.image.compress.ImageCompressor;
import com.dortemex.android.lib.process.ProcessBus;
import com.dortemex.android.lib.process.ProcessCallback;
import com.dortemex.android.lib.share.CommonShareManager;
import com.dortemex.android.lib.share.model.ConfigurableShareEntity;
import com.dortemex.android.lib.share.model.LargeImage;
import com.dortemex.android.lib.share.model.ShareRequest;
import com.dortemex.android.lib.share.model.ThumbnailImage;
import com.dortemex.android.lib.util.CalendarUtil;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.brand.BrandCache;
import app.camera.CameraUtils;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.RequestCallback;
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
import com.dortemex.android.midlib.lanhu.util.ProgressHandler;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dialog.DialogUtil;
import com.dortemex.android.platform.dialog.PhotoDialog;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;
import com.dortemex.android.platform.file.reader.FileReaderActivity;
import com.dortemex.android.platform.takephoto.TakePhotoByFrontCameraActivity;
import com.dortemex.android.platform.takephoto.model.VideoModel;
import com.dortemex.android.platform.takephoto.util.TakePhotoUtil;
import com.dortemex.android.platform.tool.recognize.PhotoRecognizer;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.manager.UploadManager;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.video.player.VideoPlayerActivity;
import com.dortemex.android.platform.video.player.model.VideoPlayerModel;
import com.dortemex.android.platform.video.recorder.VideoConfigV2;
import com.dortemex.android.platform.video.recorder.VideoRecordActivity;
import com.dortemex.android.business.base.model.CarBrandModel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;

public abstract class AloneBaseH5Activity extends BaseV2Activity {

    private static final int REQUEST_SCAN_IMAGE = 3500;
    private static final int REQUEST_VIDEO_PLAY = 3501;
    private static final int REQUEST_FILE_READER = 3502;
    private static final int REQUEST_FRONT_CAMERA = 3503;
    private static final int REQUEST_VIN_SCAN = 3504;
    private static final int REQUEST_ARRIVE_RECORD = 3505;
    private static final int REQUEST_CAR_SELECT_SCAN = 3506;
    private IWelcomeComponentDispatch welcomeDispatch;
    private IQPLDispatch qplDispatch;

    public MessageInboxViewHolder mTitleBarViewController;
    protected String url;
    public BridgeWebView mWebView;
    public ProgressBar mProgressBar;
    public CallBackFunction mCallBackFunction;
    public TakePhotoUtil mPhotoUtil;
    private CarBrandModel carBrand;
    private String phoneNumber;
    private CameraKitView cameraView;
    private int scaleWidth;
    private int scaleHeight;
    private int screenHeight;
    private int screenWidth;
    private CallBackFunction scanCallBack;
    private CallBackFunction readPdfCallBack;
    public CallBackFunction mPageBackFunction;
    private ProgressHandler videoUploadHandler;
    private ProgressHandler imageUploadHandler;
    private PhotoDialog photoDialog;
    private boolean cameraOpened;
    private boolean isAddFl;
    private ProgressHandler downloadHandler;
    private int buttonHeight;
    private CallBackFunction screenShotCallBack;
    private CallBackFunction locationCallBack;
    private boolean enableScreenshot;
    private long startTime;
    private long endTime;
    public final String ALIVerifyReturnUrl = "shop://app.example/app/externalLaunch";
    public String knowledgeInfo;
    private static final int REQUEST_SCREEN_RECORD = 9001;
    public boolean isNeedBar;
    private String shareImagePath = "";
    private String pendingAction;
    public boolean autoLoad = true;
    private boolean needTire = false;
    private int maxRecordTime = 60;
    public String checkItemName = "检查项";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(getLayoutId());
            welcomeDispatch = THServiceManager.get(IWelcomeComponentDispatch.class);
            createView();
            initWebView();
            registerH5Fun();
            checkGuideIfNeeded();
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.e("AloneBaseH5Activity onCreate 出现异常");
            showToast("H5页面发生错误，请稍后再试");
        }
    }

    /**
     * 登录页面消息到达时，若当前任务只剩本页面则结束进程
     */
    private void checkGuideIfNeeded() {
        ProcessBus.subscribe("process_msg_login_activity", new ProcessCallback() {
            @Override
            public void onMsgCallBack(Bundle bundle) {
                exitAppIfLastActivity();

            }
        });

    }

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
                    mTitleBarViewController.titleView.setText(title);
                }
            }
        });
    }

    private void sendResult(CallBackFunction callBack, boolean isSuccess, String msg, JSONObject data) {
        if (callBack != null) {
            JSONObject jo = new JSONObject();
            jo.put("appVersion", AppConfig.appVersion);
            jo.put("success", isSuccess);
            jo.put("msg", msg);
            jo.put("data", data);
            callBack.onCallBack(jo.toJSONString());
        }
    }

    private void ignoreAction(String data) {

    }

    public void loadUrl() {
        if (TextUtils.isEmpty(url)) {
            showMsgDialog("提示", "加载H5地址出错，请重新登录后重试。");
            return;
        }
        mWebView.setWebResourceUrl(url);
        mWebView.loadUrl(url);
    }

    public void registerH5Fun() {
        mWebView.registerHandler("getToken", (data, callBack) -> {
            getToken2(data, callBack);
        });
        mWebView.registerHandler("getQplToken", (this::getQplToken));
        mWebView.registerHandler("getQplTokenV2", (this::getQplTokenV2));
        mWebView.registerHandler("closePage", this::closePage);
        mWebView.registerHandler("screenShot", this::screenShot);
        mWebView.registerHandler("getShopInfo", this::fetchShopInfo);
        mWebView.registerHandler("callPhone", this::callPhone);
        mWebView.registerHandler("setTitleStyle", this::setTitleStyle);
        mWebView.registerHandler("showTitleBar", this::showTitleBarFlag);
        mWebView.registerHandler("showTitleBarV2", this::showTitleBarV2);
        mWebView.registerHandler("appShare", this::appShare);
        mWebView.registerHandler("printScreen", this::printScreen);
        mWebView.registerHandler("isNeedTip", (AloneBaseH5Activity::isNeedTip));
        mWebView.registerHandler("changeTipStatus", AloneBaseH5Activity::changeTipStatus);
        mWebView.registerHandler("takeWatermarkPhoto", this::takeWatermarkPhoto);
        mWebView.registerHandler("saveWatermarkPhoto", this::saveWatermarkPhoto);
        mWebView.registerHandler("savePhotoByUrl", this::savePhotoByUrl);
        mWebView.registerHandler("viewPicture", this::viewPicture);
        mWebView.registerHandler("mediaData", this::mediaData);
        mWebView.registerHandler("mediaDataV2", this::mediaDataV2);
        mWebView.registerHandler("fetchCarType", this::fetchCarType);
        mWebView.registerHandler("setBackListener", this::setBackListener);
        mWebView.registerHandler("scanImageByCamera", this::scanImageByCamera);
        mWebView.registerHandler("superVideoPlayer", this::superVideoPlayer);
        mWebView.registerHandler("readPdf", AloneBaseH5Activity::readPdf);
        mWebView.registerHandler("takeSnapshot", this::takeSnapshot);
        mWebView.registerHandler("takeCapture", this::takeCapture);
        mWebView.registerHandler("openKnowledgePage", this::openKnowledgePage);
        mWebView.registerHandler("superShare", this::superShare);
        mWebView.registerHandler("getCarWithVINCodeScan", this::getCarWithVinScan);
        mWebView.registerHandler("openAttachment", this::openAttachment);
        mWebView.registerHandler("registerScreenshot", this::registerScreenshot);
        mWebView.registerHandler("removeRegisterScreenshot", this::removeRegisterScreenshot);
        mWebView.registerHandler("registerScreenRecord", this::registerScreenRecord);
        mWebView.registerHandler("removeRegisterScreenRecord", this::removeRegisterScreenRecord);
        mWebView.registerHandler("fetchScreenRecordState", AloneBaseH5Activity::fetchScreenRecordState);
        mWebView.registerHandler("startDownload", this::startDownload);
        mWebView.registerHandler("cancelDownload", AloneBaseH5Activity::cancelDownload);
        mWebView.registerHandler("showTab", AloneBaseH5Activity::showTab);
        mWebView.registerHandler("goPay", this::goPay);
        mWebView.registerHandler("fetchCarInfo", this::fetchCarInfo);
        mWebView.registerHandler("getLanHuUserInfo", this::getLanHuUserInfo);
        mWebView.registerHandler("getLanHuShopInfo", this::getLanHuShopInfo);
        mWebView.registerHandler("openCustomerService", this::openCustomerService);
        mWebView.registerHandler("navigateTo", this::navigateTo);
        mWebView.registerHandler("getQplServiceCount", this::getQplServiceCount);
        mWebView.registerHandler("speechRecognition", this::speechRecognition);
        mWebView.registerHandler("fileReader", this::openFileReader);
        mWebView.registerHandler("videoPlay", this::videoPlay);
        mWebView.registerHandler("getLanHuTokenInfo", this::getLanHuTokenInfo);
        mWebView.registerHandler("shareKit", this::shareKit);
        mWebView.registerHandler("addCalendarRemind", this::addCalendarRemind);
        mWebView.registerHandler("scanRecongizer", this::scanRecognizer);
        mWebView.registerHandler("photoReconizeCarPlate", this::photoRecognizeCarPlate);
        mWebView.registerHandler("goAliPayAuth", this::goAliPayAuth);
        mWebView.registerHandler("goCashOut", this::goCashOut);
        mWebView.registerHandler("getLocation", this::getLocation2);

    }


    private static void getToken2(String data, CallBackFunction callBack) {
        Bundle bundle = new Bundle();
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            org.json.JSONObject params = jsonObject.optJSONObject("params");
            if (params != null) {
                bundle.putBoolean("isForceRefresh", params.optBoolean("isForceRefresh"));
            } else {
                bundle.putBoolean("isForceRefresh", false);
            }
        } catch (Exception e) {
            bundle.putBoolean("isForceRefresh", false);
            e.printStackTrace();
        }

        ProcessBus.subscribe("process_msg_get_token_call_back", args -> tokenCallBack(callBack, args));
        ProcessBus.post("process_msg_get_token", bundle);
    }

    private static void tokenCallBack(CallBackFunction callBack, Bundle args) {
        String token = "";
        if (args != null) {
            Object tokenObj = args.get("token");
            if (tokenObj != null) {
                token = (String) tokenObj;
            }
        }
        callBack.onCallBack(token);
    }

    private void getQplToken(String data, CallBackFunction callBack) {
        if (qplDispatch == null) {
            qplDispatch = THServiceManager.get(IQPLDispatch.class);
        }
        qplDispatch.getQplTokenV2(this, token -> callBack.onCallBack(token));
    }

    private void getQplTokenV2(String data, CallBackFunction callBack) {
        if (qplDispatch == null) {
            qplDispatch = THServiceManager.get(IQPLDispatch.class);
        }
        qplDispatch.getQplTokenV2(this, (token) -> {
            sendQplToken(callBack, token);
        });
    }

    private void sendQplToken(CallBackFunction callBack, String token) {
        JSONObject returnData = new JSONObject();
        returnData.put("token", token);
        sendResult(callBack, true, "", returnData);
    }

    private void closePage(String data, CallBackFunction callBack) {
        AppLog.e("closePage");
        finishTransparent();
    }

    private void screenShot(String data, CallBackFunction callBack) {
        pendingAction = "screenShot";
        mCallBackFunction = callBack;
        int buttonHeight = 0;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            if (jsonObject.has("params")) {
                if (jsonObject.getJSONObject("params").has("buttonHeight")) {
                    buttonHeight = jsonObject.getJSONObject("params").optInt("buttonHeight");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.buttonHeight = buttonHeight;

        PermissionRequester.requestStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                WebViewHelper.captureX5WebViewUnSharp(AloneBaseH5Activity.this, mWebView,
                        AloneBaseH5Activity.this.buttonHeight, null);
            }

            @Override
            public void onUserCancelPermission(String... deniedPermissions) {
                showToast("截图失败，请打开读写手机存储权限");
            }
        });
    }

    private void fetchShopInfo(String data, CallBackFunction callBack) {
        getShopInfo(shop -> sendShopInfo(callBack, shop));
    }

    private static void sendShopInfo(CallBackFunction callBack, Shop shop) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("province", shop.getProvince());
        jsonObject.put("city", shop.getCity());
        jsonObject.put("shopId", LoginManager.getInstance().getShopId());
        callBack.onCallBack(jsonObject.toJSONString());
    }

    private void callPhone(String data, CallBackFunction callBack) {
        try {
            String utf8Data = URLDecoder.decode(data, "UTF-8");
            org.json.JSONObject jsonObject = new org.json.JSONObject(utf8Data);
            org.json.JSONObject params = jsonObject.optJSONObject("params");
            dialPhone(params.optString("phone"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTitleStyle(String data, CallBackFunction callBack) {
        try {
            String utf8Data = URLDecoder.decode(data, "UTF-8");
            org.json.JSONObject jsonObject = new org.json.JSONObject(utf8Data);
            if (jsonObject.has("params")) {
                org.json.JSONObject params = jsonObject.getJSONObject("params");
                String bgColor = params.has("bgColor") ? params.optString("bgColor") : "#FFFFFF";
                boolean isWhiteBg = params.has("isWhiteBg") ? params.optBoolean("isWhiteBg") : true;
                String textColor = params.has("textColor") ? params.optString("textColor") : "#27313E";
                updateTitleBar(bgColor, isWhiteBg, textColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showTitleBarFlag(String data, CallBackFunction callBack) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            org.json.JSONObject params = jsonObject.optJSONObject("params");
            boolean isShow = true;
            if (ObjectUtil.checkNotNull(params)) {
                isShow = params.optBoolean("isShow");
            }
            showTitleBarOrNot(isShow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showTitleBarV2(String data, CallBackFunction callBack) {

        EwTitleBarUpdateModel model = JSONObject.parseObject(data, EwTitleBarUpdateModel.class);
        mTitleBarViewController.backView.setVisibility(model.isBackVisible() ? View.VISIBLE : View.GONE);
        if (ObjectUtil.checkNotNull(model.getNavBarColor())) {
            mTitleBarViewController.bottomLine.setVisibility(View.GONE);
            mTitleBarViewController.statusBarView.setBackgroundColor(Color.parseColor(model.getNavBarColor()));
            mTitleBarViewController.titleBar.setBackgroundColor(Color.parseColor(model.getNavBarColor()));
            TitleBarHelper.setStatusBarTextColor(this, !model.isDark());
        }

        showTitleBarOrNot(model.isVisible());

    }

    private void appShare(String data, CallBackFunction callBack) {

        PermissionRequester.requestStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    if (jsonObject.has("params")) {
                        String paramData = jsonObject.getString("params");
                        AppShareModel shareInfoModel = JSON.parseObject(paramData, AppShareModel.class);
                        shareApp(shareInfoModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUserCancelPermission(String... deniedPermissions) {
                showToast("分享失败，未开启存储权限");
                callBack.onCallBack("");
            }
        });

    }

    private void printScreen(String data, CallBackFunction callBack) {
        pendingAction = "printScreen";
        mCallBackFunction = callBack;

        PermissionRequester.requestStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                WebViewHelper.captureX5WebViewUnSharp(AloneBaseH5Activity.this, mWebView, 0, (path) -> {
                    if (!TextUtils.isEmpty(path)) {
                        callBack.onCallBack("true");
                        shareImagePath = path;
                    }
                });
            }

            @Override
            public void onUserCancelPermission(String... deniedPermissions) {
                showToast("截图失败，请打开读写手机存储权限");
                callBack.onCallBack("false");
            }
        });
    }

    private static void isNeedTip(String data, CallBackFunction callBack) {
        ProcessBus.subscribe("process_msg_share_tip_call_back", args -> onShareTipCallBack(callBack, args));
        ProcessBus.post("process_msg_share_tip", new Bundle());
    }

    private static void onShareTipCallBack(CallBackFunction callBack, Bundle args) {
        boolean isFirst = true;
        if (args != null) {
            isFirst = args.getBoolean("isFirst");
        }
        AppLog.e("AloneBaseH5 isNeedTip ShareTip isFirst:" + isFirst);
        callBack.onCallBack(isFirst ? "true" : "");

    }

    private static void changeTipStatus(String data, CallBackFunction callBack) {
        ProcessBus.subscribe("process_msg_share_tip_call_back", args -> onChangeTipCallBack(callBack, args));
        ProcessBus.post("process_msg_share_tip", new Bundle());
    }

    private static void onChangeTipCallBack(CallBackFunction callBack, Bundle args) {
        boolean isFirst = true;
        if (args != null) {
            isFirst = args.getBoolean("isFirst");
        }
        AppLog.e("AloneBaseH5 changeTipStatus ShareTip isFirst:" + isFirst);
        callBack.onCallBack(isFirst ? "true" : "");
    }

    private void takeWatermarkPhoto(String data, CallBackFunction callBack) {
        takePhotoForUpload(callBack);
    }

    private void saveWatermarkPhoto(String data, CallBackFunction callBack) {

        PermissionRequester.requestStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                    if (jsonObject.has("params")) {
                        String param = jsonObject.optJSONObject("params").optString("waterMarkPhoto");
                        String decodedParam = URLDecoder.decode(param, "UTF-8"); /*参数解码*/
                        saveScreenshotPhoto(decodedParam, callBack::onCallBack);
                    } else {
                        showToast("保存图片失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUserCancelPermission(String... deniedPermissions) {
                showToast("保存图片失败，未开启存储权限");
                callBack.onCallBack("");
            }
        });
    }

    private void savePhotoByUrl(String data, CallBackFunction callBack) {

        PermissionRequester.requestStorage(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(data);
                    if (json.has("params")) {
                        String imgPath = json.optJSONObject("params").optString("url");
                        ImageLoaderUtils.INSTANCE.saveImgByUrl(AloneBaseH5Activity.this, imgPath, (isSuccess, path) -> callBack.onCallBack("" + isSuccess));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUserCancelPermission(String... deniedPermissions) {
                showToast("保存图片失败，未开启存储权限");
                callBack.onCallBack("false");
            }
        });
    }


    private void viewPicture(String data, CallBackFunction callBack) {

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String imgs = jsonObject.optString("imgs");
            ArrayList<String> imgList = (ArrayList<String>) JSON.parseArray(imgs, String.class);
            Intent intent = new Intent(AloneBaseH5Activity.this, OnlineCheckAbnormalPicPreviewActivity.class);
            intent.putStringArrayListExtra("picList", imgList);
            intent.putExtra("checkItemName", checkItemName);
            intent.putExtra("isReadOnly", true);
            intent.putExtra("baseUrl", "");
            intent.putExtra("index", jsonObject.optInt("dex"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mediaData(String data, CallBackFunction callBack) {
        mCallBackFunction = callBack;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            org.json.JSONObject params = jsonObject.optJSONObject("params");
            openCamera(params, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void mediaDataV2(String data, CallBackFunction callBack) {
        mCallBackFunction = callBack;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            openCamera(jsonObject, true);

            if (photoDialog != null) {
                photoDialog.setCancelListener(view -> onPhotoCancel(callBack, view));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onPhotoCancel(CallBackFunction callBack, View view) {
        sendResult(callBack, false, "", new JSONObject());
        photoDialog.dismiss();
    }

    private void fetchCarType(String data, CallBackFunction callBack) {
        mCallBackFunction = callBack;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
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

    private void setBackListener(String data, CallBackFunction callBack) {
        mCallBackFunction = callBack;
        mPageBackFunction = callBack;

    }

    private void scanImageByCamera(String data, CallBackFunction callBack) {
        scanCallBack = callBack;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String scanType = jsonObject.optJSONObject("params").optString("imageType");
            Intent intent = new Intent(AloneBaseH5Activity.this, HandleImgRecognitionActivity.class);
            intent.putExtra("imageType", scanType);
            startActivityForResult(intent, REQUEST_SCAN_IMAGE);
            openTransparent();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void superVideoPlayer(String data, CallBackFunction callBack) {

        mCallBackFunction = callBack;

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String title = jsonObject.optJSONObject("params").optString("title");

            String buttonText = jsonObject.optJSONObject("params").optString("buttonText");
            //基础参数

            ArrayList<VideoPlayerModel> videoList = (ArrayList<VideoPlayerModel>) JSON.parseArray(jsonObject.optJSONObject("params").optString("videos"), VideoPlayerModel.class);
            boolean isPass = jsonObject.optJSONObject("params").optBoolean("isPass");

            String courseName = "";
            int courseId = 0;
            if (jsonObject.optJSONObject("params").has("type")) {
                courseName = jsonObject.optJSONObject("params").optString("courseName");
                courseId = jsonObject.optJSONObject("params").optInt("courseId");
            }

            Intent intent = new Intent(AloneBaseH5Activity.this, VideoPlayerActivity.class);

            if (jsonObject.optJSONObject("params").has("type")) {
                intent.putExtra("courseName", courseName);
                intent.putExtra("courseId", courseId);
            }

            intent.putExtra("title", title);
            intent.putExtra("buttonText", buttonText);
            intent.putExtra("isPass", isPass);
            intent.putParcelableArrayListExtra("videos", videoList);
            startActivityForResult(intent, REQUEST_VIDEO_PLAY);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void takeSnapshot(String data, CallBackFunction callBack) {
        takeCameraPhotoResult(callBack, false);
    }

    private void takeCapture(String data, CallBackFunction callBack) {
        takeCameraPhotoResult(callBack, true);
    }

    private void openKnowledgePage(String data, CallBackFunction callBack) {
        callBack.onCallBack(knowledgeInfo);
    }

    private void superShare(String data, CallBackFunction callBack) {

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            //基础参数
            int shareType = jsonObject.optJSONObject("params").optInt("shareType");
            ShareInfoModel shareInfoModel = JSON.parseObject(jsonObject.optJSONObject("params").optString("shareParams"), ShareInfoModel.class);

            //分享实体
            if (shareType == 1) {
                ConfigurableShareEntity shareEntity = buildShareEntity(shareInfoModel);
                shareEntity(shareEntity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getCarWithVinScan(String data, CallBackFunction callBack) {
        this.mCallBackFunction = callBack;
        Router.goActivityByRouterWithBundle(this, "/selectCar/vINBeginScan", null, REQUEST_VIN_SCAN);
        openTransparent();
    }

    private void openAttachment(String data, CallBackFunction callBack) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            FileReaderActivity.viewFile(this,
                    jsonObject.optJSONObject("params").optString("url"),
                    jsonObject.optJSONObject("params").optString("title"),
                    jsonObject.optJSONObject("params").optString("type"),
                    jsonObject.optJSONObject("params").optBoolean("canShare"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void registerScreenshot(String data, CallBackFunction callBack) {
        needFeedFloat = false;
        screenShotCallBack = callBack;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            enableScreenshot = jsonObject.optBoolean("enableScreenshot");
            if (!enableScreenshot)
                if (!isAddFl) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                    isAddFl = !isAddFl;
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeRegisterScreenshot(String data, CallBackFunction callBack) {
        needFeedFloat = true;
        if (isAddFl) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            isAddFl = !isAddFl;
        }

    }

    private void registerScreenRecord(String data, CallBackFunction callBack) {

        if (!isAddFl) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            isAddFl = !isAddFl;
        }

    }

    private void removeRegisterScreenRecord(String data, CallBackFunction callBack) {
        if (isAddFl) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            isAddFl = !isAddFl;
        }
    }

    private static void fetchScreenRecordState(String data, CallBackFunction callBack) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isRecording", false);
        callBack.onCallBack(jsonObject.toJSONString());
    }

    private void startDownload(String data, CallBackFunction callBack) {

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String url = jsonObject.optJSONObject("params").optString("url");
            String extension = jsonObject.optJSONObject("params").optString("extension");

            String dir = new StringBuffer(FileUtils2.getVideoToAlbum()).append(File.separator).toString();
            FileUtils2.makeDir(dir);

            final String target = dir + System.currentTimeMillis() + "." + extension;
            if (!isInsideDir(dir, target)) {
                showToast("下载失败");
                callBack.onCallBack(JSON.toJSONString(buildProgress(2, 0)));
                return;
            }
            downloadHandler = new ProgressHandler(AloneBaseH5Activity.this);

            Http.doDownloadFile(url, target, new RequestCallback() {
                @Override
                public void success(ApiResponse response) {
                    showLongToast(String.format("视频已保存在: %s", target));
                    downloadHandler.sendEmptyMessage(3);
                    FileUtils2.insertIntoAlbum(AloneBaseH5Activity.this, target);

                    ProgressModel progressModel = buildProgress(0, 1);
                    callBack.onCallBack(JSON.toJSONString(progressModel));
                }

                @Override
                public void failed(int errorCode, String message) {
                    showToast("下载失败");
                    downloadHandler.sendEmptyMessage(3);

                    ProgressModel progressModel = buildProgress(2, 0);
                    callBack.onCallBack(JSON.toJSONString(progressModel));
                }
            }, (progress, contentLength, done) -> onDownloadProgress(progress, contentLength, done), url);
        } catch (Exception e) {
            AppLog.e(e.getMessage());
            if (downloadHandler != null) {
                downloadHandler.sendEmptyMessage(3);
            }
        }

    }

    private static boolean isInsideDir(String dir, String target) throws java.io.IOException {
        String basePath = new File(dir).getCanonicalPath();
        String targetPath = new File(target).getCanonicalPath();
        return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    private void onDownloadProgress(int progress, int contentLength, boolean done) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = progress;
        downloadHandler.sendMessage(msg);
        downloadHandler.setText("视频下载中");
    }

    private static void cancelDownload(String data, CallBackFunction callBack) {
        String url = "";
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            url = jsonObject.optString("url");
            Http.cancel(url, url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void showTab(String data, CallBackFunction callBack) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            org.json.JSONObject params = jsonObject.optJSONObject("params");
            boolean showTab = params.optBoolean("showTab");
            Bundle bundle = new Bundle();
            bundle.putBoolean("showTab", showTab);
            ProcessBus.post("process_msg_show_tab", bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void goPay(String data, CallBackFunction callBack) {
        try {
            mCallBackFunction = callBack;
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String orderIds = jsonObject.optString("orderIds");
            List<String> stringList = JSONObject.parseArray(orderIds, String.class);
            if (ObjectUtil.checkNotNull(stringList)) {

                if (qplDispatch == null) {
                    qplDispatch = THServiceManager.get(IQPLDispatch.class);
                }
                qplDispatch.doQplPay(this, new ArrayList<>(stringList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fetchCarInfo(String data, CallBackFunction callBack) {
        mCallBackFunction = callBack;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            int type = jsonObject.optInt("type");
            if (type == 0) {
                Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarBrands", null, 7005);
                openTransparent();
            } else if (type == 1) {
                if (welcomeDispatch != null) {
                    welcomeDispatch.goArriveRecordActivity(this, REQUEST_ARRIVE_RECORD);
                    alphaOpenTransparent();
                }
            } else if (type == 2) {
                Router.goActivityByRouterWithBundle(this, "/selectCar/vINBeginScan", null, REQUEST_CAR_SELECT_SCAN);
                openTransparent();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void getLanHuUserInfo(String data, CallBackFunction callBack) {

        if (!LoginManager.getInstance().getIsLogin()) {
            sendResult(callBack, false, "未登录", null);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("techId", LoginManager.getInstance().getTechId());
        jsonObject.put("accountId", LoginManager.getInstance().getAccountId());
        jsonObject.put("userName", LoginManager.getInstance().getUserName());
        jsonObject.put("mobile", LoginManager.getInstance().getMobile());
        jsonObject.put("isShopTech", !LoginManager.getInstance().isShopOwner());
        jsonObject.put("shopId", LoginManager.getInstance().getShopId());
        sendResult(callBack, true, "", jsonObject);
    }

    private void getLanHuShopInfo(String data, CallBackFunction callBack) {

        if (!LoginManager.getInstance().getIsLogin()) {
            sendResult(callBack, false, "未登录", null);
            return;
        }
        JSONObject jsonObject = new JSONObject();

        getShopInfo(shop -> fillLanHuShopInfo(jsonObject, callBack, shop));

    }

    private void fillLanHuShopInfo(JSONObject jsonObject, CallBackFunction callBack, Shop shop) {
        jsonObject.put("shopId", LoginManager.getInstance().getShopId());
        jsonObject.put("shopName", LoginManager.getInstance().getShopName());
        jsonObject.put("province", shop.getProvince());
        jsonObject.put("city", shop.getCity());
        jsonObject.put("district", shop.getDistrict());
        jsonObject.put("address", shop.getAddress());
        sendResult(callBack, true, "", jsonObject);
    }

    private void openCustomerService(String data, CallBackFunction callBack) {
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        ProcessBus.post("process_msg_customer_service", bundle);
        sendResult(callBack, true, "", new JSONObject());
    }

    private void navigateTo(String data, CallBackFunction callBack) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            try {

                String url = jsonObject.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        mWebView.openH5Activity(url);
                    } else {
                        if(TextUtils.equals(url, "tuhushop:///shop/withdraw")) {

                            WithdrawHelper helper = new WithdrawHelper(this);
                            helper.clickCash();
                            return;
                        }
                        Router.goActivityByRouter(url);
                    }
                }

                boolean closePage = jsonObject.optBoolean("closePage");
                if (closePage) {
                    finish();
                    UiHelper.finishTransparent((Activity) context);
                }
                sendResult(callBack, true, "", new JSONObject());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            sendResult(callBack, false, "参数有误", new JSONObject());
            e.printStackTrace();
        }
    }

    private void getQplServiceCount(String data, CallBackFunction callBack) {
        KefuManager.getInstance().getTHKeFuSessionList(sessionList -> {
            if (sessionList != null && sessionList.size() > 0) {
                for (THKeFuSession s : sessionList) {
                    if (!TextUtils.equals(s.getSkillGroupId(), "tuhu_mendian01_android")) {
                        if (AppConfig.kefuEnabled) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("message", URLEncoder.encode(URLEncoder.encode(ObjectUtil.checkNotNull(s.getMessageContent()) ? s.getMessageContent() : "", "UTF-8"), "UTF-8"));
                                jsonObject.put("time", DateUtil.formatMsecToDateTimes(s.getTime()));
                                jsonObject.put("unreadCount", s.getUnreadCount());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            sendResult(callBack, true, "", jsonObject);
                            return;
                        }
                    }
                }
            } else {
                sendResult(callBack, true, "没有新消息", new JSONObject());
            }
        });
    }

    private void speechRecognition(String data, CallBackFunction callBack) {

        int maxLength = 0;
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            maxLength = jsonObject.optInt("maxLength");
            SpeechInputPopup speechInputPopup = new SpeechInputPopup(this, maxLength, (result) -> sendSpeechResult(callBack, result));
            speechInputPopup.showAtLocation(findViewById(R.id.ll_root), Gravity.BOTTOM, 0, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private Unit sendSpeechResult(CallBackFunction callBack, String result) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", result);
        sendResult(callBack, true, "", jsonObject);
        return null;
    }

    private void openFileReader(String data, CallBackFunction callBack) {

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            FileReaderActivity.viewFile(this,
                    jsonObject.optString("fileUrl"),
                    jsonObject.optString("fileTitle"),
                    jsonObject.optString("fileType"),
                    jsonObject.optBoolean("canShare"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        JSONObject jsonObject = new JSONObject();
        jsonObject.put("readFinish", true);
        sendResult(callBack, true, "", jsonObject);



    }

    private void videoPlay(String data, CallBackFunction callBack) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            //基础参数
            String title = jsonObject.optString("title");

            String buttonText = jsonObject.optString("buttonText");

            ArrayList<VideoPlayerModel> videoList = (ArrayList<VideoPlayerModel>) JSON.parseArray(jsonObject.optString("videoUrls"), VideoPlayerModel.class);
            boolean isPass = jsonObject.optBoolean("draggable");

            Intent intent = new Intent(AloneBaseH5Activity.this, VideoPlayerActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("buttonText", buttonText);
            intent.putExtra("isPass", isPass);
            intent.putParcelableArrayListExtra("videos", videoList);

            rx_activity_result2.RxActivityResult.on(this)
                    .startIntent(intent)
                    .map(rx_activity_result2.Result::data)
                    .subscribe((result) -> onVideoPlayResult(callBack, result));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onVideoPlayResult(CallBackFunction callBack, Intent result) throws Exception {

        if (result != null && result.getExtras() != null) {
            boolean isComplete = result.getExtras().getBoolean("isComplete");
            boolean clickNext = result.getExtras().getBoolean("clickNext");
            JSONObject data = new JSONObject();
            data.put("isComplete", isComplete);
            data.put("clickNext", clickNext);
            sendResult(callBack, true, "", data);
        }

    }

    private void getLanHuTokenInfo(String data, CallBackFunction callBack) {

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            boolean isForceRefresh = jsonObject.optBoolean("isForceRefresh");
            Bundle bundle = new Bundle();
            bundle.putBoolean("isForceRefresh", isForceRefresh);

            ProcessBus.subscribe("process_msg_get_token_call_back", args -> onLanHuTokenResult(callBack, args));

            ProcessBus.post("process_msg_get_token", bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onLanHuTokenResult(CallBackFunction callBack, Bundle args) {

        String token = "";
        if (args != null) {
            Object tokenObj = args.get("token");
            if (tokenObj != null)
                token = (String) tokenObj;
        }

        AppLog.e("AloneBaseH5 getLanHuTokenInfo token:" + (TextUtils.isEmpty(token) ? "empty" : "***"));

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        sendResult(callBack, true, "", jsonObject);

    }

    private void shareKit(String data, CallBackFunction callBack) {

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String title = jsonObject.optString("shareTitle");
            String content = jsonObject.optString("shareDesc");
            String url = jsonObject.optString("shareWebUrl");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, title + content + " " + url);
            startActivity(Intent.createChooser(intent, "分享"));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void addCalendarRemind(String data, CallBackFunction callBack) {

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            String theme = jsonObject.optString("theme");
            long startTimeStamp = jsonObject.optLong("startTimeStamp");
            long endTimeStamp = jsonObject.optLong("endTimeStamp");
            PermissionRequester.requestCalendar(this, new PermissionResultListener() {
                @Override
                public void onHasPermission() {
                    CalendarUtil.addCalendarEvent(AloneBaseH5Activity.this, theme, "", startTimeStamp, endTimeStamp, 5);
                    sendResult(callBack, true, "添加日历事件成功", new JSONObject());
                    showToast("添加日历事件成功");
                }

                @Override
                public void onUserCancelPermission(String... deniedPermissions) {
                    showToast("添加日历事件失败,无法获取权限");
                    sendResult(callBack, false, "添加日历事件失败,无法获取权限", new JSONObject());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void scanRecognizer(String data, CallBackFunction callBack) {
        scanByType(data, callBack);
    }

    private void photoRecognizeCarPlate(String data, CallBackFunction callBack) {
        takeWatermarkCamera(callBack);
    }

    private void goAliPayAuth(String data, CallBackFunction callBack) {
        generateALiPayAuthUrl(ALIVerifyReturnUrl);
        sendResult(callBack, true, "", new JSONObject());
    }

    private void goCashOut(String data, CallBackFunction callBack) {
        fetchWithdrawAccount((account) -> openPacketCash(data, callBack, account));

    }

    private void openPacketCash(String data, CallBackFunction callBack, PacketAccount account) {
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            Intent intent = new Intent(getBaseContext(), PacketCashActivity.class);
            intent.putExtra("techId", jsonObject.optString("techId"));
            intent.putExtra("money", jsonObject.optDouble("money"));
            intent.putExtra("defaultPacketAccount", account);
            startActivity(intent);
            openTransparent();
            sendResult(callBack, true, "跳转提现", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getLocation2(String data, CallBackFunction callBack) {
        try {
            locationCallBack = callBack;
            PermissionRequester.requestLocation(this, new PermissionResultListener() {
                @Override
                public void onHasPermission() {
                    AppLog.i("已经有网络定位授权");
                    try {
                        requestHasGuide();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUserCancelPermission(String... deniedPermissions) {
                    sendResult(locationCallBack, false, "用户取消授权", new JSONObject());
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void requestHasGuide() {

        LocationHelper.getOneShotClient(this, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationOK(String city, String province, String district, String lat, String lng) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("latitude", lat);
                jsonObject.put("longitude", lng);
                jsonObject.put("locationProvince", province);
                jsonObject.put("city", city);
                jsonObject.put("district", district);
                jsonObject.put("address", AppConfig.locationAddress);
                jsonObject.put("describe", AppConfig.locationDescribe);
                sendResult(locationCallBack, true, "", jsonObject);

            }

            @Override
            public void onLocationError() {

                AppLog.i("定位失败");
                sendResult(locationCallBack, false, "定位失败", new JSONObject());

            }
        }).getLocation();

    }

    private ProgressModel buildProgress(int state, int progress) {
        ProgressModel progressModel = new ProgressModel();
        progressModel.setState(state);
        progressModel.setProgress(progress);
        return progressModel;
    }

    private void showPhotoDialog(int type) {
        if (photoDialog == null) {
            View.OnClickListener listener = this::onPhotoDialogClick;
            photoDialog = new PhotoDialog(this, R.style.AlertDialogStyle);
            photoDialog.hideTitle();
            photoDialog.setView(View.GONE);
            photoDialog.setRedoListener(listener);
            photoDialog.setVideoListener(listener);
            photoDialog.setSelectPicListener(listener);
            photoDialog.setPickVideoListener(listener);

        }
        photoDialog.setVideoView((4 & type) == 4 ? View.VISIBLE : View.GONE);
        photoDialog.setTakePhoto((2 & type) == 2 ? View.VISIBLE : View.GONE);
        photoDialog.setPickPhoto((1 & type) == 1 ? View.VISIBLE : View.GONE);
        photoDialog.setPickVideo((8 & type) == 8 ? View.VISIBLE : View.GONE);
        photoDialog.show();
    }

    private void onPhotoDialogClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                photoDialog.dismiss();
                takePhotoWithPermission();
                break;
            case R.id.btn_take_video:
                photoDialog.dismiss();
                // 录视频
                PermissionRequester.requestMedia(this, new PermissionResultListener() {
                    @Override
                    public void onHasPermission() {
                        startVideoRecord();
                    }

                    @Override
                    public void onUserCancelPermission(String... deniedPermissions) {

                    }
                });

                break;
            case R.id.btn_pick_photo:
                photoDialog.dismiss();
                mPhotoUtil.setEditType(1);
                mPhotoUtil.setNeedWaterTime(true);
                mPhotoUtil.pickPhoto();

                break;
            case R.id.btn_pick_video:
                photoDialog.dismiss();
                mPhotoUtil.pickVideo();
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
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

    @Override
    public void receiveScreenShot(String path) {
        super.receiveScreenShot(path);
        if (enableScreenshot && screenShotCallBack != null && !TextUtils.isEmpty(path)) {
            JSONObject json = new JSONObject();
            json.put("screenshot", true);
            String screenShotInfo = json.toJSONString();
            AppLog.e("" + Thread.currentThread().getName());
            new Handler(Looper.getMainLooper()).post(() -> notifyScreenShot(screenShotInfo));
        }
    }

    private void notifyScreenShot(String screenShotInfo) {

        if (mWebView != null) {
            mWebView.callHandler("screenShotListener", "", value -> {
                SensorsDataAutoTrackHelper.trackTabHost(value);
            });
        }
        screenShotCallBack.onCallBack(screenShotInfo);
        SensorsDataAutoTrackHelper.trackTabHost(screenShotInfo);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraView != null) {
            try {
                cameraView.onResume();
            } catch (Exception e) {
                AppLog.e(e.getMessage());
            }
        }
        if (mWebView != null) {
            mWebView.callHandler("thappshow", "", (value) -> trackResume(value));
        }
        if (ObjectUtil.checkNotNull(bizNo)) {
            queryALiPayAuth(bizNo, new ResponseCallback<Boolean>() {
                @Override
                public void success(Boolean aBoolean) {
                    if (aBoolean) {
                        if (mWebView != null) {
                            mWebView.reload();
                            mProgressBar.setVisibility(View.VISIBLE);
                            bizNo = "";
                        }
                    } else {
                        AppLog.d("未认证");
                    }
                }

                @Override
                public void failed(int errorCode, String message, String returnValue) {
                    showToast(message);
                    bizNo = "";
                }
            });
        }

    }

    private static void trackResume(String val) {
        SensorsDataAutoTrackHelper.trackTabHost(val);
    }

    @Override
    protected void onPause() {
        if (cameraView != null) {
            try {
                cameraView.onPause();
            } catch (Exception e) {
                AppLog.e(e.getMessage());
            }
        }
        if (mWebView != null) {
            mWebView.callHandler("thapphide", "", value -> trackPause(value));
        }
        super.onPause();

    }

    private static void trackPause(String value) {
        SensorsDataAutoTrackHelper.trackTabHost(value);
    }

    @Override
    protected void onStop() {
        try {
            if (cameraView != null)
                cameraView.onStop();
        } catch (Exception e) {
            AppLog.e(e.getMessage());
        }
        super.onStop();

    }

    private void shareEntity(final ConfigurableShareEntity entity) {
        if (!NetworkUtils.checkNet(this)) {
            showToast("请检查您的网络连接");
            return;
        }
        final Dialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(1)
                .setTipWord("正在分享中...")
                .create();
        dialog.show();
        final ShareRequest request = new ShareRequest();
        request.setDetailShare(false);//是否来自详情页分享
        request.setCurrentActivity(getLocalClassName());//设置当前activity名称
        List<ConfigurableShareEntity> shareList = new ArrayList<>();
        entity.setShareType(3);
        shareList.add(entity);
        request.setShareList(shareList);
        request.setShareListener((channel, success) -> showShareResult(channel, success));
        new Handler().postDelayed(() -> doShare(request, entity, dialog), 1000);
    }

    private void doShare(ShareRequest request, ConfigurableShareEntity entity, Dialog dialog) {
        CommonShareManager shareManager = CommonShareManager.getInstance();
        shareManager.setShareInfoEntity(request);
        entity.setMedia("WEIXIN");
        shareManager.shareToWeiXinFriend(this);
        dialog.dismiss();
    }

    private void shareApp(AppShareModel appShareModel) {
        if (!NetworkUtils.checkNet(this)) {
            showToast("请检查您的网络连接");
            return;
        }
        final Dialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(1)
                .setTipWord("正在分享中...")
                .create();
        dialog.show();
        final ShareRequest request = new ShareRequest();
        request.setDetailShare(false);//是否来自详情页分享
        request.setCurrentActivity(getLocalClassName());//设置当前activity名称
        List<ConfigurableShareEntity> shareList = new ArrayList<>();
        ConfigurableShareEntity shareEntity = new ConfigurableShareEntity();
        shareEntity.setShareType(appShareModel.getShareTab() == 1 ? 0 : 1);
        shareEntity.setTargetUrl(appShareModel.getShareUrl());
        shareEntity.setDescription(appShareModel.getShareDescrip());
        shareEntity.setTitle(appShareModel.getSharetitle());
        if (appShareModel.getShareTab() == 3) {
            if (!TextUtils.isEmpty(shareImagePath)) {
                shareEntity.setThumbnailImage(new ThumbnailImage(AloneBaseH5Activity.this, shareImagePath));
                shareEntity.setLargeImage(new LargeImage(AloneBaseH5Activity.this, shareImagePath));
            }
        } else {
            if (appShareModel.getShareTab() == 2) {
                copyToClipboard(appShareModel.getShareDescrip());
            }
            if (!TextUtils.isEmpty(appShareModel.getShareImageUrl())) {
                shareEntity.setThumbnailImage(new ThumbnailImage(AloneBaseH5Activity.this, appShareModel.getShareImageUrl()));
                shareEntity.setLargeImage(new LargeImage(AloneBaseH5Activity.this, appShareModel.getShareImageUrl()));
            } else {
                if (appShareModel.getShareTab() == 2) {
                    shareEntity.setShareType(2);
                }
            }
        }

        shareList.add(shareEntity);
        request.setShareList(shareList);
        request.setShareListener((channel, success) -> showShareResult(channel, success));
        new Handler().postDelayed(() -> shareByChannel(request, appShareModel, shareEntity, dialog), 1000);
    }

    private void shareByChannel(ShareRequest request, AppShareModel appShareModel, ConfigurableShareEntity shareEntity, Dialog dialog) {
        CommonShareManager shareManager = CommonShareManager.getInstance();
        shareManager.setShareInfoEntity(request);
        switch (appShareModel.getShareChannel()) {
            case 1:
                shareEntity.setMedia("WEIXIN_CIRCLE");
                shareManager.shareToWeiXinCircle(this);
                dialog.dismiss();
                break;
            case 2:
                shareEntity.setMedia("WEIXIN");
                shareManager.shareToWeiXinFriend(this);
                dialog.dismiss();
                break;
            case 3:
                shareEntity.setMedia("QQ");
                shareManager.shareToQQFriend(this);
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void showShareResult(int platform, boolean success) {
        if (success)
            switch (platform) {
                case 1:
                    showToast("QQ分享成功");
                    break;
                case 8:
                    showToast("微信分享成功");
                    break;
                case 16:
                    showToast("微信朋友圈分享成功");
                    break;
                default:
                    break;
            }
    }

    private void copyToClipboard(String text) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
        showToast("分享内容已复制到剪贴板");
    }

    private void dialPhone(String phone) {
        phoneNumber = phone;
        PermissionRequester.requestCallPhone(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                DialogUtil.showDialog(AloneBaseH5Activity.this, "确定拨号吗？", "电话：" + phoneNumber, false,
                        "确定", dialog -> {
                            dialog.dismiss();
                            UiHelper.doCall(AloneBaseH5Activity.this, phoneNumber);
                        },
                        "取消", dialog -> {
                            dialog.dismiss();
                        });
            }

            @Override
            public void onUserCancelPermission(String... deniedPermissions) {

            }

        });
    }

    public void getShopInfo(final ShopInfoCallback callback) {

        HashMap<String, String> hashMap = new HashMap<>(1);
        hashMap.put("shopId", LoginManager.getInstance().getShopId());
        ApiRequestBuilder.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_basic))
            .params(hashMap)
            .loading(false)
            .loadingCanCancel(false)
            .activity(this)
            .response(new ResponseCallback<Shop>() {
                @Override
                public void success(Shop shop) {
                    if (shop != null) {
                        callback.loadShopInfo(shop);
                    } else {
                        showToast("获取店铺地址信息出错");
                    }
                }

                @Override
                public void failed(int errorCode, String message, String returnValue) {
                    showToast(message);
                }
            })
            .build()
            .get();

    }

    public interface ShopInfoCallback {
        void loadShopInfo(Shop shop);
    }

    public abstract void createView();

    /**
     * 获取提现账户信息
     **/
    private void fetchWithdrawAccount(CrashOutCallback withdrawAccount) {

        RequestCallback responseCallback = new RequestCallback() {
            @Override
            public void success(ApiResponse response) {
                PacketAccount defaultPacketAccount = JSONArray.parseObject(response.getStringValue(), PacketAccount.class);
                if (defaultPacketAccount != null)
                    withdrawAccount.crashOut(defaultPacketAccount);
            }

            @Override
            public void failed(int errorCode, String message) {
                AloneBaseH5Activity.this.showToast(message);
            }
        };
        doGetFormRequest(AppConfig.getShopGateWayHost() + this.getResources().getString(R.string.tech_get_withdraw_account), null, true, true, responseCallback);
    }

    public interface CrashOutCallback {
        void crashOut(PacketAccount packetAccount);
    }

    public void showTitleBarOrNot(boolean flag) {
        if (mTitleBarViewController == null) {
            AppLog.e(getLocalClassName() + "mTitleBarViewController未初始化");
            return;
        }
        if (flag) {
            mTitleBarViewController.titleBar.setVisibility(View.VISIBLE);
        } else {
            mTitleBarViewController.titleBar.setVisibility(View.GONE);
        }
    }

    public void updateTitleBar(String bgColorStr, boolean isWhiteBg, String textColorStr) {
        if (mTitleBarViewController == null) {
            AppLog.e(getLocalClassName() + "mTitleBarViewController未初始化");
            return;
        }
        int bgColor;
        try {
            bgColor = Color.parseColor(bgColorStr);
        } catch (Exception e) {
            bgColor = Color.parseColor("#FFFFFF");
        }

        int textColor;
        try {
            textColor = Color.parseColor(textColorStr);
        } catch (Exception e) {
            textColor = Color.parseColor("#27313E");
        }
        mTitleBarViewController.titleBar.setBackgroundColor(bgColor);
        mTitleBarViewController.titleView.setTextColor(textColor);
        if (isWhiteBg) {
            mTitleBarViewController.backIcon.setImageResource(R.mipmap.icon_unite_back);
            mTitleBarViewController.bottomLine.setVisibility(View.VISIBLE);
        } else {
            mTitleBarViewController.backIcon.setImageResource(R.mipmap.icon_unite_white_back);
            mTitleBarViewController.bottomLine.setVisibility(View.GONE);
        }
        mTitleBarViewController.statusBarView.setBackgroundColor(bgColor);
    }

    public void calScreenScale() {
        int screenHeight = ((ScreenUtils2.getScreenHeight(this) - ScreenUtils2.getStatusHeight(this) - DensityUtils2.dip2px(170)));
        int screenWidth = ScreenUtils2.getScreenWidth(this);
        int h = screenHeight;
        int w = screenWidth;

        // 求宽高的最大公约数，得到最简比例
        int base = screenHeight > screenWidth ? screenWidth : screenHeight;
        while (base > 0) {
            if (h % base == 0 && w % base == 0) {
                this.scaleWidth = w / base;
                this.scaleHeight = h / base;
                break;
            } else {
                base--;
            }
        }
        AppLog.e("比例：" + scaleWidth + ":" + scaleHeight);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    private void takePhotoForUpload(CallBackFunction callBack) {
        // 调整比例
        calScreenScale();
        if (mPhotoUtil == null) {
            mPhotoUtil = new TakePhotoUtil(this, "other");
        }
        mPhotoUtil.setEditType(2);
        mPhotoUtil.setSaveResourceToLibrary(true);
        mPhotoUtil.setTakePhotoCallBack((path, fromActivity) -> sendBase64Photo(callBack, path, fromActivity));
        mPhotoUtil.setPermissionAllowedCallBack(() -> {
            takePhotoWithSize();
        });
        mPhotoUtil.checkCameraPermission();

    }

    private static void sendBase64Photo(CallBackFunction callBack, String path, boolean fromActivity) {
        AppLog.i("开始上传 " + path);
        String base64Data = null;
        try {
            base64Data = ImageUtils.picFileToBase64(path);
            base64Data = URLEncoder.encode(base64Data, "UTF-8");
            callBack.onCallBack(base64Data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 按比例拍照
     */
    private void takePhotoWithSize() {
        mPhotoUtil.takePhoto(scaleWidth, scaleHeight, screenWidth,
                screenHeight);
    }

    private void scanByType(String data, CallBackFunction callBack) {

        if (ObjectUtil.checkNotNull(data)) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                int scanType = jsonObject.optInt("scanType");
                if (scanType == 0) {
                    return;
                }
                if (mPhotoUtil == null) {
                    mPhotoUtil = new TakePhotoUtil(this, "other");
                }
                mPhotoUtil.setEditType(1);
                mPhotoUtil.setSaveResourceToLibrary(true);
                mPhotoUtil.setTakePhotoCallBack((path, fromActivity) -> onScanPhoto(scanType, callBack, path, fromActivity));
                mPhotoUtil.setPermissionAllowedCallBack(() -> takeCameraPhoto());
                mPhotoUtil.checkCameraPermission();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void onScanPhoto(int scanType, CallBackFunction callBack, String path, boolean fromActivity) {
        uploadOcrFile(path, scanType, callBack);
    }

    private void takeCameraPhoto() {
        mPhotoUtil.takePhoto();
    }

    private void takeWatermarkCamera(CallBackFunction callBack) {
        if (mPhotoUtil == null) {
            mPhotoUtil = new TakePhotoUtil(this, "other");
        }
        mPhotoUtil.setEditType(1);
        mPhotoUtil.setNeedWaterTime(true);
        mPhotoUtil.setSaveResourceToLibrary(true);
        mPhotoUtil.setTakePhotoCallBack((path, fromActivity) -> onWaterTimePhoto(callBack, path, fromActivity));
        mPhotoUtil.setPermissionAllowedCallBack(() -> takeWatermarkCameraNow());
        mPhotoUtil.checkCameraPermission();
    }

    private void onWaterTimePhoto(CallBackFunction callBack, String path, boolean fromActivity) {
        recognizePhoto(path, callBack);
    }

    private void takeWatermarkCameraNow() {
        mPhotoUtil.takePhoto();
    }

    private void recognizePhoto(String data, CallBackFunction callBack) {
        PhotoRecognizer photoRecognizer = new PhotoRecognizer(this, (imgUrl) -> onRecognizePlate(data, callBack, imgUrl));
        photoRecognizer.recognitionPhoto(data);
    }

    private void onRecognizePlate(String data, CallBackFunction callBack, String imgUrl) {

        if (!TextUtils.isEmpty(imgUrl)) {
            uploadCarPlateImage(data, imgUrl, callBack);
        } else {
            sendResult(callBack, false, "车牌识别失败", new JSONObject());
        }

    }

    private void uploadCarPlateImage(String recognizeImgPath, String carNo, CallBackFunction callBack) {
        if (imageUploadHandler == null)
            imageUploadHandler = new ProgressHandler(new WeakReference<Activity>(AloneBaseH5Activity.this), "图片上传中", ProgressHandler.LoadingType.Loading);
        UploadManager.startNotRefreshToken(recognizeImgPath, new UploadManager.UploadCallback() {
            @Override
            public void Progress(long current, long sum) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = (int) current;
                imageUploadHandler.sendMessage(msg);

            }

            @Override
            public void success(UploadResultResponse resultResponse) {
                imageUploadHandler.sendEmptyMessage(3);

                String url = resultResponse.getUrl();
                if (!TextUtils.isEmpty(url) && callBack != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("imageURL", url);
                    jsonObject.put("carPlate", carNo);
                    sendResult(callBack, true, "", jsonObject);
                }
            }

            @Override
            public void failed(String errorReason) {
                sendResult(callBack, false, "上传失败", new JSONObject());
                imageUploadHandler.sendEmptyMessage(2);
                showToast(errorReason);
            }

        }, UploadConfig.Type.IMG);
    }

    private void uploadOcrFile(String path, int scanType, CallBackFunction callBack) {
        // 银行卡
        if (scanType == 1) {
            ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.ocr_bank_card_file))
                .response(new ResponseCallback<String>() {
                    @Override
                    public void success(String s) {
                        JSONObject jsonObject = JSON.parseObject(s);
                        sendResult(callBack, true, "", jsonObject);
                    }

                    @Override
                    public void failed(int errorCode, String message, String returnValue) {
                        sendResult(callBack, false, message, new JSONObject());
                    }
                }).build().uploadFile("image", new File(path));

        } else if (scanType == 2) {
            // 运单号
            ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.ocr_way_bill_file))
                .response(new ResponseCallback<String>() {
                    @Override
                    public void success(String s) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("waybillNum", s);
                        sendResult(callBack, true, "", jsonObject);
                    }

                    @Override
                    public void failed(int errorCode, String message, String returnValue) {
                        sendResult(callBack, false, message, new JSONObject());
                    }
                }).build().uploadFile("file", new File(path));
        }
    }

    private void saveScreenshotPhoto(String b64, WebViewHelper.CaptureCallback captureCallback) {

        String savePath = FileUtils2.generatePath(this, "other", ".jpg");
        if (TextUtils.isEmpty(savePath)) {
            showToast("保存图片失败");
            return;
        }
        if (ImageUtils.savePictureByBase64(savePath, b64)) {
            FileUtils2.insertIntoAlbum(this, savePath);
            if (captureCallback != null) {
                captureCallback.capture(savePath);
            } else {
                ToastUtil2.getInstance().showCenterToast(context, "截图成功");
            }
        } else {
            ToastUtil2.getInstance().showCenterToast(context, "截图失败");
        }

    }

    public boolean backAndFinishActivity() {
        if (mPageBackFunction != null) {
            sendResult(mPageBackFunction, true, "", new JSONObject());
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
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                if (backAndFinishActivity()) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, keyevent);
    }

    public abstract int getLayoutId();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7001: {
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            TakePhotoUtil mPhotoUtil1 = new TakePhotoUtil(this, "other");
                            String path = mPhotoUtil1.getPath(uri);
                            ImageCompressor.compress(path, path, (saveResult, compressPath) -> AloneBaseH5Activity.this.onVideoPathSelected(path, saveResult, compressPath));
                        } else {
                            deliverUploadUri(null);
                        }
                    } else {
                        deliverUploadUri(null);
                    }
                }
                break;
                case 7002: {
                    if (!TextUtils.isEmpty(BridgeWebView.capturedImagePath)) {
                        ImageCompressor.compress(
                                BridgeWebView.capturedImagePath,
                                BridgeWebView.capturedImagePath,
                                (resultCode1, path1) -> onPhotoSaved(resultCode1, path1)
                        );
                    } else {
                        deliverUploadUri(null);
                    }
                }
                break;
                case REQUEST_SCREEN_RECORD:
                    if (data != null) {
                        String videoPath = data.getStringExtra("path");
                        String framePath = data.getStringExtra("imagePath");
                        int videoOrImage = data.getIntExtra("type", -1);
                        boolean originalResource = data.getBooleanExtra("saveOriginalResource", true);
                        if (videoOrImage == 0) {
                            AppLog.i("视频地址：\n" + videoPath + "\n缩略图地址：" + framePath);
                            if (originalResource) {
                                FileUtils2.insertIntoAlbum(this, videoPath);
                            } else {
                                ThreadPoolManager.getInstance().execute(() -> deleteTempFile(framePath));
                            }
                            uploadVideo(videoPath, originalResource);
                        } else if (videoOrImage == 1) {
                            AppLog.i("图片地址：\n" + framePath);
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
                    File file = new File(videoPath);
                    long lastModified = FileUtils2.getFileLastModifiedTimeStamp(file);

                    if (startTime == 0 && endTime == 0) {
                        showToast("当前选择的视频有误,请重新选择或者刷新页面重试");
                        return;
                    } else if (!videoModel.path.toLowerCase().endsWith(".mp4") && !videoModel.path.toLowerCase().endsWith(".3gp")) {
                        showToast("视频格式只支持3GP和MP4，请重新选择");
                        return;
                    } else if (lastModified < startTime || lastModified > endTime) {
                        showToast("请按规范上传当天视频");
                        return;
                    }
                    uploadVideo(videoPath, true);
                }
                break;
                case REQUEST_SCAN_IMAGE: {
                    String imgScan = data.getExtras().getString("scanResult");
                    if (scanCallBack != null) {
                        scanCallBack.onCallBack(wrapResult(imgScan));
                    }
                }
                break;
                case REQUEST_VIDEO_PLAY:
                    if (data != null && data.getExtras() != null && mCallBackFunction != null) {
                        boolean isComplete = data.getExtras().getBoolean("isComplete");
                        boolean clickNext = data.getExtras().getBoolean("clickNext");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("isComplete", isComplete);
                        jsonObject.put("clickNext", clickNext);
                        mCallBackFunction.onCallBack(jsonObject.toJSONString());
                    }
                    break;
                case REQUEST_FILE_READER: {
                    boolean isFinish = data.getExtras().getBoolean("isFinish");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("readFinish", isFinish);
                    if (readPdfCallBack != null) {
                        readPdfCallBack.onCallBack(jsonObject.toJSONString());
                    }
                }
                break;
                case REQUEST_FRONT_CAMERA: {
                    String imgPath = data.getStringExtra("img");
                    boolean saveResource = data.getBooleanExtra("save_resource", true);
                    if (!TextUtils.isEmpty(imgPath)) {
                        uploadImage(imgPath, false, saveResource);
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
                case REQUEST_VIN_SCAN: {
                    String vinCode = data.getExtras().getString("vin");
                    carBrand = (CarBrandModel) data.getExtras().get("carBrandModels");
                    if (carBrand != null) {
                        carBrand.setVIN(vinCode);
                        carBrand.setVinCode(vinCode);
                    }
                    sendCarBrandResult();
                }
                break;
                case REQUEST_ARRIVE_RECORD:
                case REQUEST_CAR_SELECT_SCAN:
                    if (data != null && data.getExtras() != null) {
                        boolean needSelectCar = data.getBooleanExtra("selectCar", false);
                        if (needSelectCar) {
                            Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarBrands", null, 7005);
                            openTransparent();
                        } else {
                            String vinCode1 = data.getExtras().getString("vin");
                            carBrand = (CarBrandModel) data.getExtras().get("carBrandModels");
                            if (carBrand != null && ObjectUtil.checkNotNull(vinCode1)) {
                                carBrand.setVIN(vinCode1);
                                carBrand.setVinCode(vinCode1);
                            }
                            sendResult(mCallBackFunction, true, "", buildCarBrandJson());
                        }
                    }
                    break;
                case 7004:
                case 7005:
                    carBrand = (CarBrandModel) data.getExtras().get("model");
                    if (carBrand != null) {
                        boolean isScan = false;
                        if (data.getExtras().containsKey("isScan")) {
                            isScan = data.getExtras().getBoolean("isScan");
                        }

                        if (isScan) {
                            sendCarBrandResult();
                        } else {

                            if (TextUtils.isEmpty(carBrand.getVehicleId())) {
                                carBrand.setVehicleId(carBrand.getProductID());
                            }

                            carBrand.setCarNumber("");
                            carBrand.setCarNo("");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("car", carBrand);
                            bundle.putBoolean("noTireSize", !needTire);
                            if(requestCode==7005){
                                Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarConfigs", bundle, 10009);
                            }else{
                                Router.goActivityByRouterWithBundle(this, "/selectCar/selectCarConfigs", bundle, 10010);
                            }
                            openTransparent();
                        }
                    }
                    break;
                case 10009:
                case 10010:
                    carBrand = (CarBrandModel) data.getExtras().get("car");
                    if(requestCode==10009){
                        sendResult(mCallBackFunction, true, "", buildCarBrandJson());
                    }else{
                        sendCarBrandResult();
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (requestCode) {
                case REQUEST_SCAN_IMAGE:
                    if (scanCallBack != null) {
                        scanCallBack.onCallBack(wrapResult(""));
                    }
                    break;
                case 10009:
                case 10010:
                case 7005:
                case REQUEST_ARRIVE_RECORD:
                case REQUEST_CAR_SELECT_SCAN:
                    sendResult(mCallBackFunction, false, "", buildCarBrandJson());
                    break;
                case 7001:
                case 7002:
                    deliverUploadUri(null);
                    break;
                default:
                    sendResult(mCallBackFunction, false, "取消操作", new JSONObject());
                    break;
            }
        }
    }

    private void onVideoPathSelected(String newPath, boolean selectResult, String resultMsg) {
        deliverUploadUri(Uri.fromFile(new File(newPath)));
    }

    private void onPhotoSaved(boolean resultCode, String path) {
        FileUtils2.insertIntoAlbum(this, BridgeWebView.capturedImagePath);
        deliverUploadUri(Uri.fromFile(new File(BridgeWebView.capturedImagePath)));
    }

    private static void deleteTempFile(String picPath) {
        FileUtils2.deleteFile(picPath);
        SensorsDataAutoTrackHelper.trackTabHost(picPath);
    }


    private static void readPdf(String data, CallBackFunction callBack) {

    }

    private String wrapResult(String imgScan) {
        if (imgScan == null) {
            imgScan = "";
        }
        JSONObject jo = new JSONObject();
        jo.put("result", imgScan);
        return jo.toJSONString();
    }

    private void sendCarBrandResult() {
        if (carBrand != null && mCallBackFunction != null) {
            mCallBackFunction.onCallBack(buildCarBrandJson().toJSONString());
        }
    }

    private JSONObject buildCarBrandJson() {
        JSONObject object = new JSONObject();
        if (carBrand != null) {
            object.put("brand", carBrand.getBrand());
            object.put("carNumber", ObjectUtil.checkNull(carBrand.getCarNo()) ? carBrand.getCarNumber() : carBrand.getCarNo());
            String[] arr = carBrand.getBrand().split("-");
            if (arr.length == 2) {
                object.put("brandUrl", ApiUrlProvider.getImgHost() + "/Images/Logo/" + BrandCache.getInstance().getSelling(arr[1].trim()).replace("unknown", "%c2%b7") + ".png");
            }
            object.put("vehicle", carBrand.getVehicle());
            object.put("vehicleId", carBrand.getVehicleId());
            object.put("capacity", carBrand.getPaiLiang());
            object.put("paiLiang", carBrand.getPaiLiang());
            object.put("year", carBrand.getNian());
            object.put("nian", carBrand.getNian());
            object.put("vinCode", ObjectUtil.checkNotNull(carBrand.getVinCode()) ? carBrand.getVinCode() : carBrand.getVIN());
            object.put("salesName", carBrand.getSalesName());
            object.put("tid", carBrand.getTID());
        }
        return object;
    }

    private void openCamera(org.json.JSONObject jsonObject, boolean isReturn) {

        if (mPhotoUtil == null) {
            mPhotoUtil = new TakePhotoUtil(this, "tech" + File.separator + "support");
        }

        mPhotoUtil.setTakePhotoCallBack((path, isSaveResource) -> onCameraPhotoTaken(isReturn, path, isSaveResource));

        int type = jsonObject.optInt("type");
        boolean isFontCamera = false;
        if (jsonObject.has("camera_facing")) {
            isFontCamera = TextUtils.equals(jsonObject.optString("camera_facing"), "front");
        }
        if (jsonObject.has("maximum_time")) {
            maxRecordTime = jsonObject.optInt("maximum_time", 60);
        } else {
            maxRecordTime = 60;
        }
        startTime = jsonObject.optLong("start_time");
        endTime = jsonObject.optLong("end_time");
        boolean saveResource = jsonObject.optBoolean("save_resource", true);
        mPhotoUtil.setSaveResourceToLibrary(saveResource);
        if (isFontCamera) {
            Intent intent = new Intent(AloneBaseH5Activity.this, TakePhotoByFrontCameraActivity.class);
            intent.putExtra("save_resource", saveResource);

            startActivityForResult(intent, REQUEST_FRONT_CAMERA);
            openTransparent();
        } else {
            boolean onlyTakePhoto = jsonObject.optBoolean("only_take_photo", false);
            if (onlyTakePhoto) {
                takePhotoWithPermission();
            } else {
                showPhotoDialog(type);
            }
        }

    }

    private void onCameraPhotoTaken(boolean isReturn, String path, boolean saveResource) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (saveResource) {
            FileUtils2.insertIntoAlbum(this, path);
        }
        uploadImage(path, isReturn, saveResource);
    }

    private void takePhotoWithPermission() {
        mPhotoUtil.setEditType(1);
        mPhotoUtil.setNeedWaterTime(true);
        mPhotoUtil.setPermissionAllowedCallBack(() -> takePhotoNow());
        mPhotoUtil.checkCameraPermission();
    }

    private void takePhotoNow() {
        mPhotoUtil.takePhoto();
    }

    private void deliverUploadUri(Uri uri) {

        if (mWebView.getmUploadMessage() != null) {
            if (uri == null) {
                mWebView.getmUploadMessage().onReceiveValue(null);
            } else {
                mWebView.getmUploadMessage().onReceiveValue(uri);
            }
            mWebView.setmUploadMessage(null);
        }

        if (mWebView.getUploadMessage() != null) {
            if (uri == null) {
                mWebView.getUploadMessage().onReceiveValue(null);
            } else {
                mWebView.getUploadMessage().onReceiveValue(new Uri[]{uri});
            }
            mWebView.setUploadMessage(null);
        }

    }

    /**
     * 上传图片
     **/
    private void uploadImage(String imgPath, boolean isReturn, boolean saveResource) {
        if (imageUploadHandler == null) {
            imageUploadHandler = new ProgressHandler(new WeakReference<Activity>(AloneBaseH5Activity.this), "图片上传中", ProgressHandler.LoadingType.Loading);
        }

        UploadManager.startNotRefreshToken(imgPath, new UploadManager.UploadCallback() {
            @Override
            public void Progress(long current, long sum) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = (int) current;
                imageUploadHandler.sendMessage(msg);

            }

            @Override
            public void success(UploadResultResponse resultResponse) {
                imageUploadHandler.sendEmptyMessage(3);

                String url = resultResponse.getUrl();
                if (!TextUtils.isEmpty(url) && mCallBackFunction != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", url);
                    jsonObject.put("host", resultResponse.getDefaultHost());
                    jsonObject.put("path", resultResponse.getPath());
                    jsonObject.put("fileType", "jpg");
                    if (isReturn) {
                        sendResult(mCallBackFunction, true, "", jsonObject);
                    } else {
                        mCallBackFunction.onCallBack(jsonObject.toJSONString());
                    }
                }
            }

            @Override
            public void failed(String errorReason) {
                if (isReturn) {
                    sendResult(mCallBackFunction, false, "上传失败", new JSONObject());

                }
                imageUploadHandler.sendEmptyMessage(2);
                showToast(errorReason);
            }
        }, UploadConfig.Type.IMG, saveResource);
    }

    /**
     * 上传视频
     **/
    private void uploadVideo(String videoPath, boolean isReturn) {
        if (videoUploadHandler == null)
            videoUploadHandler = new ProgressHandler(new WeakReference<Activity>(AloneBaseH5Activity.this));

        UploadManager.startNotRefreshToken(videoPath, new UploadManager.UploadCallback() {
            @Override
            public void Progress(long current, long sum) {
                AppLog.e("Progress  current:" + current + ";total:" + sum);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = (int) current;
                videoUploadHandler.sendMessage(msg);
            }

            @Override
            public void success(UploadResultResponse resultResponse) {
                videoUploadHandler.sendEmptyMessage(3);
                if (resultResponse != null && mCallBackFunction != null) {
                    JSONObject jsonObject = new JSONObject();
                    String defaultHost = resultResponse.getDefaultHost();
                    String path = resultResponse.getPath();
                    jsonObject.put("host", defaultHost);
                    jsonObject.put("path", path);
                    jsonObject.put("duration", resultResponse.getDuration());
                    jsonObject.put("url", defaultHost + path);
                    jsonObject.put("fileType", "mp4");
                    jsonObject.put("frame", resultResponse.getFrame());
                    jsonObject.put("high", TextUtils.isEmpty(resultResponse.getHigh()) ? "" : resultResponse.getHigh());
                    jsonObject.put("low", resultResponse.getLow());
                    jsonObject.put("standard", TextUtils.isEmpty(resultResponse.getStandard()) ? "" : resultResponse.getStandard());
                    jsonObject.put("ultra", TextUtils.isEmpty(resultResponse.getUltra()) ? "" : resultResponse.getUltra());

                    mCallBackFunction.onCallBack(jsonObject.toJSONString());
                }
            }

            @Override
            public void failed(String errorReason) {
                videoUploadHandler.sendEmptyMessage(2);
                showToast(errorReason);
            }
        }, UploadConfig.Type.VIDEO, isReturn);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mWebView.requestPermission(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPermissionAllowed2(int requestCode, String[] permissions) {
        super.onPermissionAllowed2(requestCode, permissions);
        if (mPhotoUtil != null && requestCode == 4) {
            mPhotoUtil.onPermissionAllowed();
        } else if (requestCode == 10) {
            if ("screenShot".equals(pendingAction)) {
                WebViewHelper.captureX5WebViewUnSharp(this, mWebView, buttonHeight, null);
            } else if ("printScreen".equals(pendingAction)) {
                WebViewHelper.captureX5WebViewUnSharp(this, mWebView, 0, (path) -> saveCapturePath(path));
            }

        } else if (requestCode == 9) {
            DialogUtil.showDialog(AloneBaseH5Activity.this, "确定拨号吗？", "电话：" + phoneNumber, false,
                    "确定", dialog -> confirmCallPhone(dialog),
                    "取消", dialog -> openUnknownSourcesSettings(dialog));
        } else if (requestCode == 3) {
            startVideoRecord();
        } else if (requestCode == 6) {
            AppLog.e("网络定位权限已经打开");
            requestHasGuide();
        }
    }

    private void saveCapturePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (mCallBackFunction != null)
                mCallBackFunction.onCallBack("true");
            shareImagePath = path;
        }
        SensorsDataAutoTrackHelper.trackTabHost(path);
    }

    private void confirmCallPhone(BaseDialog dialog) {
        dialog.dismiss();
        UiHelper.doCall(AloneBaseH5Activity.this, phoneNumber);
    }

    private static void openUnknownSourcesSettings(BaseDialog dialog) {
        dialog.dismiss();
    }

    private void startVideoRecord() {
        VideoRecordActivity.goVideoRecorder(this, REQUEST_SCREEN_RECORD,
                new VideoConfigV2.Builder()
                        .setRecordMaxTime(maxRecordTime)
                        .setBitRate(1048576)
                        .setFrameRate(15)
                        .setNeedCompress(true)
                        .setSaveOriginalResource(mPhotoUtil.getSaveResourceToLibrary())
                        .build());
    }

    @Override
    protected void onPermissionDenied(int requestCode, String[] permissions) {
        if (requestCode == 10) {
            if ("screenShot".equals(pendingAction)) {
                showToast("截图失败，请打开读写手机存储权限");
            } else if ("printScreen".equals(pendingAction)) {
                showToast("截图失败，请打开读写手机存储权限");
                if (mCallBackFunction != null)
                    mCallBackFunction.onCallBack("false");
            }
        }
    }

    private void takeCameraPhotoResult(CallBackFunction callBack, boolean isReturn) {

        //没有前置摄像头
        if (CameraUtils.cannotFindFrontCamera(this)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imgUrl", "");
            if (isReturn)
                sendResult(callBack, true, "", jsonObject);
            else
                callBack.onCallBack(jsonObject.toJSONString());
            return;
        }
        try {
            if (cameraView == null) {
                cameraView = new CameraKitView(this);
                cameraView.setFacing(1);
                cameraView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
                cameraView.setCameraListener(new CameraKitView.CameraListener() {
                    @Override
                    public void onOpened() {
                        cameraOpened = true;
                    }

                    @Override
                    public void onClosed() {
                        cameraOpened = false;
                    }
                });
                ViewGroup rootView = findViewById(android.R.id.content);
                rootView.addView(cameraView);
                cameraView.onStart();

            }
            postCaptureDelayed(callBack, isReturn);
        } catch (Exception e) {
            AppLog.e(e.getMessage());
        }


    }

    private void postCaptureDelayed(CallBackFunction callBack, boolean isReturn) {
        if (!cameraOpened) {
            return;
        }
        cameraView.postDelayed(() -> captureCameraImage(callBack, isReturn), 300);
    }

    private void captureCameraImage(CallBackFunction callBack, boolean isReturn) {
        try {
            cameraView.captureImage((view, bytes) -> saveCaptureImage(callBack, isReturn, view, bytes));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveCaptureImage(CallBackFunction callBack, boolean isReturn, CameraKitView view, byte[] bytes) {
        String path = FileUtils2.getFolderBaseUrl(this) + File.separator + System.currentTimeMillis() + ".jpg";
        AppLog.e(String.format("path = %s", path));
        try {
            ImageUtils.createFileWithByte(bytes, path);
            FileUtils2.insertIntoAlbum(this, path);
            uploadCaptureImage(path, callBack, isReturn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadCaptureImage(String path, CallBackFunction callBack, boolean isReturn) {
        UploadManager.startNotRefreshToken(path, new UploadManager.UploadCallback() {

            @Override
            public void success(UploadResultResponse resultResponse) {
                String url = resultResponse.getUrl();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("imgUrl", url);
                if (isReturn) {
                    sendResult(callBack, true, "", jsonObject);
                } else {
                    callBack.onCallBack(jsonObject.toJSONString());
                    AppLog.i("抓拍回调:" + jsonObject.toJSONString());
                }
            }

            @Override
            public void failed(String errorReason) {
                showToast(errorReason);
            }

            @Override
            public void Progress(long current, long sum) {
            }
        }, UploadConfig.Type.IMG);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (cameraView != null) {
            try {
                cameraView.onStart();
            } catch (Exception e) {
                AppLog.e(e.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        ProcessBus.unBind(this);
        if (cameraView != null) {
            cameraView = null;
        }

        if (videoUploadHandler != null) {
            videoUploadHandler.removeCallbacksAndMessages(null);
        }

        if (downloadHandler != null) {
            downloadHandler.removeCallbacksAndMessages(null);
        }

        if (mWebView != null) {
            mWebView.onDestroy();
            mWebView = null;
        }

        exitAppIfLastActivity();
        super.onDestroy();
    }

    private void exitAppIfLastActivity() {

        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = am.getRunningTasks(Integer.MAX_VALUE).get(0);
        if (info != null) {
            if (info.numActivities < 2) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public String getPageName() {
        try {
            if (mWebView != null) {
                String url = mWebView.getUrl().replace(getH5Host(), "");
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("?")) {
                        String[] multipleUrlArr = url.split("\\?");
                        String currentUrl = multipleUrlArr[0];
                        String[] singleUrlArr = currentUrl.split("/");
                        url = singleUrlArr[singleUrlArr.length - 1];
                    }
                    return url;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getPageName();
    }
}
