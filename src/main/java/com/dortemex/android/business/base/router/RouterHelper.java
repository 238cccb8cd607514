/*
 * Turns navigation requests into page launches: route paths, Uris, http links, and in-app URLs
 * that carry a JSON 'params' query value. Strings are checked by isValidRouterPath and built into
 * ARouter Postcards. navigateWithPostcard then either hands the route to IBusinessBaseService as a
 * Flutter page or navigates natively, storing the request code as an extra; for an unregistered
 * path it calls reportDt and shows an upgrade dialog. The goAny… and goActivityByRouter… entry
 * points classify the input first. http links become an H5Config extra on a common H5 route,
 * enhanced-web-view routes get their query values copied into a Bundle, bare '/group/page' paths
 * go straight to a Postcard, and other URLs are parsed into RouterParams, whose H5 config or car
 * info picks the target. Shorter overloads fill in needBar true and request code -1, so no result
 * is requested.
 */
package com.dortemex.android.business.base.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;

import java.util.Map;

/**
 * 路由跳转工具类，统一处理 ARouter、Flutter 路由与 H5 链接的跳转。
 * <p>
 * routerUrl 存在2种：1. ARouter 使用的路由链接  2. 完整的 http 链接
 * 当路由不存在时弹窗或 toast 提示升级版本。
 */
public class RouterHelper {

    public final static String SCHEME_HTTP = "http";

    /**
     * Extra under which a navigation's request code travels with the Postcard, so interceptors
     * (RouterRedirectInterceptor) can pass it on. The "arouter" prefix keeps it out of the URL the
     * redirect interceptor rebuilds from extras.
     */
    public static final String KEY_NAVIGATION_REQUEST_CODE = "arouter_navigation_request_code";

    /**
     * Route constants follow the '/group/page' form that isValidRouterPath requires, and the
     * segment before the second slash is the ARouter group. For example, '/selectCar/vINBeginScan'
     * belongs to group 'selectCar'.
     */
    public final static String ROUTE_SELECT_CAR_VIN_BEGIN_SCAN = "/selectCar/vINBeginScan";
    /**
     * 启动页
     */
    public static final String ROUTE_APP_START = "/app/start";

    /**
     * app 主页
     */
    public static final String ROUTE_APP_MAIN = "/app/main";

    public static final String ROUTE_APP_HOME = "/app/home";

    /**
     * 联系我们
     */
    public static final String ROUTE_APP_CONTACT_US = "/app/contactus";

    /**
     * 设置
     */
    public static final String ROUTE_APP_SETTING = "/app/setting";
    public static final String ROUTE_APP_MY = "/app/my";
    public static final String ROUTE_LOGIN_HOME = "/login/home";

    public static final String ROUTE_QPL_MAIN = "/qpl/main";
    public static final String ROUTE_QPL_SHOP_CART = "/qpl/shop/cart";
    public static final String ROUTE_QPL_MALL = "/qpl/mall";
    public static final String ROUTE_QPL_COMMENT = "/qpl/comment";
    public static final String ROUTE_QPL_SCAN_RECEIPT = "/qpl/scan/receipt";
    public static final String ROUTE_QPL_COST_DETAIL = "/qpl/cost/detail";
    public static final String ROUTE_QPL_PAY_RESULT = "/qpl/pay/result";
    public static final String ROUTE_QPL_QUOTATION_INQUIRY_LIST = "/qpl/inquiry/quotationInquiryList";
    /**
     * Both this path and ROUTE_WEB_EW are matched as substrings by the goAny… methods, which copy
     * the URL's query values into a Bundle and always navigate to this route.
     */
    public static final String ROUTE_COMMON_ENHANCED_WEB_VIEW = "/common/enhancedWebView";

    /**
     * 普通H5 界面
     */
    public static final String ROUTE_COMMON_H5 = "/common/h5";

    public static final String ROUTE_COMMON_PAY_RESULT = "/common/pay/result";

    public static final String ROUTE_COMMON_PICC = "/common/picc";
    /**
     * Target of the insurance page type in goActivityByRouter(String, Activity, int), which sends
     * it an H5Config under the 'H5Config' extra.
     */
    public final static String ROUTE_H5_PICC = "/h5/picc";
    public final static String ROUTE_H5_APP_CHECK_CAR_ONLINE_CHECK_REPORT = "/h5/appCheckCarOnlineCheckReport";

    public final static String ROUTE_H5_APP_CHECK_CAR_ONLINE_CHECK_REPORT_V2 =
            "/h5/appCheckCarOnlineCheckReportV2";

    public static final String ROUTE_H5_QUALITY_CHECK_REPORT = "/h5/qualityCheckH5Report";

    /**
     * 隐藏页面入口
     */
    public static final String ROUTE_DEBUG_INDEX = "/debug/index";
    public static final String ROUTE_UI_ALERT = "/ui/alert";
    public static final String ROUTE_UI_TOAST = "/ui/toast";
    public final static String ROUTE_ORDER_TAKE_RECEIVE = "/order/takeReceive";
    public final static String ROUTE_ORDER_TAKE_RECEIVE_V2 = "/order/takeReceiveV2";
    public final static String ROUTE_ORDER_TIRE_STORAGE_SIGN = "/order/tireStorageSign";
    public final static String ROUTE_ORDER_SCAN = "/order/orderScan";
    public final static String ROUTE_TASK_DETAIL = "/task/detail";
    public final static String ROUTE_INQUIRY_ORDER_DETAIL = "/inquiry/orderDetail";
    public final static String ROUTE_APPOINTMENT_RESERVE_MAIN = "/appointment/reserveMain";
    public final static String ROUTE_RESERVE_SEARCH = "/reserve/search";
    public final static String ROUTE_EMPLOYEE_LIST = "/employee/employeeList";
    public final static String ROUTE_ARRIVE_SEARCH = "/arrive/search";
    public final static String ROUTE_FIT_MAINTAIN_LIST = "/fit/maintainList";
    public final static String ROUTE_FIT_TIRE_LIST = "/fit/tireList";

    public static final String ROUTE_QPL_COMMON_LIST = "/qpl/common/list";
    public static final String ROUTE_QPL_ENQUIRY_ENTER = "/qpl/enquiry/enter";
    public static final String ROUTE_QPL_ENQUIRY_SEARCH = "/qpl/enquiry/search";
    /*采购*/
    public static final String ROUTE_QPL_PURCHASE_LIST = "/qpl/purchase/list";
    public static final String ROUTE_QPL_PURCHASE_DETAIL = "/qpl/purchase/detail";
    public static final String ROUTE_QPL_QUOTATION_PURCHASE_LIST = "/qpl/purchase/quotationPurchaseList";
    public static final String ROUTE_QPL_OFFER_DETAIL = "/qpl/offer/detail";
    /*确认收货*/
    public static final String ROUTE_QPL_RECEIPT_COMPLETE = "/qpl/receipt/complete";
    public static final String ROUTE_CHECK_CODE_CHARGE = "/checkCodeCharge";
    ;
    public static final String ROUTE_BATTERY_MANAGER = "/battery/BatteryManagerActivity";

