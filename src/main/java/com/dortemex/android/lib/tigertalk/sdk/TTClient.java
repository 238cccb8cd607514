/*
 * Process-wide singleton that holds the SDK key, device id, current account and access token, and
 * drives sign-in to the chat backend. init stores the context, key and device and listens for
 * network changes. setHost builds the shared HTTP configuration. login signs the parameters, posts
 * them, stores the returned token in the authorization header and opens the socket with it.
 * Network callbacks reconnect the socket only while a token is held, and logout clears it.
 * getLoseMsg reads fields set by init and login, so those calls must come first.
 */
package com.dortemex.android.lib.tigertalk.sdk;

import net.melsatia.RequestCallback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.google.gson.JsonSyntaxException;
import com.dortemex.android.lib.tigertalk.chat.ChatManager;
import com.dortemex.android.lib.tigertalk.http.exception.DataException;
import com.dortemex.android.lib.tigertalk.http.exception.HttpException;
import com.dortemex.android.lib.tigertalk.http.request.HttpRequest;
import com.dortemex.android.lib.tigertalk.sdk.model.TTApiRes;
import com.dortemex.android.lib.tigertalk.sdk.model.TTLoginResult;
import com.dortemex.android.lib.tigertalk.socket.SocketManager;
import com.dortemex.android.lib.tigertalk.socket.TTNetworkChangeReceiver;
import com.dortemex.android.lib.tigertalk.util.EncryptUtils;
import com.dortemex.android.lib.tigertalk.util.JsonUtils;
import com.dortemex.android.lib.tigertalk.util.LogUtils;
import com.dortemex.android.lib.tigertalk.util.StringUtils2;

import api.LogoutRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import config.ServerConfig;
import config.SignConfig;

import http.HttpConfig;
import http.HttpRequests;

import handler.RequestHandler;
import handler.RequestHandlers;

public class TTClient implements LifecycleOwner {

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * The names setHost recognises; RELEASE is both the starting value and the fallback for
     * unknown names.
     */
    public enum HOST {
        RELEASE, WORK, MASTER, TEST
    }

    private HOST host = HOST.RELEASE;

    public HOST getHost() {
        return host;
    }

    public Context getContext() {
        return context;
    }

    public String getmSdkKey() {
        return sdkKey;
    }

    public String getmDeviceId() {
        return deviceId;
    }

    /**
     * Set by init; the same context is used to register the network change receiver.
     */
    private Context context;
    //TODO 这里建议不要用uname
    private String currentUser;

    /**
     * Sent as appKey in every signed request and in the socket query; set by init or setSdkKey.
     */
    private String sdkKey;
    private String deviceId;
    /**
     * Non-empty only between a successful login and the next logout; the network callbacks from
     * init check it before reconnecting the socket.
     */
    private String accessToken;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object to another thread.
     */
    private static volatile TTClient instance;

    /**
     * volatile for the same double-checked lazy creation in chatManager.
     */
    private volatile ChatManager chatManagerInstance;

    /**
     * May be null if init was never called; configureHttpClient checks for that before reading the
     * debug flag.
     */
    private TTSDKOptions options;

    private TTClient() {
    }

    /**
     * 获取TTClient单例对象
     *
     * @return this
     */
    public static TTClient getInstance() {
        // 线程安全优化（双重判空锁报警），这里的synchronized会锁住这段代码直到完成。
        if (instance == null) {
            // The lock is taken only while instance is still null. The second check inside it
            // stops two threads that both saw null from each creating a client.
            synchronized (TTClient.class) {
                if (instance == null) {
                    instance = new TTClient();
                }
            }
        }
        return instance;
    }

    public ChatManager chatManager() {
        if (chatManagerInstance == null) {
            // Locks on the same class object as getInstance; the ChatManager is created on the
            // first call only.
            synchronized (TTClient.class) {
                if (chatManagerInstance == null) {
                    chatManagerInstance = new ChatManager();
                }
            }
        }
        return chatManagerInstance;
    }

    /**
     * Returns the same field as getCurrentUser. login sets it before the request is sent, so it
     * holds the attempted name even when login fails.
     */
    public String getUsername() {
        return currentUser;
    }

