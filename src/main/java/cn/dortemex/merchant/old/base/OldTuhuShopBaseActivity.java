/*
 * Base activity for the older screens that turns action names and parameters into ApiRequest
 * objects and sends them through Http. Each do*Request method first checks connectivity, then
 * builds an ApiRequest, attaches any caller callback and hands it to loadData. loadData wraps the
 * callback with a proxy and picks the GET or POST path. refreshToken re-sends a copied request
 * through loadData once a new token arrives. Subclasses hook onRequestCallBack to react when a
 * request that had no callback finishes.
 */
package cn.dortemex.merchant.old.base;

import android.text.TextUtils;

import cn.dortemex.merchant.old.base.callback.HttpCallback;
import cn.dortemex.merchant.old.net.Http;
import cn.dortemex.merchant.old.net.HttpCanceller;
import cn.dortemex.merchant.old.net.request.ApiRequest;
import cn.dortemex.merchant.old.net.proxy.HttpResponseProxy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.monitor.screenshot.listener.ScreenshotListener;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.platform.dialog.LoadingDialog;
import com.dortemex.android.platform.network.NetworkManager;
import com.dortemex.android.platform.network.token.TokenCallerType;
import com.dortemex.android.platform.network.token.TokenManager;
import com.dortemex.android.platform.network.token.listener.TokenListener;

import java.util.Map;

public class OldTuhuShopBaseActivity extends TuhuShopBaseActivity implements ScreenshotListener {

    @Override
    protected void onDestroy() {

        AppMethodBeat.i(133413);

        // Hands this activity to HttpCanceller before super.onDestroy runs, so the requests it
        // started are cancelled as part of teardown.
        HttpCanceller.cancel(this);
        super.onDestroy();

        AppMethodBeat.o(133413);
    }

    public void doGetFormRequest(String actionName,
            Map<String, String> paramMap,
            boolean isShowDialog, boolean isCancelable,
            final HttpCallback httpCallback) {

        AppMethodBeat.i(133414);

        // When offline this variant only shows a toast and returns without calling httpCallback,
        // so the caller gets no callback at all; AppMethodBeat.o is still called so the trace pair
        // stays balanced.
        if (!NetworkUtils.checkNet(this)) {
            showToast("您的网络已断开");
            AppMethodBeat.o(133414);
            return;
        }

        ApiRequest request = new ApiRequest(actionName, "GET",
                paramMap, isShowDialog, isCancelable);

        request.setHttpResponse(httpCallback);
        loadData(request);
        AppMethodBeat.o(133414);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        com.tencent.matrix.trace.core.AppMethodBeat.at(this, hasFocus);
    }

    public void doPostFormRequest(String actionName,
            Map<String, String> paramMap, boolean isShowDialog,
            boolean isCancelable, final HttpCallback httpCallback) {
        AppMethodBeat.i(133415);

        // Delegates with isToken set to false; the overload below is the one that takes the token
        // flag.
        doPostFormRequest(actionName, paramMap, false, isShowDialog,
                isCancelable, httpCallback);

        AppMethodBeat.o(133415);
    }

    public void doPostFormRequest(String actionName,
            Map<String, String> paramMap, boolean isToken,
            boolean isShowDialog, boolean isCancelable, final HttpCallback httpCallback) {

        AppMethodBeat.i(133416);

        if (!NetworkUtils.checkNet(this)) {

            showToast("您的网络已断开");
            AppMethodBeat.o(133416);
            return;
        }

        ApiRequest request = new ApiRequest(actionName, "POST",
                paramMap, isToken, isShowDialog, isCancelable);

        request.setHttpResponse(httpCallback);
        loadData(request);
        AppMethodBeat.o(133416);
    }

    /**
     * Attaches no HttpCallback here; if the built request holds none, loadData substitutes a
     * LoadingProxy, which shows a dialog and ends in onRequestCallBack.
     */
    public void doPostJsonRequest(int mmenuid, String actionName,
            String serviceCode,
            JSONObject paramMap,
            boolean isShowDialog,
            boolean isCanclable) {
        AppMethodBeat.i(133417);
        if (!NetworkUtils.checkNet(this)) {
            showToast("您的网络已断开");
            AppMethodBeat.o(133417);
            return;
        }

        // A null or empty serviceCode falls back to "postData", so "" becomes "postData" while
        // "query" passes through unchanged.
        serviceCode = TextUtils.isEmpty(serviceCode) ? "postData" : serviceCode;

        loadData(new ApiRequest(mmenuid, actionName, serviceCode, paramMap, isShowDialog,
                isCanclable, false, userAgent));
        AppMethodBeat.o(133417);
    }

    /**
     * post传送josn参数至服务器
     *
     * @param actionName 消息命令名
     * @param serviceCode 服务码，为空时使用 "postData"
     * @param paramMap 需要传送的参数
     * @param isShowDialog 是否显示dialog
     * @param isCanclable 可取消
     * @param httpCallback 回调实现接口
     */

    public void doPostJsonRequest(String actionName, String serviceCode,
            JSON paramMap,
            boolean isShowDialog, boolean isCanclable,
            final HttpCallback httpCallback) {

        AppMethodBeat.i(133418);

        // Unlike the form methods, being offline is reported to httpCallback as failed(10002,
        // ...), so httpCallback must not be null here.
        if (!NetworkUtils.checkNet(this)) {
            httpCallback.failed(10002, "您的网络已断开");
            AppMethodBeat.o(133418);
            return;
        }

        serviceCode = TextUtils.isEmpty(serviceCode) ? "postData" : serviceCode;

        // The menu id is fixed at 0 for this overload.
        ApiRequest request = new ApiRequest(0, actionName, serviceCode, paramMap,
                isShowDialog,
                isCanclable, false, userAgent);

        request.setHttpResponse(httpCallback);
        loadData(request);
        AppMethodBeat.o(133418);
    }

