/*
 * Hosts an H5 page in a bridge web view and links the page to native features such as camera, file
 * picking, uploads, car selection, screenshots and location. Subclasses supply the layout and
 * assign mWebView, mProgressBar and mTitleBarViewController in createView. onCreate then runs
 * initWebView, which can load h5Url and attaches the progress and title listener. The page asks
 * for native work through the web view, which keeps the callbacks and pending state. This activity
 * takes permission results, activity results, upload results and bus events and answers through
 * those callbacks, while carBrandModel and uploadedUrls carry state between a launched screen or
 * upload and the reply.
 */
package com.dortemex.android.business.web.main.h5;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lassi.data.media.MiMedia;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebView;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.vincode.model.VinSearchItemModel;
import com.dortemex.android.business.vincode.model.VinSearchResultModel;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dt.crash.DtCrashManager;
import com.dortemex.android.lib.dt.crash.ExceptionInfo;
import com.dortemex.android.lib.picker.imagepicker.bean.ImageItem;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.web.jsbridge.BridgeWebView;
import com.dortemex.android.lib.web.jsbridge.WebViewHelper;
import com.dortemex.android.lib.web.thbridge.ThValueCallback;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dialog.handler.ProgressDialogHandler;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.takephoto.model.VideoModel;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.web.inter.IBridgeCallbackListener;
import com.dortemex.android.platform.web.inter.INativeBackListener;

import app.image.compress.ImageCompressor;
import event.TechnicianProfile;
import logging.Logger2;
import carlogo.CarLogoManager;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

/**
 * H5
 */
public abstract class BaseH5Activity extends TuhuShopBaseActivity {

    /**
     * 传进来需要打开的页面，必传
     */
    protected String h5Url;
    /**
     * Assigned by the subclass. Where it is null, the title listener and changeTopBar log an error
     * and return without touching any view.
     */
    public TitleBarViews mTitleBarViewController;

    /** H5返回回调  */
    protected INativeBackListener backKeyListener;

    /**
     * Must be assigned in createView, before initWebView runs. onDestroy sets it to null, so any
     * callback that arrives later and checks for null does nothing.
     */
    public LanHuBridgeWebView mWebView;
    /**
     * Hidden once progress reaches 100. onResume shows it again when a pending authorization check
     * succeeds and the page reloads.
     */
    public ProgressBar mProgressBar;

    /** 是否需要标题栏  */
    public boolean isNeedBar;
    /**
     * Starts as true, so initWebView loads h5Url during onCreate. A subclass that sets it to false
     * in createView must call loadUrl itself.
     */
    public boolean autoLoad = true;
    /**
     * Set to true the first time progress reaches 100. Nothing in this class sets it back to
     * false.
     */
    public boolean isWebViewFinished;
    protected boolean hasPendingLoad;
    /**
     * Suppresses the show event on the first onResume, which follows creation rather than a return
     * from the background.
     */
    private boolean isFirstResume = true;
    /**
     * Hold the paths from the latest TechnicianProfile event with dispatch type 0, and are sent to
     * the page only when both are non-empty.
     */
    private String avatarImagePath, faceImagePath;

    /**
     * Filled by car selection results or the VIN lookup. buildCarInfoJson reads it and then clears
     * it, so each selection reaches the page at most once.
     */
    private CarBrandModel carBrandModel;
    /**
     * Collects the URLs of one multi-image batch. Null means either no batch is open or a failed
     * upload has already answered the batch.
     */
    private List<String> uploadedUrls;

    /**
     * 子类布局id
     */
    public abstract int getLayoutId();

    /**
     * Runs after setContentView and before initWebView. It must find the views and assign the
     * public view fields.
     */
    public abstract void createView();

    @Override
    protected void onCreate(Bundle saveBundle) {
        // The three steps below must run in order: the layout must exist before createView looks
        // up views, and the views must exist before initWebView. Any exception in them is caught,
        // logged and shown as a toast, and the activity stays open.
        super.onCreate(saveBundle);
        try {
            int layoutResID = getLayoutId();
            setContentView(layoutResID);
            createView();
            initWebView();
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("BaseH5Activity onCreate 出现异常");
            showToast("H5页面发生错误，请稍后再试");
        }
    }

