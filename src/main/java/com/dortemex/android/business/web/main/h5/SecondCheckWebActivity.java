/*
 * Hosts the used-car inspection H5 page in a bridge web view and answers three JavaScript
 * handlers. goPage opens a native route and stores a submit-callback name, a report URL and a from
 * flag. location asks for permission and returns latitude and longitude through the stored
 * JsCallback, and appQuit logs out through the business web service. Static fields carry this
 * state past the activity, so the static goJsFunc can later step the page back and, one second on,
 * fire the stored submit handler. Camera or album picks for the page's file chooser are
 * compressed, then handed to the web view's pending upload callbacks.
 */
package com.dortemex.android.business.web.main.h5;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.web.main.LanHuBridgeWebView;
import com.dortemex.android.business.web.service.IBusinessWebService;
import com.dortemex.android.lib.location.LocationClient;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.web.jsbridge.JsCallback;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.json.JSONObject;

import app.image.compress.ImageCompressor;
import app.permission2.PermissionResultListener;
import logging.Logger2;
import permission.PermissionRequester;

/**
 * @Description 二手车检测 H5
 */
@Route(path = "/h5/secondcarCheck")
public class SecondCheckWebActivity extends BaseH5Activity {
    /**
     * Request codes matched in onActivityResult; a non-OK result of any code delivers null to the
     * chooser before these are compared.
     */
    private final static int REQUEST_ALBUM = 7001;//相册
    private final static int REQUEST_CAMERA = 7002;//拍照
    /**
     * Static so goJsFunc and sendSubmitCallback, which have no activity instance, can reach the
     * page; each createView overwrites it, so it points at the most recently created instance.
     */
    public static WeakReference<LanHuBridgeWebView> weakWebView;//弱引用防止内存泄漏
    /**
     * Set by the location handler and answered once a fix arrives; a later location call replaces
     * it.
     */
    private JsCallback locationCallback;
    /**
     * Copied from h5Url in initIntentData and again whenever goPage supplies reportdetailurl.
     */
    public static String exportUrl;
    /**
     * Handler name from goPage's submitcallback.Android; it stays null when that object is absent,
     * and then sendSubmitCallback does nothing.
     */
    private static String submitCallbackId;
    /**
     * Taken from goPage's from flag; when true, goJsFunc steps the web view back before the
     * delayed callback.
     */
    public static boolean mFrom;

