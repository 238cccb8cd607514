/*
 * Keeps one shared, lazily built copy of the home page function modules and the per-shop home
 * theme settings. getModule is the entry point: while nothing is loaded it sends a request through
 * requestHomeFunctions. That request's success handler stores the result, fills moduleMap through
 * indexModulesByCode, then calls getModule again to answer from memory. clearAPPModule resets that
 * state so the next getModule fetches again. Theme data takes two steps: updateThemeConfig only
 * writes the fetched theme into MmkvStore under shop-scoped keys, and initThemeConfig must run
 * afterwards to parse it into themeConfig, which the style getters read.
 */
package com.dortemex.android.business.homepage.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.inter.QueryCallback;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.HomePageInfo;
import com.dortemex.android.business.homepage.model.HomeThemeCarDashboardModel;
import com.dortemex.android.business.homepage.model.HomeThemeConfigModel;
import com.dortemex.android.business.homepage.model.HomeThemeHeaderStyleModel;
import com.dortemex.android.business.homepage.model.HomeThemeIconStyleModel;
import com.dortemex.android.business.homepage.model.HomeThemeNoticeStyleModel;
import com.dortemex.android.business.homepage.model.HomeThemeTabIconStyleModel;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：首页故道管理类
 */
public class HomeModuleManager {

    /**
     * Codes passed to getModule are matched against moduleMap keys, which are stored after
     * getCodeWithoutXj, so a module whose code ends in _xj is found under the same constant.
     */
    public static final String HOME_CAR_DISPATCH_MANAGE_CODE = "home_car_dispatch_manage";
    public static final String HOME_BANNER_CODE = "home_banner";
    // 通知公告
    public static final String HOME_NOTICE_CODE = "home_notice";
    public static final String HOME_SHOP_ACCOUNT_CODE = "home_shop_account";
    public static final String HOME_EMPLOYEE_ACCOUNT_CODE = "home_employee_account";

    // 工场管理
    public static final String HOME_WORKSHOP_MANAGE_CODE = "home_workshop_manage";
    // 门店管理
    public static final String HOME_SHOP_MANAGE_CODE = "home_shop_manage";
    // 其他功能
    public static final String HOME_OTHER_MANAGE_CODE = "home_other_manage";
    // 业务管理
    public static final String HOME_BUSINESS_MANAGE_CODE = "home_business_manage";

    // 门店评级
    public static final String HOME_SHOP_RATING_CODE = "home_shop_rating";

    // 昨日提成
    public static final String FUNCTION_YESTERDAY_ROYALTY_CODE = "function_yesterday_royalty";

    // 昨日单量
    public static final String FUNCTION_YESTERDAY_ORDER_CODE = "function_yesterday_order";

    // 技师账户余额
    public static final String FUNCTION_EMPLOYEE_ACCOUNT_AMOUNT_CODE = "function_employee_account_amount";

    // 余额
    public static final String FUNCTION_YESTERDAY_BALANCE_CODE = "function_yesterday_balance";

    // 今日单量
    public static final String FUNCTION_TODAY_ORDER_COUNT_CODE = "function_today_order_count";

    // 店账户余额
    public static final String FUNCTION_SHOP_ACCOUNT_AMOUNT_CODE = "function_shop_account_amount";

    // 本月收入
    public static final String FUNCTION_SHOP_INCOME_MONTH_CODE = "function_shop_Income_month";

    // 提现
    public static final String FUNCTION_SHOP_WITHDRAW_CODE = "function_shop_withdraw";

    // 运营绩效
    public static final String FUNCTION_OPERATION_PERFORMANCE_CODE = "function_operation_performance";

    // 我的菜单入口
    public static final String FUNCTION_MY_INFO_ENTRANCE_CODE = "function_my_info_entrance";

    // 接单排单
    public static final String FUNCTION_ORDER_TAKE_RECEIVE_CODE = "function_order_take_receive";

    // 技师
    public static final String SHOP_FUNCTION_EMPLOYEE_MANAGE_CODE = "shop_function_employee_manage";
    public static final String FUNCTION_EMPLOYEE_MANAGE_CODE = "function_employee_manage";

    public static final String FUNCTION_SHOP_CART_CODE = "function_shop_cart";

