/*
 * Base activity that the app's screens extend. On create it restores global config saved in the
 * state bundle, starts a creation timer and sends network checks for a guide, a feedback float and
 * a float activity button. Lifecycle callbacks show, hide and destroy up to three floating views,
 * take screenshot events only while resumed, and on destroy release pending handler messages, HTTP
 * callbacks and the loading dialog. Which checks run depends on AppConfig.defaultSourceType: the
 * feedback and unread-support checks return early when it is "4", the float button check runs only
 * when it is "4", and the guide flow takes a different branch for it. The other members share one
 * dialog builder, one loading dialog and helpers for toasts, lists, permissions, plate
 * recognition, H5 hosts, guides and tracking.
 */
package com.dortemex.android.business.base.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.DorteMex.bridge.util.StringUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.model.ShowSuspendedFrameModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.toolkit.feedview.FeedBackFloatView;
import com.dortemex.android.business.base.toolkit.feedview.FeedbackUtils;
import com.dortemex.android.business.base.toolkit.feedview.HomeFeedBackFloatView;
import com.dortemex.android.business.base.toolkit.feedview.ZQFloatView;
import com.dortemex.android.business.base.toolkit.feedview.model.FeedBackFeatureModel;
import com.dortemex.android.business.base.toolkit.feedview.model.OperationModel;
import com.dortemex.android.business.base.toolkit.kefu.helper.KeFuChatHelper;
import com.dortemex.android.business.base.tuhuutils.PlateImageRecognizer;
import com.dortemex.android.business.base.view.model.AlipayCertifyModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.monitor.screenshot.ScreenshotManager;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.AlipayVerifyUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.web.jsbridge.JsCallback;
import com.dortemex.android.lib.widget.floatview.FloatWidget;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THBaseLoadingDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.network.ThHttpManager;
import com.dortemex.android.platform.network.TokenLoader;
import com.dortemex.android.platform.network.token.TokenCallerType;
import com.dortemex.android.platform.network.token.inter.ITokenListener;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.checkupdate.APPCheckUpdateUtil;
import com.dortemex.android.platform.tool.guidekit.GuideUtil;
import com.dortemex.android.platform.tool.inter.IScreenShotListener;
import com.dortemex.android.platform.tool.listener.IGuideFinishListener;
import com.dortemex.android.platform.tool.listener.NoDoubleClickListener;
import com.dortemex.android.platform.tool.model.GuideInfoListModel;
import com.dortemex.android.platform.tool.model.GuideModel;
import com.dortemex.android.platform.tool.plate.PlatePhotoRecognition;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.widget.floatview.ScreenshotFloatView;
import com.dortemex.tti.PageInfo;
import com.dortemex.tti.TtiAnalysisManager;
import com.dortemex.tti.TtiReportBean;

import app.view.LoadingView;
import logging.Logger2;
import permission.PermissionBuilder;
import app.permission2.PermissionsCallback;
import com.dortemex.android.lib.monitor.screenshot.listener.ScreenshotListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Subclasses set pageCode, mEmptyView and the feedback fields, and override the hooks
 * (getFeedBackParams, isSkipIntro, onPlateRecognized, permissionAllowed/Denied, the tracking
 * getters) to change what the shared checks and helpers do.
 */
