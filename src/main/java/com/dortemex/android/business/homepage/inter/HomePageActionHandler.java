/*
 * Turns home page taps into navigation: most entry points first ask FunctionDisableHelper whether
 * the page is offline and stop if so. They then pick a target by action number, function code or
 * URL scheme and hand it to RouterHelper, a system view intent or an explicit activity intent.
 * http and https targets open in the common H5 page, and other strings are treated as router
 * paths. The customer-service popup and its adapter are built once and reused, so unread counts
 * are rewritten into the adapter rows on each show. Remote switch queries and the business-card
 * request finish asynchronously and navigate from their callbacks.
 */
package com.dortemex.android.business.homepage.inter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.activity.HomePageCommonToolsActivity;
import com.dortemex.android.business.homepage.adapter.ServiceOperationAdapter;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.BannerModel;
import com.dortemex.android.business.homepage.model.IMServiceModel;
import com.dortemex.android.business.homepage.service.IBusinessHomepageService;
import com.dortemex.android.business.homepage.util.FunctionDisableHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.IMessageHandleDispatch;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import logging.Logger2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bound to one Activity, which every navigation, toast and popup uses as its context.
 */
public class HomePageActionHandler implements HomePageActionListener {


    private final Activity mActivity;
    /**
     * Created lazily on the first clickService and kept for reuse; null until then.
     */
    private QMUIListPopup operationPop;
    /**
     * Adapter over the popup rows; showOperationPop writes unread counts into its models before
     * each show.
     */
    private ServiceOperationAdapter mAdapter;

    /**
     * Set only by the two-argument constructor; openCustomerChoose uses it when the
     * replace-inquiry switch is off.
     */
    private IMessageHandleDispatch messageDispatch;

    /**
     * Remote switch key queried when the qplService row is tapped; its answer picks the applet
     * page or the plain customer-service page.
     */
    private String SWITCH_REPLACE_INQUIRY_ROUTER = "switch-replace-inquiry-router";

    /**
     * Route compared against a module route in the fallback branch of onClickFun, where a remote
     * switch may send the tap to the phone-based car brand selector instead.
     */
    private String ADAPTION_QUERY_ROUTER = "tuhushop://cn.dortemex.shop/welcome/adaptionQuery";

    public HomePageActionHandler(Activity activity) {
        this.mActivity = activity;

    }

    public HomePageActionHandler(Activity activity, IMessageHandleDispatch messageDispatch) {

        this(activity);
        this.messageDispatch = messageDispatch;
    }

    /**
     * Picks the shop H5 host: in debug builds an environmentCode of 50 or above, exactly 49, and
     * anything lower each get their own host; release builds always use a fourth fixed host.
     */
    private String getShopHost() {
        if (AppConfig.isDebug) {
            if (AppConfig.environmentCode >= 50) {
                return "https://shop-ut.example";
            } else if (AppConfig.environmentCode == 49) {
                return "https://shop-test.example";
            } else {
                return "https://shop-work.example";
            }
        } else {
            return "https://shop.example";
        }
    }

    @Override
    public void clickBanner(String flutterServiceCode, String functionURL, BannerModel serviceItem) {

        //公共方法 判断是否处于下线方案
        if (FunctionDisableHelper.getInstance().isOfflineFunction(mActivity)) {
            return;
        }

        // The banner's own action, URL and main title decide how it opens; openByAction supplies
        // defaults when the action or URL is empty.
        openByAction(serviceItem.getAction(), serviceItem.getURL(), serviceItem.getMainTitle());
    }

    @Override
    public void clickBusinessCard(String flutterServiceCode, String functionURL, String extInfo, int position) {
        //公共方法 判断是否处于下线方案
        if (FunctionDisableHelper.getInstance().isOfflineFunction(mActivity)) {
            return;
        }
        // Only positions 1 and 2 navigate, and any other position does nothing; each case records
        // a click event before leaving.
        switch (position) {
            case 1:
                SensorBuryData.trackClickElement("business_manager_click", "/app/home", "每日营业 - 任务通知栏", "");
                if (TextUtils.isEmpty(extInfo)) {
                    //为空时使用默认链接
                    routeUrl(getShopHost() + "/lanhuBase/shop-standard/#/shopOperationStandardization/businessManage");
                } else {
                    // A non-empty extInfo is sent as the code of a server request, and the page it
                    // returns is then opened by routeUrl.
                    loadBusinessCard(extInfo);
                }
                break;
            case 2:
                SensorBuryData.trackClickElement("business_manager_click", "/app/home", "每日营业 - 动线状态兰", "");
                // Always the same router target, with the business-manage path and isEntrance=true
                // already URL-encoded into its query.
                RouterHelper.goActivityByRouter("tuhushop:///common/enhancedWebView?id=shop-standard&path=%2FshopOperationStandardization%2FbusinessManage%3FisEntrance%3Dtrue");
                break;
        }
    }

