/*
 * Serves as a base activity for MVVM screens. It restores some global gateway settings after
 * re-creation, builds a user agent, and asks the server whether the page needs a guide page and
 * feedback-tool float views. The lifecycle methods register the screenshot listener and show, hide
 * and destroy the float views. The network helpers check connectivity, build an ApiRequest and
 * pass it through loadData to Http. Results go either to the caller's HttpCallback, mapped by
 * dispatchResponse, or to the onRequestCallBack hook that subclasses override. The remaining
 * members are toast, dialog, loading-view, H5 URL, list, tracking and permission helpers.
 */
package cn.dortemex.merchant.old.base.mvvm;

import android.annotation.TargetApi;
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
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.old.base.callback.HttpCallback;
import cn.dortemex.merchant.old.net.ApiResponse;
import cn.dortemex.merchant.old.net.Http;
import cn.dortemex.merchant.old.net.HttpException;
import cn.dortemex.merchant.old.net.RequestBuilder;
import cn.dortemex.merchant.old.net.HttpCanceller;
import cn.dortemex.merchant.old.net.ApiResponse2;
import cn.dortemex.merchant.old.net.proxy.HttpResponseProxy;
import cn.dortemex.merchant.old.net.request.ApiRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.ShopGatewayConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterUtil;
import com.dortemex.android.business.base.toolkit.FeedbackJumpUtil;
import com.dortemex.android.business.base.toolkit.feedview.FeedBackFloatView;
import com.dortemex.android.business.base.toolkit.feedview.FeedViewDataUtil;
import com.dortemex.android.business.base.toolkit.feedview.HomeFeedBackFloatView;
import com.dortemex.android.business.base.toolkit.feedview.model.FeedBackFeatureModel;
import com.dortemex.android.business.base.toolkit.feedview.model.OperationModel;
import com.dortemex.android.business.base.view.IBaseView;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.monitor.screenshot.ScreenshotManager;
import com.dortemex.android.lib.monitor.screenshot.listener.ScreenshotListener;
import com.dortemex.android.lib.mvvm.BaseMvvmActivity;
import com.dortemex.android.lib.mvvm.BaseViewModel;
import app.permission2.PermissionsCallback;
import permission.PermissionBuilder;

import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.LogUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.floatview.BaseFloatView;
import com.dortemex.android.platform.PlatformRequest;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dialog.DialogUtil;
import com.dortemex.android.platform.dialog.LoadingDialog;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.network.NetworkCallbackManager;
import com.dortemex.android.platform.network.TokenRefreshManager;
import com.dortemex.android.platform.network.token.TokenCallerType;
import com.dortemex.android.platform.network.token.TokenManager;
import com.dortemex.android.platform.network.token.listener.TokenListener;
import com.dortemex.android.platform.sensor.bury.SensorsTrackUtil;
import com.dortemex.android.platform.tool.checkupdate.CheckUpdateManager;
import com.dortemex.android.platform.tool.click.NoDoubleClickListener;
import com.dortemex.android.platform.tool.screenshot.ScreenshotFloatListener;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.manager.UploadManager;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.widget.floatview.ScreenshotFloatView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * DB and VM are handed straight to BaseMvvmActivity. IBaseView is satisfied by showToast, loading
 * and dismissLoading, and ScreenshotListener by notifyScreenshot.
 */
public abstract class OldBaseMVVMActivity<DB extends ViewDataBinding, VM extends BaseViewModel> extends BaseMvvmActivity<DB, VM>  implements IBaseView, ScreenshotListener  {

    /**
     * Read only once, by showGuideIfNeeded during onCreate. A subclass must set it before its
     * super.onCreate returns, for example in a field initializer; otherwise no guide request is
     * sent.
     */
    public String pageCode; // 页面code

    /**
     * Starts as the creation timestamp. The first onStart turns it into elapsed milliseconds, logs
     * it and resets it to 0, so later onStart calls log nothing.
     */
    public long createTime; // 界面创建时间

    public QMUIEmptyView mEmptyView; //加载布局
    /**
     * Once true, showLoadingView does nothing and failedLoadView shows a toast instead of
     * replacing the page with the empty view.
     */
    public boolean viewLoadFinished = false; // 页面初始请求是否完成

    private Toast toast = null;

    /**
     * Created lazily and shared by every showMsgDialog, showAlertDialog and showConfirmDialog
     * call. Each call sets the message and both buttons again before show().
     */
    private AlertDialog.Builder alertBuilder;
    /**
     * Owned by loading() and dismissLoading(). It is set back to null on dismiss, so the next
     * loading() builds a new dialog.
     */
    private LoadingDialog loadingDialog;

    /**
     * Sent with every JSON POST built by the doPostJsonRequest overloads.
     */
    public String userAgent; // json提交ua

    /**
     * Created by FeedToolsCallback, and only when the page name is ShopHomePage.
     */
    protected HomeFeedBackFloatView homeFeedFloatView; //首页反馈按钮
    /**
     * Created by FeedToolsCallback for every page other than ShopHomePage. Its presence is what
     * makes onResume re-check the support status.
     */
    protected FeedBackFloatView feedFloatView; //其他页面反馈按钮
    protected Context baseContext;
    /**
     * Filled by bindScreenshotListener. notifyScreenshot and dismissScreenshotFloat tell it when
     * the screenshot float view appears and disappears.
     */
    private ScreenshotFloatListener screenshotListener;
    /**
     * When false, notifyScreenshot still calls receiveScreenShot but shows no float view.
     * onDestroy sets it back to true.
     */
    public boolean needFeedFloat =true; //是否允许截屏使用
    /**
     * While empty, checkHasUnReadSupport sends no request.
     */
    public String arrivalRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it acts before the base class builds the binding and view
        // model.
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        createTime = System.currentTimeMillis();
        // Only a re-created activity has a bundle. A new process starts the static
        // ShopGatewayConfig fields at their defaults, so the values onSaveInstanceState stored are
        // written back here.
        if (savedInstanceState != null) {
            try {
                LogUtil.e("OldBaseMVVMActivity", "onCreate 恢复数据");
                // appChannel 渠道号
                if (savedInstanceState.containsKey("appChannel")) {
                    ShopGatewayConfig.appChannel = savedInstanceState.getString("appChannel");
                }
                // 移除系统保存的 fragment 状态
                if (savedInstanceState.containsKey("android:support:fragments")) {
                    // Dropping the support library's saved fragment state stops old fragments from
                    // being restored automatically. The subclass builds its fragments again.
                    savedInstanceState.remove("android:support:fragments");
                }
                // 维护是否开启B端下单
                if (savedInstanceState.containsKey("canDoReserveForB")) {
                    ShopGatewayConfig.canDoReserveForB = savedInstanceState.getBoolean("canDoReserveForB", false);
                }
                // 手机号码脱敏 true 是
                if (savedInstanceState.containsKey("isHidePhone")) {
                    ShopGatewayConfig.isHidePhone = savedInstanceState.getBoolean("isHidePhone");
                }
                // debugType
                if (savedInstanceState.containsKey("debugType")) {
                    ShopGatewayConfig.debugType = savedInstanceState.getInt("debugType");
                }
                
                // A zero width or height means the cached screen size has not been measured in
                // this process yet.
                if (ScreenUtils2.screenHeightPx == 0 || ScreenUtils2.screenWidthPx == 0) {
                    // 获取屏幕宽高
                    ScreenUtils2.getScreenInfo(this);
                }
            } catch (Exception e) {
                // A failure while restoring is only printed, and onCreate continues with whatever
                // values were set.
                e.printStackTrace();
            }
        }

