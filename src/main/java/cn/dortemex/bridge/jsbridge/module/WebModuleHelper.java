/*
 * Runs the native side of bridge calls made from web pages: HTTP requests go through Retrofit and
 * RxJava, image downloads through Glide, and each outcome fills a JSApiResEntity that is
 * serialised to JSON and handed back through setCallback. Error paths that pass a
 * JSBridgeErrorEntity report a tracking event before the callback. One shared instance from
 * getInstance serves all callers and keeps no per-request state.
 */
package cn.DorteMex.bridge.jsbridge.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.net.ResponseApi;

import app.AppGlobal;

import cn.DorteMex.bridge.JSMakeUICallback;
import cn.DorteMex.bridge.jsbridge.entity.JSApiNetReqEntity;
import cn.DorteMex.bridge.jsbridge.entity.JSApiResEntity;
import cn.DorteMex.bridge.jsbridge.entity.JSBridgeErrorEntity;
import cn.DorteMex.bridge.util.GlideRequestBuilder;
import cn.DorteMex.ew.arch.EwSdk;
import cn.DorteMex.ew.http.RetrofitClient;
import cn.DorteMex.ew.track.EwTracker;
import cn.DorteMex.ew.util.GsonUtil;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import uiparams.JSMakeUIParams;
import webbridge.JsCallBackListener;

public class WebModuleHelper {

    /**
     * Volatile so a thread that sees a non-null INSTANCE in the unlocked check also sees the fully
     * constructed object.
     */
    private static volatile WebModuleHelper INSTANCE;

    private WebModuleHelper() {
    }

