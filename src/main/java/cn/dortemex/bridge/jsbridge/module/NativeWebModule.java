/*
 * Native handlers for page calls under the module name "native". Most handlers take the raw params
 * string, usually JSON, and a JsCallback. The shared pattern is to resolve the page URL (or a
 * placeholder when there is no web view), parse the JSON and check required keys. Each reply goes
 * through WebModuleHelper.setCallback with a JSApiResEntity; a failed handler pairs that entity
 * with a JSBridgeErrorEntity holding the method, params and URL. Handlers that need fragments
 * search the activity from getWebContextActivity for the first CommonWebViewFragment and act on
 * that one only.
 */
package cn.DorteMex.bridge.jsbridge.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import appcallback.AppResultCallback;
import app.settings2.SharedDataStore;
import cn.DorteMex.bridge.container.CommonWebViewFragment;
import cn.DorteMex.bridge.container.lifecycle.ResultCallback;
import cn.DorteMex.bridge.container.lifecycle.THWebview;
import cn.DorteMex.bridge.jsbridge.entity.JSApiNetReqEntity;
import cn.DorteMex.bridge.jsbridge.entity.JSApiResEntity;
import cn.DorteMex.bridge.jsbridge.entity.JSBridgeErrorEntity;
import cn.DorteMex.bridge.preload.WebViewCachePool;
import cn.DorteMex.bridge.util.JsBridgeHelper;
import cn.DorteMex.bridge.util.NetworkInfoHelper;
import cn.DorteMex.ew.arch.EwSdk;
import cn.DorteMex.ew.manage.ResLockManager;
import cn.DorteMex.ew.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeWebModule extends JSModuleBase {

    @Override
    public String getModuleName() {
        return "native";
    }

    /**
     * The hosting activity is resolved from getContext through the helper. Handlers below
     * null-check the result before using it.
     */
    private FragmentActivity getWebContextActivity() {
        return WebModuleHelper.getInstance().getWebContext(getContext());
    }

    /**
     * Only the first CommonWebViewFragment found receives the callback. The activity from
     * getWebContextActivity is dereferenced without a check, so one must exist when this runs.
     */
    private void registerResultCallback(ResultCallback callback) {
        FragmentActivity fragmentActivity = getWebContextActivity();
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof CommonWebViewFragment) {
                ((CommonWebViewFragment) fragment).setActivityResultCallback(callback);
                break;
            }
        }
    }

    /**
     * Fallback for a call whose name has no native handler; method carries that name. It always
     * replies with failure plus an error report.
     */
    @JSBridgeMethod
    public void nativeUndefined(String params, JsCallback callback, String method) {
        LogUtil.i("JsBridgeDebug JSBridgeMethod: " + method + " params: " + params);
        LogUtil.i("JsBridgeDebug JSBridgeMethod: " + method + " params: " + params);
        // The placeholder keeps the error report filled in when no web view is attached; every
        // handler below repeats this step.
        String webUrl = null;
        if (getWebView() != null) {
            webUrl = getWebView().getUrl();
        } else {
            webUrl = "webView为空";
        }
        WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity(false, "原生没有定义该方法"), new JSBridgeErrorEntity(method, params, webUrl));
    }

    @JSBridgeMethod
    public void trackSA(String params, JsCallback callback) {
        LogUtil.i("JsBridgeDebug " + "JSBridgeMethod: trackSA " + "params: " + params + " time:" + System.currentTimeMillis());
        String webUrl = null;
        if (getWebView() != null) {
            webUrl = getWebView().getUrl();
        } else {
            webUrl = "webView为空";
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // eventName is required. When checkParamsIsEmpty returns true, this method returns
            // without replying itself.
            if (WebModuleHelper.getInstance().checkParamsIsEmpty("trackSA", params, webUrl, callback, jsonObject, "eventName")) {
                return;
            }
            String eventName = jsonObject.optString("eventName");
            String pageRefer = "";
            String pageUrl = "";
            // With "metadata" present, only the refer and url strings are read and nothing reaches
            // the tracker. Only the "data" form is tracked, and a call with neither key still
            // replies with success.
            if (jsonObject.has("metadata")) {
                pageRefer = jsonObject.optString("metadata");
                pageRefer = jsonObject.optString("refer");
                pageUrl = jsonObject.optString("url");
            } else if (jsonObject.has("data")) {
                JSONObject data = jsonObject.optJSONObject("data");
                // optJSONObject gives null when "data" is absent or not an object, and that null
                // is what gets passed to the tracker.
                EwSdk.getInstance().getTracker().track(eventName, data);
            }
            WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity());
        } catch (Exception e) {
            e.printStackTrace();
            WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity(false, e.getMessage()), new JSBridgeErrorEntity("trackSA", params, webUrl));
        }
    }

    @JSBridgeMethod
    public void removeAppData(String params, JsCallback callback) {
        LogUtil.i("JsBridgeDebug " + "JSBridgeMethod: removeAppData " + "params: " + params + " time:" + System.currentTimeMillis());
        String webUrl = null;
        if (getWebView() != null) {
            webUrl = getWebView().getUrl();
        } else {
            webUrl = "webView为空";
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // key is required; the entry for that key is then removed from SharedDataStore.
            if (WebModuleHelper.getInstance().checkParamsIsEmpty("removeAppData", params, webUrl, callback, jsonObject, "key")) {
                return;
            }
            String key = jsonObject.optString("key");
            SharedDataStore.getInstance().removeAppData(key);
            WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity());
        } catch (Exception e) {
            e.printStackTrace();
            WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity(false, e.getMessage()), new JSBridgeErrorEntity("removeAppData", params, webUrl));
        }
    }

    @JSBridgeMethod
    public void setAppData(String params, JsCallback callback) {
        LogUtil.i("JsBridgeDebug " + "JSBridgeMethod: setAppData " + "params: " + params + " time:" + System.currentTimeMillis());
        String webUrl = null;
        if (getWebView() != null) {
            webUrl = getWebView().getUrl();
        } else {
            webUrl = "webView为空";
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Both key and data are required. optString stores non-string values in their string
            // form, so {"key":"k","data":{"a":1}} stores the text {"a":1}.
            if (WebModuleHelper.getInstance().checkParamsIsEmpty("setAppData", params, webUrl, callback, jsonObject, "key", "data")) {
                return;
            }
            String key = jsonObject.optString("key");
            String data = jsonObject.optString("data");
            SharedDataStore.getInstance().setAppData(key, data);
            WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity());
        } catch (Exception e) {
            e.printStackTrace();
            WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity(false, e.getMessage()), new JSBridgeErrorEntity("setAppData", params, webUrl));
        }
    }

    @JSBridgeMethod
    public void getAppData(String params, JsCallback callback) {
        LogUtil.i("JsBridgeDebug " + "JSBridgeMethod: getAppData " + "params: " + params + " time:" + System.currentTimeMillis());
        String webUrl = null;
        if (getWebView() != null) {
            webUrl = getWebView().getUrl();
        } else {
            webUrl = "webView为空";
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (WebModuleHelper.getInstance().checkParamsIsEmpty("getAppData", params, webUrl, callback, jsonObject, "key")) {
                return;
            }
            String key = jsonObject.optString("key");
            String data = SharedDataStore.getInstance().getAppData(key);
            // A missing or empty value is returned as "", so the page cannot tell an absent key
            // from an empty stored string.
            WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity(true, "", TextUtils.isEmpty(data) ? "" : data));
        } catch (Exception e) {
            e.printStackTrace();
            WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity(false, e.getMessage()), new JSBridgeErrorEntity("getAppData", params, webUrl));
        }
    }

    @JSBridgeMethod
    public void getDataKeys(String params, JsCallback callback) {
        LogUtil.i("JsBridgeDebug " + "JSBridgeMethod: getDataKeys " + "params: " + params + " time:" + System.currentTimeMillis());
        String webUrl = null;
        if (getWebView() != null) {
            webUrl = getWebView().getUrl();
        } else {
            webUrl = "webView为空";
        }
        try {
            // No input is read; params appears only in the error report.
            WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity(true, "", SharedDataStore.getInstance().getDataKeys()));
        } catch (Exception e) {
            e.printStackTrace();
            WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity(false, e.getMessage()), new JSBridgeErrorEntity("getDataKeys", params, webUrl));
        }
    }

    @JSBridgeMethod
    public void getDataCount(String params, JsCallback callback) {
        LogUtil.i("JsBridgeDebug " + "JSBridgeMethod: getDataCount " + "params: " + params + " time:" + System.currentTimeMillis());
        String webUrl = null;
        if (getWebView() != null) {
            webUrl = getWebView().getUrl();
        } else {
            webUrl = "webView为空";
        }
        try {
            WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity(true, "", SharedDataStore.getInstance().getDataCount()));
        } catch (Exception e) {
            e.printStackTrace();
            WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity(false, e.getMessage()), new JSBridgeErrorEntity("getDataCount", params, webUrl));
        }
    }

    /**
     * Replies {"ext": {...}} built from the launching intent's extras, skipping null values. When
     * there are no extras it replies with a plain success and no data. The context itself must be
     * a FragmentActivity; the helper-resolved activity is not used here.
     */
    @JSBridgeMethod
    public void getIntentExtras(String params, JsCallback callback) {
        String webUrl = null;
        if (getWebView() != null) {
            webUrl = getWebView().getUrl();
        } else {
            webUrl = "webView为空";
        }
        try {
            Map<String, Object> callbackMap = new HashMap<>();
            if (getContext() instanceof FragmentActivity) {
                Intent intent = ((FragmentActivity) getContext()).getIntent();
                if (intent == null || intent.getExtras() == null || intent.getExtras().isEmpty()) {
                    WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity());
                    return;
                }
                Map<String, Object> extParams = new HashMap<>();
                for (String key : intent.getExtras().keySet()) {
                    Object value = intent.getExtras().get(key);
                    if (value == null) {
                        continue;
                    }
                    extParams.put(key, value);
                }
                callbackMap.put("ext", extParams);
                WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity(true, "", callbackMap));
            } else {
                WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity(false, "上下文异常"), new JSBridgeErrorEntity("getIntentExtras", params, webUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
            WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity(false, e.getMessage()), new JSBridgeErrorEntity("getIntentExtras", params, webUrl));
        }
    }

    @JSBridgeMethod
    public void trackKeyLoadStepDuration(String params, JsCallback callback) {
        LogUtil.i("JsBridgeDebug " + "JSBridgeMethod: trackKeyLoadStepDuration " + "params: " + params + " time:" + System.currentTimeMillis());
        String webUrl = null;
        if (getWebView() != null) {
            webUrl = getWebView().getUrl();
        } else {
            webUrl = "webView为空";
        }
        // The activity is checked before the try block, so a missing host gets a context error
        // instead of an exception message.
        FragmentActivity fragmentActivity = getWebContextActivity();
        if (fragmentActivity == null) {
            WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity(false, "上下文异常"), new JSBridgeErrorEntity("trackKeyLoadStepDuration", params, webUrl));
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            String name = jsonObject.optString("name");
            LogUtil.i("JsBridgeDebug step trackForWeb pageUrl name: " + name);
            String loadDataSource = jsonObject.optString("loadDataSource");
            LogUtil.i("JsBridgeDebug step trackForWeb pageUrl loadDataSource: " + loadDataSource);
            // A missing or zero timestamp falls back to SystemClock.uptimeMillis (time since boot,
            // excluding deep sleep); a timestamp the page supplies is passed on unchanged.
            long uptimeMillis = jsonObject.optLong("timestamp", 0);
            if (uptimeMillis == 0) {
                uptimeMillis = SystemClock.uptimeMillis();
            }
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            List<Fragment> fragmentList = fragmentManager.getFragments();
            for (Fragment fragment : fragmentList) {
                if (!(fragment instanceof CommonWebViewFragment)) {
                    continue;
                }
                CommonWebViewFragment commonWebViewFragment = (CommonWebViewFragment) fragment;
                // "h5_loadCacheEnd" makes the fragment record an end time. A later "h5_loadEnd"
                // with loadDataSource "cache" reuses that recorded time if it is positive. For
                // example, if getEndTime() returns 5200, a cached h5_loadEnd with timestamp 5900
                // is tracked at 5200, while a non-cache one stays at 5900.
                if (TextUtils.equals(name, "h5_loadCacheEnd")) {
                    commonWebViewFragment.setEndTime();
                }
                if (TextUtils.equals(name, "h5_loadEnd") && TextUtils.equals(loadDataSource, "cache") && commonWebViewFragment.getEndTime() > 0) {
                    uptimeMillis = commonWebViewFragment.getEndTime();
                }
                commonWebViewFragment.trackForWebPerformanceMonitor(name, uptimeMillis);
                // Only the first CommonWebViewFragment is tracked. With none present, nothing is
                // tracked but the reply is still success.
                break;
            }
            WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity(true, ""));
        } catch (Exception e) {
            e.printStackTrace();
            WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity(false, e.getMessage()), new JSBridgeErrorEntity("trackKeyLoadStepDuration", params, webUrl));
        }
    }

    @JSBridgeMethod
    public void getNetWorkStatus(String params, JsCallback callback) {
        LogUtil.i("JsBridgeDebug JSBridgeMethod: getNetWorkStatus params: " + params);
        LogUtil.d("WebModule JSBridgeMethod: getNetWorkStatus params:" + params);
        // The result of getNetInfo is applied directly rather than wrapped in JSApiResEntity, so
        // its shape differs from the other handlers. A null callback gets no reply.
        if (callback != null) {
            callback.apply(NetworkInfoHelper.getNetInfo(getContext()));
        }
    }

    @JSBridgeMethod
    public void networkRequest(String params, JsCallback callback) {
        LogUtil.i("JsBridgeDebug JSBridgeMethod: networkRequest params: " + params);
        LogUtil.d("WebModule JSBridgeMethod: networkRequest params:" + params);
        String webUrl = null;
        if (getWebView() != null) {
            webUrl = getWebView().getUrl();
        } else {
            webUrl = "webView为空";
        }
        // The entity is created before the try block so the catch can put the exception message
        // into the same object it reports.
        JSApiResEntity jsResEntity = new JSApiResEntity();
        try {
            JSApiNetReqEntity jsReqEntity = WebModuleHelper.getInstance().parseData(params);
            // A request is rejected when parsing gives null, the url is empty, or flag is -1. A
            // null request entity is then handed to the callback helper.
            if (null == jsReqEntity || TextUtils.isEmpty(jsReqEntity.url) || jsReqEntity.flag == -1) {
                jsResEntity.errorMessage = "参数异常";
                WebModuleHelper.getInstance().setNetworkRequestCallback(params, webUrl, null, jsResEntity, callback);
                return;
            }
            // flag chooses the helper: 0 goes to resNetworkRequest, 1 to apiNetworkRequest, 2 to
            // apiNetworkRequestFormJson. Any other value reaches default, and no reply is sent
            // from here.
            switch (jsReqEntity.flag) {
                case 0:
                    WebModuleHelper.getInstance().resNetworkRequest(params, webUrl, jsReqEntity, jsResEntity, callback);
                    break;
                case 1:
                    WebModuleHelper.getInstance().apiNetworkRequest(params, webUrl, jsReqEntity, jsResEntity, callback);
                    break;
                case 2:
                    WebModuleHelper.getInstance().apiNetworkRequestFormJson(params, webUrl, jsReqEntity, jsResEntity, callback);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            jsResEntity.errorMessage = e.getMessage();
            WebModuleHelper.getInstance().setNetworkRequestCallback(params, webUrl, null, jsResEntity, callback);
        }
    }

    /**
     * 关闭原生容器
     */

    @JSBridgeMethod
    public void close() {
        // Finishes the activity from getWebContextActivity and sends nothing back to the page.
        FragmentActivity activity = getWebContextActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @JSBridgeMethod
    public void closeWebView() {
        // Unlike close, this finishes getContext itself when it is an Activity, not the
        // helper-resolved one.
        if (getContext() != null && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    @JSBridgeMethod
    public void onH5Load(String params, JsCallback callback) {
        LogUtil.i("JsBridgeDebug Module JSBridgeMethod: onH5Load params: " + params);
        String webUrl = null;
        if (getWebView() != null) {
            webUrl = getWebView().getUrl();
        } else {
            webUrl = "webView为空";
        }
        // The release happens before the try block, so it stays in effect even if marking the web
        // view below throws.
        if (getWebView() != null) {
            //webView 进行了预热加载，释放锁定的资源文件
            ResLockManager.getInstance().releaseWebView(getWebView().hashCode());
        }
        try {
            if (getWebView() != null) {
                // The preload flags and the params are set before onPreloadFinish, so the cache
                // pool receives a web view already marked as preloaded. No success reply is sent;
                // the callback is used only on an exception.
                if (getWebView() instanceof THWebview) {
                    THWebview thWebview = (THWebview) getWebView();
                    thWebview.setHasPreloaded(true);
                    thWebview.setWebviewType(THWebview.TYPE_PRELOAD);
                    thWebview.setOnH5LoadParams(params);
                    WebViewCachePool.getInstance(getContext()).onPreloadFinish(thWebview);
                    LogUtil.i("JsBridgeDebug Module WebView预热完成");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            WebModuleHelper.getInstance().setCallback(callback, new JSApiResEntity(false, e.getMessage()), new JSBridgeErrorEntity("onH5Load", params, webUrl));
        }
    }

    @JSBridgeMethod
    public void openThirdApplication(String params, JsCallback callback) {
        // Passes getContext directly. The helper's result string is handed to the page unchanged,
        // so callback must be non-null when the helper calls back.
        JsBridgeHelper.getsInstance().openThirdApplication(getContext(), params, new AppResultCallback() {

            @Override
            public void onCallBack(String param) {
                callback.apply(param);
            }
        });
    }

    @JSBridgeMethod
    public void openAppLink(String params, JsCallback callback) {
        // Without a host activity the link is not opened and the page receives no reply;
        // checkThirdApp below behaves the same way.
        FragmentActivity fragmentActivity = getWebContextActivity();
        if (fragmentActivity != null) {
            JsBridgeHelper.getsInstance().openAppLink(fragmentActivity, params, new AppResultCallback() {
                @Override
                public void onCallBack(String param) {
                    callback.apply(param);
                }
            });
        }
    }

    @JSBridgeMethod
    public void checkThirdApp(String params, JsCallback callback) {
        FragmentActivity fragmentActivity = getWebContextActivity();
        if (fragmentActivity != null) {
            JsBridgeHelper.getsInstance().checkThirdApp(fragmentActivity, params, new AppResultCallback() {
                @Override
                public void onCallBack(String param) {
                    callback.apply(param);
                }
            });
        }
    }

    @JSBridgeMethod
    public void openSystemBrowser(String params) {
        FragmentActivity fragmentActivity = getWebContextActivity();
        if (fragmentActivity != null) {
            try {
                // params arrives URL-encoded and is decoded before JSON parsing, so
                // %7B%22url%22%3A%22x%22%7D becomes {"url":"x"}. URLDecoder also turns '+' into a
                // space.
                params = URLDecoder.decode(params, "UTF-8");
                JSONObject object = new JSONObject(params);
                // getString throws when "url" is missing. The exception is only printed, and since
                // this handler takes no callback, the page never learns the outcome.
                String url = object.getString("url");
                // The action string is the same value as Intent.ACTION_VIEW, so the system picks
                // an app that can display the URI.
                Intent urlIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                fragmentActivity.startActivity(urlIntent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