    @Override
    public void clickRouter(String moduleInfo) {
        //公共方法 判断是否处于下线方案
        if (FunctionDisableHelper.getInstance().isOfflineFunction(mActivity)) {
            return;
        }
        // An empty moduleInfo does nothing.
        if (!TextUtils.isEmpty(moduleInfo)) {
            //包含完整H5链接的兼容跳转
            if (moduleInfo.startsWith("http://") || moduleInfo.startsWith("https://")) {
                // The full URL fills the release, work and ut slots alike, so the same address is
                // used whichever of the three the H5 page reads; the page has no title bar and an
                // empty title.
                H5Config config = new H5Config();
                config.setNeedBar(false);
                config.setReleaseUrl(moduleInfo);
                config.setWorkUrl(moduleInfo);
                config.setUtUrl(moduleInfo);
                config.setTitle("");
                RouterHelper.goActivityByRouterWithH5Config(mActivity,
                    Uri.parse("/h5/commonOrigin"), config);
            } else {
                // Anything that is not an http or https link is passed to the router as a route
                // string.
                RouterHelper.goActivityByRouter(moduleInfo);
            }
        }
    }

    @Override
    public void clickCash() {
        // Gated by the named disable flag rather than by the offline check the other entry points
        // use.
        if (FunctionDisableHelper.getInstance().isFunctionDisable(mActivity,
            "is_shop_lanhu_disable_all")) {
            return;
        }
        startWithdraw();
    }

    private void startWithdraw() {
        //点击提现
        IBusinessHomepageService service = THServiceManager.get(IBusinessHomepageService.class);
        if (null != service) {
            service.doWithDraw(mActivity);
        }
    }

    @Override
    public void clickService(View v, int qplCount, int commonServiceCount) {
        //公共方法 判断是否处于下线方案
        if (FunctionDisableHelper.getInstance().isOfflineFunction(mActivity)) {
            return;
        }
        //弹窗已显示时关闭，否则显示
        if (operationPop != null && !mActivity.isFinishing() && operationPop.isShowing()) {
            dismissOperationPop();
        } else {
            showOperationPop(v, qplCount, commonServiceCount);
        }
    }

    public void dismissOperationPop() {
        // Does nothing if the popup was never built, is already hidden, or the Activity is
        // finishing.
        if (operationPop != null && operationPop.isShowing()) {
            if (mActivity.isFinishing()) {
                return;
            }
            operationPop.dismiss();
        }
    }

    private void showOperationPop(View view, int qplCount, int commonServiceCount) {
        // Built on first use; later calls reuse the same popup and adapter.
        if (operationPop == null) {
            createOperationPop();
        }

        //更新未读数据
        if (mAdapter != null) {
            // Counts are matched by service code, not by row index, because the qplService row
            // exists only when that service is enabled; for example, qplCount 3 and
            // commonServiceCount 0 set the qplService row to 3 and the commonService row to 0.
            for (IMServiceModel operation : mAdapter.getOperations()) {
                if (TextUtils.equals("qplService", operation.getServiceCode())) {
                    operation.setCount(qplCount);
                } else if (TextUtils.equals("commonService", operation.getServiceCode())) {
                    operation.setCount(commonServiceCount);
                }
            }
            mAdapter.notifyDataSetChanged();
        }

        // Guarded so that an already visible popup is not shown twice and nothing is shown over a
        // finishing Activity.
        if (!operationPop.isShowing() && !mActivity.isFinishing()) {
            operationPop.show(view);
        }
    }