    public static final String ROUTE_EMPLOYEE_MY_PERFORMANCE = "/employee/myPerformance";
    public static final String ROUTE_EMPLOYEE_EXCHANGE_GIFT = "/employee/exchangeGift";
    public static final String ROUTE_EMPLOYEE_PACKET_CASH = "/employee/packetCash";
    public static final String ROUTE_EMPLOYEE_PHONE = "/employee/employeePhone";
    public static final String ROUTE_EMPLOYEE_EDIT_EMPLOYEE_INPUT = "/employee/editEmployeeInput";
    public static final String ROUTE_EMPLOYEE_HEADER_SETTING = "/employee/headerSetting";
    public static final String ROUTE_EMPLOYEE_KPI = "/employee/tuhuKPI";
    public static final String ROUTE_EMPLOYEE_PERFORMANCE_STATISTICS = "/employee/performanceStatistics";
    public static final String ROUTE_BOSS_WITHDRAW_RECORD_LIST = "/boss/withdrawRecordList";
    public static final String ROUTE_BOSS_BALANCE_DETAIL = "/boss/balanceDetail";

    public static final String ROUTE_EMPLOYEE_DRIVER_SEEK_HELP = "/employee/driverSeekHelp";

    public static final String ROUTE_SHOP_INFO = "/shop/info";
    public static final String ROUTE_SHOP_HOME_PAGE = "/shop/homePage";
    public static final String ROUTE_SHOP_MARKETING = "/shop/marketing";
    public static final String ROUTE_SHOP_SERVICE = "/shop/service";
    public static final String ROUTE_SHOP_ACCOUNT = "/shop/account";
    public static final String ROUTE_SHOP_BRAND_INTEGRAL = "/shop/brandIntegral";
    public static final String ROUTE_SHOP_EXTERNAL_MINING_QUOTATION = "/shop/externalMiningQuotation";
    public static final String ROUTE_SHOP_EMPLOYEE_DETAIL = "/shop/employeeDetail";
    public static final String ROUTE_BUSINESS_EMPLOYEE_DETAIL = "/businessEmployee/employeeDetail";
    public static final String ROUTE_BUSINESS_EMPLOYEE_COUPONS_LIST =
            "/businessEmployee/EmployeeCouponsList";
    public static final String ROUTE_BUSINESS_EMPLOYEE_PHONE = "/businessEmployee/EmployeePhone";
    public static final String ROUTE_BUSINESS_EMPLOYEE_PERFORMANCE =
            "/businessEmployee/employeePerformance";
    public static final String ROUTE_SHOP_METHOD_ROUTER = "/shop/methodRouter";
    public static final String ROUTE_BUSINESS_FAKE_METHOD_ROUTER = "/businessFakeMethod/methodRouter";
    public static final String ROUTE_SHOP_ADD_EMPLOYEE = "/shop/addEmployee";
    public static final String ROUTE_SHOP_ADD_IDENTITY_EMPLOYEE = "/shop/addIdentityEmployee";
    public static final String ROUTE_SHOP_SERVICE_CERTIFICATION = "/shop/serviceCertification";
    public static final String ROUTE_SHOP_SERVICE_STANDARD = "/shop/serviceStandard";
    /**
     * 店铺公告
     */
    public static final String ROUTE_SHOP_NOTICE_LIST = "/shop/noticeList";
    public static final String ROUTE_SHOP_CUSTOMER_SERVICE = "/shop/customerService";
    public static final String ROUTE_SHOP_CONTACT_US = "/shop/contactus";
    public static final String ROUTE_SHOP_COMMENT_LIST = "/shop/commentList";
    public static final String ROUTE_SHOP_BUSINESS_ANALYSIS = "/shop/BusinessAnalysis";
    public static final String ROUTE_SHOP_INVENTORY_TASK = "/shop/inventoryTask";
    public static final String ROUTE_SHOP_DAILY = "/shop/daily";
    public static final String ROUTE_SHOP_TRANSFER_SCAN = "/shop/transferScan";

    public static final String ROUTE_EMPLOYEE_PACKET_ACCOUNT = "/employee/packetAccount";
    /**
     * h5 服务类型路由
     */
    public static final String ROUTE_H5_SPRAY_WORK_SHOP = "/h5/sprayWorkShop";
    public static final String ROUTE_H5_FLOAT = "/h5/float";
    /**
     * Page that http links open on: goActivityByRouterAndH5Url and goAnyActivityByRouterWithBundle
     * both send it an H5Config whose release, work and ut URLs all hold the link.
     */
    public static final String ROUTE_H5_COMMON_ORIGIN = "/h5/commonOrigin";
    /**
     * Substituted for the '/common/H5Route' path in goActivityByRouter(String, Activity, int) when
     * the URL's params carry no H5 config.
     */
    public static final String ROUTE_H5_COMMON = "/h5/common";
    /**
     * Used instead of ROUTE_H5_COMMON_ORIGIN by the goActivityByRouterAndH5Url overload when
     * BackgroundTransparent is true.
     */
    public static final String ROUTE_H5_COMMON_TRANSPARENT = "/h5/commonTransparent";
    public static final String ROUTE_COMMONE_ALONE_H5 = "/commone/aloneh5";

    /**
     * 二手车流程联路由
     */
    public static final String ROUTE_SECONDCAR_MAIN = "/secondcar/main";
    public static final String ROUTE_MESSAGE_CENTER = "/message/center";
    public static final String ROUTE_MESSAGE_PUSH_HANDLE = "/message/pushHandle";
    public static final String ROUTE_MESSAGE_NOTICE_LIST = "/message/noticeList";
    public static final String ROUTE_MESSAGE_NOTICE_DETAIL = "/message/noticeDetail";

    public static final String ROUTE_RECEIVE_CHECK_PRE_CHECK_DETAIL =
            "/receiveCheck/preCheckDetail";
    public static final String ROUTE_WEB_PRE_CHECK_DETAIL = "/web/PreCheckDetail";

    public static final String ROUTE_TECH_UPLOAD_VOLTAGE_LICENSE = "/tech/upload_voltage_license";
    public static final String ROUTE_TECH_EDIT_PHONE = "/tech/edit_tech_phone";
    public static final String ROUTE_TECH_UPLOAD_DRIVING_LICENSE = "/tech/upload_driving_license";
    public static final String ROUTE_TECH_ADD_EMERGENCY_CONTACT = "/tech/add_emergency_contact";

