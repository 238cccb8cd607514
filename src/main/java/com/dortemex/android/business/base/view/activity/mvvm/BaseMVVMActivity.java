/*
 * Base activity for data-binding MVVM screens that wraps the screen lifecycle with shared page
 * services. onCreate restores global AppConfig values that onSaveInstanceState saved, records the
 * page name, and asks the server for a guide intro and for feedback features. The answers arrive
 * in weakly referenced callbacks, which create or fill the feedback float views that onResume
 * shows and onPause hides. While the screen is resumed, a screenshot event brings up a short-lived
 * float view that can upload the image and open the suggestion screen. Runnables are posted with a
 * per-activity token, so onDestroy can drop them together with the loading dialog, the float views
 * and the pending HTTP callbacks.
 */
package com.dortemex.android.business.base.view.activity.mvvm;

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
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.toolkit.feedview.FeedBackFloatView;
import com.dortemex.android.business.base.toolkit.feedview.FeedbackUtils;
import com.dortemex.android.business.base.toolkit.feedview.HomeFeedBackFloatView;
import com.dortemex.android.business.base.toolkit.feedview.model.FeedBackFeatureModel;
import com.dortemex.android.business.base.toolkit.feedview.model.OperationModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.monitor.screenshot.ScreenshotManager;
import com.dortemex.android.lib.mvvm.BaseMvvmActivity;
import com.dortemex.android.lib.mvvm.BaseViewModel;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.widget.floatview.FloatView;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THBaseLoadingDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.network.ThHttpManager;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.checkupdate.APPCheckUpdateUtil;
import com.dortemex.android.platform.tool.guidekit.GuideUtil;
import com.dortemex.android.platform.tool.inter.IScreenShotListener;
import com.dortemex.android.platform.tool.listener.IGuideFinishListener;
import com.dortemex.android.platform.tool.listener.NoDoubleClickListener;
import com.dortemex.android.platform.tool.model.GuideInfoListModel;
import com.dortemex.android.platform.tool.model.GuideModel;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.widget.floatview.ScreenshotFloatView;