    private void createOperationPop() {
        try {
            List<IMServiceModel> sources = new ArrayList<>();
            // Row order follows this list: with the flag on, qplService is position 0 and
            // commonService is position 1; otherwise commonService is the only row, at position 0.
            if (AppConfig.qplServiceEnabled) {
                sources.add(new IMServiceModel("汽配龙客服", "qplService", 0));
            }
            //门店客服
            sources.add(new IMServiceModel("门店客服", "commonService", 0));
            mAdapter = new ServiceOperationAdapter(mActivity, sources);
            operationPop = new QMUIListPopup(mActivity, 1, mAdapter);
            // Width is 160dp converted to pixels. The click handler closes the popup first, then
            // reads the tapped row from the same sources list the adapter shows, so positions line
            // up.
            operationPop.create(DensityUtils2.dip2px(160f), -2, (parent, view, position, id) -> {
                operationPop.dismiss();
                if (TextUtils.equals("qplService", sources.get(position).getServiceCode())) {
                    SensorBuryData.trackClickElement("home_function_click", "/app/home", "首页 - 顶部 - 汽配龙客服", "");
                    // The switch answer arrives in a callback: true opens the applet page and
                    // false the plain customer-service page.
                    FunctionSwitchManager.getInstance().queryFunctionState(SWITCH_REPLACE_INQUIRY_ROUTER, enable -> openCustomerChoose(enable));
                } else {
                    //门店客服
                    SensorBuryData.trackClickElement("home_function_click", "/app/home", "首页 - 顶部 - 门店客服", "");
                    // Any row other than qplService is the store-service row and opens the help
                    // page with "home" as its source.
                    JumpHelper.jumpHelpH5Activity(mActivity, "home");
                }
            });
            //设置距离底部距离
            operationPop.setPositionOffsetYWhenBottom(-60);
        } catch (Exception e) {
            // The error is printed, and it is also reported when a usability tracker is
            // registered.
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    @Override
    public void onClickAllFun() {
        //公共方法 判断是否处于下线方案
        if (FunctionDisableHelper.getInstance().isOfflineFunction(mActivity)) {
            return;
        }
        Intent intent = new Intent(mActivity, HomePageCommonToolsActivity.class);
        mActivity.startActivity(intent);
        UiHelper.openTransparent(mActivity);
    }

    @Override
    public void onClickFun(AppModuleInfo module) {
        //公共方法 判断是否处于下线方案
        if (!(TextUtils.equals(module.getCodeWithoutXj(),
            "function_finance_info_v2") || TextUtils.equals(module.getCodeWithoutXj(),
            "function_finance_info"))) {
            if (FunctionDisableHelper.getInstance().isOfflineFunction(mActivity)) {
                return;
            }
        }
        // Every tap that gets past the check records a click event named after the module, even
        // when a later branch then does nothing.
        SensorBuryData.trackClickElement("home_function_click", "/app/home", "首页 - " +
            module.getName(), "");
        // The cart needs a non-empty route to take this branch, but it opens a fixed cart page on
        // AppConfig.getQplMH5Host() rather than that route.
        if (TextUtils.equals(module.getCodeWithoutXj(), "function_shop_cart") && !TextUtils.isEmpty(module.getRoute())) {
            RouterHelper.goActivityByRouterAndH5Url(null, AppConfig.getQplMH5Host() + "/lanhu/#/ShoppingCart");
        } else if (TextUtils.equals(module.getCodeWithoutXj(), "function_business_top_range") && !TextUtils.isEmpty(module.getRoute())) {
            //点击经营榜
            RouterHelper.goActivityByRouterAndH5Url(mActivity, module.getRoute());
        } else if (TextUtils.equals(module.getCodeWithoutXj(), "function_shop_withdraw")) {
            // Runs the same service lookup as clickCash, without its disable-flag check.
            startWithdraw();
        } else if (TextUtils.equals(module.getCodeWithoutXj(),
            "function_yesterday_balance") && !THServiceManager.get(
            ILoginDispatch.class).shopIsFactory()) {
            return;
        } else if (TextUtils.equals(module.getCodeWithoutXj(), "function_my_info_entrance")) {
            //我的功能入口
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEntrance", true);
            // Opens the employee page with isEntrance set, ignoring the module route.
            RouterHelper.goActivityByRouterWithBundle("/h5/EmployeeMy", bundle);
            return;
        } else if (TextUtils.equals(module.getCodeWithoutXj(), "function_order_take_receive") && AppConfig.takeReceiveV2Enabled) {
            //查验收
            if (!FastClickUtil.isFastDoubleClick()) {
                RouterHelper.goActivityByRouter("/order/takeReceiveV2");
            }
            return;
        } else if (TextUtils.equals(module.getCodeWithoutXj(), "shop_function_employee_manage") || TextUtils.equals(
            module.getCodeWithoutXj(), "function_employee_manage")) {
            //员工管理，传递添加员工权限参数
            Bundle bundle = new Bundle();
            bundle.putString("from", "home");
            // Add permission is granted only when the first child item has the add-employee code;
            // a null or empty item list gives false.
            if (module.getItems() != null && module.getItems().size() > 0 && TextUtils.equals(module.getItems().get(0).getCodeWithoutXj(), "shop_function_add_employee")) {
                bundle.putBoolean("isCanAddEmployeePermission", true);
            } else {
                bundle.putBoolean("isCanAddEmployeePermission", false);
            }
            RouterHelper.goActivityByRouterWithBundle("/businessEmployee/employeePerformance", bundle);
            return;
        } else if (TextUtils.equals(module.getCodeWithoutXj(), "flutter_staff_management")) {
            //员工管理，在路由上拼接员工操作权限参数
            boolean isCanDismissStaff = module.getItems() != null && module.getItems().size() > 0 && TextUtils.equals(module.getItems().get(0).getCodeWithoutXj(), "shop_function_add_employee_flutter");
            // Uses & when the route already has a query: "/staff" becomes
            // "/staff?isCanDismissStaff=true", while "/staff?a=1" becomes
            // "/staff?a=1&isCanDismissStaff=true".
            if (module.getRoute().contains("?")) {
                RouterHelper.goActivityByRouter(module.getRoute() + "&isCanDismissStaff=" + isCanDismissStaff);
            } else {
                RouterHelper.goActivityByRouter(module.getRoute() + "?isCanDismissStaff=" + isCanDismissStaff);
            }
            return;
        } else {
            // The adaption-query route goes through a remote switch: enabled opens the phone-based
            // car brand selector, disabled opens the route itself. Any other non-empty route is
            // opened directly, and an empty one does nothing.
            if (!TextUtils.isEmpty(module.getRoute()) && module.getRoute().equals(ADAPTION_QUERY_ROUTER)) {
                FunctionSwitchManager.getInstance().queryFunctionState("no-user-shopcart-adaptation", enable -> {
                    if (enable) {
                        RouterHelper.goActivityByRouter("/selectCar/selectCarBrandsWithPhone");
                    } else {
                        RouterHelper.goActivityByRouter(module.getRoute());
                    }
                });
            } else if (!TextUtils.isEmpty(module.getRoute())) {
                RouterHelper.goActivityByRouter(module.getRoute());
            }
        }

    }

    /**
     * Asks the shop gateway for a business card's page by code while showing a loading state;
     * success hands the returned page to routeUrl, and failure shows the server message in a
     * centred toast.
     */
    private void loadBusinessCard(String functionURL) {
        // Capacity 1 fits the single code parameter.
        Map<String, String> params = new HashMap<>(1);
        params.put("code", functionURL);
        THHttpPlatFormRequest.builder(mActivity,
            AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(
                R.string.get_business_card_url)).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String page) {
                //请求接口成功，开始路由
                routeUrl(page);
            }

            @Override
            public void failed(int code, String responseMessage, String extData) {
                ToastUtil2.getInstance().showCenterToast(mActivity, responseMessage);
            }
        }).loading(true).params(params).build().get();
    }

    /**
     * 跳转页面，http(s) 链接以 H5 页面打开，其余按路由跳转
     *
     * @param page 链接或路由
     */

    private void routeUrl(String page) {
        // Only http and https count as web pages; everything else goes to the router.
        if (page.startsWith("http://") || page.startsWith("https://")) {
            String releaseUrl;
            // isEntrance=true is appended with ? or &, depending on whether a query already
            // exists: a URL ending in /p becomes /p?isEntrance=true, and /p?x=1 becomes
            // /p?x=1&isEntrance=true.
            if (page.contains("?")) {
                releaseUrl = page + "&isEntrance=true";
            } else {
                releaseUrl = page + "?isEntrance=true";
            }
            // Opens without a title bar and with an empty title, with all three environment URLs
            // set to the same address.
            H5Config config = new H5Config();
            config.setNeedBar(false);
            config.setReleaseUrl(releaseUrl);
            config.setWorkUrl(releaseUrl);
            config.setUtUrl(releaseUrl);
            config.setTitle("");
            RouterHelper.goActivityByRouterWithH5Config(mActivity,
                Uri.parse("/h5/commonOrigin"), config);
        } else {
            RouterHelper.goActivityByRouter(page);
        }
    }

    private void openCustomerChoose(boolean openApplet) {
        // true opens the customer-choose path inside the enhanced web view route, URL-encoded so
        // that "/CustomerChoose" is sent as "%2FCustomerChoose". false opens the customer-service
        // address from AppConfig through messageDispatch.
        if (openApplet) {
            StringBuilder sb = new StringBuilder();
            sb.append("tuhushop:///common/enhancedWebView?id=qpl&path=");
            String customerChoose = "/CustomerChoose";
            sb.append(URLEncoder.encode(customerChoose));
            RouterHelper.goActivityByRouter(sb.toString());
        } else {
            //正常汽配龙的跳转
            messageDispatch.openH5Activity(
                mActivity,
                AppConfig.getQplKF(),
                false
            );
        }
    }


    /**
     * Fetches a URL through the QPL dispatch service and opens it with action 3; nothing happens
     * if the service is missing or the URL comes back empty.
     */
    private void loadQplToken(String name) {
        IQPLDispatch qplDispatch = THServiceManager.get(IQPLDispatch.class);
        if (null != qplDispatch) {

            qplDispatch.getQiPeiLongToken(mActivity, true, false, url -> {
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(url)) {
                    Logger2.i("H5Url", url);
                    openByAction("3", url, name);
                }
            });
        }

    }


    /**
     * Dispatches by numeric action: 3 opens the URL with a system ACTION_VIEW intent, 1 opens the
     * common H5 page with a title bar and the given title, 2 starts a web page Activity in another
     * app, and 4 fetches a URL through loadQplToken. Any other number does nothing.
     */
    private void openByAction(String action, String url, String mainTitle) {
        String urlTemp = url;
        String titleTemp = mainTitle;
        // An empty URL turns the title into a fixed invalid-address text; only action 3 also gets
        // a fixed fallback URL, so action 1 opens the H5 page with the empty URL.
        if (TextUtils.isEmpty(url)) {
            if ("3".equals(action)) {
                urlTemp = "http://wx.example";
            }
            titleTemp = "无效的地址";
        }
        // An empty action defaults to 1, the in-app H5 page.
        if (TextUtils.isEmpty(action)) {
            action = "1";
        }
        switch (Integer.parseInt(action)) {
            case 3:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The URL is trimmed before parsing; if no app can handle it, startActivity
                    // throws and the error is reported.
                    intent.setData(Uri.parse(urlTemp.trim()));
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
                break;
            case 1:
                try {
                    H5Config config = new H5Config();
                    config.setNeedBar(true);
                    config.setReleaseUrl(urlTemp);
                    config.setWorkUrl(urlTemp);
                    config.setUtUrl(urlTemp);
                    config.setTitle(titleTemp);
                    RouterHelper.goActivityByRouterWithH5Config(mActivity,
                        Uri.parse("/h5/commonOrigin"), config);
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
                    // Targets a fixed class in another app's package. If that fails, the same URL
                    // is passed to that app's Welcome Activity; if that also fails, a toast is
                    // shown and the fixed fallback address is opened with action 3, whose
                    // non-empty URL ends the chain.
                    intent.setClassName("cn.DorteMex.android", "cn.DorteMex.Activity.AutomotiveProducts.AutomotiveProductsWebViewUI");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("Url", urlTemp);
                    mActivity.startActivity(intent);
                } catch (Exception e2) {
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e2, "");
                    }
                    try {
                        Intent welcomeIntent = new Intent();
                        welcomeIntent.setClassName("cn.DorteMex.android", "cn.DorteMex.Activity.Welcome");
                        welcomeIntent.putExtra("Url", urlTemp);
                        welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(welcomeIntent);
                        e2.printStackTrace();
                    } catch (Exception e3) {
                        ToastUtil2.getInstance().showCenterToast(mActivity, "您还未安装示例车主版客户端");
                        //跳转微信公众号
                        openByAction("3", "http://wx.example", titleTemp);
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e3, "");
                        }
                    }
                }
                break;
            case 4:
                // The title is passed on, but the action-3 path it leads to uses only the fetched
                // URL.
                loadQplToken(titleTemp);
                break;


        }
    }

}