    /**
     * Sends the error fields as one event named jsBridgeError; a null entity sends nothing, and a
     * JSONException is only printed so the caller's callback still runs.
     */
    private void trackError(JSBridgeErrorEntity errorEntity) {
        if (errorEntity == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reason",errorEntity.reason);
            jsonObject.put("funcName",errorEntity.funcName);
            jsonObject.put("funcParam",errorEntity.funcParam);
            jsonObject.put("errorMessage",errorEntity.errorMessage);
            jsonObject.put("webUrl",errorEntity.webUrl);
            EwTracker.getInstance().track("jsBridgeError",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Double-checked locking: the lock is taken only while INSTANCE is null, and the inner check
     * stops two racing threads from each creating one.
     */
    public static WebModuleHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (WebModuleHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WebModuleHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void setUICallback(JSMakeUICallback dataListener, JSMakeUICallback.Action type, String funcName, JSMakeUIParams entity) {
        if (dataListener != null) {
            dataListener.updateUI(type, funcName, entity);
        }
    }

    /**
     * Yields null for any context that is not a FragmentActivity, such as an application or
     * service context, so callers must check the result.
     */
    public FragmentActivity getWebContext(Context context) {
        return context instanceof FragmentActivity ? ((FragmentActivity) context) : null;
    }

    public JSApiNetReqEntity parseData(String param) {
        Type type = new TypeToken<JSApiNetReqEntity>() {
        }.getType();
        return (JSApiNetReqEntity) GsonUtil.deserialize(param, type);
    }

    /**
     * 同 setCallback
     *
     * @param target
     * @param result
     */
    public void setCallback(CallbackTarget target, JSApiResEntity result) {
        // Passes no error entity, so nothing is tracked and the message is sent without the
        // method-name prefix.
        setCallback(target, result, null);
    }

    /**
     * @param target     可以是 JsCallback 或者 JsCallBackListener
     * @param result     执行结果
     * @param errorEntity 异常参数
     */
    public void setCallback(CallbackTarget target, JSApiResEntity result, JSBridgeErrorEntity errorEntity) {
        // A null target or a null result means no callback is ever made, so the page waiting on it
        // gets no reply.
        if (target == null) {
            return;
        }
        if (result != null) {
            // The tracked event carries the raw errorMessage copied from result, because the
            // prefix is added only after trackError; for funcName getUser and message timeout the
            // page receives 方法：getUser 调用出现异常；异常信息：timeout.
            if (errorEntity != null) {
                errorEntity.errorMessage = result.errorMessage;
                trackError(errorEntity);
                if (!TextUtils.isEmpty(result.errorMessage) && !TextUtils.isEmpty(errorEntity.funcName)) {
                    result.errorMessage = "方法：" + errorEntity.funcName + " 调用出现异常；异常信息：" + result.errorMessage;
                }
            }

            if (target instanceof JsCallback) {
                ((JsCallback) target).apply(GsonUtil.GsonString(result));
            } else if (target instanceof JsCallBackListener) {
                ((JsCallBackListener) target).onCallBack(GsonUtil.GsonString(result));
            }
        }
    }

    /**
     * Chosen at compile time when the argument's static type is JsCallBackListener; unlike the
     * CallbackTarget overload it never tracks errors or prefixes the message.
     */
    public void setCallback(JsCallBackListener listener, JSApiResEntity result) {
        if (listener != null && result != null) {
            listener.onCallBack(GsonUtil.GsonString(result));
        }
    }

    /**
     * Checks each named key in order and stops at the first whose value is missing or empty, since
     * optString yields an empty string for a missing key; that failure is sent and tracked with
     * reson, funcName and funcParam, and true is returned. For params url and method with JSON
     * {"url":""}, the page gets 参数：url 不能为空 and method is never checked. Null params or jsonObject
     * return false.
     */
    public boolean checkParamsIsEmpty(String reson, String funcName, String funcParam, CallbackTarget callback, JSONObject jsonObject, String... params) {
        if (params != null && jsonObject != null) {
            for (String param : params) {
                String value = jsonObject.optString(param);
                if (TextUtils.isEmpty(value)) {
                    getInstance().setCallback(callback, new JSApiResEntity(false, "参数：" + param + " 不能为空"), new JSBridgeErrorEntity(reson, funcName, funcParam));
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Picks one of seven ResponseApi calls by method, header presence and parameter presence, runs
     * it on an io thread and handles the result on the main thread. reqEntity must be non-null,
     * since its method is read at once.
     */
    public void apiNetworkRequest(final String funcName, final String funcParam, JSApiNetReqEntity reqEntity, final JSApiResEntity resEntity, final JsCallback callback) {
        ResponseApi responseApi = RetrofitClient.getInstance(AppGlobal.context).create(ResponseApi.class);
        Observable<Response<ResponseBody>> observable;
        // The comparison is exact and case-sensitive, so post, a null method or any other value
        // falls through to GET.
        if (TextUtils.equals(reqEntity.method, "POST")) {//post request
            // With no parameters the POST is sent through post(url) alone, so any headers are not
            // passed in that case.
            if (reqEntity.requestParams != null && !reqEntity.requestParams.isEmpty()) {
                if (reqEntity.headers != null && !reqEntity.headers.isEmpty()) {//有头
                    observable = responseApi.post(reqEntity.headers, reqEntity.url, reqEntity.requestParams);
                } else {
                    observable = responseApi.post(reqEntity.url, reqEntity.requestParams);
                }
            } else {
                observable = responseApi.post(reqEntity.url);
            }
        } else {//默认 get request
            if (reqEntity.headers != null && !reqEntity.headers.isEmpty()) {//有头
                if (reqEntity.requestParams != null && !reqEntity.requestParams.isEmpty()) {
                    observable = responseApi.get(reqEntity.headers, reqEntity.url, reqEntity.requestParams);
                } else {
                    observable = responseApi.get(reqEntity.headers, reqEntity.url);
                }
            } else {
                if (reqEntity.requestParams != null && !reqEntity.requestParams.isEmpty()) {
                    observable = responseApi.get(reqEntity.url, reqEntity.requestParams);
                } else {
                    observable = responseApi.get(reqEntity.url);
                }

            }
        }

        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        setNetworkRequestCallback(funcName, funcParam, response, resEntity, callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure has no Response, so its message is stored first and
                        // the null-response branch of setNetworkRequestCallback keeps it instead
                        // of its default text.
                        resEntity.errorMessage = e.getMessage();
                        setNetworkRequestCallback(funcName, funcParam, null, resEntity, callback);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Turns one Retrofit response, or its absence, into the JSON reply; HTTP success or failure
     * goes out untracked, while a null response or an exception while reading is tracked under
     * networkRequest.
     */
    public void setNetworkRequestCallback(String funcName, String funcParam, Response<ResponseBody> response, JSApiResEntity resEntity, JsCallback callback) {
        if (resEntity == null) {
            resEntity = new JSApiResEntity();
        }
        // Starts empty so the catch block can still return whatever body was read, which stays
        // empty if the read itself threw.
        String body = "";
        try {
            if (response != null) {
                resEntity.status = response.code();
                Log.i("WebModuleHelper"," resEntity.status = "+resEntity.status);
                if (response.isSuccessful() && response.body() != null) {
                    resEntity.success = true;
                    body = response.body().string();
                    // A JSON body is returned as a parsed JsonObject nested in the reply; any
                    // other text, including an empty body, is returned as a plain string.
                    if (!TextUtils.isEmpty(body) && GsonUtil.checkStrIsJson(body)) {
                        JsonObject json = GsonUtil.GsonToBean(body, JsonObject.class);
                        resEntity.result = json;
                    } else {
                        resEntity.result = body;
                    }
                    if (response.headers() != null) {
                        resEntity.headers = response.headers();
                    }

                    setCallback(callback, resEntity);
                } else {
                    // A non-2xx status, or a 2xx with a null body, keeps the status set above and
                    // uses the HTTP reason phrase as errorMessage; the body is not read.
                    resEntity.success = false;
                    resEntity.errorMessage = response.message();
                    if (response.headers() != null) {
                        resEntity.headers = response.headers();
                    }
                    setCallback(callback, resEntity);
                }

            } else {
                resEntity.success = false;
                // An earlier message from onError or from apiNetworkRequestFormJson's parameter
                // check is kept; only when none was set does the default text appear.
                resEntity.errorMessage = TextUtils.isEmpty(resEntity.errorMessage) ? "接口返回的response 为空" : resEntity.errorMessage;
                setCallback(callback, resEntity, new JSBridgeErrorEntity("networkRequest", funcName, funcParam));
            }
        } catch (Exception e) {
            e.printStackTrace();
            resEntity.success = false;
            resEntity.result = body;
            resEntity.errorMessage = e.getMessage();
            setCallback(callback, resEntity, new JSBridgeErrorEntity("networkRequest", funcName, funcParam));
        }

    }


    /**
     * Posts reqEntity.requestBody as raw JSON, only for method POST with a non-empty body;
     * anything else is answered at once on the caller's thread with 参数异常 and tracked.
     */
    public void apiNetworkRequestFormJson(final String funcName, final String funcParam, JSApiNetReqEntity reqEntity, final JSApiResEntity resEntity, final JsCallback callback) {
        ResponseApi responseApi = RetrofitClient.getInstance(AppGlobal.context).create(ResponseApi.class);
        if (TextUtils.equals(reqEntity.method, "POST") && !TextUtils.isEmpty(reqEntity.requestBody)) {
            // A null header map is replaced by a new one, and the two JSON headers overwrite any
            // caller values for those keys, so reqEntity is changed in place.
            if (reqEntity.headers == null) {
                reqEntity.headers = new HashMap<>();
            }
             reqEntity.headers.put("Content-Type","application/json");
             reqEntity.headers.put("Accept","application/json");

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),  reqEntity.requestBody);
            // observeOn uses an io scheduler here, so unlike apiNetworkRequest the callback runs
            // on a background thread rather than the main thread.
            responseApi.postJson(reqEntity.headers, reqEntity.url, requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> response) {
                            setNetworkRequestCallback(funcName, funcParam, response, resEntity, callback);
                        }

                        @Override
                        public void onError(Throwable e) {
                            resEntity.errorMessage = e.getMessage();
                            setNetworkRequestCallback(funcName, funcParam, null, resEntity, callback);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }else {
            resEntity.errorMessage = "参数异常";
            setNetworkRequestCallback(funcName, funcParam, null, resEntity, callback);
        }
    }

    /**
     * 图片请求
     */
    public void resNetworkRequest(final String funcName, final String funcParam, final JSApiNetReqEntity reqEntity, final JSApiResEntity resEntity, final JsCallback callback) {
        // Downloads reqEntity.url through Glide to a local file at full size and replies with that
        // file's absolute path.
        GlideRequestBuilder.create(EwSdk.getInstance().getContext())
                .setFullSize(true)
                .downloadWithTarget(reqEntity.url, new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        resEntity.success = false;
                        resEntity.errorMessage = "图片加载失败";
                        WebModuleHelper.this.setCallback(callback, resEntity, new JSBridgeErrorEntity("networkRequest", funcName, funcParam));
                        // Returning false from both listener methods lets Glide go on to notify
                        // the target as usual rather than treating the event as handled here.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        // A null or deleted file is reported as 文件不存在 and tracked, even though
                        // Glide reported success.
                        if (resource != null && resource.exists()) {
                            try {
                                resEntity.success = true;
                                resEntity.result = resource.getAbsolutePath();
                                WebModuleHelper.this.setCallback(callback, resEntity);
                            } catch (Exception e) {
                                e.printStackTrace();
                                resEntity.success = false;
                                resEntity.errorMessage = e.getMessage();
                                WebModuleHelper.this.setCallback(callback, resEntity, new JSBridgeErrorEntity("networkRequest", funcName, funcParam));
                            }
                        } else {
                            resEntity.success = false;
                            resEntity.errorMessage = "文件不存在";
                            WebModuleHelper.this.setCallback(callback, resEntity, new JSBridgeErrorEntity("networkRequest", funcName, funcParam));
                        }
                        return false;
                    }
                });
    }
}
