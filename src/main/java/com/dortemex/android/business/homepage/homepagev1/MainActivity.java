/*
 * Hosts the bottom-tab home screen: onCreate requests the module list from HomeModuleManager with
 * this activity as QueryCallback, and queryFinished turns each module into a grid menu item and,
 * for known codes, a TabHost tab embedding a native, Flutter or H5 activity. onTabItemClick checks
 * switch flags that the sync methods copy from FunctionSwitchManager into MmkvStore, then switches
 * tabs or opens a page. selectedTabTag and tabIndexMap tie a module code to its TabHost tag and
 * menu position. Each onResume fetches the task count, whose callback starts the update check and
 * the tip query that may overlay a tip view through WindowManager.
 */
package com.dortemex.android.business.homepage.homepagev1;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.iflytek.cloud.SpeechUtility;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.dialog.EvaluateDialog;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterUrlParser;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.activity.FunctionPageActivity;
import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.activity.IHighLevelTechRedBadge;
import com.dortemex.android.business.homepage.activity.TipPopupController;
import com.dortemex.android.business.homepage.adapter.BottomNavigationMenuAdapter;
import com.dortemex.android.business.homepage.inter.QueryCallback;
import com.dortemex.android.business.homepage.manager.HomeModuleManager;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.HomeTaskCountModel;
import com.dortemex.android.business.homepage.model.TipModel;
import com.dortemex.android.business.homepage.service.IBusinessHomepageService;
import com.dortemex.android.business.homepage.util.FunctionDisableHelper;
import com.dortemex.android.business.homepage.view.HomePageEmptyView;
import com.dortemex.android.lib.uikit.badge.THBadgeView;
import com.dortemex.android.lib.uikit.popup.TopPopupWindow;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.TakeSendCarPageFragment;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.shop.IBusinessShopDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.checkupdate.APPCheckUpdateUtil;
import com.dortemex.android.platform.tool.listener.NoDoubleClickListener;
import com.dortemex.android.platform.upload.UploadConstant;

import app.homepage.MainActivityHolder;
import app.permission2.PermissionsCallback;
import event.StatusNotice;
import event.StatusResult;
import eventbus.BackKeyEvent;
import eventbus.MainControlEvent;
import eventbus.TabSwitchEvent;
import logging.LoadEndNotifier;
import logging.Logger2;
import permission.PermissionBuilder;
import com.dortemex.android.business.base.router.model.H5ConfigParams;
import com.dortemex.android.business.base.router.model.RouterParams;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页面
 */
@Route(path = "/businessHomePage/main")
public class MainActivity extends TabActivity implements QueryCallback, TipPopupController {
    /**
     * Module code of the current tab, used both as TabHost tag and tabIndexMap key. It comes from
     * the "tabTag" extra through the generated Autowired helper, from onNewIntent, and from every
     * click that reaches the end of onTabItemClick; comparing it with "index_tech" decides
     * back-key handling.
     */
    @Autowired(name = "tabTag")
    String selectedTabTag;

    /**
     * Time in ms of the back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast, since now minus 0 exceeds 2000.
     */
    private long lastBackPressTime = 0L;
    private HomePageEmptyView emptyView;
    private FrameLayout tabControlContainer;
    /**
     * Module code to position in the module list, filled in list order by initTabs, so it indexes
     * menu items rather than TabHost tabs: a code that gets no tab still gets a position.
     * refreshSelectedTab uses 0 for codes not present.
     */
    private Map<String, Integer> tabIndexMap = new HashMap<>();
    private RecyclerView recyclerView;
    private BottomNavigationMenuAdapter menuAdapter;
    private boolean firstLoad = true;
    /**
     * One badge view shared by all menu items; showRedBadgeAt moves it over the given item and
     * reSetRedBadge hides it.
     */
    private THBadgeView redBadgeView;

    private IBusinessHomepageService homepageService;
    private TipModel tipModel;
    private ILoginDispatch loginDispatch;
    /**
     * MmkvStore key set true by onTipConfirmClick; once true, checkUpdateAndTip no longer queries
     * the tip status.
     */
    public static final String IS_HOMEPAGE_TIP_CONFIRMED = "IS_HOMEPAGE_TIP_CONFIRMED";
    /**
     * MmkvStore key holding the id of the last status "1" tip; queryTipStatus sends it, and
     * showing a status "2" tip overwrites it with an empty string.
     */
    public static final String TIP_EXCEPTION_ID = "TIP_EXCEPTION_ID";
    private WindowManager windowManager;
    private View tipView;
    /**
     * Ticks left before the status "2" tip removes itself; set to 3 in showTipWindow and
     * decremented by onTipCountdown.
     */
    private int tipCountdown;

    /**
     * loadAppModules adds an observable and queryFinished removes it; the end listener set in
     * onCreate reports the cost time through trackPagePerformance.
     */
    private LoadEndNotifier loadingObserver;

    private View anchorView;
    /**
     * Created on the first show call and nulled by dismiss, so the dismiss listener given to show
     * is bound only when a new popup is built.
     */
    private TopPopupWindow popupWindow;

    /**
     * Function switch key that decides whether the shop tab is the Flutter page or the function
     * page.
     */
    private static final String SHOP_HOME_FLUTTER_SWITCH = "shop_home_flutter_switch";

    /**
     * 退出登录
     */
    private void logout() {
        // Navigation to the user-type screen starts before the homepage service is cleared and the
        // app exits; the re-login button of the load-failure screen calls this.
        RouterHelper.goActivityByRouter("/login/selectUserType");
        THServiceManager.get(IBusinessHomepageService.class).clearAll(false);
        BaseApplication.getInstance().exitApp();
    }

    public TabHost tabHost;

    /**
     * The module code from getCode becomes the tab tag that setCurrentTabByTag in onTabItemClick
     * and refreshSelectedTab match against.
     */
    private TabHost.TabSpec createTabSpec(String tabTag, String title, Intent intent) {
        return tabHost.newTabSpec(tabTag).setIndicator(title).setContent(intent);
    }