    private void initVideoParams() {
        // Video parameters are pushed only when the X5 extension is present; otherwise this step
        // is skipped.
        if (mWebView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏；
            data.putBoolean("supportLiteWnd", true);//false：关闭小窗；true：开启小窗；
            data.putInt("DefaultVideoScreen", 2);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private static void logCallbackData(String data) {
        Logger2.d("data");
    }

    //触发H5提交回调
    private static void sendSubmitCallback() {
        // The stored handler name is called with no data, and its reply only reaches
        // logCallbackData.
        if (weakWebView != null && weakWebView.get() != null && submitCallbackId != null) {
            //发送回调消息
            weakWebView.get().callHandler(submitCallbackId, null, data -> logCallbackData(data));
        }
    }

    @Override
    public void createView() {
        mWebView = (LanHuBridgeWebView) findViewById(R.id.wb);
        // Assigned before registerHandlers, so any bridge call or later goJsFunc finds this web
        // view.
        weakWebView = new WeakReference<>(mWebView);
        mProgressBar = (ProgressBar) findViewById(R.id.pb);
        View titleBar = findViewById(R.id.viewTitleBar);
        mTitleBarViewController = new TitleBarViews(titleBar);
        // initIntentData fills h5Url and exportUrl before the title bar and the handlers are set
        // up.
        initIntentData();
        initTitleBar();
        registerHandlers();
        initVideoParams();
    }

    private void handleGoPage(String data, JsCallback callback) {
        try {
            // The bridge payload arrives URL-encoded and is decoded as UTF-8 before parsing. A
            // missing params or url object throws inside the try, so nothing is stored, no route
            // opens and the JS callback is never answered.
            data = URLDecoder.decode(data, "UTF-8");
            JSONObject param = new JSONObject(data);
            String url = param.optJSONObject("params").getJSONObject("url").optString("Android");
            Logger2.d("url" + url);
            RouterHelper.goActivityByRouter(Uri.parse(url));
            JSONObject submitCallback = param.optJSONObject("params").optJSONObject("submitcallback");
            // Cleared to null when the new payload has no submitcallback, so a name from an
            // earlier call is not reused.
            submitCallbackId = submitCallback != null ? submitCallback.optString("Android") : null;
            // Replaces both h5Url and exportUrl; a missing key yields an empty string from
            // optString.
            exportUrl = h5Url = param.optJSONObject("params").optString("reportdetailurl");
            // optBoolean defaults to false when the key is missing.
            mFrom = param.optJSONObject("params").optBoolean("from");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleLocation(String data, JsCallback callback) {
        try {
            // Stored before the permission request, so the fix requested from permissionAllowed
            // after a grant prompt can still answer it.
            locationCallback = callback;
            // With permission already held, onHasPermission requests the fix directly; a user
            // cancel leaves the JavaScript callback unanswered.
            PermissionRequester.requestLocation(this, new PermissionResultListener() {

                @Override
                public void onHasPermission() {
                    Logger2.i("已经有网络定位授权");
                    try {
                        requestLocation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onUserCancelPermission(String... permissions) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleAppQuit(String data, JsCallback callback) {
        // When no service is registered nothing happens and the page gets no reply.
        IBusinessWebService webService = THServiceManager.get(IBusinessWebService.class);
        if (webService != null) {
            webService.logout(this);
        }
    }


    private void registerHandlers() {
        //注册H5调用Android的方法
        mWebView.registerHandler("goPage", (data, callback) -> handleGoPage(data, callback));
        mWebView.registerHandler("location", (data, callback) -> handleLocation(data, callback));
        mWebView.registerHandler("appQuit", (data, callback) -> handleAppQuit(data, callback));
    }

    /**
     * 请求网络定位
     */
    private void requestLocation() {
        // One-shot request: on success the page gets a JSON string such as
        // {"Latitude":lat,"Longitude":lon}; on error only a log line is written.
        LocationClient.getOneShotClient(this, new LocationClient.LocationCallback() {
            @Override
            public void onLocationOK(String curCity, String province, String district, String lat, String lon) {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("Latitude", lat);
                jsonObject.put("Longitude", lon);
                // Guards the case where no location handler call has stored a callback yet.
                if (locationCallback != null) {
                    locationCallback.onCallBack(jsonObject.toJSONString());
                }
            }

            @Override
            public void onLocationError() {
                Logger2.i("定位失败");
            }
        }).getLocation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_used_car_web;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick still answers the pending upload callback with null, so it is
        // not left waiting.
        if (resultCode != RESULT_OK) {
            deliverFileChooserResult(null);
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The capture path is read from mWebView.pageTitle; the same path is passed as
                // both source and target to the compressor.
                if (!TextUtils.isEmpty(mWebView.pageTitle)) {
                    final String tempUrl = mWebView.pageTitle;
                    ImageCompressor.compress(tempUrl, tempUrl, (isSuccess, path) -> {
                        onCompressedAlbumImage(isSuccess, path);
                    });
                } else {
                    deliverFileChooserResult(null);
                }
                break;
            case REQUEST_ALBUM:
                if (data != null) {
                    Uri selectedImageUri = data.getData();
                    if (null != selectedImageUri) {
                        // The album URI is resolved to a file path, and that path goes to the
                        // compressor as both source and target before being delivered.
                        PhotoUtil photoUtil = new PhotoUtil(this, "used_car");
                        final String tempUrl = photoUtil.getPath(selectedImageUri);
                        ImageCompressor.compress(tempUrl, tempUrl, (isSuccess, path) -> {
                            onCompressedFile(tempUrl, isSuccess, path);
                        });
                    } else {
                        deliverFileChooserResult(null);
                    }
                } else {
                    deliverFileChooserResult(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks web history first and only closes the activity through finishTransparent when
        // there is none; the key is consumed even if mWebView is null.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (null != mWebView) {
                if (!mWebView.canGoBack()) {
                    finishTransparent();
                } else {
                    mWebView.goBack();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to the base handling; permissionAllowed below reacts to code 6.
        requestPermission(requestCode, permissions, grantResults);
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        switch (requestCode) {
            case 6://网络定位权限

                Logger2.e("网络定位权限已经打开");
                // Requests the fix after a grant, so the stored locationCallback is answered.
                requestLocation();

                break;
            default:
                break;
        }

    }

    private void initIntentData() {
        // Debug builds ignore the intent and pick the page by environment code: 49 gives the test
        // host, 0 or any other code below 50 the work host, 50 and above the UT host. Release
        // builds use the URL extra, which may be null.
        if (AppConfig.isDebug) {
            if(AppConfig.apiEnvironmentCode < 50) {
                switch (AppConfig.apiEnvironmentCode) {
                    case 0://WORK
                        h5Url = "https://auction.work.example/ClinchDealApp/#/";
                        break;
                    case 49://TEST
                        h5Url = "https://auction.test.example/ClinchDealApp/#/";
                        break;
                    default:
                        h5Url = "https://auction.work.example/ClinchDealApp/#/";
                        break;
                }
            }else{
                h5Url = "https://auction-ut.example/ClinchDealApp/#/";
            }

        } else{
            h5Url = getIntent().getStringExtra("URL");
        }
        exportUrl = h5Url;
    }

    private void initTitleBar() {
        mTitleBarViewController.backButton.setVisibility(View.VISIBLE);
        // Unlike the hardware back key, this button leaves through backAndFinishActivity without
        // walking web history.
        mTitleBarViewController.backButton.setOnClickListener(v -> {
            backAndFinishActivity();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTitleBarViewController.rootContainer.setVisibility(View.GONE);
    }

    //交付文件选择结果
    private void deliverFileChooserResult(Uri uri) {
        // Two pending callback forms may exist, single-Uri and Uri-array; each is answered once
        // and then cleared. A null uri reaches the array form as null, not as an empty array.
        if (mWebView.getmUploadMessage() != null) {
            mWebView.getmUploadMessage().onReceiveValue(uri);
            mWebView.setmUploadMessage(null);
        }
        if (mWebView.getUploadMessage() != null) {
            if (null == uri) {
                mWebView.getUploadMessage().onReceiveValue(null);
            } else {
                mWebView.getUploadMessage().onReceiveValue(new Uri[]{uri});
            }
            mWebView.setUploadMessage(null);
        }
    }

    //压缩图片回调
    private void onCompressedFile(String tempUrl, boolean isSuccess, String path) {
        // Delivers tempUrl, the path given to the compressor as both source and target.
        deliverFileChooserResult(Uri.fromFile(new File(tempUrl)));
    }

    private void onCompressedAlbumImage(boolean isSuccess, String path) {
        // 存储到相册
        FileUtils2.insertIntoAlbum(this, mWebView.pageTitle);
        deliverFileChooserResult(Uri.fromFile(new File(mWebView.pageTitle)));
    }

    //返回后延时触发H5提交回调
    public static void goJsFunc() {
        if (mFrom) {
            if (weakWebView != null && weakWebView.get() != null) {
                weakWebView.get().goBack();
            }
        }
        if (weakWebView != null && weakWebView.get() != null) {
            // The submit handler fires 1000 ms later on the web view's queue, after any back step
            // above.
            weakWebView.get().postDelayed(() -> {
                sendSubmitCallback();
            }, 1000);

        }
    }
}
