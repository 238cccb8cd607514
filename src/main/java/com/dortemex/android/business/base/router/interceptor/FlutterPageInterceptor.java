/*
 * Redirects selected native order, comment-list and purchase-detail routes to Flutter pages.
 * process picks which paths to take over, partly by AppConfig flags and, for purchase detail, by a
 * function switch queried through a callback. It then interrupts the ARouter navigation and hands
 * off to navigateFlutterPage. That method maps the native path to its Flutter route, keeps the URI
 * query or rebuilds one from the extras, and starts the page through the registered
 * IBusinessFlutterBaseDispatch. All other routes continue unchanged.
 */
package com.dortemex.android.business.base.router.interceptor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;

import java.util.HashMap;
import java.util.Map;

import logging.Logger2;

@Interceptor(priority = 3, name = "flutter")
public class FlutterPageInterceptor implements IInterceptor {

    @Override
    public void init(Context context) {
        Logger2.v("Flutter页面拦截器初始化成功");
    }

    /**
     * 跳转到Flutter页面
     */
    private void navigateFlutterPage(Postcard postcard, String originPath){
        // Every path that process reroutes has an entry here, and this method is reached only for
        // those paths.
        Map<String, String> pathMap = new HashMap<>();
        pathMap.put("/order/detail", "/th_flutter_router/businessOrder/detail");
        pathMap.put("/order/orderlist", "/th_flutter_router/businessOrder/orderList");
        pathMap.put("/order/UShopOrderList", "/th_flutter_router/businessOrder/businessOrderStoreList");
        pathMap.put("/order/pendingSettlementList", "/th_flutter_router/businessOrder/orderNotSettled");
        pathMap.put("/order/cashflowCollectList", "/th_flutter_router/businessOrder/orderSettled");
        pathMap.put("/order/practicalityHistoryList", "/th_flutter_router/businessOrder/orderHistoryList");
        pathMap.put("/order/searchOrder", "/th_flutter_router/businessOrder/orderSearchList");
        pathMap.put("/shop/commentList", "/th_flutter_router/remark/list");
        pathMap.put("/qpl/purchase/detail", "/th_flutter_router/businessPurchase/orderDetail");

        String path;
        Uri uri = postcard.getUri();

        if (uri != null){
            path = uri.toString().replace(originPath, pathMap.get(originPath));
        } else {
            postcard.setPath(pathMap.get(originPath));

            // 拦截的是Native路由地址转成Flutter路由地址的跳转，这里要拼接携带的参数
            StringBuilder utmUrl = new StringBuilder();
            utmUrl.append(postcard.getPath());
            if (postcard.getExtras() != null) {
                utmUrl.append("?");
                // Each extra becomes key=value through its toString, unencoded: extras {id=5,
                // type=a} give ".../businessOrder/detail?id=5&type=a" once the trailing "&" is
                // trimmed.
                for (String key : postcard.getExtras().keySet()) {
                    Object value = postcard.getExtras().get(key);
                    utmUrl.append(key).append("=").append(value).append("&");
                }
            }
            path = utmUrl.toString();
            if (path.endsWith("&")) {
                path = path.substring(0, path.length() - 1);
            }
        }

        // With no dispatcher registered, nothing opens, since the native navigation was already
        // interrupted.
        IBusinessFlutterBaseDispatch dispatcher = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
        if (dispatcher != null) {
            dispatcher.startFlutterPage(path);
        }
    }

    /**
     * 中断或继续
     */
    private void interruptOrContinue(InterceptorCallback callback, Postcard postcard, String originPath, boolean interrupt){
        if (interrupt){
            // Interrupting first stops ARouter from also opening the native page.
            callback.onInterrupt(null);
            navigateFlutterPage(postcard, originPath);
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String originPath = postcard.getPath();

        // /order/detail is always taken over. The list and search pages are taken over only when
        // flutterOrderPagesEnabled is set, and the comment list only when nativeCommentListEnabled
        // is not.
        if (TextUtils.equals(originPath,"/order/detail") ||
            (AppConfig.flutterOrderPagesEnabled && (TextUtils.equals(originPath, "/order/orderlist") || TextUtils.equals(originPath, "/order/UShopOrderList")
                || TextUtils.equals(originPath, "/order/pendingSettlementList") || TextUtils.equals(originPath, "/order/cashflowCollectList")
                || TextUtils.equals(originPath, "/order/practicalityHistoryList") || TextUtils.equals(originPath, "/order/searchOrder")))
            || (TextUtils.equals(originPath, "/shop/commentList") && !AppConfig.nativeCommentListEnabled)
        ){
            callback.onInterrupt(null);
            if (TextUtils.equals(originPath, "/order/orderlist") && postcard.getContext() != null){
                // The stored flag, false when absent, goes into both the URI and the extras,
                // because navigateFlutterPage uses the URI when present and the extras otherwise.
                boolean hasStorageOrderList = MmkvStore.getBoolean(postcard.getContext().getApplicationContext(), "hasStorageOrderList", false);
                if (postcard.getUri() != null) {
                    // Appends with "&" when the URI already carries a query, otherwise with "?".
                    String separator = postcard.getUri().getQuery() != null ? "&" : "?";
                    postcard.setUri(Uri.parse(postcard.getUri().toString()+ separator + "hasStorageOrderList=" + hasStorageOrderList));
                }
                postcard.withBoolean("hasStorageOrderList", hasStorageOrderList);
            }
            navigateFlutterPage(postcard, originPath);
        } else if (TextUtils.equals(originPath, "/qpl/purchase/detail")){
            // Navigation waits for the switch query's callback: true reroutes to Flutter, and
            // false lets the native route continue.
            FunctionSwitchManager.getInstance().queryFunctionState(
                    "new-purchase-order-detail-function-on",
                    interrupt -> interruptOrContinue(callback, postcard, originPath, interrupt));
        } else {
            callback.onContinue(postcard);
        }
    }
}