    public static final String ROUTE_ENQUIRY_INQUIRY_MAIN = "/enquiry/inquiryMain";
    public static final String ROUTE_WORK_PROCESS_MAIN = "/workProcess/main";
    public static final String ROUTE_WORK_PROCESS_CHECK_ITEMS = "/workProcess/checkItems";
    public static final String ROUTE_WORK_PROCESS_ADD_ITEMS = "/workProcess/addItems";

    /* 预检单新预检 */
    public static final String ROUTE_RECEIVE_CHECK_NEW_PRE_CHECK = "/receiveCheck/newPreCheck";
    public static final String ROUTE_RECEIVE_CHECK_ONLINE_CHECK = "/receiveCheck/onlineCheck";
    public static final String ROUTE_RECEIVE_CHECK_ONLINE_CHECK_APPEND = "/receiveCheck/onlineCheckAppend";
    public static final String ROUTE_RECEIVE_CHECK_DELIVERY_REPORT =
            "/receiveCheck/devliveryCheckReport";
    public static final String ROUTE_APP_RECEIVE_CHECK_DELIVERY_REPORT =
            "/appReceiveCheck/devliveryCheckReport";
    public static final String ROUTE_RECEIVE_CHECK_ONLINE_CHECK_V2 = "/receiveCheck/onlineCheckV2";

    public static final String ROUTE_RECEIVE_CHECK_ONLINE_CHECK_REPORT =
            "/receiveCheck/onlineCheckReport";
    public static final String ROUTE_RECEIVE_CHECK_QUALITY_CHECK = "/receiveCheck/qualityCheck";
    public static final String ROUTE_RECEIVE_CHECK_QUOTE_LIST = "/receiveCheck/quoteList";
    public static final String ROUTE_RECEIVE_CHECK_QUOTE_LIST_V2 = "/receiveCheck/quoteListV2";
    public static final String ROUTE_RECEIVE_CHECK_QUOTE_DETAIL_V2 = "/receiveCheck/quoteDetailV2";
    /* 施工单预览页 */
    public static final String ROUTE_RECEIVE_CHECK_CONSTRUCT_CHECK_PREVIEW = "/receiveCheck/constructCheckPreview";

    public static final String ROUTE_BUSINESS_HOME_PAGE_MAIN = "/businessHomePage/main";
    public static final String ROUTE_BUSINESS_HOME_PAGE_SETTING = "/businessHomePage/setting";
    public static final String ROUTE_BUSINESS_CHECK_CAR_ONLINE_ROUTINE_CHECK_LIST =
            "/businessCheckCar/onlineRoutineCheckList";
    public static final String ROUTE_BUSINESS_EMPLOYEE_ADD = "/businessEmployee/addEmployee";
    public static final String ROUTE_BUSINESS_EMPLOYEE_ADD_IDENTITY = "/businessEmployee/addIdentityEmployee";
    public static final String ROUTE_BUSINESS_SHOP_EMPLOYEE_INPUT =
            "/businessEmployee/ShopEmployeeInput";
    public static final String ROUTE_BUSINESS_SHOP_COUPONS_LIST =
            "/businessEmployee/ShopCouponsList";
    public static final String ROUTE_BUSINESS_CHECK_CAR_THREE_CHECK_RECEIPT_CONFIRM =
            "/businessCheckCar/threeCheckAndReceiptConfirm";
    public static final String ROUTE_BUSINESS_ORDER_EMPLOYEE_DISPATCH =
            "/businessOrder/employeeDispatch";
    public static final String ROUTE_BUSINESS_WEB_HANDLE_IMG_RECOGNITION = "/businessWeb/HandleImgRecognition";
    public static final String ROUTE_BUSINESS_EMPLOYEE_BRAND_INTEGRAL =
            "/businessEmployee/brandIntegral";
    public static final String ROUTE_BUSINESS_EXTERNAL_MINING_QUOTATION =
            "/businessExternalMining/externalMiningQuotation";
    public static final String ROUTE_ADAPTATION_MAINTAIN = "/adaptation/maintain";
    /**
     * h5
     */
    public static final String ROUTE_H5_EMPLOYEE_EXCHANGE_GIFTS = "/h5/EmployeeExchangeGifts";
    public static final String ROUTE_H5_SECOND_CAR_CHECK = "/h5/secondcarCheck";
    public static final String ROUTE_H5_SHOP_ADVERTISE = "/h5/shopAdvertise";
    public static final String ROUTE_H5_SHOP_BRAND_INTEGRAL_GIFTS = "/h5/shopBrandIntegralGifts";
    /**
     * Matched with contains(), so any URL that includes '/web/ew' is redirected to
     * ROUTE_COMMON_ENHANCED_WEB_VIEW with its query values as Bundle strings.
     */
    public static final String ROUTE_WEB_EW = "/web/ew";
    public static final String ROUTE_H5_ARRIVE_SHOP_ADVISE = "/h5/ArriveShopBYAdvise";
    public static final String ROUTE_H5_CONSTRUCTION_ORDER = "/h5/ConstructionOrder";
    public static final String ROUTE_H5_KNOWLEDGE_SUGGEST = "/h5/knowledgeSuggest";
    public static final String ROUTE_H5_ADAPTATION_METAL_SPRAY = "/h5/AdaptationMetalSpray";
    public static final String ROUTE_QUOTATION_LIST = "/quotation/list";
    public static final String ROUTE_H5_SECOND_CAR_REPORT = "/h5/SecondCarReport";
    public static final String ROUTE_H5_TECHNICAL_SUPPORT = "/h5/technicalSupport";
    public static final String ROUTE_ADAPTION_QUERY = "/adaption/adaptionQuery";
    public static final String ROUTE_H5_EMPLOYEE_MY = "/h5/EmployeeMy";
    public static final String ROUTE_H5_NOTICE_DETAIL = "/h5/NoticeDetail";

