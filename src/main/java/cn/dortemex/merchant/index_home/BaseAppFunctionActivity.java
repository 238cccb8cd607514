/*
 * Base screen for a home page assembled from modules that the server defines, along with the click
 * handling those modules need. A subclass supplies the layout and creates mHomePageAdapter;
 * getModuleData asks HomepageManager for the page's modules, and queryFinished hands a non-empty
 * list to the subclass's loadModuleData. registerModule maps each module code to a loader. The
 * loader requests that module's data, stores it on the AppModuleInfo, clears lockLoad and posts an
 * adapter refresh through mHandler. Banner, card, dispatch and function clicks lead to routes,
 * in-app H5 pages or external apps, and the withdraw function runs a three-step dialog flow of
 * choosing a type, checking eligibility and submitting.
 */
package cn.dortemex.merchant.index_home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.index_home.adapter.HomePageAdapter;
import cn.dortemex.merchant.index_home.listener.HomeActionListener;
import cn.dortemex.merchant.index_home.model.AccountAmount;
import cn.dortemex.merchant.main.h5.CommonH5Activity;
import cn.dortemex.merchant.message.BaseMessageHandleActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.homepage.dialog.BuyoutDialog;
import com.dortemex.android.business.homepage.dialog.WithdrawDialog;
import com.dortemex.android.business.homepage.listener.HomepageListener;
import com.dortemex.android.business.homepage.manager.HomepageManager;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.HomeBannerModel;
import com.dortemex.android.business.homepage.model.TaskInfoModel;
import com.dortemex.android.business.homepage.model.WithdrawalResult;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.banner.infiniteviewpager.InfiniteViewPager;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.RequestCallback;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.sensor.bury.SensorTracker;
import com.dortemex.android.business.base.model.H5Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseAppFunctionActivity extends BaseMessageHandleActivity implements HomeActionListener, HomepageListener {

    /**
     * getModuleData passes this value unchanged as the page code for the module query, so it has
     * to be set before that call.
     */
    public String mPageCodeInAppModule;
    /**
     * onDestroy and every loader callback use this without a null check, so the subclass's
     * initPageModuleAdapter has to assign it.
     */
    public HomePageAdapter mHomePageAdapter;
    /**
     * Collects the account module's figures, keyed by function code, as unit/value pairs across
     * two chained requests, and the whole map is then serialized as the module's data string. The
     * shop and employee account loaders both write into this single map, and the first step of
     * each clears it on success.
     */
    private Map<String, AccountAmount> functionDataMap = new HashMap<>();
    /**
     * Created on the first withdraw click and reused after that, so the dialog keeps its state
     * between openings.
     */
    private WithdrawDialog withdrawDialog;
    /**
     * All adapter notifications and the delayed H5 open go through this handler, so onDestroy can
     * cancel every pending one with a single call.
     */
    private Handler mHandler;
    /**
     * Holds only the most recent tip dialog from business card code 6, so that onDestroy can close
     * it if it is still showing.
     */
    private QMUITipDialog mTipDialog;

    /**
     * Set to 0 by the normal-withdraw button and to 1 by the large-customer button. It is sent as
     * "type" in the eligibility check and as "batchType" on submit, and it also picks the tracking
     * labels, so the chosen button has to run before either request.
     */
    private int withdrawType = 0;
    /**
     * Created only when a successful withdrawal returns codeResultType 1, and reused for later
     * results of that kind.
     */
    private BuyoutDialog buyoutDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before initPageModuleAdapter so the subclass can look up views in
        // the layout from getLayoutId. mHandler exists only after that call returns.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initPageModuleAdapter();
        this.mHandler = new Handler();
    }

    public abstract int getLayoutId();

    public abstract void initPageModuleAdapter();

    /**
     * This activity is passed as the listener, so the result arrives in queryFinished, not as a
     * return value.
     */
    public void getModuleData() {
        HomepageManager.getInstance().getModule(mPageCodeInAppModule, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops auto-scroll on every banner pager the adapter reports before the activity is torn
        // down.
        if (ObjectUtil.checkNotNull(mHomePageAdapter.getInfiniteViewPagers())) {
            for (InfiniteViewPager vp : mHomePageAdapter.getInfiniteViewPagers()) {
                vp.stopAutoScroll();
            }
        }
        // A null token removes every pending runnable, including adapter refreshes that loaders
        // posted and the 2000 ms service-cheats open, so none of them run after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (mTipDialog != null && mTipDialog.isShowing()) mTipDialog.dismiss();
        super.onDestroy();
    }

    public abstract void loadModuleData(List<AppModuleInfo> appModuleInfos);

    /**
     * The lockLoad flag stops a second request for a module while one is in flight; each loader
     * clears it in its callbacks. The module code is first mapped to a case number 0–7 and then to
     * a loader, so "home_notice" gives 1, which calls loadNoticeModule. An unknown code gives -1,
     * loads nothing and leaves lockLoad set, so later calls for that module return at once.
     */
    @Override
    public void registerModule(String moduleCode, AppModuleInfo appModuleInfo, int position) {
        if (appModuleInfo.isLockLoad()) return;
        appModuleInfo.setLockLoad(true);
        int moduleHeight;
        switch (moduleCode) {
            case "home_banner":
                moduleHeight = 0;
                break;
            case "home_notice":
                moduleHeight = 1;
                break;
            case "home_shop_account":
                moduleHeight = 2;
                break;
            case "home_employee_account":
                moduleHeight = 3;
                break;
            case "home_car_dispatch_manage":
                moduleHeight = 4;
                break;
            case "home_business_manage":
                moduleHeight = 5;
                break;
            case "function_operation_performance":
                moduleHeight = 6;
                break;
            case "home_shop_rating":
                moduleHeight = 7;
                break;
            default:
                moduleHeight = -1;
                break;
        }
        switch (moduleHeight) {
            case 0:
                loadBannerModule(appModuleInfo, position);
                break;

            case 1:
                loadNoticeModule(appModuleInfo, position);
                break;

            case 2:
                loadShopAccountModule(appModuleInfo, position);
                break;

            case 3:
                loadEmployeeAccountModule(appModuleInfo, position);
                break;
            case 4:
                loadWorkingReceiveModule(appModuleInfo, position);
                break;
            case 5:
                loadDailyTasksModule(appModuleInfo, position);
                break;
            case 6:
                loadDailyOperationModule(appModuleInfo, position);
                break;
            case 7:
                loadShopRatingModule(appModuleInfo, position);
                break;
            default:
                break;
        }
    }

    /**
     * Every click is tracked first. The withdraw function opens the withdraw dialog and never
     * routes. Yesterday's balance routes only when the shop category is a factory. Any other code
     * routes only when routerUrl is non-empty.
     */
    @Override
    public void functionClick(String moduleCode, String pageCode, String routerUrl) {
        trackAppModule(moduleCode, pageCode);
        if (TextUtils.equals(moduleCode, "function_shop_withdraw")) {
            checkGuideIfNeeded();
            return;
        } else if (TextUtils.equals(moduleCode, "function_yesterday_balance")) {
            if (!LoginManager.getInstance().getShopCategory().isFactory())
                return;
        }
        if (!TextUtils.isEmpty(routerUrl)) {
            Router.goActivityByRouter(routerUrl);
        }
    }

    /**
     * Type 0 is only tracked. Type 1 opens the arrival detail for recId. Any other value opens the
     * arrival list with queue "Working" and an empty tag, and recId is ignored.
     */
    @Override
    public void clickDispatchDetail(String moduleCode, String pageCode, int type, String recId) {
        trackAppModule(moduleCode, pageCode);
        if (type == 0) {
            return;
        }
        if (type == 1) {
            //详情
            RouterNavigation routerNavigation = new RouterNavigation(this, "/welcome/arriveShopDetail");
            routerNavigation.addStringParams("recId", recId);
            routerNavigation.openRouter();
            openTransparent();
        } else {
            //调度
            Bundle bundle = new Bundle();
            bundle.putString("tag", "");
            bundle.putString("queue", "Working");
            Router.goActivityByRouterWithBundle("/welcome/arriveShopList", bundle);
        }
    }

    /**
     * The element event records the banner as "title:url" before the module tracking call, and the
     * banner's action code then decides how its URL opens in openActionUrl.
     */
    @Override
    public void clickBanner(String moduleCode, String pageCode, HomeBannerModel bean) {
        SensorTracker.trackClickElement("home_banner", "/app/home", bean.getMainTitle() + ":" + bean.getURL(), "");
        trackAppModule(moduleCode, pageCode);
        openActionUrl(bean.getAction(), bean.getURL(), bean.getMainTitle());
    }

    /**
     * Unlike the other click handlers, this one records only a click-element event and never calls
     * trackAppModule. Codes outside 1–6 do nothing.
     */
    @Override
    public void clickBusinessCard(String moduleCode, String pageCode, String content, int code) {
        switch (code) {
            case 1:
                //跳转运营看板
                SensorTracker.trackClickElement("business_manager_click", "/app/home", "每日营业 - 任务通知栏", "");
                // With no content the fixed business-manage page opens. Otherwise the content is
                // sent as a code to the server, which returns the URL to open.
                if (TextUtils.isEmpty(content)) {
                    openH5WithEntrance(getH5Host() + "/lanhuBase/shop-operation/#/shopOperationStandardization/businessManage");
                } else {
                    trackTab(content);
                }
                break;
            case 2:
                //跳转运营看板，及传入动线状态
                SensorTracker.trackClickElement("business_manager_click", "/app/home", "每日营业 - 动线状态兰", "");
                // The content is appended as-is as the categoryId value, so with content "12" the
                // page gets "?categoryId=12" before openH5WithEntrance adds "&isEntrance=true".
                openH5WithEntrance(getH5Host() + "/lanhuBase/shop-operation/#/shopOperationStandardization/businessManage?categoryId=" + content);
                break;
            case 3:
                //营业规范检查数据
                SensorTracker.trackClickElement("business_manager_click", "/app/home", "每日营业 - 营业规范检查数据", "");
                // Without a check code there is no report to open, so an empty content makes the
                // click do nothing beyond tracking.
                if (!TextUtils.isEmpty(content)) {
                    openH5WithEntrance(getH5Host() + "/lanhuBase/shop-operation/#/shop-check/standard-check?checkCode=" + content);
                }
                break;
            case 4:
                //营业打卡数据
                SensorTracker.trackClickElement("business_manager_click", "/app/home", "每日营业 - 营业打卡数据", "");
                openH5WithEntrance(getH5Host() + "/lanhuBase/shop-operation/#/shopOperationStandardization/powerRanking");
                break;
            case 5:
                //任务数据
                SensorTracker.trackClickElement("business_manager_click", "/app/home", "每日营业 - 任务数据", "");
                // This is the only card code that goes through the router instead of an H5 page.
                Router.goActivityByRouter("tuhushop:///shop/taskCenter?needHeader=false");
                break;
            case 6:
                SensorTracker.trackClickElement("business_manager_click", "/app/home", "每日营业 - 营业规范检查数据", "");
                final QMUITipDialog tipDialog = new QMUITipDialog.Builder(this).setTipWord("当前门店暂无检查报告，快去修炼营运规范秘籍吧").create();
                tipDialog.show();
                // A new tip replaces the reference to any earlier one, which is then no longer
                // dismissed in onDestroy.
                mTipDialog = tipDialog;
                // The tip stays up for 2000 ms before the service-cheats page opens. This posts on
                // mHandler, which onDestroy clears.
                mHandler.postDelayed(() -> openServiceCheats(tipDialog), 2000);
                break;
            default:
                break;
        }
    }

    /**
     * The tip is dismissed only while the activity is not finishing and the tip is still up, but
     * the service-cheats page opens in either case.
     */
    private void openServiceCheats(QMUITipDialog tipDialog) {
        if (!isFinishing() && tipDialog.isShowing()) tipDialog.dismiss();
        openH5WithEntrance(getH5Host() + "/lanhuBase/shop-operation/#/shop-check/service-cheats");
    }

    /**
     * Sends the card's code as "code" and opens the URL string the server returns. A failure only
     * shows the message, and no page opens.
     */
    private void trackTab(String trackCode) {
        Map<String, String> params = new HashMap<>(1);
        params.put("code", trackCode);
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.get_business_card_url), params, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse info) {
                String url = info.getStringValue();
                openH5WithEntrance(url);
            }

            @Override
            public void failed(int errorId, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Adds the entrance flag with the right separator: "…/powerRanking" becomes
     * "…/powerRanking?isEntrance=true", and "…/businessManage?categoryId=5" becomes
     * "…&isEntrance=true". The check looks for "?" anywhere in the string, including after the "#"
     * route. The same URL goes into all three config URLs, with no bar and an empty title.
     */
    private void openH5WithEntrance(String h5Url) {
        String url = h5Url;
        if (url.contains("?")) {
            url += "&isEntrance=true";
        } else {
            url += "?isEntrance=true";
        }
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(false);
        h5Config.setReleaseUrl(url);
        h5Config.setWorkUrl(url);
        h5Config.setUtUrl(url);
        h5Config.setTitle("");
        Intent intent = new Intent(this, CommonH5Activity.class);
        intent.putExtra("H5Config", h5Config);
        startActivity(intent);
        openTransparent();
    }

    /**
     * A failed query, a null list or an empty list all show the message and skip loadModuleData,
     * so the screen keeps whatever modules it already shows.
     */
    @Override
    public void queryFinished(List<AppModuleInfo> appModuleInfos, boolean isSuccess, String message) {
        if (!isSuccess || appModuleInfos == null || appModuleInfos.isEmpty()) {
            showToast(message);
            return;
        }
        loadModuleData(appModuleInfos);
    }

    public abstract void trackAppModule(String moduleCode, String pageCode);

    /**
     * The request sends the picture size as a string, a maxId of "-1", and type "2" for an
     * employee login or "1" otherwise.
     */
    private void loadBannerModule(AppModuleInfo appModuleInfo, int position) {
        int smallpicsize = ScreenUtils2.getPicSize(this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("picSize", smallpicsize + "");
        jsonObject.put("maxId", "-1");
        jsonObject.put("shopId", LoginManager.getInstance().getShopId());
        jsonObject.put("type", LoginManager.getInstance().isEmployeeLogin() ? "2" : "1");
        jsonObject.put("channel", AppConfig.CHANNEL);
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.get_home_banner_list);
        doPostJsonRequestV2(url, jsonObject, false, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse info) {
                String banners = info.getJsonObject().optString("bannerResponseList");
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                // When parsing gives at least one banner, the raw list string becomes the module
                // data and only that item is refreshed. When parsing yields null or an empty list,
                // the module is switched to the hidden layout and the whole adapter is refreshed.
                List<HomeBannerModel> models = JSON.parseArray(banners, HomeBannerModel.class);
                if (models != null && models.size() > 0) {
                    appModuleInfo.setModuleDataStr(banners);
                    mHandler.post(() -> mHomePageAdapter.notifyItemChanged(position));
                } else {
                    appModuleInfo.setUiTypeCode("THUI_HIDE_LAYOUT");
                    mHandler.post(() -> mHomePageAdapter.notifyDataSetChanged());
                }
            }

            @Override
            public void failed(int errorCode, String errorMessage) {
                showToast(errorMessage);
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                appModuleInfo.setUiTypeCode("THUI_HIDE_LAYOUT");
                // On failure the module is marked loaded and hidden, so it is not requested again
                // unless its state is reset.
                mHandler.post(() -> mHomePageAdapter.notifyItemChanged(position));
            }
        });
    }

    /**
     * The action code picks how the URL opens: 1 opens the in-app H5 page with a bar and the
     * title, 2 opens it in a separate app, 3 opens it with the system viewer, and 4 fetches a
     * token first and ignores url. An empty or null action counts as 1, and numbers outside 1–4 do
     * nothing.
     */
    private void openActionUrl(String action, String url, String title) {
        // An empty URL replaces the title with a fixed invalid-address text. Only action 3 also
        // gets a fixed fallback address, so the other actions go on with the empty URL.
        if (TextUtils.isEmpty(url)) {
            title = "无效的地址";
            if ("3".equals(action)) {
                url = "http://wx.example";
            }
        }
        action = TextUtils.isEmpty(action) ? "1" : action;
        switch (Integer.parseInt(action)) {
            case 1:
                //跳转WebView；
                try {
                    H5Config h5Config = new H5Config();
                    h5Config.setNeedBar(true);
                    h5Config.setReleaseUrl(url);
                    h5Config.setWorkUrl(url);
                    h5Config.setUtUrl(url);
                    h5Config.setTitle(title);
                    Intent intent = new Intent(this, CommonH5Activity.class);
                    intent.putExtra("H5Config", h5Config);
                    startActivity(intent);
                    openTransparent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                //唤起车主版App
                try {
                    // Tries a specific activity in another app's package, passing the URL as the
                    // "Url" extra. If that start throws, it tries the same package's welcome
                    // activity.
                    Intent intent = new Intent();
                    intent.setClassName("cn.DorteMex.android", "cn.DorteMex.Activity.AutomotiveProducts.AutomotiveProductsWebViewUI");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("Url", url);
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        Intent intent = new Intent();
                        intent.setClassName("cn.DorteMex.android", "cn.DorteMex.Activity.Welcome");
                        intent.putExtra("Url", url);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        e.printStackTrace();
                    } catch (Exception en) {
                        // When neither activity can be started, the user sees a message and the
                        // fixed fallback address opens through action 3. That path cannot recurse
                        // again, because action 3 never calls back into this method.
                        showToast("您还未安装示例车服车主版客户端");
                        openActionUrl("3", "http://wx.example", title);
                    }
                }
                break;
            case 3:
                //打开外链
                try {
                    // The URL is trimmed before parsing. Any exception, such as having no app that
                    // can view the URI, is only printed.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url.trim()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The banner URL is not used here; the page address comes from the token service.
            case 4:
                //获取令牌后打开外链
                openQiPeiLongPage(title);
                break;
        }
    }

    /**
     * If no IQPLDispatch implementation is registered, the click does nothing. The URL from the
     * token callback goes through openH5Url, which opens it as an external link with action 3.
     */
    private void openQiPeiLongPage(String title) {
        IQPLDispatch qplDispatch = THServiceManager.get(IQPLDispatch.class);
        if (qplDispatch == null) return;
        qplDispatch.getQiPeiLongToken(this, true, true, url -> openH5Url(title, url));
    }

    private void openH5Url(String title, String url) {
        // An empty URL from the token service drops the click without any message.
        if (TextUtils.isEmpty(url)) return;
        openActionUrl("3", url, title);
    }

    private void loadNoticeModule(final AppModuleInfo appModuleInfo, final int position) {
        // Sends no parameters, and the response string is stored unchanged as the module data.
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.get_app_index_user_message), new HashMap<String, String>(0), false, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse info) {
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                appModuleInfo.setModuleDataStr(info.getStringValue());
                mHandler.post(() -> mHomePageAdapter.notifyItemChanged(position));
            }

            @Override
            public void failed(int errorId, String msg) {
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                showToast(msg);
                appModuleInfo.setUiTypeCode("THUI_HIDE_LAYOUT");
                mHandler.post(() -> mHomePageAdapter.notifyItemChanged(position));
            }
        });
    }

    /**
     * First step of the shop account module, which always goes on to loadShopEarnings whether it
     * succeeds or fails. On success the shared map is cleared and then given the order count. On
     * failure the count is set to "0" without clearing, so entries from an earlier load stay in
     * the map.
     */
    private void loadShopAccountModule(final AppModuleInfo appModuleInfo, final int position) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", LoginManager.getInstance().getShopId());
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.shop_get_order_count_today);
        doPostJsonRequestV2(url, jsonObject, false, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse info) {
                functionDataMap.clear();
                String count = info.getStringValue();
                functionDataMap.put("function_today_order_count", new AccountAmount("单", count));
                loadShopEarnings(appModuleInfo, position);
            }

            @Override
            public void failed(int errorId, String msg) {
                showToast(msg);
                functionDataMap.put("function_today_order_count", new AccountAmount("单", "0"));
                loadShopEarnings(appModuleInfo, position);
            }
        });
    }

    /**
     * Second step of the shop chain. "totalEarnings" fills the yesterday-balance entry and
     * "totalMoney" fills the account-amount entry, and the full map is then serialized, for
     * example as three entries: order count in 单, and two amounts in 元. A failure only clears
     * lockLoad, so hasLoaded and the module data stay as they were.
     */
    private void loadShopEarnings(final AppModuleInfo appModuleInfo, final int position) {
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_total_earnings), new HashMap<String, String>(0), false, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse info) {
                String yesterdayBalance = info.getJsonObject().optString("totalEarnings");
                String accountBalance = info.getJsonObject().optString("totalMoney");
                functionDataMap.put("function_shop_account_amount", new AccountAmount("元", accountBalance));
                functionDataMap.put("function_yesterday_balance", new AccountAmount("元", yesterdayBalance));
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                String jsonString = JSON.toJSONString(functionDataMap);
                appModuleInfo.setModuleDataStr(jsonString);
                mHandler.post(() -> mHomePageAdapter.notifyItemChanged(position));
            }

            @Override
            public void failed(int errorId, String msg) {
                showToast(msg);
                appModuleInfo.setLockLoad(false);
            }
        });
    }

    /**
     * First step of the employee account module, sending employeeId and shopId. Like the shop
     * chain it always goes on to the wallet request; on failure it sets the order count to "0" and
     * the commission to "0.00".
     */
    private void loadEmployeeAccountModule(final AppModuleInfo appModuleInfo, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("employeeId", LoginManager.getInstance().getEmployeeId() + "");
        params.put("shopId", LoginManager.getInstance().getShopId());
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.query_employee_day_commission);
        doGetFormRequest(url, params, false, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse info) {
                String yesterdayRoyalty = info.getJsonObject().optString("sumCommission");
                String yesterdayOrder = info.getJsonObject().optString("sumOrderCount");
                functionDataMap.clear();
                functionDataMap.put("function_yesterday_order", new AccountAmount("单", yesterdayOrder));
                functionDataMap.put("function_yesterday_royalty", new AccountAmount("元", yesterdayRoyalty));
                loadEmployeeWallet(appModuleInfo, position);
            }

            @Override
            public void failed(int errorId, String msg) {
                showToast(msg);
                functionDataMap.put("function_yesterday_order", new AccountAmount("单", "0"));
                functionDataMap.put("function_yesterday_royalty", new AccountAmount("元", "0.00"));
                loadEmployeeWallet(appModuleInfo, position);
            }
        });
    }

    /**
     * Second step of the employee chain. It adds the wallet balance to the shared map and
     * serializes the whole map as the module data, so the stored JSON holds the figures from both
     * steps.
     */
    private void loadEmployeeWallet(final AppModuleInfo appModuleInfo, final int position) {
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.tech_get_wallet), new HashMap<String, String>(0), false, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse info) {
                org.json.JSONObject resultJson = info.getJsonObject();
                // With no JSON body the callback only clears lockLoad and returns.
                if (resultJson == null) {
                    appModuleInfo.setLockLoad(false);
                    return;
                }
                String accountBalance = resultJson.optString("balance");
                functionDataMap.put("function_employee_account_amount", new AccountAmount("元", accountBalance));
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                String jsonString = JSON.toJSONString(functionDataMap);
                appModuleInfo.setModuleDataStr(jsonString);
                mHandler.post(() -> mHomePageAdapter.notifyItemChanged(position));
            }

            @Override
            public void failed(int errorId, String msg) {
                showToast(msg);
                appModuleInfo.setLockLoad(false);
            }
        });
    }


    /**
     * 接车调度数据
     */
    private void loadWorkingReceiveModule(final AppModuleInfo appModuleInfo, int position) {
        // A "recTotal" of 0, or a missing one, since optInt then gives 0, hides the module and
        // refreshes the whole adapter. A positive total stores the full response string and
        // refreshes only this item.
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.tech_working_receive);
        doGetFormRequest(url, null, false, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse info) {
                org.json.JSONObject result = info.getJsonObject();
                int recTotal = result.optInt("recTotal");
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                if (recTotal > 0) {
                    appModuleInfo.setModuleDataStr(info.getStringValue());
                    mHandler.post(() -> mHomePageAdapter.notifyItemChanged(position));
                } else {
                    appModuleInfo.setUiTypeCode("THUI_HIDE_LAYOUT");
                    mHandler.post(() -> mHomePageAdapter.notifyDataSetChanged());
                }
            }

            @Override
            public void failed(int errorId, String msg) {
                showToast(msg);
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                appModuleInfo.setUiTypeCode("THUI_HIDE_LAYOUT");
                mHandler.post(() -> mHomePageAdapter.notifyItemChanged(position));
            }
        });
    }

    /**
     * 每日任务
     */
    private void loadDailyTasksModule(final AppModuleInfo appModuleInfo, int position) {
        // Sends no parameters. On failure only lockLoad is cleared, so hasLoaded is not set and a
        // later registerModule call can request the module again.
        HashMap<String, String> params = new HashMap<>(0);
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.regular_daily_tasks);
        doGetFormRequest(url, params, false, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                // The parsed task model is wrapped under the key "taskStep" and serialized again,
                // so the stored data is an object holding one field, not the raw response.
                TaskInfoModel data = JSON.parseObject(apiResponse.getStringValue(), TaskInfoModel.class);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("taskStep", data);
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                appModuleInfo.setModuleDataStr(JSON.toJSONString(jsonObject));
                mHandler.post(() -> mHomePageAdapter.notifyItemChanged(position));
            }

            @Override
            public void failed(int i, String s) {
                showToast(s);
                appModuleInfo.setLockLoad(false);
            }
        });
    }

    /**
     * 每日营业数据
     */
    private void loadDailyOperationModule(final AppModuleInfo appModuleInfo, int position) {
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_daily_operation);
        doGetFormRequest(url, new HashMap<>(0), false, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse apiResponse) {
                // Flattens the nested response into one object. A missing "taskResponse" or
                // "checkResult" leaves its counters at 0 and checkCode at "", so the module still
                // renders with zero values.
                org.json.JSONObject taskObj = apiResponse.getJsonObject().optJSONObject("taskResponse");
                int totalCount = 0;
                int overtimeCount = 0;
                int unCompleteCount = 0;
                if (taskObj != null) {
                    totalCount = taskObj.optInt("totalCount");
                    overtimeCount = taskObj.optInt("overtimeCount");
                    unCompleteCount = taskObj.optInt("unCompleteCount");
                }
                org.json.JSONObject check = apiResponse.getJsonObject().optJSONObject("checkResult");
                int abnormal = 0;
                String checkCode = "";
                int checkListResultStatus = 0;
                if (check != null) {
                    abnormal = check.optInt("checkItemExceptionCount");
                    checkCode = check.optString("checkCode");
                    checkListResultStatus = check.optInt("checkListResultStatus");
                }
                // Missing top-level fields fall back to the opt defaults: 0 for clockRate and
                // clockRank, false for allDisplay.
                int percent = apiResponse.getJsonObject().optInt("clockRate");
                int clockRank = apiResponse.getJsonObject().optInt("clockRank");
                boolean allDisplay = apiResponse.getJsonObject().optBoolean("allDisplay");

                // The keys stored here are the names the module's view reads from the data string;
                // "clockRate" is stored under the name "percent".
                JSONObject object = new JSONObject();
                object.put("totalCount", totalCount);
                object.put("overtimeCount", overtimeCount);
                object.put("unCompleteCount", unCompleteCount);
                object.put("abnormal", abnormal);
                object.put("checkCode", checkCode);
                object.put("checkListResultStatus", checkListResultStatus);
                object.put("percent", percent);
                object.put("clockRank", clockRank);
                object.put("allDisplay", allDisplay);
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                String jsonString = JSON.toJSONString(object);
                appModuleInfo.setModuleDataStr(jsonString);
                mHandler.post(() -> mHomePageAdapter.notifyItemChanged(position));
            }

            @Override
            public void failed(int i, String s) {
                showToast(s);
                appModuleInfo.setLockLoad(false);
            }
        });
    }

    /**
     * 门店评分卡
     */
    private void loadShopRatingModule(final AppModuleInfo appModuleInfo, final int position) {
        // Uses the platform request builder with a POST body, not the shared request helpers. Its
        // callback receives the raw response string.
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.get_shop_rating_info);
        ApiRequestBuilder.builder(null, url).response(new RequestCallback<String>() {
            @Override
            public void success(String s) {
                appModuleInfo.setHasLoaded(true);
                appModuleInfo.setLockLoad(false);
                // A string that ObjectUtil.checkNotNull accepts becomes the module data. Otherwise
                // the module is hidden and the whole adapter is refreshed.
                if (ObjectUtil.checkNotNull(s)) {
                    appModuleInfo.setModuleDataStr(s);
                    mHandler.post(() -> mHomePageAdapter.notifyItemChanged(position));
                } else {
                    appModuleInfo.setUiTypeCode("THUI_HIDE_LAYOUT");
                    mHandler.post(() -> mHomePageAdapter.notifyDataSetChanged());
                }
            }

            @Override
            public void failed(int errorId, String errorMessage, String response) {
                // Failure only clears lockLoad, so the module keeps its previous state and can be
                // requested again.
                showToast(errorMessage);
                appModuleInfo.setLockLoad(false);
            }
        }).build().postBody();
    }

    /**
     * The dialog's click listener sends every view click to onRetryClick. Touching outside does
     * not close it, so leaving goes through the close button.
     */
    private void checkGuideIfNeeded() {
        if (withdrawDialog == null) {
            withdrawDialog = new WithdrawDialog(this, view -> onRetryClick(view));
            withdrawDialog.setCanceledOnTouchOutside(false);
        }
        withdrawDialog.show();
    }

    /**
     * Handles clicks inside the withdraw dialog. A type button stores withdrawType and checks
     * eligibility, whose success animates from the entrance panel to the notice panel. Back
     * reverses that animation, confirm submits with the stored type, and the record button routes
     * to the record list.
     */
    private void onRetryClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                SensorTracker.trackClickElement("withdraw_alert_click", "/app/withdraw", "提现 - 弹框 - 关闭", "");
                // Runs the reverse panel animation before dismissing, so the dialog shows its
                // entrance panel the next time it opens.
                UiHelper.endAnim(this, withdrawDialog.getLl_notice(), withdrawDialog.getLl_enterance());
                withdrawDialog.dismiss();
                break;

            case R.id.tv_vip_withdraw:
                //申请大客户提现
                withdrawType = 1;
                // The tracking event is sent before the eligibility request starts.
                SensorTracker.trackClickElement("withdraw_alert_click", "/app/withdraw", "提现 - 弹框 - 大客户提现", "");
                requestHasGuide();
                break;

            case R.id.tv_common_withdraw:
                //申请普通提现
                withdrawType = 0;
                SensorTracker.trackClickElement("withdraw_alert_click", "/app/withdraw", "提现 - 弹框 - 普通提现", "");
                requestHasGuide();
                break;

            case R.id.iv_back:
                UiHelper.endAnim(this, withdrawDialog.getLl_notice(), withdrawDialog.getLl_enterance());
                break;

            // The labels depend on withdrawType, which a type button set earlier in this dialog
            // session.
            case R.id.bt_confirm_withdraw:
                //提现入口申请提现
                SensorTracker.trackClickElement(withdrawType == 0 ? "withdraw_norma_click" : "withdraw_vip_click",
                        "/app/withdraw", "提现 - " + (withdrawType == 0 ? "普通" : "大客户") + "提现 - 确认申请", "");
                submitWithdrawal();
                break;

            case R.id.bt_get_record:
                //提现入口跳转提现记录
                SensorTracker.trackClickElement(withdrawType == 0 ? "withdraw_norma_click" : "withdraw_vip_click",
                        "/app/withdraw", "提现 - " + (withdrawType == 0 ? "普通" : "大客户") + "提现 - 查看记录", "");
                Router.goActivityByRouter("/boss/withdrawRecordList");
                break;
        }
        // Every click is passed on to the analytics helper, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 请求是否有申请资格
     * 是否可以申请提现
     */
    private void requestHasGuide() {
        // Withdrawal is allowed only when "codeEnum" is exactly "SUCCESS". The dialog receives the
        // large-customer flag, that result and the server message, and then moves from the
        // entrance panel to the notice panel. A failed request only shows a message, and the
        // dialog stays on the entrance panel.
        JSONObject params = new JSONObject();
        params.put("shopId", LoginManager.getInstance().getShopId());
        params.put("systemTypeEnum", "app");
        params.put("type", withdrawType);
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.API_JudgeWithdrawalForShop);
        doPostJsonRequest(url, null, params, false, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse info) {
                String result = info.getJsonObject().optString("codeEnum");
                String errorMsg = info.getJsonObject().optString("message");
                boolean canWithdraw = TextUtils.equals(result, "SUCCESS");
                withdrawDialog.setWithdrawStaus(withdrawType == 1, canWithdraw, "", errorMsg);
                UiHelper.doAnim(BaseAppFunctionActivity.this, withdrawDialog.getLl_enterance(), withdrawDialog.getLl_notice());
            }

            @Override
            public void failed(int errorId, String msg) {
                showToast(msg);
            }
        });
    }

    private void submitWithdrawal() {
        JSONObject params = new JSONObject();
        params.put("shopId", LoginManager.getInstance().getShopId());
        // The channel constant is sent as the submitter, and batchType repeats the type the
        // eligibility check used.
        params.put("submitor", AppConfig.CHANNEL);
        params.put("systemTypeEnum", "app");
        params.put("batchType", withdrawType);
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.API_WithdrawalsForShop);
        doPostJsonRequest(url, null, params, false, true, new ResponseCallback() {
            @Override
            public void success(ApiResponse info) {
                WithdrawalResult result = JSON.parseObject(info.getStringValue(), WithdrawalResult.class);
                String msg = result.getResultMsg();
                // A successful result with codeResultType 1 shows the buyout dialog filled from
                // the result. Any other successful result shows a confirmation whose button opens
                // the withdrawal record list. An unsuccessful result shows the server's resultMsg
                // in a dialog that only closes.
                if (result.getSuccess()) {
                    if (result.getCodeResultType() == 1) {
                        if (buyoutDialog == null) {
                            buyoutDialog = new BuyoutDialog(BaseAppFunctionActivity.this);
                            buyoutDialog.setCanceledOnTouchOutside(false);
                        }
                        buyoutDialog.setBuyoutContent(result);
                        buyoutDialog.show();
                    } else {
                        showAcknowledgeDialog("提示", "提现申请成功", (dialog, which) -> {
                            Router.goActivityByRouter("/boss/withdrawRecordList");
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                    }
                } else {
                    showAcknowledgeDialog("提示", msg, (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                }
                // After any parsed result, the withdraw dialog is closed with the same reverse
                // animation the close button uses. A failed request only shows a message and
                // leaves the dialog open.
                if (withdrawDialog != null && withdrawDialog.isShowing()) {
                    UiHelper.endAnim(BaseAppFunctionActivity.this, withdrawDialog.getLl_notice(), withdrawDialog.getLl_enterance());
                    withdrawDialog.dismiss();
                }
            }

            @Override
            public void failed(int errorId, String msg) {
                showToast(msg);
            }
        });
    }
}