import app.permission2.PermissionsCallback;
import app.view.LoadingView;
import logging.Logger2;
import permission.PermissionBuilder;
import com.dortemex.android.lib.monitor.screenshot.listener.ScreenshotListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseMVVMActivity<DB extends ViewDataBinding, VM extends BaseViewModel> extends BaseMvvmActivity<DB, VM> implements ScreenshotListener, LoadingView, IGuideFinishListener {
    private static final String PLUGIN_CLASS_LOADER_NAME2 = "com.qihoo360.replugin.PluginDexClassLoader";
    /**
     * When true, notifyScreenshot shows the floating screenshot view; onDestroy sets it back to
     * true.
     */
    public boolean needFeedFloat = true;
    /**
     * Set to true once by finishLoadView. After that, failedLoadView shows a toast instead of the
     * empty view, and showLoadingView does nothing.
     */
    public boolean viewLoadFinished = false;
    /**
     * Subclasses assign this; every empty-view helper returns early while it is null.
     */
    public QMUIEmptyView mEmptyView;
    /**
     * Holds the onCreate time in milliseconds until onStart turns it into the elapsed time and
     * resets it to 0.
     */
    public long createTime;
    /**
     * Created lazily by postDelayed; onDestroy removes queued main-handler messages only when this
     * is non-null.
     */
    public Object mHandlerToken;
    /**
     * Must be non-empty for checkHasUnReadSupport to send its request; it is also passed to the
     * float view's support update.
     */
    public String arrivalRecordId;
    public String userAgent;
    /**
     * Guide requests are skipped while this is empty; it is sent as the guide code.
     */
    public String pageCode;
    /**
     * Reused by every message and confirm dialog helper below, so each of them resets the title,
     * message and both buttons before showing it.
     */
    private AlertDialog.Builder alertDialog;
    /**
     * Created on demand by loading() and set back to null by dismissLoading, so the next loading()
     * builds a new dialog.
     */
    private THBaseLoadingDialog loadingDialog;
    protected Context context;
    /**
     * Never created here; FeedBackFeatureCallback only fills it, and only when the page name is
     * ShopHomePage.
     */
    protected HomeFeedBackFloatView homeFeedBackFloatView;
    /**
     * Created by FeedBackFeatureCallback for any page other than the home page; onResume refreshes
     * its support state before showing it.
     */
    protected FeedBackFloatView feedBackFloatView;
    /**
     * Set only through bindScreenShotListener and told when the screenshot float view appears and
     * disappears.
     */
    private IScreenShotListener screenShotListener;
    /**
     * Stays 0 until requestGuideInfo gets a response; readGuide sends the current value.
     */
    private int guideId = 0;

    public BaseMVVMActivity() {
    }

    /**
     * onCreate passes this to checkGuideIntro. The default false leads to the H5 guide page, while
     * true runs the native guide flow.
     */
    protected boolean shouldShowIntro() {
        return false;
    }

    /**
     * Whether the screen takes bus events; screens that do override this with true.
     */
    protected boolean needEventBus() {
        return false;
    }

    /**
     * Closes the dialog and opens the system unknown-sources screen for this package with request
     * code 10027, which onActivityResult matches.
     */
    private void openUnknownAppSourcesSettings(BaseDialog oneButtonDialog) {
        oneButtonDialog.dismiss();
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent settingsIntent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(settingsIntent, 10027);
    }

    /**
     * The cast throws ClassCastException when the activity does not implement IScreenShotListener.
     */
    private void bindScreenShotListener(BaseMVVMActivity activity) {
        this.screenShotListener = (IScreenShotListener) activity;
    }

    /**
     * findViewById returns null for an id that is not in the layout, so this overload throws in
     * that case, unlike the array overload.
     */
    public void addOnClickListener(int id, View.OnClickListener listener) {
        View view = this.findViewById(id);
        view.setOnClickListener(listener);
    }

    /**
     * Each id is handled in its own try block, so a missing view is logged and the remaining ids
     * still get the listener.
     */
    public void addOnClickListener(int[] viewIds, View.OnClickListener listener) {
        for (int viewId : viewIds) {
            try {
                View view = this.findViewById(viewId);
                view.setOnClickListener(listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Transition animations are skipped when the class is loaded by the RePlugin plugin class loader
    public void alphaOpenTransparent() {
        // A null class loader also skips the animation.
        if (this.getClass().getClassLoader() != null && !TextUtils.equals(this.getClass().getClassLoader().getClass().getName(), "com.qihoo360.replugin.PluginDexClassLoader")) {
            UiHelper.alphaOpenTransparent(this);
        }

    }

    /**
     * False, the default, checks for an H5 guide page, and true checks for a native step-by-step
     * guide; both do nothing when pageCode is empty.
     */
    private void checkGuideIntro(boolean shouldShowIntro) {
        if (!shouldShowIntro) {
            this.judgeHasIntro();
        } else {
            this.judgeIntro();
        }

    }

    private void judgeHasIntro() {
        if (!TextUtils.isEmpty(this.pageCode)) {
            this.requestHasGuide();
        }
    }

    /**
     * Posts a body whose channel is the string "2" and whose guideCodeList holds only pageCode. A
     * true answer schedules the H5 guide 300 ms later through postDelayed, so onDestroy removes it
     * if the screen closes first.
     */
    private void requestHasGuide() {
        JSONObject param = new JSONObject();
        param.put("channel", "2");
        List<String> guideCodeList = new ArrayList<>();
        guideCodeList.add(this.pageCode);
        param.put("guideCodeList", guideCodeList);
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + this.getResources().getString(R.string.has_guide)).response(new THHttpPlatFormResponse<Boolean>() {
            @Override
            public void success(Boolean data) {
                if (data) {
                    BaseMVVMActivity.this.postDelayed(this::openGuideH5, 300L);
                }

            }

            private void openGuideH5() {
                // The target is getGuideH5Url() followed by "?guideCode=" and the page code, so
                // pageCode "P1" ends the URL with "#/guide?guideCode=P1".
                String targetUrl = BaseMVVMActivity.this.getGuideH5Url() + "?guideCode=" + BaseMVVMActivity.this.pageCode;
                H5Config h5Config = new H5Config();
                // The page opens without a title bar, and the release, work and UT URLs all get
                // the same target.
                h5Config.setNeedBar(false);
                h5Config.setReleaseUrl(targetUrl);
                h5Config.setWorkUrl(targetUrl);
                h5Config.setUtUrl(targetUrl);
                h5Config.setTitle("新手指引");
                RouterHelper.goActivityByRouterWithH5Config(BaseMVVMActivity.this, Uri.parse("/h5/commonOrigin"), h5Config);
            }

            @Override
            public void failed(int code, String message, String exception) {
                // The server message is shown as a short toast; an empty message shows nothing,
                // because showToast skips empty text.
                BaseMVVMActivity.this.showToast(message);
            }
        }).build().postBody(param);
    }

    /**
     * Unlike the has-guide request, this body sends channel as the number 2 and a single guideCode
     * instead of a list.
     */
    private void requestGuideInfo() {
        JSONObject param = new JSONObject();
        param.put("guideCode", this.pageCode);
        param.put("channel", 2);
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + this.getResources().getString(R.string.get_by_guide_code)).response(new THHttpPlatFormResponse<GuideInfoListModel>() {
            @Override
            public void success(GuideInfoListModel data) {
                if (data != null) {
                    // The id is stored before the guide starts, so readGuide, which onGuideFinish
                    // calls, reports the right guide.
                    BaseMVVMActivity.this.guideId = data.getGuideId();
                    List<GuideModel> guideModelList = data.getGuideList();
                    // A null or empty guide list shows nothing, but the guide id is still kept.
                    if (guideModelList != null && !guideModelList.isEmpty()) {
                        GuideUtil.getInstance().startGuide(BaseMVVMActivity.this, guideModelList);
                    }
                }

            }

            @Override
            public void failed(int code, String message, String exception) {
                BaseMVVMActivity.this.showToast(message);
            }
        }).build().postBody(param);
    }

    /**
     * The query starts with pageCode set to the class's simple name and a fixed channelApp.
     * Entries from getFeedBackParams are put afterwards and overwrite equal keys: a subclass
     * returning pageCode "X" replaces the class name.
     */
    public void checkHasFeedBack() {
        Map<String, String> params = new HashMap<>();
        params.put("pageCode", this.getPageName());
        params.put("channelApp", "LANHU");

        // An exception from a subclass override is logged and reported to the usability tracker
        // when one is registered, and the request is still sent with the base parameters.
        try {
            HashMap<String, String> currentParams = this.getFeedBackParams();
            if (ObjectUtil.checkNotNull(currentParams)) {
                for (String key : currentParams.keySet()) {
                    params.put(key, currentParams.get(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }

        // The callback holds the activity only weakly, so a slow response does not keep a closed
        // screen alive.
        THHttpPlatFormRequest.builder(null, this.getApi(AppConfig.getShopGateWayHost(), R.string.check_page_feature))
                .params(params).response(new BaseMVVMActivity.FeedBackFeatureCallback(this)).build().get();
    }

    /**
     * The request is sent only when the feedback float view exists, needs support and
     * arrivalRecordId is non-empty. onResume and FeedBackFeatureCallback both call this.
     */
    public void checkHasUnReadSupport() {
        if (this.feedBackFloatView != null && this.feedBackFloatView.needSupport() && !TextUtils.isEmpty(this.arrivalRecordId)) {
            Map<String, String> params = new HashMap<>();
            params.put("arrivalRecordId", this.arrivalRecordId);
            THHttpPlatFormRequest.builder(this, this.getApi(AppConfig.getCollegeGateWay(), R.string.is_connect_problem))
                    .params(params).response(new BaseMVVMActivity.SupportStatusCallback(this)).build().get();
        }
    }

    /**
     * On API 26 and later, the update check runs only once this app may request package installs;
     * otherwise a one-button dialog sends the user to settings. Older versions check for updates
     * directly.
     */
    public void checkInstallPermissionV2() {
        if (Build.VERSION.SDK_INT >= 26) {
            boolean canInstallPackage = this.getPackageManager().canRequestPackageInstalls();
            if (canInstallPackage) {
                Logger2.i("checkInstallPermission 已经同意权限");
                APPCheckUpdateUtil.getInstance().checkUpdate(this);
            } else {
                Logger2.i("checkInstallPermission 去申请权限");
                THDialogHelper.showOneButtonDialog(this, "安装应用需要打开未知来源权限，请去设置中开启权限", "", "我知道了", false, (dialog) -> {
                    this.openUnknownAppSourcesSettings(dialog);
                });
            }
        } else {
            APPCheckUpdateUtil.getInstance().checkUpdate(this);
        }

    }

    /**
     * Before finishLoadView has run, the error appears in the empty view with its button and
     * listener; after it, only errorDesc appears as a toast.
     */
    public void failedLoadView(String errorStatus, String errorDesc, String buttonDesc, View.OnClickListener listener) {
        if (this.viewLoadFinished) {
            this.showToast(errorDesc);
        } else {
            if (this.mEmptyView == null) {
                return;
            }

            this.mEmptyView.show(false, errorStatus, errorDesc, buttonDesc, listener);
        }

    }

    /**
     * With no empty view the flag stays false, so later failures are not turned into toasts.
     */
    public void finishLoadView() {
        if (this.mEmptyView == null) {
            return;
        }

        this.viewLoadFinished = true;
        this.mEmptyView.hide();
    }

    /**
     * finish() is called before the exit transition is applied, and the transition is skipped
     * under the plugin class loader.
     */
    public void finishTransparent() {
        this.finish();
        if (this.getClass().getClassLoader() != null && !TextUtils.equals(this.getClass().getClassLoader().getClass().getName(), "com.qihoo360.replugin.PluginDexClassLoader")) {
            UiHelper.finishTransparent(this);
        }

    }

    public void finishWithAlphaTransparent() {
        this.finish();
        if (this.getClass().getClassLoader() != null && !TextUtils.equals(this.getClass().getClassLoader().getClass().getName(), "com.qihoo360.replugin.PluginDexClassLoader")) {
            UiHelper.alphaFinishTransparent(this);
        }

    }

    /**
     * Any exception from the window call is only logged.
     */
    public void fitNavigationBarColor() {
        try {
            this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.th_color_white));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins the host with a string resource, so host "H" and a resource "/a/b" give "H/a/b".
     */
    public String getApi(String api, int resId) {
        return api + this.getResources().getString(resId);
    }

    /**
     * Level 1 and level 2 map to two different H5 paths; any other level returns null, which
     * callers have to handle.
     */
    public String getBanPenH5Url(int shop_level) {
        if (shop_level == 1) {
            return this.getH5Host() + "/WorkShopH5/index.html";
        } else {
            return shop_level == 2 ? this.getH5Host() + "/WorkShopPicture/#/" : null;
        }
    }

    public String getDailyH5Url() {
        return this.getH5Host() + "/APP_H5_Statement/#/";
    }

    /**
     * Returns an empty map by default; checkHasFeedBack merges whatever an override returns into
     * its query.
     */
    public HashMap<String, String> getFeedBackParams() {
        return new HashMap<>();
    }

    public String getGuideH5Url() {
        return this.getH5Host() + "/h5/lanhu/#/guide";
    }

    /**
     * Release builds always get the first host. Debug builds choose by apiEnvironmentCode: 50 or
     * above gives the third host, exactly 49 the fourth, and anything below 49 the second, so code
     * 52 resolves to the third.
     */
    public String getH5Host() {
        String baseHost = "https://shop.app.example";
        if (AppConfig.isDebug) {
            baseHost = "https://shop-work.app.example";
            if (AppConfig.apiEnvironmentCode >= 50) {
                baseHost = "https://shoput.app.example";
            } else if (AppConfig.apiEnvironmentCode == 49) {
                baseHost = "https://shop-test.app.example";
            }
        }

        return baseHost;
    }

    /**
     * Built as "GH" plus this activity's toString(); postDelayed stores the result once in
     * mHandlerToken.
     */
    public Object getHandlerToken() {
        return "GH" + this;
    }

    /**
     * Returns a new dialog on each call without storing it; loading() keeps its own instance in
     * loadingDialog instead.
     */
    public Dialog getLoadingDialog() {
        return new THBaseLoadingDialog(this);
    }

    /**
     * Builds a new tip dialog showing the given word on each call; the result is not kept by this
     * class.
     */
    public Dialog getLoadingDialog(String tipWord) {
        return new QMUITipDialog.Builder(this).setIconType(1).setTipWord(tipWord).create();
    }

    /**
     * Used as the pageCode of the feedback query and compared with "ShopHomePage" in
     * FeedBackFeatureCallback.
     */
    public String getPageName() {
        return this.getClass().getSimpleName();
    }

    // Resets a non-default system font scale so layouts keep their designed text size
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration != null) {
            // After updateConfiguration has run, fontScale reads 1.0, so later calls skip the
            // update. newConfig is a copy of the current configuration with fontScale at 1.0.
            if (configuration.fontScale != 1.0F) {
                Configuration newConfig = new Configuration(configuration);
                newConfig.fontScale = 1.0F;
                resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
            }
        }

        return resources;
    }

    public String getShopAdvertiseUrl() {
        return this.getH5Host() + "/shopAdvertise";
    }

    /**
     * totalTotal is divided by current with rounding up to get a page count, and currentTotal is
     * compared with it. For totalTotal 45 and current 20, the remainder is 5, so there are 3
     * pages; currentTotal 2 gives true and 3 gives false. When totalTotal is at most current, the
     * result is false. current must be positive once totalTotal exceeds it, or the integer
     * division throws.
     */
    public boolean hasNextPage(int currentTotal, int totalTotal, int current) {
        boolean nextPage = false;
        if (totalTotal > current) {
            int remainder = totalTotal % current;
            int totalPage = totalTotal / current;
            if (remainder != 0) {
                ++totalPage;
            }

            if (currentTotal < totalPage) {
                nextPage = true;
            }
        }

        return nextPage;
    }

    /**
     * The layout manager is set before the adapter binds, and load-more is disabled for a short
     * first page before any listener is attached. A null listener leaves load-more without a
     * callback, and any exception is only logged.
     */
    public void initRecycleView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, BaseQuickAdapter adapter, BaseQuickAdapter.RequestLoadMoreListener listener) {
        try {
            recyclerView.setLayoutManager(layoutManager);
            adapter.bindToRecyclerView(recyclerView);
            adapter.disableLoadMoreIfNotFullPage();
            if (listener != null) {
                adapter.setOnLoadMoreListener(listener, recyclerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets a white progress background, the three theme colors and the listener; a null layout is
     * caught and logged.
     */
    public void initSwipeRefreshLayout(SwipeRefreshLayout srLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        try {
            srLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
            srLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
            srLayout.setOnRefreshListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True once the activity is finishing or destroyed, so callbacks can check it before touching
     * views.
     */
    public boolean isInvalidContext() {
        return this.isDestroyed() || this.isFinishing();
    }

    /**
     * Sends the same has-guide request as the H5 path, but a true answer loads the guide steps for
     * the native guide instead of opening a page.
     */
    public void judgeIntro() {
        if (!TextUtils.isEmpty(this.pageCode)) {
            JSONObject param = new JSONObject();
            param.put("channel", "2");
            List<String> guideCodeList = new ArrayList<>();
            guideCodeList.add(this.pageCode);
            param.put("guideCodeList", guideCodeList);
            THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + this.getResources().getString(R.string.has_guide)).response(new THHttpPlatFormResponse<Boolean>() {
                @Override
                public void success(Boolean data) {
                    if (data) {
                        BaseMVVMActivity.this.requestGuideInfo();
                    }

                }

                @Override
                public void failed(int code, String message, String exception) {
                    BaseMVVMActivity.this.showToast(message);
                }
            }).build().postBody(param);
        }
    }

    @Override
    public void loading() {
        // Delegates with cancelable false, so the back key does not close the dialog.
        this.loading(false);
    }

    /**
     * Does nothing while the activity is finishing or the dialog is already showing, so repeated
     * calls never stack dialogs.
     */
    public void loading(boolean cancelable) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new THBaseLoadingDialog(this);
        }

        if (!this.isFinishing() && !this.loadingDialog.isShowing()) {
            this.loadingDialog.setCancelable(cancelable);
            this.loadingDialog.show();
        }

    }

    @Override
    public void dismissLoading() {
        // The field is cleared only after a showing dialog is dismissed.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }

    }

    /**
     * The subclass hook runs first. When needFeedFloat is set, a float view appears whose click
     * uploads a non-empty screenshot under a loading dialog and then opens the suggestion screen,
     * passing the image URL on success or an empty URL on failure. The float view is destroyed on
     * every click.
     */
    @Override
    public void notifyScreenshot(String path) {
        this.receiveScreenShot(path);
        if (this.needFeedFloat) {
            FloatView floatView = new ScreenshotFloatView(this);
            floatView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (!TextUtils.isEmpty(path)) {
                        BaseMVVMActivity.this.loading();
                        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
                            @Override
                            public void Progress(long totalSize, long progressSize) {
                            }

                            @Override
                            public void success(UploadResultResponse response) {
                                BaseMVVMActivity.this.dismissLoading();
                                String tuhuImgUrl = response.getUrl();
                                JumpHelper.jumpSuggestV2(BaseMVVMActivity.this, "", true, tuhuImgUrl);
                            }

                            @Override
                            public void failed(String msg) {
                                BaseMVVMActivity.this.dismissLoading();
                                BaseMVVMActivity.this.showToast(msg);
                                JumpHelper.jumpSuggestV2(BaseMVVMActivity.this, "", true, "");
                            }
                        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporderback);
                    }

                    // Runs right after the upload starts, without waiting for its result, so the
                    // float view closes at once.
                    floatView.destroy();
                }
            });
            floatView.applyData(path);
            floatView.create();
            if (this.screenShotListener != null) {
                this.screenShotListener.onShowScreenshotFloatView();
            }

            // The floating screenshot view is removed after 3 seconds
            CountDownHelper countDownHelper = new CountDownHelper(this, 3000);
            // The timer callback tears down the float view only if the activity has not been
            // destroyed.
            countDownHelper.addTimeListener(() -> {
                this.cleanUpScreenshotFloat(countDownHelper, floatView);
            });
        }
    }

    /**
     * Stops the countdown first so it cannot fire again, then removes the float view and tells the
     * listener.
     */
    private void cleanUpScreenshotFloat(CountDownHelper countDownHelper, FloatView floatView) {
        if (!this.isDestroyed()) {
            countDownHelper.stopAll();
            floatView.destroy();
            if (this.screenShotListener != null) {
                this.screenShotListener.onHideScreenshotFloatView();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches the one used by openUnknownAppSourcesSettings; the settings
        // screen returns no RESULT_OK, so a return with the permission granted repeats the
        // install-permission check too.
        if (requestCode == 10027 && (resultCode == RESULT_OK || getPackageManager().canRequestPackageInstalls())) {
            this.checkInstallPermissionV2();
        }

    }

    /**
     * The element id is getTrackPrefixName() plus customTrackId; with the default empty prefix,
     * "btn_ok" is sent unchanged.
     */
    public final void onClickTrack(String trackId, String customTrackId) {
        SensorBuryData.trackClickElement(trackId, this.getTrackUrl(), this.getTrackPrefixName() + customTrackId, "clickElement");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources() is called before super handles the change, so a scaled system font is
        // reset to 1.0 first.
        if (newConfig.fontScale != 1.0F) {
            this.getResources();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation hook runs before super.onCreate.
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        this.createTime = System.currentTimeMillis();

        // These keys match the ones onSaveInstanceState writes. They put the global AppConfig
        // values back after the process was recreated; a missing key leaves the current value
        // untouched.
        if (savedInstanceState != null) {
            try {
                Logger2.e("BaseMVVMActivity", "onCreate 恢复数据");
                if (savedInstanceState.containsKey("appChannel")) {
                    AppConfig.cachedChannelId = savedInstanceState.getString("appChannel");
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

                // The static screen size is measured again only when either cached dimension is
                // still 0.
                if (ScreenUtils2.screenHeightPx == 0 || ScreenUtils2.screenWidthPx == 0) {
                    ScreenUtils2.getScreenInfo(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // The page name is stored under "currentPage" here, while onStop writes "lastPage"; a
            // storage failure is only logged.
            MmkvStore.setString(this, "currentPage", this.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Holds the base context rather than the activity itself.
        this.context = this.getBaseContext();
        this.userAgent = AppConfig.cachedBrand;
        if (this.userAgent == null) {
            // Used only when cachedBrand is null; it gives "App_Shop_Android_" followed by the
            // cached token, "_" and the device model.
            this.userAgent = "App_Shop_Android_" + AppConfig.cachedToken + "_" + Build.MODEL;
        }

        // The guide check, the feedback lookup and the navigation bar color run after the state
        // restore, in this order.
        this.checkGuideIntro(this.shouldShowIntro());
        this.checkHasFeedBack();
        this.fitNavigationBarColor();
    }

    @Override
    protected void onDestroy() {
        // Everything that depends on this screen is released before super.onDestroy. Queued
        // messages are matched by the token, and HTTP callbacks by this activity's hashCode as a
        // decimal string.
        this.needFeedFloat = true;
        Logger2.i(this.getClass().getSimpleName() + "销毁了");
        ToastUtil2.getInstance().clearToast();
        if (this.mHandlerToken != null) {
            MainHandlerUtil.getHandler().removeCallbacksAndMessages(this.mHandlerToken);
        }

        this.dismissLoading();
        if (this.homeFeedBackFloatView != null) {
            this.homeFeedBackFloatView.destroyFloatView();
        }

        if (this.feedBackFloatView != null) {
            this.feedBackFloatView.destroyFloatView();
        }

        ThHttpManager.getInstance().clearCallback("" + this.hashCode());
        super.onDestroy();
    }

    // Clears the LocalActivityManager's references to the resumed record via reflection
    protected void releaseLocalActivityManager() {
        try {
            // getDeclaredField looks only at the runtime class itself, so a subclass that inherits
            // mLocalActivityManager instead of declaring it ends in a logged NoSuchFieldException.
            Field mActivityManager = this.getClass().getDeclaredField("mLocalActivityManager");
            mActivityManager.setAccessible(true);
            LocalActivityManager localActivityManager = (LocalActivityManager)mActivityManager.get(this);
            Field mActivityResumed = localActivityManager.getClass().getDeclaredField("mResumed");
            mActivityResumed.setAccessible(true);
            Object mActivityRecord = mActivityResumed.get(localActivityManager);
            Field mWindow = mActivityRecord.getClass().getDeclaredField("window");
            mWindow.setAccessible(true);
            Field mActivity = mActivityRecord.getClass().getDeclaredField("activity");
            mActivity.setAccessible(true);
            // The record's window and activity are cleared first, then the manager field on this
            // activity and the resumed record on the manager.
            mWindow.set(mActivityRecord, (Object)null);
            mActivity.set(mActivityRecord, (Object)null);
            mActivityManager.set(this, (Object)null);
            mActivityResumed.set(localActivityManager, (Object)null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onGuideFinish() {
        // Finishing the native guide reports guideId and pageCode as read.
        this.readGuide();
    }

    @Override
    protected void onPause() {
        // Screenshot events stop while the screen is paused, and both float views are hidden.
        ScreenshotManager.get(this).setOnScreenshotListener(null);
        if (this.homeFeedBackFloatView != null) {
            this.homeFeedBackFloatView.hideView();
        }

        if (this.feedBackFloatView != null) {
            this.feedBackFloatView.hideView();
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] paramArrayOfInt) {
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
        // PermissionBuilder sorts the result into granted and denied sets and calls the two hooks
        // below, whose default versions only log.
        PermissionBuilder.onRequestPermissionsResult(this, requestCode, permissions, paramArrayOfInt, new PermissionsCallback() {
            @Override
            public void permissionsAllowed(int requestCode, String[] perms) {
                BaseMVVMActivity.this.permissionAllowed(requestCode, perms);
            }

            @Override
            public void permissionsDenied(int requestCode, String[] perms) {
                BaseMVVMActivity.this.permissionDenied(requestCode, perms);
            }
        });
    }

    @Override
    protected void onResume() {
        // super.onResume is inside the try too, so any failure in this method is only logged.
        try {
            super.onResume();
            // This activity registers as the screenshot listener on every resume and is removed
            // again in onPause.
            ScreenshotManager.get(BaseApplication.getInstance()).setOnScreenshotListener(this);
            if (this.homeFeedBackFloatView != null) {
                this.homeFeedBackFloatView.showView();
            }

            if (this.feedBackFloatView != null) {
                // The unread support state is refreshed before the feedback float view is shown
                // again.
                this.checkHasUnReadSupport();
                this.feedBackFloatView.showView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger2.e(this.getClass().getSimpleName() + "  onSaveInstanceState 保存数据");
        // The four AppConfig values are saved only while a user is logged in; onCreate reads them
        // back under the same keys.
        if (THServiceManager.get(IBusinessBaseService.class).getIsLogin()) {
            outState.putString("appChannel", AppConfig.cachedChannelId);
            outState.putBoolean("canDoReserveForB", AppConfig.canDoReserveForB);
            outState.putBoolean("isHidePhone", AppConfig.isHidePhone);
            outState.putInt("debugType", AppConfig.apiEnvironmentCode);
        }

        super.onSaveInstanceState(outState);
    }

    public final void onShowTrack(String trackId, String customTrackId) {
        // Same naming rule as onClickTrack, but recorded as a show event.
        SensorBuryData.trackShowElement(trackId, this.getTrackUrl(), this.getTrackPrefixName() + customTrackId, "showElement");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the first onStart after onCreate logs the time. Created at 1000 ms and started at
        // 1620 ms gives 620 ms, which is above 500 and logged at error level; the field then
        // returns to 0.
        if (this.createTime != 0L) {
            this.createTime = System.currentTimeMillis() - this.createTime;
            if (this.createTime > 500L) {
                Logger2.e("createTime", this.getClass().getName() + " ================ 创建时间 = " + this.createTime + "ms");
            } else {
                Logger2.i("createTime", this.getClass().getName() + "================ 创建时间 = " + this.createTime + "ms");
            }

            this.createTime = 0L;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records this page as the last one stopped.
        MmkvStore.setString(this, "lastPage", this.getClass().getSimpleName());
    }

    public void openTransparent() {
        if (this.getClass().getClassLoader() != null && !TextUtils.equals(this.getClass().getClassLoader().getClass().getName(), "com.qihoo360.replugin.PluginDexClassLoader")) {
            UiHelper.openTransparent(this);
        }

    }

    /**
     * Hook for subclasses; the default only logs the granted permissions as JSON.
     */
    protected void permissionAllowed(int requestCode, String[] perms) {
        Logger2.i("permissionAllowed = " + JSON.toJSONString(perms));
    }

    /**
     * Hook for subclasses; the default only logs the denied permissions as JSON.
     */
    protected void permissionDenied(int requestCode, String[] perms) {
        Logger2.e("permissionDenied = " + JSON.toJSONString(perms));
    }

    public void post(Runnable runnable) {
        this.postDelayed(runnable, 0L);
    }

    // Messages carry the handler token so onDestroy can remove them all at once
    public void postDelayed(Runnable runnable, long delay) {
        // The token is made once and reused, because the handler removes messages by comparing
        // tokens by identity, and a newly built string would match nothing.
        if (this.mHandlerToken == null) {
            this.mHandlerToken = this.getHandlerToken();
        }

        Logger2.i("mHandlerToken = " + this.mHandlerToken);
        // API 28 added a postDelayed that takes a token. Older versions wrap the runnable in a
        // Message whose obj carries the token and send it at the current uptime plus the delay, so
        // a delay of 300 runs 300 ms from now.
        if (Build.VERSION.SDK_INT >= 28) {
            MainHandlerUtil.getHandler().postDelayed(runnable, this.mHandlerToken, delay);
        } else {
            Message message = Message.obtain(MainHandlerUtil.getHandler(), runnable);
            // The token is set only when the message has no obj already.
            if (message != null && message.obj == null) {
                message.obj = this.mHandlerToken;
            }

            MainHandlerUtil.getHandler().sendMessageAtTime(message, SystemClock.uptimeMillis() + delay);
        }

    }

    /**
     * A successful response is ignored, and a failure shows the server message.
     */
    public void readGuide() {
        JSONObject param = new JSONObject();
        param.put("guideId", this.guideId);
        param.put("guideCode", this.pageCode);
        param.put("channel", 2);
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + this.getResources().getString(R.string.read)).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String data) {
            }

            @Override
            public void failed(int code, String message, String exception) {
                BaseMVVMActivity.this.showToast(message);
            }
        }).build().postBody(param);
    }

    /**
     * Hook for subclasses, called before the float view is built; the default only logs the file
     * path.
     */
    public void receiveScreenShot(String screenShotFilePath) {
        Logger2.i("收到系统截图事件:" + screenShotFilePath);
    }

    public void setTitleBarColor(View view, int color) {
        // The last argument compares the value with the white color resource id, so callers must
        // pass a resource id, not a resolved color.
        TitleBarHelper.setTitleBarColor(this, view, color, color == R.color.th_color_white);
    }

    public void setToolBarTracslucent() {
        // Makes both the status bar and the navigation bar translucent.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    public void showLoadingView() {
        if (this.mEmptyView == null) {
            return;
        }

        // Once finishLoadView has run, the loading state is never shown again.
        if (!this.viewLoadFinished) {
            this.mEmptyView.setLoadingShowing(true);
            this.mEmptyView.show();
        }

    }

    public void showLongToast(String msg) {
        // Passes duration 1 where showToast passes 0, through the same private helper.
        this.showToast(msg, 1);
    }

    public void showMsgDialog(String title, String content) {
        this.showMsgDialog(title, content, "我知道了");
    }

    public void showMsgDialog(String title, String content, String posBtnText) {
        try {
            if (!this.isFinishing()) {
                // All dialog helpers share one AlertDialog.Builder, and its settings persist
                // between calls. An empty title clears whatever title an earlier call set.
                if (this.alertDialog == null) {
                    this.alertDialog = new AlertDialog.Builder(this);
                }

                if (!TextUtils.isEmpty(title)) {
                    this.alertDialog.setTitle(title);
                } else {
                    this.alertDialog.setTitle(null);
                }

                this.alertDialog.setMessage(content);
                // Both buttons dismiss the dialog and report the click to the Sensors tracker; the
                // negative button has empty text.
                this.alertDialog.setPositiveButton(posBtnText, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                this.alertDialog.setNegativeButton("", (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                this.alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The caller supplies both button labels and listeners; the title rule is the same as in the
     * shorter overloads.
     */
    public void showMsgDialog(String title, String content, String posBtnText, String negBtnText, DialogInterface.OnClickListener onPosClick, DialogInterface.OnClickListener onNegClick) {
        try {
            if (!this.isFinishing()) {
                if (this.alertDialog == null) {
                    this.alertDialog = new AlertDialog.Builder(this);
                }

                if (!TextUtils.isEmpty(title)) {
                    this.alertDialog.setTitle(title);
                } else {
                    this.alertDialog.setTitle(null);
                }

                this.alertDialog.setMessage(content);
                this.alertDialog.setPositiveButton(posBtnText, onPosClick);
                this.alertDialog.setNegativeButton(negBtnText, onNegClick);
                this.alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The positive button has a fixed label and the caller's listener; the negative one has empty
     * text and only dismisses and tracks.
     */
    protected void showOneButtonMsgDialog(String title, String content, DialogInterface.OnClickListener onPosClick) {
        try {
            if (!this.isFinishing()) {
                if (this.alertDialog == null) {
                    this.alertDialog = new AlertDialog.Builder(this);
                }

                if (!TextUtils.isEmpty(title)) {
                    this.alertDialog.setTitle(title);
                } else {
                    this.alertDialog.setTitle(null);
                }

                this.alertDialog.setMessage(content);
                this.alertDialog.setPositiveButton("我知道了", onPosClick);
                this.alertDialog.setNegativeButton("", (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                });
                this.alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void showConfirmDialog(String title, String content, String posBtnText, DialogInterface.OnClickListener onPosClick) {
        try {
            if (!this.isFinishing()) {
                if (this.alertDialog == null) {
                    this.alertDialog = new AlertDialog.Builder(this);
                }

                if (!TextUtils.isEmpty(title)) {
                    this.alertDialog.setTitle(title);
                } else {
                    this.alertDialog.setTitle(null);
                }

                this.alertDialog.setMessage(content);
                this.alertDialog.setPositiveButton(posBtnText, onPosClick);
                // The null listener means the cancel button only closes the dialog.
                this.alertDialog.setNegativeButton("取消", (DialogInterface.OnClickListener)null);
                this.alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showToast(String msg) {
        this.showToast(msg, 0);
    }

    /**
     * A null or empty message, or a finishing activity, shows nothing.
     */
    private void showToast(String msg, int duration) {
        if (!TextUtils.isEmpty(msg)) {
            if (!this.isFinishing()) {
                ToastUtil2.getInstance().showShort(this, msg, duration);
            }
        }
    }

    /**
     * Defaults to empty, so tracked element ids are just the custom ids unless a subclass
     * overrides this.
     */
    public String getTrackPrefixName() {
        return "";
    }

    /**
     * Defaults to empty; both tracking helpers send this as the page URL.
     */
    public String getTrackUrl() {
        return "";
    }

    /**
     * A static class holding a weak reference, so a pending request does not keep a closed
     * activity alive. On success it reads problemId, chatRoomId and isRed and passes them to the
     * feedback float view with arrivalRecordId; failures are ignored.
     */
    static class SupportStatusCallback extends THHttpPlatFormResponse<JSONObject> {
        private WeakReference<BaseMVVMActivity> activityRef;

        public SupportStatusCallback(BaseMVVMActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void success(JSONObject jsonObject) {
            if (this.activityRef != null) {
                BaseMVVMActivity mvvmActivity = this.activityRef.get();
                if (mvvmActivity != null) {
                    String problemId = jsonObject.getString("problemId");
                    String chatRoomId = jsonObject.getString("chatRoomId");
                    boolean isRed = jsonObject.getBoolean("isRed");
                    if (mvvmActivity.feedBackFloatView != null) {
                        mvvmActivity.feedBackFloatView.updateSupportView(mvvmActivity.arrivalRecordId, problemId, chatRoomId, isRed);
                    }
                }
            }

        }

        @Override
        public void failed(int code, String message, String exception) {
        }
    }

    /**
     * Runs only when the activity is still alive and the list is non-null. The features become
     * operation items and a show event is tracked. The home page fills its existing float view and
     * makes it visible, and any other page gets a float view and a support check.
     */
    static class FeedBackFeatureCallback extends THHttpPlatFormResponse<List<FeedBackFeatureModel>> {
        private WeakReference<BaseMVVMActivity> activityRef;

        public FeedBackFeatureCallback(BaseMVVMActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void success(List<FeedBackFeatureModel> featureModels) {
            if (this.activityRef != null) {
                BaseMVVMActivity mvvmActivity = this.activityRef.get();
                if (mvvmActivity != null && ObjectUtil.checkNotNull(featureModels)) {
                    List<OperationModel> data = FeedbackUtils.changeList(featureModels);
                    SensorBuryData.trackShowElement("show_tools_pop", "/app/toolsPop", mvvmActivity.getPageName(), "");
                    if (TextUtils.equals(mvvmActivity.getPageName(), "ShopHomePage")) {
                        if (mvvmActivity.homeFeedBackFloatView != null) {
                            mvvmActivity.homeFeedBackFloatView.setVisibility(View.VISIBLE);
                            mvvmActivity.homeFeedBackFloatView.setData(data);
                        }
                    } else {
                        // The float view is created only the first time; a later response leaves
                        // an existing view with its earlier data.
                        if (mvvmActivity.feedBackFloatView == null) {
                            mvvmActivity.feedBackFloatView = new FeedBackFloatView(mvvmActivity, data, mvvmActivity.getPageName());
                        }

                        mvvmActivity.checkHasUnReadSupport();
                    }
                }
            }

        }

        @Override
        public void failed(int code, String message, String exception) {
        }
    }
}