    /**
     * 二手车
     */
    public static final String ROUTE_SECOND_CAR_CHECK = "/secondcar/check";
    public static final String ROUTE_PREPAY_RESULT = "/prepay/result";
    public static final String ROUTE_QUOTED_PRICE_ADAPTER_AND_QUOTE = "/quotedPrice/adapterAndQuote";
    public static final String ROUTE_WELCOME_ADAPTION_QUERY = "/welcome/adaptionQuery";
    public static final String ROUTE_WELCOME_APPOINTMENT = "/welcome/appointment";
    public static final String ROUTE_WELCOME_XJ = "/welcome/xjWelcome";
    public static final String ROUTE_WELCOME_CUSTOMER = "/welcome/customerWelcoming";
    public static final String ROUTE_WELCOME_VIP = "/welcome/vipWelcoming";
    public static final String ROUTE_WELCOME_DISPATCH = "/welcome/dispatch";
    public final static String ROUTE_WELCOME_EDIT_CAR_INFO = "/welcome/editCarInfo";
    public static final String ROUTE_WELCOME_CHECK_CODE = "/welcome/checkCode";
    public static final String ROUTE_WELCOME_INPUT_CHECK_CODE = "/welcome/inputCheckCode";
    public static final String ROUTE_WELCOME_ARRIVE_SHOP_LIST = "/welcome/arriveShopList";
    public static final String ROUTE_WELCOME_ARRIVE_SHOP_DETAIL = "/welcome/arriveShopDetail";
    public static final String ROUTE_WELCOME_ARRIVE_WASH_MACHINE_LIST = "/welcome/arriveWashMachineList";
    public static final String ROUTE_WELCOME_CAR_WASH_RECEPTION_DETAIL = "/welcome/carWashReceptionDetail";
    public static final String ROUTE_CERTIFICATION_ACTIVITY = "/certification/activity";
    public static final String ROUTE_SHOP_APPROVAL_COMPLETE_CHECK = "/shopApproval/completeCheck";
    public static final String ROUTE_SHOP_APPROVAL_SHARE_VC = "/shopApproval/shareVC";
    public static final String ROUTE_SHOP_APPROVAL_TECHNICIANS = "/shopApproval/technicians";
    public static final String ROUTE_SHOP_APPROVAL_SHELFS = "/shopApproval/shelfs";
    public static final String ROUTE_SHOP_APPROVAL_TASK_CHECK_STATUS_DETAIL =
            "/shopApproval/taskCheckStatus/detail";
    public static final String ROUTE_SHOP_APPROVAL_TASK_LIST = "/shopApproval/taskList";

    public static final String ROUTE_QUOTED_PRICE_DETAIL = "/quotedPrice/Detail";
    public static final String ROUTE_QUOTED_PRICE_LIST = "/quotedPrice/list";

    public static final String ROUTE_QUOTATION_DETAIL_TRANSIT = "/quotation/quotationDetailTransit";
    public static final String ROUTE_QUOTATION_QUOTE_DETAIL_V3 = "/quotation/quoteDetailV3";
    public static final String ROUTE_QUOTATION_QUOTE_LIST = "/quotation/quoteList";
    public static final String ROUTE_QUOTATION_QUOTE_LIST_V2 = "/quotation/quoteListV2";
    public static final String ROUTE_QUOTATION_QUOTE_DETAIL_V2 = "/quotation/quoteDetailV2";

    /**
     * Whether a path is opened as a Flutter page is decided in this class only by
     * IBusinessBaseService.isThFlutterRouter, which is given the group and the route text.
     */
    public static final String ROUTE_FLUTTER_CHECK_CAR_ONLINE_CHECK_MAIN_LIST = "/th_flutter_router/checkCar/onlineCheck/mainList";
    public static final String ROUTE_FLUTTER_CHECK_CAR_ONLINE_CHECK_DETAIL_LIST = "/th_flutter_router/checkCar/onlineCheck/detailList";
    public static final String ROUTE_FLUTTER_BUSINESS_PURCHASE_ORDER_DETAIL = "/th_flutter_router/businessPurchase/orderDetail";

    private static android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    /**
     * Returns null instead of a Postcard when the Uri is null or its path fails isValidRouterPath,
     * and navigateWithPostcard treats null as "do nothing". Only the path is checked; for example,
     * '/h5/common?x=1' is checked as '/h5/common', so query values do not affect validity.
     */
    private static com.alibaba.android.arouter.facade.Postcard buildPostcardFromUri(android.net.Uri uri) {
        if (uri == null || !isValidRouterPath(uri.getPath())) {
            return null;
        }
        return com.alibaba.android.arouter.launcher.ARouter.getInstance().build(uri);
    }

    /**
     * Validates the whole string rather than a parsed path. A suffix after the page segment is
     * therefore tolerated as long as a non-empty group sits before the second slash.
     */
    private static com.alibaba.android.arouter.facade.Postcard buildPostcardFromPath(String routerUrl) {
        if (!isValidRouterPath(routerUrl)) {
            return null;
        }
        return com.alibaba.android.arouter.launcher.ARouter.getInstance().build(routerUrl);
    }

    /**
     * Same validation, after which the Intent flags are set on the Postcard. A Flutter route
     * ignores them, because navigateWithPostcard starts those pages without the flags.
     */
    private static com.alibaba.android.arouter.facade.Postcard buildPostcardWithFlags(String routerUrl, int flags) {
        if (!isValidRouterPath(routerUrl)) {
            return null;
        }
        com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build(routerUrl);
        return postcard.withFlags(flags);
    }

    /**
     * 路由须形如 "/group/xxx"，group 不能为空
     */
    private static boolean isValidRouterPath(String routerUrl) {
        // Requires a leading slash and a non-empty segment before a second slash. '/app/main'
        // passes with group 'app', and '//x' fails because the group is empty. '/app' has no
        // second slash, so indexOf returns -1 and substring(1, -1) throws.
        if (TextUtils.isEmpty(routerUrl) || !routerUrl.startsWith("/")) {
            Log.i("arouter", "url不合法");
            return false;
        }
        try {
            String path = routerUrl.substring(1, routerUrl.indexOf("/", 1));
            if (TextUtils.isEmpty(path)) {
                Log.i("arouter", "url不合法");
                return false;
            }
        } catch (Exception e) {
            // Reached when there is no second slash: substring with end -1 throws
            // StringIndexOutOfBoundsException. This case returns false without writing the log
            // line that the other failures write.
            return false;
        }
        return true;
    }

    private static void openPageByDefault(com.dortemex.android.business.base.router.model.H5ConfigParams h5Config, String type) {
        openPage(h5Config, type, null, -1);
    }

    /**
     * Picks the URL from the H5ConfigParams. In debug builds whose apiEnvironmentCode is 50 or
     * more, utUrl wins and url is the fallback when ObjectUtil.checkNull(utUrl) holds. For
     * example, code 50 with utUrl set opens utUrl, while code 49 always opens url.
     */
    private static void openPage(com.dortemex.android.business.base.router.model.H5ConfigParams h5Config, String type, android.app.Activity activity, int requestCode) {
        String url;
        if (com.dortemex.android.business.base.AppConfig.isDebug && com.dortemex.android.business.base.AppConfig.apiEnvironmentCode >= 50) {
            url = h5Config.getUtUrl();
            if (com.dortemex.android.lib.util.ObjectUtil.checkNull(url)) {
                url = h5Config.getUrl();
            }
        } else {
            url = h5Config.getUrl();
        }

        // External configs ignore 'type' and go to the system browser. In that case a null
        // activity is allowed, because openExternalUrl falls back to the top Activity.
        if (h5Config.isExternalOpen()) {
            openExternalUrl(activity, url);
        } else {
            // 'type' is a route path, usually the path parsed from the incoming URL. If it fails
            // validation, nothing opens and no message is shown. The target page receives the
            // 'url', 'title' and 'needBar' extras.
            com.alibaba.android.arouter.facade.Postcard postcard = buildPostcardFromPath(type);
            if (postcard != null) {
                navigateWithPostcard(postcard.withString("url", url).withString("title", h5Config.getTitle()).withBoolean("needBar", h5Config.isNeedBar()), activity, requestCode);
            }
        }
    }