    /**
     * 检查更新和提醒
     */
    private void checkUpdateAndTip() {
        // Runs from loadTaskCount's callbacks, so on every resume once the task count answers. The
        // tip query runs only until the user has confirmed a tip, with a missing key read as
        // unconfirmed.
        APPCheckUpdateUtil.getInstance().checkUpdate(this);
        homepageService.queryCertification(this);
        boolean isConfirmed = MmkvStore.getInstance(this).getBoolean(IS_HOMEPAGE_TIP_CONFIRMED, false);
        if (!isConfirmed) {
            queryTipStatus();
        }
    }

    /**
     * 按2秒内退出APP
     */
    private void exitAppOnBack() {
        // Two presses within 2000 ms exit: a press at 10000 ms shows the toast and stores 10000; a
        // press at 11500 (1500 later) exits, while one at 12500 (2500 later) shows the toast again
        // and restarts the window.
        if ((System.currentTimeMillis() - this.lastBackPressTime) > 2000L) {
            ToastUtil2.getInstance().showShort(MainActivity.this, "再按一次退出程序");
            this.lastBackPressTime = System.currentTimeMillis();
        } else {
            // Before exiting, the current shop id is saved under "lastshopid" and the screen-off
            // time is reset to 0.
            if (homepageService != null) {
                MmkvStore.setString(MainActivity.this, "lastshopid", homepageService.getShopId());
            }
            MmkvStore.setLong(this, "system_screen_off_time", 0L);
            Logger2.i("主动退出时间 " + DateUtil.getNowSystemTime());
            BaseApplication.getInstance().exitApp();
        }
    }

    private Intent buildFlutterIntent(String route, Map<String, Object> params) {
        // Only the path of the route is passed on; any scheme, host or query string in the route
        // is dropped.
        String uri = Uri.parse(route).getPath();
        return THServiceManager.get(IBusinessFlutterBaseDispatch.class).getFlutterBoost(uri, params);
    }

    /**
     * Builds the config from the "params" query parameter of the route URL when RouterHelper can
     * parse it, copying the same URL into both the work and release slots; an empty URL or an
     * unparsable params value falls through to the fixed car-school config below.
     */
    private H5Config buildH5Config(String url) {
        if (!TextUtils.isEmpty(url)) {
            RouterUrlParser routerUrlParser = new RouterUrlParser(url);
            String param = routerUrlParser.getParam("params");
            RouterParams params = RouterHelper.parseParams(param);
            if (params != null) {
                H5ConfigParams h5Config = params.getH5Config();
                H5Config config = new H5Config();
                config.setNeedBar(h5Config.isNeedBar());
                config.setTitle(h5Config.getTitle());
                config.setWorkUrl(h5Config.getUrl());
                config.setReleaseUrl(h5Config.getUrl());
                config.setUtUrl(h5Config.getUtUrl());
                return config;
            }
        }
        H5Config config = new H5Config();
        // The work URL host is picked by whether AppConfig.apiEnvironmentCode equals 30; the UtUrl
        // and release URLs do not depend on the environment.
        String wordUrl = String.format("https://%s/h5/technician/#/carSchool/home", AppConfig.apiEnvironmentCode == 30 ? "shop.company-work.example" : "shop.company-test.example");
        config.setWorkUrl(wordUrl);
        config.setUtUrl("https://shoput.company.example/h5/technician/#/carSchool/home");
        config.setReleaseUrl("https://shop.company.example/h5/technician/#/carSchool/home");
        config.setNeedBar(false);
        config.setTitle("汽车学院");
        return config;
    }

    private void loadTaskCount() {
        // Silent GET of the task counts. On success the first model with status 1 sets the menu's
        // unfinished count and later models are skipped; if none has status 1 the count is left as
        // it was.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_homepage_get_task_count))
                .loading(false)
                .response(new THHttpPlatFormResponse<List<HomeTaskCountModel>>() {
                    @Override
                    public void success(List<HomeTaskCountModel> models) {
                        for (HomeTaskCountModel model : models) {
                            if (model.getStatus() == 1) {
                                updateTaskCount(model.getCount());
                                break;
                            }
                        }
                        checkUpdateAndTip();
                    }

                    @Override
                    public void failed(int errorCode, String message, String operationId) {
                        // Every failure shows its message, and any error code other than 1011
                        // still goes on to the update check and tip query.
                        if (errorCode != 1011) {
                            checkUpdateAndTip();
                        }
                        ToastUtil2.getInstance().showCenterToast(MainActivity.this, message);
                    }
                }).build().get();

    }

    private WindowManager.LayoutParams createTipLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // FLAG_NOT_TOUCH_MODAL lets touches outside the tip pass to the windows behind it, so the
        // screen stays usable while the tip is shown; the tip spans the width, wraps its height
        // and sits at the top-left.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSPARENT;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what
        // lets setStatusBarColor take effect, here making the status bar transparent.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        anchorView = findViewById(R.id.view_main_anchor_point);
        // The popup from show is anchored to this view, whose height is a 44 dp bar plus the
        // status bar; with 132 px from dp2px and a 72 px status bar it is 204 px tall, with zero
        // width.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, DensityUtils2.dp2px(this, 44.0F) + ScreenUtils2.getStatusHeight(this));
        anchorView.setLayoutParams(lp);

