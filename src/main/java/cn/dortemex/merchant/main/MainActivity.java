/*
 * Hosts the app's bottom-tab shell. On creation it sends a logged-out, recreated session to login
 * and forwards any pageRouter extra to a message screen. It then asks HomepageManager for the
 * "app" module list and stores several feature switches in MMKV or AppConfig. When the list
 * arrives in queryFinished, populateTabs builds one grid cell per module and one TabHost tab per
 * known code, and records each code's position in tabPosMap so later tabTag intents can select it.
 * Tab clicks, back presses and EventBus events (logout, tab-bar visibility, customer-service
 * cards) all act on the shared tabHost, menuAdapter and currentTabTag.
 */
package cn.dortemex.merchant.main;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TabHost;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.event.EmployeeMainControlEvent;
import cn.dortemex.merchant.common.model.event.EmployeeMyBackEvent;
import cn.dortemex.merchant.common.model.event.KeHuEvent;
import cn.dortemex.merchant.employee.EmployeeMyActivity;
import cn.dortemex.merchant.employee.model.EmployeeHomeEvent;
import cn.dortemex.merchant.index_home.HomeIndexActivity;
import cn.dortemex.merchant.index_home.adapter.BottomNavigationMenuAdapter;
import cn.dortemex.merchant.main.h5.AloneCommonH5Activity;
import cn.dortemex.merchant.main.h5.CommonH5Activity;
import cn.dortemex.merchant.main.model.HomeTaskCountModel;
import cn.dortemex.merchant.message.ExternalMsgActivity;
import cn.dortemex.merchant.openpage.StartUpActivity;
import cn.dortemex.merchant.order.OrderIndexActivity;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.event.LoginOutEvent;
import com.dortemex.android.business.base.router.model.H5ConfigParams;
import com.dortemex.android.business.base.router.model.RouterParams;
import com.dortemex.android.business.base.router.RouterUriImpl;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.certification.CertificationManager;
import com.dortemex.android.business.homepage.activity.FunctionPageActivity;
import com.dortemex.android.business.homepage.activity.HomePageIndexActivityV5;
import com.dortemex.android.business.homepage.event.AuthenStateEvent;
import com.dortemex.android.business.homepage.listener.AppModuleQueryListener;
import com.dortemex.android.business.homepage.manager.HomepageManager;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.login.manager.LoginManager;
import app.permission2.PermissionsCallback;
import permission.PermissionBuilder;

import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.TakeSendCarPageFragment;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.midlib.lanhu.businsee.FunctionStateManager;
import com.dortemex.android.midlib.lanhu.businsee.UpdateManager;
import com.dortemex.android.midlib.lanhu.util.LoadingObserver;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dispatch.qpl.IQplCustomerServiceDispatch;
import com.dortemex.android.platform.sensor.bury.SensorTracker;
import com.dortemex.android.business.base.model.H5Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Extends TabActivity so each tab runs as an embedded child activity, and implements
 * AppModuleQueryListener to receive the module list requested in loadAppModules.
 */
public class MainActivity extends TabActivity implements AppModuleQueryListener {

    /**
     * Drives the bottom grid of module buttons and holds the selected position and task badge
     * count; created in initViews but attached to the RecyclerView only after modules load.
     */
    private BottomNavigationMenuAdapter menuAdapter;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always shows the toast instead of exiting.
     */
    private long lastPressTime = 0;

    /**
     * Covers the screen with a loading spinner while modules load, and with an error message and
     * retry button when loading fails.
     */
    private QMUIEmptyView emptyView;
    private RecyclerView mainRecycler;
    /**
     * Paired addObservable/removeObservable calls bracket each module load; the listener set in
     * onCreate receives a render time that reportMainRenderTime sends as a page performance
     * metric.
     */
    private LoadingObserver loadingObserver;

    private boolean isFirstSwitchTech = true;


    /**
     * 需要选中的Tab，由 tabTag 参数传入
     */
    String currentTabTag;

    /**
     * Assigned only in populateTabs, after a successful load with a non-empty module list.
     */
    public TabHost tabHost;

    /**
     * Container of the bottom tab bar, toggled by showTabControl and hideTabControl.
     */
    private LinearLayout tabControlLayout;

    /**
     * Maps each module code to its index in the loaded list, so a tab tag can be turned into the
     * adapter position to highlight; modules [index_home, index_order, index_tech] give index_tech
     * -> 2.
     */
    private Map<String, Integer> tabPosMap = new HashMap<>();