    /**
     * Base names of the MmkvStore entries for the theme; getThemeKey prefixes each with the shop
     * id before it is read or written.
     */
    private static final String THEME_VERSION_KEY = "themeVersion";
    private static final String THEME_DATA_KEY = "themeData";
    private static final String THEME_BG_URL_KEY = "themeBgUrl";
    private static HomeModuleManager instance;
    /**
     * UI type codes that AppModuleInfo.getListItemType maps to adapter view types; a value
     * matching none of them falls through to a check on the module code.
     */
    public static final String UI_TYPE_HIDE_LAYOUT = "THUI_HIDE_LAYOUT";
    public static final String UI_TYPE_GROUP_FUNCTION_WITH_ICON = "THUI_GROUP_FUNCTION_WITH_ICON";
    public static final String UI_TYPE_AMOUNT_INFO = "THUI_AMMOUT_INFO";
    public static final String UI_TYPE_BANNER = "THUI_BANNER";
    public static final String UI_TYPE_GROUP_FUNCTION_WITHOUT_ICON = "THUI_GROUP_FUNCTION_WITHOUT_ICON";
    public static final String UI_TYPE_BUSINESS_MANAGE = "THUI_BUSINESS_MANAGE";
    public static final String UI_TYPE_OPERATION_PERFORMANCE = "THUI_OPERATION_PERFORMANCE";
    public static final String UI_TYPE_OPERATION_SHOP_RATING = "THUI_OPERATION_SHOP_RATING";
    /**
     * Code of the top-level module whose children are also indexed under their own codes in
     * indexModulesByCode.
     */
    public static final String APP_MODULE_CODE = "app";
    public static final String MY_FUNCTION_MODULE_CODE = "my_function";

    public static final String INDEX_HOME_MODULE_CODE = "index_home";
    public static final String INDEX_ORDER_MODULE_CODE = "index_order";
    public static final String INDEX_SHOP_MODULE_CODE = "index_shop";
    public static final String INDEX_TECH_MODULE_CODE = "index_tech";
    public static final String INDEX_TASK_MODULE_CODE = "index_task";

    /*商学院*/
    public static final String INDEX_SCHOOL_MODULE_CODE = "index_school";
    /*加盟商店*/
    public static final String INDEX_FRANCHISEE_SHOP_MODULE_CODE = "index_franchisee_shop";
    /*加盟商-公司*/
    public static final String INDEX_COMPANY_MODULE_CODE = "index_company";
    /*首页快捷入口*/
    public static final String HOME_QUICK_FUNCTION_CODE = "home_quick_function";

    private HomeModuleManager() {
    }

    /**
     * Creates the single instance on first call; every module and theme field lives on that one
     * object, so all callers share the same loaded state.
     */
    public static HomeModuleManager getInstance() {
        if (instance == null) {
            instance = new HomeModuleManager();
        }
        return instance;
    }

    /**
     * Top-level modules from the last successful response; getModule hands it back as-is when
     * asked with an empty code.
     */
    private List<AppModuleInfo> moduleList = new ArrayList<>();

    /**
     * Maps a module code, without its _xj suffix, to that module's child list; filled by
     * indexModulesByCode and read by getModule.
     */
    private Map<String, List<AppModuleInfo>> moduleMap = new HashMap<>();
    private HomePageInfo homePageInfo;
    /**
     * True only after a successful, non-empty response; while false, every getModule call sends a
     * new request.
     */
    private boolean loaded = false;
    /**
     * Parsed theme, set only by initThemeConfig and cleared by clearAPPModule; while it is null
     * every style getter returns null.
     */
    private HomeThemeConfigModel themeConfig;
    private List<AppModuleInfo> myToolsList = new ArrayList<>();
    private int version;
    /**
     * Adds each module's children under its suffix-free code, so a later module with the same code
     * overwrites an earlier entry; getItems never returns null, so every key maps to a list. For
     * the app module each child is also added under its own code, e.g. a child coded index_home
     * becomes a key whose value is that child's items. Entries are only added here, never removed.
     */
    private void indexModulesByCode(List<AppModuleInfo> appArray) {
        if (moduleMap == null) {
            moduleMap = new HashMap<>();
        }
        for (AppModuleInfo moduleInfo : appArray) {
            moduleMap.put(moduleInfo.getCodeWithoutXj(), moduleInfo.getItems());
            //如果是APP模块，将代码拆散
            if (TextUtils.equals(moduleInfo.getCodeWithoutXj(), APP_MODULE_CODE)) {
                for (AppModuleInfo child : moduleInfo.getItems()) {
                    moduleMap.put(child.getCodeWithoutXj(), child.getItems());
                }
            }
        }
    }