public abstract class TuhuShopBaseActivity extends FragmentActivity implements ScreenshotListener, LoadingView, IGuideFinishListener {
    /**
     * May stay null; the loading, failure and finish helpers then do nothing with it, although
     * failedLoadView still shows its toast after the first finished load.
     */
    public QMUIEmptyView mEmptyView;
    protected Context context;
    public String arrivalRecordId;
    public String bizNo;
    /**
     * Set only by finishLoadView when an empty view exists; from then on showLoadingView does
     * nothing and failedLoadView falls back to a toast.
     */
    public boolean viewLoadFinished = false;
    /**
     * Filled lazily by postDelayed from getHandlerToken, and passed to removeCallbacksAndMessages
     * in onDestroy so that pending runnables posted through this activity are dropped.
     */
    public Object mHandlerToken;
    /**
     * When false, notifyScreenshot still logs and tracks the event but shows no float; onDestroy
     * sets it back to true.
     */
    public boolean needFeedFloat = true;//是否弹悬浮拦
    public String userAgent;
    /**
     * When true, checkHasFeedBack sends no request, and a feature response that does arrive hides
     * the feedback float instead of showing it.
     */
    public boolean mHideFeedBackFloatView;
    /**
     * Holds the wall-clock start from onCreate; onStart turns it into an elapsed duration and then
     * zeroes it, so only the first onStart after creation logs.
     */
    public long createTime;
    /**
     * Must hold a value by the time onCreate runs, because onCreate reads it for both the guide
     * check and the float button check; an empty or null value skips both.
     */
    public String pageCode;//引导页对应的场景code
    /**
     * Built lazily by loading(); dismissLoading and onDestroy set it to null, so the next
     * loading() builds a new dialog.
     */
    private THBaseLoadingDialog loadingDialog;
    protected HomeFeedBackFloatView homeFeedBackFloatView;
    protected FeedBackFloatView feedBackFloatView;
    protected ZQFloatView zqFloatView;
    /**
     * Read only at the moment the feedback float would be created; setting it false later does not
     * hide a float that already exists.
     */
    protected boolean feedBackEnabled = true;
    protected JSONObject buryData;
    /**
     * Window in milliseconds for isFastClick.
     */
    private static final int MIN_CLICK_INTERVAL = 1000;
    private long lastClickTime = 0;//上一次点击的时间
    /**
     * Set from the feedback feature response and false until then; it picks the screenshot float
     * icon and whether a tap uploads the screenshot or opens the chat.
     */
    boolean investor;
    /**
     * Told when the screenshot float shows and hides; when null those notices are skipped.
     */
    private IScreenShotListener screenShotListener;
    private boolean showNoPermissionDialog = true;//是否弹框提示没有权限
    /**
     * Built on first use by whichever dialog method runs first; every call sets the title, message
     * and both buttons again before showing.
     */
    private AlertDialog.Builder alertDialog;
    /**
     * Set true at the start of each float button check and false by hideZQFloatView; the check's
     * response reads it, so hiding before the response arrives stops the float from being created.
     */
    private boolean zqFloatEnabled = true;
    /**
     * 悬浮按钮本地开关的存储 key
     */
    private final String zqFloatButtonFlagKey = "ZQFloatButtonLocalFlag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        // Start stamp for the creation time; onStart subtracts it from the current time.
        createTime = System.currentTimeMillis();
        // A non-null bundle means the activity is being recreated; each key written by
        // onSaveInstanceState is copied back into the static AppConfig fields, and only when
        // present, so missing keys leave the current values.
        if (savedInstanceState != null) {
            try {
                Logger2.e("TuHuShopBaseActivity", "onCreate 恢复数据");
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
                    AppConfig.apiEnvironmentCode = savedInstanceState.getInt("debugType");
                }
                // The static screen sizes are zero when the process was recreated, so they are
                // read again here.
                if (ScreenUtils2.screenHeightPx == 0 || ScreenUtils2.screenWidthPx == 0) {
                    ScreenUtils2.getScreenInfo(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Records the current page's simple class name; onStop writes the same name as
            // "lastPage". A storage failure is only printed so creation continues.
            MmkvStore.setString(this, "currentPage", getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored for subclasses; it is the base context, not the activity itself.
        context = getBaseContext();
        userAgent = AppConfig.userAgent;
        // Fallback user agent when AppConfig has none, built as the fixed prefix, the version name
        // and the device model joined by underscores.
        if (userAgent == null) {
            userAgent = "Merchant_Shop_Android_" + AppConfig.versionName + "_" + Build.MODEL;
        }
        // Order of the startup checks: guide, feedback float, navigation bar colour, float button.
        // The feedback and float button checks return early until BaseApplication reports
        // initFinish.
        checkGuide(isSkipIntro());
        checkHasFeedBack();
        fitNavigationBarColor();
        checkHasFloatActivityButton(pageCode);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Example: created at 1000 ms and started at 1620 ms gives 620 ms, above 500, so it logs
        // at error level; 300 ms would log at info level.
        if (createTime != 0L) {
            createTime = System.currentTimeMillis() - createTime;
            if (createTime > 500L) {
                Logger2.e("createTime", getClass().getName() + " ================ 创建时间 = " + createTime + "ms");
            } else {
                Logger2.i("createTime", getClass().getName() + "================ 创建时间 = " + createTime + "ms");
            }
            createTime = 0L;
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // The listener is registered on the application-wide manager while resumed and cleared
            // in onPause, so only the resumed page receives screenshot callbacks.
            ScreenshotManager.get(BaseApplication.getInstance()).setOnScreenshotListener(this);
            if (homeFeedBackFloatView != null) {
                homeFeedBackFloatView.showView();
            }
            if (feedBackFloatView != null) {
                // Refreshes the unread-support state before the feedback float is shown again.
                checkHasUnReadSupport();
                feedBackFloatView.showView();
            }
            if (zqFloatView != null) {
                zqFloatView.showView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Clears the screenshot listener before hiding the floats, so a paused page cannot open a
        // screenshot float.
        ScreenshotManager.get(this).setOnScreenshotListener(null);
        if (homeFeedBackFloatView != null) {
            homeFeedBackFloatView.hideView();
        }
        if (feedBackFloatView != null) {
            feedBackFloatView.hideView();
        }
        if (zqFloatView != null) {
            zqFloatView.hideView();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the "currentPage" write in onCreate.
        MmkvStore.setString(this, "lastPage", getClass().getSimpleName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger2.e(getClass().getSimpleName() + "  onSaveInstanceState 保存数据");
        // Config is saved only while the user is logged in; otherwise onCreate finds none of the
        // keys and AppConfig keeps its current values.
        if (THServiceManager.get(IBusinessBaseService.class).getIsLogin()) {
            outState.putString("appChannel", AppConfig.appChannel);
            outState.putBoolean("canDoReserveForB", AppConfig.canDoReserveForB);
            outState.putBoolean("isHidePhone", AppConfig.isHidePhone);
            outState.putInt("debugType", AppConfig.apiEnvironmentCode);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Reset so a later page, or a recreated one, starts with the screenshot float allowed.
        needFeedFloat = true;
        Logger2.i(getClass().getSimpleName() + "销毁了");
        ToastUtil2.getInstance().clearToast();
        // Drops every runnable posted through post or postDelayed that is still pending, so none
        // runs after destroy.
        if (mHandlerToken != null) {
            MainHandlerUtil.getHandler().removeCallbacksAndMessages(mHandlerToken);
        }
        if (homeFeedBackFloatView != null) {
            homeFeedBackFloatView.destroyFloatView();
        }
        if (feedBackFloatView != null) {
            feedBackFloatView.destroyFloatView();
        }
        if (zqFloatView != null) {
            zqFloatView.destroyFloatView();
        }
        // Clears HTTP callbacks registered under this activity's hash code string, so responses
        // arriving later are not delivered to it.
        ThHttpManager.getInstance().clearCallback("" + hashCode());
        try {
            // Dismissed only while showing, then cleared; a failing dismiss is printed and does
            // not stop super.onDestroy.
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A font scale other than 1 calls getResources, which resets the scale to 1 before the
        // framework handles the change.
        if (newConfig.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Before the first finished load, the error goes into the empty view with the message, action
     * text, error code and retry listener; after it, only the action string is shown as a toast.
     */
    public void failedLoadView(String message, String action, String error_code, View.OnClickListener listener) {
        //页面加载完成过的也不显示loading
        if (viewLoadFinished) {
            showToast(action);
        } else {
            if (mEmptyView != null) {
                mEmptyView.show(false, message, action, error_code, listener);
            }
        }
    }

    /**
     * Does nothing without an empty view, so viewLoadFinished stays false in that case.
     */
    public void finishLoadView() {
        if (mEmptyView == null) {
            return;
        }
        viewLoadFinished = true;
        mEmptyView.hide();
    }

    public void showLoadingView() {
        if (mEmptyView == null) {
            return;
        }
        //页面加载完成过的也不显示loading
        if (!viewLoadFinished) {
            mEmptyView.setLoadingShowing(true);
            mEmptyView.show();
        }
    }

    /**
     * Each call records its own time, even a fast one. Example: calls at 0, 800 and 1500 ms give
     * fast at 800 (800 < 1000) and fast at 1500 (700 after 800); the first call compares against 0
     * and is never fast.
     */
    protected boolean isFastClick() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean isFast = (currentTimeMillis - lastClickTime) < MIN_CLICK_INTERVAL;
        lastClickTime = currentTimeMillis;
        return isFast;
    }

    /**
     * finish runs first, then UiHelper sets the exit transition for this activity.
     */
    public void finishWithAlphaTransparent() {
        finish();
        UiHelper.alphaFinishTransparent(this);
    }

    public void finishTransparent() {
        finish();
        UiHelper.finishTransparent(this);
    }

    public void openTransparent() {
        UiHelper.openTransparent(this);
    }

    /**
     * 开启透明→透明（1像素）
     */
    public void alphaOpenTransparent() {
        UiHelper.alphaOpenTransparent(this);
    }

    /**
     * 页面名称，用作反馈接口的 pageCode
     *
     * @return
     */
    public String getPageName() {
        // Also compared with "ShopHomePage" in the feedback callback, so renaming a class changes
        // both the pageCode sent and that branch.
        return this.getClass().getSimpleName();
    }

    /**
     * 报表 H5 地址
     *
     * @return
     */
    public String getDailyH5Url() {
        // Built on getH5Host, so it follows the same environment selection.
        return getH5Host() + "/APP_H5_Statement/#/";
    }

    /**
     * 展示带“我知道了”按钮的提示框
     */
    protected void showAlertWithConfirm(String title, String msg, DialogInterface.OnClickListener onClickListener) {
        // Returns without a dialog while the activity is finishing; any builder or show failure is
        // printed and swallowed.
        try {
            if (isFinishing()) {
                return;
            }
            // One Builder is shared by every dialog method. An empty title clears the title left
            // by the previous dialog built here, so that dialog shows no title.
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(this);
            }
            if (!TextUtils.isEmpty(title)) {
                alertDialog.setTitle(title);
            } else {
                alertDialog.setTitle(null);
            }
            alertDialog.setMessage(msg);
            alertDialog.setPositiveButton("我知道了", onClickListener);
            // The negative button gets an empty label; its handler dismisses and tracks like the
            // others.
            alertDialog.setNegativeButton("", (dialog, which) -> onDialogDismissClick(dialog, which));
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses and reports the click to the auto-track helper; the annotation marks it as an
     * instrumented handler, and the two handlers below do the same for the message dialog buttons.
     */
    @SensorsDataInstrumented
    private static void onDialogDismissClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @SensorsDataInstrumented
    private static void onMsgConfirmClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @SensorsDataInstrumented
    private static void onMsgCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * 显示带自定义文字的弹窗
     */
    public void showConfirmDialog(String title,
                                     String msg,
                                     String confirm,
                                     DialogInterface.OnClickListener onClickListener) {
        // Same shared builder as the other dialog methods; the "取消" button has no listener, so
        // tapping it only closes the dialog.
        try {
            if (isFinishing()) {
                return;
            }
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(this);
            }
            if (!TextUtils.isEmpty(title)) {
                alertDialog.setTitle(title);
            } else {
                alertDialog.setTitle(null);
            }
            alertDialog.setMessage(msg);
            alertDialog.setPositiveButton(confirm, onClickListener);
            alertDialog.setNegativeButton("取消", null);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses "我知道了" as the confirm text.
     */
    public void showMsgDialog(String title, String msg) {
        showMsgDialog(title, msg, "我知道了");
    }

    /**
     * Both buttons only dismiss and track; there is no caller callback.
     */
    public void showMsgDialog(String title, String msg, String confirm) {
        try {
            if (isFinishing()) {
                return;
            }
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(this);
            }
            if (!TextUtils.isEmpty(title)) {
                alertDialog.setTitle(title);
            } else {
                alertDialog.setTitle(null);
            }
            alertDialog.setMessage(msg);
            alertDialog.setPositiveButton(confirm, (dialog, which) -> onMsgConfirmClick(dialog, which));
            alertDialog.setNegativeButton("", (dialog, which) -> onMsgCancelClick(dialog, which));
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers supply both labels and listeners; a null listener leaves that button with the
     * dialog's default close.
     */
    public void showMsgDialog(String title, String msg, String confirm, String cancel,
                              DialogInterface.OnClickListener onConfirmListener,
                              DialogInterface.OnClickListener onCancelListener) {
        try {
            if (isFinishing()) {
                return;
            }
            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(this);
            }
            if (!TextUtils.isEmpty(title)) {
                alertDialog.setTitle(title);
            } else {
                alertDialog.setTitle(null);
            }
            alertDialog.setMessage(msg);
            alertDialog.setPositiveButton(confirm, onConfirmListener);
            alertDialog.setNegativeButton(cancel, onCancelListener);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 子类可以对底部导航栏进行染色等操作
     */
    public void fitNavigationBarColor() {
        // Called from onCreate; sets the navigation bar to the white colour resource, and
        // subclasses override it to use another colour. Failures are printed.
        try {
            int color = ContextCompat.getColor(this, R.color.th_color_white);
            getWindow().setNavigationBarColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds both translucent flags, so content can draw under the status and navigation bars.
     */
    public void setToolBarTracslucent() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    public void setTitleBarColor(View view, int color) {
        // The last argument is true only when the value equals the white colour resource ID, so
        // callers are expected to pass an R.color ID rather than a resolved colour.
        TitleBarHelper.setTitleBarColor(this, view, color, color == R.color.th_color_white);
    }
    /**
     *假如手机字体放大了，Activity内的控件在这里还原回去
     *
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration != null && configuration.fontScale != 1.0f) {
            Configuration newConfig = new Configuration(configuration);
            newConfig.fontScale = 1.0f;
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void notifyScreenshot(String screenshotPath) {
        // The hook runs first and always, even when needFeedFloat is false.
        receiveScreenShot(screenshotPath);
        if (!needFeedFloat) {
            return;
        }
        //截图后展示悬浮窗，点击后进入反馈或客服
        FloatWidget floatView = new ScreenshotFloatView(this);
        // The icon depends on investor, which is set once the feedback feature response arrives;
        // before that it is false.
        ImageView imageView = (ImageView) floatView.findViewById(R.id.iv_screenshot);
        if (investor) {
            imageView.setImageResource(R.drawable.icon_feedback);
        } else {
            imageView.setImageResource(R.drawable.icon_inquiry);
        }
        floatView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // With a path, investors upload the screenshot and then open the suggestion page
                // with the uploaded URL, or with an empty URL on failure after a toast; others
                // open the support chat. The float is destroyed after every tap, even with an
                // empty path.
                if (!TextUtils.isEmpty(screenshotPath)) {
                    loading();
                    if (investor) {
                        TuHuUpload.startNotRefreshToken(screenshotPath, new TuHuUpload.TuHuUploadListener() {
                            @Override
                            public void Progress(long progress, long zong) {
                            }

                            @Override
                            public void success(UploadResultResponse uploadResultModel) {
                                dismissLoading();
                                String url = uploadResultModel.getUrl();
                                JumpHelper.jumpSuggestV2(TuhuShopBaseActivity.this, "", true, url);
                            }

                            @Override
                            public void failed(String msg) {
                                dismissLoading();
                                showToast(msg);
                                JumpHelper.jumpSuggestV2(TuhuShopBaseActivity.this, "", true, "");
                            }
                        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporderback);
                    } else {
                        KeFuChatHelper.getInstance().startCommonChart(TuhuShopBaseActivity.this, "商户APP客服", "/shop/customerService");
                        dismissLoading();
                    }
                }
                floatView.destroy();
            }
        });
        floatView.applyData(screenshotPath);
        floatView.create();

        if (screenShotListener != null) {
            screenShotListener.onShowScreenshotFloatView();
        }
        // The float is also removed automatically by the listener on a CountDownHelper created
        // with 4000, so a tap or this timer, whichever comes first, removes it.
        final CountDownHelper countDownHelper = new CountDownHelper(TuhuShopBaseActivity.this, 4000);
        countDownHelper.addTimeListener(() -> dismissScreenshotFloat(countDownHelper, floatView));
    }

    private void dismissScreenshotFloat(CountDownHelper countDownHelper, FloatWidget floatView) {
        // Skipped once the activity is destroyed; otherwise the timer is stopped and the float
        // destroyed, which can run after a tap already destroyed it.
        if (isDestroyed()) {
            return;
        }
        countDownHelper.stopAll();
        floatView.destroy();
        if (screenShotListener != null) {
            screenShotListener.onHideScreenshotFloatView();
        }
    }

    /**
     * Binds the adapter to the list, turns off load-more when the first page does not fill the
     * screen, and adds the load-more listener only when one is given. Any failure is printed.
     */
    public void initRecycleView(RecyclerView mRecyclerView, RecyclerView.LayoutManager manager, BaseQuickAdapter adapter, BaseQuickAdapter.RequestLoadMoreListener onRequestLoadMoreListener) {
        try {
            mRecyclerView.setLayoutManager(manager);
            adapter.bindToRecyclerView(mRecyclerView);
            adapter.disableLoadMoreIfNotFullPage();
            if (onRequestLoadMoreListener != null) {
                adapter.setOnLoadMoreListener(onRequestLoadMoreListener, mRecyclerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化下拉刷新的配置
     * 背景为白色，显示颜色色值，设置监听
     */
    public void initSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        // Sets the white progress background, the three theme colours for the spinner and the
        // refresh listener.
        try {
            mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
            mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前是否还有下一页数据
     *
     * @return true 还有下一页  false 没有下一页
     */
    public boolean hasNextPage(int IndexPage, int totalSize, int pagSize) {
        //总数不超过一页时，当做没有下一页
        if (totalSize > pagSize) {
            //总页数大于当前页码时还有下一页
            if ((totalSize / pagSize + (totalSize % pagSize == 0 ? 0 : 1)) > IndexPage) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void addOnClickListener(int id, View.OnClickListener clickListener) {
        // Throws when the ID is not in the layout; the array version below catches that per ID and
        // goes on with the rest.
        findViewById(id).setOnClickListener(clickListener);
    }
    public void addOnClickListener(int[] ids, View.OnClickListener clickListener) {
        for (int id : ids) {
            try {
                findViewById(id).setOnClickListener(clickListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 安装Apk的权限
     */
    public void checkInstallPermissionV2() {
        // From Android 8.0 the app needs the install-unknown-apps grant; without it a one-button
        // dialog leads to the settings screen, and below 8.0 the update check runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                //有权限，检查更新
                Logger2.i("checkInstallPermission 已经同意权限");
                APPCheckUpdateUtil.getInstance().checkUpdate(this);
            } else {
                //没有权限，提示去设置中开启
                Logger2.i("checkInstallPermission 去申请权限");
                THDialogHelper.showOneButtonDialog(this, "安装应用需要打开未知来源权限，请去设置中开启权限", "", "我知道了", false, this::openUnknownSourceSettings);
            }
        } else {
            //8.0以下
            APPCheckUpdateUtil.getInstance().checkUpdate(this);

        }
    }

    /**
     * Request code 10027 is matched in onActivityResult, which runs this check again after the
     * user returns.
     */
    private void openUnknownSourceSettings(BaseDialog dialog) {
        dialog.dismiss();
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 10027);//开启系统设置的安装未知应用权限界面
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, except the settings screen's (10027), which
        // returns no RESULT_OK: the permission is checked again once it is granted.
        if (resultCode != RESULT_OK && (requestCode != 10027 || !getPackageManager().canRequestPackageInstalls())) {
            return;
        }
        switch (requestCode) {
            //开启未知应用安装权限
            case 10027:
                checkInstallPermissionV2();
                break;
        }
    }

    @Override
    public void loading() {
        // The no-argument form shows a loading dialog that the back key cannot cancel.
        loading(false);
    }

    public void loading(boolean isCanCel) {
        try {
            if (isInvalidContext()) {
                return;
            }
            // Called off the main thread, it reposts itself to the UI thread and returns at once,
            // so the dialog may appear slightly later.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                runOnUiThread(() -> loadingOnUiThread(isCanCel));
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new THBaseLoadingDialog(this);
            }
            // When the dialog is already showing, the new cancelable flag is not applied.
            if (!loadingDialog.isShowing()) {
                loadingDialog.setCancelable(isCanCel);
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadingOnUiThread(boolean isCanCel) {
        loading(isCanCel);
    }

    /**
     * True once destroy or finish has begun; loading and dismissLoading do nothing then.
     */
    public boolean isInvalidContext() {
        return isDestroyed() || isFinishing();
    }

    private void showToast(String message, int duration) {
        // Empty messages and finishing activities show nothing; the duration is passed through
        // even though the method called is showShort.
        if (!TextUtils.isEmpty(message) && !isFinishing()) {
            ToastUtil2.getInstance().showShort(this, message, duration);
        }
    }

    public void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    /**
     * 隐藏浮框
     */
    public void hideZQFloatView() {
        // Also stops a later float button response from creating or showing the float, until
        // checkHasFloatActivityButton runs again.
        zqFloatEnabled = false;
        if (zqFloatView != null) {
            zqFloatView.hideView();
        }
    }

    public String getApi(String host, int rId) {
        // Plain concatenation, so the host must not end where the resource path begins with a
        // slash twice.
        String api = host + getResources().getString(rId);
        return api;
    }

    @Override
    public void dismissLoading() {
        try {
            if (isInvalidContext()) {
                return;
            }
            // Reposts to the UI thread when called elsewhere, like loading.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                runOnUiThread(this::dismissLoading);
                return;
            }
            if (loadingDialog != null) {
                try {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The reference is cleared even if dismiss throws, so the next loading()
                    // builds a new dialog.
                    loadingDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param requestCode  请求权限码
     * @param permissions  权限字符串数组
     * @param grantResults 授权结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionBuilder decides which requested permissions were granted and calls back into
        // the two overridable hooks; showNoPermissionDialog decides whether it shows its own
        // denial prompt.
        PermissionBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionsCallback() {
            @Override
            public void permissionsAllowed(int requestCode, String[] permissions) {
                permissionAllowed(requestCode, permissions);
            }

            @Override
            public void permissionsDenied(int requestCode, String[] permissions) {
                permissionDenied(requestCode, permissions);
            }
        }, showNoPermissionDialog);
    }

    /**
     * Default only logs the permissions as JSON; subclasses override it to react to a denial.
     */
    protected void permissionDenied(int requestCode, String[] permissions) {
        Logger2.e("permissionDenied = " + JSON.toJSONString(permissions));
    }

    /**
     * Default only logs; subclasses override it to continue after a grant.
     */
    protected void permissionAllowed(int requestCode, String[] permissions) {
        Logger2.i("permissionAllowed = " + JSON.toJSONString(permissions));
    }


    public void setIsShowNoPermissionDialog(boolean isShowNoPermissionDialog) {
        showNoPermissionDialog = isShowNoPermissionDialog;
    }

    /**
     * Holds the activity weakly so a pending request does not keep a closed page alive; being
     * static, it carries no hidden outer reference.
     */
    static class FeedBackFeatureCallback extends THHttpPlatFormResponse<List<FeedBackFeatureModel>> {
        private WeakReference<TuhuShopBaseActivity> activityWeakReference;

        public FeedBackFeatureCallback(TuhuShopBaseActivity mActivity) {
            this.activityWeakReference = new WeakReference<>(mActivity);
        }

        @Override
        public void success(List<FeedBackFeatureModel> Data) {
            if (activityWeakReference == null) {
                return;
            }
            TuhuShopBaseActivity mActivity = activityWeakReference.get();
            // Responses that arrive after the page was collected or started finishing are dropped.
            if (mActivity == null || mActivity.isFinishing()) return;
            if (ObjectUtil.checkNotNull(Data)) {
                List<OperationModel> operationList = FeedbackUtils.changeList(Data);
                // The investor flag is stored before either branch below, so the screenshot float
                // uses it from now on.
                boolean investor = FeedbackUtils.isInvestor(Data);
                mActivity.setInvestorFlag(investor);
                SensorBuryData.trackShowElement("show_tools_pop", "/app/toolsPop", mActivity.getPageName(), "");
                // An investor on the home page uses the home float view only when the subclass
                // created one, and returns without touching the regular feedback float.
                if (investor && TextUtils.equals(mActivity.getPageName(), "ShopHomePage")) {
                    //首页
                    if (mActivity.homeFeedBackFloatView != null) {
                        mActivity.homeFeedBackFloatView.setVisibility(View.VISIBLE);
                        mActivity.homeFeedBackFloatView.setData(operationList);
                    }
                    return;
                }
                // The feedback float is created once, on the first response with feedBackEnabled
                // true; later responses reuse it.
                if (mActivity.feedBackFloatView == null) {
                    if (mActivity.feedBackEnabled) {
                        mActivity.feedBackFloatView = new FeedBackFloatView(mActivity, operationList, mActivity.getPageName());
                    }
                }
                if (mActivity.feedBackFloatView == null) {
                    return;
                }
                // Unread support is checked again whenever the float is shown or hidden here.
                mActivity.checkHasUnReadSupport();
                if (mActivity.mHideFeedBackFloatView) {
                    mActivity.feedBackFloatView.hideView();
                } else {
                    mActivity.feedBackFloatView.showView();
                }
            }
        }

        @Override
        public void failed(int resultCode, String message, String request) {

        }
    }

    public void checkHasFeedBack() {
        // Source type "4" skips this check; checkHasFloatActivityButton handles that source type
        // instead.
        if ("4".equals(AppConfig.defaultSourceType)) {
            return;
        }
        if (!BaseApplication.getInstance().initFinish) {
            return;
        }
        if (mHideFeedBackFloatView) {
            return;
        }
        // Base params are the page name and channel; entries from getFeedBackParams are put
        // afterwards, so a subclass key such as "pageCode" overrides the base value.
        Map<String, String> map = new HashMap<>();
        map.put("pageCode", getPageName());
        map.put("channelApp", "LANHU");
        try {
            HashMap<String, String> extraParams = getFeedBackParams();
            if (ObjectUtil.checkNotNull(extraParams)) {
                Set<String> keys = extraParams.keySet();
                for (String key : keys) {
                    map.put(key, extraParams.get(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        // Sent as a GET without the loading dialog; FeedBackFeatureCallback handles the result.
        THHttpPlatFormRequest feedRequest = THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.check_page_feature)).loading(false).params(map).response(new FeedBackFeatureCallback(this)).build();
        feedRequest.get();
    }

    public void checkHasFloatActivityButton(String pageCode) {
        // Re-enabled on every call, undoing an earlier hideZQFloatView.
        zqFloatEnabled = true;
        if (!"4".equals(AppConfig.defaultSourceType)) {
            return;
        }
        if (ObjectUtil.checkNull(pageCode)) {
            return;
        }
        if (!BaseApplication.getInstance().initFinish) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("code", pageCode);
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.suspended_frame_show)).loading(false).params(map).response(new THHttpPlatFormResponse<ShowSuspendedFrameModel>() {
            @Override
            public void success(ShowSuspendedFrameModel data) {
                // The float appears only when the server sets its show flag, the locally stored
                // flag is still true, and the float has not been hidden since this check began.
                if (data == null || !data.isShowFlag() || !isZQFloatButtonShown() || !zqFloatEnabled) {
                    return;
                }
                if (zqFloatView == null) {
                    // Created once with the server's jump URL and image; the key string passed is
                    // the same one isZQFloatButtonShown reads. Later responses only show the
                    // existing float.
                    zqFloatView = new ZQFloatView(TuhuShopBaseActivity.this, data.getJumpUrl(), data.getImg(), pageCode, "ZQFloatButtonLocalFlag");
                } else {
                    zqFloatView.showView();
                }
            }

            @Override
            public void failed(int resultCode, String message, String request) {

            }
        }).build();
        request.postBody();
    }

    /**
     * Weak reference and static nesting for the same reason as FeedBackFeatureCallback.
     */
    static class SupportStatusCallback extends THHttpPlatFormResponse<JSONObject> {
        private WeakReference<TuhuShopBaseActivity> activityWeakReference;

        public SupportStatusCallback(TuhuShopBaseActivity mActivity) {
            this.activityWeakReference = new WeakReference<>(mActivity);
        }

        @Override
        public void success(JSONObject data) {
            if (activityWeakReference == null) {
                return;
            }
            TuhuShopBaseActivity activity = activityWeakReference.get();
            if (activity == null || activity.isFinishing()) return;
            // The problem and chat room IDs and the red-dot flag go to the feedback float together
            // with the activity's arrivalRecordId.
            String problemId = data.getString("problemId");
            String chatRoomId = data.getString("chatRoomId");
            boolean isRed = data.getBoolean("isRed");
            if (activity.feedBackFloatView != null) {
                activity.feedBackFloatView.updateSupportView(activity.arrivalRecordId, problemId, chatRoomId, isRed);
            }
        }

        @Override
        public void failed(int resultCode, String message, String request) {

        }
    }

    public void checkHasUnReadSupport() {
        if ("4".equals(AppConfig.defaultSourceType)) {
            return;
        }
        if (!BaseApplication.getInstance().initFinish) {
            return;
        }
        // A request is sent only when a feedback float exists, it reports needing support, and
        // arrivalRecordId is set; it runs on resume and after each feature response.
        if (feedBackFloatView != null) {
            if (feedBackFloatView.needSupport()) {
                if (TextUtils.isEmpty(arrivalRecordId)) {
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("arrivalRecordId", arrivalRecordId);
                THHttpPlatFormRequest checkRequest = THHttpPlatFormRequest.builder(this, getApi(AppConfig.getCollegeGateWay(), R.string.is_connect_problem)).loading(false).params(map).response(new SupportStatusCallback(this)).build();
                checkRequest.get();
            }
        }
    }

    public void receiveScreenShot(String path) {
        // Hook for subclasses; the default logs the path and tracks a screen_shot click under this
        // class's simple name.
        Logger2.i("收到系统截图事件:" + path);
        SensorBuryData.trackClickElement("screen_shot", "/app/screenShot", getClass().getSimpleName(), "");
    }

    public Dialog getLoadingDialog(String msg) {
        // Returns a new loading tip dialog that is not tracked in loadingDialog, so the caller
        // must show and dismiss it.
        Dialog dialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(msg).create();
        return dialog;
    }

    public Object getHandlerToken() {
        // postDelayed caches one instance in mHandlerToken, and onDestroy removes messages using
        // that same instance.
        return "GH" + this;
    }

    public void post(Runnable runnable) {
        // Equivalent to postDelayed with no delay, so the runnable is still queued rather than run
        // inline.
        postDelayed(runnable, 0);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        if (mHandlerToken == null) {
            mHandlerToken = getHandlerToken();
        }
        Logger2.i("mHandlerToken = " + mHandlerToken);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the handler accepts the token directly.
            MainHandlerUtil.getHandler().postDelayed(runnable, mHandlerToken, delayMillis);
        } else {
            //API 28 以下没有带 token 的 postDelayed，通过 Message.obj 设置 token
            Message message = Message.obtain(MainHandlerUtil.getHandler(), runnable);
            if (message != null) {
                if (message.obj == null) {
                    message.obj = mHandlerToken;
                }
            }
            MainHandlerUtil.getHandler().sendMessageAtTime(message, (SystemClock.uptimeMillis() + delayMillis));
        }
    }

    /**
     * Default does nothing; subclasses override it to receive the recognized plate number.
     */
    protected void onPlateRecognized(String plateNumber) {

    }

    /**
     * 车牌识别
     */
    protected void recognizePlate(String origPath, String compressPath) {
        // The named function switch picks the recognizer: true uses PlateImageRecognizer with both
        // the original and compressed paths, false uses PlatePhotoRecognition with the original
        // path only. Either way the result reaches onPlateRecognized, and a recognizer failure is
        // only printed.
        FunctionSwitchManager.getInstance().queryFunctionState("chepai_shibie_kaiguan", new FunctionSwitchManager.FunctionStateCallback() {
            @Override
            public void onFinished(boolean newInterface) {
                if (newInterface) {
                    try {
                        PlateImageRecognizer photoRecognitionHelper = new PlateImageRecognizer(TuhuShopBaseActivity.this, plateNo -> onPlateRecognized(plateNo));
                        photoRecognitionHelper.recognitionPhoto(origPath, compressPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        PlatePhotoRecognition photoRecognitionHelper = new PlatePhotoRecognition(TuhuShopBaseActivity.this, plateNo -> onPlateRecognized(plateNo));
                        photoRecognitionHelper.recognitionPhoto(origPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void getH5Token(final JsCallback callback, boolean oldInterface) {
        // oldInterface selects the forced H5 caller type and is also passed to the token loader.
        TokenCallerType tokenCallerType = oldInterface ? TokenCallerType.TOKEN_CALLER_H5_FORCE : TokenCallerType.TOKEN_CALLER_H5;
        TokenLoader.getInstance().getToken(oldInterface, tokenCallerType, new ITokenListener() {
            @Override
            public void onSuccess(String token) {
                callback.onCallBack(token);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the JS callback receives an empty string rather than an error.
                callback.onCallBack("");
            }
        });
    }

    public void generateALiPayAuthUrl(String returnUrl) {
        JSONObject param = new JSONObject();
        param.put("returnUrl", returnUrl);
        // On success bizNo is kept on the activity for the later result query, and the
        // verification flow starts with the returned URL; a failure shows the server message, and
        // a null model does nothing.
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.tech_alipay_certify)).response(new THHttpPlatFormResponse<AlipayCertifyModel>() {
            @Override
            public void failed(int resultCode, String message, String request) {
                showToast(message);
            }

            @Override
            public void success(AlipayCertifyModel certifyModel) {
                if (certifyModel == null) {
                    return;
                }
                String gotoUrl = certifyModel.getGotoUrl();
                TuhuShopBaseActivity.this.bizNo = certifyModel.getBizNo();
                AlipayVerifyUtil.doVerify(TuhuShopBaseActivity.this, gotoUrl);
            }
        }).build();
        request.postBody(param);
    }

    /**
     * Sends bizNo as a GET parameter; the caller's response receives the Boolean result.
     */
    public void queryALiPayAuth(String bizNo, THHttpPlatFormResponse<Boolean> response) {
        Map map = new HashMap<>();
        map.put("bizNo", bizNo);
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.tech_alipay_certify_check)).response(response).build();
        request.get(map);
    }

    private void checkGuide(boolean skipIntro) {
        // Source types other than "4", unless the subclass skips the intro, use the H5 guide;
        // otherwise the native step-by-step guide is used.
        if (!"4".equals(AppConfig.defaultSourceType) && !skipIntro) {
            judgeHasIntro();
        } else {
            judgeIntro();
        }
    }

    private void checkAndShowGuide() {
        // Waits for app init like the feedback checks; judgeIntro has no such check.
        if (!BaseApplication.getInstance().initFinish) {
            return;
        }
        JSONObject param = new JSONObject();
        param.put("channel", AppConfig.defaultSourceType);
        List<String> list = new ArrayList<>();
        list.add(pageCode);
        param.put("guideCodeList", list);
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(TuhuShopBaseActivity.this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.has_guide)).loading(false).response(new THHttpPlatFormResponse<Boolean>() {
            @Override
            public void failed(int resultCode, String message, String request) {
                showToast(message);
            }

            @Override
            public void success(Boolean Data) {
                if (Data) {
                    // Opens the guide page after 300 ms through postDelayed, so it is dropped if
                    // the activity is destroyed first.
                    postDelayed(TuhuShopBaseActivity.this::openGuideH5, 300);
                }
            }
        }).build();
        request.postBody(param);
    }

    private void openGuideH5() {
        if (isFinishing()) {
            return;
        }
        // Example: the guide URL plus "?guideCode=" and pageCode; the same URL is set for all
        // three environment slots in H5Config.
        String url = getGuideH5Url();
        url = url + "?guideCode=" + pageCode;
        H5Config config = new H5Config();
        config.setNeedBar(false);
        config.setReleaseUrl(url);
        config.setWorkUrl(url);
        config.setUtUrl(url);
        config.setTitle("新手指引");
        RouterHelper.goActivityByRouterWithH5Config(this, Uri.parse("/h5/commonOrigin"), config);
    }

    public String getGuideH5Url() {
        return getH5Host() + "/h5/lanhu/#/guide";
    }

    @Override
    public void onGuideFinish() {
        // Reports the guide as read once the native guide finishes.
        readGuide();
    }

    /**
     * Set by requestGuideInfo; stays 0 if readGuide runs before guide info has been received.
     */
    private int guideId;

    public void judgeHasIntro() {
        if (TextUtils.isEmpty(pageCode)) {
            return;
        }
        checkAndShowGuide();
    }

    /**
     * Native path: ask whether pageCode has a guide, then fetch its steps, then start GuideUtil;
     * the finish callback comes back through onGuideFinish.
     */
    public void judgeIntro() {
        if (TextUtils.isEmpty(pageCode)) {
            return;
        }
        JSONObject param = new JSONObject();
        param.put("channel", AppConfig.defaultSourceType);
        List<String> list = new ArrayList<>();
        list.add(pageCode);
        param.put("guideCodeList", list);
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(TuhuShopBaseActivity.this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.has_guide)).loading(false).response(new THHttpPlatFormResponse<Boolean>() {
            @Override
            public void failed(int resultCode, String message, String request) {
                showToast(message);
            }

            @Override
            public void success(Boolean Data) {
                if (Data) {
                    requestGuideInfo();
                }
            }
        }).build();
        request.postBody(param);
    }

    private void requestGuideInfo() {
        JSONObject param = new JSONObject();
        param.put("guideCode", pageCode);
        param.put("channel", AppConfig.defaultSourceType);
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(TuhuShopBaseActivity.this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.get_by_guide_code)).loading(false).response(new THHttpPlatFormResponse<GuideInfoListModel>() {
            @Override
            public void failed(int resultCode, String message, String request) {
                showToast(message);
            }

            @Override
            public void success(GuideInfoListModel guideInfoListModel) {
                // Ignores empty responses and finishing pages; guideId is stored before the list
                // check, so it is set even when there are no steps.
                if (guideInfoListModel == null || isFinishing()) {
                    return;
                }
                guideId = guideInfoListModel.getGuideId();
                List<GuideModel> guideList = guideInfoListModel.getGuideList();
                if (guideList == null || guideList.isEmpty()) {
                    return;
                }
                GuideUtil.getInstance().startGuide(TuhuShopBaseActivity.this, guideList);
            }
        }).build();
        request.postBody(param);
    }

    private boolean isZQFloatButtonShown() {
        // Reads the stored local flag for the float button, defaulting to true when nothing is
        // stored.
        return MmkvStore.getBoolean(this, zqFloatButtonFlagKey, true);
    }

    public void readGuide() {
        // Sends the stored guideId with pageCode and the source type; success is ignored and a
        // failure shows a toast.
        JSONObject param = new JSONObject();
        param.put("guideId", guideId);
        param.put("guideCode", pageCode);
        param.put("channel", AppConfig.defaultSourceType);
        THHttpPlatFormRequest relateHttpRequest = THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getResources().getString(R.string.read)).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String s) {
            }

            @Override
            public void failed(int resultCode, String message, String request) {
                showToast(message);
            }
        }).build();
        relateHttpRequest.postBody(param);
    }

    public String getH5Host() {
        String host;
        // In debug builds the environment code chooses the host: 50 and above give the first host,
        // exactly 49 the second, and any other code the third. For example 52 gives the first and
        // 10 the third. Release builds always use the fixed host.
        if (AppConfig.isDebug) {
            int code = AppConfig.apiEnvironmentCode;
            if (code >= 50) {
                host = "https://shop-ut.merchant.example";
            } else if (code == 49) {
                host = "https://shop.merchant-test.example";
            } else {
                host = "https://shop.merchant-work.example";
            }
        } else {
            host = "https://shop.merchant.example";
        }
        return host;
    }

    public String getShopH5Host() {
        String host;
        // Same selection rules as getH5Host, for the shop H5 hosts.
        if (AppConfig.isDebug) {
            int code = AppConfig.apiEnvironmentCode;
            if (code >= 50) {
                host = "https://shoph5-ut.merchant.example";
            } else if (code == 49) {
                host = "https://shoph5.merchant-test.example";
            } else {
                host = "https://shoph5.merchant-work.example";
            }
        } else {
            host = "https://shoph5.merchant.example";
        }
        return host;
    }

    public String getShopAdvertiseUrl() {
        return getH5Host() + "/shopAdvertise";
    }

    /**
     * 反馈接口的额外参数，子类可覆写
     *
     * @return params
     */
    public HashMap<String, String> getFeedBackParams() {
        // Default adds nothing; entries returned here are merged over the base feedback params.
        return new HashMap<>();
    }

    public String getBanPenH5Url(int invalidType) {
        String url = null;
        // Only types 1 and 2 map to a page; any other value returns null, which callers must
        // handle.
        switch (invalidType) {
            case 1:
                url = getH5Host() + "/WorkShopH5/index.html";
                break;
            case 2:
                url = getH5Host() + "/WorkShopPicture/#/";
                break;
            default:

                break;
        }
        return url;
    }

    private void setInvestorFlag(boolean investor) {
        this.investor = investor;
    }

    private void setScreenShotListener(TuhuShopBaseActivity activity) {
        // The cast throws ClassCastException when the activity does not implement
        // IScreenShotListener.
        screenShotListener = (IScreenShotListener) activity;
    }

    protected boolean isSkipIntro() {
        // Subclasses return true to use the native guide flow even when the source type is not
        // "4".
        return false;
    }

    /**
     * Empty by default; subclasses supply the page URL used by onClickTrack and onShowTrack.
     */
    public String getTrackUrl() {
        return "";
    }

    public String getTrackPrefixName() {
        return "";
    }


    //点击埋点
    public final void onClickTrack(String eleId, String title) {
        // The title is prefixed with getTrackPrefixName, so a prefix "Order-" and title "Pay" are
        // tracked as "Order-Pay".
        SensorBuryData.trackClickElement(eleId,getTrackUrl(),getTrackPrefixName() + title,"clickElement");
    }

    //曝光埋点
    public final void onShowTrack(String eleId, String title) {
        SensorBuryData.trackShowElement(eleId,getTrackUrl(),getTrackPrefixName() + title,"showElement");
    }

    public JSONObject getBuryData() {
        return buryData;
    }

    public void setBuryData(JSONObject buryData) {
        this.buryData = buryData;
    }

    /**
     * 性能监控
     *
     * @param pageName 当前页面
     * @param loadTime 加载时间
     * @param extParam 上报扩展字段
     */
    public void triggerTTiAnalysis(String pageName, long loadTime, @Nullable org.json.JSONObject extParam) {
        // Zero or negative load times report nothing; otherwise the TTI manager calls
        // trackTtiDuration with its report.
        if (loadTime > 0) {
            PageInfo pageInfo = new PageInfo(pageName, loadTime);
            TtiAnalysisManager.getInstance().triggerTTiAnalysis(this, pageInfo, extParam, report -> trackTtiDuration(pageName, report));
        }
    }

    /**
     * Allows at most one TTI report per activity instance.
     */
    private boolean ttiTracked = false;

    private void trackTtiDuration(String pageName, TtiReportBean report) {
        if (ttiTracked) {
            return;
        }
        // Only a valid report is sent, with its duration and the page name (null becomes a
        // non-null string); after that the flag blocks later reports. A JSON failure is printed
        // and leaves the flag false.
        if (report != null && report.isValid()) {
            try {
                org.json.JSONObject param = new org.json.JSONObject();
                param.put("category", "TTI采集时间");
                param.put("duration", report.getDuration());
                param.put("pageUrl", StringUtils2.getStrNotNull(pageName));
                SensorBuryData.track("performance_monitor", param);
                ttiTracked = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