    public void init(Context context, String sdkKey, String deviceId) {
        // Uses a fresh TTSDKOptions, so debug logging follows that object's defaults.
        init(context, sdkKey, deviceId, new TTSDKOptions());
    }

    public void init(Context context, String sdkKey, String deviceId, TTSDKOptions options) {
        this.context = context;
        this.sdkKey = sdkKey;
        this.deviceId = deviceId;
        this.options = options;
        // Registration happens on every init call. The observer below reconnects the shared socket
        // on mobile or Wi-Fi connect, but only when accessToken is non-empty, so a network change
        // before login or after logout opens nothing.
        TTNetworkChangeReceiver.registerReceiver(context);
        TTNetworkChangeReceiver.registerObserver(new TTNetworkChangeReceiver.NetworkObserver() {
            @Override
            public void onMobileConnect() {
                LogUtils.i("TigerTalk", "onMobileConnect");
                if (!TextUtils.isEmpty(accessToken)) {
                    SocketManager.getInstance().getSocket().connect();
                }
            }

            @Override
            public void onWifiConnect() {
                LogUtils.i("TigerTalk", "onWifiConnect");
                if (!TextUtils.isEmpty(accessToken)) {
                    SocketManager.getInstance().getSocket().connect();
                }
            }

            @Override
            public void onDisconnect() {
                // Losing the network only logs; the socket is not closed here.
                LogUtils.i("TigerTalk", "onDisconnect");
            }
        });
    }