        try {
            // Stores the simple class name under "currentPage"; onStop writes the same name under
            // "lastPage".
            MmkvStore.setString(this, "currentPage", this.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        baseContext = getBaseContext();
        userAgent = ShopGatewayConfig.userAgent;
        // Fallback when no global user agent is set: for app version 3.2.1 on a device model ABC,
        // the result is Merchant_Shop_Android_3.2.1_ABC.
        if (userAgent == null) {
            userAgent = "Merchant_Shop_Android_" + ShopGatewayConfig.appVersion + "_" + Build.MODEL;
        }
        // 判断是否弹指引框
        showGuideIfNeeded();
        //判断是否有操作反馈
        checkHasFeedBack();
        // 适配导航栏
        fitNavigationBarColor();
    }

    /**
     * 适配导航栏颜色
     */
    public void fitNavigationBarColor() {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                // Navigation bar colours exist only from API 21, so older devices keep the default
                // bar.
                getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.th_color_white));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 获取当前页面的简写名字
     *
     * @return
     */
    public String getPageName() {
        // The same value is sent as pageCode in checkHasFeedBack and compared with "ShopHomePage"
        // in FeedToolsCallback. A renamed subclass therefore changes both.
        return getClass().getSimpleName();
    }

    private void bindScreenshotListener(OldBaseMVVMActivity activity) {
        // The cast requires the activity to implement ScreenshotFloatListener; otherwise a
        // ClassCastException is thrown. It is called only for the ShopHomePage page.
        screenshotListener = (ScreenshotFloatListener) activity;
    }

    /**
     * 查询是否有操作反馈
     */
    public void checkHasFeedBack() {
        // Sends a GET with the page name and a fixed channel value. FeedToolsCallback holds the
        // activity weakly, so a late reply neither keeps a closed page alive nor touches it.
        Map<String, String> body = new HashMap<>();
        body.put("pageCode", getPageName());
        body.put("channelApp", "LANHU");
        PlatformRequest.builder(null, getApi(ShopGatewayConfig.getShopGateWayHost(), R.string.check_page_feature))
            .params(body).response(new FeedToolsCallback(this)).build().get();
    }

    /**
     * 判断是否需要客服默认需要弹窗一次
     */
    public void checkHasUnReadSupport() {
        // Runs only after FeedToolsCallback has created the float view and that view reports
        // needSupport(). The reply is handled by ChatSupportCallback, which updates the support
        // entry on the float view.
        if (feedFloatView != null && feedFloatView.needSupport()) {
            if (!TextUtils.isEmpty(arrivalRecordId)) {
                Map<String, String> body = new HashMap<>();
                body.put("arrivalRecordId", arrivalRecordId);
                PlatformRequest.builder(this, getApi(ShopGatewayConfig.getCollegeGateWay(), R.string.is_connect_problem))
                    .params(body).response(new ChatSupportCallback(this)).build().get();
            }
        }
    }

    /**
     * 判断是否需要弹指引窗
     */
    private void showGuideIfNeeded() {
        if (!TextUtils.isEmpty(pageCode)) {
            fetchGuideStatus();
        }
    }
    
