/*
 * Builds a home page from a server-defined list of modules in a list adapter, where each module
 * fetches its own data over HTTP and renders it. getModuleData asks HomeModuleManager for the
 * module list, and queryFinished hands a non-empty list to the subclass. The adapter then calls
 * registerModule for each module, which picks a loader by module code. Each loader writes a JSON
 * string or a hide marker onto the AppModuleInfo, clears its lock flag and asks the adapter to
 * redraw. Click callbacks from the adapter check disable flags, record tracking, then open H5
 * pages, router targets or external intents. Subclasses supply the layout, the adapter and the
 * page code.
 */
package com.dortemex.android.business.homepage.homepagev1;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.homepagev1.adapter.HomePageAdapter;
import com.dortemex.android.business.homepage.inter.QueryCallback;
import com.dortemex.android.business.homepage.manager.HomeModuleManager;
import com.dortemex.android.business.homepage.model.AmountUnit;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.BannerModel;
import com.dortemex.android.business.homepage.model.TaskInfoModel;
import com.dortemex.android.business.homepage.service.IBusinessHomepageService;
import com.dortemex.android.business.homepage.util.FunctionDisableHelper;
import com.dortemex.android.business.homepage.util.HomeBannerApi;
import com.dortemex.android.lib.banner.infiniteviewpager.InfiniteViewPager;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.IMessageHandleDispatch;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import listener.HomeFunctionClickListener;
import logging.Logger2;

/**
 * Subclasses must assign mHomePageAdapter in initPageModuleAdapter, because onDestroy and the
 * refresh callbacks use it without a null check.
 */
