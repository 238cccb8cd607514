/*
 * Base activity that screens of this app extend. It restores a few global config values after
 * process recreation, logs how long creation took, and asks the backend whether a beginner guide
 * page and feedback floats exist for the screen. Between onResume and onPause it listens for
 * system screenshots. For each screenshot it shows a short-lived float that either uploads the
 * image to the suggestion page or opens customer-service chat. It also supplies shared helpers for
 * toasts, dialogs, a loading dialog, the empty view, H5 hosts, analytics and permission hooks. All
 * network calls go through loadData, which wraps callbacks in loading-dialog proxies and
 * dispatches GET or POST through Http; onDestroy cancels requests and tears down the floats.
 */
package com.dortemex.android.midlib.lanhu.base;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.monitor.screenshot.ScreenshotManager;
import app.permission2.PermissionsCallback;
import permission.PermissionBuilder;

import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.midlib.lanhu.base.listener.NoDoubleClickListener;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.base.listener.ScreenshotListener;
import com.dortemex.android.midlib.lanhu.businsee.UpdateManager;
import com.dortemex.android.business.base.toolkit.kefu.helper.KeFuChatHelper;
import com.dortemex.android.business.base.toolkit.feedview.FeedBackFloatView;
import com.dortemex.android.business.base.toolkit.feedview.HomeFeedBackFloatView;
import com.dortemex.android.business.base.toolkit.feedview.model.OperationModel;
import com.dortemex.android.business.base.toolkit.feedview.FeedbackUtils;
import com.dortemex.android.business.base.toolkit.feedview.model.FeedBackFeatureModel;
import com.dortemex.android.lib.widget.floatview.FloatWidget;
import com.dortemex.android.platform.widget.floatview.ScreenshotFloatView;
import com.dortemex.android.lib.web.jsbridge.JsCallback;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.midlib.lanhu.net.Http;
import com.dortemex.android.midlib.lanhu.net.HttpUtils;
import com.dortemex.android.midlib.lanhu.net.proxy.ProxyResponse;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.dialog.DialogUtil;
import com.dortemex.android.platform.dialog.LoadingDialog;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.network.ThHttpManager;
import com.dortemex.android.platform.network.TokenLoader;
import com.dortemex.android.platform.network.token.TokenCallerType;
import com.dortemex.android.platform.network.token.TokenKeeper;
import com.dortemex.android.platform.network.token.inter.ITokenListener;
import com.dortemex.android.platform.sensor.bury.SensorTracker;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.business.base.model.H5Config;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screenshot monitor calls notifyScreenshot only while this page is registered, from onResume
 * until onPause.
 */
public class TuhuShopBaseActivity extends FragmentActivity implements com.dortemex.android.lib.monitor.screenshot.listener.ScreenshotListener {
    /**
     * Gates the float that notifyScreenshot shows; the analytics event is recorded whether or not
     * it is set. onDestroy sets it back to true.
     */
    public boolean needFeedFloat = true;
    protected Context context;
    public QMUIEmptyView mEmptyView;
    /**
     * One-way flag set by finishLoadView. Once it is true, showLoadingView no longer shows the
     * empty view and failedLoadView falls back to a toast.
     */
    public boolean viewLoadFinished = false;
    /**
     * Must be set before onCreate runs checkGuideIfNeeded, otherwise no guide request is made. It
     * is also appended to the guide URL as guideCode.
     */
    public String pageCode;
    /**
     * 反馈浮标
     */
    protected HomeFeedBackFloatView homeFeedFloatView;
    /**
     * 普通页面的浮标
     */
    protected FeedBackFloatView feedFloatView;
    /**
     * 到达ID
     */
    public String arrivalRecordId;
    /**
     * 是否为投资人
     */
    boolean investor;

    /**
     * 设置投资人权限
     */
    private void setInvestor(boolean isInvestor) {
        // In this file only FeatureListCallback sets this, from the feature list. The flag picks
        // the screenshot float icon and whether a click uploads the image or opens chat.
        this.investor = isInvestor;
    }

    /**
     * Created lazily by loading() and reused while it is showing. dismissLoading drops it, so the
     * next loading() builds a new one.
     */
    private LoadingDialog loadingDialog;
    private AlertDialog.Builder alertDialog;
    /**
     * Sent by the JSON POST requests that take a user agent. It falls back to a string built from
     * the app version name and device model when AppConfig has none.
     */
    public String userAgent;
    /**
     * Holds two meanings in turn: the start timestamp set in onCreate, then the elapsed
     * milliseconds in onStart, after which it is reset to 0 so later onStart calls skip the
     * measurement.
     */
    public long createTime;