    /**
     * Drops the loaded modules and the parsed theme so the next getModule sends a new request;
     * homePageInfo, myToolsList and version keep their old values until that request succeeds.
     */
    public void clearAPPModule() {
        loaded = false;
        moduleList.clear();
        moduleMap.clear();
        themeConfig = null;
    }

    /**
     * 请求首页功能列表，成功后再按模块代码回调
     */
    private void requestHomeFunctions(String moduleCode, QueryCallback callback) {
        // The URL is the shop gateway host plus a path from string resources; the request is
        // signed, carries an extra header taken from AppConfig, and its body is parsed into
        // HomePageInfo.
        String url = AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.get_app_function_v3);
        THHttpPlatFormRequest.builder(BaseApplication.getInstance().getTopActivity(), url)
                .loading(true)
                .addHeader(AppConfig.blackBoxKey, AppConfig.cachedAppSecret)
                .sign(true)
                .response(new THHttpPlatFormResponse<HomePageInfo>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        // A failed request leaves loaded false so the next getModule tries again,
                        // and the callback gets null data with the failure message.
                        loaded = false;
                        if (callback != null) {
                            callback.queryFinished(null, false, message);
                        }
                    }

                    @Override
                    public void success(HomePageInfo info) {
                        // A null body or a null or empty list counts as failure: nothing is
                        // stored, loaded stays false and the callback gets null with success
                        // false.
                        if (info == null || info.getList() == null || info.getList().isEmpty()) {
                            loaded = false;
                            if (callback != null) {
                                callback.queryFinished(null, false, "数据为空");
                            }
                            return;
                        }
                        // Set before indexing so the getModule call at the end takes the in-memory
                        // path instead of sending another request.
                        loaded = true;

                        // The stored lists are replaced, but moduleMap is only added to, so keys
                        // from an earlier load stay in it unless clearAPPModule ran first.
                        homePageInfo = info;
                        moduleList = info.getList();
                        myToolsList = info.getUserToolList();
                        version = info.getVersion();
                        if (moduleList == null) {
                            moduleList = new ArrayList<>();
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url,"首页功能列表数据缺失异常");
                            }
                        }
                        indexModulesByCode(moduleList);

                        // Answers the original request from the data just stored, with the same
                        // code and callback.
                        getModule(moduleCode, callback);
                    }
                }).build().get();
    }

    public List<AppModuleInfo> getMyToolsList() {
        return myToolsList;
    }

    public void setMyToolsList(List<AppModuleInfo> myToolsList) {
        this.myToolsList = myToolsList;
    }

    public int getVersion() {
        return version;
    }

    /**
     * 按模块代码获取功能列表，代码为空时返回全部模块
     */
    public void getModule(String moduleCode, QueryCallback callback) {
        WeakReference<QueryCallback> weakReference = new WeakReference<>(callback);
        //如果还没有拉到微服务数据
        if (!loaded) {
            // Not loaded yet: the request takes over, and either calls back into this method once
            // data is stored or answers the callback itself on failure.
            requestHomeFunctions(moduleCode, weakReference.get());
            return;
        }
        // A null or empty code returns the whole top-level list rather than one module's children.
        if (TextUtils.isEmpty(moduleCode)) {
            if (weakReference.get() != null) {
                weakReference.get().queryFinished(moduleList, true, "");
            }
            return;
        }
        // An unknown code still reports success, with a new empty list, so callers see it the same
        // as a module with no children.
        if (!moduleMap.containsKey(moduleCode)) {
            if (weakReference.get() != null) {
                weakReference.get().queryFinished(new ArrayList<>(), true, "");
            }
            return;
        }
        // The stored list itself is handed out, so changes the caller makes to it show up in later
        // getModule results.
        List<AppModuleInfo> moduleInfos = moduleMap.get(moduleCode);

        if (weakReference.get() != null) {
            weakReference.get().queryFinished(moduleInfos, true, "");
        }
    }

    public HomePageInfo getHomePageDataInfo() {
        return homePageInfo;
    }

    /**
     * Fetches the theme and updates only the stored copy, not themeConfig; call initThemeConfig
     * afterwards to apply it. A failed request is ignored and the stored theme stays as it was.
     */
    public void updateThemeConfig() {
        String url = AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.get_theme_config);
        THHttpPlatFormRequest.builder(null, url)
                .response(new THHttpPlatFormResponse<HomeThemeConfigModel>() {
                    @Override
                    public void failed(int code, String message, String data) {
                    }

                    @Override
                    public void success(HomeThemeConfigModel data) {
                        if (data != null && data.isEnable()) {
                            long lastVersion = MmkvStore.getInstance(BaseApplication.getInstance()).getLong(getThemeKey(THEME_VERSION_KEY),0);
                            // Overwrites only when the fetched version is newer: stored 3 and
                            // fetched 5 saves the data and version 5, while fetched 3 or lower
                            // keeps the stored JSON. With nothing stored the default 0 is
                            // compared, so any positive version is saved.
                            if(lastVersion < data.getVersion()) {
                                MmkvStore.getInstance(BaseApplication.getInstance()).saveString(getThemeKey(THEME_DATA_KEY), JSON.toJSONString(data));
                                MmkvStore.getInstance(BaseApplication.getInstance()).saveLong(getThemeKey(THEME_VERSION_KEY), data.getVersion());
                            }
                        } else {
                            // A null or disabled theme empties the shop's stored data and
                            // background URL and resets its version to 0, so any later enabled
                            // theme with a positive version is saved again.
                            MmkvStore.getInstance(BaseApplication.getInstance()).saveString(getThemeKey(THEME_DATA_KEY), "");
                            MmkvStore.getInstance(BaseApplication.getInstance()).saveLong(getThemeKey(THEME_VERSION_KEY), 0L);
                            MmkvStore.getInstance(BaseApplication.getInstance()).saveString(getThemeKey(THEME_BG_URL_KEY), "");
                        }
                    }
                }).build().get();
    }

    /**
     * Parses the shop's stored theme JSON into themeConfig, with {} used when no entry exists. An
     * empty stored string, as left by a disabled theme, skips parsing and keeps whatever
     * themeConfig held before; a parse error is printed and also leaves it unchanged.
     */
    public void initThemeConfig() {
        try {
            String dataJson = MmkvStore.getInstance(BaseApplication.getInstance()).getString(getThemeKey(THEME_DATA_KEY), "{}");
            if (!TextUtils.isEmpty(dataJson)) {
                themeConfig = JSON.parseObject(dataJson, HomeThemeConfigModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scopes a key to the logged-in shop, e.g. shop id 1024 and themeData give 1024-themeData.
     * With no login service registered the bare key is used, so different shops then share one
     * entry.
     */
    public String getThemeKey(String key) {
        if (THServiceManager.get(ILoginDispatch.class) != null) {
            String shopId = THServiceManager.get(ILoginDispatch.class).getShopId();
            return shopId + "-" + key;
        }
        return key;
    }

    /**
     * Each style getter returns null unless a theme is parsed and enabled, so callers need their
     * own default styling for null.
     */
    public HomeThemeHeaderStyleModel getHeaderStyleConfig() {
        if (themeConfig != null && themeConfig.isEnable()) {
            return themeConfig.getHeaderStyle();
        }
        return null;
    }

    public List<HomeThemeIconStyleModel> getIconStyleConfig() {
        if (themeConfig != null && themeConfig.isEnable()) {
            return themeConfig.getIconStyle();
        }
        return null;
    }

    public HomeThemeNoticeStyleModel getNoticeStyleConfig() {
        if (themeConfig != null && themeConfig.isEnable()) {
            return themeConfig.getNoticeStyle();
        }
        return null;
    }

    public HomeThemeCarDashboardModel getDashboardModel() {
        if (themeConfig != null && themeConfig.isEnable()) {
            return themeConfig.getDashboardStyle();
        }
        return null;
    }

    /**
     * Returns the first tab icon style whose code equals tabIconCode; no theme, a disabled theme,
     * no list or no match gives null, and so does any exception during the scan.
     */
    public HomeThemeTabIconStyleModel getTabIconStyleConfig(String tabIconCode) {
        try {
            if (themeConfig != null && themeConfig.isEnable() && themeConfig.getTabIconStyle() != null) {
                for (HomeThemeTabIconStyleModel tabIcon : themeConfig.getTabIconStyle()) {
                    if (TextUtils.equals(tabIcon.getTabIconCode(), tabIconCode)) {
                        return tabIcon;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