    /**
     * 请求接口获取当前页面是否需要弹指引
     */
    private void fetchGuideStatus() {
        // Asks, for channel "2", about a single guide code equal to pageCode. The request goes out
        // without token refresh and without a loading dialog.
        JSONObject params = new JSONObject();
        params.put("channel", "2");
        List<String> guideCodeList = new ArrayList<>();
        guideCodeList.add(pageCode);
        params.put("guideCodeList", guideCodeList);
        doPostJsonRequestV2(ShopGatewayConfig.getShopGateWayHost()
                + getResources().getString(R.string.has_guide), params, false, false, new HttpCallback() {
            @Override
            public void success(ApiResponse response) {
                // Only a true "data" value opens the guide. The page opens 300 ms later through a
                // Handler on the current thread's looper.
                if (response.json.optBoolean("data")) {
                    new Handler().postDelayed(this::openGuidePage, 300);
                }
            }

            @SuppressWarnings("ConstantConditions")
            private void openGuidePage() {
                // The same URL, with pageCode as the guideCode query parameter, is put into the
                // release, work and ut URL fields of H5Config. Whichever of them the router uses,
                // the page is the same.
                String guideH5Page = getGuideH5Url() + "?guideCode=" + pageCode;
                H5Config h5Config = new H5Config();
                h5Config.setNeedBar(false);
                h5Config.setReleaseUrl(guideH5Page);
                h5Config.setWorkUrl(guideH5Page);
                h5Config.setUtUrl(guideH5Page);
                h5Config.setTitle("新手指引");
                RouterUtil.goActivityByRouterWithH5Config(OldBaseMVVMActivity.this, Uri.parse("" +
                        "/h5/commonOrigin"), h5Config);
            }

            @Override
            public void failed(int error, String msg) {
                // Shows the failure message; showToastWithDuration drops empty messages.
                showToast(msg);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Example: onCreate at 1000 ms and onStart at 1650 ms give 650 ms. That is above 500, so
        // it is logged at error level; 400 ms would be logged at info level.
        if (createTime != 0) {
            createTime = System.currentTimeMillis() - createTime;
            if (createTime > 500) {
                LogUtil.e("createTime", getClass().getName() + " ================ 创建时间 = " + createTime + "ms");
            } else {
                LogUtil.i("createTime", getClass().getName() + "================ 创建时间 = " + createTime + "ms");
            }
            createTime = 0;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        LogUtil.e(this.getClass().getSimpleName() + "  onSaveInstanceState 保存数据");
        // Values are saved only while logged in. Otherwise the bundle lacks these keys and
        // onCreate leaves the statics as they are.
        if (THServiceManager.get(ILoginDispatch.class).getIsLogin()) {
            // appChannel 渠道号
            outState.putString("appChannel", ShopGatewayConfig.appChannel);
            // 维护是否开启B端下单
            outState.putBoolean("canDoReserveForB", ShopGatewayConfig.canDoReserveForB);
            // 手机号码脱敏 true是
            outState.putBoolean("isHidePhone", ShopGatewayConfig.isHidePhone);
            // debugType
            outState.putInt("debugType", ShopGatewayConfig.debugType);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 短时间Toast提示
     *
     * @param text
     */
    @Override
    public void showToast(String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    /**
     * 长时间Toast提示
     *
     * @param text
     */
    public void showLongToast(String text) {
        showToastWithDuration(text, Toast.LENGTH_LONG);
    }

    /**
     * @param text     提示内容
     * @param duration 显示时长
     */
    private void showToastWithDuration(String text, int duration) {
        // Nothing is shown for null or empty text, or once the activity is finishing.
        if (!TextUtils.isEmpty(text) && !isFinishing()) {
            ToastUtil2.getInstance().showShort(this, text, duration);
        }
    }

    /**
     * 菊花加载框
     */
    public Dialog getLoadingDialog() {
        // Returns a new dialog on each call; the caller owns it. showRequestDialog stores it on
        // the request so it can be dismissed later.
        return new LoadingDialog(this);

    }

    /**
     * 文字加菊花加载框
     */
    public Dialog getLoadingDialog(String message) {
        // A QMUI tip dialog with the loading icon and the given text; it is created but not shown.
        return new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(message).create();
    }

    @Override
    protected void onResume() {
        try {
            // Everything here, super.onResume included, is inside one try. An exception is printed
            // and the remaining steps of this block are skipped.
            super.onResume();
            // The listener is set on resume and cleared in onPause, so only the visible activity
            // gets screenshot callbacks.
            ScreenshotManager.get(BaseApplication.getInstance()).setOnScreenshotListener(this);
            if (homeFeedFloatView != null) {
                homeFeedFloatView.showView();
            }
            if (feedFloatView != null) {
                // Re-checks the support status on each resume, so unread replies can appear after
                // returning to the page.
                checkHasUnReadSupport();
                feedFloatView.showView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统截屏回调
     *
     * @param path
     */
    @Override
    public void notifyScreenshot(final String path) {
        // Subclasses overriding receiveScreenShot see every screenshot, even when needFeedFloat is
        // false.
        receiveScreenShot( path);
        // 部分页面不需要截屏使用到
        if (!needFeedFloat) return;
        final BaseFloatView floatView = new ScreenshotFloatView(this);
        // A tap with a non-empty path shows loading and uploads the image. On success the feedback
        // page opens with the uploaded URL; on failure it opens with an empty URL after a toast.
        // The float view is destroyed right after the tap, whether or not the upload has finished.
        floatView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!TextUtils.isEmpty(path)) {
                    loading();
                    UploadManager.startNotRefreshToken(path, new UploadManager.UploadListener() {
                        @Override
                        public void success(UploadResultResponse response) {
                            dismissLoading();
                            String url = response.getUrl();
                            FeedbackJumpUtil.jumpSuggestV2(OldBaseMVVMActivity.this, "", true, url);
                        }

                        @Override
                        public void failed(String reason) {
                            dismissLoading();
                            showToast(reason);
                            FeedbackJumpUtil.jumpSuggestV2(OldBaseMVVMActivity.this, "", true, "");
                        }

                        @Override
                        public void Progress(long progress, long total) {

                        }
                    }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporderback);
                }
                floatView.destroy();
            }
        });
        // The view gets the screenshot path before create() shows it. Only ShopHomePage has a
        // listener to hear about it.
        floatView.applyData(path);
        floatView.create();
        if (screenshotListener != null) {
            screenshotListener.onShowScreenshotFloatView();
        }
        // A 3 * 1000 = 3000 ms CountDownHelper is created, and its listener removes the float view
        // and stops the helper.
        final CountDownHelper timer = new CountDownHelper(this, 3 * 1000);
        timer.addTimeListener(() -> dismissScreenshotFloat(timer, floatView));
    }

    private void dismissScreenshotFloat(CountDownHelper timer, BaseFloatView floatView) {
        // Skipped once the activity is destroyed, so the timer never touches a dead window.
        if (!isDestroyed()) {
            timer.stopAll();
            floatView.destroy();
            if (screenshotListener != null) {
                screenshotListener.onHideScreenshotFloatView();
            }
        }
    }

    /**
     * 截屏后调用
     *
     * @param path
     */
    public void receiveScreenShot(String path) {
        LogUtil.i("收到系统截图事件:" + path);
    }

    @Override
    protected void onPause() {
        // Clears the listener so screenshots taken while the page is in the background are not
        // delivered here.
        ScreenshotManager.get(this).setOnScreenshotListener(null);

        if (homeFeedFloatView != null) {
            // The float views are hidden rather than destroyed, so onResume can show them again.
            homeFeedFloatView.hideView();
        }
        if (feedFloatView != null) {
            feedFloatView.hideView();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MmkvStore.setString(this, "lastPage", this.getClass().getSimpleName());

    }

    @Override
    protected void onDestroy() {
        needFeedFloat =true;
        // Cancels the pending requests registered with HttpCanceller under this activity before
        // the views go away.
        HttpCanceller.cancel(this);
        LogUtil.i(getClass().getSimpleName() + "销毁了");
        ToastUtil2.getInstance().clearToast();
        // removeCallbacksAndMessages(this) drops only the pending callbacks and messages posted
        // with this activity as their token.
        MainHandlerUtil.getHandler().removeCallbacksAndMessages(this);
        toast = null;
        // Closing the loading dialog here keeps its window from outliving the activity.
        dismissLoading();

        if (homeFeedFloatView != null) {
            homeFeedFloatView.destroyFloatView();
        }
        if (feedFloatView != null) {
            feedFloatView.destroyFloatView();
        }
        // The callbacks are registered under the activity's hashCode as a string, so only this
        // instance's entries are removed.
        NetworkCallbackManager.getInstance().clearCallback(hashCode() + "");
        super.onDestroy();
    }

    // 沉侵式状态栏
    public void setTitleBarColor(View titleBar, int colorId) {
        // True only for the exact white colour resource id; any other id, even one with the same
        // colour, gives false.
        boolean isWhite = colorId == R.color.th_color_white;
        TitleBarHelper.setTitleBarColor(this, titleBar, colorId, isWhite);
    }

    public void showMsgDialog(String title, String msg) {
        // Defaults the button label to "我知道了".
        showMsgDialog(title, msg, "我知道了");
    }

    public void showMsgDialog(String title, String msg, String btn) {
        try {
            if (!isFinishing()) {
                // The builder is reused across calls, and each call sets the message and buttons
                // again before showing a new dialog.
                if (alertBuilder == null) {
                    alertBuilder = new AlertDialog.Builder(this);
                }

                if (!TextUtils.isEmpty(title)) {
                    alertBuilder.setTitle(title);
                }
                alertBuilder.setMessage(msg);
                alertBuilder.setPositiveButton(btn, OldBaseMVVMActivity::onConfirmClick);
                // An empty negative label makes AlertDialog hide that button, so only the positive
                // one appears.
                alertBuilder.setNegativeButton("", OldBaseMVVMActivity::onCancelClick);
                alertBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses first, then reports the click to SensorsDataAutoTrackHelper for auto-tracking.
     * onConfirmClick and onDismissClick do the same.
     */
    private static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    private static void onConfirmClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }


    /**
     * 统一弹窗
     *
     * @param title    标题
     * @param msg      信息
     * @param listener 确定事件
     */
    protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener listener) {
        try {
            if (!isFinishing()) {
                if (alertBuilder == null) {
                    alertBuilder = new AlertDialog.Builder(this);
                }
                if (!TextUtils.isEmpty(title)) {
                    alertBuilder.setTitle(title);
                }
                alertBuilder.setMessage(msg);
                // The positive label is fixed to "我知道了", and the caller's listener runs on it.
                alertBuilder.setPositiveButton("我知道了", listener);
                alertBuilder.setNegativeButton("", OldBaseMVVMActivity::onDismissClick);
                alertBuilder.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void onDismissClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * 确定弹窗
     *
     * @param title    标题
     * @param msg      信息
     * @param btn      确定按钮文案
     * @param listener 确定事件
     */
    protected void showConfirmDialog(String title, String msg, String btn, DialogInterface.OnClickListener listener) {
        try {
            if (!isFinishing()) {
                if (alertBuilder == null) {
                    alertBuilder = new AlertDialog.Builder(this);
                }
                if (!TextUtils.isEmpty(title)) {
                    alertBuilder.setTitle(title);
                }
                alertBuilder.setMessage(msg);
                alertBuilder.setPositiveButton(btn, listener);
                // A null listener still closes the dialog, because AlertDialog dismisses itself
                // after any button click.
                alertBuilder.setNegativeButton("取消", null);
                alertBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fully custom two-button dialog. An empty nbtn hides the negative button, as in the other
     * overloads.
     */
    public void showMsgDialog(String title, String msg, String btn, final String nbtn, DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener listenern) {
        try {
            if (!isFinishing()) {
                if (alertBuilder == null) {
                    alertBuilder = new AlertDialog.Builder(this);
                }

                if (!TextUtils.isEmpty(title)) {
                    alertBuilder.setTitle(title);
                }
                alertBuilder.setMessage(msg);
                alertBuilder.setPositiveButton(btn, listener);
                alertBuilder.setNegativeButton(nbtn, listenern);
                alertBuilder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 渐出渐现跳转，关闭当前页面（先跳转，再关闭）
     */
    public void finishWithAlphaTransparent() {
        // finish() comes first, then the UiHelper transition call for this activity, so the
        // closing animation applies to this finish.
        finish();
        UiHelper.alphaFinishTransparent(this);
    }

    /**
     * 透明弹框渐现跳转
     */
    public void openTransparent() {
        UiHelper.openTransparent(this);
    }

    /**
     * 渐现跳转
     */
    public void alphaOpenTransparent() {
        UiHelper.alphaOpenTransparent(this);
    }

    /**
     * 透明弹框跳转，关闭当前页面（先跳转，再关闭）
     */
    public void finishTransparent() {
        finish();
        UiHelper.finishTransparent(this);
    }

    public String getH5Host() {
        // Release builds always use the production host. In debug builds, debugType 50 or higher
        // picks the first debug host, exactly 49 the second, and any other value the third. For
        // example, 52 picks the first.
        if (!ShopGatewayConfig.isDebug) {
            return "https://shop.example";
        } else {
            if (ShopGatewayConfig.debugType >= 50) {
                return "https://shop-ut.example";
            } else if (ShopGatewayConfig.debugType == 49) {
                return "https://shop-test.example";
            } else {
                return "https://shop-work.example";
            }
        }
    }

    public String getBanPenH5Url(int id) {
        String banPenUrl = null;
        // Only ids 1 and 2 are mapped; any other id returns null, which callers must handle.
        switch (id) {
            case 1:
                banPenUrl = getH5Host() + "/WorkShopH5/index.html";
                break;
            case 2:
                banPenUrl = getH5Host() + "/WorkShopPicture/#/";
                break;
        }
        return banPenUrl;
    }

    /**
     * 获取引导页地址
     */
    public String getGuideH5Url() {
        return getH5Host() + "/h5/lanhu/#/guide";
    }

    /**
     * 门店承诺地址
     *
     * @return
     */
    public String getDailyH5Url() {
        return getH5Host() + "/APP_H5_Statement/#/";
    }


    /**
     * 门店广告位地址
     *
     * @return
     */
    public String getShopAdvertiseUrl() {
        return getH5Host() + "/shopAdvertise";
    }

    /**
     * 设置沉侵式状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setToolBarTracslucent() {
        // Both flags make the status and navigation bars translucent, so the layout draws under
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    // ------------------------------ 以下是网络请求相关 ------------------------------

    /**
     * 初始化一个 SwipeRefreshLayout
     *
     * @param swipeRefreshLayout srl
     * @param listener           刷新监听
     */
    public void initSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout,
            SwipeRefreshLayout.OnRefreshListener listener) {
        try {
            // Any failure, such as a null layout, is printed and the layout is left partly set up.
            swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
            swipeRefreshLayout
                    .setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
            swipeRefreshLayout.setOnRefreshListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化一个 RecycleView
     *
     * @param rv      rv
     * @param manager manager
     * @param adapter adapter
     * @param om      加载更多监听
     */
    public void initRecycleView(RecyclerView rv, RecyclerView.LayoutManager manager,
            BaseQuickAdapter adapter, BaseQuickAdapter.RequestLoadMoreListener om) {
        try {
            rv.setLayoutManager(manager);
            // The adapter is bound after the layout manager is set. disableLoadMoreIfNotFullPage
            // then turns load-more off when the first page does not fill the screen.
            adapter.bindToRecyclerView(rv);
            adapter.disableLoadMoreIfNotFullPage();
            // A null listener leaves load-more without a handler.
            if (om != null) {
                adapter.setOnLoadMoreListener(om, rv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断下一页是否有数据
     *
     * @param nextPage   当前页
     * @param totalItems 总条数
     * @param pageSize   每页条数
     * @return true：有下一页
     */
    public boolean hasNextPage(int nextPage, int totalItems, int pageSize) {
        int totalPage;
        // One page or less means no next page. For 45 items with 20 per page, 45 % 20 = 5 gives 45
        // / 20 + 1 = 3 pages. nextPage 2 returns true and nextPage 3 returns false. With pageSize
        // 0 and any positive total, the % throws ArithmeticException.
        if (totalItems > pageSize) {
            totalPage = totalItems % pageSize != 0 ? totalItems / pageSize + 1 : totalItems / pageSize;
            return nextPage < totalPage;
        }
        return false;
    }

    /**
     * 提交表单的接口请求
     *
     * @param apiUrl       apiUrl 接口地址
     * @param formParam    formParam
     * @param autoLoadData 自动显示加载框，内部执行刷新token操作
     * @param listener     请求监听
     */
    public void doGetFormRequest(String apiUrl, Map<String, String> formParam,
            boolean autoLoadData, boolean needLogin, HttpCallback listener) {
        // When offline, this only shows a toast and returns; the listener is never called.
        if (!NetworkUtils.checkNet(this)) {
            showToast("您的网络已断开");
            return;
        }
        // The flags go straight into ApiRequest, and loadData then picks the GET path from the
        // "GET" method.
        ApiRequest apiRequest = new ApiRequest(apiUrl, "GET", formParam, autoLoadData, needLogin);
        apiRequest.setHttpResponse(listener);
        loadData(apiRequest);
    }

    /**
     * 提交表单的接口请求
     *
     * @param apiUrl       apiUrl 接口地址
     * @param formParam    formParam
     * @param autoLoadData 自动显示加载框，内部执行刷新token操作
     * @param listener     请求监听
     */
    public void doPostFormRequest(String apiUrl, Map<String, String> formParam,
            boolean autoLoadData, boolean needLogin, HttpCallback listener) {
        // Delegates with isShowDailog set to false.
        doPostFormRequest(apiUrl,formParam,false,autoLoadData,needLogin,listener);
    }

    /**
     * 提交表单的接口请求
     *
     * @param apiUrl       apiUrl 接口地址
     * @param formParam    formParam
     * @param autoLoadData 自动显示加载框，内部执行刷新token操作
     * @param listener     请求监听
     */
    public void doPostFormRequest(String apiUrl, Map<String, String> formParam, boolean isShowDailog,
        boolean autoLoadData, boolean needLogin, HttpCallback listener) {
        // When offline, this only shows a toast; the listener is never called, unlike the JSON
        // overloads.
        if (!NetworkUtils.checkNet(this)) {
            showToast("您的网络已断开");
            return;
        }
        // The method is "POST", so loadData sends it through Http.doPostJsonRequest, as it does
        // for every non-GET method.
        ApiRequest apiRequest = new ApiRequest(apiUrl, "POST", formParam, isShowDailog, autoLoadData, needLogin);
        apiRequest.setHttpResponse(listener);
        loadData(apiRequest);
    }

    /**
     * post json请求(提交json字符串的接口请求)
     *
     * @param flushTokenType 刷新token类型(0:不需要刷新toekn，1：被动刷新token，2：主动刷新token)
     * @param apiUrl         接口地址
     * @param logTag         ’bug‘打印出的tag
     * @param jsonObject     json数据
     * @param needLogin      是否需要登录
     * @param autoLoadData   自动显示加载框，内部执行刷新toekn操作
     */
    public void doPostJsonRequest(int flushTokenType, String apiUrl, String logTag,
            JSONObject jsonObject, boolean needLogin, boolean autoLoadData) {
        if (!NetworkUtils.checkNet(this)) {
            showToast("您的网络已断开");
            return;
        }
        // A null or empty logTag falls back to "postData".
        String tag = TextUtils.isEmpty(logTag) ? "postData" : logTag;
        // No callback is attached, so loadData wraps the request in LoadingProxyCallback. The
        // result then arrives in onRequestCallBack.
        ApiRequest apiRequest = new ApiRequest(flushTokenType, apiUrl, tag, jsonObject, needLogin, autoLoadData, false, userAgent);
        loadData(apiRequest);
    }

    /**
     * post json请求
     *
     * @param apiUrl   接口地址
     * @param logTag   post 日志tag
     * @param json     请求参数
     * @param login    是否需要刷新token
     * @param listener 请求监听
     */
    public void doPostJsonRequest(String apiUrl, String logTag, JSON json,
            boolean login, boolean autoLoadData, HttpCallback listener) {
        if (!NetworkUtils.checkNet(this)) {
            // Unlike the form helpers, offline failure reaches the listener with code 10002, so
            // the caller can react.
            listener.failed(10002, "您的网络已断开");
            return;
        }
        String tag = TextUtils.isEmpty(logTag) ? "postData" : logTag;
        // Token flush type 0, as the other overload documents it, means no token refresh.
        ApiRequest apiRequest = new ApiRequest(0, apiUrl, tag, json, login,
                autoLoadData, false, userAgent);
        apiRequest.setHttpResponse(listener);
        loadData(apiRequest);
    }

    /**
     * post json请求 v2
     *
     * @param apiUrl      接口地址
     * @param json        请求参数
     * @param refreshInfo 是否需要刷新token
     * @param autoLoad    是否需要弹框提示
     * @param listener    请求监听
     */
    public void doPostJsonRequestV2(String apiUrl, JSONObject json, boolean refreshInfo, boolean autoLoad,
            HttpCallback listener) {
        if (!NetworkUtils.checkNet(this)) {
            // Offline failure also reaches the listener with code 10002 here.
            listener.failed(10002, "您的网络已断开");
            return;
        }
        ApiRequest apiRequest = new ApiRequest(apiUrl, json, refreshInfo, autoLoad);
        apiRequest.setHttpResponse(listener);
        loadData(apiRequest);
    }

    /**
     * 刷新token
     */
    public void refreshToken(ApiRequest oldTask) {
        LogUtil.i("401 OldBaseMVVMActivity refreshToken 用oAsyncRefreshToken刷新token,currentThreadName = " + Thread.currentThread()
                .getName());
        // 刷新token
        TokenRefreshManager.getInstance().doAsyncRefreshToken(TokenCallerType.TOKEN_CALLER_NATIVE_UNAUTHORIZED, new TokenListener() {
            @Override
            public void onSuccess(String token) {
                LogUtil.i("401 OldBaseMVVMActivity TokenListener  onSuccess this");
                if (!isFinishing()) {
                    ApiRequest apiRequest = new ApiRequest().copyOldTask(oldTask);
                    // 刷新Token
                    apiRequest.addHeader("Authorization", "Bearer " + TokenManager.getInstance().getTokenValueWithLock());
                    // 主动释放锁
                    TokenManager.getInstance().unLockToken();

                    loadData(apiRequest);
                }
            }
        });
    }

    /**
     * 请求网络，未设置回调时由 onRequestCallBack 处理结果
     */
    public synchronized void loadData(ApiRequest apiRequest) {
        // Synchronized on the activity. Without a callback, LoadingProxyCallback shows a loading
        // dialog at once and later routes the result to onRequestCallBack. With a callback, it is
        // wrapped by Http.addProxy only when the request asks for a dialog.
        HttpCallback callback = apiRequest.getHttpResponse();
        if (callback == null) {
            // 如果没有监听就显示loading
            apiRequest.setHttpResponse(new LoadingProxyCallback(apiRequest));
        } else {
            if (apiRequest.isShowDialog()) {
                apiRequest.setHttpResponse(Http.addProxy(this, callback,apiRequest.isRequestCancelable()));
            }
        }
        // "get" in any case is normalised to "GET" before sending. Every other method, "POST" form
        // requests included, goes through Http.doPostJsonRequest. Both calls pass the activity's
        // toString() as a tag.
        if (Http.HttpMethod.GET.name().equalsIgnoreCase(apiRequest.getHttpMethod())) {
            apiRequest.setHttpMethod(Http.HttpMethod.GET.name());
            Http.doGetFormRequest(apiRequest, toString());
        } else {
            Http.doPostJsonRequest(apiRequest, toString());

        }

    }

    /**
     * Inner class, so it can dismiss its own dialog and call the activity's onRequestCallBack when
     * the response arrives.
     */
    public class LoadingProxyCallback extends HttpResponseProxy {
        private LoadingDialog loadingDialog;

        // 请求的参数
        private final ApiRequest request;

        public LoadingProxyCallback(ApiRequest request) {
            super();
            this.request = request;
            // The dialog is shown as soon as the callback is created, inside loadData, before the
            // request is sent. A finishing activity gets no dialog, and loadingDialog stays null.
            if (!OldBaseMVVMActivity.this.isFinishing()) {
                loadingDialog = new LoadingDialog(OldBaseMVVMActivity.this);
                loadingDialog.setCancelable(request.isRequestCancelable());
                loadingDialog.show();
            }
        }

        @Override
        public void proxyBefore() {
        }

        @Override
        public void proxyAfter() {
            // The dialog is dismissed before onRequestCallBack runs, so a subclass may open
            // another dialog from it.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            onRequestCallBack(request);
        }

        @Override
        public HttpCallback getProxyClass() {
            return null;
        }

    }

    /**
     * 使用 Retrofit 发起请求，结果交给 onRequestCallBack 处理
     */
    private void sendRetrofitRequest(final ApiRequest request) {
        showRequestDialog(request);
        LogUtil.i("doRetrofitRequest OldBaseMVVMActivity.this = " + this.getClass().getSimpleName());
        // The builder is tagged with this activity, and its success, HTTP error and other error
        // outcomes feed the three onRetrofit handlers. Each of them ends in onRequestCallBack.
        RequestBuilder<String> builder = new RequestBuilder<String>(request.getUrl()) //
                .tag(this)
                .success((message) -> onRetrofitSuccess(request, message))
                .httpError((code, error) -> onRetrofitHttpError(request, code, error))
                .error((error -> onRetrofitError(request, error)));
        builder.headers(request.getHeaders());
        builder.setProgressListener(request.getProgressListener());
        // Method names are matched ignoring case. A method that is neither GET nor POST sends
        // nothing, although showRequestDialog may already have shown a dialog.
        if ("GET".equalsIgnoreCase(request.getHttpMethod())) {
            builder.params(request.getParams());
            builder.get();
        } else if ("POST".equalsIgnoreCase(request.getHttpMethod())) {
            // For POST, the branches are tried in this order. Files go as an upload with the
            // params, then a JSON object as the body, then any other body via toString(), and
            // otherwise the params as a form.
            if (request.getFiles().size() > 0) {
                builder.params(request.getParams());
                builder.files(request.getFiles())
                        .upload();
            } else if (request.getRequestJson() != null) {
                // DisableCircularReferenceDetect makes fastjson write repeated objects in full
                // rather than as $ref references.
                builder.requestBody(com.alibaba.fastjson.JSON.toJSONString(request.getRequestJson(),
                        SerializerFeature.DisableCircularReferenceDetect));
                builder.postBody();
            } else if (request.getRequestBody() != null) {
                builder.requestBody(request.getRequestBody().toString());
                builder.postBody();
            } else {
                builder.params(request.getParams());
                builder.post();
            }
        }
    }

    private void onRetrofitSuccess(final ApiRequest request, String message) {
        // The request carries its own result, so onRequestCallBack can read success and the
        // response from it alone.
        request.setSuccess(true);
        request.setResponseInfo(new ApiResponse2<>(message));
        try {
            if (request.isShowDialog() && request.getLoadingDialog() != null && request.getLoadingDialog().isShowing()) {
                request.getLoadingDialog().dismiss();
            }
            // An exception thrown by a subclass in onRequestCallBack is caught and printed here.
            onRequestCallBack(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRetrofitHttpError(final ApiRequest request, int code, Response error) {
        HttpException httpException;
        try {
            // If building the exception fails, for example on a null response, the request keeps
            // no exception, and onRequestCallBack still runs below.
            httpException = new HttpException(code, error.message());
            request.setSuccess(false);
            request.setHttpException(httpException);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (request.isShowDialog()) {
            try {
                // A null loading dialog makes this throw inside the try, which is printed and
                // skipped.
                if (request.getLoadingDialog().isShowing()) {
                    request.getLoadingDialog().dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        onRequestCallBack(request);
    }

    private void onRetrofitError(final ApiRequest request, Throwable throwable) {
        // Unlike the HTTP error path, the dialog is closed before the exception is recorded.
        if (request.isShowDialog()) {
            try {
                if (request.getLoadingDialog().isShowing()) {
                    request.getLoadingDialog().dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HttpException httpException;
        try {
            httpException = new HttpException(throwable);
            request.setSuccess(false);
            request.setHttpException(httpException);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onRequestCallBack(request);
    }

    /**
     * 打开对话框
     */
    private void showRequestDialog(ApiRequest request) {
        // A finishing activity gets no dialog, and the request's loading dialog stays as it was.
        if (isFinishing()) {
            return;
        }
        if (request.isShowDialog()) {
            try {
                // A new dialog is created per request and stored on it, so concurrent requests
                // each dismiss their own.
                Dialog dialog = getLoadingDialog();
                dialog.setCancelable(request.isRequestCancelable());
                request.setLoadingDialog(dialog);
                if (!isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求返回接口后，给子界面去处理返回接口
     */
    public void onRequestCallBack(ApiRequest request) {
    }


    /**
     * 处理接口数据返回
     *
     * @param httpTask task
     * @param info     响应信息
     */
    protected void dispatchResponse(ApiRequest httpTask, ApiResponse info) {
        // Codes 1 and 10000 count as success. Code 10027 starts the install-permission and update
        // check and calls neither success nor failed. Any other code reaches failed with that code
        // and message. A code that is null or not numeric makes parseInt throw
        // NumberFormatException to the caller.
        if (httpTask.isSuccess()) {
            // 2.1 请求成功
            switch (Integer.parseInt(info.code)) {
                // 1、10000请求成功
                case 1:
                case 10000:
                    httpTask.getHttpResponse().success(info);
                    break;
                case 10027:
                    LogUtil.e("调用升级服务");
                    checkInstallPermissionV2();
                    break;
                default:
                    // 其他code都是服务返回的错误
                    LogUtil.i("code = " + info.code + " Msg= " + info.message);
                    httpTask.getHttpResponse().failed(Integer.parseInt(info.code), info.message);
                    break;
            }
        } else {
            // 2.2 请求接口错误
            httpTask.getHttpResponse().failed(httpTask.getHttpException().getExceptionCode(), httpTask.getHttpException().getMessage());
        }
    }

    public void checkInstallPermissionV2() {
        // Installing from unknown sources needs a per-app permission only from API 26. Older
        // devices go straight to the update check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (hasInstallPermission) {
                LogUtil.i("checkInstallPermission 已经同意权限");
                CheckUpdateManager.getInstance().checkUpdate(OldBaseMVVMActivity.this);
            } else {
                LogUtil.i("checkInstallPermission 去申请权限");
                // A single-button dialog explains the need for the permission, and its button
                // opens the system settings page.
                DialogUtil.showOneButtonDialog(OldBaseMVVMActivity.this,
                    "安装应用需要打开未知来源权限，请去设置中开启权限", "", "我知道了", false,
                    this::openUnknownSourceSettings);
            }
        } else {
            CheckUpdateManager.getInstance().checkUpdate(OldBaseMVVMActivity.this);
        }

    }

    private void openUnknownSourceSettings(BaseDialog baseDialog) {
        baseDialog.dismiss();
        // The settings screen is opened for this package with request code 10027, which
        // onActivityResult uses to run the check again.
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        startActivityForResult(intent, 10027);
    }

    public void addOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        // A missing view id throws NullPointerException here. The array overload catches that per
        // id and goes on to the next one.
        findViewById(viewId).setOnClickListener(listener);
    }

    public void addOnClickListener(@IdRes int[] viewId, View.OnClickListener listener) {
        for (int i : viewId) {
            try {
                findViewById(i).setOnClickListener(listener);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10027 from openUnknownSourceSettings runs the install permission check again
        // once the permission is granted, whatever the result code, since the settings screen
        // does not return RESULT_OK (-1).
        if (resultCode == -1 || (requestCode == 10027 && getPackageManager().canRequestPackageInstalls())) {
            if (requestCode == 10027) {
                checkInstallPermissionV2();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionBuilder decides whether the request was allowed or denied and forwards to the
        // two overridable hooks. By default those only log the permission names as JSON.
        PermissionBuilder.onRequestPermissionsResult(OldBaseMVVMActivity.this, requestCode, permissions, grantResults, new PermissionsCallback() {

            @Override
            public void permissionsAllowed(int requestCode, @NonNull String[] permissions) {
                onPermissionsAllowed(requestCode, permissions);
            }

            @Override
            public void permissionsDenied(int requestCode, @NonNull String[] permissions) {
                onPermissionsDenied(requestCode, permissions);
            }
        });

    }

    protected void onPermissionsAllowed(int requestCode, @NonNull String[] permissions) {
        LogUtil.i("permissionAllowed = " + JSONArray.toJSONString(permissions));
    }

    protected void onPermissionsDenied(int requestCode, @NonNull String[] permissions) {
        LogUtil.e("permissionDenied = " + JSONArray.toJSONString(permissions));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any non-default font scale triggers getResources first, so the scale is reset before
        // super handles the change.
        if (newConfig.fontScale != 1)//非默认值
        {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // The reset in getResources runs on every call, so any caller reading resources gets the
        // default scale.
        Resources resources = super.getResources();    //防止字体放大或缩小
        Configuration configuration = resources.getConfiguration();
        // Any fontScale other than 1.0 is reset to 1.0 on a copy of the current configuration,
        // and written back into these Resources. Text therefore keeps its default size whatever
        // the system setting.
        if (configuration != null && configuration.fontScale != 1.0f) {
            configuration = new Configuration(configuration);
            configuration.fontScale = 1.0f;//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        }
        return resources;
    }

    /**
     * 神策统一上报点击事件-元素
     */
    public final void onClickTrack(String elementName, String url) {
        // The element URL is getTrackPrefixName() followed by url. With the defaults both are
        // empty, so url is used as given. A prefix "Home" with url "_pay" gives "Home_pay".
        SensorsTrackUtil.trackClickElement(elementName, getTrackUrl(), getTrackPrefixName() + url, "clickElement");
    }

    /**
     * 神策埋点显示的item
     */
    public final void onShowTrack(String elementName, String url) {
        // The URL is built the same way as in onClickTrack, with event type "showElement".
        SensorsTrackUtil.trackShowElement(elementName, getTrackUrl(), getTrackPrefixName() + url, "showElement");
    }

    /**
     * 子类重写，进行神策url拼接 例如 "/shopIndex"
     *
     * @return
     */
    public String getTrackUrl() {
        return "";
    }

    /**
     * 子类重写，进行神策拼接，父页面前缀名字
     *
     * @return
     */
    public String getTrackPrefixName() {
        return "";
    }

    public void showLoadingView() {
        // Pages that never set mEmptyView skip all three loading-view methods.
        if (mEmptyView == null) {
            return;
        }
        // After the first successful load, the loading view is not shown again, so refreshes keep
        // the content visible.
        if (!viewLoadFinished) {
            mEmptyView.setLoadingShowing(true);
            mEmptyView.show();
        }
    }

    public void finishLoadView() {
        if (mEmptyView == null) {
            return;
        }
        // The flag is set before hiding, and later failures then show a toast instead of the error
        // view.
        viewLoadFinished = true;
        mEmptyView.hide();
    }

    public void failedLoadView(String title, String text, String buttonText, View.OnClickListener clickListener) {
        if (viewLoadFinished) { // 初次加载已经成功的话 进入页面失败显示Toast，不替换View
            showToast(text);
        } else if (mEmptyView != null) {
            // Only before the first success, and only with an empty view present, is the page
            // replaced by the error view with its retry button.
            mEmptyView.show(false, title, text, buttonText, clickListener);
        }
    }

    public String getApi(String moduleGateway, @StringRes int api) {
        // Plain concatenation with no separator: gateway "G" and resource string "/x" give "G/x".
        return moduleGateway + getResources().getString(api);
    }

    @Override
    public void loading() {
        loading(false);
    }

    public void loading(boolean isEnabled) {
        // One dialog is reused while it is showing. A second call during that time changes
        // nothing, including its cancelable flag.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.setCancelable(isEnabled);
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // The dialog is cleared only if it was showing; one that was never shown is kept for
        // reuse.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public boolean isInvalidContext() {
        // True from the moment finish() is called, not just after onDestroy.
        return isDestroyed() || isFinishing();
    }
    
    /**
     * 一些子类返回视线mLocalActivityManager带来泄漏，通过反射释放引用
     */
    protected void releaseLocalActivityManager() {
        try {
            // getDeclaredField looks only at the runtime subclass, not its superclasses. A
            // subclass without mLocalActivityManager ends in a printed NoSuchFieldException and
            // nothing is cleared.
            Field LocalActivityManagerField = getClass().getDeclaredField("mLocalActivityManager");
            LocalActivityManagerField.setAccessible(true);
            LocalActivityManager mLocalActivityManagerObject = (LocalActivityManager) LocalActivityManagerField.get(this);
            Field mActivityArrayField = mLocalActivityManagerObject.getClass().getDeclaredField("mResumed");
            mActivityArrayField.setAccessible(true);
            Object value = mActivityArrayField.get(mLocalActivityManagerObject);
            // The window and activity fields of the resumed record are cleared first. Then the
            // subclass field and the manager's mResumed field are set to null, so neither path
            // holds the activity any longer. Only NoSuchFieldException and IllegalAccessException
            // are caught.
            Field localActivityRecordClass = value.getClass().getDeclaredField("window");
            localActivityRecordClass.setAccessible(true);
            Field activityField = value.getClass().getDeclaredField("activity");
            activityField.setAccessible(true);
            localActivityRecordClass.set(value, null);
            activityField.set(value, null);

            LocalActivityManagerField.set(this, null);
            mActivityArrayField.set(mLocalActivityManagerObject, null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes are passed to AppMethodBeat for trace timing, after the normal handling.
        AppMethodBeat.at(this, hasFocus);
    }
    
    /**
     * Static with a weak reference, so a late reply does not keep a destroyed activity alive; it
     * is simply ignored.
     */
    static class ChatSupportCallback extends ResponseCallback {
        //对这个消息的弱引用
        private WeakReference<OldBaseMVVMActivity> activityRef;

        public ChatSupportCallback(OldBaseMVVMActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void success(Object data) {
            // The raw data is cast to JSONObject; a different payload type throws
            // ClassCastException here.
            success((JSONObject) data);
        }

        public void success(JSONObject data) {
            if (activityRef != null) {
                OldBaseMVVMActivity activity = activityRef.get();
                if (activity != null) {
                    // The problemId and chatRoomId values, plus the isRed flag, are handed to the
                    // float view together with the activity's arrivalRecordId.
                    String problemId = data.getString("problemId");
                    String chatRoomId = data.getString("chatRoomId");
                    boolean isOpen = data.getBoolean("isRed");
                    if (activity.feedFloatView != null) {
                        activity.feedFloatView.updateSupportView(activity.arrivalRecordId, problemId, chatRoomId, isOpen);
                    }
                }
            }
        }

        /**
         * Failures are ignored, and the float view keeps its previous support state.
         */
        @Override
        public void failed(int error, String msg, String dataType) {
        }

    }

    /**
     * Static with a weak reference, like ChatSupportCallback. Its reply decides which float view,
     * if any, the page gets.
     */
    static class FeedToolsCallback extends ResponseCallback {
        //对这个消息的弱引用
        private WeakReference<OldBaseMVVMActivity> activityRef;

        public FeedToolsCallback(OldBaseMVVMActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void success(Object data) {
            // The data is cast to a raw List and treated as FeedBackFeatureModel items, so the
            // payload must hold that type.
            success((List) data);
        }

        public void success(List<FeedBackFeatureModel> models) {
            if (activityRef != null) {
                OldBaseMVVMActivity activity = activityRef.get();
                if (activity != null) {
                    // Nothing is created unless ObjectUtil.checkNotNull accepts the list. Each
                    // accepted reply is also tracked as a show event for the page.
                    if (ObjectUtil.checkNotNull(models)) {
                        List<OperationModel> list = FeedViewDataUtil.changeList(models);
                        SensorsTrackUtil.trackShowElement("show_tools_pop", "/app/toolsPop", activity.getPageName(), "");
                        if (TextUtils.equals(activity.getPageName(), "ShopHomePage")) {
                            // The home view is created only once per activity, and the screenshot
                            // listener is bound with it. ShopHomePage must therefore implement
                            // ScreenshotFloatListener.
                            if (activity.homeFeedFloatView == null) {
                                activity.homeFeedFloatView = new HomeFeedBackFloatView(activity, list);
                                activity.bindScreenshotListener(activity);
                            }
                        } else {
                            if (activity.feedFloatView == null) {
                                activity.feedFloatView = new FeedBackFloatView(activity, list, activity.getPageName());
                            }
                            //当前页面无客服需要主动调用
                            activity.checkHasUnReadSupport();
                        }
                    }
                }
            }
        }

        /**
         * Failures are ignored, so the page simply shows no feedback float view.
         */
        @Override
        public void failed(int error, String msg, String dataType) {
        }

    }

}
