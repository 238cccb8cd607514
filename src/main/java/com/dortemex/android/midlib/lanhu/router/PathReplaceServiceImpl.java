/*
 * ARouter path replacement service that redirects old route paths to their new locations. init
 * fills a fixed old-to-new table, and until it runs the table is empty and every path passes
 * through unchanged. forString swaps a path that matches a key exactly. forUri swaps the path text
 * inside the whole URI string. Each lookup is a single step: a mapped target is not looked up
 * again, and an unmatched path or URI is returned as given.
 */
package com.dortemex.android.midlib.lanhu.router;

import android.content.Context;
import android.net.Uri;
import android.util.ArrayMap;

import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.dortemex.android.lib.util.log.AppLog;

import java.util.Map;

/**
 * 不要滥用
 */
public class PathReplaceServiceImpl implements PathReplaceService {

    private final Map<String, String> routeMap = new ArrayMap<>();

    @Override public String forString(String path) {
        AppLog.e("DegradeServiceImpl", "path: start " + path);
        // Matching is exact and case-sensitive, so "/order/checkCode/" with a trailing slash is
        // not mapped.
        if (routeMap.containsKey(path)) {
            path = routeMap.get(path);
        }
        AppLog.e("DegradeServiceImpl", "path: end " + path);
        return path;
    }

    @Override public Uri forUri(Uri uri) {
        AppLog.e("DegradeServiceImpl", "forUri: uri" + uri);
        String path = uri.getPath();
        if (routeMap.containsKey(path)) {
            uri = Uri.parse(uri.toString().replace(path, routeMap.get(path)));
            AppLog.e("DegradeServiceImpl", "forUri: uri end" + uri);
        }
        return uri;
    }

    /**
     * Keys are old paths and values are new ones; adding a duplicate key would overwrite its
     * earlier target.
     */
    @Override public void init(Context context) {
        //老路由映射到新路由
        routeMap.put("/welcome/WelcomingVinSearch", "/selectCar/WelcomingVinSearch");
        routeMap.put("/order/takeReceive", "/app/takeReceive");
        routeMap.put("/order/checkCode", "/welcome/checkCode");
        routeMap.put("/welcome/adaptionQuery", "/adaption/adaptionQuery");
        routeMap.put("/welcome/appointment", "/appointment/reserveMain");
        routeMap.put("/common/pay/result", "/order/pay/result");
        routeMap.put("/app/vINBeginScan", "/selectCar/vINBeginScan");
        routeMap.put("/receiveCheck/onlineCheckReport", "/appCheckCar/onlineCheckReport");

        routeMap.put("/receiveCheck/devliveryCheckReport", "/appReceiveCheck/devliveryCheckReport");
        routeMap.put("/receiveCheck/quoteList", "/quotation/quoteList");//报价列表
        routeMap.put("/receiveCheck/quoteListV2", "/quotation/quoteListV2");//报价列表
        routeMap.put("/receiveCheck/quoteDetailV2", "/quotation/quotationDetailTransit");//报价详情

        routeMap.put("/shop/taskCenter", "/task/taskCenter");//任务中心
    }


}
