/*
 * Base activity for data-bound screens with a view model. It adds shared behaviour on top of the
 * library base: restoring static configuration after recreation, keeping font scale at 1, toasts,
 * dialogs, a shared loading dialog, HTTP helpers, token refresh, permission dispatch, screenshot
 * handling, feedback floats and tracking. In onCreate it asks the server which feedback features
 * the page has, and FeatureListCallback then builds either the home float or the normal float.
 * onResume shows those floats, refreshes unread support through SupportInfoCallback and registers
 * for screenshots; onPause reverses this and onDestroy tears it down. Request helpers all funnel
 * into loadData, and handleResponse maps server codes to the listener.
 */
package com.dortemex.android.midlib.lanhu.base.mvvm;

import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.monitor.screenshot.ScreenshotManager;
import com.dortemex.android.lib.mvvm.BaseMvvmActivity;
import com.dortemex.android.lib.mvvm.BaseViewModel;
import app.permission2.PermissionsCallback;
import permission.PermissionBuilder;

import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.TuHuApplication;
import com.dortemex.android.midlib.lanhu.base.listener.HttpResponseListener;
import com.dortemex.android.midlib.lanhu.base.listener.NoDoubleClickListener;
import com.dortemex.android.midlib.lanhu.base.listener.ScreenshotListener;
import com.dortemex.android.midlib.lanhu.businsee.UpdateManager;
import com.dortemex.android.midlib.lanhu.feedview.FeedBackFloatView;
import com.dortemex.android.midlib.lanhu.feedview.HomeFeedBackFloatView;
import com.dortemex.android.midlib.lanhu.feedview.OperationModel;
import com.dortemex.android.midlib.lanhu.feedview.SupportUtils;
import com.dortemex.android.midlib.lanhu.feedview.model.FeedBackFeatureModel;
import com.dortemex.android.midlib.lanhu.jsbridge.JsBridgeCallback;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.midlib.lanhu.net.Http;
import com.dortemex.android.midlib.lanhu.net.HttpException;
import com.dortemex.android.midlib.lanhu.net.HttpUtils;
import com.dortemex.android.midlib.lanhu.net.ResponseInfo;
import com.dortemex.android.midlib.lanhu.net.RetrofitRequest;
import com.dortemex.android.midlib.lanhu.net.proxy.HttpProxyCallback;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.midlib.lanhu.util.SuggestUtil;
import com.dortemex.android.midlib.lanhu.widget.screenshot.ScreenshotFloat;
import com.dortemex.android.midlib.lanhu.widget.screenshot.ScreenshotFloatView;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dialog.DialogUtil;
import com.dortemex.android.platform.dialog.LoadingDialog;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.network.NetworkManager;
import com.dortemex.android.platform.network.TokenManager;
import com.dortemex.android.platform.network.token.TokenCallerType;
import com.dortemex.android.platform.network.token.TokenHolder;
import com.dortemex.android.platform.network.token.listener.TokenListener;
import com.dortemex.android.platform.network.token.listener.TokenRefreshListener;
import com.dortemex.android.platform.sensor.bury.SensorTracker;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.helper.UploadHelper;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.business.base.model.H5Config;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支持MVVM的BaseActivity
 *
 * @param <DB> DataBinding
 * @param <VM> ViewModel
 */