    /** 初始化WebView，autoLoad为true时调用{@link #loadUrl()}加载页面  */
    public void initWebView() {
        // Without a web view nothing is set up, neither the load nor the listener.
        if (mWebView == null) {
            Logger2.e(getLocalClassName() + "mWebView未初始化");
            return;
        }
        mWebView.setDebug(AppConfig.isDebug);
        // Loading starts before the progress and title listener is attached below.
        if (autoLoad) {
            loadUrl();
        }
        mWebView.setDrawingCacheEnabled(true);
        mWebView.setProgressAndTitle(new BridgeWebView.ProgressAndTitleListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar == null) {
                    Logger2.e(getLocalClassName() + "mProgressBar未初始化");
                    return;
                }
                mProgressBar.setProgress(newProgress);
                // Runs each time a page reports 100, so later navigations run it again. It marks
                // the page finished, hides the bar, runs the inherited feedback check and the
                // subclass hook, and records an analytics event with the current URL.
                if (newProgress == 100) {
                    isWebViewFinished = true;
                    mProgressBar.setVisibility(View.GONE);
                    checkHasFeedBack();
                    afterPageLoadEnd();
                    SensorBuryData.trackClickElement("open_h5_action", "/common/h5", mWebView.getUrl(),"");
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mTitleBarViewController == null) {
                    Logger2.e(getLocalClassName() + "mTitleBarViewController未初始化");
                    return;
                }
                // Empty titles are ignored, and so are titles starting with "http". A page that
                // reports only its address therefore leaves the bar text unchanged.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    mTitleBarViewController.tvTitle.setText(title);
                }
            }
        });
    }

    /** 设置H5回调方法  */
    public void addOnKeyDownListener(INativeBackListener onBackKeyDownListener) {
        // Only one listener is held: a new call replaces the old one, and null clears it.
        // backAndFinishActivity consults this listener after the web view's own back listener.
        this.backKeyListener = onBackKeyDownListener;
    }

    public INativeBackListener getOnBackKeyDownListener() {
        return this.backKeyListener;
    }

    /**
     * 加载网络数据
     */
    public void loadUrl() {
        // An empty or null address shows a dialog and loads nothing, skipping the domain check and
        // analytics below.
        if (TextUtils.isEmpty(h5Url)) {
            showMsgDialog("提示", "加载H5地址出错，请重新登录后重试。");
            return;
        }
        // The domain check and the analytics event run before the page load starts.
        reportAbnormalH5Domain();
        SensorBuryData.trackClickElement("open_h5_action", "/common/h5", h5Url,"");

        if (mWebView != null) {
            mWebView.setWebResourceUrl(h5Url);
            // Only in debug builds with a stored swimlane value: the value is set on the web view
            // and also sent as the orion_swimlane header on this first load. Every other case uses
            // the plain load below.
            if (AppConfig.isDebug) {
                String orionSwim = MmkvStore.getString(this, "key_orion_swim_lane", "");
                if (!TextUtils.isEmpty(orionSwim)) {
                    mWebView.setOrionSwimlane(orionSwim);
                    Map<String, String> extraHeader = new HashMap<>();
                    extraHeader.put("orion_swimlane", orionSwim);
                    mWebView.loadUrl(h5Url, extraHeader);
                    // Each loadUrl is followed by the same call to the analytics SDK's JS hook,
                    // with the same arguments.
                    JSHookAop.loadUrl(mWebView, h5Url, extraHeader);
                    return;
                }
            }
            mWebView.loadUrl(h5Url);
            JSHookAop.loadUrl(mWebView, h5Url);
        }
    }

    /**
     * 子类H5页面加载成功的回调
     */
    public void afterPageLoadEnd() {

    }

    /**
     * 获取nativepage
     */
    @Override
    public String getPageName() {
        try {
            // Strips the H5 host from the current URL. For example, if the remainder is
            // "shop/order/detail?id=5", the query is cut off to give "shop/order/detail" and the
            // last segment "detail" is returned. With no "?", the whole remainder
            // "shop/order/detail" is returned. Any exception here, such as from a null current
            // URL, falls through to the superclass name.
            if (mWebView != null && !TextUtils.isEmpty(mWebView.getUrl().replace(getH5Host(), ""))) {
                String page = mWebView.getUrl().replace(getH5Host(), "");
                if (page.contains("?")) {
                    page = page.split("\\?")[0];
                    String[] items = page.split("/");
                    return items[items.length - 1];
                } else {
                    return page;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getPageName();
    }

    /**
     * Applies title bar and status bar settings sent by the page. The first group only runs when
     * the navigation bar is shown; the status bar part below always runs.
     */
    public final void changeTopBar(final boolean showNavigationBar, final boolean hasNavigationBarTextIsDark, final boolean navigationBarDarkOrText, final String navigationBarTitle, final String navigationBarBgColor, final boolean showStatusBar, final boolean statusBarLightContent, final boolean isShowBack) {
        if (mTitleBarViewController == null) {
            Logger2.e(getLocalClassName() + "mTitleBarViewController未初始化");
            return;
        }
        if (showNavigationBar) {
            mTitleBarViewController.rootContainer.setVisibility(View.VISIBLE);
            int textColor;
            // Text is dark when both flags are equal and white when they differ. For example,
            // (true, true) and (false, false) give dark text, the dark back icon and a visible
            // divider, while (true, false) gives white text, the white icon and no divider.
            if (hasNavigationBarTextIsDark) {
                if (navigationBarDarkOrText) {
                    textColor = Color.parseColor("#27313E");
                    mTitleBarViewController.backButton.setImageResource(R.mipmap.business_base_icon_unite_back);
                    mTitleBarViewController.lineView.setVisibility(View.VISIBLE);
                } else {
                    textColor = Color.parseColor("#FFFFFF");
                    mTitleBarViewController.backButton.setImageResource(R.mipmap.business_base_icon_unite_white_back);
                    mTitleBarViewController.lineView.setVisibility(View.GONE);
                }
            } else {
                if (navigationBarDarkOrText) {
                    textColor = Color.parseColor("#FFFFFF");
                    mTitleBarViewController.backButton.setImageResource(R.mipmap.business_base_icon_unite_white_back);
                    mTitleBarViewController.lineView.setVisibility(View.GONE);
                } else {
                    textColor = Color.parseColor("#27313E");
                    mTitleBarViewController.backButton.setImageResource(R.mipmap.business_base_icon_unite_back);
                    mTitleBarViewController.lineView.setVisibility(View.VISIBLE);
                }
            }
            int bgColor;
            // A null or unparsable color string makes parseColor throw, and the background falls
            // back to white.
            try {
                bgColor = Color.parseColor(navigationBarBgColor);
            } catch (Exception e) {
                bgColor = Color.parseColor("#FFFFFF");
            }
            mTitleBarViewController.rootContainer.setBackgroundColor(bgColor);
            mTitleBarViewController.tvTitle.setTextColor(textColor);
            // The title is replaced only when a value passes checkNotNull; otherwise the current
            // text stays.
            if (ObjectUtil.checkNotNull(navigationBarTitle)) {
                mTitleBarViewController.tvTitle.setText(navigationBarTitle);
            }
            if (isShowBack) {
                mTitleBarViewController.backContainer.setVisibility(View.VISIBLE);
            } else {
                mTitleBarViewController.backContainer.setVisibility(View.GONE);
            }
        } else {
            // Hiding the bar also hides the divider. Colors, title and back button keep their
            // previous state.
            mTitleBarViewController.rootContainer.setVisibility(View.GONE);
            mTitleBarViewController.lineView.setVisibility(View.GONE);
        }

        // The status bar strip uses the same navigationBarBgColor as the title bar, with the same
        // white fallback.
        int bgColor;
        if (showStatusBar) {
            mTitleBarViewController.statusBarView.setVisibility(View.VISIBLE);
            try {
                bgColor = Color.parseColor(navigationBarBgColor);
            } catch (Exception e) {
                bgColor = Color.parseColor("#FFFFFF");
            }
            mTitleBarViewController.statusBarView.setBackgroundColor(bgColor);
            // Each branch clears one window flag and adds the other, so exactly one of
            // FORCE_NOT_FULLSCREEN and FULLSCREEN stays set. Status bar text color is only changed
            // when the bar is shown.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            TitleBarHelper.setStatusBarTextColor(this, statusBarLightContent);
        } else {
            mTitleBarViewController.statusBarView.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public JSONObject getIntentData() {
        // With no intent or no extras, the result is an empty object. Otherwise the extras map is
        // written to a JSON string and parsed back, which turns the bundle values into fastjson
        // types.
        JSONObject jsonData = new JSONObject();
        if (ObjectUtil.checkNotNull(getIntent()) && ObjectUtil.checkNotNull(getIntent().getExtras())) {
            jsonData = JSON.parseObject(JSON.toJSONString(extrasToMap(getIntent().getExtras())));
        }
        return jsonData;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is handled here. When backAndFinishActivity returns
        // false it has already called finishTransparent, and the key still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (backAndFinishActivity()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tries handlers in a fixed order. First a back listener registered by the page on the web
     * view gets a success callback. Next comes the native backKeyListener, then the web history.
     * Only when none applies does the activity finish, returning false. For example, a page with
     * history and no listeners goes back one step.
     */
    public boolean backAndFinishActivity() {
        if (mWebView != null && mWebView.backListener != null) {
            mWebView.defaultCallBackJson(mWebView.backListener, true, "", new JSONObject());
            return true;
        }
        //  通知用户处理物理返回键
        if (backKeyListener != null) {
            backKeyListener.backPressed();
            return true;
        }
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            finishTransparent();
            return false;
        }
    }

    private Map<String, Object> extrasToMap(Bundle extras) {
        Map<String, Object> resultMap = new HashMap<>();
        for (String key : extras.keySet()) {
            // 过滤掉h5config配置项
            if ("h5config".equalsIgnoreCase(key)) {
                continue;
            }
            // List values are read with getSerializable, and every other value with get; both keep
            // the original key.
            if(extras.getSerializable(key) instanceof List){
                resultMap.put(key, extras.getSerializable(key));
            }else{
                resultMap.put(key, extras.get(key));
            }

        }
        return resultMap;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is passed to requestPermission, which subclasses can override.
        requestPermission(requestCode, permissions, grantResults);
    }

    /** 授权请求结果，通过了则进入拍照页面，否则后续引导用户开启权限  */
    public void requestPermission(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grant array, as delivered for an interrupted request, is ignored.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        // Only request 7003 is handled, and only the first grant result is checked. Granted opens
        // the camera; denied offers a dialog whose positive button opens the app settings.
        if (requestCode == 7003) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("无法拍照")
                        .setMessage("您未授予拍照权限")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("去设置", (dialog, which) -> openAppSettings(dialog, which)).create().show();
            }
        }
    }

    /** 打开应用详情设置页  */
    @SensorsDataInstrumented
    private void openAppSettings(DialogInterface dialog, int which) {
        // Opens this package's system details page in a new task, then reports the dialog click to
        // the analytics helper.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /** 调起拍照页面 */
    private void takePhoto() {
        // Without a web view there is nowhere to store the photo path, so nothing is started.
        if (mWebView == null) {
            return;
        }
        try {
            Intent iphoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If external storage is unavailable, the null directory makes this line throw. The
            // catch below then answers the file chooser with null.
            String storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File folder = new File(storageDir + File.separator + "browser-photos");
            folder.mkdirs();
            // The target path is kept in the web view's pageTitle field so that the result for
            // request 7002 can find the file. The name uses the current milliseconds, so each shot
            // gets a new file.
            mWebView.pageTitle = folder.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            Uri path = FileUtils2.getFileUri(context, mWebView.pageTitle);
            iphoto.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            iphoto.putExtra(MediaStore.EXTRA_OUTPUT, path);
            // The camera writes to the given URI, and the result comes back as 7002 in
            // onActivityResult.
            startActivityForResult(iphoto, 7002);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure answers the pending file chooser with null.
            deliverFileChooserResult(null);
        }
    }

    @Override
    protected void permissionDenied(int requestCode, String[] permissions) {
        if (mWebView == null) {
            return;
        }
        // Request 10 carries a screenshot action recorded in pendingAction. "screenShot" only
        // shows a toast, while "printScreen" also sends "false" to the result callback.
        if (requestCode == 10) {
            if ("screenShot".equals(mWebView.pendingAction)) {
                showToast("截图失败，请打开读写手机存储权限");
            } else if ("printScreen".equals(mWebView.pendingAction)) {
                showToast("截图失败，请打开读写手机存储权限");
                if (mWebView.resultCallback != null) {
                    mWebView.resultCallback.onCallBack("false");
                }
            }
        } else if (requestCode == 6) {
            Logger2.e("用户取消授权");
            // Request 6 is location; the stored location callback gets a failure with the message.
            mWebView.defaultCallBackJson(mWebView.locationCallback, false, "用户取消授权", new JSONObject());
        }
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        // Dispatches on the request code. When photoUtil is null, request 4 matches no branch and
        // nothing happens.
        super.permissionAllowed(requestCode, permissions);
        if (mWebView == null) {
            return;
        }
        if (mWebView.photoUtil != null && requestCode == 4) {
            mWebView.photoUtil.onPermissionAllowed();
        } else if (requestCode == 10) {
            if ("screenShot".equals(mWebView.pendingAction)) {
                // "screenShot" captures with screenshotButtonHeight and no callback. "printScreen"
                // captures with height 0 and hands the saved path to onPrintScreenValue.
                WebViewHelper.captureX5WebViewUnSharp(BaseH5Activity.this, mWebView, mWebView.screenshotButtonHeight,  null);
            } else if ("printScreen".equals(mWebView.pendingAction)) {
                WebViewHelper.captureX5WebViewUnSharp(BaseH5Activity.this, mWebView, 0, this::onPrintScreenValue);
            }
        } else if (requestCode == 9) {
            // Dialing needs a second confirmation. Confirm dismisses the dialog and calls the
            // number stored on the web view; cancel only dismisses it.
            THDialogHelper.showDialog(this, "确定拨号吗？", "电话：" + mWebView.phoneNumber, false, "确定", dialog -> callPhoneFromDialog(dialog), "取消", dialog -> dismissDialog(dialog));
        } else if (requestCode == 3) {
            mWebView.onVideoPermissionAllowed();
        } else if (requestCode == 6) {
            Logger2.e("网络定位权限已经打开");
            mWebView.startLocation();
        }
    }

    /** 检验H5域名是否合规  */
    private void reportAbnormalH5Domain() {
        try {
            // Checks only run in release builds. A host containing any of the three listed
            // substrings is reported to the crash manager, but the page still loads. Parse errors
            // are swallowed.
            if (!AppConfig.isDebug) {
                if (ObjectUtil.checkNotNull(h5Url)) {
                    String host = Uri.parse(h5Url).getHost();
                    if (host != null) {
                        if (host.contains("ut.") || host.contains("work") || host.contains("tuhutest")) {
                            DtCrashManager.reportException(new ExceptionInfo("h5_domain_name_is_abnormal", String.format("H5域名异常 url:%s", h5Url)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调起拍照、选择图片、选车等页面的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1004 is handled only for request 6760; any other request with this result
        // code is ignored. Uploads start only when the page left a result callback.
        if (resultCode == 1004) {
            if (data != null && requestCode == 6760) {
                ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (items != null && !items.isEmpty()) {
                    if (mWebView != null){
                        if (mWebView.resultCallback != null) {
                            // A fresh list opens the batch before any upload starts, because
                            // upload callbacks add to this field.
                            uploadedUrls = new ArrayList<>();
                            for (ImageItem item : items) {
                                // Each upload gets the batch size so that a success can tell when
                                // the batch is complete. For example, with 3 items the page is
                                // answered on the third success.
                                uploadImageFiles(item.path, items.size());
                            }
                        }
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3500: {// 扫码结果回调
                    // The scanned text is wrapped as {"result": text} before it is sent to the
                    // scan callback.
                    String scanResult = data.getExtras().getString("scanResult");
                    if (mWebView != null && mWebView.scanCallback != null) {
                        mWebView.scanCallback.onCallBack(buildScanResultJson(scanResult));
                    }
                    break;
                }
                case 4000: {
                    // Missing result data still yields a success, with an empty object.
                    JSONObject object = new JSONObject();
                    if (data != null) {
                        object.put("imageURL", data.getStringExtra("imageURL"));
                        object.put("carPlate", data.getStringExtra("carPlate"));
                    }
                    if (mWebView != null) {
                        mWebView.defaultCallBackJson(mWebView.resultCallback, true, "", object);
                    }
                    break;
                }
                // The type extra chooses the path: 0 means video and 1 means picture; a missing
                // type gives -1 and matches neither. Only video is uploaded. Keeping the original
                // inserts the video into the album; otherwise the thumbnail file is deleted on a
                // pool thread.
                case 9001:
                    if (data != null) {
                        String videoUrl = data.getStringExtra("path");
                        String imgUrl = data.getStringExtra("imagePath");
                        int videoOrPic = data.getIntExtra("type", -1);
                        boolean saveOriginalResource = data.getBooleanExtra("saveOriginalResource", true);
                        if (videoOrPic == 0) {
                            Logger2.i("视频地址：\n" + videoUrl + "\n缩略图地址：" + imgUrl);
                            if (saveOriginalResource) {
                                FileUtils2.insertIntoAlbum(this, videoUrl);
                            } else {
                                ThreadPoolManager.getInstance().execute(() -> deleteTempFile(imgUrl));
                            }
                            uploadVideoFile(videoUrl, saveOriginalResource, "video");
                        } else if (videoOrPic == 1) {
                            Logger2.i("图片地址：\n" + imgUrl);
                        }
                    }
                    break;
                case 9999: {// 从相册选择视频
                    // An album video needs the photo helper and a time window set by the page, and
                    // a window where startTime and endTime are both 0 is refused.
                    if (mWebView == null || mWebView.photoUtil == null) {
                        showToast("程序出错,请重新打开当前页面");
                        return;
                    }
                    Serializable mediaList = data.getSerializableExtra("selected_media");
                    if (mediaList != null) {
                        try {
                            // Only the first selected item is used. An empty list throws here, and
                            // the catch below logs it.
                            MiMedia media = ((ArrayList<MiMedia>) mediaList).get(0);
                            if (ObjectUtil.checkNull(media) || ObjectUtil.checkNull(media.getPath())) {
                                showToast("请重新选择视频");
                                return;
                            }
                            String path = media.getPath();
                            long modifyTime = FileUtils2.getFileLastModifiedTimeStamp(new File(path));
                            if (mWebView.startTime == 0 && mWebView.endTime == 0) {
                                showToast("当前选择的视频有误,请重新选择或者刷新页面重试");
                                return;
                            }
                            // The extension check ignores case and accepts only .mp4 and .3gp. The
                            // modification time must lie inside [startTime, endTime], ends
                            // included. For example, with a window of 1000 to 2000, a file time of
                            // 2000 uploads and 2001 is refused.
                            if (media.getPath().toLowerCase().endsWith(".mp4") || media.getPath().toLowerCase().endsWith(".3gp")) {
                                if (modifyTime < mWebView.startTime || modifyTime > mWebView.endTime) {
                                    showToast("请按规范上传当天视频");
                                    return;
                                }
                                uploadVideoFile(path, true, "photoAlbumsVideo");

                            } else {
                                showToast("视频格式只支持3GP和MP4，请重新选择");
                                return;
                            }
                        } catch (Exception e) {
                            Logger2.e("video exception = " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 17001: {
                    JSONObject object = new JSONObject();
                    if (data != null) {
                        object.put("imageURL", data.getStringExtra("imageURL"));
                        object.put("carPlate", data.getStringExtra("carPlate"));
                        object.put("eventCode", data.getStringExtra("eventCode"));
                        // An extra equal to "" is passed on as that string. Otherwise, including
                        // when the string extra is absent, the parcelable list under the same key
                        // is sent.
                        if (Objects.equals(data.getStringExtra("recordAndPhone"), "")) {
                            object.put("recordAndPhone", data.getStringExtra("recordAndPhone"));
                        } else {
                            object.put("recordAndPhone", data.getParcelableArrayListExtra("recordAndPhone"));
                        }
                    }
                    if (mWebView != null) {
                        mWebView.defaultCallBackJson(mWebView.resultCallback, true, "", object);
                    }
                    break;
                }
                case 30001://VIN扫码
                    // The scanned VIN is looked up over the network, and the page is answered from
                    // the request callback.
                    queryCarByVin(data.getExtras().getString("result"));
                    break;
                case 10009:
                case 10010:// 车辆选择回调
                    // Request 10009 always answers with success, even with an empty object when no
                    // model came back. Request 10010 answers only when a model and a result
                    // callback both exist.
                    carBrandModel = (CarBrandModel) data.getExtras().get("car");
                    if (requestCode == 10009) {
                        if (mWebView != null) {
                            mWebView.defaultCallBackJson(mWebView.resultCallback, true, "", buildCarInfoJson());
                        }
                    } else {
                        callbackCarInfo();
                    }
                    break;
                case 3503: {
                    String imgPath = data.getStringExtra("img");
                    boolean saveResource = data.getBooleanExtra("save_resource", true);
                    if (!TextUtils.isEmpty(imgPath)) {
                        if (mWebView != null) {
                            // The image is uploaded by the web view, with the first flag false and
                            // the resource flag taken from the result.
                            mWebView.uploadImgs(imgPath, false, saveResource);
                        }
                    }
                    break;
                }
                case 3504: {
                    String vin = data.getExtras().getString("vin");
                    carBrandModel = (CarBrandModel) data.getExtras().get("carBrandModels");
                    if (carBrandModel != null) {
                        // The VIN is written to both VIN fields, and the page is answered only
                        // when a model came back.
                        carBrandModel.setVIN(vin);
                        carBrandModel.setVinCode(vin);
                        callbackCarInfo();
                    }
                    break;
                }
                case 3505:// 车型选择
                    if (data != null && data.getExtras() != null) {
                        // The selectCar flag chains to brand selection with request 7005, whose
                        // result leads to config selection and finally to 10009. No reply is sent
                        // yet.
                        if (data.getBooleanExtra("selectCar", false)) {
                            RouterHelper.goActivityByRouterWithBundle(this, "/selectCar/selectCarBrands", null, 7005);
                            openTransparent();
                            break;
                        }
                        String vin = data.getExtras().getString("vin");
                        carBrandModel = (CarBrandModel) data.getExtras().get("carBrandModels");
                        // The VIN is applied only when present, but the reply is sent in either
                        // case.
                        if (carBrandModel != null && ObjectUtil.checkNotNull(vin)) {
                            carBrandModel.setVIN(vin);
                            carBrandModel.setVinCode(vin);
                        }
                        if (mWebView != null) {
                            mWebView.defaultCallBackJson(mWebView.resultCallback, true, "", buildCarInfoJson());
                        }
                    }
                    break;
                case 3506:// Vin扫码回调
                    if (data != null && data.getExtras() != null) {
                        if (data.getBooleanExtra("selectCar", false)) {
                            RouterHelper.goActivityByRouterWithBundle(this, "/selectCar/selectCarBrands", null, 7005);
                            openTransparent();
                            break;
                        }
                        String vin = data.getExtras().getString("vin");
                        String vinImg = data.getExtras().getString("vinImg");
                        // If the extra has no model, the field keeps whatever model it already
                        // holds.
                        if (data.getExtras().get("carBrandModels") != null) {
                            carBrandModel = (CarBrandModel) data.getExtras().get("carBrandModels");
                        }
                        // With a model and a VIN the car info is sent. Otherwise the web view
                        // uploads the VIN and its image through the result callback.
                        if (carBrandModel != null && ObjectUtil.checkNotNull(vin)) {
                            carBrandModel.setVIN(vin);
                            carBrandModel.setVinCode(vin);
                            mWebView.defaultCallBackJson(mWebView.resultCallback, true, "", buildCarInfoJson());
                            break;
                        }
                        // 没有车型数据时上传vin及图片
                        mWebView.uploadVINImgs(mWebView.resultCallback, vin, vinImg, false);
                    }
                    break;
                case 3507: {
                    String photoPath = data.getStringExtra("photo_path");
                    // A non-empty path is uploaded with the first flag true. An empty path or a
                    // missing web view shows the failure toast instead.
                    if (!TextUtils.isEmpty(photoPath)) {
                        if (mWebView != null) {
                            mWebView.uploadImgs(photoPath, true, false);
                            break;
                        }
                    }
                    showToast("拍照失败");
                    break;
                }
                case 3508: {//H5选择套餐H5回调
                    JSONObject reply = new JSONObject();
                    String selectProduct = (String) data.getSerializableExtra("selectProduct");
                    // A selectProduct string is preferred. Otherwise the "data" field is read from
                    // the ActivityResult extra through a JSON round trip, and any failure leaves
                    // the reply without the key.
                    if (!TextUtils.isEmpty(selectProduct)) {
                        reply.put("selectProduct", selectProduct);
                    } else {
                        try {
                            reply.put("selectProduct", JSON.parseObject(JSON.toJSONString(data.getExtras().get("ActivityResult"))).getString("data"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (mWebView != null) {
                        mWebView.defaultCallBackJson(mWebView.resultCallback, true, "", reply);
                    }
                    break;
                }
                case 7001://H5选择图片回调
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // The picked URI is turned into a file path before compression. A null
                            // URI or null data answers the chooser with null.
                            final String path = new PhotoUtil(this, "other").getPath(uri);
                            // The compressed copy goes to the cache, so the picked original is
                            // kept. The chooser gets the copy, or the original when compression
                            // fails.
                            String targetPath = new File(getCacheDir(), System.currentTimeMillis() + ".jpg").getAbsolutePath();
                            ImageCompressor.compress(path, targetPath, (state, compressedPath) -> onCompressedFile(path, state, compressedPath));
                            break;
                        }
                        deliverFileChooserResult(null);
                        break;
                    }
                    deliverFileChooserResult(null);
                    break;
                case 7002:// H5拍照回调
                    if (mWebView != null && !TextUtils.isEmpty(mWebView.pageTitle)) {
                        final String filePath = mWebView.pageTitle;
                        // The camera file is compressed onto itself, since source and target are
                        // the same path. onCompressedAlbumImage then runs.
                        ImageCompressor.compress(filePath, filePath, (state, path) -> onCompressedAlbumImage(state, path));
                    } else {
                        deliverFileChooserResult(null);
                    }
                    break;
                case 7003:
                    if (data != null) {
                        // The picked URI goes straight to the chooser without compression.
                        deliverFileChooserResult(data.getData());
                    } else {
                        deliverFileChooserResult(null);
                    }
                    break;
                case 7004:
                case 7005:
                    // The model is read from the "model" extra, and a null model means nothing
                    // happens. When isScan is absent it counts as false.
                    carBrandModel = (CarBrandModel) data.getExtras().get("model");
                    if (carBrandModel != null) {
                        boolean isScan = false;
                        if (data.getExtras().containsKey("isScan")) {
                            isScan = data.getExtras().getBoolean("isScan");
                        }
                        if (isScan) {
                            callbackCarInfo();
                        } else {
                            // An empty vehicleId is filled from productID, and both plate fields
                            // are cleared before config selection opens.
                            if (TextUtils.isEmpty(carBrandModel.getVehicleId())) {
                                carBrandModel.setVehicleId(carBrandModel.getProductID());
                            }
                            carBrandModel.setCarNumber("");
                            carBrandModel.setCarNo("");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("car", carBrandModel);
                            if (mWebView != null) {
                                // The config screen gets noTireSize as the inverse of the page's
                                // needTire flag.
                                bundle.putBoolean("noTireSize", !mWebView.needTire);
                            }
                            // Request 7005 continues as 10009, which always answers the page.
                            // Request 7004 continues as 10010, which answers only when a model
                            // exists.
                            if (requestCode == 7005) {
                                RouterHelper.goActivityByRouterWithBundle(BaseH5Activity.this, "/selectCar/selectCarConfigs", bundle, 10009);
                            } else {
                                RouterHelper.goActivityByRouterWithBundle(BaseH5Activity.this, "/selectCar/selectCarConfigs", bundle, 10010);
                            }
                            openTransparent();
                        }
                    }
                    break;
                case 8001:
                case 8002:
                case 8003:
                    if (mWebView != null) {
                        // The helper kept on the web view takes precedence. Otherwise, when the
                        // page used the other bridge, the helper held by its listener gets the
                        // result, if it is a PhotoUtil.
                        if (mWebView.photoUtil != null) {
                            mWebView.photoUtil.onActivityResult(requestCode, resultCode, data);
                        } else if (mWebView.getThJsBridgeCalled()) {
                            IBridgeCallbackListener listener = mWebView.getBridgeCallbackListener();
                            if (listener != null) {
                                Object photoUtilObj = listener.getPhotoUtilObject();
                                if (photoUtilObj instanceof PhotoUtil) {
                                    ((PhotoUtil) photoUtilObj).onActivityResult(requestCode, resultCode, data);
                                }
                            }
                        }
                    }
                    break;
                case 8007://H5选择视频回调
                    // The web view's own helper validates format and date before uploading. The
                    // other bridge's pick callback gets the raw URI. When neither exists, a toast
                    // is shown.
                    if (mWebView != null && mWebView.photoUtil != null) {
                        handleVideoPickResult(data);
                        return;
                    }
                    if (mWebView != null && mWebView.getThJsBridgeCalled()) {
                        IBridgeCallbackListener listener = mWebView.getBridgeCallbackListener();
                        if (listener != null) {
                            Object photoUtilObject = listener.getPhotoUtilObject();
                            if (photoUtilObject instanceof PhotoUtil) {
                                PhotoUtil.IPickVideoCallBack callBack = ((PhotoUtil) photoUtilObject).getPickVideoCallBack();
                                if (callBack != null) {
                                    callBack.onPickVideo(data.getData());
                                    return;
                                }
                            }
                        }
                    }
                    showToast("程序出错,请重新打开当前页面");
                    break;
                case 8008:
                    if (mWebView != null) {
                        mWebView.onTakeDevicePhoto(data);
                    }
                    break;
                case 8009://H5选择音频回调
                    if (mWebView != null && mWebView.photoUtil != null && data != null) {
                        PhotoUtil photoUtil = mWebView.photoUtil;
                        Uri uri1 = data.getData();
                        String path = photoUtil.getPath(uri1);
                        if (TextUtils.isEmpty(path)) {
                            showToast("请重新选择音频");
                            return;
                        }
                        // The extension check ignores case and accepts only the four listed
                        // endings before the audio upload starts.
                        if (!path.toLowerCase().endsWith(".mp3") && !path.toLowerCase().endsWith(".m4a") && !path.toLowerCase().endsWith(".wav") && !path.toLowerCase().endsWith(".avi")) {
                            showToast("音频格式只支持mp3、m4a、wav、avi，请重新选择");
                            return;
                        }
                        //上传
                        uploadAudioFile(path, true);
                        break;
                    }
                    showToast("程序出错,请重新打开当前页面");
                    return;
                default:
                    break;
            }
        } else {
            // This branch covers every result code other than 1004 and RESULT_OK, for example a
            // cancel. A cancelled scan still answers with {"result": ""}.
            if (requestCode == 3500) {
                if (mWebView != null && mWebView.scanCallback != null) {
                    // 扫码时手动取消，回调空对象
                    mWebView.scanCallback.onCallBack(buildScanResultJson(""));
                }
                return;
            }
            // Car selection requests answer with failure, and the object includes any model still
            // held, else it is empty.
            if (requestCode == 7005
                    || requestCode == 3505
                    || requestCode == 3506
                    || requestCode == 10009
                    || requestCode == 10010) {
                if (mWebView != null) {
                    mWebView.defaultCallBackJson(mWebView.resultCallback, false, "", buildCarInfoJson());
                }
                return;
            }
            switch (requestCode) {
                case 7001:
                case 7002:
                case 7003:
                    // File chooser requests get null so the page's chooser callback is released.
                    deliverFileChooserResult(null);
                    break;
                default:
                    if (mWebView != null) {
                        // Every other request answers the page with a failure and a cancel
                        // message.
                        mWebView.defaultCallBackJson(mWebView.resultCallback, false, "取消操作", new JSONObject());
                    }
                    break;
            }
        }
    }

    /** 拍照图片压缩完成后存入相册并回传给文件选择  */
    private void onCompressedAlbumImage(boolean state, String compressPath) {
        // The state and returned path are not used, since the compression wrote back onto the
        // original file. That file is added to the album and handed to the chooser.
        FileUtils2.insertIntoAlbum(this, mWebView.pageTitle);
        deliverFileChooserResult(Uri.fromFile(new File(mWebView.pageTitle)));
    }

    /** 图片压缩完成后回传给文件选择  */
    private void onCompressedFile(String path, boolean state, String compressPath) {
        // Uses the compressed copy when compression reports success with a non-empty path,
        // otherwise the original. For example, state false with path "/a.jpg" delivers "/a.jpg".
        String resultPath = state && !TextUtils.isEmpty(compressPath) ? compressPath : path;
        deliverFileChooserResult(Uri.fromFile(new File(resultPath)));
    }

    /** 校验所选视频的格式与时间后上传  */
    private void handleVideoPickResult(Intent data) {
        // Applies the same checks as the album case in onActivityResult, in this order: video
        // found, time window set, mp4 or 3gp extension, then modification time inside the
        // inclusive window.
        VideoModel videoInfo = mWebView.photoUtil.getVideoInfo(data.getData());
        if (ObjectUtil.checkNull(videoInfo) || ObjectUtil.checkNull(videoInfo.path)) {
            showToast("请重新选择视频");
            return;
        }
        String path = videoInfo.path;
        long modifyTime = FileUtils2.getFileLastModifiedTimeStamp(new File(path));
        if (mWebView.startTime == 0 && mWebView.endTime == 0) {
            showToast("当前选择的视频有误,请重新选择或者刷新页面重试");
            return;
        }
        if (!videoInfo.path.toLowerCase().endsWith(".mp4") && !videoInfo.path.toLowerCase().endsWith(".3gp")) {
            showToast("视频格式只支持3GP和MP4，请重新选择");
            return;
        }
        if (modifyTime >= mWebView.startTime && modifyTime <= mWebView.endTime) {
            uploadVideoFile(path, true, "photoAlbumsVideo");
            return;
        }
        showToast("请按规范上传当天视频");
    }

    /** 根据VIN查询车型，并将车型信息回调给H5  */
    private void queryCarByVin(String vin) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("vinCode", vin);
        // A GET to the gateway's vehicles-by-vin path with vinCode as its only explicit parameter.
        // A failure answers the page with failure.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + "/shop-welcome/car/vehicles-by-vin").params(requestMap).needOnlyData(false).response(new THHttpPlatFormResponse<VinSearchResultModel>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String httpCode) {
                        if (mWebView != null) {
                            mWebView.defaultCallBackJson(mWebView.resultCallback, false, "", buildCarInfoJson());
                        }
                    }

                    @Override
                    public void success(VinSearchResultModel respInfo) {
                        if (respInfo != null && ObjectUtil.checkNotNull(respInfo.getData())) {
                            // Only the first match is used. When data is empty, the field keeps
                            // any model it held, and callbackCarInfo replies only if a model and
                            // callback exist.
                            VinSearchItemModel itemModel = respInfo.getData().get(0);
                            CarBrandModel carBrandModel = new CarBrandModel();
                            carBrandModel.setBrand(itemModel.getBrand());
                            carBrandModel.setSalesName(itemModel.getSalesName());
                            carBrandModel.setNian(itemModel.getNian());
                            carBrandModel.setVehicleId(itemModel.getVehicleId());
                            carBrandModel.setTID(itemModel.getTid());
                            carBrandModel.setVehicle(itemModel.getVehicle());
                            carBrandModel.setPaiLiang(itemModel.getPaiLiang());
                            carBrandModel.setTires(itemModel.getTireSize());
                            BaseH5Activity.this.carBrandModel = carBrandModel;
                            // The model is built locally and stored in the field before the VIN is
                            // set, and callbackCarInfo reads it from there.
                            BaseH5Activity.this.carBrandModel.setVIN(vin);
                            BaseH5Activity.this.carBrandModel.setVinCode(vin);
                        }
                        callbackCarInfo();
                    }
                })
                .dynamicParam(true).build().get();
    }

    /** 扫码结果数据包装  */
    private String buildScanResultJson(String result) {
        // Null becomes an empty string. For example, "ABC" gives {"result":"ABC"}.
        if (result == null) {
            result = "";
        }

        JSONObject resultObject = new JSONObject();
        resultObject.put("result", result);
        return resultObject.toJSONString();
    }

    /** 车型信息对于数据包装 */
    private JSONObject buildCarInfoJson() {
        JSONObject jsonObject = new JSONObject();
        if (carBrandModel != null) {
            jsonObject.put("brand", carBrandModel.getBrand());
            // The plate uses carNo unless it is null, and then falls back to carNumber.
            jsonObject.put("carNumber", ObjectUtil.checkNull(carBrandModel.getCarNo()) ? carBrandModel.getCarNumber() : carBrandModel.getCarNo());
            // A logo URL is added only when the brand splits into exactly two parts on "-". For
            // example, "X - Y" gives "Y" after trimming, which is passed to the logo manager, with
            // "unknown" replaced in its result.
            String[] brand = carBrandModel.getBrand().split("-");
            if (brand.length == 2) {
                jsonObject.put("brandUrl", UrlConfig.getImgHost() + "/Images/Logo/" + CarLogoManager.getInstance().getSelling(brand[1].trim()).replace("unknown", "%c2%b7") + ".png");
            }
            jsonObject.put("vehicle", carBrandModel.getVehicle());
            jsonObject.put("vehicleId", carBrandModel.getVehicleId());
            // Displacement and year are each sent under two keys with the same value, and vinCode
            // is preferred over VIN.
            jsonObject.put("capacity", carBrandModel.getPaiLiang());
            jsonObject.put("paiLiang", carBrandModel.getPaiLiang());
            jsonObject.put("year", carBrandModel.getNian());
            jsonObject.put("nian", carBrandModel.getNian());
            jsonObject.put("vinCode", ObjectUtil.checkNotNull(carBrandModel.getVinCode()) ? carBrandModel.getVinCode() : carBrandModel.getVIN());
            jsonObject.put("salesName", carBrandModel.getSalesName());
            jsonObject.put("tid", carBrandModel.getTID());
            // Clearing the field makes a second call return an empty object until a new model is
            // stored.
            carBrandModel = null;
        }
        return jsonObject;
    }

    /** 调用车型信息的回调函数 */
    private void callbackCarInfo() {
        if (mWebView == null) {
            return;
        }
        // Nothing is sent unless both a model and a result callback exist, so the model stays held
        // when the callback is missing.
        if (carBrandModel != null && mWebView.resultCallback != null) {
            mWebView.defaultCallBackJson(mWebView.resultCallback, true, "", buildCarInfoJson());
        }
    }

    /** 回调vin码及图片地址 */
    private void callbackVinInfo(String vin, String vinImg) {
        if (!TextUtils.isEmpty(vin)) {
            JSONObject object = new JSONObject();
            object.put("vinCode", vin);
            object.put("imageUrl", vinImg);
            mWebView.defaultCallBackJson(mWebView.resultCallback, true, "", object);
        }
    }

    /** 截图完成回调 */
    private void onPrintScreenValue(String path) {
        // An empty path sends nothing. Otherwise the page gets "true", and the saved path is kept
        // on the web view.
        if (!TextUtils.isEmpty(path)) {
            if (mWebView.resultCallback != null) {
                mWebView.resultCallback.onCallBack("true");
            }
            mWebView.screenshotPath = path;
        }
    }

    /** 继续进行后续的拨号操作  */
    private void callPhoneFromDialog(BaseDialog dialog) {
        // Dismisses the dialog first, then dials the number stored on the web view.
        dialog.dismiss();
        UiHelper.doCall(this, mWebView.phoneNumber);
    }

    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void receiveScreenShot(String s) {
        super.receiveScreenShot(s);
        if (mWebView == null) {
            return;
        }
        // Reacts only when the page enabled screenshots and registered a callback, and the path is
        // non-empty. The path itself is not sent, only {"screenshot":true}.
        if (mWebView.enableScreenshot && mWebView.screenshotCallback != null && !TextUtils.isEmpty(s)) {
            JSONObject data = new JSONObject();
            data.put("screenshot", true);
            String value = data.toJSONString();
            Logger2.e("" + Thread.currentThread().getName());
            // The JSON is built here and sent later through post.
            post(() -> sendScreenshotToWeb(value));
        }
    }

    private void sendScreenshotToWeb(String data) {
        if (mWebView != null) {
            // Fires the page's screenShotListener handler, then answers the stored screenshot
            // callback with the prepared JSON.
            mWebView.callHandler("screenShotListener", "", s -> onScreenshotValue(s));
            mWebView.screenshotCallback.onCallBack(data);
        }
    }

    @Override
    public void notifyScreenshot(String screenShotPath) {
        super.notifyScreenshot(screenShotPath);
        if (mWebView != null) {
            // Two events are sent in a row: th_screen_shot with no data, then th_screen_record
            // with {"is_captured": true}. Both replies are ignored.
            mWebView.callThHandler("th_screen_shot", new ThValueCallback<Object>() {
                @Override
                public void onValue(Object s) {

                }
            });
        }
        if (mWebView != null) {
            JSONObject json = new JSONObject();
            json.put("is_captured", true);
            mWebView.callThHandler("th_screen_record", new Object[]{json}, new ThValueCallback<Object>() {
                @Override
                public void onValue(Object s) {

                }
            });
        }
    }

    private static void onScreenshotValue(String s) {
    }

    /**
     * 在app退出至后台的时候调用
     */
    @Override
    protected void onPause() {
        // The camera preview held by the web view is paused before the page is told, and camera
        // errors are only logged.
        if (mWebView != null && mWebView.cameraKitView != null) {
            try {
                mWebView.cameraKitView.onPause();
            } catch (Exception e) {
                Logger2.e(e.getMessage());
            }
        }
        if (mWebView != null) {
            // The hide event uses whichever bridge the page has used: th_app_hide on one,
            // thapphide on the other.
            if (mWebView.getThJsBridgeCalled()) {
                mWebView.callThHandler("th_app_hide", s -> onThPauseValue(s));
            } else {
                mWebView.callHandler("thapphide", "", s -> onHandlerPauseValue(s));
            }
        }
        super.onPause();
    }

    private static void onThPauseValue(Object s) {
    }

    private static void onHandlerPauseValue(String s) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera starts after the superclass, and any error is only logged.
        if (mWebView != null && mWebView.cameraKitView != null) {
            try {
                mWebView.cameraKitView.onStart();
            } catch (Exception e) {
                Logger2.e(e.getMessage());
            }
        }
    }

    @Override
    protected void onStop() {
        // The camera stops before the superclass, and any error is only logged.
        if (mWebView != null && mWebView.cameraKitView != null) {
            try {
                mWebView.cameraKitView.onStop();
            } catch (Exception e) {
                Logger2.e(e.getMessage());
            }
        }

        super.onStop();
    }

    /**
     * 在app从后台转入前台的时候调用
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null && mWebView.cameraKitView != null) {
            try {
                mWebView.cameraKitView.onResume();
            } catch (Exception e) {
                Logger2.e(e.getMessage());
            }
        }
        // The show event is skipped on the first resume and picks its bridge the same way onPause
        // does.
        if (mWebView != null && !isFirstResume) {
            if (mWebView.getThJsBridgeCalled()) {
                mWebView.callThHandler("th_app_show", s -> onThResumeValue(s));
            } else {
                mWebView.callHandler("thappshow", "", s -> onHandlerResumeValue(s));
            }
        }
        isFirstResume = false;
        // A stored bizNo triggers the inherited authorization query. Success with true reloads the
        // page and clears bizNo. False keeps bizNo, so the next resume queries again. A failure
        // shows the message and clears bizNo.
        if (ObjectUtil.checkNotNull(bizNo)) {

            queryALiPayAuth(bizNo, new THHttpPlatFormResponse<Boolean>() {
                @Override
                public void failed(int errorCode, String errorMessage, String httpCode) {
                    showToast(errorMessage);
                    bizNo = "";
                }

                @Override
                public void success(Boolean respInfo) {
                    if (respInfo) {
                        //刷新H5页面
                        if (mWebView != null) {
                            mWebView.reload();
                            mProgressBar.setVisibility(View.VISIBLE);
                            bizNo = "";
                        }
                    } else {
                        Logger2.d("未认证");
                    }
                }
            });
        }
    }

    private static void onThResumeValue(Object s) {
    }

    private static void onHandlerResumeValue(String s) {
    }


    @Override
    protected void onDestroy() {
        // Runs in order: drop the camera reference, remove queued messages from the progress
        // handler and the web view's download handler, then destroy the web view and clear the
        // field before the superclass.
        if (mWebView != null && mWebView.cameraKitView != null) {
            mWebView.cameraKitView = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mWebView != null && mWebView.downloadHandler != null) {
            mWebView.downloadHandler.removeCallbacksAndMessages(null);
        }
        if (mWebView != null) {
            mWebView.onDestroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /** 人脸采集与认证结果回调给H5  */
    @Subscribe
    public void onEvent(TechnicianProfile event) {
        if (mWebView == null) {
            return;
        }
        // Dispatch type 0 carries image paths, and both must be non-empty to be sent. Any other
        // type reports the certification result as success or failure with no data.
        if (event.getDispatchType() == 0) {
            avatarImagePath = event.getAvatarImagePath();
            faceImagePath = event.getFaceImagePath();
            if (!TextUtils.isEmpty(avatarImagePath) && !TextUtils.isEmpty(faceImagePath)) {
                JSONObject object = new JSONObject();
                object.put("avatarImagePath", avatarImagePath);
                object.put("faceImagePath", faceImagePath);
                mWebView.avatarCallback.onCallBack(object.toJSONString());
            }
        } else if (event.isCertification()) {
            mWebView.defaultCallBackJson(mWebView.avatarCallback, true, "", null);
        } else {
            mWebView.defaultCallBackJson(mWebView.avatarCallback, false, "", null);
        }
    }

    /**
     * Created lazily by the audio or video upload and shared by both. Whichever upload creates it
     * first fixes its constructor arguments.
     */
    public ProgressDialogHandler mHandler;

    /**
     * 上传音频
     */
    private void uploadAudioFile(String path, boolean saveOriginalResource) {
        // Progress is posted as message 1 with the current byte count in arg1. Success posts 3,
        // and failure posts 2 and shows the message.
        if (mHandler == null) {
            mHandler = new ProgressDialogHandler(new WeakReference<>(this), "音频上传中", ProgressDialogHandler.LoadingType.Progress);
        }
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long current, long total) {
                Logger2.e("Progress  current:" + current + ";total:" + total);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = (int) current;
                mHandler.sendMessage(msg);
            }

            @Override
            public void success(UploadResultResponse respInfo) {
                mHandler.sendEmptyMessage(3);
                if (respInfo != null && mWebView != null && mWebView.resultCallback != null) {
                    JSONObject object = new JSONObject();
                    // The page gets the host joined with the path as "url", with type 16.
                    object.put("url", respInfo.getDefaultHost() + respInfo.getPath());
                    object.put("type", 16);
                    mWebView.resultCallback.onCallBack(object.toJSONString());
                }
            }

            @Override
            public void failed(String msg) {
                mHandler.sendEmptyMessage(2);
                showToast(msg);
            }
        }, UploadConfig.Type.AUDIO, saveOriginalResource);
    }

    /**
     * 将选择的文件回传给WebView的文件选择
     */
    private void deliverFileChooserResult(final Uri uri) {
        // The web view keeps two chooser callbacks, one taking a single Uri and one taking an
        // array. Each is answered at most once and then cleared, so a second delivery does
        // nothing. Null is passed through as null.
        if (mWebView == null) {
            return;
        }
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
     * 上传视频
     */
    private void uploadVideoFile(String path, boolean saveOriginalResource, String fromWhere) {
        // Uses the same progress messages as the audio upload.
        if (mHandler == null) {
            mHandler = new ProgressDialogHandler(new WeakReference<>(this));
        }
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long current, long total) {
                Logger2.e("Progress  current:" + current + ";total:" + total);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.arg1 = (int) current;
                mHandler.sendMessage(msg);
            }

            @Override
            public void success(UploadResultResponse respInfo) {
                mHandler.sendEmptyMessage(3);
                if (respInfo != null && mWebView != null && mWebView.resultCallback != null) {
                    JSONObject object = new JSONObject();
                    String host = respInfo.getDefaultHost();
                    String videoPath = respInfo.getPath();
                    object.put("host", host);
                    object.put("path", videoPath);
                    object.put("duration", respInfo.getDuration());
                    // "url" is host plus path. fileType is always "mp4", even for a .3gp source.
                    // high, standard and ultra become "" when empty, and sourceType records which
                    // flow started the upload.
                    object.put("url", host + videoPath);
                    object.put("fileType", "mp4");
                    object.put("frame", respInfo.getFrame());
                    object.put("high", TextUtils.isEmpty(respInfo.getHigh()) ? "" : respInfo.getHigh());
                    object.put("low", respInfo.getLow());
                    object.put("standard", TextUtils.isEmpty(respInfo.getStandard()) ? "" : respInfo.getStandard());
                    object.put("ultra", !TextUtils.isEmpty(respInfo.getUltra()) ? respInfo.getUltra() : "");
                    object.put("sourceType", fromWhere);
                    mWebView.resultCallback.onCallBack(object.toJSONString());
                }
            }

            @Override
            public void failed(String msg) {
                mHandler.sendEmptyMessage(2);
                showToast(msg);
            }
        }, UploadConfig.Type.VIDEO, saveOriginalResource);
    }

    private static void deleteTempFile(String path) {
        // Runs on a pool thread, started from the 9001 result when the original is not kept.
        FileUtils2.deleteFile(path);
    }

    private void uploadImageFiles(String path, int size) {
        // Shows the loading state once for each image, and all images of a batch upload in
        // parallel.
        loading();
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long current, long total) {

            }

            @Override
            public void success(UploadResultResponse respInfo) {
                // After a failure the batch has been answered, so later uploads are ignored.
                if (uploadedUrls == null) {
                    return;
                }
                uploadedUrls.add(respInfo.getDefaultHost() + respInfo.getPath());
                // The page is called back when the count of successful uploads equals size. URLs
                // are added in completion order, which need not match selection order.
                if ((uploadedUrls.size() == size)) {
                    dismissLoading();
                    JSONObject object = new JSONObject();
                    // A single URL is sent as a string and several as an array. For example, with
                    // size 2 the second success sends {"url":[a,b],"type":"1","fileType":"jpg"}.
                    if (BaseH5Activity.this.uploadedUrls != null && BaseH5Activity.this.uploadedUrls.size() != 0) {
                        if (BaseH5Activity.this.uploadedUrls.size() == 1) {
                            object.put("url", BaseH5Activity.this.uploadedUrls.get(0));
                        } else {
                            object.put("url", BaseH5Activity.this.uploadedUrls);
                        }
                        object.put("type", "1");
                        object.put("fileType", "jpg");
                        if (mWebView != null) {
                            mWebView.defaultCallBackJson(mWebView.resultCallback, true, "", object);
                        }
                    }
                }
            }

            @Override
            public void failed(String msg) {
                dismissLoading();
                showToast(msg);
                // Only the first failure of a batch answers the page. It clears the list, so later
                // failures only toast and later successes are ignored.
                if (uploadedUrls != null) {
                    uploadedUrls = null;
                    if (mWebView != null) {
                        mWebView.defaultCallBackJson(mWebView.resultCallback, false, msg, new JSONObject());
                    }
                }
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.APPPublish);
    }
}