    public void doPostJsonRequestV2(String actionName,
            JSONObject paramMap,
            boolean isShowDialog, boolean isCanclable,
            final HttpCallback httpCallback) {
        AppMethodBeat.i(133419);
        if (!NetworkUtils.checkNet(this)) {
            httpCallback.failed(10002, "您的网络已断开");
            AppMethodBeat.o(133419);
            return;
        }

        // Uses the shorter ApiRequest constructor, which takes no serviceCode or userAgent, unlike
        // doPostJsonRequest.
        ApiRequest request = new ApiRequest(actionName, paramMap, isShowDialog,
                isCanclable);

        request.setHttpResponse(httpCallback);
        loadData(request);
        AppMethodBeat.o(133419);
    }

    /**
     * Asks NetworkManager to refresh the token asynchronously and, on success, re-sends a copy of
     * the earlier request carrying the new token.
     */
    public void refreshToken(final ApiRequest request) {
        AppMethodBeat.i(133420);
        final OldTuhuShopBaseActivity activity = this;
        AppLog.i("401 "+OldTuhuShopBaseActivity.class.getSimpleName()+" refreshToken 用oAsyncRefreshToken刷新token"+",currentThreadName = "+Thread.currentThread().getName()+"");
        //oAuthToken的获取
        NetworkManager.getInstance().doAsyncRefreshToken(TokenCallerType.TOKEN_CALLER_NATIVE_UNAUTHORIZED, new TokenListener() {
            @Override
            public void onSuccess(String token) {
                AppMethodBeat.i(133426);
                AppLog.i("401 "+OldTuhuShopBaseActivity.class.getSimpleName()+" TokenListener "+" onSuccess"+" this");
                // A finishing activity drops the retry instead of starting a request and a dialog
                // on a closing screen.
                if (activity.isFinishing()) {
                    AppMethodBeat.o(133426);
                    return;
                }
                ApiRequest newApiRequest = new ApiRequest().copyOldTask(request);
                //此处把上次请求的request重新拷贝（copy）下，然后带上新token重试
                newApiRequest.addHeader("Authorization", "Bearer "
                        + TokenManager.getInstance().getTokenValueWithLock());
                TokenManager.getInstance().unLockToken();
                loadData(newApiRequest);
                AppMethodBeat.o(133426);
            }
        });
        AppMethodBeat.o(133420);
    }

    /**
     * synchronized serialises calls on this activity, including retries that arrive from the token
     * listener.
     */
    synchronized public void loadData(final ApiRequest request) {
        AppMethodBeat.i(133421);

        HttpCallback httpResponse = request.getHttpResponse();
        // With no callback a LoadingProxy is attached, and it shows its dialog whatever
        // isShowDialog says; a callback is wrapped by Http.addProxy only when isShowDialog is true
        // and is otherwise kept as is.
        if (httpResponse == null) {
            request.setHttpResponse(new LoadingProxy(request));
        } else if (request.isShowDialog()) {
            request.setHttpResponse(Http.addProxy(this, httpResponse, request.isRequestCancelable()));
        }

        String httpMethod = request.getHttpMethod();
        // The match ignores case and is then normalised, so "get" becomes "GET"; "POST", null or
        // any other value goes to doPostJsonRequest.
        if (Http.HttpMethod.GET.name().equalsIgnoreCase(httpMethod)) {

            request.setHttpMethod(Http.HttpMethod.GET.name());
            // The activity's toString() is passed along with the request as a tag.
            Http.doGetFormRequest(request, this.toString());
        } else {

            Http.doPostJsonRequest(request, this.toString());
        }
        AppMethodBeat.o(133421);
    }

    /**
     * Empty hook that LoadingProxy.proxyAfter calls after dismissing its dialog; override it to
     * react to requests sent without a callback.
     */
    public void onRequestCallBack(final ApiRequest request) {

    }

    /**
     * Response proxy used when a request has no callback: it shows a LoadingDialog from
     * construction until proxyAfter.
     */
    public class LoadingProxy extends HttpResponseProxy {

        private final ApiRequest request;

        private LoadingDialog loadingDialog;

        public LoadingProxy(ApiRequest request) {
            AppMethodBeat.i(133411);
            this.request = request;
            // No dialog is created for a finishing activity, so loadingDialog can stay null, and
            // proxyAfter checks for that.
            if (!OldTuhuShopBaseActivity.this.isFinishing()) {
                loadingDialog = new LoadingDialog(OldTuhuShopBaseActivity.this);
                // 是否可以取消
                loadingDialog.setCancelable(request.isRequestCancelable());
                loadingDialog.show();
            }
            AppMethodBeat.o(133411);
        }

        @Override
        public void proxyBefore() {

        }

        @Override
        public HttpCallback getProxyClass() {
            // Returns null because this proxy holds no inner callback.
            return null;
        }

        @Override
        public void proxyAfter() {

            AppMethodBeat.i(133412);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // onRequestCallBack runs even when no dialog was shown.
            onRequestCallBack(request);
            AppMethodBeat.o(133412);
        }
    }

}