public abstract class BaseMVVMActivity<DB extends ViewDataBinding, VM extends BaseViewModel> extends BaseMvvmActivity<DB, VM>
        implements com.dortemex.android.lib.monitor.screenshot.listener.ScreenshotListener {
    /**
     * Created by FeatureListCallback only when getPageName() is "ShopHomePage". It is shown in
     * onResume, hidden in onPause and destroyed in onDestroy, and stays null on every other page.
     */
    protected HomeFeedBackFloatView homeFeedBackFloat;
    /**
     * Created by FeatureListCallback for every page other than the home page. Its presence also
     * gates checkHasUnReadSupport.
     */
    protected FeedBackFloatView feedBackFloat;
    /**
     * Holds the wall-clock time from onCreate until the first onStart, which replaces it with the
     * elapsed milliseconds and then resets it to 0.
     */
    public long createTime;
    /**
     * Taken from AppConfig or, when that is null, built from the version name and device model.
     * doPostJsonRequest passes it into each request it builds.
     */
    public String userAgent;
    /**
     * Assigned getBaseContext() in onCreate, so it is the wrapped base context rather than this
     * activity.
     */
    protected Context context;
    //到店记录 id
    public String arrivalRecordId;
    /**
     * Must already be non-empty when this class's onCreate reaches checkGuide, for example through
     * a subclass field initializer; otherwise no guide request is made.
     */
    public String pageCode;//页面引导编码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        // Start of the creation-time measurement that onStart completes.
        createTime = System.currentTimeMillis();
        // A non-null bundle means the activity is being recreated, possibly after process death.
        // The static AppConfig and ScreenUtils2 values may then have reset, so they are restored
        // from what onSaveInstanceState wrote. Each key is checked because it is only written
        // while the user is logged in.
        if (savedInstanceState != null) {
            try {
                AppLog.e("BaseMVVMActivity", "onCreate 恢复数据");
                if (savedInstanceState.containsKey("appChannel")) {
                    AppConfig.appChannel = savedInstanceState.getString("appChannel");
                }
                if (savedInstanceState.containsKey("android:support:fragments")) {
                    savedInstanceState.remove("android:support:fragments");
                }
                if (savedInstanceState.containsKey("canDoReserveForB")) {
                    AppConfig.canDoReserveForB = savedInstanceState.getBoolean("canDoReserveForB", false);
                }
                if (savedInstanceState.containsKey("isHidePhone")) {
                    AppConfig.isHidePhone = savedInstanceState.getBoolean("isHidePhone");
                }
                if (savedInstanceState.containsKey("debugType")) {
                    AppConfig.debugType = savedInstanceState.getInt("debugType");
                }
                // Screen dimensions are re-read only when either cached value is still 0, so a
                // recreated activity in a live process keeps the existing values.
                if (ScreenUtils2.screenHeightPx == 0 || ScreenUtils2.screenWidthPx == 0) {
                    ScreenUtils2.getScreenInfo(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // The simple class name is stored as the current page here and as the last page in
            // onStop. A storage failure is caught so creation still continues.
            MmkvStore.setString(this, "currentPage", getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        context = getBaseContext();
        userAgent = AppConfig.userAgent;
        if (userAgent == null) {
            userAgent = "Demo_Shop_Android_" + AppConfig.versionName + "_" + android.os.Build.MODEL;
        }
        // These three steps run after super.onCreate, so the guide and feature requests start only
        // once the base class is set up.
        checkGuide();
        checkHasFeedBack();
        fitNavigationBarColor();
    }

    /**
     * Applies only on API 21 and above, the level where a window's navigation bar colour can be
     * set. Any exception is swallowed, leaving the default colour.
     */
    public void fitNavigationBarColor() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.setNavigationBarColor(ContextCompat.getColor(this, R.color.th_color_white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The simple class name is used as the page code sent by checkHasFeedBack. FeatureListCallback
     * also uses it to choose between the home float and the normal float and as the tracked page.
     * An override changes all three.
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * Set only through bindScreenshotListener. notifyScreenshot and dismissScreenshotFloat call it
     * only when it is non-null.
     */
    private ScreenshotListener screenshotListener;

    /**
     * Casts the activity itself, so an activity that reaches this (the home page, through
     * FeatureListCallback) must implement the listener, or a ClassCastException is thrown.
     */
    private void bindScreenshotListener(BaseMVVMActivity baseActivity) {
        screenshotListener = (ScreenshotListener) baseActivity;
    }

    //是否有功能
    public void checkHasFeedBack() {
        // Sends a GET with the page name and a fixed channel value. The callback keeps only a weak
        // reference, so a pending reply does not hold a finished activity in memory.
        Map<String, String> params = new HashMap<>();
        params.put("pageCode", getPageName());
        params.put("channelApp", "LANHU");
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.check_page_feature);
        ApiRequestBuilder builder = ApiRequestBuilder.builder(null, url).params(params).response(new FeatureListCallback(this));
        builder.build().get();
    }


    //是否有未读
    public void checkHasUnReadSupport() {
        // Sends a request only when a normal float exists, that float reports it needs support,
        // and an arrival record id is set. It runs from onResume and again right after
        // FeatureListCallback creates the float.
        if (feedBackFloat != null && feedBackFloat.needSupport() && !TextUtils.isEmpty(arrivalRecordId)) {
            Map<String, String> params = new HashMap<>();
            params.put("arrivalRecordId", arrivalRecordId);
            String url = getApi(AppConfig.getCollegeGateWay(), R.string.is_connect_problem);
            ApiRequestBuilder builder = ApiRequestBuilder.builder(this, url).params(params).response(new SupportInfoCallback(this));
            builder.build().get();
        }
    }

    private void checkGuide() {
        // A null or empty page code skips the guide request entirely.
        if (!TextUtils.isEmpty(pageCode)) {
            requestGuide();
        }
    }

    private void requestGuide() {
        // The body carries a fixed channel and a single-element guide code list, so at most one
        // guide is checked per page. The request shows neither a dialog nor a network-error
        // notice.
        JSONObject object = new JSONObject();
        object.put("channel", "2");
        List<String> list = new ArrayList<>();
        list.add(pageCode);
        object.put("guideCodeList", list);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.has_guide), object, false, false, new HttpResponseListener() {
            @Override
            public void success(ApiResponse response) {
                // The reply's boolean data field decides whether a guide exists; false or missing
                // opens nothing.
                if (response.json.optBoolean("data")) {
                    // Opens the guide page 300 ms after the reply instead of straight away.
                    new Handler().postDelayed(() -> showGuide(), 300);
                }
            }

            private void showGuide() {
                // The same URL is set for all three environment URLs in H5Config, because
                // getH5Host has already picked the environment's host.
                String url = getGuideH5Url() + "?guideCode=" + pageCode;
                H5Config config = new H5Config();
                config.setNeedBar(false);
                config.setReleaseUrl(url);
                config.setWorkUrl(url);
                config.setUtUrl(url);
                config.setTitle("新手指引");
                Router.goActivityByRouterWithH5Config(BaseMVVMActivity.this, Uri.parse("/common/h5"), config);
            }

            @Override
            public void failed(int errorCode, String errorMessage) {
                // Only a non-empty message is shown, since showToast drops empty text.
                showToast(errorMessage);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Example: onCreate at 1000 ms and onStart at 1620 ms give 620, which is over 500 and so
        // logged at error level. Resetting to 0 means later onStart calls, such as returning from
        // the background, are not measured.
        if (createTime != 0) {
            createTime = System.currentTimeMillis() - createTime;
            if (createTime > 500) {
                AppLog.e("createTime", getClass().getName() + " ================ 创建时间 = " + createTime + "ms");
            } else {
                AppLog.i("createTime", getClass().getName() + "================ 创建时间 = " + createTime + "ms");
            }
            createTime = 0;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppLog.e(getClass().getSimpleName() + "  onSaveInstanceState 保存数据");

        // The values are saved only while logged in, which is why onCreate checks each key before
        // restoring it.
        if (THServiceManager.get(ILoginDispatch.class).getIsLogin()) {
            outState.putString("appChannel", AppConfig.appChannel);
            outState.putBoolean("canDoReserveForB", AppConfig.canDoReserveForB);
            outState.putBoolean("isHidePhone", AppConfig.isHidePhone);
            outState.putInt("debugType", AppConfig.debugType);
        }
        // The values are put before super so they end up in the same bundle the system keeps.
        super.onSaveInstanceState(outState);
    }

    private Toast toast = null;

    @Override
    public void showToast(String msg) {
        showToastInternal(msg, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String msg) {
        showToastInternal(msg, Toast.LENGTH_LONG);
    }

    /**
     * Null or empty messages are ignored, and nothing is shown once the activity is finishing. The
     * duration argument is passed straight through to the toast utility.
     */
    private void showToastInternal(String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (!isFinishing()) {
            ToastUtil2.getInstance().showShort(this, msg, duration);
        }
    }

    /**
     * Shared by loading() and dismissLoading(). It is created lazily and cleared after a dismiss,
     * so the next loading() builds a new dialog. getLoadingDialog() never touches this field.
     */
    private LoadingDialog loadingDialog;

    /**
     * Returns a new dialog on every call, owned by the caller. showRequestDialog uses it for
     * per-request dialogs.
     */
    public Dialog getLoadingDialog() {
        return new LoadingDialog(this);
    }

    /**
     * A loading-style tip dialog that shows the given text. Like the other overload, a new
     * instance is built on each call.
     */
    public Dialog getLoadingDialog(String msg) {
        return new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
    }

    /**
     * 隐藏虚拟按键，并且全屏
     */
    protected void hideSystemUi() {
        if (android.os.Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // On API 19 and above this hides the navigation and status bars. IMMERSIVE_STICKY lets
            // a swipe reveal the bars briefly, after which they hide again on their own.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * When logged out, this shows a centred toast, routes to the user-type selection page, exits
     * the app and returns false. Callers should stop their own work on false.
     */
    public boolean checkLogin() {
        //判断是否登录
        boolean login = THServiceManager.get(ILoginDispatch.class).getIsLogin();
        if (!login) {
            ToastUtil2.getInstance().showCenterToast(getApplicationContext(), "为了你的账户安全，请您重新登录");
            Router.goActivityByRouter("/login/selectUserType");
            TuHuApplication.getInstance().exitApp();
        }
        return login;
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Screenshot events reach this activity only while it is in the foreground; onPause
            // clears the listener again.
            ScreenshotManager.get(TuHuApplication.getInstance()).setOnScreenshotListener(this);
            if (homeFeedBackFloat != null) {
                homeFeedBackFloat.showView();
            }
            if (feedBackFloat != null) {
                // Unread support is refreshed before the float is shown, so the float can update
                // once the reply arrives.
                checkHasUnReadSupport();
                feedBackFloat.showView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When false, screenshots still reach receiveScreenShot, but no float is shown. onDestroy sets
     * it back to true.
     */
    public boolean needFeedFloat = true;


    @Override
    public void notifyScreenshot(final String path) {
        // Subclass hook called for every screenshot, before and regardless of the needFeedFloat
        // check.
        receiveScreenShot(path);
        if (!needFeedFloat) {
            return;
        }
        // A new float is created for each screenshot. Clicking it uploads the image and opens the
        // suggestion page with the uploaded URL, or with an empty URL if the upload fails.
        final ScreenshotFloat screenshotFloatView = new ScreenshotFloatView(this);
        screenshotFloatView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With an empty path nothing is uploaded and the click only destroys the float.
                if (!TextUtils.isEmpty(path)) {
                    loading();
                    UploadHelper.startNotRefreshToken(path, new UploadHelper.UploadCallback() {
                        @Override
                        public void success(UploadResultResponse response) {
                            dismissLoading();
                            String url = response.getUrl();
                            SuggestUtil.jumpSuggestV2(BaseMVVMActivity.this, "", true, url);
                        }

                        @Override
                        public void Progress(long current, long total) {
                        }

                        @Override
                        public void failed(String errorMsg) {
                            dismissLoading();
                            showToast(errorMsg);
                            SuggestUtil.jumpSuggestV2(BaseMVVMActivity.this, "", true, "");
                        }
                    }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporderback);
                }
                // The float is destroyed right after the upload starts, without waiting for its
                // callbacks.
                screenshotFloatView.destroy();
            }
        });
        screenshotFloatView.applyData(path);
        screenshotFloatView.create();
        if (screenshotListener != null) {
            screenshotListener.onShowScreenshotFloatView();
        }
        // A 3000 ms countdown is created for this float, and its time listener removes the float
        // through dismissScreenshotFloat.
        CountDownHelper countdownTimer = new CountDownHelper(this, 3000);
        countdownTimer.addTimeListener(() -> dismissScreenshotFloat(countdownTimer, screenshotFloatView));
    }

    private void dismissScreenshotFloat(CountDownHelper countdownTimer, ScreenshotFloat screenshotFloatView) {
        // Skipped once the activity is destroyed. Otherwise it stops the timer, removes the float
        // and tells the screenshot listener, if one is bound, that the float is hidden.
        if (!isDestroyed()) {
            countdownTimer.stopAll();
            screenshotFloatView.destroy();
            if (screenshotListener != null) {
                screenshotListener.onHideScreenshotFloatView();
            }
        }
    }

    /**
     * Default hook that only logs the screenshot file path; subclasses can override it.
     */
    public void receiveScreenShot(String file) {
        AppLog.i("收到系统截图事件:" + file);
    }


    @Override
    protected void onPause() {
        // Clears the screenshot listener so screenshots taken while this page is in the background
        // are not delivered here.
        ScreenshotManager.get(this).setOnScreenshotListener(null);
        if (homeFeedBackFloat != null) {
            homeFeedBackFloat.hideView();
        }
        if (feedBackFloat != null) {
            feedBackFloat.hideView();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the "currentPage" entry written in onCreate.
        MmkvStore.setString(this, "lastPage", getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        needFeedFloat = true;
        // Receives this activity, the same object sendRetrofitRequest passes as the request tag.
        HttpUtils.cancel(this);
        AppLog.i(getClass().getSimpleName() + "销毁了");
        ToastUtil2.getInstance().clearToast();
        // This removes only the pending callbacks and messages on the handler MainHandler returns
        // that were posted with this activity as their token.
        MainHandlerUtil.getHandler().removeCallbacksAndMessages(this);
        if (toast != null)
            toast = null;
        // Any shared loading dialog still showing is dismissed before the window goes away.
        dismissLoading();
        if (homeFeedBackFloat != null) {
            homeFeedBackFloat.destroyFloatView();
        }
        if (feedBackFloat != null) {
            feedBackFloat.destroyFloatView();
        }
        // Clears the network callbacks registered under this activity's hash code in string form.
        NetworkManager.getInstance().clearCallback(hashCode() + "");
        super.onDestroy();
    }

    /**
     * Assigned by subclasses. The load-view methods do nothing, or fall back to a toast, while it
     * is null.
     */
    public QMUIEmptyView mEmptyView;

    public void setTitleBarColor(View view, int color) {
        // The last argument is true only when the value equals the white colour resource id. It is
        // compared as a resource id, so a resolved colour int does not match.
        TitleBarHelper.setTitleBarColor(this, view, color, color == R.color.th_color_white);
    }


    public void showMsgDialog(String title, String content) {
        showMsgDialog(title, content, "我知道了");
    }

    /**
     * One builder is reused by all four dialog methods. A title is set only when non-empty, so a
     * title from an earlier call stays on the builder when a later call passes none.
     */
    private AlertDialog.Builder alertDialog;

    public void showMsgDialog(String title, String content, String positive) {
        try {
            if (!isFinishing()) {
                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(this);
                }
                if (!TextUtils.isEmpty(title)) {
                    alertDialog.setTitle(title);
                }
                alertDialog.setMessage(content);
                // Each button dismisses the dialog and reports the click to the analytics helper.
                alertDialog.setPositiveButton(positive, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                alertDialog.setNegativeButton("", (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showMsgDialog, but the fixed positive button runs the caller's listener instead of
     * the default dismiss-and-track handler.
     */
    protected void showMsgDialogWithListener(String title, String content, DialogInterface.OnClickListener listener) {
        try {
            if (!isFinishing()) {
                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(this);
                }
                if (!TextUtils.isEmpty(title)) {
                    alertDialog.setTitle(title);
                }
                alertDialog.setMessage(content);
                alertDialog.setPositiveButton("我知道了", listener);
                alertDialog.setNegativeButton("", (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cancel button has no listener; an AlertDialog button still dismisses the dialog when
     * tapped.
     */
    public void showConfirmDialog(String title, String msg, String ok, DialogInterface.OnClickListener listener) {
        try {
            if (!isFinishing()) {
                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(this);
                }
                if (!TextUtils.isEmpty(title)) {
                    alertDialog.setTitle(title);
                }
                alertDialog.setMessage(msg);
                alertDialog.setPositiveButton(ok, listener);
                alertDialog.setNegativeButton("取消", null);
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All button texts and listeners come from the caller, and either listener may be null.
     */
    public void showMsgDialog(String title, String content, String positive, String negative, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        try {
            if (!isFinishing()) {
                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(this);
                }
                if (!TextUtils.isEmpty(title)) {
                    alertDialog.setTitle(title);
                }
                alertDialog.setMessage(content);
                alertDialog.setPositiveButton(positive, positiveListener);
                alertDialog.setNegativeButton(negative, negativeListener);
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alpha透明退出逻辑
     */
    public void finishWithAlphaTransparent() {
        finish();
        UiHelper.alphaFinishTransparent(this);
    }

    /**
     * 全透明启动逻辑
     */
    public void openTransparent() {
        UiHelper.openTransparent(this);
    }

    /**
     * Alpha透明启动逻辑
     */
    public void alphaOpenTransparent() {
        UiHelper.alphaOpenTransparent(this);
    }

    /**
     * 透明退出逻辑
     */
    public void finishTransparent() {
        finish();
        UiHelper.finishTransparent(this);
    }

    /**
     * Example: a debug build with debugType 50 or more gets the first host, exactly 49 gets the
     * second, and any other value such as 0 gets the third. A release build always gets the
     * fourth, whatever debugType is.
     */
    public String getH5Host() {
        String host;
        if (AppConfig.isDebug) {
            if (AppConfig.debugType >= 50) {
                host = "https://shop-ut.example";
            } else if (AppConfig.debugType == 49) {
                host = "https://shop-test.example";
            } else {
                host = "https://shop-work.example";
            }
        } else {
            host = "https://shop.example";
        }
        return host;
    }

    /**
     * Type 1 and type 2 each map to a fixed path on the host. Any other type returns null, which
     * callers must handle.
     */
    public String getBanPenH5Url(int type) {
        String url = null;
        if (type == 1) {
            url = getH5Host() + "/WorkShopH5/index.html";
        } else if (type == 2) {
            url = getH5Host() + "/WorkShopPicture/#/";
        }
        return url;
    }

    /**
     * This and the next two URL getters append a fixed path to the host picked by getH5Host.
     */
    public String getGuideH5Url() {
        return getH5Host() + "/h5/lanhu/#/guide";
    }


    public String getDailyH5Url() {
        return getH5Host() + "/APP_H5_Statement/#/";
    }

    public String getShopAdvertiseUrl() {
        return getH5Host() + "/shopAdvertise";
    }

    public void setToolBarTracslucent() {
        // On API 19 and above both the status and navigation bars become translucent; below that
        // level nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Any exception, such as a null layout, is caught and printed, leaving the layout
     * unconfigured.
     */
    public void initSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        try {
            swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
            swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
            swipeRefreshLayout.setOnRefreshListener(refreshListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the adapter to the list and turns off load-more when the first page does not fill the
     * screen. The load-more listener is attached only when one is given.
     */
    public void initRecycleView(RecyclerView recyclerView, RecyclerView.LayoutManager linearLayoutManager, BaseQuickAdapter mQuickAdapter, BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener) {
        try {
            recyclerView.setLayoutManager(linearLayoutManager);
            mQuickAdapter.bindToRecyclerView(recyclerView);
            mQuickAdapter.disableLoadMoreIfNotFullPage();
            if (requestLoadMoreListener != null) {
                mQuickAdapter.setOnLoadMoreListener(requestLoadMoreListener, recyclerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * currentPage reads as 1-based. Example: allCount 25 and pageSize 10 give quotient 2 and
     * remainder 5, so 3 pages; page 2 returns true and page 3 false. An allCount not above
     * pageSize always returns false, and a pageSize of 0 with a positive allCount throws
     * ArithmeticException.
     */
    public boolean hasNextPage(int currentPage, int allCount, int pageSize) {
        boolean hasNextPage = false;
        if (allCount > pageSize) {
            int remainderCount = allCount % pageSize;
            int pageCount = allCount / pageSize;
            pageCount = remainderCount == 0 ? pageCount : pageCount + 1;

            if (currentPage < pageCount) {
                hasNextPage = true;
            }
        }
        return hasNextPage;
    }


    //get表单方式获取数据
    public void doGetFormRequest(String url, Map<String, String> params, boolean showDialog, boolean isCancel, HttpResponseListener httpResponse) {
        // When offline this only shows a toast, so the listener is never called; the JSON variants
        // below call failed instead.
        if (!NetworkUtils.checkNet(this)) {
            showToast("您的网络已断开");
            return;
        }
        HttpRequest2 request = new HttpRequest2(url, "GET", params, showDialog, isCancel);
        request.setHttpResponse(httpResponse);
        loadData(request);
    }

    public void doPostFormRequest(String url, Map<String, String> params, boolean isShowDialog, boolean isCancelable, HttpResponseListener httpResponse) {
        // Delegates with the network-error notice turned off.
        doPostFormRequest(url, params, false, isShowDialog, isCancelable, httpResponse);
    }

    public void doPostFormRequest(String url, Map<String, String> params, boolean isShowNetError, boolean isShowDialog, boolean isCancelable, HttpResponseListener httpResponse) {
        if (!NetworkUtils.checkNet(this)) {
            showToast("您的网络已断开");
            return;
        }
        HttpRequest2 request = new HttpRequest2(url, "POST", params, isShowNetError, isShowDialog, isCancelable);
        request.setHttpResponse(httpResponse);
        loadData(request);
    }

    //post
    public void doPostJsonRequest(int flag, String url, String keyJSON, JSONObject json, boolean isShowDialog, boolean isDismissLoadingDialog) {
        if (!NetworkUtils.checkNet(this)) {
            showToast("您的网络已断开");
            return;
        }
        keyJSON = TextUtils.isEmpty(keyJSON) ? "postData" : keyJSON;
        HttpRequest2 request = new HttpRequest2(flag, url, keyJSON, json, isShowDialog, isDismissLoadingDialog, false, userAgent);
        loadData(request);
    }

    // post Json
    public void doPostJsonRequest(String url, String key, JSON json, boolean showNetError, boolean showDialog, HttpResponseListener httpResponse) {
        // Offline requests call failed with code 10002, so the listener always gets an answer; the
        // listener must not be null.
        if (!NetworkUtils.checkNet(BaseMVVMActivity.this)) {
            httpResponse.failed(10002, "您的网络已断开");
            return;
        }
        key = TextUtils.isEmpty(key) ? "postData" : key;
        HttpRequest2 request = new HttpRequest2(0, url, key, json, showNetError, showDialog, false, userAgent);
        request.setHttpResponse(httpResponse);
        loadData(request);
    }

    // post Json
    public void doPostJsonRequestV2(String url, JSONObject json, boolean showNetError, boolean showDialog, HttpResponseListener httpResponse) {
        if (!NetworkUtils.checkNet(BaseMVVMActivity.this)) {
            httpResponse.failed(10002, "您的网络已断开");
            return;
        }
        // Unlike the variant above, this takes no form key and no user agent.
        HttpRequest2 request = new HttpRequest2(url, json, showNetError, showDialog);
        request.setHttpResponse(httpResponse);
        loadData(request);
    }

    /**
     * 刷新Token，不进行线程阻塞
     *
     * @param request 请求对象
     */
    public void refreshToken(final HttpRequest2 request) {
        AppLog.i("401 BaseMVVMActivity refreshToken 用oAsyncRefreshToken刷新token,currentThreadName = " + Thread.currentThread().getName());
        // Only success is handled. The request is copied, the new token is read under the holder's
        // lock and added as a Bearer header, and the lock is released before the copy is sent.
        // Nothing is resent once the activity is finishing.
        TokenManager.getInstance().doAsyncRefreshToken(TokenCallerType.TOKEN_CALLER_NATIVE_UNAUTHORIZED, new TokenRefreshListener() {
            @Override
            public void onSuccess(String token) {
                AppLog.i("401 BaseMVVMActivity TokenListener  onSuccess this");
                if (!isFinishing()) {
                    //刷新Token成功后，开始新的请求
                    HttpRequest2 settingRequest = new HttpRequest2().copyOldTask(request);
                    settingRequest.addHeader("Authorization", "Bearer " + TokenHolder.getInstance().getTokenValueWithLock());
                    TokenHolder.getInstance().unLockToken();
                    loadData(settingRequest);
                }
            }
        });
    }

    /**
     * Synchronized on the activity. A request without a listener gets RequestProxyCallback, which
     * shows its own dialog at once. A listener that wants a dialog is wrapped by Http.addProxy,
     * and any other listener is used as is. The method check ignores case, so "get" is stored as
     * "GET" and sent as a GET. Every other method, including the form POSTs above, goes through
     * the JSON POST path, with toString() as the tag.
     */
    public synchronized void loadData(HttpRequest2 request) {
        HttpResponseListener httpResponse = request.getHttpResponse();
        if (httpResponse == null) {
            request.setHttpResponse(new RequestProxyCallback(request));
        } else {
            if (request.isShowDialog()) {
                request.setHttpResponse(Http.addProxy(this, httpResponse, request.isRequestCancelable()));
            }
        }
        if (Http.HttpMethod.GET.name().equalsIgnoreCase(request.getHttpMethod())) {
            request.setHttpMethod(Http.HttpMethod.GET.name());
            Http.doGetFormRequest(request, toString());
        } else {
            Http.doPostJsonRequest(request, toString());
        }
    }

    /**
     * The loading dialog is shown before the request is built. Results go to onRequestSuccess,
     * onHttpError or onRequestError. For POST, files take priority, then the request JSON, then a
     * raw body, then plain form parameters.
     */
    private void sendRetrofitRequest(final HttpRequest2 request) {
        //显示加载框
        showRequestDialog(request);
        AppLog.i("doRetrofitRequest BaseMVVMActivity.this = " + this.getClass().getSimpleName());
        RetrofitRequest retrofitRequest = new RetrofitRequest(request.getUrl())
                .tag(this)
                .success(s -> onRequestSuccess(request, s))
                .httpError((code, response) -> onHttpError(request, code, response))
                .error(throwable -> onRequestError(request, throwable));
        retrofitRequest.headers(request.getHeaders());
        retrofitRequest.setProgressListener(request.getProgressListener());
        if ("GET".equalsIgnoreCase(request.getHttpMethod())) {
            retrofitRequest.params(request.getParams());
            retrofitRequest.get();
        } else if ("POST".equalsIgnoreCase(request.getHttpMethod())) {
            if (request.getFiles().size() > 0) {
                retrofitRequest.params(request.getParams());
                retrofitRequest.files(request.getFiles()).upload();
            } else if (request.getRequestJson() != null) {
                // By default fastjson writes repeated object references as "$ref" markers; this
                // feature makes it write each object out in full.
                retrofitRequest.requestBody(JSON.toJSONString(request.getRequestJson(),
                        SerializerFeature.DisableCircularReferenceDetect));
                retrofitRequest.postBody();
            } else if (request.getRequestBody() != null) {
                retrofitRequest.requestBody(request.getRequestBody().toString());
                retrofitRequest.postBody();
            } else {
                retrofitRequest.params(request.getParams());
                retrofitRequest.post();
            }
        }
    }

    /**
     * Marks the request as successful, wraps the raw JSON and dismisses the request's dialog if it
     * asked for one. An exception thrown by the subclass callback is caught.
     */
    private void onRequestSuccess(final HttpRequest2 request, String resultJson) {
        request.setSuccess(true);
        request.setResponseInfo(new ResponseInfo<>(resultJson));
        try {
            if (request.isShowDialog())
                if (request.getLoadingDialog() != null && request.getLoadingDialog().isShowing()) {
                    request.getLoadingDialog().dismiss();
                }
            onRequestCallBack(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the status code and response message as the request's exception, then dismisses the
     * dialog before calling the shared callback.
     */
    private void onHttpError(final HttpRequest2 httpRequest, int code, retrofit2.Response response) {
        try {
            HttpException exception = new HttpException(code, response.message());
            httpRequest.setSuccess(false);
            httpRequest.setHttpException(exception);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (httpRequest.isShowDialog()) {
            try {
                if (httpRequest.getLoadingDialog().isShowing()) {
                    httpRequest.getLoadingDialog().dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        onRequestCallBack(httpRequest);
    }

    /**
     * Dismisses the dialog, then wraps the throwable as the request's exception, so the callback
     * sees a failed request.
     */
    private void onRequestError(final HttpRequest2 request, Throwable throwable) {
        if (request.isShowDialog()) {
            try {
                if (request.getLoadingDialog().isShowing()) {
                    request.getLoadingDialog().dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            HttpException exception = new HttpException(throwable);
            request.setSuccess(false);
            request.setHttpException(exception);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onRequestCallBack(request);
    }

    /**
     * Empty hook that subclasses override. It receives each request finished through
     * RequestProxyCallback or the Retrofit result handlers.
     */
    public void onRequestCallBack(final HttpRequest2 request) {
    }

    /**
     * An async number of 1111 always gets a non-cancelable dialog, even when the request did not
     * ask for one. Otherwise a dialog appears only when requested, and is cancelable as the
     * request says.
     */
    private void showRequestDialog(final HttpRequest2 request) {
        if (!isFinishing()) {
            if (request.getAsyncNum() == 1111) {
                Dialog loadingDialog = getLoadingDialog();
                loadingDialog.setCancelable(false);
                request.setLoadingDialog(loadingDialog);
                loadingDialog.show();
            } else {
                if (request.isShowDialog()) {
                    try {
                        Dialog loadingDialog = getLoadingDialog();
                        if (request.isRequestCancelable()) {
                            loadingDialog.setCancelable(true);
                        } else {
                            loadingDialog.setCancelable(false);
                        }
                        request.setLoadingDialog(loadingDialog);
                        if (!isFinishing()) {
                            loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The response code is parsed as an int, so a non-numeric code throws NumberFormatException.
     * Codes 1 and 10000 mean success. 10027 starts the install-permission check without calling
     * the listener at all. Any other code, for example 500, reaches failed with that code and the
     * server message.
     */
    protected void handleResponse(HttpRequest2 request, ApiResponse response) {
        if (request.isSuccess()) {
            int errorCode = Integer.parseInt(response.code);
            if (errorCode == 1 || errorCode == 10000) { //全部成功
                request.getHttpResponse().success(response);
            } else if (errorCode == 10027) { //需要检查安装权限并升级
                AppLog.e("调用升级服务");
                checkInstallPermissionV2();
            } else {
                AppLog.i("code = " + response.code + " Msg= " + response.message);
                request.getHttpResponse().failed(Integer.parseInt(response.code), response.message);
            }
        } else {
            request.getHttpResponse().failed(request.getHttpException().getExceptionCode(), request.getHttpException().getMessage());
        }
    }

    /**
     * Same value as the code handleResponse checks; it is also the request code for the settings
     * screen opened below.
     */
    private static final int investigate_check_UnknownApp = 10027;//跳转未识别应用设置

    //检测安装权限
    public void checkInstallPermissionV2() {
        // From API 26 the app must hold the install-unknown-apps permission before the update
        // runs. Below that level the update check starts directly.
        if (Build.VERSION.SDK_INT >= 26) {
            if (getPackageManager().canRequestPackageInstalls()) {
                //有权限
                AppLog.i("checkInstallPermission 已经同意权限");
                UpdateManager.getInstance().checkUpdate(this);
            } else {
                AppLog.i("checkInstallPermission 去申请权限");
                // Captured so the dialog's lambda can call the private settings method.
                BaseMVVMActivity activity = BaseMVVMActivity.this;
                //弹窗提示用户，点击后跳转到未知来源应用设置页
                DialogUtil.showOneButtonDialog(BaseMVVMActivity.this, "安装应用需要打开未知来源权限，请去设置中开启权限", "", "我知道了", false,
                        dialog -> activity.openUnknownSourceSettings(dialog));
            }
        } else {
            UpdateManager.getInstance().checkUpdate(BaseMVVMActivity.this);
        }
    }

    /**
     * Opens the unknown-sources settings for this package. The result comes back to
     * onActivityResult, which calls checkInstallPermissionV2 again.
     */
    private void openUnknownSourceSettings(BaseDialog dialog) {
        dialog.dismiss();
        Uri packageURI = Uri.parse("package:" + getPackageName());
        startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI),
                investigate_check_UnknownApp);
    }

    /**
     * A missing view id throws a NullPointerException here. The array overload below catches this
     * for each id and moves on.
     */
    public void addOnClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }

    /**
     * 给View设置点击事件
     *
     * @param ids 所需要设置响应事件的View的id集合
     */
    public void addOnClickListener(int[] ids, View.OnClickListener listener) {
        for (int id : ids) {
            try {
                findViewById(id).setOnClickListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen for investigate_check_UnknownApp returns no RESULT_OK, so its return
        // with the permission granted counts too.
        if (resultCode == RESULT_OK || (requestCode == investigate_check_UnknownApp && getPackageManager().canRequestPackageInstalls())) {
            // Request code 1111 only logs; no request is resent here.
            if (requestCode == 1111) {
                AppLog.i("重新登录后，重发请求 ");
            } else if (requestCode == investigate_check_UnknownApp) {
                checkInstallPermissionV2();
            }
        }
    }

    /**
     * 权限回调，交由PermissionHelper分发结果
     *
     * @param requestCode  请求编码
     * @param permissions  权限集合
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first, and the permission builder then routes the result to the two
        // overridable hooks below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionsCallback() {
            @Override
            public void permissionsAllowed(int requestCode, String[] permission) {
                onPermissionsAllowed(requestCode, permission);
            }

            @Override
            public void permissionsDenied(int requestCode, String[] permission) {
                onPermissionsDenied(requestCode, permission);
            }
        });
    }

    /**
     * 有权限的时候的回调函数
     *
     * @param permissions
     */
    protected void onPermissionsAllowed(int requestCode, String[] permissions) {
        // The default only logs the granted permissions as a JSON array.
        AppLog.i("permissionAllowed = " + JSONArray.toJSONString(permissions));
    }

    /**
     * 没有权限的时候的回调函数
     *
     * @param permissions
     */
    protected void onPermissionsDenied(int requestCode, String[] permissions) {
        // The default only logs the denied permissions; subclasses override this to react.
        AppLog.e("permissionDenied = " + JSONArray.toJSONString(permissions));
    }

    public void getH5Token(final JsBridgeCallback jsBridgeCallback, boolean isForce) {
        // isForce chooses both the force flag and the caller type. A failure returns an empty
        // string, so the JS side always gets a callback.
        TokenCallerType callerType = isForce ? TokenCallerType.TOKEN_CALLER_H5_FORCE : TokenCallerType.TOKEN_CALLER_H5;
        TokenManager.getInstance().getToken(isForce, callerType, new TokenListener() {
            @Override
            public void onSuccess(String token) {
                jsBridgeCallback.onCallBack(token);
            }

            @Override
            public void onFailure(int code, String msg) {
                jsBridgeCallback.onCallBack("");
            }
        });
    }

    //忽略系统字体缩放
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources resets a non-1 font scale before super handles the new
        // configuration; the return value is not needed.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    //忽略系统字体缩放，始终使用默认配置
    @Override
    public Resources getResources() {
        // Any font scale other than 1 is reset to 1 on a copy of the configuration, so text
        // ignores the system font size; every other field is kept.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration != null) {
            if (configuration.fontScale != 1) {
                Configuration newConfig = new Configuration(configuration);
                newConfig.fontScale = 1;
                resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    /**
     * Used by loadData for requests without a listener. The constructor shows a dialog straight
     * away, and proxyAfter dismisses it and forwards the request to onRequestCallBack.
     */
    public class RequestProxyCallback extends HttpProxyCallback {
        private final HttpRequest2 request;
        private LoadingDialog loadingDialog;

        public RequestProxyCallback(HttpRequest2 httpRequest2) {
            this.request = httpRequest2;
            // No dialog is created while finishing, so loadingDialog may stay null; proxyAfter
            // checks for that.
            if (!BaseMVVMActivity.this.isFinishing()) {
                //创建dialog
                loadingDialog = new LoadingDialog(BaseMVVMActivity.this);
                loadingDialog.setCancelable(httpRequest2.isRequestCancelable());
                loadingDialog.show();
            }
        }

        @Override
        public void proxyBefore() {

        }

        @Override
        public void proxyAfter() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            BaseMVVMActivity.this.onRequestCallBack(request);
        }

        @Override
        public HttpResponseListener getProxyClass() {
            return null;
        }
    }

    @Override
    public void loading() {
        // The plain loading() is never cancelable by the user.
        loading(false);
    }

    @Override
    public void dismissLoading() {
        // The field is cleared only when a showing dialog is dismissed. A dialog that is not
        // showing is kept and reused by the next loading() call.
        if (loadingDialog != null
                && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void loading(boolean cancelable) {
        // Showing only when the dialog is not already visible means repeated calls do not stack
        // dialogs. The cancelable flag is applied on each show.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.setCancelable(cancelable);
            loadingDialog.show();
        }
    }

    public void showLoadingView() {
        if (mEmptyView == null) {
            return;
        }
        // Shown only before finishLoadView has run, so a later refresh does not cover loaded
        // content.
        if (!viewLoadFinished) {
            mEmptyView.setLoadingShowing(true);
            mEmptyView.show();
        }
    }

    /**
     * Set to true by finishLoadView and never reset in this class, so later failures show a toast
     * instead of the empty view.
     */
    public boolean viewLoadFinished = false;

    public void finishLoadView() {
        if (mEmptyView == null) {
            return;
        }
        viewLoadFinished = true;
        mEmptyView.hide();
    }

    public void failedLoadView(String title, String message, String btnText, View.OnClickListener listener) {
        // After a successful load only the message is toasted. Before one, the empty view shows
        // the error with its button. With no empty view and no finished load, nothing happens.
        if (viewLoadFinished) {
            showToast(message);
        } else if (mEmptyView != null) {
            mEmptyView.show(false, title, message, btnText, listener);
        }
    }

    public String getApi(String host, int resourcesApi) {
        // Plain concatenation: the host followed by the string resource, with no separator added.
        return host + getResources().getString(resourcesApi);
    }

    // 页面功能列表回调
    static class FeatureListCallback extends ResponseCallback<List<FeedBackFeatureModel>> {
        private WeakReference<BaseMVVMActivity> activityRef;

        public FeatureListCallback(BaseMVVMActivity baseActivity) {
            activityRef = new WeakReference<>(baseActivity);
        }

        @Override
        public void success(List<FeedBackFeatureModel> data) {
            if (activityRef != null) {
                BaseMVVMActivity activity = activityRef.get();
                if (activity != null) {
                    if (ObjectUtil.checkNotNull(data)) {
                        List<OperationModel> list = SupportUtils.changeList(data);
                        SensorTracker.trackShowElement("show_tools_pop", "/app/toolsPop", activity.getPageName(), "");
                        if (TextUtils.equals(activity.getPageName(), "ShopHomePage")) {
                            if (activity.homeFeedBackFloat == null) {
                                activity.homeFeedBackFloat = new HomeFeedBackFloatView(activity, list);
                                activity.bindScreenshotListener(activity);
                            }
                        } else {
                            if (activity.feedBackFloat == null) {
                                activity.feedBackFloat = new FeedBackFloatView(activity, list, activity.getPageName());
                            }
                            activity.checkHasUnReadSupport();
                        }
                    }
                }
            }
        }

        @Override
        public void failed(int i, String s, String s1) {

        }
    }

    // 未读支持信息回调
    static class SupportInfoCallback extends ResponseCallback<JSONObject> {
        private WeakReference<BaseMVVMActivity> activityRef;

        public SupportInfoCallback(BaseMVVMActivity baseActivity) {
            activityRef = new WeakReference<>(baseActivity);
        }

        @Override
        public void success(JSONObject data) {
            if (activityRef != null) {
                BaseMVVMActivity activity = activityRef.get();
                if (activity != null) {
                    String problemId = data.getString("problemId");
                    String chatRoomId = data.getString("chatRoomId");
                    boolean isRed = data.getBoolean("isRed");
                    if (activity.feedBackFloat != null) {
                        activity.feedBackFloat.updateSupportView(activity.arrivalRecordId, problemId, chatRoomId, isRed);
                    }
                }
            }
        }

        @Override
        public void failed(int i, String s, String s1) {

        }
    }

    /**
     * 跟踪公共前缀
     *
     * @return
     */
    public String getTrackPrefixName() {
        return "";
    }

    /**
     * 跟踪页面跟目录前缀
     *
     * @return
     */
    public String getTrackUrl() {
        return "";
    }

    /**
     * 点击跟踪
     *
     * @param buriedPointName 埋点名称
     * @param buriedPointUrl  埋点Url
     */
    public final void onClickTrack(String buriedPointName, String buriedPointUrl) {
        SensorTracker.trackClickElement(buriedPointName, getTrackUrl(), getTrackPrefixName() + buriedPointUrl,
                "clickElement");
    }

    /**
     * 展示跟踪
     *
     * @param buriedPointName 埋点名称
     * @param buriedPointUrl  埋点Url
     */
    public final void onShowTrack(String buriedPointName, String buriedPointUrl) {
        SensorTracker.trackShowElement(buriedPointName, getTrackUrl(), getTrackPrefixName() + buriedPointUrl,
                "showElement");
    }

    public boolean isInvalidContext() {
        return isDestroyed() || isFinishing();
    }

    /**
     * 通过反射清除 LocalActivityManager 及其当前记录持有的 window 和 activity 引用
     */
    protected void releaseLocalActivityManager() {
        try {
            Field mLocalActivityManagerField = this.getClass().getDeclaredField("mLocalActivityManager");
            mLocalActivityManagerField.setAccessible(true);
            LocalActivityManager mLocalActivityManager = (LocalActivityManager) mLocalActivityManagerField.get(this);

            Field mResumedField = mLocalActivityManager.getClass().getDeclaredField("mResumed");
            mResumedField.setAccessible(true);
            Object mResumed = mResumedField.get(mLocalActivityManager);

            Field mWindowField = mResumed.getClass().getDeclaredField("window");
            mWindowField.setAccessible(true);
            Field mActivityField = mResumed.getClass().getDeclaredField("activity");
            mActivityField.setAccessible(true);

            mWindowField.set(mResumed, null);
            mActivityField.set(mResumed, null);

            mLocalActivityManagerField.set(this, null);
            mResumedField.set(mLocalActivityManager, null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