    private static void openExternalUrl(android.app.Activity activity, String url) {
        if (activity == null) {
            activity = com.dortemex.android.business.base.BaseApplication.getInstance().getTopActivity();
        }
        if (activity == null) {
            // With no Activity available at all, the URL is only logged and nothing is opened.
            logging.Logger2.e("跳转第三方浏览器：activity==null&url=" + url);
        } else if (url.startsWith("www.")) {
            url = "http://" + url;
            android.content.Intent intent = new android.content.Intent();
            intent.setAction("android.intent.action.VIEW");
            android.net.Uri contentUrl = android.net.Uri.parse(url);
            intent.setData(contentUrl);
            activity.startActivity(intent);
        } else if (url.startsWith(SCHEME_HTTP)) {
            android.content.Intent intent = new android.content.Intent();
            intent.setAction("android.intent.action.VIEW");
            android.net.Uri contentUrl = android.net.Uri.parse(url);
            intent.setData(contentUrl);
            activity.startActivity(intent);
        } else {
            com.dortemex.android.lib.util.ToastUtil2.getInstance().showCommonToast(activity, "网址错误");
        }
    }

    /**
     * Same as the three-argument form with no Activity and request code -1, so no result is
     * requested and any H5 page type opens from the top-level handling there.
     */
    @Deprecated
    public static void goActivityByRouter(String routerUrl) {
        goActivityByRouter(routerUrl, null, -1);
    }

    /**
     * Defaults needBar to true for the H5 page built from an http link.
     */
    @Deprecated
    public static void goActivityByRouterAndH5Url(Activity activity, @NonNull String routerH5Url) {
        goActivityByRouterAndH5Url(activity, routerH5Url, true);
    }

    /**
     * Delegates entirely to the navigation object's openRouter; a null argument is ignored.
     */
    @Deprecated
    public static void goActivityByRouterNavigation(RouterNavigation navigation) {
        if (navigation != null) {
            navigation.openRouter();
        }
    }

    /**
     * Uri form with no Activity and request code -1.
     */
    @Deprecated
    public static void goActivityByRouter(android.net.Uri uri) {
        goActivityByRouter(uri, null, -1);
    }

    /**
     * A null or invalid Uri yields a null Postcard, which navigateWithPostcard ignores. Nothing
     * opens, and at most isValidRouterPath writes its log line.
     */
    @Deprecated
    public static void goActivityByRouter(android.net.Uri uri, Activity activity, int requestCode) {
        com.alibaba.android.arouter.facade.Postcard postcard = buildPostcardFromUri(uri);
        navigateWithPostcard(postcard, activity, requestCode);
    }

    /**
     * 页面跳转时,增加H5参数对象
     */
    @Deprecated
    public static void goActivityByRouterWithH5Config(Activity activity, android.net.Uri uri, Object h5ConfigObject) {
        // Request code -1, so no result is requested from the opened page.
        goActivityByRouterWithH5Config(activity, uri, h5ConfigObject, -1);
    }

    /**
     * 外部传入 完整的 url ,基类进行解析 跳转任意界面
     */
    public static void goAnyActivityByRouterUrl(Activity activity, @NonNull String routerUrl) {
        // Defaults needBar to true; an http link therefore opens the common H5 page with its bar.
        goAnyActivityByRouterUrl(activity, routerUrl, true);
    }

    /**
     * 外部传入 完整的 url ,基类进行解析 跳转任意界面
     * 参数以 bundle 形式传递
     */
    public static void goAnyActivityByRouterWithBundle(Activity activity, @NonNull String routerUrl, Bundle bundle) {
        // Request code -1. Note the Bundle is dropped when the URL falls through to
        // goActivityByRouter with a query.
        goAnyActivityByRouterWithBundle(activity, routerUrl, bundle, -1);
    }

    /**
     * No-Activity, no-result navigation used by the Bundle and flag helpers below.
     */
    private static void navigatePostcard(Postcard postcard) {
        navigateWithPostcard(postcard, null, -1);
    }