    /**
     * Only setHost calls this. The authorization header takes accessToken's value at that moment,
     * which is null before login. login later sets the header through HttpConfig.getInstance.
     * Logging is enabled only when options exist and report debug.
     */
    private void configureHttpClient() {
        HttpConfig.with(new OkHttpClient())
                .setLogEnabled(options != null && options.isDebug())
                .setLogTag("TigerTalk")
                .setServer(ServerConfig.SERVER)
                .addHeader("auth-type", "im_tigertalk")
                .addHeader("authorization", accessToken)
                .setHandler(new RequestHandler() {

                    @NonNull
                    @Override
                    public Object requestSucceed(@NonNull HttpRequest<?> httpRequest, @NonNull Response response, @NonNull Type type) throws Exception {
                        // When the caller asks for the raw Response, it is returned without
                        // reading the body, leaving the body to the caller.
                        if (Response.class == type) {
                            return response;
                        }
                        Object data = null;
                        try {
                            // A missing body leaves data null, which is turned into a
                            // DataException below. String targets get the raw text, and any other
                            // type goes through JsonUtils.
                            if (response.body() != null) {
                                if (String.class == type) {
                                    data = response.body().string();
                                } else {
                                    data = JsonUtils.deserialize(response.body().string(), type);
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            // Malformed JSON becomes a DataException that keeps the cause, so
                            // callers see one exception type for bad payloads.
                            throw new DataException("数据解析异常，请重试", e);
                        }
                        if (data == null) {
                            throw new DataException("解析数据为空，请重试");
                        }
                        return data;
                    }

                    @NonNull
                    @Override
                    public Exception requestFail(@NonNull HttpRequest<?> httpRequest, @NonNull Exception e) {
                        // Every transport or handler failure is rewrapped as HttpException with
                        // the original message and cause; login's onFail forwards that message.
                        return new HttpException(e.getMessage(), e);
                    }


                    @Override
                    public Object readCache(HttpRequest httpRequest, Type type, long cacheTime) {
                        // The cache operations delegate to RequestHandlers and pass this handler
                        // along.
                        return RequestHandlers.readCache(this, httpRequest, type, cacheTime);
                    }

                    @Override
                    public boolean writeCache(HttpRequest httpRequest, Response response, Object o) {
                        return RequestHandlers.writeCache(this, httpRequest, response, o);
                    }

                    @Override
                    public Type getType(Object o) {
                        return RequestHandlers.getType(this, o);
                    }

                    @Override
                    public void clearCache() {
                        RequestHandlers.clearCache(this);
                    }
                })

                .into();

    }

    /**
     * Matching is exact and case-sensitive. "work" or any unknown name falls to RELEASE, and a
     * null name throws NullPointerException from the string switch. Every call rebuilds the HTTP
     * configuration afterwards.
     */
    public void setHost(String host) {
        switch (host) {
            case "WORK":
                this.host = HOST.WORK;
                break;
            case "MASTER":
                this.host = HOST.MASTER;
                break;
            case "TEST":
                this.host = HOST.TEST;
                break;
            case "RELEASE":
            default:
                this.host = HOST.RELEASE;
                break;
        }
        configureHttpClient();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public void login(FragmentActivity activity, String uname, String password, final ProgressCallback progressCallback) {

        // Stored before the request, so it is set whatever the outcome.
        currentUser = uname;


        // The comparator matches String's natural order, so the map keeps keys sorted. A query
        // built by walking the map sees appKey, deviceNo, imAccNo, password, timestamp in that
        // order. All keys start in lower case, so case-sensitive ordering does not reshuffle them.
        Map<String, Object> params = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });


        // 这个时间也得是当前时间
        long time = System.currentTimeMillis();

        // The timestamp is read once, so the signed text and the later socket query carry the same
        // value.
        params.put("appKey", sdkKey);
        params.put("deviceNo", deviceId);
        params.put("imAccNo", currentUser);
        params.put("password", password);
        params.put("timestamp", time);

        // The sign is taken over the sorted map before "sign" itself is added, so it never covers
        // its own value.
        String signEncryptBefore = StringUtils2.mapToQuery(params);


        String signEncryptAfter = EncryptUtils.encryptToBase64String(signEncryptBefore, SignConfig.getSIGN_KEY());

        Log.i("TigerTalk", "decrypt signEncryptAfter：" + signEncryptAfter);

        // If encryption returns null, the request goes out without a sign field.
        if (signEncryptAfter != null) {
            params.put("sign", signEncryptAfter);
        }


        // The body is the JSON form of params. The callback runs later and reuses the same map,
        // removing entries from it on success.
        HttpRequests.post(activity)
                .api("/crm-tigertalk-core-api/api/user/login")
                .json(params)
                .request(new RequestCallback<TTApiRes<TTLoginResult>>() {
                    @Override
                    public void onSucceed(TTApiRes<TTLoginResult> data) {

                        // 1. 校验登录返回
                        if (data != null && data.isSuccessful()) {
                            // 2. 获取登陆token
                            if (data.getData() != null && !TextUtils.isEmpty(data.getData().getAccessToken())) {
                                // 登陆成功
                                accessToken = data.getData().getAccessToken();
                                // Later HTTP requests carry the new token. The field copy above is
                                // what the network callbacks and logout read.
                                HttpConfig.getInstance().addHeader("authorization", accessToken);

                                try {
                                    // The socket is signed in by the access token: the password and the sign stay out of its address.
                                    params.remove("password");
                                    params.remove("sign");
                                    // After the removals, the query comes from the remaining
                                    // sorted keys appKey, deviceNo, imAccNo and timestamp,
                                    // followed by accessToken and userAgent. A URISyntaxException
                                    // from socket skips onSuccess and reports code 10001.
                                    SocketManager.getInstance().socket(StringUtils2.mapToQuery(params) + "&accessToken=" + accessToken + "&userAgent=android");
                                    if (progressCallback != null) {
                                        progressCallback.onSuccess();
                                    }
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                    Log.i("TigerTalk", "URISyntaxException：" + e);
                                    if (progressCallback != null) {
                                        progressCallback.onError(10001, e.getMessage());
                                    }
                                }
                            } else {
                                if (progressCallback != null) {
                                    // Code 10002 with an empty message means the response
                                    // succeeded but carried no token. The branch below uses the
                                    // same code for a null or unsuccessful response, so callers
                                    // cannot tell the two apart.
                                    progressCallback.onError(10002, "");
                                }
                            }
                        } else {
                            if (progressCallback != null) {
                                progressCallback.onError(10002, "");
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        Log.i("TigerTalk", "onFail：" + e);
                        if (progressCallback != null) {
                            // Code 10003 covers transport and handler failures. The message comes
                            // from the HttpException built in requestFail, or from a DataException
                            // for an empty or malformed body.
                            progressCallback.onError(10003, e.getMessage());
                        }
                    }
                });
    }

    public void logout(FragmentActivity activity) {
        // Signed like login but without a password field. The sign is added even when it is null,
        // since TreeMap accepts null values.
        Map<String, Object> params = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });


        // 这个时间也得是当前时间
        long time = System.currentTimeMillis();

        params.put("appKey", sdkKey);
        params.put("deviceNo", deviceId);
        params.put("imAccNo", currentUser);
        params.put("timestamp", time);

        String signEncryptBefore = StringUtils2.mapToQuery(params);

        Log.i("TigerTalk", "decrypt signEncryptBefore：" + signEncryptBefore);


        String signEncryptAfter = EncryptUtils.encryptToBase64String(signEncryptBefore, SignConfig.getSIGN_KEY());

        Log.i("TigerTalk", "decrypt signEncryptAfter：" + signEncryptAfter);

        params.put("sign", signEncryptAfter);

        HttpRequests.post(activity)
                .api(new LogoutRequest(accessToken))
                .json(params)
                .request(new RequestCallback<TTApiRes<String>>() {
                    @Override
                    public void onSucceed(TTApiRes<String> data) {

                        Log.i("TigerTalk", "onSucceed：" + JsonUtils.serialize(data));


                        if (data != null) {
                            data.isSuccessful();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        Log.i("TigerTalk", "onFail：" + e);
                    }
                });
        // Cleared right after the request is dispatched, not in the callback, so the token is
        // dropped whatever the outcome. LogoutRequest already received the token at construction,
        // and the network callbacks stop reconnecting from here on.
        accessToken = null;

    }

    /**
     * 获取离线消息
     */
    public void getLoseMsg(FragmentActivity activity, long startMsgId, long endMsgId, final RequestCallback callback) {


        // The map is used only to compute the sign. The request itself is a GET whose query string
        // is assembled by hand below.
        Map<String, Object> params = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });


        // 这个时间也得是当前时间
        long time = System.currentTimeMillis();

        params.put("imAccNo", currentUser);
        params.put("deviceNo", deviceId);
        params.put("appKey", sdkKey);
        params.put("timestamp", time);
        params.put("startMsgId", startMsgId);
        params.put("endMsgId", endMsgId);

        // Sorted signing order here is appKey, deviceNo, endMsgId, imAccNo, startMsgId, timestamp.
        // For example, a startMsgId of 5 and an endMsgId of 9 are signed in that key order.
        String signEncryptBefore = StringUtils2.mapToQuery(params);

        Log.i("TigerTalk", "decrypt signEncryptBefore：" + signEncryptBefore);


        String signEncryptAfter = EncryptUtils.encryptToBase64String(signEncryptBefore, SignConfig.getSIGN_KEY());

        Log.i("TigerTalk", "decrypt signEncryptAfter：" + signEncryptAfter);

        if (signEncryptAfter != null) {
            params.put("sign", signEncryptAfter);
        }


        // The URL lists the parameters in its own order, starting with imAccNo; only the map order
        // above goes into the sign.
        StringBuilder apiUrlBuilder = new StringBuilder();
        apiUrlBuilder.append("/crm-tigertalk-core-api/api/message/loseMsg").append("?");

        try {
            // URLEncoder.encode throws NullPointerException on null, so currentUser and deviceId
            // must be set by login and init first. appKey is appended without encoding.
            apiUrlBuilder.append("imAccNo=").append(URLEncoder.encode(currentUser, "UTF-8")).append("&");
            apiUrlBuilder.append("deviceNo=").append(URLEncoder.encode(deviceId, "UTF-8")).append("&");
            apiUrlBuilder.append("appKey=").append(sdkKey).append("&");
            apiUrlBuilder.append("timestamp=").append(time).append("&");
            apiUrlBuilder.append("startMsgId=").append(startMsgId).append("&");
            apiUrlBuilder.append("endMsgId=").append(endMsgId).append("&");
            // The Base64 sign is URL-encoded because '+', '/' and '=' would otherwise change
            // meaning inside a query string.
            apiUrlBuilder.append("sign=").append(URLEncoder.encode(String.valueOf(signEncryptAfter), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this checked exception is
            // only rethrown unchecked.
            throw new RuntimeException(e);
        }
        // The caller's callback is passed through as a raw type, so the callback alone decides the
        // result type that requestSucceed deserialises into.
        HttpRequests.get(activity)
                .api(apiUrlBuilder.toString())
                .request(callback);
    }
}