    /**
     * Customer-service dispatcher, fetched from THServiceManager on the first KeHuEvent and reused
     * for later ones.
     */
    private IQplCustomerServiceDispatch dispatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        // A non-null saved state means the system is recreating this activity; if the user is no
        // longer logged in, it opens the user-type selection route and finishes instead of
        // rebuilding the tabs.
        if (null != savedInstanceState) {
            AppLog.i("已经销毁");
            if (!LoginManager.getInstance().getIsLogin()) {
                AppLog.i("已经退出了");
                RouterNavigation navigation = new RouterNavigation(this, "/login/selectUserType");
                navigation.setFlag(this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Router.goActivityByRouterNavigation(navigation);
                finish();
                return;
            }
        }
        // The observer must exist before loadAppModules calls addObservable on it.
        loadingObserver = new LoadingObserver();
        loadingObserver.setLoadEndListener(renderTime -> {
            reportMainRenderTime(renderTime);
        });

        TakeSendCarPageFragment.beginTimeCalculate("main_view_rendering");
        setContentView(R.layout.main);
        try {
            // A pageRouter extra is handed to ExternalMsgActivity, which is started on top while
            // this activity goes on to build its tabs; any error reading the extras is swallowed.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String pageRouter = bundle.getString("pageRouter");
                if (!TextUtils.isEmpty(pageRouter)) {
                    Intent aintent = new Intent(this, ExternalMsgActivity.class);
                    aintent.putExtra("pageRouter", pageRouter);
                    startActivity(aintent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initViews must run before loadAppModules, which shows emptyView.
        initViews();
        AppLog.e("MainActivity", "ip地址:" + NetworkUtils.getIPAddress());
        // Registered here and unregistered in onDestroy; the @Subscribe methods below receive
        // events only while registered.
        EventBus.getDefault().register(this);


        loadAppModules();

        // Each switch query passes its boolean result to a callback that stores it: MMKV for the
        // persisted flags, a static AppConfig field for the scan code version.
        queryFixMiBug();

        queryScanCodeVersion();

        queryUploadNativeState();

        //是否需要开启主子进程
        queryAloneProcess();

    }

    /**
     * Sends the render time reported by loadingObserver as a performance metric for the /app/home
     * page.
     */
    private static void reportMainRenderTime(long time) {
        SensorTracker.trackPagePerformanceMonitor("/app/home",time);
    }

    /**
     * 获取 is_upload_native 开关状态
     */
    private void queryUploadNativeState() {
        // The result is saved under the key needUploadNative, which differs from the switch name,
        // so readers must use that key.
        FunctionStateManager.getInstance().queryFunctionState("is_upload_native", this::saveUploadNativeFlag);
    }

    /**
     * 保存 is_upload_native 开关状态
     */
    private void saveUploadNativeFlag(boolean isEnabled) {
        MmkvStore.setBoolean(this, "needUploadNative", isEnabled);
    }

    /**
     * 获取扫码版本开关状态
     */
    private void queryScanCodeVersion() {
        // Unlike the other switches, this result is kept in a static AppConfig field rather than
        // in MMKV.
        FunctionStateManager.getInstance().queryFunctionState("function_scan_code_version", MainActivity::setScanCodeEnabled);
    }

    /**
     * 保存扫码版本开关状态
     */
    private static void setScanCodeEnabled(boolean isEnabled) {
        AppConfig.scanCodeEnabled = isEnabled;
    }

    /**
     * 获取 function_fix_mi_bug 开关状态
     */
    private void queryFixMiBug() {
        FunctionStateManager.getInstance().queryFunctionState("function_fix_mi_bug", this::saveFixMiBugFlag);
    }

    /**
     * 保存 function_fix_mi_bug 开关状态
     */
    private void saveFixMiBugFlag(boolean isEnabled) {
        // Stored under the same key as the switch name.
        MmkvStore.setBoolean(this, "function_fix_mi_bug", isEnabled);
    }

    /**
     * 获取是否需要开启主子进程
     */
    private void queryAloneProcess() {
        FunctionStateManager.getInstance().queryFunctionState("function_alone_process", this::saveAloneProcessFlag);
    }


    /**
     * 保存是否需要开启主子进程
     */
    private void saveAloneProcessFlag(boolean isEnabled) {
        // populateTabs and onAppModuleItemClick read this key, defaulting to false, to choose
        // AloneCommonH5Activity over CommonH5Activity.
        MmkvStore.setBoolean(this, "function_alone_process", isEnabled);
    }

    private void loadAppModules() {
        // Each call adds one observable that queryFinished removes, so retries keep the count
        // balanced.
        loadingObserver.addObservable();
        emptyView.setLoadingShowing(true);
        emptyView.show();

        // Clears the cached app modules before requesting the "app" list; the answer arrives in
        // queryFinished on this activity.
        HomepageManager.getInstance().clearAPPModule();
        HomepageManager.getInstance().getModule("app", this);
    }

    private void initViews() {
        // Makes the status bar transparent with content drawn behind it; setStatusBarColor needs
        // API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        emptyView = findViewById(R.id.ev_appModule);
        mainRecycler = findViewById(R.id.recycler_main);
        tabControlLayout = findViewById(R.id.tabControl);
        // Built here but attached to mainRecycler only in populateTabs.
        menuAdapter = new BottomNavigationMenuAdapter(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the update check, task badge and
        // certification state refresh whenever the user returns to this screen.
        UpdateManager.getInstance().checkUpdate(this);
        queryTaskCount();
        CertificationManager.getInstance().queryCertification(this);
    }


    private void queryTaskCount() {
        // GET to the shop gateway without a loading dialog. On success the count of the first item
        // whose status is 1 becomes the task badge and later items are ignored; if no item has
        // status 1 the badge keeps its previous value. A failure only shows the server message as
        // a toast.
        ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.getTaskCount))
                .loading(false)
                .response(new ResponseCallback<List<HomeTaskCountModel>>() {
                    @Override
                    public void success(List<HomeTaskCountModel> t) {
                        for (HomeTaskCountModel item : t) {
                            if (item.getStatus() == 1) {
                                updateTaskCount(item.getCount());
                                break;
                            }
                        }
                    }

                    @Override
                    public void failed(int responseCode, String msg, String resultString) {
                        ToastUtil2.getInstance().showCenterToast(MainActivity.this, msg);
                    }
                })
                .build().get();
    }


    /**
     * Highlights and shows the tab named by currentTabTag. A tag not in tabPosMap falls back to
     * position 0 for the highlight, while the TabHost is still asked for the tag as given.
     */
    private void selectCurrentTab() {
        if (menuAdapter != null) {
            int position = 0;
            if (tabPosMap.containsKey(currentTabTag)) {
                position = tabPosMap.get(currentTabTag);
            }

            menuAdapter.setSelectPos(position);
            menuAdapter.notifyDataSetChanged();
            tabHost.setCurrentTabByTag(currentTabTag);

            // Switching to index_tech also tells the employee screen to go back to its own home
            // page.
            if (TextUtils.equals("index_tech", currentTabTag)) {
                EventBus.getDefault().post(new EmployeeHomeEvent(200, "回到my的首页"));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.e("main 新实例");
        try {
            Bundle bundle = intent.getExtras();
            // A tabTag extra takes priority; otherwise only a VIEW intent whose data exactly
            // matches the app-main deep link posts an AuthenStateEvent with code 200.
            if (bundle != null && bundle.containsKey("tabTag")) {
                currentTabTag = intent.getStringExtra("tabTag");
                selectCurrentTab();
            } else {
                final String action = intent.getAction();
                if (Intent.ACTION_VIEW.equals(action)) {
                    final Uri uri = intent.getData();
                    if (uri != null && TextUtils.equals(uri.toString(), "shop://merchant.example/app/main")) {
                        EventBus.getDefault().post(new AuthenStateEvent(200, ""));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on every key event, so the default finish never runs; only the first
        // ACTION_DOWN acts. On the index_tech tab the press goes to the employee screen as an
        // EmployeeMyBackEvent instead of the exit logic.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (TextUtils.equals("index_tech", currentTabTag)) {
                    EventBus.getDefault().post(new EmployeeMyBackEvent(0, "my back"));
                } else {
                    handleBackPressed();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * 两次返回间隔不超过2秒时退出程序
     */
    private void handleBackPressed() {
        // Presses at t=0 and t=1500 ms exit; presses at t=0 and t=2500 ms show the toast twice,
        // the second press restarting the 2-second window. Before exiting it saves the current
        // shop id as lastshopid and resets system_screen_off_time to 0.
        if ((System.currentTimeMillis() - lastPressTime) > 2000) {
            ToastUtil2.getInstance().showShort(MainActivity.this,
                    "再按一次退出程序");
            lastPressTime = System.currentTimeMillis();
        } else {
            MmkvStore.setString(this, "lastshopid", LoginManager.getInstance()
                    .getShopId());
            MmkvStore.setLong(this, "system_screen_off_time",0);
            AppLog.i("主动退出时间 "+DateUtil.getNowSystemTime());
            BaseApplication.getInstance().exitApp();
        }
    }


    @Subscribe
    public void onLoginOutEvent(LoginOutEvent event) {
        AppLog.i("main LoginOutEvent ");
        // Code 400 restarts from StartUpActivity, any other code opens the user-type selection
        // route; both clear the task so no old screen stays behind, and this activity finishes
        // either way.
        if (event.getCode() == 400) {
            Intent intent = new Intent(MainActivity.this, StartUpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            RouterNavigation navigation = new RouterNavigation(this, "/login/selectUserType");
            navigation.setFlag(this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Router.goActivityByRouterNavigation(navigation);
        }

        finish();
    }


    @Subscribe
    public void onEmployeeMainControlEvent(EmployeeMainControlEvent event) {

        AppLog.i("main onEvent " + event.getMsg());
        // Either the code or the message triggers each action: 300 or show_control shows the bar,
        // 400 or hide_control hides it. Hiding applies only when the top activity's parent is a
        // MainActivity, that is, when a tab's embedded activity is on top.
        if ((300 == event.getCode()) || ("show_control".equals(event.getMsg()))) {
            showTabControl();
        } else if ((400 == event.getCode()) || ("hide_control".equals(event.getMsg()))) {
            Activity activity = BaseApplication.getInstance().getTopActivity();
            if (activity.getParent() instanceof MainActivity) {
                hideTabControl();
            }
        }
    }


    @Subscribe
    public void onKeHuEvent(final KeHuEvent msg) {
        AppLog.i("main onEvent KeHuEvent");
        // Missing JSON fields come back as "" from optString and false from optBoolean. A btName
        // that ObjectUtil.checkNull flags is passed as null. Any parse or send error is swallowed.
        if (msg != null && !TextUtils.isEmpty(msg.msg)) {
            try {
                JSONObject object = new JSONObject(msg.msg);
                String orderNo = object.optString("orderNo");
                String serviceType = object.optString("serviceType");
                String title = object.optString("title");
                String itemDesc = object.optString("itemDesc");
                String secondaryInfo = object.optString("secondaryInfo");
                String detailUrl = object.optString("detailUrl");
                String imgUrl = object.optString("imgUrl");

                String btname = object.optString("btName");
                if (ObjectUtil.checkNull(btname)) {
                    btname = null;
                }
                // optBoolean returns a primitive boolean, autoboxed here, so these values are
                // never null.
                Boolean isAutoShow= object.optBoolean("isAutoShow");
                Boolean isAutoSend= object.optBoolean("isAutoSend");
                String id= object.optString("id");
                if (null == dispatch) {
                    dispatch = THServiceManager.get(IQplCustomerServiceDispatch.class);
                }
                dispatch.sendCard(this, serviceType, id, title, itemDesc, secondaryInfo, btname, orderNo, detailUrl, imgUrl,isAutoShow,isAutoSend);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示the tab
     */
    public void showTabControl() {
        tabControlLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏the tab
     */
    public void hideTabControl() {
        tabControlLayout.setVisibility(View.GONE);
    }

    /**
     * 更新我的页面的任务红点数量
     */
    public void updateTaskCount(int cnt) {
        // The count is stored on the adapter, which shows it as the badge; calls before initViews
        // are ignored.
        if (menuAdapter != null) {
            menuAdapter.setNotFinishedCount(cnt);
        }
    }


    @Override
    protected void onDestroy() {
        // Clearing tabs and unregistering from EventBus sit in separate try blocks, so a failure
        // in the first still lets the second run before super.onDestroy.
        try {
            tabHost.clearAllTabs();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionBuilder splits the result into allowed and denied permission lists and routes
        // them to the two handlers below.
        PermissionBuilder.onRequestPermissionsResult(
                this, requestCode, permissions, grantResults, new PermissionsCallback() {

                    @Override
                    public void permissionsAllowed(int requestCode, String[] perms) {
                        MainActivity.this.onPermissionAllowed(requestCode, perms);
                    }

                    @Override
                    public void permissionsDenied(int requestCode, String[] perms) {
                        MainActivity.this.onPermissionDenied(requestCode, perms);
                    }

                });
    }

    private void onPermissionDenied(int requestCode, String[] perms) {
        AppLog.i("permissionDenied = " + JSONArray.toJSONString(perms));
        // The toast asks for storage permission whatever the request code.
        ToastUtil2.getInstance().showCenterToast(this, "请打开存储权限");
    }

    private void onPermissionAllowed(int requestCode, String[] perms) {
        AppLog.e("permissionAllowed = " + JSONArray.toJSONString(perms));

    }

    @Override
    public void queryFinished(List<AppModuleInfo> list, boolean isSuccess, String errorMessage) {

        // On failure the empty view shows an error with a retry button that calls loadAppModules
        // again; removeObservable runs in both cases to balance the add made in loadAppModules.
        if (isSuccess) {
            emptyView.hide();
            populateTabs(list);
        } else {
            emptyView.show(false, "加载APP模块失败", errorMessage, "点击重试", this::onRetryLoadClick);
        }
        loadingObserver.removeObservable();
    }

    private void onRetryLoadClick(View view) {
        loadAppModules();
        // Reports the retry click to the analytics auto-track helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void populateTabs(List<AppModuleInfo> list) {
        // An empty or null list returns at once, so no adapter is attached and tabHost stays
        // unassigned.
        if (list == null || list.isEmpty()) {
            return;
        }

        // One column per module puts all modules in a single row, four modules giving a
        // four-column grid; vertical scrolling is turned off so the bar stays fixed.
        mainRecycler.setLayoutManager(new GridLayoutManager(this, list.size()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mainRecycler.setAdapter(menuAdapter);
        menuAdapter.setNewData(list);
        menuAdapter.setOnItemClickListener((adapter, view, position) -> onAppModuleItemClick(list, adapter, view, position));

        tabHost = getTabHost();

        int i = 0;
        for (AppModuleInfo module : list) {
            // Every module gets a position entry, including codes with no tab here such as
            // index_task and index_school, so positions match the adapter's list indexes.
            tabPosMap.put(module.getCode(), i++);
            Intent intent;
            switch (module.getCode()) {
                case "index_home":
                    // Homepage version 2 selects HomePageIndexActivityV5, any other version the
                    // older HomeIndexActivity.
                    if (HomepageManager.getInstance().getVersion() == 2) {
                        intent = new Intent(this, HomePageIndexActivityV5.class);
                    } else {
                        // 加载首页
                        intent = new Intent(this, HomeIndexActivity.class);
                    }
                    // 加载首页
                    tabHost.addTab(createTabSpec(module.getCode(), module.getName(), intent));
                    break;

                case "index_order":
                    // 加载订单页面
                    tabHost.addTab(createTabSpec(module.getCode(), module.getName(), new Intent(this, OrderIndexActivity.class)));
                    break;

                // The shop and company tabs both use FunctionPageActivity, with a title that
                // includes the login name and the version-2 flag from HomepageManager.
                case "index_shop":
                    // 加载店铺
                    tabHost.addTab(createTabSpec(module.getCode(), module.getName(), FunctionPageActivity.getFunctionPageIntent(this, module.getCode(), HomepageManager.getInstance().getVersion() == 2, "店铺（" + LoginManager.getInstance().getLoginName() + "）", false, true)));
                    break;

                case "index_tech":
                    // 加载我的
                    tabHost.addTab(createTabSpec(module.getCode(), module.getName(), new Intent(this, EmployeeMyActivity.class)));
                    break;

                case "index_company":
                    // 加载公司
                    tabHost.addTab(createTabSpec(module.getCode(), module.getName(), FunctionPageActivity.getFunctionPageIntent(this, module.getCode(), HomepageManager.getInstance().getVersion() == 2, "公司（" + LoginManager.getInstance().getLoginName() + "）", false, true)));
                    break;

                case "index_franchisee_shop":

                    // Reads the saved function_alone_process flag; when true the H5 tab runs in
                    // AloneCommonH5Activity and carries the debug flag and debug type as extras,
                    // otherwise it runs in CommonH5Activity.
                    boolean isAloneProcess= MmkvStore.getBoolean(this, "function_alone_process", false);
                    if(isAloneProcess){
                        intent = new Intent(getApplicationContext(), AloneCommonH5Activity.class);
                        intent.putExtra("isDebug",AppConfig.isDebug);
                        intent.putExtra("DebugType",AppConfig.debugType);
                    }else {
                        intent = new Intent(getApplicationContext(), CommonH5Activity.class);
                    }
                    // The module route is turned into the page config by parseH5Config.
                    intent.putExtra("H5Config", parseH5Config(module.getRoute()));
                    tabHost.addTab(createTabSpec(module.getCode(), module.getName(), intent));
                    break;

            }
        }

    }

    /**
     * Tab codes switch the TabHost, while index_task navigates by its route and index_school opens
     * an H5 page without switching tabs. currentTabTag is still set to the clicked code in every
     * case, and any exception is swallowed.
     */
    private void onAppModuleItemClick(List list, BaseQuickAdapter adapter, View view, int position) {

        try {
            SensorTracker.trackClickElement("app_tab_click","/app/home","APPTab栏 - " + ((AppModuleInfo)list.get(position)).getName(),"");
            switch (((AppModuleInfo) list.get(position)).getCode()) {
                case "index_home":
                case "index_order":
                case "index_shop":
                case "index_franchisee_shop":
                case "index_company":
                    menuAdapter.setSelectPos(position);
                    tabHost.setCurrentTabByTag(((AppModuleInfo) list.get(position)).getCode());
                    break;

                case "index_task":
                    Router.goActivityByRouter(((AppModuleInfo) list.get(position)).getRoute());
                    break;

                case "index_tech":
                    menuAdapter.setSelectPos(position);
                    tabHost.setCurrentTabByTag(((AppModuleInfo) list.get(position)).getCode());
                    if(isFirstSwitchTech){
                        isFirstSwitchTech = false;
                    }
                    break;

                case "index_school":
                    Intent intent;
                    boolean isAloneProcess= MmkvStore.getBoolean(this, "function_alone_process", false);
                    if(isAloneProcess){
                        intent = new Intent(getApplicationContext(), AloneCommonH5Activity.class);
                        intent.putExtra("isDebug",AppConfig.isDebug);
                        intent.putExtra("DebugType",AppConfig.debugType);
                    }else {
                        intent = new Intent(getApplicationContext(), CommonH5Activity.class);
                    }

                    intent.putExtra("H5Config", parseH5Config(((AppModuleInfo) list.get(position)).getRoute()));
                    startActivity(intent);
                    UiHelper.openTransparent(this);
                    break;
            }
            currentTabTag = ((AppModuleInfo) list.get(position)).getCode();
            menuAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the H5 config from a router URI whose params query value parses into RouterParams;
     * the work and release URLs both take the route's url. An empty route or unparsable params
     * falls through to a fixed car school page config without a title bar.
     */
    private H5Config parseH5Config(String routerPath) {
        if (!TextUtils.isEmpty(routerPath)) {
            RouterUriImpl routerUri = new RouterUriImpl(routerPath);
            RouterParams params = Router.parseParams(routerUri.getParam("params"));
            if (params != null) {
                H5ConfigParams param = params.getH5Config();
                H5Config h5Config = new H5Config();
                h5Config.setNeedBar(param.isNeedBar());
                h5Config.setTitle(param.getTitle());
                h5Config.setWorkUrl(param.getUrl());

                h5Config.setReleaseUrl(param.getUrl());
                h5Config.setUtUrl(param.getUtUrl());
                return h5Config;
            }
        }
        H5Config h5Config = new H5Config();
        // debugType 30 selects the work host and any other value the test host; the UT and release
        // URLs are fixed.
        h5Config.setWorkUrl(String.format("https://%s/h5/technician/#/carSchool/home", AppConfig.debugType == 30 ? "shop.merchant-work.example" : "shop.merchant-test.example"));
        h5Config.setUtUrl("https://shoput.merchant.example/h5/technician/#/carSchool/home");
        h5Config.setReleaseUrl("https://shop.merchant.example/h5/technician/#/carSchool/home");
        h5Config.setNeedBar(false);
        h5Config.setTitle("汽车学院");
        return h5Config;
    }

    private TabHost.TabSpec createTabSpec(String code, String title, Intent intent) {
        // The module code becomes the tab tag, matching the tags passed to setCurrentTabByTag and
        // the keys of tabPosMap.
        return tabHost.newTabSpec(code).setIndicator(title).setContent(intent);
    }


}