    /**
     * The route key is the full Uri text when the Postcard was built from a Uri, and its path
     * otherwise. For example, '/a/b?x=1' built as a Uri gives '/a/b?x=1', while the path '/a/b'
     * gives '/a/b'. A Flutter match bypasses ARouter; every other route navigates through ARouter
     * with the callback below.
     */
    private static void navigateWithPostcard(Postcard postcard, final Activity activity, int requestCode) {
        if (postcard == null) {
            return;
        }
        Uri uri = postcard.getUri();
        String router = postcard.getPath();
        if (uri != null) {
            router = uri.toString();
        }

        // A Flutter route with no extras starts from the group and key alone. When extras exist,
        // the overload that takes the Bundle and request code is used instead, so the request code
        // only reaches Flutter together with a non-empty Bundle.
        if (THServiceManager.get(IBusinessBaseService.class).isThFlutterRouter(postcard.getGroup(), router)) {
            logging.Logger2.v("Flutter 路由:" + postcard.getPath() + "成功找到");
            Bundle bundle = postcard.getExtras();
            if (bundle == null || bundle.isEmpty()) {
                THServiceManager.get(IBusinessBaseService.class).startFlutterPage(postcard.getGroup(), router);
            } else {
                THServiceManager.get(IBusinessBaseService.class).startFlutterPage(router, bundle, requestCode);
            }
            return;
        }

        // Stored before navigating, so interceptors see the same request code that
        // navigation(activity, requestCode, ...) uses. With -1, ARouter starts the page without
        // asking for a result.
        postcard.withInt(KEY_NAVIGATION_REQUEST_CODE, requestCode);
        postcard.navigation(activity, requestCode, new com.alibaba.android.arouter.facade.callback.NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {
                logging.Logger2.v("路由:" + postcard.getPath() + "成功找到");

            }

            @Override
            public void onLost(final Postcard postcard) {
                // Runs when no route is registered for the path. The path is reported first, and
                // then the one-button upgrade dialog is shown on the given Activity, which is null
                // when an overload without an Activity was used.
                reportDt(postcard.getPath());
                com.dortemex.android.platform.dialog.THDialogHelper.showOneButtonDialog(activity, "提示",
                        "该版本暂不支持该功能，请升级到最新版本", "我知道了", false, thDialog -> thDialog.dismiss());
            }

            @Override
            public void onArrival(Postcard postcard) {
                logging.Logger2.v("路由:" + postcard.getPath() + "跳转成功");
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                logging.Logger2.v("路由:" + postcard.getPath() + "拦截成功");
                String postcardPath = postcard.getPath();
                postcard.getExtras();
                TextUtils.equals(postcardPath, ROUTE_H5_COMMON_ORIGIN);
            }
        });
    }

    /**
     * Asks ARouter to fill the given page's autowired fields from the extras it was launched with.
     * Call it before those fields are read, typically early in the page's creation.
     */
    public static void inject(Object thisContext) {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(thisContext);
    }

    /**
     * Parses the JSON text of a 'params' query value into RouterParams with fastjson. Malformed
     * JSON is caught and returns null, which callers treat the same as a URL with no H5 config.
     */
    public static com.dortemex.android.business.base.router.model.RouterParams parseParams(String jsonParams) {
        com.dortemex.android.business.base.router.model.RouterParams routerParams = null;
        try {
            routerParams = JSON.parseObject(jsonParams, com.dortemex.android.business.base.router.model.RouterParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return routerParams;
    }

    /**
     * Records a crash-manager exception of type 'Android-404' whose message is JSON such as
     * {"router":"/a/b"}. Exceptions while building or sending it are caught and printed, so the
     * following dialog still shows.
     */
    public static void reportDt(String routerUrl) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("router", routerUrl);
            com.dortemex.android.lib.dt.crash.DtCrashManager.reportException(new com.dortemex.android.lib.dt.crash.ExceptionInfo("Android-404", jsonObject.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param activity   用来跳转H5连接
     */
    @Deprecated
    public static void goActivityByRouter(String routerUrl, Activity activity, int requestCode) {
        // Resolves an in-app link in stages. Empty input is ignored. A valid path that
        // IBusinessBaseService marks as Flutter opens there. A bare path without '?' navigates
        // directly. Anything else is parsed for a JSON 'params' value that picks the page.
        if (TextUtils.isEmpty(routerUrl)) {
            return;
        }

        // Built only to validate the path and read its group; this Postcard itself is never
        // navigated. When it is null and the params hold no H5 config or car info, the link ends
        // in the upgrade toast below.
        RouteMeta routerMeta = buildPostcardFromUri(android.net.Uri.parse(routerUrl));
        if (routerMeta != null && THServiceManager.get(IBusinessBaseService.class).isThFlutterRouter(routerMeta.getGroup(), routerUrl)) {
            // The whole URL string, query included, goes to Flutter; neither the Activity nor the
            // request code is passed on.
            THServiceManager.get(IBusinessBaseService.class).startFlutterPage(routerMeta.getGroup(), routerUrl);
            return;
        }
        // '/app/main' takes this branch, while '/app/main?params={...}' falls through to parsing.
        if (routerUrl.startsWith("/") && !routerUrl.contains("?")) {
            //只有纯路由才走这个方法，形似"/xxx/xxx"
            navigateWithPostcard(buildPostcardFromPath(routerUrl), activity, requestCode);
            return;
        }

        // The parser splits the URL into a path and query values; the 'params' value holds the
        // JSON read by parseParams.
        RouterUri routerUri = new RouterUrlParser(routerUrl);
        String params = routerUri.getParam("params");
        String route = routerUri.getPath();
        com.dortemex.android.business.base.router.model.RouterParams routerParams = parseParams(params);
        // Without an H5 config, car info decides the outcome. If it is present, its fields are
        // repackaged into a Bundle for the parsed route. If it is absent, the URL is navigated as
        // a Uri so its query values stay available to the page.
        if (routerParams == null || routerParams.getH5Config() == null) {
            if (routerParams != null && routerParams.getCarInfo() != null) {
                // 此处需要统一 车型参数
                Bundle bundle = new Bundle();
                // Copies carPlate into carNumber on the same object before it is serialized, so
                // the serialized car carries the plate in both fields.
                routerParams.getCarInfo().setCarNumber(routerParams.getCarInfo().getCarPlate());
                // These key names must match what the target page reads. Note that 'chosenType' is
                // filled from getChoosedType and 'mileage' from the car's distance.
                bundle.putSerializable("car", routerParams.getCarInfo());
                bundle.putString("chosenType", routerParams.getChoosedType());
                bundle.putString("customerUserID", routerParams.getUserId());
                bundle.putString("recId", routerParams.getRecId());
                bundle.putString("userName", routerParams.getUserName());
                bundle.putString("userTel", routerParams.getUserTel());
                bundle.putString("mileage", routerParams.getCarInfo().getDistance());
                // 'route' is the parsed path without its query; for example,
                // '/welcome/dispatch?params=...' gives '/welcome/dispatch'. An invalid path makes
                // this call do nothing.
                goActivityByRouterWithBundle(activity, route, bundle, requestCode);
            } else {
                // String.replace swaps every occurrence of the alias text in the whole URL, query
                // included, for ROUTE_H5_COMMON.
                if (TextUtils.equals(routerUri.getPath(), "/common/H5Route")) {
                    routerUrl = routerUrl.replace("/common/H5Route", com.dortemex.android.business.base.router.RouterHelper.ROUTE_H5_COMMON);
                }
                // routerMeta was built from the URL before the rewrite. It only acts as the
                // validity gate here, and a fresh Postcard is built from the rewritten URL.
                if (routerMeta != null) {
                    // 调用路由
                    navigateWithPostcard(buildPostcardFromUri(android.net.Uri.parse(routerUrl)), activity, requestCode);
                } else {
                    // No routable path: the user sees only a centre toast on the top Activity.
                    // This path shows no dialog and makes no reportDt entry.
                    Activity currentActivity = BaseApplication.getInstance().getTopActivity();
                    if (currentActivity != null) {
                        ToastUtil2.getInstance().showCenterToast(currentActivity, "该功能暂不支持请升级版本");
                    }
                }
            }
            return;
        }
        // Page types with fixed targets are handled in this switch. Any other value falls to
        // openPage with the URL's own path as the route.
        String type = routerParams.getH5Config().getPageType();
        switch (type) {
            // This recursion ends in the bare-path branch, because ROUTE_QPL_MALL contains no '?'.
            case "qplMall":
                goActivityByRouter(com.dortemex.android.business.base.router.RouterHelper.ROUTE_QPL_MALL, activity, requestCode);
                break;
            // For example, the title 'Paint' gives '/h5/sprayWorkShop?title=Paint&H5_FLAG=1'.
            // H5_FLAG values 1 and 2 separate the two spray page types that share one route.
            case "sprayWorkShop":
                //对于定义中的 网络字段 完整的 sprayWorkShop 方式 执行以下routeUrl 的方法
                String routeUrl = com.dortemex.android.business.base.router.RouterHelper.ROUTE_H5_SPRAY_WORK_SHOP + "?title=" + routerParams.getH5Config().getTitle() + "&H5_FLAG=1";
                goActivityByRouter(android.net.Uri.parse(routeUrl), activity, requestCode);
                break;
            case "sprayWorkTakePhoto":
                //对于定义中的 网络字段 完整的 sprayWorkTakePhoto 方式 执行以下routeUrl 的方法
                String routeUrl10 = com.dortemex.android.business.base.router.RouterHelper.ROUTE_H5_SPRAY_WORK_SHOP + "?title=" + routerParams.getH5Config().getTitle() + "&H5_FLAG=2";
                goActivityByRouter(android.net.Uri.parse(routeUrl10), activity, requestCode);
                break;
            // Converts the parsed H5ConfigParams into the model H5Config. The release and work
            // URLs both take url, and utUrl is copied as is.
            case "tuhuInsurance":
                //保险 h5
                com.dortemex.android.business.base.model.H5Config h5Config0 = new com.dortemex.android.business.base.model.H5Config();
                h5Config0.setNeedBar(routerParams.getH5Config().isNeedBar());
                h5Config0.setReleaseUrl(routerParams.getH5Config().getUrl());
                h5Config0.setUtUrl(routerParams.getH5Config().getUtUrl());
                h5Config0.setWorkUrl(routerParams.getH5Config().getUrl());
                h5Config0.setTitle(routerParams.getH5Config().getTitle());
                // Sends the config under the serializable 'H5Config' extra, the same key the
                // http-link paths use for the common H5 pages.
                Postcard piccPostcard = buildPostcardFromPath(ROUTE_H5_PICC);
                if (piccPostcard != null) {
                    piccPostcard.withSerializable("H5Config", h5Config0);
                    navigateWithPostcard(piccPostcard, activity, requestCode);
                }
                break;
            // A fixed bare path, so the recursive call navigates it directly with the caller's
            // request code.
            case "technicalSupport":
                //技术支持
                goActivityByRouter(com.dortemex.android.business.base.router.RouterHelper.ROUTE_H5_TECHNICAL_SUPPORT, activity, requestCode);
                break;
            // Any other page type opens the URL's own path through openPage, or the browser if the
            // config is marked external.
            default:
                openPage(routerParams.getH5Config(), route, activity, requestCode);
                break;
        }
    }


    /**
     * @param needBar 跳转H5路由通过原生app处理参数
     */
    @Deprecated
    public static void goActivityByRouterAndH5Url(Activity activity, @NonNull String routerH5Url, boolean needBar) {
        // Request code -1, so the opened H5 page is not expected to return a result.
        goActivityByRouterAndH5Url(activity, routerH5Url, needBar, -1);
    }

    /**
     * The cast needs h5ConfigObject to be Serializable; any other type throws ClassCastException
     * before navigation. The object is attached under 'H5Config' to the Postcard built from the
     * Uri.
     */
    @Deprecated
    public static void goActivityByRouterWithH5Config(Activity activity, Uri uri, Object h5ConfigObject, int requestCode) {
        com.alibaba.android.arouter.facade.Postcard postcard = buildPostcardFromUri(uri);
        if (postcard != null) {
            postcard.withSerializable("H5Config", (java.io.Serializable) h5ConfigObject);
            navigateWithPostcard(postcard, activity, requestCode);
        }
    }

    /**
     * 外部传入 完整的 url ,基类进行解析 跳转任意界面
     */
    public static void goAnyActivityByRouterUrl(Activity activity, @NonNull String routerUrl, boolean needBar) {
        // Request code -1 with the given needBar.
        goAnyActivityByRouterUrl(activity, routerUrl, needBar, -1);
    }

    /**
     * 外部传入 完整的 url ,基类进行解析 跳转任意界面
     * http 链接以 H5Config 形式放入 bundle 打开
     */
    public static void goAnyActivityByRouterWithBundle(Activity activity, @NonNull String routerUrl, Bundle bundle, int requestCode) {
        // Dispatches on the URL form. The caller's Bundle is reused and mutated in every branch
        // except two: the combined common-H5 branch does not use it, and the final fallback to
        // goActivityByRouter passes only the URL.
        if (com.dortemex.android.lib.util.ObjectUtil.checkNull(routerUrl)) {
            logging.Logger2.e("routerUrl为null! 请查看业务线问题");
            return;
        }
        // Unlike goAnyActivityByRouterUrl, needBar is read from the Bundle's own 'needBar' entry
        // and is left unset when that entry is absent. The Bundle, now holding 'H5Config', opens
        // ROUTE_H5_COMMON_ORIGIN.
        if (routerUrl.startsWith("http")) {
            com.dortemex.android.business.base.model.H5Config h5Config = new com.dortemex.android.business.base.model.H5Config();
            if (bundle.containsKey("needBar")) {
                h5Config.setNeedBar(bundle.getBoolean("needBar"));
            }
            h5Config.setReleaseUrl(routerUrl);
            h5Config.setWorkUrl(routerUrl);
            h5Config.setUtUrl(routerUrl);
            bundle.putSerializable("H5Config", h5Config);
            goActivityByRouterWithBundle(activity, ROUTE_H5_COMMON_ORIGIN, bundle, requestCode);
        } else if (routerUrl.contains(ROUTE_COMMON_H5) && routerUrl.contains(ROUTE_H5_COMMON_ORIGIN)
                && routerUrl.contains(ROUTE_H5_COMMON)) {
            RouterUri routerUri = new RouterUrlParser(routerUrl);
            String params = routerUri.getParam("params");
            String route = routerUri.getPath();
            com.dortemex.android.business.base.router.model.RouterParams routerParams = parseParams(params);
            // If no H5 config can be parsed, nothing opens and no message is shown.
            if (routerParams == null || routerParams.getH5Config() == null) {
                return;
            }
            openPage(routerParams.getH5Config(), route, activity, requestCode);
        } else if (routerUrl.contains(ROUTE_WEB_EW) || routerUrl.contains(ROUTE_COMMON_ENHANCED_WEB_VIEW)) {
            // 创建 RouterUri 对象
            RouterUri routerUri = new RouterUrlParser(routerUrl);
            //将routerUri中的数据 存放到bundle中
            if(com.dortemex.android.lib.util.ObjectUtil.checkNotNull(routerUri.getQueryParams())){
                // Each query value is added to the caller's Bundle as a String, overwriting any
                // entry with the same key. For example, '/web/ew?url=x&title=y' sets 'url' and
                // 'title'.
                for (Map.Entry<String, String> entry : routerUri.getQueryParams().entrySet()) {
                    try {
                        bundle.putString(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The target is always the enhanced web view, whichever of the two paths matched.
            goActivityByRouterWithBundle(activity, ROUTE_COMMON_ENHANCED_WEB_VIEW, bundle, requestCode);
        } else {
            // The Flutter check uses the whole string. Here the Bundle and request code are
            // forwarded together, so Flutter pages receive the caller's extras.
            RouteMeta routerMeta = buildPostcardFromUri(android.net.Uri.parse(routerUrl));
            if (routerMeta != null && THServiceManager.get(IBusinessBaseService.class).isThFlutterRouter(routerMeta.getGroup(), routerUrl)) {
                THServiceManager.get(IBusinessBaseService.class).startFlutterPage(routerUrl, bundle, requestCode);
                return;
            }
            // Bare paths keep the Bundle as their extras. URLs with a query go through
            // goActivityByRouter, which reads only the URL.
            if (routerUrl.startsWith("/") && !routerUrl.contains("?")) {
                goActivityByRouterWithBundle(activity, routerUrl, bundle, requestCode);
            } else {
                goActivityByRouter(routerUrl, activity, requestCode);
            }
        }
    }

    /**
     * @param needBar 跳转H5路由通过原生app处理参数
     */
    @Deprecated
    public static void goActivityByRouterAndH5Url(Activity activity, @NonNull String routerH5Url, boolean needBar, int requestCode) {
        if (com.dortemex.android.lib.util.ObjectUtil.checkNull(routerH5Url)) {
            logging.Logger2.e("routerUrl 为null,请查看业务线问题");
            return;
        }
        if (routerH5Url.contains("http")) {
            com.dortemex.android.business.base.model.H5Config h5Config = new com.dortemex.android.business.base.model.H5Config();
            h5Config.setNeedBar(needBar);
            h5Config.setReleaseUrl(routerH5Url);
            h5Config.setWorkUrl(routerH5Url);
            h5Config.setUtUrl(routerH5Url);
            goActivityByRouterWithH5Config(activity, android.net.Uri.parse(ROUTE_H5_COMMON_ORIGIN), h5Config, requestCode);
        } else {
            // Other strings navigate as a Uri. No 'params' parsing happens here; only
            // navigateWithPostcard's Flutter check applies.
            goActivityByRouter(android.net.Uri.parse(routerH5Url), activity, requestCode);
        }
    }

    /**
     * 页面跳转时,传递bundle对象
     *
     */
    @Deprecated
    public static void goActivityByRouterWithBundle(Activity activity, String path, Bundle bundle, int requestCode) {
        // The passed Bundle becomes the Postcard's extras. A non-empty Bundle therefore switches a
        // Flutter route to the start call that takes the Bundle and request code.
        com.alibaba.android.arouter.facade.Postcard postcard = buildPostcardFromPath(path);
        if (postcard != null) {
            navigateWithPostcard(postcard.with(bundle), activity, requestCode);
        }
    }

    /**
     * Uri plus Bundle, with no Activity and no result requested.
     */
    @Deprecated
    public static void goActivityByRouterUriWithBundle(android.net.Uri uri, Bundle bundle) {
        com.alibaba.android.arouter.facade.Postcard postcard = buildPostcardFromUri(uri);
        if (postcard != null) {
            navigatePostcard(postcard.with(bundle));
        }
    }

    /**
     * Path plus Bundle, with no Activity and no result requested.
     */
    @Deprecated
    public static void goActivityByRouterWithBundle(String routerUrl, Bundle bundle) {
        com.alibaba.android.arouter.facade.Postcard postcard = buildPostcardFromPath(routerUrl);
        if (postcard != null) {
            navigatePostcard(postcard.with(bundle));
        }
    }

    /**
     * Flags are Intent flags applied to the launched Activity. An invalid path gives a null
     * Postcard and no navigation.
     */
    @Deprecated
    public static void goActivityByRouterWithFlag(String routerUrl, int flag) {
        navigatePostcard(buildPostcardWithFlags(routerUrl, flag));
    }

    /**
     * Defaults needBar to true with the given request code.
     */
    public static void goAnyActivityByRouterUrl(Activity activity, @NonNull String routerUrl, int requestCode) {
        goAnyActivityByRouterUrl(activity, routerUrl, true, requestCode);
    }

    /**
     * Distinguishes three forms. Links starting with 'http' become an H5 page with the given
     * needBar. Enhanced-web-view routes get a fresh Bundle of their query values. Everything else
     * goes to goActivityByRouter, with its Flutter, bare-path and params handling.
     */
    public static void goAnyActivityByRouterUrl(Activity activity, @NonNull String routerUrl, boolean needBar, int requestCode) {
        if (com.dortemex.android.lib.util.ObjectUtil.checkNull(routerUrl)) {
            logging.Logger2.e("routerUrl为null! 请查看业务线问题");
            return;
        }
        if (routerUrl.startsWith("http")) {
            goActivityByRouterAndH5Url(activity, routerUrl, needBar, requestCode);
        } else if (routerUrl.contains(ROUTE_WEB_EW) || routerUrl.contains(ROUTE_COMMON_ENHANCED_WEB_VIEW)) {
            // 创建 RouterUri 对象
            RouterUri routerUri = new RouterUrlParser(routerUrl);
            //将routerUri中的数据 存放到bundle中
            Bundle bundle = new Bundle();
            if(com.dortemex.android.lib.util.ObjectUtil.checkNotNull(routerUri.getQueryParams())){
                for (Map.Entry<String, String> entry : routerUri.getQueryParams().entrySet()) {
                    try {
                        bundle.putString(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            goActivityByRouterWithBundle(activity, ROUTE_COMMON_ENHANCED_WEB_VIEW, bundle, requestCode);
        } else {
            goActivityByRouter(routerUrl, activity, requestCode);
        }
    }

    /**
     * When BackgroundTransparent is true, web links open ROUTE_H5_COMMON_TRANSPARENT instead of
     * ROUTE_H5_COMMON_ORIGIN, using the same contains-'http' test. Otherwise this behaves like the
     * four-argument overload.
     */
    @Deprecated
    public static void goActivityByRouterAndH5Url(Activity activity, @NonNull String routerH5Url, boolean needBar, boolean BackgroundTransparent,
                                                  int requestCode) {
        if (BackgroundTransparent) {
            if (com.dortemex.android.lib.util.ObjectUtil.checkNull(routerH5Url)) {
                logging.Logger2.e("routerUrl 为null,请查看业务线问题");
                return;
            }
            if (routerH5Url.contains("http")) {
                com.dortemex.android.business.base.model.H5Config h5Config = new com.dortemex.android.business.base.model.H5Config();
                h5Config.setNeedBar(needBar);
                h5Config.setReleaseUrl(routerH5Url);
                h5Config.setWorkUrl(routerH5Url);
                h5Config.setUtUrl(routerH5Url);
                goActivityByRouterWithH5Config(activity, android.net.Uri.parse(ROUTE_H5_COMMON_TRANSPARENT), h5Config,
                        requestCode);
            } else {
                goActivityByRouter(android.net.Uri.parse(routerH5Url), activity, requestCode);
            }

        } else {
            // The non-transparent branch calls the four-argument overload with the needBar and
            // requestCode passed to this method.
            goActivityByRouterAndH5Url(activity, routerH5Url, needBar, requestCode);
        }
    }
}