        emptyView = (HomePageEmptyView) findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_main);
        tabControlContainer = (FrameLayout) findViewById(R.id.tabControl);
        redBadgeView = (THBadgeView) findViewById(R.id.bv_high_tech_certificate_main);
        // The adapter exists from here on, but it gets its data and click listener only in
        // initTabs; updateTaskCount and refreshSelectedTab check it for null.
        menuAdapter = new BottomNavigationMenuAdapter(this);
    }

    /**
     * Listener for loadingObserver; reports the load time under the "/app/home" page path.
     */
    private static void trackPagePerformance(long costTime) {
        SensorBuryData.trackPagePerformanceMonitor("/app/home", costTime);
    }

    /**
     * 是否相机视图功能开启
     */
    private void setCameraViewEnabled(boolean enabled) {
        // This and the setters below are callbacks for the sync methods, storing each switch's
        // latest state in MmkvStore where other code reads it by key.
        MmkvStore.setBoolean(this, "function_camera_view", enabled);
    }

    /**
     * 是否全局蓝湖功能禁用
     */
    private void setAllLanhuDisabled(boolean disabled) {
        MmkvStore.setBoolean(this, "is_shop_lanhu_disable_all", disabled);
    }

    /**
     * 是否大部分蓝湖功能禁用
     */
    private void setMostLanhuDisabled(boolean disabled) {
        MmkvStore.setBoolean(this, "is_shop_lanhu_disable_most", disabled);
    }

    /**
     * 是否Tab蓝湖功能禁用
     */
    private void setTabLanhuDisabled(boolean disabled) {
        MmkvStore.setBoolean(this, "is_shop_lanhu_disable_tab", disabled);
    }

    /**
     * 是否港澳车辆功能开启
     */
    private void setHongKongMacauEnabled(boolean enabled) {
        MmkvStore.setBoolean(this, "support_hongkong_macau_vehicles", enabled);
    }

    /**
     * 是否开启小米修复功能
     */
    private void setFixMiBugEnabled(boolean enabled) {
        MmkvStore.setBoolean(this, "function_fix_mi_bug", enabled);
    }

    /**
     * 是否开启Bugly
     */
    private void setBuglyEnabled(boolean enabled) {
        // Stored under "needOpenBugly", while syncBuglyFunction queries the switch named
        // "function_is_open_bugly"; the other MmkvStore setters use the switch name as the key.
        MmkvStore.setBoolean(this, "needOpenBugly", enabled);
    }

    /**
     * 是否开启独立进程
     */
    private void setAloneProcessEnabled(boolean enabled) {
        MmkvStore.setBoolean(this, "function_alone_process", enabled);
    }

    /**
     * 扫码版本功能开关
     */
    private static void setScanCodeEnabled(boolean enabled) {
        // Kept only in the static AppConfig field, not in MmkvStore, so the value lasts only as
        // long as the process.
        AppConfig.scanCodeVersionSwitch = enabled;
    }

    /**
     * 是否开启独立上传功能
     */
    private void setUploadAloneClient(boolean enabled) {
        MmkvStore.setBoolean(this, "switch_upload_alone_client", enabled);
    }

    private static void invokeDismissListener(PopupWindow.OnDismissListener dismissListener) {
        // Null-safe relay used as the popup's dismiss listener.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * 打开模块的H5页面
     */
    private void openModuleRoute(List<AppModuleInfo> list, int i) {
        // Deferred action handed to the disable dialog for index_school; i is the clicked position
        // in the same list.
        openH5Page(list.get(i).getRoute());
    }

    /**
     * tab模块路由跳转
     */
    private static void goModuleRoute(List<AppModuleInfo> list, int i) {
        // Deferred action for index_task, launching the module's route directly instead of an H5
        // page.
        RouterHelper.goActivityByRouter(list.get(i).getRoute());
    }

    private void onTabItemClick(List<AppModuleInfo> list, BaseQuickAdapter adapter, View view, int i) {
        // With every Lanhu function disabled, the click is dropped before tracking, so the menu
        // highlight and selectedTabTag stay as they were.
        if (FunctionDisableHelper.getInstance().isFunctionDisable(MainActivity.this, "is_shop_lanhu_disable_all")) {
            return;
        }
        // When most are disabled only index_home, index_order and index_shop get through; the
        // comparisons use getCodeWithoutXj, as the switch below does.
        if (FunctionDisableHelper.getInstance().isFunctionDisable(MainActivity.this, "is_shop_lanhu_disable_most")) {
            if (!(TextUtils.equals(list.get(i).getCodeWithoutXj(), "index_home") || TextUtils.equals(list.get(i).getCodeWithoutXj(), "index_order") || TextUtils.equals(list.get(i).getCodeWithoutXj(), "index_shop"))) {
                return;
            }
        } else {
            if (!(TextUtils.equals(list.get(i).getCodeWithoutXj(), "index_school") || TextUtils.equals(list.get(i).getCodeWithoutXj(), "index_task"))) {
                FunctionDisableHelper.getInstance().isFunctionDisable(MainActivity.this, "is_shop_lanhu_disable_tab", true);
            }
        }
        try {
            SensorBuryData.trackClickElement("app_tab_click", "/app/home", "APPTab栏 - " + list.get(i).getName(), "");
            // Codes not listed here do nothing but still update selectedTabTag below. The four
            // tab-hosted codes move both the menu highlight and the TabHost, which is switched by
            // the full getCode value because tabs are tagged with it.
            switch (list.get(i).getCodeWithoutXj()) {
                case "index_home":
                case "index_order":
                case "index_franchisee_shop":
                case "index_company":
                    menuAdapter.setSelectPos(i);
                    tabHost.setCurrentTabByTag(list.get(i).getCode());
                    break;
                case "index_shop":
                    menuAdapter.setSelectPos(i);
                    tabHost.setCurrentTabByTag(list.get(i).getCode());
                    // The evaluation dialog is skipped on the very first shop or tech click after
                    // install, because "isFirstInstallApp" defaults to true and is only then set
                    // false; from the next such click on it is requested every time. The flag is
                    // shared by index_shop and index_tech.
                    if (!MmkvStore.getBoolean(this, "isFirstInstallApp", true)) {
                        EvaluateDialog.newInstance(this, "LHDPY", null);
                    }
                    MmkvStore.setBoolean(this, "isFirstInstallApp", false);
                    break;
                case "index_school":
                    // Opening the school page clears both badge flags, so the reSetRedBadge call
                    // that follows hides the badge; the menu selection is not moved because the
                    // page opens as a separate activity.
                    menuAdapter.showRedBadge(false);
                    MmkvStore.setBoolean(MainActivity.this, "twoManagerCertification", false);
                    MmkvStore.setBoolean(MainActivity.this, "schoolShowRedBadge", false);
                    reSetRedBadge(i);
                    // When the tab switch is disabled the open action goes to the disable dialog
                    // instead of running now, and the direct openH5Page below is skipped.
                    if (MmkvStore.getBoolean(this, "is_shop_lanhu_disable_tab", false)) {
                        FunctionDisableHelper.getInstance().showFunctionDisableDialog(MainActivity.this, "is_shop_lanhu_disable_tab", () -> openModuleRoute(list, i));
                        break;
                    }
                    openH5Page(list.get(i).getRoute());
                    break;
                case "index_tech":
                    menuAdapter.setSelectPos(i);
                    tabHost.setCurrentTabByTag(list.get(i).getCode());
                    if (firstLoad) {
                        firstLoad = false;
                    }
                    if (!MmkvStore.getBoolean(this, "isFirstInstallApp", true)) {
                        EvaluateDialog.newInstance(this, "LHGRZX", null);
                    }
                    MmkvStore.setBoolean(this, "isFirstInstallApp", false);
                    break;
                case "index_task":
                    if (MmkvStore.getBoolean(this, "is_shop_lanhu_disable_tab", false)) {
                        FunctionDisableHelper.getInstance().showFunctionDisableDialog(MainActivity.this, "is_shop_lanhu_disable_tab", () -> goModuleRoute(list, i));
                        break;
                    }
                    RouterHelper.goActivityByRouter(list.get(i).getRoute());
                    break;
            }
            // Reached by every code that passes the checks above, including index_school and
            // index_task, which open separate pages.
            selectedTabTag = list.get(i).getCode();
            menuAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any exception from tracking or tab switching is reported to the usability tracker
            // when that service is registered.
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    private void addShopTab(AppModuleInfo info, boolean switchEnabled) {
        // The whole module info is serialized to JSON and passed as the "data" parameter, which
        // only the Flutter branch uses.
        String content = JSON.toJSON(info).toString();
        Log.i("TAG", content);
        Map<String, Object> params = new HashMap<>();
        params.put("data", content);
        // Runs from a switch callback, so the position of this tab among the others depends on
        // when queryFunctionState answers.
        if (switchEnabled) {
            Intent intent = buildFlutterIntent("/th_flutter_router/businessShop/home", params);
            tabHost.addTab(createTabSpec(info.getCode(), info.getName(), intent));
        } else {
            Intent intentMyShop = FunctionPageActivity.getFunctionPageIntent(MainActivity.this,
                    info.getCodeWithoutXj(),
                    HomeModuleManager.getInstance().getVersion() == 2,
                    "店铺（" + homepageService.getLoginName() + "）",
                    false, true);
            tabHost.addTab(createTabSpec(info.getCode(), info.getName(), intentMyShop));
        }

    }

    private void onTipCountdown(CountDownHelper countDownHelper, TextView textView) {
        // Starting from 3, the first two ticks leave 2 and 1 and update the countdown label; the
        // third reaches 0, stops the helper and removes the tip.
        tipCountdown--;
        if (tipCountdown == 0) {
            countDownHelper.stopAll();
            try {
                // tipView is nulled after removal so the confirm button and onDestroy, which check
                // it, do not remove it again.
                if (windowManager != null && tipView != null) {
                    windowManager.removeView(tipView);
                    tipView = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null)
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }

        } else if (textView != null) {
            textView.setText(tipCountdown + "s后自动消失");
        }
    }

    @SensorsDataInstrumented
    private void onTipConfirmClick(View v) {
        try {
            if (windowManager != null && tipView != null) {
                windowManager.removeView(tipView);
                tipView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null)
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
        }
        // Marking the tip confirmed stops checkUpdateAndTip from querying tips again.
        MmkvStore.setBoolean(MainActivity.this, IS_HOMEPAGE_TIP_CONFIRMED, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void openH5Page(String route) {
        // Does nothing without the homepage service. When the "function_alone_process" switch is
        // on, the alone H5 activity is used and also receives the debug flag and environment code;
        // the franchisee tab in initTabs builds its intent the same way.
        if (homepageService != null) {
            Intent intent;
            if (MmkvStore.getBoolean(this, "function_alone_process", false)) {
                intent = new Intent(getApplicationContext(),
                        homepageService.getAloneCommonH5Activity());
                intent.putExtra("isDebug", AppConfig.isDebug);
                intent.putExtra("DebugType", AppConfig.apiEnvironmentCode);
            } else {
                intent = new Intent(getApplicationContext(),
                        homepageService.getCommonH5Activity());
            }
            intent.putExtra("H5Config", buildH5Config(route));
            startActivity(intent);
            UiHelper.openTransparent(MainActivity.this);
        }
    }

    private void onPermissionAllowed(int code, String[] deniedPermissions) {
        Logger2.e("permissionAllowed = " + JSON.toJSONString(deniedPermissions));

    }

    private void onPermissionDenied(int code, String[] deniedPermissions) {
        Logger2.i("permissionDenied = " + JSON.toJSONString(deniedPermissions));
        if (ObjectUtil.checkNotNull(deniedPermissions)) {
            // Only the first denied storage permission, read or write, triggers the toast; return
            // ends the loop so it shows once.
            for (String permission : deniedPermissions) {
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                    ToastUtil2.getInstance().showCenterToast(MainActivity.this, "请打开存储权限");
                    return;
                }
            }
        }
    }

    /**
     * 加载APP模块数据
     */
    private void loadAppModules() {
        // Each call, including the retry button's, adds one observable that the matching
        // queryFinished removes. clearAPPModule runs before getModule, which reports back through
        // queryFinished.
        loadingObserver.addObservable();
        emptyView.setLoadingShowing(true);
        emptyView.show();
        HomeModuleManager.getInstance().clearAPPModule();
        HomeModuleManager.getInstance().getModule("app", this);
        HomeModuleManager.getInstance().initThemeConfig();
        HomeModuleManager.getInstance().updateThemeConfig();
    }

    private void syncCameraViewFunction() {
        // Each sync method asks FunctionSwitchManager for one named switch and hands the answer to
        // the matching setter above.
        FunctionSwitchManager.getInstance().queryFunctionState("function_camera_view",
                MainActivity.this::setCameraViewEnabled);
    }

    private void syncAllLanhuFunction() {
        FunctionSwitchManager.getInstance().queryFunctionState("is_shop_lanhu_disable_all",
                MainActivity.this::setAllLanhuDisabled);
    }

    private void syncMostLanhuFunction() {
        FunctionSwitchManager.getInstance().queryFunctionState("is_shop_lanhu_disable_most",
                MainActivity.this::setMostLanhuDisabled);
    }

    private void syncTabLanhuFunction() {
        FunctionSwitchManager.getInstance().queryFunctionState("is_shop_lanhu_disable_tab",
                MainActivity.this::setTabLanhuDisabled);
    }

    private void syncHongKongMacauFunction() {
        FunctionSwitchManager.getInstance().queryFunctionState("support_hongkong_macau_vehicles",
                MainActivity.this::setHongKongMacauEnabled);
    }

    private void syncFixMiBugFunction() {
        FunctionSwitchManager.getInstance().queryFunctionState("function_fix_mi_bug",
                MainActivity.this::setFixMiBugEnabled);
    }

    private void syncBuglyFunction() {
        FunctionSwitchManager.getInstance().queryFunctionState("function_is_open_bugly",
                MainActivity.this::setBuglyEnabled);
    }

    private void syncAloneProcessFunction() {
        FunctionSwitchManager.getInstance().queryFunctionState("function_alone_process",
                MainActivity.this::setAloneProcessEnabled);
    }

    private void syncScanCodeFunction() {
        FunctionSwitchManager.getInstance().queryFunctionState("function_scan_code_version", MainActivity::setScanCodeEnabled);
    }

    private void queryTipStatus() {
        // Request body: "app" is "0", plus "id" with the stored tip id when
        // ObjectUtil.checkNotNull accepts it.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("app", "0");
        String id = MmkvStore.getInstance(this).getString(TIP_EXCEPTION_ID, "");
        if (ObjectUtil.checkNotNull(id)) {
            jsonObject.put("id", id);
        }
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_homepage_tip_setting_query))
                .response(new THHttpPlatFormResponse<TipModel>() {
                    @Override
                    public void success(TipModel response) {
                        // A null response leaves tipModel as it was and shows nothing.
                        if (ObjectUtil.checkNull(response)) {
                            return;
                        }
                        tipModel = response;
                        // A tip is shown for status "1", or for status "2" only while a tip id is
                        // stored; any other status, and any failure, shows nothing.
                        if (TextUtils.equals(tipModel.status, "1") ||
                                (ObjectUtil.checkNotNull(MmkvStore.getInstance(MainActivity.this).getString(TIP_EXCEPTION_ID, "")) && TextUtils.equals(tipModel.status, "2")))
                            showTipWindow();
                    }

                    @Override
                    public void failed(int code, String msg, String system) {

                    }
                }).build().postBody(jsonObject);
    }

    private void syncUploadAloneFunction() {
        // UploadConstant first takes the value stored by an earlier query; the query below only
        // refreshes MmkvStore, so a changed switch reaches UploadConstant on the next call.
        UploadConstant.isAloneRequest = MmkvStore.getBoolean(this, "switch_upload_alone_client", false);
        FunctionSwitchManager.getInstance().queryFunctionState("switch_upload_alone_client",
                MainActivity.this::setUploadAloneClient);
    }

    private void refreshSelectedTab() {
        // Nothing happens before the adapter exists. Example: with tabIndexMap holding index_home
        // at 0 and index_order at 1, tag "index_order" highlights item 1, while a tag not in the
        // map highlights item 0. Returning to "index_tech" also posts TabSwitchEvent with code 200
        // to subscribers.
        if (menuAdapter != null) {
            int index = tabIndexMap.containsKey(selectedTabTag) ? tabIndexMap.get(selectedTabTag) : 0;
            menuAdapter.setSelectPos(index);
            menuAdapter.notifyDataSetChanged();
            tabHost.setCurrentTabByTag(selectedTabTag);
            if (TextUtils.equals("index_tech", selectedTabTag)) {
                EventBus.getDefault().post(new TabSwitchEvent(200, "回到my的首页"));
            }
        }
    }

    private void initTabs(List<AppModuleInfo> list) {
        if (list == null || list.isEmpty()) return;
        // The span count equals the module count, so all items sit in one row; vertical scrolling
        // is turned off.
        recyclerView.setLayoutManager(new GridLayoutManager(this, list.size()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(menuAdapter);
        redBadgeView = (THBadgeView) findViewById(R.id.bv_high_tech_certificate_main);
        menuAdapter.setNewData(list);
        // The click listener captures this list, so click positions index into it.
        menuAdapter.setOnItemClickListener((adapter, view, i) -> onTabItemClick(list, adapter, view, i));

        tabHost = getTabHost();
        int tabIndex = 0;
        for (AppModuleInfo info : list) {
            // Positions are recorded for every module before its tab is built, in list order,
            // including codes that get no tab.
            tabIndexMap.put(info.getCode(), tabIndex++);
            switch (info.getCodeWithoutXj()) {
                case "index_home":
                    Intent intentIndex;
                    if (HomeModuleManager.getInstance().getVersion() == 2) {
                        intentIndex = new Intent(this, HomePageIndexActivityV5.class);
                        // Static hooks on HomePageIndexActivityV5: its badge callback stores the
                        // flag under the given key and redraws the badge over the school item, and
                        // this activity becomes its popup listener through show and dismiss.
                        HomePageIndexActivityV5.mIHighLevelTechRedBadge = new IHighLevelTechRedBadge() {
                            @Override
                            public void showRedBadgeWithKey(boolean isAdd, String key) {
                                MmkvStore.setBoolean(MainActivity.this, key, isAdd);
                                reSetRedBadge(menuAdapter.getSchoolPosition());
                            }
                        };
                        HomePageIndexActivityV5.mTechnicianStatusTopPopupListener = MainActivity.this;
                    } else {
                        intentIndex = new Intent(this, HomeIndexActivity.class);
                    }
                    tabHost.addTab(createTabSpec(info.getCode(), info.getName(), intentIndex));
                    break;
                case "index_order":
                    Intent intentOrder = new Intent(this, OrderIndexActivity.class);
                    tabHost.addTab(createTabSpec(info.getCode(), info.getName(), intentOrder));
                    break;
                case "index_shop":
                    FunctionSwitchManager.getInstance().queryFunctionState(SHOP_HOME_FLUTTER_SWITCH, (switchEnabled) -> {
                        addShopTab(info, switchEnabled);
                    });

                    break;
                case "index_tech":
                    if (homepageService != null) {
                        tabHost.addTab(createTabSpec(info.getCode(), info.getName(), new Intent(MainActivity.this, homepageService.getEmployeeMyActivity())));
                    }
                    break;
                case "index_company":
                    Intent intentMyCompany = FunctionPageActivity.getFunctionPageIntent(MainActivity.this, info.getCodeWithoutXj(), HomeModuleManager.getInstance().getVersion() == 2, "公司（" + homepageService.getLoginName() + "）", false, true);
                    tabHost.addTab(createTabSpec(info.getCode(), info.getName(), intentMyCompany));
                    break;
                case "index_franchisee_shop":
                    if (homepageService != null) {
                        Intent h5Intent;
                        // Same intent choice as openH5Page, plus the "isFromHomePage" extra.
                        if (MmkvStore.getBoolean(this, "function_alone_process", false)) {
                            h5Intent = new Intent(getApplicationContext(), homepageService.getAloneCommonH5Activity());
                            h5Intent.putExtra("isDebug", AppConfig.isDebug);
                            h5Intent.putExtra("DebugType", AppConfig.apiEnvironmentCode);
                        } else {
                            h5Intent = new Intent(getApplicationContext(), homepageService.getCommonH5Activity());
                        }
                        h5Intent.putExtra("H5Config", buildH5Config(info.getRoute()));
                        h5Intent.putExtra("isFromHomePage", true);
                        tabHost.addTab(createTabSpec(info.getCode(), info.getName(), h5Intent));
                    }
                    break;
            }

        }
    }

    private void showTipWindow() {

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Only one tip overlay exists at a time: a view tagged "tip" is removed before a new one
        // is inflated and added.
        if (tipView != null && TextUtils.equals(tipView.getTag().toString(), "tip") && windowManager != null && tipView != null) {
            windowManager.removeView(tipView);
            tipView = null;
        }
        tipView = LayoutInflater.from(this).inflate(R.layout.homepage_layout_tip, null);

        if (windowManager != null) {
            windowManager.addView(tipView, createTipLayoutParams());
        }
        if (tipView != null) {
            tipView.setTag("tip");
        }

        LinearLayout ll_tip = (LinearLayout) tipView.findViewById(R.id.ll_tip);
        TextView tv_tip = (TextView) tipView.findViewById(R.id.tv_tip);
        TextView tv_confirm = (TextView) tipView.findViewById(R.id.tv_confirm);

        if (loginDispatch == null) {
            loginDispatch = THServiceManager.get(ILoginDispatch.class);
        }

        // Status "1": store the tip id so the next query sends it, greet the user with the module
        // text on a red background, and wait for the button.
        if (TextUtils.equals(tipModel.status, "1")) {
            MmkvStore.setString(MainActivity.this, TIP_EXCEPTION_ID, tipModel.id);
            if (tv_tip != null)
                tv_tip.setText("尊敬的" + loginDispatch.getUserName() + "，你好：" + tipModel.errModule);
            if (tv_confirm != null)
                tv_confirm.setText("我知道了");
            if (ll_tip != null)
                ll_tip.setBackgroundResource(R.drawable.business_homepage_shape_red_4dp_corner);
        } else {
            // Status "2" while an id is stored: clear the id, show the same greeting on green, and
            // start a three-tick countdown that removes the tip on its own.
            if (ObjectUtil.checkNotNull(MmkvStore.getInstance(this).getString(TIP_EXCEPTION_ID, "")) && TextUtils.equals(tipModel.status, "2")) {
                MmkvStore.setString(MainActivity.this, TIP_EXCEPTION_ID, "");
                if (tv_tip != null)
                    tv_tip.setText("尊敬的" + loginDispatch.getUserName() + "，你好：" + tipModel.errModule);
                if (tv_confirm != null)
                    tv_confirm.setText("3s后自动消失");
                if (ll_tip != null)
                    ll_tip.setBackgroundResource(R.drawable.business_homepage_shape_green_4dp_corner);
                CountDownHelper countDownHelper = new CountDownHelper(this, 1000);
                tipCountdown = 3;
                countDownHelper.addTimeListener(() -> onTipCountdown(countDownHelper, tv_confirm));

            } else {
                return;
            }
        }

        // The confirm button is wired in both displayed cases; tapping it removes the tip and
        // marks it confirmed.
        if (tv_confirm != null)
            tv_confirm.setOnClickListener(MainActivity.this::onTipConfirmClick);

    }

    private void showRedBadgeAt(int position, final String content) {
        // Empty content hides the badge at once.
        if (TextUtils.isEmpty(content)) {
            redBadgeView.setVisibility(View.GONE);
            return;
        }
        if (ObjectUtil.checkNotNull(recyclerView)) {
            // The 300 ms delay lets the grid lay out before the item view is looked up; if it is
            // still missing, the badge is shown with its text but keeps its old position.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    redBadgeView.setVisibility(View.VISIBLE);
                    redBadgeView.setText(content);
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        View itemView = layoutManager.findViewByPosition(position);
                        if (itemView != null) {
                            int[] location = new int[2];
                            itemView.getLocationOnScreen(location);
                            // The badge's left edge goes to the item's horizontal centre: an item
                            // at x 360 and 180 px wide puts it at 450, with y fixed at 0.
                            int x = location[0] + itemView.getWidth() / 2;
                            redBadgeView.setX(x);
                            redBadgeView.setY(0F);
                        }
                    }
                }
            }, 300L);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation hook runs before super.onCreate.
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        homepageService = THServiceManager.get(IBusinessHomepageService.class);
        // Restored after being destroyed while logged out: go to user-type selection with
        // FLAG_ACTIVITY_CLEAR_TOP and finish before any setup, so fields such as tabHost and
        // tipView stay null; onDestroy checks them.
        if (savedInstanceState != null) {
            Logger2.i("已经销毁");
            if (homepageService != null && !homepageService.getIsLogin()) {
                Logger2.i("已经退出了");
                RouterNavigation navigation = new RouterNavigation(this, "/login/selectUserType");
                navigation.setFlag(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                RouterHelper.goActivityByRouterNavigation(navigation);
                finish();
                return;
            }
        }
        loadingObserver = new LoadEndNotifier();
        loadingObserver.setLoadEndListener(MainActivity::trackPagePerformance);
        TakeSendCarPageFragment.beginTimeCalculate("main_view_rendering");
        setContentView(R.layout.main);
        try {
            // A "pageRouter" extra is forwarded to the external-message page; failures here are
            // reported without stopping setup.
            if (getIntent().getExtras() != null) {
                String pageRouter = getIntent().getExtras().getString("pageRouter");
                if (!TextUtils.isEmpty(pageRouter)) {
                    if (homepageService != null) {
                        homepageService.goExternalMsgActivity(this, pageRouter);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null)
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
        }
        initViews();
        Logger2.e("MainActivity", "ip地址:" + NetworkUtils.getIPAddress());
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        //加载APP模块
        loadAppModules();
        //同步tab蓝湖禁用功能开关
        syncTabLanhuFunction();
        //同步大部分蓝湖禁用功能开关
        syncMostLanhuFunction();
        //同步全局蓝湖禁用功能开关
        syncAllLanhuFunction();
        //同步小米修复功能开关
        syncFixMiBugFunction();
        //同步扫码版本功能开关
        syncScanCodeFunction();
        //同步港澳车辆功能开关
        syncHongKongMacauFunction();
        //同步NeedOpenBugly功能开关
        syncBuglyFunction();
        //同步独立进程功能开关
        syncAloneProcessFunction();
        //同步独立上传功能开关
        syncUploadAloneFunction();
        //同步相机视图功能开关
        syncCameraViewFunction();

        //更新店铺资料信息
        IBusinessShopDispatch shopDispatch = THServiceManager.get(IBusinessShopDispatch.class);
        // Shop data is refreshed only for a non-zero numeric shop id: "0" skips it, "123" runs it,
        // and a non-numeric or null id lands in the catch.
        if (shopDispatch != null && homepageService != null) {
            String shopId = homepageService.getShopId();
            try {
                if (Integer.parseInt(shopId) != 0) {
                    shopDispatch.updateShopData();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Logger2.e(e.getMessage());
            }
        }
        //查询电池服务是否开启
        ILoginDispatch dispatch = THServiceManager.get(ILoginDispatch.class);
        // The battery query runs only for non-franchisee logins.
        if (dispatch != null && !dispatch.getLoginIsFranchiseeType()) {
            if (homepageService != null) {
                homepageService.queryBatteryIsServiceOn();
            }
        }
        SpeechUtility.createUtility(getApplication(), "appid=YOUR_APP_ID");

        // A pending push URL is opened once and then replaced by an empty string.
        if (homepageService != null && ObjectUtil.checkNotNull(homepageService.getGeTuiPushUrl())) {
            RouterHelper.goAnyActivityByRouterUrl(this, homepageService.getGeTuiPushUrl());
            homepageService.setGeTuiPushUrl("");
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: clear the embedded tabs, then unregister from EventBus, then remove the
        // tip and the popup, then super.onDestroy, which still uses the activity manager, and
        // last drop the reflected references.
        try {
            if (tabHost != null) {
                tabHost.clearAllTabs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null)
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null)
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
        }
        try {
            if (windowManager != null && tipView != null) {
                windowManager.removeView(tipView);
                tipView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null)
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
        }
        dismiss();
        super.onDestroy();
        localActivityManagerLeak();
    }

    /**
     * 通过反射清除LocalActivityManager中对当前页面的引用
     */
    public void localActivityManagerLeak() {
        try {
            // The field is declared in ActivityGroup, so it is looked up there. If it is missing,
            // this throws and the catch below ends the cleanup.
            Field mLocalActivityManager = ActivityGroup.class.getDeclaredField("mLocalActivityManager");
            mLocalActivityManager.setAccessible(true);
            LocalActivityManager activityManager = (LocalActivityManager) mLocalActivityManager.get(this);
            // mResumed is looked up on the runtime class of the manager; if it holds null,
            // getClass on the next line throws and the generic catch ends the cleanup.
            Field mResumed = activityManager.getClass().getDeclaredField("mResumed");
            mResumed.setAccessible(true);
            Object r = mResumed.get(activityManager);
            Field windowField = r.getClass().getDeclaredField("window");
            windowField.setAccessible(true);
            Field activityField = r.getClass().getDeclaredField("activity");
            activityField.setAccessible(true);
            // Nothing is cleared until all four fields have been found, so a missing field leaves
            // every reference untouched.
            windowField.set(r, null);
            activityField.set(r, null);
            mLocalActivityManager.set(this, null);
            mResumed.set(activityManager, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEmployeeMainControlEvent(MainControlEvent event) {
        Logger2.i("main onEvent " + event.getMsg());
        // The code is checked before the message, so code 300 shows the bar whatever the message
        // says; hiding happens only when the top activity's parent is a MainActivity, that is,
        // when an embedded tab page is in front.
        if (300 == event.getCode() || "show_control".equals(event.getMsg())) {
            showTabControl();
        } else if (400 == event.getCode() || "hide_control".equals(event.getMsg())) {
            if (BaseApplication.getInstance().getTopActivity().getParent() instanceof MainActivity) {
                hideTabControl();
            }
        }
    }

    @Subscribe
    public void onLoginOutEvent(StatusNotice event) {
        Logger2.i("main LoginOutEvent ");
        // Code 400 restarts at the startup activity in a cleared task when the homepage service
        // exists; any other code goes to user-type selection in a cleared task. This activity
        // finishes in every case.
        if (event.getCode() == 400) {
            if (homepageService != null) {
                Intent intent = new Intent(this, homepageService.getStartUpActivity());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        } else {
            RouterNavigation navigation = new RouterNavigation(this, "/login/selectUserType");
            navigation.setFlag(this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            RouterHelper.goActivityByRouterNavigation(navigation);
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.e("main 新实例");
        try {
            Bundle bundle = intent.getExtras();
            // A "tabTag" extra wins: it updates the selection and returns without checking the
            // action.
            if (bundle != null && bundle.containsKey("tabTag")) {
                selectedTabTag = intent.getStringExtra("tabTag");
                refreshSelectedTab();
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                // A VIEW intent whose URI equals the app's main-page URI posts StatusResult 200;
                // other URIs are ignored.
                if (uri != null && TextUtils.equals(uri.toString(), "shop://company.example/app/main")) {
                    StatusResult result = new StatusResult(200, "");
                    EventBus.getDefault().post(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null)
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionBuilder decides which handler runs; allowed results are only logged, while
        // denied ones can show the storage toast.
        PermissionBuilder.onRequestPermissionsResult(MainActivity.this,
                requestCode,
                permissions,
                grantResults,
                new PermissionsCallback() {
                    @Override
                    public void permissionsAllowed(int code, String[] perms) {
                        onPermissionAllowed(code, perms);
                    }

                    @Override
                    public void permissionsDenied(int code, String[] perms) {
                        onPermissionDenied(code, perms);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, and its callback chains into checkUpdateAndTip, so the update
        // check and tip query repeat too.
        loadTaskCount();
        MainActivityHolder.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MainActivityHolder.getInstance().onStop();
    }

    @Override
    public void queryFinished(List<AppModuleInfo> list, boolean success, String msg) {
        // A failed query, null list or empty list keeps the empty view with two buttons: retry
        // reloads modules, adding a new observable, and re-login calls logout.
        if (!success || list == null || list.size() <= 0) {
            emptyView.show(false, "加载APP模块失败", msg, "点击重试",
                    new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            loadAppModules();
                        }
                    }, "重新登录",
                    new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            logout();
                        }
                    });
        } else {
            emptyView.hide();
            initTabs(list);
        }
        // Removed on both paths so each loadAppModules call is balanced.
        loadingObserver.removeObservable();
    }

    /**
     * 显示角标
     */
    public void reSetRedBadge(int i) {
        // The manager certification flag wins over the school flag: with both true the badge shows
        // the manager text; with neither set it is hidden.
        if (MmkvStore.getBoolean(MainActivity.this, "twoManagerCertification", false)) {
            showRedBadgeAt(i, "二星店长认证");
        } else if (MmkvStore.getBoolean(MainActivity.this, "schoolShowRedBadge", false)) {
            showRedBadgeAt(i, "高级技师认证");
        } else {
            redBadgeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show(View content, PopupWindow.OnDismissListener dismissListener) {
        // Built once; later calls reuse the popup and its first dismiss listener until dismiss
        // clears it. With no anchor the content is not shown.
        if (popupWindow == null) {
            popupWindow = new TopPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(() -> invokeDismissListener(dismissListener));
        }

        if (anchorView != null) {
            popupWindow.show(anchorView, content);
        }
    }

    @Override
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // The reference is dropped even when no popup existed, so the next show builds a new one;
        // onDestroy calls this too.
        popupWindow = null;
    }

    /**
     * 隐藏Tab导航栏
     */
    public void hideTabControl() {
        // Called from onEmployeeMainControlEvent; only the visibility of the tab bar container
        // changes.
        tabControlContainer.setVisibility(View.GONE);
    }

    /**
     * 更新任务数量的展示
     */
    public void updateTaskCount(int count) {
        // Counts arriving before initViews creates the adapter are dropped.
        if (menuAdapter != null) {
            menuAdapter.setNotFinishedCount(count);
        }
    }

    /**
     * 显示Tab导航栏
     */
    public void showTabControl() {
        tabControlContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every BACK event, down, up and repeats, is consumed by returning true, so the default
        // back handling never runs; only the first ACTION_DOWN acts. On the "index_tech" tab a
        // BackKeyEvent is posted for that page instead of the exit check.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getRepeatCount() == 0) {
                    if (TextUtils.equals("index_tech", selectedTabTag)) {
                        EventBus.getDefault().post(new BackKeyEvent(0, "my back"));
                    } else {
                        exitAppOnBack();
                    }
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
