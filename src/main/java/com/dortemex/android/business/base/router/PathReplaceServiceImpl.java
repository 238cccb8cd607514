/*
 * ARouter path-replace service, registered under "/degrade/pathReplace", that rewrites route paths
 * before navigation. init fills two lookup tables: one maps retired paths to their current ones,
 * and one maps two check-car paths to Flutter routes. forString and forUri consult both tables on
 * each navigation, so before init runs every path passes through unchanged. The Flutter table
 * applies only while AppConfig.onlineCheckFlutterSwitch is true, and the switch is read on each
 * call.
 */
package com.dortemex.android.business.base.router;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.dortemex.android.business.base.AppConfig;
import logging.Logger2;

import java.util.Map;

/**
 * @class describe   路由路径替换，将旧路由映射到新路由
 */
@Route(path = "/degrade/pathReplace")
public class PathReplaceServiceImpl implements PathReplaceService {

    private final Map<String, String> pathRedirects = new ArrayMap<>();
    private final Map<String, String> flutterRedirects = new ArrayMap<>();

    /**
     * Called only at the end of init, after the path table is filled.
     */
    private void initFlutterRedirects() {
        flutterRedirects.put("/receiveCheck/onlineCheckV2", "/th_flutter_router/checkCar/onlineCheck/detailList");
        flutterRedirects.put("/businessCheckCar/onlineRoutineCheckList", "/th_flutter_router/checkCar/onlineCheck/mainList");
    }

    @Override
    public String forString(String path) {
        Logger2.e("DegradeServiceImpl", "path: start " + path);
        // Lookup uses the whole string, query included, so "/order/checkCode?x=1" is not found
        // here and passes through unchanged. Only the Flutter step below strips the query.
        String addr = (pathRedirects.containsKey(path)) ? pathRedirects.get(path) : path;
        if (AppConfig.onlineCheckFlutterSwitch) {
            try {
                int pathLength = path.length();
                int i = path.indexOf('?');
                // Cuts the query so the Flutter match ignores it. For example,
                // "/receiveCheck/onlineCheckV2?id=1" gives newPath "/receiveCheck/onlineCheckV2",
                // and the replace below yields
                // "/th_flutter_router/checkCar/onlineCheck/detailList?id=1".
                String newPath = path.substring(0, (i != -1) ? i :pathLength);
                if (flutterRedirects.containsKey(newPath)) {
                    // Rewrites from the original path, so a Flutter match replaces any result of
                    // the path-table step above.
                    addr = path.replace(newPath, flutterRedirects.get(newPath));
                }
            } catch (Exception e) {
                // A null path throws on path.length(); the exception is logged here and null is
                // returned as addr.
                Logger2.e("DegradeServiceImpl", "forString error: " + e.getMessage());
            }
        }
        Logger2.e("DegradeServiceImpl", "path: end " + addr);
        return addr;
    }

    @Override
    public Uri forUri(Uri uri) {
        Logger2.e("DegradeServiceImpl", "forUri: uri" + uri);
        // getPath excludes the query, so unlike forString this matches paths that carry
        // parameters.
        String path = uri.getPath();
        Uri newUri = uri;
        if (!TextUtils.isEmpty(path) && pathRedirects.containsKey(path)) {
            newUri = Uri.parse(uri.toString().replace(path, pathRedirects.get(path)));
            Logger2.e("DegradeServiceImpl", "forUri: uri end" + newUri);
        }

        if (!TextUtils.isEmpty(path) && AppConfig.onlineCheckFlutterSwitch) {
            if (flutterRedirects.containsKey(path)) {
                // Also starts from the original uri, so when both tables match, the Flutter target
                // wins.
                newUri = Uri.parse(uri.toString().replace(path, flutterRedirects.get(path)));
                Logger2.e("DegradeServiceImpl", "onlineCheckFlutterSwitch - forUri: uri end" + newUri);
            }
        }
        return newUri;
    }

    @Override
    public void init(Context context) {
        // Keys are matched exactly and case-sensitively. Adding an entry here is enough to
        // redirect a retired path, with no change in callers.
        pathRedirects.put("/welcome/WelcomingVinSearch", "/selectCar/WelcomingVinSearch");
        pathRedirects.put("/order/checkCode", "/welcome/checkCode");
        pathRedirects.put("/welcome/adaptionQuery", "/adaption/adaptionQuery");
        pathRedirects.put("/welcome/appointment", "/appointment/reserveMain");
        pathRedirects.put("/common/pay/result", "/order/pay/result");
        pathRedirects.put("/app/vINBeginScan", "/selectCar/vINBeginScan");
        pathRedirects.put("/receiveCheck/devliveryCheckReport", "/appReceiveCheck/devliveryCheckReport");
        pathRedirects.put("/receiveCheck/quoteList", "/quotation/quoteList");
        pathRedirects.put("/receiveCheck/quoteListV2", "/quotation/quoteListV2");
        pathRedirects.put("/receiveCheck/quoteDetailV2", "/quotation/quotationDetailTransit");
        pathRedirects.put("/common/h5", "/h5/commonOrigin");
        pathRedirects.put("/secondcar/check", "/h5/secondcarCheck");
        pathRedirects.put("/common/picc", "/h5/picc");
        pathRedirects.put("/receiveCheck/onlineCheckReport", "/h5/appCheckCarOnlineCheckReport");
        pathRedirects.put("/message/noticeDetail", "/h5/NoticeDetail");
        pathRedirects.put("/app/my", "/h5/EmployeeMy");

        pathRedirects.put("/shop/noticeList", "/message/noticeList");
        pathRedirects.put("/app/main", "/businessHomePage/main");
        pathRedirects.put("/shop/addEmployee", "/businessEmployee/addEmployee");
        pathRedirects.put("/shop/addIdentityEmployee", "/businessEmployee/addIdentityEmployee");
        pathRedirects.put("/shop/brandIntegral", "/businessEmployee/brandIntegral");
        pathRedirects.put("/shop/employeeDetail", "/businessEmployee/employeeDetail");
        pathRedirects.put("/shop/externalMiningQuotation", "/businessExternalMining/externalMiningQuotation");
        pathRedirects.put("/shop/methodRouter", "/businessFakeMethod/methodRouter");
        pathRedirects.put("/app/contactus", "/shop/contactus");
        pathRedirects.put("/app/setting", "/businessHomePage/setting");

        pathRedirects.put("/employee/editEmployeeInput", "/businessEmployee/ShopEmployeeInput");
        pathRedirects.put("/employee/employeeList", "/businessEmployee/employeePerformance");
        pathRedirects.put("/employee/employeePhone", "/businessEmployee/EmployeePhone");

        pathRedirects.put("/web/ew", "/common/enhancedWebView");

        initFlutterRedirects();
    }
}
