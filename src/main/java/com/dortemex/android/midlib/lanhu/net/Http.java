package com.dortemex.android.midlib.lanhu.net;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.lib.http.ThHttp;
import com.dortemex.android.lib.http.callback.ThDownloadProgressCallBack;
import com.dortemex.android.lib.http.exception.ThApiException;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.proxy.ProxyResponse;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.LoadingDialog;
import com.dortemex.android.platform.network.ThHttpManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * Sends the old pages' {@link HttpRequest2} through the platform request layer
 * ({@link THHttpPlatFormRequest}) and hands the whole answer to the request's callback as a
 * {@link NetResponse}, or its code and message to failed.
 */
public class Http {

    public enum HttpMethod {
        GET, POST
    }

    /** Progress of a download: bytes so far, the whole size (-1 when unknown), and whether it is done. */
    public interface DownloadProgress {
        void onProgress(int count, int sum, boolean done);
    }

    private Http() {
    }

    /**
     * Downloads url into filePath; callback gets success (an empty answer) once the file is there, or failed with
     * the reason.
     */
    public static void doDownloadFile(String url, String filePath, final ResponseCallback callback, final DownloadProgress progress) {
        File file = new File(filePath);
        ThHttp.downLoad(url).savePath(file.getParent()).saveName(file.getName()).execute(new ThDownloadProgressCallBack<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(ThApiException e) {
                callback.failed(e.getCode(), e.getMessage());
            }

            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                if (progress != null) {
                    progress.onProgress((int) bytesRead, (int) contentLength, done);
                }
            }

            @Override
            public void onComplete(String path) {
                callback.success(new NetResponse(new JSONObject()));
            }
        });
    }

    /**
     * Wraps callback so that a loading dialog shows on activity until the answer arrives; it is
     * closed before callback runs.
     */
    public static ResponseCallback addProxy(Activity activity, ResponseCallback callback, boolean cancelable) {
        return new LoadingProxy(activity, callback, cancelable);
    }

    /**
     * Sends the request's fields as the query of a GET. tag names the page the request belongs to.
     */
    public static void doGetFormRequest(HttpRequest2 request, String tag) {
        newRequest(request, tag).get(request.getParams());
    }

    /**
     * Posts the request's JSON body, or its fields as a form when it has no body.
     */
    public static void doPostJsonRequest(HttpRequest2 request, String tag) {
        THHttpPlatFormRequest<String> platformRequest = newRequest(request, tag);
        Object body = request.getBody();
        if (body == null) {
            platformRequest.postFormBody(request.getParams());
        } else if (body instanceof String) {
            platformRequest.postBody((String) body);
        } else {
            platformRequest.postBody(JSON.toJSONString(body));
        }
    }

    /**
     * The answer is delivered only while the callback is still registered under tag, so clearing
     * the tag's callbacks (ThHttpManager.clearCallback) drops answers that arrive later.
     */
    private static THHttpPlatFormRequest<String> newRequest(final HttpRequest2 request, String tag) {
        AppLog.i("Http " + request.getHttpMethod() + " " + request.getUrl());
        final ResponseCallback callback = request.getHttpResponse();
        final String callbackTag = tag == null ? "" : tag;
        THHttpPlatFormResponse<String> response = new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String data) {
                request.setSuccess(true);
                request.setResponseInfo(new ResponseInfo<>(data));
                if (!take(this)) {
                    return;
                }
                NetResponse netResponse;
                try {
                    netResponse = new NetResponse(new JSONObject(data));
                } catch (JSONException | NullPointerException e) {
                    callback.failed(-1, "数据解析失败");
                    return;
                }
                callback.success(netResponse);
            }

            @Override
            public void failed(int code, String message, String data) {
                request.setSuccess(false);
                if (!take(this)) {
                    return;
                }
                callback.failed(code, message);
            }

            private boolean take(Object registered) {
                if (!ThHttpManager.getInstance().hasCallback(callbackTag, registered)) {
                    return false;
                }
                ThHttpManager.getInstance().removeCallback(callbackTag, registered);
                return callback != null;
            }
        };
        ThHttpManager.getInstance().addCallback(callbackTag, response);
        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder<String> builder = THHttpPlatFormRequest.builder(null, request.getUrl())
                .loading(false)
                .needOnlyData(false)
                .response(response);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    /**
     * Shows a loading dialog from creation until the answer, then passes the answer on.
     */
    private static class LoadingProxy extends ProxyResponse {
        private final ResponseCallback callback;
        private LoadingDialog dialog;

        LoadingProxy(Activity activity, ResponseCallback callback, boolean cancelable) {
            this.callback = callback;
            if (activity != null && !activity.isFinishing()) {
                dialog = new LoadingDialog(activity);
                dialog.setCancelable(cancelable);
                dialog.show();
            }
        }

        @Override
        public ResponseCallback getProxyClass() {
            return callback;
        }

        @Override
        public void proxyBefore() {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void proxyAfter() {
        }
    }
}