public abstract class BaseAppFunctionActivity extends BaseListActivity
        implements HomeFunctionClickListener, QueryCallback {

    /**
     * Page code that getModuleData sends to HomeModuleManager; it must be set before getModuleData
     * is called.
     */
    public String mPageCodeInAppModule;
    /**
     * List adapter that renders the modules; the loaders redraw it with notifyItemChanged or
     * notifyDataSetChanged.
     */
    public HomePageAdapter mHomePageAdapter;
    /**
     * Amount cells shared by two loader chains: order count, then total earnings, then month
     * earnings for the shop account module; commission, then wallet balance for the employee
     * module. Each chain clears the map at its first step and serializes the whole map at its
     * last, so the module data holds whatever entries the map has at that moment.
     */
    private Map<String, AmountUnit> moduleDataMap = new HashMap<>();
    /**
     * Resolved once in onCreate and may be null; the three forwarding methods below do nothing
     * when no IMessageHandleDispatch service is registered.
     */
    IMessageHandleDispatch messageDispatch;

    /**
     * Layout resource that setContentView receives at the start of onCreate.
     */
    public abstract int getLayoutId();

    /**
     * Called from queryFinished, and only with a non-null, non-empty module list.
     */
    public abstract void loadModuleData(List<AppModuleInfo> data);

    /**
     * Runs in onCreate after the content view is set, so the subclass can find views in the
     * layout; it has to assign mHomePageAdapter here.
     */
    public abstract void initPageModuleAdapter();

    /**
     * Called by the click handlers with the clicked module or function code, after the disable
     * checks and before navigation.
     */
    public abstract void trackAppModule(String moduleCode, String modelName);

    @Override
    public void onRetryRequest() {

    }

    /**
     * Sets the layout, resolves messageDispatch, then builds the adapter, so views exist when
     * initPageModuleAdapter runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        messageDispatch = THServiceManager.get(IMessageHandleDispatch.class);
        initPageModuleAdapter();
    }

    /**
     * Opens the URL through the dispatch service with this activity as context; needLogin is
     * passed through unchanged.
     */
    public void openH5Activity(String url, boolean needLogin) {
        if (messageDispatch != null) {
            messageDispatch.openH5Activity(this, url, needLogin);
        }
    }

    /**
     * Forwards to the dispatch service; nothing happens without it.
     */
    public void contactService() {
        if (messageDispatch != null) {
            messageDispatch.contactService(this);
        }
    }

    /**
     * Forwards the URL and its name to the dispatch service; nothing happens without it.
     */
    public void doMessageOperations(String url, String urlName) {
        if (messageDispatch != null) {
            messageDispatch.doMessageOperations(this, url, urlName);
        }
    }

    /**
     * Banner pagers are stopped before super.onDestroy so none keeps auto-scrolling after the
     * activity is torn down; the loop is skipped when the adapter returns no pager list.
     */
    @Override
    protected void onDestroy() {
        if (ObjectUtil.checkNotNull(mHomePageAdapter.getInfiniteViewPagers())) {
            for (InfiniteViewPager infiniteViewPager : mHomePageAdapter.getInfiniteViewPagers()) {
                infiniteViewPager.stopAutoScroll();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Asynchronous; the result comes back to this object through queryFinished.
     */
    public void getModuleData() {
        HomeModuleManager.getInstance().getModule(mPageCodeInAppModule, this);
    }

    /**
     * A successful query with a null or empty list is handled like a failure, and its message is
     * shown as a toast.
     */
    @Override
    public void queryFinished(List<AppModuleInfo> moduleInfoList, boolean status, String message) {
        if (status && moduleInfoList != null && !moduleInfoList.isEmpty()) {
            loadModuleData(moduleInfoList);
        } else {
            showToast(message);
        }
    }

    /**
     * 注册模块并加载对应数据。
     * Register module and load its data
     */
    @Override
    public void registerModule(String modelCode, AppModuleInfo appModuleInfo, int moduleIndex) {
        // A module whose load is still running is skipped, so repeated calls for the same module
        // do not start a second request.
        if (appModuleInfo.isLockLoad()) {
            return;
        }
        // The flag is set before dispatching, and the loaders clear it in their callbacks. For a
        // code not listed in the switch it stays set, so later calls for that module return at the
        // guard above.
        appModuleInfo.setLockLoad(true);
        // Two cases start chains instead of single requests: shop account runs loadOrderCount,
        // loadTotalEarnings, loadMonthEarnings; employee account runs loadEmployeeCommission,
        // loadWalletBalance. Only the last step of each chain writes module data and redraws the
        // row.
        switch (modelCode) {
            case "home_car_dispatch_manage":
                loadWorkingReceive(appModuleInfo, moduleIndex);
                break;
            case "home_banner":
                loadBanner(appModuleInfo, moduleIndex);
                break;
            case "home_notice":
                loadUserMessage(appModuleInfo, moduleIndex);
                break;
            case "function_operation_performance":
                loadDailyOperation(appModuleInfo, moduleIndex);
                break;
            case "home_shop_rating":
                loadShopRating(appModuleInfo, moduleIndex);
                break;
            case "home_employee_account":
                loadEmployeeCommission(appModuleInfo, moduleIndex);
                break;
            case "home_business_manage":
                loadRegularTasks(appModuleInfo, moduleIndex);
                break;
            case "home_shop_account":
                loadOrderCount(appModuleInfo, moduleIndex);
                break;
            default:
        }
    }

    /**
     * 加载每日营业打卡信息
     * Loading daily business information
     */
    private void loadDailyOperation(AppModuleInfo appModuleInfo, int moduleIndex) {
        // Flattens the nested response into one flat object. A missing taskResponse or checkResult
        // leaves its values at 0 and checkCode empty. checkItemExceptionCount is stored as
        // "abnormal" and clockRate as "percent". Example:
        // {"taskResponse":{"totalCount":5,"overtimeCount":1},"clockRate":80} gives totalCount 5,
        // overtimeCount 1, unCompleteCount 0, abnormal 0, checkCode "", percent 80, clockRank 0,
        // allDisplay false.
        THHttpPlatFormRequest.builder(null,
                getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_daily_operation))
                .loading(false)
                .loadingCanCancel(false).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String s) {
                try {
                    int totalCount = 0;
                    int overtimeCount = 0;
                    int unCompleteCount = 0;
                    int clockRate = 0;
                    int clockRank = 0;
                    int checkListResultStatus = 0;
                    int checkItemExceptionCount = 0;
                    String checkCode = "";
                    boolean allDisplay = false;
                    // Output uses fastjson's JSONObject while the input is parsed with org.json;
                    // both classes are named JSONObject, so this one is fully qualified.
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    JSONObject data = new JSONObject(s);
                    JSONObject taskResponse = data.optJSONObject("taskResponse");
                    if (taskResponse != null) {
                        totalCount = taskResponse.optInt("totalCount");
                        overtimeCount = taskResponse.optInt("overtimeCount");
                        unCompleteCount = taskResponse.optInt("unCompleteCount");
                    }
                    JSONObject checkResult = data.optJSONObject("checkResult");
                    if (checkResult != null) {
                        checkItemExceptionCount = checkResult.optInt("checkItemExceptionCount");
                        checkCode = checkResult.optString("checkCode");
                        checkListResultStatus = checkResult.optInt("checkListResultStatus");
                    }
                    clockRate = data.optInt("clockRate");
                    clockRank = data.optInt("clockRank");
                    allDisplay = data.optBoolean("allDisplay");
                    jsonObject.put("totalCount", totalCount);
                    jsonObject.put("overtimeCount", overtimeCount);
                    jsonObject.put("unCompleteCount", unCompleteCount);
                    jsonObject.put("abnormal", checkItemExceptionCount);
                    jsonObject.put("checkCode", checkCode);
                    jsonObject.put("checkListResultStatus", checkListResultStatus);
                    jsonObject.put("percent", clockRate);
                    jsonObject.put("clockRank", clockRank);
                    jsonObject.put("allDisplay", allDisplay);
                    // The flags and data are set only after every field has been read; on a parse
                    // exception the catch below only logs and reports the error.
                    appModuleInfo.setHasLoaded(true);
                    appModuleInfo.setLockLoad(false);
                    appModuleInfo.setModuleDataStr(JSON.toJSONString(jsonObject));
                    // Redraws just this module's row, queued through post instead of called
                    // inline.
                    post(() -> refreshItem(moduleIndex));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }

            @Override
            public void failed(int code, String msg, String data) {
                showToast(msg);
                appModuleInfo.setLockLoad(false);
            }

            private void refreshItem(int index) {
                mHomePageAdapter.notifyItemChanged(index);
            }
        }).build().get();
    }

    /**
     * 关闭提示并打开服务秘籍页面
     * Dismiss the tip and open the service guide page
     */
    private void dismissAndOpenCheckReport(QMUITipDialog qmuiTipDialog) {
        // The dialog is dismissed only while the activity is alive and the dialog is still
        // showing; the H5 page opens in either case.
        if (!this.isFinishing() && qmuiTipDialog.isShowing()) {
            qmuiTipDialog.dismiss();
        }
        // Host from getH5Host plus a fixed route; openH5Page adds the isEntrance parameter.
        String url = getH5Host() + "/lanhuBase/shop-operation/#/shop-check/service-cheats";
        openH5Page(url);
    }

    /**
     * 加载每日常规任务
     * Loading regular daily tasks
     */
    private void loadRegularTasks(AppModuleInfo appModuleInfo, int moduleIndex) {
        // The response is typed, and the whole TaskInfoModel is nested under "taskStep" before
        // serializing, so the module data has the shape {"taskStep":{...}}.
        THHttpPlatFormRequest.builder(null,
                getApi(AppConfig.getShopGateWayHost(), R.string.regular_daily_tasks))
                .loading(false)
                .loadingCanCancel(false).response(new THHttpPlatFormResponse<TaskInfoModel>() {
            @Override
            public void success(TaskInfoModel data) {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("taskStep", data);
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                appModuleInfo.setModuleDataStr(JSON.toJSONString(jsonObject));
                post(() -> refreshItem(moduleIndex));
            }

            @Override
            public void failed(int code, String msg, String data) {
                showToast(msg);
                appModuleInfo.setLockLoad(false);
            }

            private void refreshItem(int index) {
                mHomePageAdapter.notifyItemChanged(index);
            }
        }).build().get();
    }

    /**
     * 加载施工中的接车信息
     * Loading working receive records
     */
    private void loadWorkingReceive(AppModuleInfo appModuleInfo, int moduleIndex) {
        // The record count in the response decides whether this module is shown at all.
        THHttpPlatFormRequest.builder(null, getApi(AppConfig.getShopGateWayHost(),
                R.string.tech_working_receive))
                .loading(false)
                .loadingCanCancel(false).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String s) {
                try {
                    int recTotal = new JSONObject(s).optInt("recTotal");
                    appModuleInfo.setHasLoaded(true);
                    appModuleInfo.setLockLoad(false);
                    // recTotal above 0 keeps the raw response string as module data; 0 or a
                    // missing key (optInt returns 0) hides the module.
                    if (recTotal > 0) {
                        appModuleInfo.setModuleDataStr(s);
                        post(() -> refreshItemWithData(moduleIndex));
                    } else {
                        // Hiding changes the module's UI type rather than its data, so the whole
                        // list is rebound with notifyDataSetChanged instead of a single-row
                        // update.
                        appModuleInfo.setUiTypeCode("THUI_HIDE_LAYOUT");
                        post(() -> refreshAllItems());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }

            @Override
            public void failed(int code, String msg, String data) {
                showToast(msg);
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                appModuleInfo.setUiTypeCode("THUI_HIDE_LAYOUT");
                post(() -> refreshItem(moduleIndex));
            }

            private void refreshItem(int index) {
                mHomePageAdapter.notifyItemChanged(index);
            }

            private void refreshItemWithData(int index) {
                mHomePageAdapter.notifyItemChanged(index);
            }

            private void refreshAllItems() {
                mHomePageAdapter.notifyDataSetChanged();
            }
        }).build().get();
    }

    /**
     * 加载用户消息
     */
    private void loadUserMessage(AppModuleInfo appModuleInfo, int moduleIndex) {
        // Unlike the other loaders, the loading indicator is cancelable. On success the body is
        // stored raw without parsing, so any payload counts as data.
        THHttpPlatFormRequest.builder(null,
                getApi(AppConfig.getShopGateWayHost(), R.string.get_app_index_user_message))
                .loading(false)
                .loadingCanCancel(true).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String s) {
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                appModuleInfo.setModuleDataStr(s);
                post(() -> refreshItemWithData(moduleIndex));
            }

            @Override
            public void failed(int code, String msg, String data) {
                // Failure hides the module and marks it loaded, the same as in loadWorkingReceive.
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                showToast(msg);
                appModuleInfo.setUiTypeCode("THUI_HIDE_LAYOUT");
                post(() -> refreshItem(moduleIndex));
            }

            private void refreshItem(int index) {
                mHomePageAdapter.notifyItemChanged(index);
            }

            private void refreshItemWithData(int index) {
                mHomePageAdapter.notifyItemChanged(index);
            }
        }).build().get();
    }

    /**
     * 加载员工专属钱包
     * Loading wallet balance
     */
    private void loadWalletBalance(AppModuleInfo appModuleInfo, int moduleIndex) {
        // Last step of the employee chain: adds the balance under function_employee_account_amount
        // with unit 元 to the map that already holds commission and order count, then serializes
        // the whole map. Example: commission "12.50", order count "3" and balance "88.00" give
        // three entries in the module data.
        THHttpPlatFormRequest.builder(null, getApi(AppConfig.getShopGateWayHost(),
                R.string.tech_get_wallet))
                .loading(false)
                .loadingCanCancel(false).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String s) {
                try {
                    String balance = new JSONObject(s).optString("balance");
                    moduleDataMap.put("function_employee_account_amount", new AmountUnit("元", balance));
                    appModuleInfo.setHasLoaded(true);
                    appModuleInfo.setLockLoad(false);
                    appModuleInfo.setModuleDataStr(JSON.toJSONString(moduleDataMap));
                    post(() -> refreshItem(moduleIndex));
                } catch (Exception e) {
                    // On a parse error only the lock is cleared; hasLoaded and the module data
                    // stay as they were.
                    e.printStackTrace();
                    appModuleInfo.setLockLoad(false);
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }

            @Override
            public void failed(int code, String msg, String data) {
                showToast(msg);
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                appModuleInfo.setModuleDataStr(JSON.toJSONString(moduleDataMap));
                post(() -> refreshItem(moduleIndex));
            }

            private void refreshItem(int index) {
                mHomePageAdapter.notifyItemChanged(index);
            }
        }).build().get();
    }

    /**
     * 加载banner
     * Loading Banner
     */
    private void loadBanner(AppModuleInfo appModuleInfo, int moduleIndex) {
        // Picture width from ScreenUtils2 is sent to the banner API. shopType is 2 for an employee
        // login, otherwise 1. The IBusinessHomepageService lookup is used here without a null
        // check.
        int screenWidth = ScreenUtils2.getPicSize(BaseAppFunctionActivity.this);
        int shopType = THServiceManager.get(IBusinessHomepageService.class).isEmployeeLogin() ?
                2 : 1;
        HomeBannerApi.getHomeBannerList(screenWidth, "-1", shopType,
                (aBoolean, responseMsg) -> {
                    if (aBoolean) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseMsg);
                            String bannerResponseList = jsonObject.optString(
                                    "bannerResponseList");
                            appModuleInfo.setHasLoaded(true);
                            appModuleInfo.setLockLoad(false);
                            // The list is parsed only to test that it is non-empty; the module
                            // data keeps the raw bannerResponseList string.
                            List<BannerModel> adapterListObj = JSON.parseArray(bannerResponseList,
                                    BannerModel.class);
                            // A list that parses to null or to no entries hides the banner module
                            // and rebinds the whole list.
                            if (adapterListObj != null && adapterListObj.size() > 0) {
                                appModuleInfo.setModuleDataStr(bannerResponseList);
                                post(() -> refreshModuleItem(moduleIndex));
                            } else {
                                appModuleInfo.setUiTypeCode("THUI_HIDE_LAYOUT");
                                post(() -> refreshAllModules());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                            }
                        }
                    } else {
                        showToast(responseMsg);
                        appModuleInfo.setHasLoaded(true);
                        appModuleInfo.setLockLoad(false);
                        appModuleInfo.setUiTypeCode("THUI_HIDE_LAYOUT");
                        // On failure the module is hidden through its UI type code, and only its
                        // row is redrawn.
                        post(() -> hideModuleItem(moduleIndex));
                    }
                }
        );
    }

    /**
     * 获取token
     */
    private void requestQiPeiLongToken(final String title) {
        // Does nothing without an IQPLDispatch service. Otherwise the URL the service delivers
        // goes to onQiPeiLongTokenReceived together with the original title.
        IQPLDispatch iqpl = THServiceManager.get(IQPLDispatch.class);
        if (iqpl != null) {
            iqpl.getQiPeiLongToken(
                    BaseAppFunctionActivity.this,
                    true,
                    true,
                    h5url -> onQiPeiLongTokenReceived(title, h5url));
        }
    }

    /**
     * 获取token成功
     */
    private void onQiPeiLongTokenReceived(String title, String h5url) {
        // An empty URL is ignored. Any other URL is logged and opened as action "3", an external
        // VIEW intent.
        if (!TextUtils.isEmpty(h5url)) {
            Logger2.i("H5Url", h5url);
            routeByAction("3", h5url, title);
        }
    }

    /**
     * 加载门店评分信息
     * Loading shop rating
     */
    private void loadShopRating(AppModuleInfo appModuleInfo, int moduleIndex) {
        // Sent as POST through postBody. The loading options are left at the builder defaults,
        // while the other loaders turn the indicator off. A non-null body is stored raw. A null
        // body hides the module and rebinds the whole list. Failure only clears the lock.
        THHttpPlatFormRequest.builder(null,
                getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_rating_info))
                .response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String s) {
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                if (ObjectUtil.checkNotNull(s)) {
                    appModuleInfo.setModuleDataStr(s);
                    post(() -> refreshItem(moduleIndex));
                } else {
                    // 接口返回数据错误，直接禁用
                    appModuleInfo.setUiTypeCode("THUI_HIDE_LAYOUT");
                    post(() -> refreshAllItems());
                }
            }

            @Override
            public void failed(int code, String msg, String data) {
                showToast(msg);
                appModuleInfo.setLockLoad(false);
            }

            private void refreshItem(int index) {
                mHomePageAdapter.notifyItemChanged(index);
            }

            private void refreshAllItems() {
                mHomePageAdapter.notifyDataSetChanged();
            }
        }).build().postBody();
    }

    /**
     * 加载月收益
     */
    private void loadMonthEarnings(AppModuleInfo appModuleInfo, int moduleIndex) {
        // Last step of the shop account chain. totalEarnings is formatted to two decimals, so
        // 1234.5 becomes "1234.50". The serialized map then holds order count, account amount,
        // yesterday balance and month income.
        THHttpPlatFormRequest.builder(null,
                getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_month_earnings))
                .loading(false)
                .loadingCanCancel(false).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String totalEarnings = String.format("%.2f", jsonObject.optDouble("totalEarnings"));//月收益
                    moduleDataMap.put("function_shop_Income_month", new AmountUnit("元", totalEarnings));
                    appModuleInfo.setHasLoaded(true);
                    appModuleInfo.setLockLoad(false);
                    appModuleInfo.setModuleDataStr(JSON.toJSONString(moduleDataMap));
                    post(() -> refreshItem(moduleIndex));
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse error the map gets "0.00" for month income, but the module data
                    // and flags are not updated in this branch.
                    moduleDataMap.put("function_shop_Income_month", new AmountUnit("元", "0.00"));
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }

            @Override
            public void failed(int code, String msg, String data) {
                showToast(msg);
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                // Failure serializes the map without the month income key and still redraws the
                // row.
                appModuleInfo.setModuleDataStr(JSON.toJSONString(moduleDataMap));
                post(() -> refreshItem(moduleIndex));
            }

            private void refreshItem(int index) {
                mHomePageAdapter.notifyItemChanged(index);
            }
        }).build().get();
    }

    /**
     * Middle step of the shop account chain: stores totalMoney as function_shop_account_amount and
     * totalEarnings as function_yesterday_balance, both as raw strings, then moves on to month
     * earnings. A failed request skips both keys but continues the chain. A parse exception ends
     * the chain without any redraw.
     */
    private void loadTotalEarnings(AppModuleInfo appModuleInfo, int moduleIndex) {
        THHttpPlatFormRequest.builder(null,
                getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_total_earnings))
                .loading(false)
                .loadingCanCancel(false).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String totalEarnings = jsonObject.optString("totalEarnings");//日收益
                    String totalMoney = jsonObject.optString("totalMoney");//报单金额
                    moduleDataMap.put("function_shop_account_amount", new AmountUnit("元", totalMoney));
                    moduleDataMap.put("function_yesterday_balance", new AmountUnit("元", totalEarnings));
                    loadMonthEarnings(appModuleInfo, moduleIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }

            @Override
            public void failed(int code, String msg, String data) {
                loadMonthEarnings(appModuleInfo, moduleIndex);
                showToast(msg);
            }
        }).build().get();
    }

    /**
     * 加载报单信息
     * Loading order count
     */
    private void loadOrderCount(AppModuleInfo appModuleInfo, int moduleIndex) {
        // First step of the shop account chain, sent as POST with the shop id from
        // IBusinessHomepageService. It is the only loader that passes this activity to the builder
        // instead of null.
        Map<String, String> params = new HashMap<>(1);
        String shopId = THServiceManager.get(IBusinessHomepageService.class).getShopId();
        params.put("shopId", shopId);
        THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(),
                        R.string.business_homepage_get_order_owner_count))
                .params(params)
                .loading(false)
                .loadingCanCancel(false).response(new THHttpPlatFormResponse<String>() {

            @Override
            public void success(String s) {
                // Clearing removes values left by earlier runs of either chain. The response body
                // itself is the count, stored with unit 单, so "7" becomes ("单","7"). Failure
                // stores "0" instead.
                moduleDataMap.clear();
                moduleDataMap.put("function_today_order_count",  new AmountUnit("单", s));
                loadTotalEarnings(appModuleInfo, moduleIndex);
            }

            @Override
            public void failed(int code, String msg, String data) {
                showToast(msg);
                moduleDataMap.clear();
                moduleDataMap.put("function_today_order_count", new AmountUnit("单", "0"));
                loadTotalEarnings(appModuleInfo, moduleIndex);
            }
        }).build().postBody();
    }

    private void loadEmployeeCommission(AppModuleInfo appModuleInfo, int moduleIndex) {
        // The ids are added only when the service exists; otherwise the GET request goes out with
        // no parameters. employeeId is joined with "" to turn it into a string whatever its type.
        Map<String, String> params = new HashMap<>();
        IBusinessHomepageService service = THServiceManager.get(IBusinessHomepageService.class);
        if (service != null) {
            params.put("employeeId", service.getEmployeeId() + "");
            params.put("shopId", service.getShopId());
        }
        THHttpPlatFormRequest.builder(null,
                getApi(AppConfig.getShopGateWayHost(), R.string.query_employee_day_commission))
                .loading(false)
                .loadingCanCancel(false).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String sumCommission = jsonObject.optString("sumCommission");//提成金额
                    String sumOrderCount = jsonObject.optString("sumOrderCount");//完成工单数
                    // Clears the map, adds order count and commission, then fetches the wallet
                    // balance. Failure writes "0" and "0.00" and still continues the chain. A
                    // parse exception ends it without a redraw.
                    moduleDataMap.clear();
                    moduleDataMap.put("function_yesterday_order", new AmountUnit("单", sumOrderCount));
                    moduleDataMap.put("function_yesterday_royalty", new AmountUnit("元", sumCommission));
                    loadWalletBalance(appModuleInfo, moduleIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }

            @Override
            public void failed(int code, String msg, String data) {
                showToast(msg);
                moduleDataMap.clear();
                moduleDataMap.put("function_yesterday_order",  new AmountUnit("单", "0"));
                moduleDataMap.put("function_yesterday_royalty", new AmountUnit("元", "0.00"));
                loadWalletBalance(appModuleInfo, moduleIndex);
            }
        }).params(params).build().get();
    }

    /**
     * Shows a non-cancelable loading indicator while it looks up the card code. A non-null
     * response is treated as a page URL and opened through openH5Page.
     */
    private void loadBusinessCard(String cardNumber) {
        Map<String, String> params = new HashMap<>(1);
        params.put("code", cardNumber);
        THHttpPlatFormRequest.builder(null,
                getApi(AppConfig.getShopGateWayHost(), R.string.get_business_card_url))
                .loading(true)
                .needOnlyData(false)
                .loadingCanCancel(false).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String s) {
                if (ObjectUtil.checkNotNull(s)) {
                    openH5Page(s);
                }

            }

            @Override
            public void failed(int code, String msg, String data) {
                showToast(msg);
            }
        }).params(params).build().get();
    }

    @Override
    public void functionClick(String functionCode, String functionName, String functionUrl) {
        // The "all" flag blocks every function. The "most" flag blocks every code except the three
        // money codes checked below. Example: with only "most" set, function_shop_withdraw passes
        // and any other code returns here.
        if (FunctionDisableHelper.getInstance().isFunctionDisable(this,
                "is_shop_lanhu_disable_all")) {
            return;
        }
        if (!TextUtils.equals(functionCode, "function_shop_withdraw")
                && !TextUtils.equals(functionCode, "function_shop_account_amount")
                && !TextUtils.equals(functionCode, "function_order_have_settled_account")
                && FunctionDisableHelper.getInstance().isFunctionDisable(this, "is_shop_lanhu_disable_most")) {
            return;
        }
        // Tracking runs after the disable checks, so blocked clicks are never tracked.
        trackAppModule(functionCode, functionName);
        // Withdraw goes to the service and ignores functionUrl. Other codes route by functionUrl,
        // and an empty URL leads to no navigation beyond the tracking call.
        if (TextUtils.equals(functionCode, "function_shop_withdraw")) {
            //提取报单款
            IBusinessHomepageService service = THServiceManager.get(IBusinessHomepageService.class);
            if (service != null) {
                service.doWithDraw(this);
            }
        } else if (!TextUtils.isEmpty(functionUrl)) {
            RouterHelper.goActivityByRouter(functionUrl);
        }
    }

    @Override
    public void clickBanner(String modelCode, String modelName, BannerModel model) {
        // Nothing happens in offline mode. The sensor event label is the banner title and URL
        // joined by a colon.
        if (FunctionDisableHelper.getInstance().isOfflineFunction(this)) {
            return;
        }
        SensorBuryData.trackClickElement("home_banner", "/app/home", model.getMainTitle() + ":" +
                model.getURL(), "");
        trackAppModule(modelCode, modelName);
        // The banner's own action code decides how its URL is opened; see routeByAction.
        routeByAction(model.getAction(), model.getURL(), model.getMainTitle());
    }

    @Override
    public void clickDispatchDetail(String moduleCode, String modelName, int isOrder, String recId) {
        // Nothing happens in offline mode.
        if (FunctionDisableHelper.getInstance().isOfflineFunction(this)) {
            return;
        }
        trackAppModule(moduleCode, modelName);
        // isOrder 0 opens nothing. 1 opens the arrival detail for recId. Any other value opens the
        // arrival list with queue "Working" and an empty tag.
        if (isOrder == 0) {
            //空页面
        } else if (isOrder == 1) {
            Logger2.e("BaseAppFunctionActivity - clickDispatchDetail - 到店记录Id recId = " + recId);
            RouterNavigation routerNavigation = new RouterNavigation(this, "/welcome/arriveShopDetail");
            routerNavigation.addStringParams("recId", recId);
            routerNavigation.openRouter();
            openTransparent();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("tag", "");
            bundle.putString("queue", "Working");
            RouterHelper.goActivityByRouterWithBundle("/welcome/arriveShopList", bundle);
        }
    }

    @Override
    public void clickBusinessCard(String modelCode, String modelName, String value, int type) {
        if (FunctionDisableHelper.getInstance().isOfflineFunction(this)) {
            return;
        }
        // Each case logs a sensor event and then navigates. 1: an empty value opens the management
        // page, otherwise the value is a card code resolved by loadBusinessCard. 2: the value is
        // appended as categoryId without checks. 3: opens only when the value is non-empty. 5:
        // router task center. 6: shows a tip for two seconds, then dismissAndOpenCheckReport.
        // Other types do nothing.
        switch (type) {
            case 1:
                SensorBuryData.trackClickElement("business_manager_click", "/app/home", "每日营业 - 任务通知栏", "");
                if (TextUtils.isEmpty(value)) {
                    openH5Page(getH5Host() + "/lanhuBase/shop-operation/#/shopOperationStandardization/businessManage");
                } else {
                    loadBusinessCard(value);
                }
                break;
            case 2:
                SensorBuryData.trackClickElement("business_manager_click", "/app/home", "每日营业 - 动线状态兰", "");
                openH5Page(getH5Host() + "/lanhuBase/shop-operation/#/shopOperationStandardization/businessManage?categoryId=" + value);
                break;
            case 3:
                SensorBuryData.trackClickElement("business_manager_click", "/app/home", "每日营业 - 营业规范检查数据", "");
                if (!TextUtils.isEmpty(value)) {
                    openH5Page(getH5Host() + "/lanhuBase/shop-operation/#/shop-check/standard-check?checkCode=" + value);
                }
                break;
            case 4:
                SensorBuryData.trackClickElement("business_manager_click", "/app/home", "每日营业 - 营业打卡数据", "");
                openH5Page(getH5Host() + "/lanhuBase/shop-operation/#/shopOperationStandardization/powerRanking");
                break;
            case 5:
                SensorBuryData.trackClickElement("business_manager_click", "/app/home", "每日营业 - 任务数据", "");
                RouterHelper.goActivityByRouter("tuhushop:///shop/taskCenter?needHeader=false");
                break;
            case 6:
                SensorBuryData.trackClickElement("business_manager_click", "/app/home", "每日营业 - 营业规范检查数据", "");
                QMUITipDialog qmuiTipDialog = new QMUITipDialog.Builder(this)
                        .setTipWord("当前门店暂无检查报告，快去修炼营运规范秘籍吧")
                        .create();
                qmuiTipDialog.show();
                // After 2000 ms the callback dismisses the tip and opens the report page; the
                // dismiss step checks the activity is not finishing.
                postDelayed(() -> dismissAndOpenCheckReport(qmuiTipDialog), 2000L);
                break;
        }
    }

    /**
     * The path is URL-encoded so that "/CustomerChoose" becomes "%2FCustomerChoose" inside the
     * router query. The one-argument URLEncoder.encode uses the platform default charset.
     */
    public void openEwActivity() {
        RouterHelper.goActivityByRouter("tuhushop:///common/enhancedWebView?id=qpl"
                + "&path=" + URLEncoder.encode("/CustomerChoose"));
    }

    /**
     * Action codes: 1 opens an in-app H5 page with a title bar, 2 sends an explicit intent into
     * another package's web view, 3 sends an external VIEW intent, 4 fetches a token and then
     * opens its URL as action 3. Other numbers do nothing.
     */
    private void routeByAction(String action, String URL, String title) {
        // For an empty URL the title is replaced with a fixed invalid-address text whatever the
        // action; only action "3" also gets a fixed fallback URL, and the other actions go on with
        // the empty URL.
        if (TextUtils.isEmpty(URL)) {
            if ("3".equals(action)) {
                URL = "http://wx.shop.example";
            }
            title = "无效的地址";
        }
        // A null or empty action defaults to 1. Anything else must be decimal integer text,
        // because parseInt is outside any try. Example: "4" leads to requestQiPeiLongToken.
        int shouldAction = Integer.parseInt(TextUtils.isEmpty(action) ? "1" : action);
        switch (shouldAction) {
            case 1:
                try {
                    Bundle bundle = new Bundle();
                    H5Config h5Config = new H5Config();
                    h5Config.setNeedBar(true);
                    h5Config.setReleaseUrl(URL);
                    h5Config.setWorkUrl(URL);
                    h5Config.setUtUrl(URL);
                    h5Config.setTitle(title);
                    bundle.putSerializable("H5Config", h5Config);
                    RouterHelper.goActivityByRouterWithBundle("/h5/commonOrigin", bundle);
                    openTransparent();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
                break;
            case 4:
                requestQiPeiLongToken(title);
                break;
            case 3:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The URL is trimmed before parsing. If no app can handle the intent,
                    // startActivity throws, and the catch reports the error.
                    intent.setData(Uri.parse(URL.trim()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
                break;
            case 2:
                try {
                    Intent intent = new Intent();
                    // First tries a specific web view activity with the URL in the "Url" extra. If
                    // that fails, it tries the package's welcome activity. If that also fails, it
                    // shows a toast and reroutes as action 3 to a fixed address; the recursion
                    // ends there because action 3 does not call routeByAction again.
                    intent.setClassName("cn.DorteMex.android", "cn.DorteMex.Activity.AutomotiveProducts.AutomotiveProductsWebViewUI");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("Url", URL);
                    startActivity(intent);
                } catch (Exception es) {
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(es, "");
                    }
                    try {
                        Intent intent = new Intent();
                        intent.setClassName("cn.DorteMex.android", "cn.DorteMex.Activity.Welcome");
                        intent.putExtra("Url", URL);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        es.printStackTrace();
                    } catch (Exception e) {
                        showToast("您还未安装示例车服车主版客户端");
                        routeByAction("3", "http://wx.shop.example", title);
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                        }
                    }
                }
                break;
        }
    }

    /**
     * 打开H5界面。
     * Open H5 page
     */
    private void openH5Page(String url) {
        // Adds isEntrance=true with "&" when the URL already has a "?", else with "?". Example:
        // ".../powerRanking" becomes ".../powerRanking?isEntrance=true";
        // "...businessManage?categoryId=9" becomes "...categoryId=9&isEntrance=true".
        String isEntranceUrl;
        if (url.contains("?")) {
            isEntranceUrl = url + "&" + "isEntrance=true";
        } else {
            isEntranceUrl = url + "?" + "isEntrance=true";
        }
        Bundle bundle = new Bundle();
        H5Config h5Config = new H5Config();
        // The same URL serves the release, work and UT configs; the page has no title bar and an
        // empty title.
        h5Config.setNeedBar(false);
        h5Config.setReleaseUrl(isEntranceUrl);
        h5Config.setWorkUrl(isEntranceUrl);
        h5Config.setUtUrl(isEntranceUrl);
        h5Config.setTitle("");
        bundle.putSerializable("H5Config", h5Config);
        RouterHelper.goActivityByRouterWithBundle("/h5/commonOrigin", bundle);
        openTransparent();
    }

    /**
     * 刷新某一个模块。
     * Refresh a module item
     */
    private void refreshModuleItem(int index) {
        // Used after banner data loads successfully.
        mHomePageAdapter.notifyItemChanged(index);
    }

    /**
     * Used when the banner module is hidden, since a changed UI type needs the whole list rebound.
     */
    private void refreshAllModules() {
        mHomePageAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws one row the same way as refreshModuleItem; the hiding itself comes from the UI type
     * code set before this call.
     */
    private void hideModuleItem(int index) {
        mHomePageAdapter.notifyItemChanged(index);
    }

}