    /**
     * Set only when the home feedback float is created; it receives show and hide events for the
     * screenshot float.
     */
    private ScreenshotListener floatViewListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        // Start of the creation timing that onStart turns into a duration.
        createTime = System.currentTimeMillis();
        // A bundle is only present when the system recreates the page. The global AppConfig values
        // that onSaveInstanceState stored for a logged-in user are copied back before anything
        // reads them. Each key is checked first, because the save side writes nothing when logged
        // out.
        if (null != savedInstanceState) {
            try {
                AppLog.e("TuHuShopBaseActivity", "onCreate 恢复数据");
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
                // Screen size statics are 0 after process recreation until measured again. They
                // are refilled here only if one of them is still 0.
                if (ScreenUtils2.screenHeightPx == 0 || ScreenUtils2.screenWidthPx == 0) {
                    ScreenUtils2.getScreenInfo(this);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        try {
            // Records the class simple name as the current page in the key-value store. A store
            // failure is only printed, so it cannot stop creation.
            MmkvStore.setString(this, "currentPage", this.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // context holds the base context, not the activity itself, so it cannot be used for
        // anything that needs an activity window.
        context = getBaseContext();

        // AppConfig.userAgent wins when set. Otherwise the fallback is built once here and kept
        // for the page's lifetime.
        userAgent = AppConfig.userAgent;
        if (userAgent == null) {
            userAgent = "Store_Shop_Android_" + AppConfig.versionName + "_" + Build.MODEL;
        }
        // Both checks fire asynchronous requests and return at once. Their results arrive in
        // callbacks that may run after later lifecycle steps.
        checkGuideIfNeeded();
        checkHasFeedBack();

        fitNavigationBarColor();
    }

    public void fitNavigationBarColor() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The white navigation bar colour is set only on Lollipop and later; any failure
                // is printed and ignored.
                getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.th_color_white));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getPageName() {
        // The simple class name doubles as the page code sent with the feature query.
        // FeatureListCallback also compares it with "ShopHomePage" to choose the home float.
        return this.getClass().getSimpleName();
    }


    private void setFloatViewListener(TuhuShopBaseActivity tuhuShopBaseActivity) {
        // Registers the given activity as the float show/hide listener. FeatureListCallback calls
        // it with the page itself.
        this.floatViewListener = (ScreenshotListener) tuhuShopBaseActivity;
    }

    /**
     * 查询是否有反馈浮标
     */
    public void checkHasFeedBack() {
        // The query sends the page name and a fixed app channel. FeatureListCallback decides which
        // float to build, or none, from the returned feature list.
        Map<String, String> params = new HashMap<>();
        params.put("pageCode", getPageName());
        params.put("channelApp", "LANHU");
        // The callback holds the page weakly, so a late response after the page is gone is dropped
        // instead of touching it.
        ApiRequestBuilder.builder(null, getApi(AppConfig.getShopGateWayHost(), R.string.check_page_feature))
                .params(params).response(new FeatureListCallback(this)).build().get();
    }

    /**
     * 查询是否有客服未读消息
     */
    public void checkHasUnReadSupport() {
        // Three things must all hold before the unread query runs: a feedFloatView exists, it
        // reports that it needs support, and arrivalRecordId is non-empty. It is called from
        // onResume and after the feature list builds the float, so it runs again on every resume.
        if (null != feedFloatView && feedFloatView.needSupport() && !TextUtils.isEmpty(arrivalRecordId)) {
            Map<String, String> param = new HashMap<>();
            param.put("arrivalRecordId", arrivalRecordId);
            ApiRequestBuilder.builder(this, getApi(AppConfig.getCollegeGateWay(), R.string.is_connect_problem))
                    .params(param).response(new SupportStatusCallback(this)).build().get();
        }
    }

    /**
     * 请求是否有改引导页面
     */
    private void checkGuideIfNeeded() {
        // With no pageCode set by this point no guide can be looked up, so the request is skipped.
        if (TextUtils.isEmpty(pageCode)) {
            return;
        }
        requestHasGuide();
    }

    /**
     * 是否指导
     */
    private void requestHasGuide() {
        // The body is a channel value and a one-element list holding this page's code. The request
        // shows no dialog and cannot be cancelled.
        JSONObject requestParam = new JSONObject();
        requestParam.put("channel", "2");
        List<String> guideCodeList = new ArrayList<>();
        guideCodeList.add(pageCode);
        requestParam.put("guideCodeList", guideCodeList);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.has_guide), requestParam, false, false, new ResponseCallback() {

            @Override
            public void success(ApiResponse model) {
                // A true data flag means the guide has not been handled for this page yet, so the
                // guide H5 page opens.
                if (model.json.optBoolean("data")) {
                    // The guide opens 300 ms later on a fresh Handler bound to the calling
                    // thread's looper, not immediately.
                    new Handler().postDelayed(this::openGuideH5, 300);
                }
            }

            @Override
            public void failed(int code, String message) {
                // A failed guide check shows the server message as a toast; showToast ignores an
                // empty message.
                showToast(message);
            }

            private void openGuideH5() {
                // The same guide URL is used for the release, work and test settings; only the
                // host from getH5Host changes by environment.
                String url = getGuideH5Url() + "?guideCode=" + pageCode;
                H5Config h5Config = new H5Config();
                h5Config.setNeedBar(false);
                h5Config.setReleaseUrl(url);
                h5Config.setWorkUrl(url);
                h5Config.setUtUrl(url);
                h5Config.setTitle("新手指引");
                Router.goActivityByRouterWithH5Config(TuhuShopBaseActivity.this, android.net.Uri.parse("/common/h5"), h5Config);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the first onStart after onCreate is timed. Example: created at t=1000 and started
        // at t=1650 gives 650 ms, which is over 500 and so is logged at error level; createTime
        // then becomes 0.
        if (createTime != 0) {
            createTime = System.currentTimeMillis() - createTime;
            if (createTime > 500) {
                AppLog.e("createTime", this.getClass().getName() + " ================ 创建时间 = " + createTime + "ms");
            } else {
                AppLog.i("createTime", this.getClass().getName() + "================ 创建时间 = " + createTime + "ms");
            }
            createTime = 0;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppLog.e(this.getClass().getSimpleName() + "  onSaveInstanceState 保存数据");
        // The global config is saved only for a logged-in user, so a logged-out session restores
        // nothing in onCreate.
        if (THServiceManager.get(ILoginDispatch.class).getIsLogin()) {
            outState.putString("appChannel", AppConfig.appChannel);
            outState.putBoolean("canDoReserveForB", AppConfig.canDoReserveForB);
            outState.putBoolean("isHidePhone", AppConfig.isHidePhone);
            outState.putInt("debugType", AppConfig.debugType);
        }
        super.onSaveInstanceState(outState);

    }


    public void showToast(String msg) {
        showShortToast(msg, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String msg) {
        showShortToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * Shared by both public toast helpers; despite its name it also shows long toasts, using
     * whatever duration it is given.
     */
    private void showShortToast(String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Empty messages and pages that are finishing produce no toast.
        if (isFinishing()) {
            return;
        }
        ToastUtil2.getInstance().showShort(this, msg, duration);
    }

    public Dialog getLoadingDialog(String text) {
        // Builds a QMUI loading dialog without showing it; the caller owns show and dismiss. It is
        // separate from the loadingDialog used by loading().
        return new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(text)
                .create();
    }

    protected void setImmersiveUi() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else {
            // Sticky immersive mode hides both the status bar and the navigation bar; a swipe
            // brings them back for a short time.
            int uiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(uiVisibility);
        }
    }

    public boolean checkLogin() {
        // When the user is logged out this does three things in order: shows a centred notice,
        // routes to the user-type login screen, and asks the application to exit. It then returns
        // false so the caller can stop.
        if (THServiceManager.get(ILoginDispatch.class).getIsLogin()) {
            return true;
        }
        ToastUtil2.getInstance().showCenterToast(getApplicationContext(), "为了你的账户安全，请您重新登录");
        Router.goActivityByRouter("/login/selectUserType");
        com.dortemex.android.business.base.BaseApplication.getInstance().exitApp();
        return false;
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // The page registers itself on resume and onPause clears the listener, so only the
            // page in the foreground gets screenshot events.
            ScreenshotManager.get(com.dortemex.android.business.base.BaseApplication.getInstance()).setOnScreenshotListener(this);
            if (null != homeFeedFloatView) {
                homeFeedFloatView.showView();
            }
            if (null != feedFloatView) {
                // The unread query runs before the float is shown, and again on every resume, so
                // the support badge is refreshed each time the page returns.
                checkHasUnReadSupport();
                feedFloatView.showView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void notifyScreenshot(String path) {
        // The analytics event is recorded for every screenshot, before the needFeedFloat check.
        receiveScreenShot(path);
        if (!needFeedFloat) {
            return;
        }
        FloatWidget screenshotFloatView = new ScreenshotFloatView(this);
        ImageView iv_screenshot = (ImageView) screenshotFloatView.findViewById(R.id.iv_screenshot);
        // Investors see the feedback icon and non-investors the inquiry icon, matching the two
        // click paths below.
        if (investor) {
            iv_screenshot.setImageResource(R.drawable.icon_feedback);
        } else {
            iv_screenshot.setImageResource(R.drawable.icon_inquiry);
        }
        screenshotFloatView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                // An empty path skips all work, but the float is still destroyed after the click.
                if (!TextUtils.isEmpty(path)) {
                    loading();
                    if (investor) {
                        // For an investor the screenshot is uploaded first. On success the
                        // suggestion page opens with the uploaded URL. On failure the message is
                        // shown and the suggestion page still opens, with no image.
                        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
                            @Override
                            public void Progress(long total, long current) {

                            }

                            @Override
                            public void success(UploadResultResponse response) {
                                dismissLoading();
                                //建议反馈页面
                                String img = response.getUrl();
                                JumpHelper.jumpSuggestV2(TuhuShopBaseActivity.this, "", true, img);
                            }

                            @Override
                            public void failed(String msg) {
                                dismissLoading();
                                showToast(msg);
                                JumpHelper.jumpSuggestV2(TuhuShopBaseActivity.this, "", true, "");
                            }
                        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporderback);
                    } else {
                        // Non-investors go straight to customer-service chat without uploading.
                        // The loading dialog shown just before is dismissed right after the chat
                        // starts.
                        KeFuChatHelper.getInstance().startCommonChart(TuhuShopBaseActivity.this, "商户APP客服", "/shop/customerService");
                        dismissLoading();
                    }
                }
                // Each float serves one click: it is destroyed as soon as it is tapped.
                screenshotFloatView.destroy();
            }
        });
        // Data is applied before create(), so the float appears with the screenshot already bound.
        screenshotFloatView.applyData(path);
        screenshotFloatView.create();
        // 悬浮窗显示时回调
        if (null != floatViewListener) {
            floatViewListener.onShowScreenshotFloatView();
        }


        // A 4000 ms countdown hides the float if it is not tapped first. Each screenshot gets its
        // own timer and float.
        CountDownHelper timer = new CountDownHelper(this, 4000);
        timer.addTimeListener(() -> hideScreenshotFloatView(timer, screenshotFloatView));
    }

    /**
     * 超过时间后隐藏掉悬浮窗
     */
    private void hideScreenshotFloatView(CountDownHelper timer, FloatWidget screenshotFloatView) {
        // On a destroyed page nothing is done, the listener included.
        if (!isDestroyed()) {
            timer.stopAll();
            screenshotFloatView.destroy();
            // 悬浮窗被移除收回调
            if (null != floatViewListener) {
                floatViewListener.onHideScreenshotFloatView();
            }
        }
    }

    public void receiveScreenShot(String path) {
        AppLog.i("收到系统截图事件:" + path);
        // The class simple name is recorded as the page for the screenshot event, with a fixed
        // location and empty element content.
        String pageCodeEnd = this.getClass().getSimpleName();
        String locationPosition = "/app/screenShot";
        String elementContent = "";
        SensorTracker.trackClickElement("screen_shot", locationPosition, pageCodeEnd, elementContent);
    }

    @Override
    protected void onPause() {
        // Clearing the listener before super.onPause stops screenshot events from reaching a page
        // that is no longer in front.
        ScreenshotManager.get(this).setOnScreenshotListener(null);
        if (null != homeFeedFloatView) {
            homeFeedFloatView.hideView();
        }
        if (null != feedFloatView) {
            feedFloatView.hideView();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records this page as the last page when it stops; onCreate records the current page.
        MmkvStore.setString(this, "lastPage", this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Resets the flag that a page may have turned off, before teardown.
        needFeedFloat = true;
        // Teardown runs in this order: cancel this page's requests, clear toasts and pending
        // main-handler posts, close the loading dialog, destroy both floats, clear platform
        // callbacks, and finally release the nested activity manager. All of it happens before
        // super.onDestroy.
        HttpUtils.cancel(this);
        AppLog.i(this.getClass().getSimpleName() + "销毁了");
        ToastUtil2.getInstance().clearToast();
        // Removes only the pending callbacks on the shared main handler posted with this page as
        // their token; other pages' posts stay.
        MainHandlerUtil.getHandler().removeCallbacksAndMessages(this);
        dismissLoading();
        if (null != homeFeedFloatView) {
            homeFeedFloatView.destroyFloatView();
        }
        if (null != feedFloatView) {
            feedFloatView.destroyFloatView();
        }
        // Platform network callbacks are cleared by the page's hashCode as a string; this must
        // match the key under which they were registered.
        ThHttpManager.getInstance().clearCallback("" + hashCode());
        // The reflective cleanup runs last, after requests and floats are gone.
        localActivityManagerLeak();
        super.onDestroy();
    }

    /**
     * 状态栏颜色根据页面要求设置
     */
    public void setTitleBarColor(View view, @ColorRes int statusBarColor) {
        // A white status bar colour is passed as the light flag, so dark status bar content is
        // requested only for white.
        TitleBarHelper.setTitleBarColor(this, view, statusBarColor, statusBarColor == R.color.th_color_white);
    }

    public void showMsgDialog(String msg, String description) {
        // One-button shortcut that uses the acknowledge text as the confirm label.
        showMsgDialog(msg, description, "我知道了");
    }

    public void showMsgDialog(String msg, String description, String confirmBtnTxt) {
        try {
            if (isFinishing()) {
                return;
            }
            // The builder is shared by all dialog helpers. A call with an empty msg clears the
            // title set by the previous call.
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(this);
            }
            if (!TextUtils.isEmpty(msg)) {
                alertDialog.setTitle(msg);
            } else {
                alertDialog.setTitle(null);
            }
            alertDialog.setMessage(description);
            // Both buttons only dismiss and record the dialog click for analytics; the caller gets
            // no callback.
            alertDialog.setPositiveButton(confirmBtnTxt, (dialog, which) -> onPositiveDialogClick(dialog, which));
            alertDialog.setNegativeButton("", (dialog, which) -> onNegativeDialogClick(dialog, which));
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onPositiveDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private static void onNegativeDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    protected void showAcknowledgeDialog(String msg, String description, DialogInterface.OnClickListener clickListener) {
        try {
            if (isFinishing()) {
                return;
            }
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(this);
            }
            if (!TextUtils.isEmpty(msg)) {
                alertDialog.setTitle(msg);
            } else {
                alertDialog.setTitle(null);
            }
            alertDialog.setMessage(description);
            // The caller's listener is wired to the acknowledge button only. The other button just
            // dismisses and records the click.
            alertDialog.setPositiveButton("我知道了", clickListener);
            alertDialog.setNegativeButton("", (dialog, which) -> onAcknowledgeDialogClick(dialog, which));
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Older name of showAcknowledgeDialog: same "我知道了" dialog.
     */
    protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener listener) {
        showAcknowledgeDialog(title, msg, listener);
    }

    private static void onAcknowledgeDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    protected void showCancelableDialog(String msg, String description, String confirmBtnTxt, DialogInterface.OnClickListener clickListener) {
        try {
            if (isFinishing()) {
                return;
            }
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(this);
            }
            if (!TextUtils.isEmpty(msg)) {
                alertDialog.setTitle(msg);
            } else {
                alertDialog.setTitle(null);
            }
            alertDialog.setMessage(description);
            alertDialog.setPositiveButton(confirmBtnTxt, clickListener);
            // A null listener on the cancel button leaves closing to the dialog itself, so nothing
            // else runs on cancel.
            alertDialog.setNegativeButton("取消", null);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMsgDialog(String msg, String description, String positiveText, String negativeText, DialogInterface.OnClickListener positiveClick,
                              DialogInterface.OnClickListener negativeClick) {
        try {
            if (isFinishing()) {
                return;
            }
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(this);
            }
            if (!TextUtils.isEmpty(msg)) {
                alertDialog.setTitle(msg);
            } else {
                alertDialog.setTitle(null);
            }
            alertDialog.setMessage(description);
            // Unlike the other helpers, both button labels and both listeners come from the
            // caller.
            alertDialog.setPositiveButton(positiveText, positiveClick);
            alertDialog.setNegativeButton(negativeText, negativeClick);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishWithAlphaTransparent() {
        // finish() is called before the transition helper so the exit animation applies to this
        // closing page.
        finish();
        UiHelper.alphaFinishTransparent(this);
    }

    public void openTransparent() {
        UiHelper.openTransparent(this);
    }

    public void alphaOpenTransparent() {
        UiHelper.alphaOpenTransparent(this);
    }

    public void finishTransparent() {
        finish();
        UiHelper.finishTransparent(this);
    }

    public String getH5Host() {
        // Debug builds pick the host by debugType: 50 and above gives the ut host, exactly 49 the
        // test host, and any other value the work host. Release builds always use the production
        // host. Example: debug with debugType 49 gives the test host.
        return AppConfig.isDebug ?
                AppConfig.debugType >= 50 ? "https://shoput.store.example" :
                        (AppConfig.debugType == 49 ? "https://shop.store-test.example" :
                                "https://shop.store-work.example") :
                "https://shop.store.example";
    }

    public String getShopH5Host() {
        return AppConfig.isDebug ?
                AppConfig.debugType >= 50 ? "https://shoph5ut.store.example" :
                        (AppConfig.debugType == 49 ? "https://shoph5.store-test.example" :
                                "https://shoph5.store-work.example") :
                "https://shoph5.store.example";
    }

    public String getBanPenH5Url(int mode) {
        // Mode 1 and mode 2 map to the two workshop pages. Any other mode returns null, which
        // callers must handle.
        switch (mode) {
            case 1:
                return getH5Host() + "/WorkShopH5/index.html";
            case 2:
                return getH5Host() + "/WorkShopPicture/#/";
        }
        return null;
    }

    /**
     * 新手指引地址
     */
    public String getGuideH5Url() {
        return getH5Host() + "/h5/lanhu/#/guide";
    }

    /**
     * 每日议文
     */
    public String getDailyH5Url() {
        return getH5Host() + "/APP_H5_Statement/#/";
    }

    /**
     * 门店广告开通
     */
    public String getShopAdvertiseUrl() {
        return getH5Host() + "/shopAdvertise";
    }

    public void setToolBarTracslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            this.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public void initSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        try {
            mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
            mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initRecycleView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter, BaseQuickAdapter.RequestLoadMoreListener requestLoadMoreListener) {
        try {
            recyclerView.setLayoutManager(layoutManager);
            adapter.bindToRecyclerView(recyclerView);
            adapter.disableLoadMoreIfNotFullPage();
            if (requestLoadMoreListener != null) {
                adapter.setOnLoadMoreListener(requestLoadMoreListener, recyclerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasNextPage(int pageIndex, int totalSize, int pageSize) {
        boolean hasNextPage = false;
        // A total that fits on one page never has a next page. Otherwise the page count is rounded
        // up. Example: totalSize 25, pageSize 10 gives pageCount 3, so pageIndex 2 returns true
        // and pageIndex 3 returns false.
        if (totalSize > pageSize) {
            int pageCount = totalSize % pageSize == 0 ? totalSize / pageSize : totalSize / pageSize + 1;
            if (pageIndex < pageCount) {
                hasNextPage = true;
            }
        }
        return hasNextPage;
    }

    public void doGetFormRequest(final String url, final Map<String, String> connectData, final boolean showDialog, boolean isCancelable, ResponseCallback callBack) {
        // With no network the request is not built and only a toast is shown; the callback is
        // never called.
        if (NetworkUtils.checkNet(this)) {
            HttpRequest2 task = new HttpRequest2(url, "GET", connectData, showDialog, isCancelable);
            task.setHttpResponse(callBack);
            loadData(task);
        } else {
            showToast("您的网络已断开");
        }
    }

    public void doPostFormRequest(final String url, final Map<String, String> connectData, final boolean showDialog, boolean isCancelable, ResponseCallback callBack) {
        doPostFormRequest(url, connectData, false, showDialog, isCancelable, callBack);
    }

    /**
     * @param url         请求地址
     * @param connectData 请求数据
     * @param useRefresh  是否使用刷新token
     * @param showDialog  是否显示dialog
     * @param callBack    回调
     */
    public void doPostFormRequest(final String url, final Map<String, String> connectData,
                                  final boolean useRefresh, final boolean showDialog, boolean isCancelable, ResponseCallback callBack) {
        if (NetworkUtils.checkNet(this)) {
            HttpRequest2 task = new HttpRequest2(url, "POST",
                    connectData, useRefresh, showDialog, isCancelable);
            task.setHttpResponse(callBack);
            loadData(task);
        } else {
            showToast("您的网络已断开");
        }
    }

    public void doPostJsonRequest(int count, final String url, String data, JSONObject connectData, final boolean showDialog, boolean isCancelable) {
        if (NetworkUtils.checkNet(this)) {
            // An empty key defaults to postData. This variant sets no callback, so loadData wraps
            // it in DialogProxyResponse and results arrive through onRequestCallBack.
            data = TextUtils.isEmpty(data) ? "postData" : data;
            final HttpRequest2 task = new HttpRequest2(count, url, data, connectData, showDialog, isCancelable, false, userAgent);
            loadData(task);
        } else {
            showToast("您的网络已断开");
        }
    }

    public void doPostJsonRequest(final String url, String key, JSON body, final boolean showDialog, final boolean needH5Token, final ResponseCallback callBack) {
        if (NetworkUtils.checkNet(this)) {
            key = TextUtils.isEmpty(key) ? "postData" : key;
            final HttpRequest2 task = new HttpRequest2(0, url, key, body, showDialog, needH5Token, false, userAgent);
            task.setHttpResponse(callBack);
            loadData(task);
        } else {
            // Unlike the form variants, the JSON variants with a callback report lost network
            // through failed with code 10002, so the caller always hears back.
            callBack.failed(10002, "您的网络已断开");
        }
    }

    /**
     * POST JSON 请求方式
     *
     * @param fullUrl 请求全路径
     * @param body     body
     * @param showDialog  是否显示dialog
     * @param callBack    回调
     */
    public void doPostJsonRequestV2(final String fullUrl, final JSONObject body, final boolean showDialog, final boolean isCancelable, ResponseCallback callBack) {
        if (NetworkUtils.checkNet(this)) {
            final HttpRequest2 task = new HttpRequest2(fullUrl, body, showDialog, isCancelable);
            task.setHttpResponse(callBack);
            loadData(task);
        } else {
            // Same lost-network contract: failed(10002, ...) instead of a toast.
            callBack.failed(10002, "您的网络已断开");
        }
    }

    public void refreshToken(final HttpRequest2 task) {
        AppLog.i("401 TuhuShopBaseActivity refreshToken 用oAsyncRefreshToken刷新token,currentThreadName = " + Thread.currentThread().getName());
        // The refresh is asynchronous and tagged as a native 401 caller. A failed refresh is
        // ignored, so the original request is not retried.
        TokenLoader.getInstance().doAsyncRefreshToken(TokenCallerType.TOKEN_CALLER_NATIVE_UNAUTHORIZED, new ITokenListener() {
            @Override
            public void onSuccess(String accessToken) {
                AppLog.i("401 TuhuShopBaseActivity TokenListener  onSuccess this");
                if (!TuhuShopBaseActivity.this.isFinishing()) {
                    // The request is rebuilt from the old task only if the page is not finishing.
                    // It carries the new bearer token read under the token lock.
                    HttpRequest2 taskNew = new HttpRequest2().copyOldTask(task);
                    taskNew.addHeader("Authorization", "Bearer " + TokenKeeper.getInstance().getTokenValueWithLock());
                    // The lock is released only after the header has been set. This happens inside
                    // the finishing check, so nothing here unlocks on the finishing path.
                    TokenKeeper.getInstance().unLockToken();
                    TuhuShopBaseActivity.this.loadData(taskNew);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }


    public synchronized void loadData(final HttpRequest2 task) {
        // 这里需要将listener封装一层代理dialog
        ResponseCallback callback = task.getHttpResponse();
        // A task with no callback gets a DialogProxyResponse, which always shows a loading dialog
        // and reports through onRequestCallBack. A task with a callback gets a dialog proxy only
        // when showDialog is set.
        if (callback == null) {
            task.setHttpResponse(new DialogProxyResponse(task));
        } else if (task.isShowDialog()) {
            // 需要显示dialog时加一层代理
            task.setHttpResponse(Http.addProxy(this, callback, task.isRequestCancelable()));
        }
        // GET is matched case-insensitively and stored as the canonical upper-case name. Every
        // other method, form POST included, goes through doPostJsonRequest, tagged with this
        // page's toString.
        if (Http.HttpMethod.GET.name().equalsIgnoreCase(task.getHttpMethod())) {
            task.setHttpMethod(Http.HttpMethod.GET.name());
            Http.doGetFormRequest(task, this.toString());
        } else {
            Http.doPostJsonRequest(task, this.toString());
        }
    }

    public void checkInstallPermissionV2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, installing an update needs the per-app unknown-sources
            // permission. When it is granted the update check starts at once.
            boolean installAllow = getPackageManager().canRequestPackageInstalls();
            if (installAllow) {
                AppLog.i("checkInstallPermission 已经同意权限");
                UpdateManager.getInstance().checkUpdate(this);
            } else {
                //去申请安装权限
                AppLog.i("checkInstallPermission 去申请权限");
                // The dialog cannot be cancelled, so the user can only tap the button, which opens
                // the unknown-sources settings.
                DialogUtil.showOneButtonDialog(this, "安装应用需要打开未知来源权限，请去设置中开启权限", "", "我知道了", false, baseDialog -> {
                    openUnknownSourcesSettings(baseDialog);
                });
            }
        } else {
            UpdateManager.getInstance().checkUpdate(this);
        }
    }

    private void openUnknownSourcesSettings(BaseDialog baseDialog) {
        baseDialog.dismiss();
        // The package URI takes the user straight to this app's entry in the unknown-sources
        // settings.
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", packageUri);
        // 10027 is matched in onActivityResult, which re-runs the permission check once the user
        // returns with it granted (the settings screen returns no RESULT_OK).
        startActivityForResult(intent, 10027);
    }


    public class DialogProxyResponse extends ProxyResponse {
        /**
         * Stays null if the page is already finishing, so proxyAfter guards against null.
         */
        private LoadingDialog dialog;
        private final HttpRequest2 task;

        public DialogProxyResponse(HttpRequest2 task) {
            super();
            this.task = task;
            // The dialog is shown as soon as the proxy is built in loadData, before the request is
            // sent. Its cancelability follows the task.
            if (!isFinishing()) {
                dialog = new LoadingDialog(TuhuShopBaseActivity.this);
                dialog.setCancelable(task.isRequestCancelable());
                dialog.show();
            }
        }

        @Override
        public ResponseCallback getProxyClass() {
            // Returns no wrapped callback, since this proxy is only used when the task had none.
            return null;
        }

        @Override
        public void proxyBefore() {

        }

        @Override
        public void proxyAfter() {
            // Closes the dialog only if it is showing, then always hands the finished task to
            // onRequestCallBack.
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            onRequestCallBack(task);
        }
    }

    /**
     * 请求结束后的回调
     */
    public void onRequestCallBack(HttpRequest2 task) {
    }

    public void addOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findViewById(viewId);
        // No null check: an id with no view in the layout throws here.
        view.setOnClickListener(listener);
    }

    public void addOnClickListener(int[] viewIds, View.OnClickListener listener) {
        for (int viewId : viewIds) {
            // Each id gets its own try, so an id with no view is logged and the remaining ids
            // still get the listener.
            try {
                View view = findViewById(viewId);
                view.setOnClickListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings for unknown sources does not return RESULT_OK, so request 10027 also passes
        // when the permission is now granted. Any other request needs RESULT_OK.
        if (resultCode == RESULT_OK || (requestCode == 10027 && getPackageManager().canRequestPackageInstalls())) {
            // Request 1111 only logs here; pages that need to resend after login must handle it
            // themselves.
            if (requestCode == 1111) {
                AppLog.i("重新登录后，重发请求 ");
            } else if (requestCode == 10027) {
                checkInstallPermissionV2();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionBuilder sorts the result into granted and denied lists and calls back once for
        // each.
        PermissionBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionsCallback() {
            @Override
            public void permissionsAllowed(int requestCode, String[] permissions) {
                onPermissionAllowed2(requestCode, permissions);
                // Older screens override the granted hook under one of these names.
                onPermissionResult(requestCode, permissions);
                onPermissionGranted(requestCode, permissions);
                onPermissionsGranted(requestCode, permissions);
                onPermissionsResult(requestCode, permissions);
            }

            @Override
            public void permissionsDenied(int requestCode, String[] permissions) {
                // Denials go first to the logging hook, then to the plural hook, which does
                // nothing by default.
                onPermissionDenied(requestCode, permissions);
                onPermissionsDenied(requestCode, permissions);
            }
        });
    }

    protected void onPermissionResult(int requestCode, String... permissions) {
    }

    protected void onPermissionGranted(int requestCode, String[] permissions) {
    }

    protected void onPermissionsGranted(int requestCode, String[] permissions) {
    }

    protected void onPermissionsResult(int requestCode, String[] permissions) {
    }

    protected void onPermissionsDenied(int requestCode, String[] permissions) {
    }

    protected void onPermissionAllowed2(int requestCode, String[] permissions) {
        // Permissions are logged as a JSON array; subclasses that override this lose the log
        // unless they call super.
        AppLog.i("permissionAllowed = " + JSONArray.toJSONString(permissions));
    }

    protected void onPermissionDenied(int requestCode, String[] permissions) {
        AppLog.e("permissionDenied = " + JSONArray.toJSONString(permissions));
    }

    public void getH5Token(final JsCallback callBack, boolean isForce) {
        // Forcing a token uses the force caller type, so the loader is asked for a fresh token
        // rather than a cached one.
        TokenCallerType type = isForce ? TokenCallerType.TOKEN_CALLER_H5_FORCE : TokenCallerType.TOKEN_CALLER_H5;
        TokenLoader.getInstance().getToken(isForce, type, new ITokenListener() {
            @Override
            public void onSuccess(String token) {
                callBack.onCallBack(token);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // A failure still answers the JS side, with an empty token, so the web page is
                // never left waiting.
                callBack.onCallBack("");
            }
        });

    }


    /**
     * 配置发生变化时调用
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here resets the font scale before super applies the new
        // configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 字体缩放不为1时恢复默认配置
     */
    @Override
    public Resources getResources() {
        // Any font scale other than 1 is reset to 1 on a copy of the configuration. Example: a
        // system font scale of 1.3 renders at 1.0; every other field is kept.
        Resources res = super.getResources();

        Configuration config = res.getConfiguration();
        if (config == null || config.fontScale == 1f) {
            return res;
        }
        Configuration newConfig = new Configuration(config);
        newConfig.fontScale = 1f;
        res.updateConfiguration(newConfig, res.getDisplayMetrics());

        return res;
    }

    public final void onClickTrack(String elementContent, String elementName) {
        // Element names get the page's track prefix, and the page URL comes from getTrackUrl. Both
        // default to empty.
        SensorTracker.trackClickElement(elementContent, getTrackUrl(), getTrackPrefixName() + elementName, "clickElement");
    }

    public final void onShowTrack(String elementContent, String elementName) {
        SensorTracker.trackShowElement(elementContent, getTrackUrl(), getTrackPrefixName() + elementName, "showElement");
    }

    /**
     * Empty by default; pages override it to namespace their element names.
     */
    public String getTrackPrefixName() {
        return "";
    }

    public String getTrackUrl() {
        return "";
    }

    public void showLoadingView() {
        if (null == this.mEmptyView) {
            return;
        }
        // Only shows the loading state before the first finishLoadView; later reloads leave the
        // content visible.
        if (!viewLoadFinished) {
            this.mEmptyView.setLoadingShowing(true);
            this.mEmptyView.show();
        }
    }

    public void finishLoadView() {
        if (null == this.mEmptyView) {
            return;
        }
        // Marks the page as loaded for good, so later failures become toasts instead of the error
        // view.
        viewLoadFinished = true;
        this.mEmptyView.hide();
    }

    public void failedLoadView(String title, String failContent, String buttonText, View.OnClickListener clickListener) {
        // After the first successful load only failContent is shown, as a toast, and the title and
        // retry button are dropped. Before it, the empty view shows the full error with the retry
        // listener.
        if (viewLoadFinished) {
            showToast(failContent);
        } else if (null != this.mEmptyView) {
            this.mEmptyView.show(false, title, failContent, buttonText, clickListener);
        }
    }

    public String getApi(String gateway, int resourceId) {
        // Joins the gateway and the resource path directly, so the gateway must not end with a
        // slash if the path starts with one.
        return gateway + getResources().getString(resourceId);
    }

    public void loading() {
        loading(false);
    }

    public void loading(boolean cancelable) {
        // The dialog is created even when the page is finishing, but only shown when it is not.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // A second call while the dialog is showing changes nothing, cancelability included.
        if (!isFinishing()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.setCancelable(cancelable);
                loadingDialog.show();
            }
        }
    }

    public void dismissLoading() {
        // The dialog is nulled only if it was showing; a created but hidden dialog is kept for
        // reuse.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public boolean isInvalidContext() {
        // True once the page is finishing or destroyed; async callbacks can check it before
        // touching views.
        return isDestroyed() || isFinishing();
    }

    static class FeatureListCallback extends THHttpPlatFormResponse<List<FeedBackFeatureModel>> {
        /**
         * A weak reference lets the page be collected while the feature request is still in
         * flight.
         */
        private WeakReference<TuhuShopBaseActivity> activityRef;

        public FeatureListCallback(TuhuShopBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void success(final List<FeedBackFeatureModel> list) {
            if (null != activityRef) {
                TuhuShopBaseActivity baseActivity = activityRef.get();
                if (baseActivity == null) {
                    return;
                }
                // A null list builds no float and leaves investor unchanged.
                if (ObjectUtil.checkNotNull(list)) {

                    List<OperationModel> operationModelList = FeedbackUtils.changeList(list);

                    // The investor flag is stored on the page before the float is chosen, since
                    // the screenshot float reads it later.
                    boolean hasInvest = FeedbackUtils.isInvestor(list);
                    baseActivity.setInvestor(hasInvest);
                    SensorTracker.trackShowElement("show_tools_pop", "/app/toolsPop", baseActivity.getPageName(), "");
                    // Only the shop home page of an investor gets the home float. Every other
                    // case, including the home page for non-investors, gets the regular float.
                    if (hasInvest && TextUtils.equals(baseActivity.getPageName(), "ShopHomePage")) {
                        if (null == baseActivity.homeFeedFloatView) {
                            // The live home float is a plain view: it takes the operations through setData and is
                            // laid over the page content.
                            baseActivity.homeFeedFloatView = new HomeFeedBackFloatView(baseActivity);
                            baseActivity.homeFeedFloatView.setData(operationModelList);
                            ((android.view.ViewGroup) baseActivity.findViewById(android.R.id.content)).addView(baseActivity.homeFeedFloatView,
                                    new android.widget.FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL));
                            // Only the home float path registers the page for screenshot float
                            // show/hide events.
                            baseActivity.setFloatViewListener(baseActivity);
                        }
                    } else {
                        // The float is built once per page; a repeat response reuses it and only
                        // refreshes the unread state.
                        if (null == baseActivity.feedFloatView) {
                            baseActivity.feedFloatView = new FeedBackFloatView(baseActivity, operationModelList, baseActivity.getPageName());
                        }
                        // The unread query needs the float just created, so it can only run at
                        // this point on first load.
                        baseActivity.checkHasUnReadSupport();
                    }
                }
            }
        }

        @Override
        public void failed(int code, String msg, String data) {

        }
    }

    static class SupportStatusCallback extends THHttpPlatFormResponse<JSONObject> {

        private WeakReference<TuhuShopBaseActivity> activityRef;

        public SupportStatusCallback(TuhuShopBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void success(JSONObject object) {
            if (null != activityRef) {
                TuhuShopBaseActivity baseActivity = activityRef.get();
                if (baseActivity == null) {
                    return;
                }
                // Reads the problem id, chat room id and red-dot flag from the response. The float
                // receives them together with the page's arrivalRecordId.
                String problemId = object.getString("problemId");
                String chatRoomId = object.getString("chatRoomId");
                boolean isRed = object.getBoolean("isRed");

                // The float may be gone if the page was torn down while the query ran, so this is
                // skipped when it is null.
                if (null != baseActivity.feedFloatView) {
                    baseActivity.feedFloatView.updateSupportView(baseActivity.arrivalRecordId, problemId, chatRoomId, isRed);
                }
            }
        }

        @Override
        public void failed(int code, String msg, String data) {

        }
    }

    /**
     * local activity manager 内存泄漏问题
     */
    public void localActivityManagerLeak() {
        try {
            // The field is looked up on the concrete page class only. A class that does not
            // declare mLocalActivityManager throws NoSuchFieldException, which is caught and
            // printed.
            Class<?> aClass = getClass();
            Field mLocalActivityManagerField = aClass.getDeclaredField("mLocalActivityManager");
            mLocalActivityManagerField.setAccessible(true);
            LocalActivityManager localActivityManager = (LocalActivityManager) mLocalActivityManagerField.get(this);
            // mResumed is the resumed entry held by the LocalActivityManager, whose window and
            // activity fields are reached by reflection.
            Field mResumedField = localActivityManager.getClass().getDeclaredField("mResumed");
            mResumedField.setAccessible(true);
            Object mResumedValue = mResumedField.get(localActivityManager);
            Field windowField = mResumedValue.getClass().getDeclaredField("window");
            windowField.setAccessible(true);
            Field activityField = mResumedValue.getClass().getDeclaredField("activity");
            activityField.setAccessible(true);
            // The window and activity references are cleared first, then the manager's resumed
            // entry and the page's manager field are nulled.
            windowField.set(mResumedValue, null);
            activityField.set(mResumedValue, null);
            mLocalActivityManagerField.set(this, null);
            mResumedField.set(localActivityManager, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
