/*
 * Acts as the process-wide singleton that holds the SDK settings (key, device id, app version,
 * auth values, host) and turns each customer-service action into an HTTP request through
 * HttpClient2. Most request methods start from baseParams or baseStringParams, so the sdkKey and
 * appVersionName set earlier are carried into every call; initSDKOptions should run first so the
 * key and the local database exist. lazyInitSDK does the one-time startup, which also starts the
 * input-tips version check, download and storage into the local database on an IO thread. Location
 * upload is gated by a shared flag that postGeoLocation turns on and endChatSession or
 * uploadSurveyDialogShow turn off.
 */
package com.android.tuhukefu;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.tuhukefu.bean.ApiResponseBean;
import com.android.tuhukefu.bean.ApiResponseBean2;
import com.android.tuhukefu.bean.CommodityInfoBean;
import com.android.tuhukefu.bean.DynamicOrderBean;
import com.android.tuhukefu.bean.DynamicOrderBtnBean;
import com.android.tuhukefu.bean.HistoryMessage;
import com.android.tuhukefu.bean.HostAppExtBean;
import com.android.tuhukefu.bean.InputTipsBean;
import com.android.tuhukefu.bean.InputTipsVersion;
import com.android.tuhukefu.bean.KeFuInfo;
import com.android.tuhukefu.bean.KeFuParams;
import com.android.tuhukefu.bean.KeFuSDKChatType;
import com.android.tuhukefu.bean.KeFuSession;
import com.android.tuhukefu.bean.KeFuUserInfo;
import com.android.tuhukefu.bean.LoginInfo;
import com.android.tuhukefu.bean.SatisfactionContent;
import com.android.tuhukefu.bean.ShortcutMenuBean;
import com.android.tuhukefu.callback.ApiCallback;
import com.android.tuhukefu.db.DatabaseManager;
import com.android.tuhukefu.db.InputTipsDao;
import com.android.tuhukefu.listener.AuthInfoProvider;
import com.android.tuhukefu.listener.HostExtProvider;
import com.android.tuhukefu.utils.HttpClient2;
import com.android.tuhukefu.utils.JsonUtils;
import com.dortemex.android.lib.tigertalk.sdk.TTClient;

import com.android.tuhukefu.core.ApiUrls;
import com.android.tuhukefu.core.KeFuInfoHolder;

import imagepicker.ImagePicker;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端客服管理
 */
public class KeFuClient {
    /**
     * Sent as "sdkKey" in every base parameter map and also used to build the chat type config
     * file name and the dynamic form body.
     */
    private String sdkKey;
    /**
     * Optional device id; startChatSession sends it as "deviceId" and getLoginInfo as "pcId", and
     * each does so only when it is non-empty.
     */
    private String pcId;
    /**
     * Set true by postGeoLocation and cleared by endChatSession and uploadSurveyDialogShow; while
     * true, setLocation uploads each non-empty location at once.
     */
    private boolean locationEnabled;
    /**
     * Last value passed to setLocation; postGeoLocation sends it and returns without a request
     * while it is empty.
     */
    private String location;
    /**
     * Null until setAppVersionName is called, in which case the base parameter maps carry a null
     * value for it.
     */
    private String appVersionName;
    private AuthInfoProvider tokenListener;
    private UnAuthListener unAuthListener;
    private HostExtProvider hostAppExtListener;
    /**
     * Guards lazyInitSDK so its startup work runs only once; it is set only after the client and
     * SDK init calls have returned.
     */
    private boolean initialized;
    /**
     * These three values are only stored for other classes to read through the getters; no request
     * built here adds them.
     */
    private String authType;
    private String authorization;
    private String sdkType;
    private String channel;


    /**
     * setHost passes name() to TTClient, so the constant names themselves are the values the other
     * client receives.
     */
    public enum HOST {
        RELEASE, WORK, MASTER, TEST
    }

    /**
     * Starts at RELEASE; change it only through setHost so this field and TTClient's host stay in
     * step.
     */
    private HOST host = HOST.RELEASE;

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile KeFuClient instance;

    private KeFuClient() {
        initialized = false;
    }

    public static KeFuClient getInstance() {
        if (instance == null) {
            synchronized (KeFuClient.class) {
                if (instance == null) {
                    instance = new KeFuClient();
                }
            }
        }
        return instance;
    }

    public AuthInfoProvider getTokenListener() {
        return tokenListener;
    }

    /**
     * 初始化鉴权监听
     */
    public void initTokenListener(AuthInfoProvider listener) {
        tokenListener = listener;
    }

    public UnAuthListener getUnAuthListener() {
        return unAuthListener;
    }

    /**
     * 设置鉴权失败监听
     */

    public void setUnAuthListener(UnAuthListener unAuthListener) {
        this.unAuthListener = unAuthListener;
    }

    /**
     * Delegates with an empty pcId, so later requests leave out "deviceId" and "pcId".
     */
    public synchronized void initSDKOptions(Application mApp, String sdkKey) {
        initSDKOptions(mApp, sdkKey, "");
    }

    /**
     * DatabaseManager is opened here with a fixed file name, so this must run before lazyInitSDK,
     * whose input-tips check reads and writes that database.
     */
    public synchronized void initSDKOptions(Application mApp, String sdkKey, String pcId) {
        this.sdkKey = sdkKey;
        this.pcId = pcId;
        // 初始化DatabaseManager
        DatabaseManager.init(mApp, "tuhu_kefu.db");
    }

    public void setSDK_KEY(String SDK_KEY) {
        this.sdkKey = SDK_KEY;
    }

    public void setPC_ID(String PC_ID) {
        this.pcId = PC_ID;
    }

    public boolean isInit() {
        return initialized;
    }

    /**
     * Order matters: the chat client and the SDK manager are set up first, then the asynchronous
     * tips check starts, and only then is the flag set; if an init call throws, the flag stays
     * false and the next call retries. The image loader is installed only when none is registered,
     * so a loader the host app set earlier is kept.
     */
    public synchronized void lazyInitSDK(Application application) {
        if (!initialized) {
            HuanxinChatClient.getInstance().initClient(application);
            TuHuKeFuManager.getInstance().initSDK(application, TuHuKeFuManager.getInstance().getAPP_KEY());
            checkInputTipsVersion();
            initialized = true;
            if (ImagePicker.getInstance().getImageLoader() == null) {
                ImagePicker.getInstance().setImageLoader(new KeFuImageLoader());
            }
        }
    }

    /**
     * Builds a fresh map on each call so callers can add keys freely; the SDK version literal goes
     * under "sdkVersionName" for JSON bodies.
     */
    private Map<String, Object> baseParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("sdkKey", sdkKey);
        params.put("appVersionName", appVersionName);
        params.put("sdkVersionName", "4.0.7");
        return params;
    }

    /**
     * String-valued variant for GET query parameters; it carries the same values, but the version
     * literal is keyed "sdkVersionCode" here.
     */
    private Map<String, String> baseStringParams() {
        Map<String, String> params = new HashMap<>();
        params.put("sdkKey", sdkKey);
        params.put("appVersionName", appVersionName);
        params.put("sdkVersionCode", "4.0.7");
        return params;
    }

    /**
     * 获取客服导航信息
     */
    public void getKeFuInfo(KeFuParams keFuParams, String lastImUserName,
                            ApiCallback<ApiResponseBean<KeFuInfo>> apiCallback) {
        // Same request with skipOfflinePersonalService set to false.
        getKeFuInfo(keFuParams, lastImUserName, false, apiCallback);
    }

    /**
     * 获取客服导航信息
     */
    public void getKeFuInfo(KeFuParams keFuParams, String lastImUserName,
                            boolean skipOfflinePersonalService,
                            ApiCallback<ApiResponseBean<KeFuInfo>> apiCallback) {
        // Skill group, IM user name, entrance and the skip flag are always sent; every optional
        // KeFuParams field is added only when non-empty, so the server sees a missing key rather
        // than an empty string.
        final Map<String, Object> params = baseParams();
        params.put("skillGroupNo", keFuParams.getSkillsGroupId());
        params.put("imUserName", lastImUserName);
        params.put("entrance", "Android");
        params.put("skipOfflinePersonalService", skipOfflinePersonalService);
        if (!TextUtils.isEmpty(keFuParams.getChatinfoId())) {
            params.put("chatinfoId", keFuParams.getChatinfoId());
        }

        if (!TextUtils.isEmpty(keFuParams.getChatinfoType())) {
            params.put("chatinfoType", keFuParams.getChatinfoType());
        }

        if (!TextUtils.isEmpty(keFuParams.getSourceText())) {
            params.put("sourceText", keFuParams.getSourceText());
        }

        if (!TextUtils.isEmpty(keFuParams.getSourceUrl())) {
            params.put("sourceUrl", keFuParams.getSourceUrl());
        }
        // ext is converted with JsonUtils.toJsonString and sent only when the map has at least one
        // entry.
        if (keFuParams.getExt() != null && !keFuParams.getExt().isEmpty()) {
            params.put("ext", JsonUtils.toJsonString(keFuParams.getExt()));
        }
        if (!TextUtils.isEmpty(keFuParams.getEntranceType())) {
            params.put("entranceType", keFuParams.getEntranceType());
        }
        if (!TextUtils.isEmpty(keFuParams.getPageId())) {
            params.put("pageId", keFuParams.getPageId());
        }
        HttpClient2.postJson(ApiUrls.X_SERVICE_SESSION, apiCallback, params);
    }

    /**
     * 会话接口
     */
    public void startChatSession(String serviceIMUserName, KeFuParams keFuParams,
                                 KeFuInfo keFuInfo, ApiCallback<ApiResponseBean<List<HistoryMessage>>> apiCallback) {
        // The customer name comes from KeFuSdkManager's current user, and pageSize is sent as the
        // number 10.
        final Map<String, Object> params = baseParams();
        params.put("customerImUsername", KeFuSdkManager.getInstance().getCurrentUser());
        params.put("serviceImUsername", serviceIMUserName);
        params.put("skillGroupNo", keFuParams.getSkillsGroupId());
        params.put("entrance", "Android");
        params.put("pageSize", 10);
        if (!TextUtils.isEmpty(keFuParams.getChatinfoId())) {
            params.put("chatinfoId", keFuParams.getChatinfoId());
        }
        if (!TextUtils.isEmpty(keFuParams.getChatinfoType())) {
            params.put("chatinfoType", keFuParams.getChatinfoType());
        }

        if (!TextUtils.isEmpty(keFuParams.getSourceText())) {
            params.put("sourceText", keFuParams.getSourceText());
        }

        if (!TextUtils.isEmpty(keFuParams.getSourceUrl())) {
            params.put("sourceUrl", keFuParams.getSourceUrl());
        }
        if (!TextUtils.isEmpty(pcId)) {
            params.put("deviceId", pcId);
        }
        // Here ext is the context string from the previous getKeFuInfo result, not the KeFuParams
        // ext map used by the navigation request.
        if (keFuInfo != null && !TextUtils.isEmpty(keFuInfo.getContext())) {
            params.put("ext", keFuInfo.getContext());
        }
        // The host provider is asked on every call, so the latest city and coordinates are sent;
        // each of the three is added only when non-empty.
        if (hostAppExtListener != null) {
            HostAppExtBean hostAppExtBean = hostAppExtListener.getExt();
            if (hostAppExtBean != null) {
                if (!TextUtils.isEmpty(hostAppExtBean.getCity())) {
                    params.put("city", hostAppExtBean.getCity());
                }
                if (!TextUtils.isEmpty(hostAppExtBean.getLongitude())) {
                    params.put("longitude", hostAppExtBean.getLongitude());
                }
                if (!TextUtils.isEmpty(hostAppExtBean.getLatitude())) {
                    params.put("latitude", hostAppExtBean.getLatitude());
                }
            }
        }
        HttpClient2.postJson(ApiUrls.X_START_CHAT_SESSION, apiCallback, params);
    }

    public void setHostAppExtListener(HostExtProvider hostAppExtListener) {
        this.hostAppExtListener = hostAppExtListener;
    }

    /**
     * 客服结束本次会话
     */
    public void endChatSession(String url, String serviceIMUsername, String serviceSessionKey) {
        // Stops further automatic location uploads from setLocation; the null callback makes this
        // a send-and-forget request, and the session key is sent under "skillGroupNo".
        locationEnabled = false;
        final Map<String, Object> params = baseParams();
        params.put("customerImUsername", KeFuSdkManager.getInstance().getCurrentUser());
        params.put("serviceImUsername", serviceIMUsername);
        params.put("skillGroupNo", serviceSessionKey);
        HttpClient2.postJson(url, null, params);
    }

    /**
     * 会话评价
     */
    public void postChatSessionScore(SatisfactionContent satisfactionContent,
                                     ApiCallback<ApiResponseBean<String>> apiCallback) {
        // Fills identity and version fields on the caller's own object before fastjson serializes
        // the whole object as the body.
        satisfactionContent.setSdkKey(sdkKey);
        satisfactionContent.setAppVersionName(appVersionName);
        satisfactionContent.setSdkVersionName("4.0.7");
        satisfactionContent.setCustomerImUsername(KeFuSdkManager.getInstance().getCurrentUser());
        // The service user name is overwritten only when KeFuInfoHolder has info; otherwise any
        // value already on the object is kept.
        if (KeFuInfoHolder.getInstance().getKeFuInfo() != null) {
            satisfactionContent
                    .setServiceImUsername(KeFuInfoHolder.getInstance().getKeFuInfo().getImUsername());
        }
        HttpClient2.postJson(ApiUrls.X_CHAT_SESSION_SCORE, apiCallback, JSON.toJSONString(satisfactionContent));
    }

    /**
     * 展示评价弹窗 完成邀评的上报
     */
    public void uploadSurveyDialogShow(String customerImUsername, String serviceImUsername) {
        // Like endChatSession, clears the location flag, and it sends the report without a
        // callback.
        locationEnabled = false;
        final Map<String, Object> params = baseParams();
        params.put("customerImUsername", customerImUsername);
        params.put("serviceImUsername", serviceImUsername);
        HttpClient2.postJson(ApiUrls.X_REPORT_MESSAGE_TYPE, null, params);
    }

    /**
     * @param pid        商品id
     * @param activityId 品牌活动id
     */
    public void getCommodityInfo(String pid, String activityId,
                                 ApiCallback<ApiResponseBean2<CommodityInfoBean>> commodityInfoBeanApiCallback) {
        // userId and cityName are added only when KeFuSdkManager has params, while pid and
        // activityId are always put, even when null.
        Map<String, String> params = baseStringParams();
        KeFuParams keFuParams = KeFuSdkManager.getInstance().getKeFuParams();
        if (keFuParams != null) {
            params.put("userId", keFuParams.getUserId());
            params.put("cityName", keFuParams.getCityName());
        }

        params.put("pid", pid);
        params.put("activityId", activityId);
        HttpClient2.get(ApiUrls.GET_COMMODITY_INFO, commodityInfoBeanApiCallback, params);
    }

    /**
     * 获取降级页面地址
     */
    public void getDegradationUrl(KeFuParams keFuParams, String lastImUserName,
                                  ApiCallback<ApiResponseBean<String>> apiCallback) {
        // Same optional-field rules as getKeFuInfo, but without the skip flag or pageId.
        final Map<String, Object> params = baseParams();
        params.put("skillGroupNo", keFuParams.getSkillsGroupId());
        params.put("imUserName", lastImUserName);
        params.put("entrance", "Android");
        if (!TextUtils.isEmpty(keFuParams.getChatinfoId())) {
            params.put("chatinfoId", keFuParams.getChatinfoId());
        }

        if (!TextUtils.isEmpty(keFuParams.getChatinfoType())) {
            params.put("chatinfoType", keFuParams.getChatinfoType());
        }

        if (!TextUtils.isEmpty(keFuParams.getSourceText())) {
            params.put("sourceText", keFuParams.getSourceText());
        }

        if (!TextUtils.isEmpty(keFuParams.getSourceUrl())) {
            params.put("sourceUrl", keFuParams.getSourceUrl());
        }
        if (keFuParams.getExt() != null && !keFuParams.getExt().isEmpty()) {
            params.put("ext", JsonUtils.toJsonString(keFuParams.getExt()));
        }
        if (!TextUtils.isEmpty(keFuParams.getEntranceType())) {
            params.put("entranceType", keFuParams.getEntranceType());
        }
        HttpClient2.postJson(ApiUrls.X_DEGRADATION, apiCallback, params);
    }

    /**
     * The value is always stored; it is uploaded right away only when the flag is on and the value
     * is non-empty, otherwise it waits for the next postGeoLocation.
     */
    public void setLocation(String location) {
        this.location = location;
        if (locationEnabled && !TextUtils.isEmpty(location)) {
            postGeoLocation();
        }
    }

    public HOST getHost() {
        return host;
    }

    /**
     * Example: setHost(HOST.TEST) stores TEST and passes the string "TEST" to TTClient.
     */
    public void setHost(HOST host) {
        this.host = host;
        TTClient.getInstance().setHost(host.name());
    }

    public void getKeyWordListForScore(int score,
                                       ApiCallback<ApiResponseBean<List<String>>> apiCallback) {
        Map<String, String> params = baseStringParams();
        // The score is sent as a decimal string, for example 4 becomes "4".
        params.put("score", score + "");
        HttpClient2.get(ApiUrls.X_GET_KEY_WORD_LIST, apiCallback, params);
    }

    /**
     * The flag is set before the empty check, so calling this with no location yet still makes the
     * next non-empty setLocation upload immediately.
     */
    public void postGeoLocation() {
        locationEnabled = true;
        if (TextUtils.isEmpty(location)) {
            return;
        }
        final Map<String, Object> params = baseParams();
        params.put("customerImUsername", KeFuSdkManager.getInstance().getCurrentUser());
        params.put("location", location);
        HttpClient2.postJson(ApiUrls.UPLOAD_GEO_LOCATION, null, params);
    }

    public void getImUserAvatarUrl(String imUserName,
                                   ApiCallback<ApiResponseBean<String>> apiCallback) {
        Map<String, String> params = baseStringParams();
        params.put("imUserName", imUserName);
        HttpClient2.get(ApiUrls.GET_IM_USER_AVATAR, apiCallback, params);
    }

    public void getImUserInfo(String imUserName,
                              ApiCallback<ApiResponseBean<KeFuUserInfo>> apiCallback) {
        Map<String, String> params = baseStringParams();
        params.put("imUserName", imUserName);
        HttpClient2.get(ApiUrls.GET_IM_USER_INFO, apiCallback, params);
    }

    /**
     * The key is "Pids" with a capital P, and the response is handed back as a raw string.
     */
    public void getServiceManByPids(String
                                            pids, ApiCallback<String> apiCallback) {
        Map<String, String> params = baseStringParams();
        params.put("Pids", pids);
        HttpClient2.get(ApiUrls.GET_IMUSER_NUMBER_PID, apiCallback, params);
    }

    void getChatTypeConfig(String configKey, ApiCallback<ApiResponseBean<KeFuSDKChatType>>
            apiCallback) {
        // The file name is sdkKey and configKey joined by a hyphen, for example "abc" and "chat"
        // give "abc-chat.json"; no base parameters are sent.
        String url = String.format("https://imsp.example/static/%1$s.json", sdkKey + "-" + configKey);
        HttpClient2.get(url, apiCallback);
    }

    void getChatType(String userId, String skillsGroupId,
                            ApiCallback<ApiResponseBean<KeFuSDKChatType>> apiCallback) {
        Map<String, String> params = baseStringParams();
        params.put("skillGroupNo", skillsGroupId);
        params.put("userId", userId);
        HttpClient2.get(ApiUrls.GET_CHAT_TYPE_URL, apiCallback, params);
    }

    public void getLeastServiceImName(ApiCallback<ApiResponseBean<KeFuInfo>> apiCallback) {
        Map<String, String> params = baseStringParams();
        // Note the key spelling "customerImUserName" here, unlike "customerImUsername" in the POST
        // bodies.
        params.put("customerImUserName", KeFuSdkManager.getInstance().getCurrentUser());
        HttpClient2.get(ApiUrls.GET_LEAST_OR_PRE_CHAT_ID, apiCallback, params);
    }

    void getUuidInfo(String uuid, ApiCallback<ApiResponseBean<String>> apiCallback) {
        Map<String, String> params = baseStringParams();
        // A null or empty uuid is sent as an empty string rather than left out.
        params.put("tuhuUuid", TextUtils.isEmpty(uuid) ? "" : uuid);
        HttpClient2.get(ApiUrls.GET_UUID_INFO_URL, apiCallback, params);
    }

    void getServiceSessions(String uuid, List<String> skillsGroupId,
                                   ApiCallback<ApiResponseBean<List<KeFuSession>>> apiCallback) {
        Map<String, Object> params = baseParams();
        params.put("tuhuUuid", TextUtils.isEmpty(uuid) ? "" : uuid);
        // The list is put as is, so it goes into the JSON body as an array.
        params.put("skillGroupNoList", skillsGroupId);
        HttpClient2.postJson(ApiUrls.GET_SERVICE_SESSIONS_URL, apiCallback, params);
    }

    public void getAppShortcutMenu(String skillsGroupId,
                                   ApiCallback<ApiResponseBean<ShortcutMenuBean>> apiCallback) {
        Map<String, Object> params = baseParams();
        params.put("skillGroupNo", skillsGroupId);
        HttpClient2.postJson(ApiUrls.APP_SHORTCUT_MENU_URL, apiCallback, params);
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    /**
     * 请求动态表单
     */
    public void postDynamicForm(String url, String tag, String imMsgID,
                                ApiCallback<ApiResponseBean<String>> apiApiCallback) {
        // tag must be JSON object text; imMsgId and sdkKey are added, replacing any keys of the
        // same name. If parsing fails nothing is sent and the callback is never called.
        try {
            JSONObject object = new JSONObject(tag);
            object.put("imMsgId", imMsgID);
            object.put("sdkKey", sdkKey);
            HttpClient2.postJson(url, apiApiCallback, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getPC_ID() {
        return pcId;
    }

    public String getSDK_KEY() {
        return sdkKey;
    }

    public String getSDK_TYPE() {
        return sdkType;
    }

    public void setSDK_TYPE(String SDK_TYPE) {
        this.sdkType = SDK_TYPE;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void getLoginInfo(String userId, String userName, String uuid,
                             ApiCallback<ApiResponseBean<LoginInfo>> apiCallback) {
        // Each value is added only when non-empty, and the uuid argument travels under the key
        // "phoneNo".
        Map<String, String> params = baseStringParams();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }
        if (!TextUtils.isEmpty(userName)) {
            params.put("userName", userName);
        }
        if (!TextUtils.isEmpty(pcId)) {
            params.put("pcId", pcId);
        }
        if (!TextUtils.isEmpty(uuid)) {
            params.put("phoneNo", uuid);
        }
        HttpClient2.get(ApiUrls.X_LOGIN, apiCallback, params);
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 检查输入提示词版本，版本变化时重新下载
     */
    private void checkInputTipsVersion() {
        // Compares the version of the first stored tip with the server's; a download starts when
        // the table is empty, the read fails, or the versions differ. A failed check is ignored.
        HttpClient2.get(ApiUrls.CHECK_INPUT_TIPS_VERSION, new ApiCallback<ApiResponseBean<InputTipsVersion>>() {
            @Override
            public void onSuccess(ApiResponseBean<InputTipsVersion> response) {
                if (response != null && response.isSuccess() && response.getResult() != null) {
                    InputTipsBean inputTipsBean = null;
                    try {
                        // Reading only the first row is enough because saveInputTips writes the
                        // same version on every row it stores.
                        inputTipsBean = (InputTipsBean) InputTipsDao.getInstance().getDAO().queryBuilder().queryForFirst();
                    } catch (SQLException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    if (inputTipsBean == null || !TextUtils.equals(inputTipsBean.getVersion(), response.getResult().getVersion())) {
                        downloadInputTips(response.getResult().getVersion(), response.getResult().getFilePath());
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        }, baseStringParams());
    }

    /**
     * An empty download URL ends the update; version is final so the callback can pass it on to
     * saveInputTips.
     */
    private void downloadInputTips(final String version, String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        HttpClient2.get(downloadUrl, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                saveInputTips(response, version);
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Runs on the RxJava io scheduler. All rows are deleted before parsing, so a malformed file
     * leaves the table empty and the next check downloads again. Ids come from the array index, so
     * skipped entries leave gaps: [{"typeahead":"a"},{},{"typeahead":"b"}] stores ids 0 and 2.
     */
    private void saveInputTips(final String response, final String version) {
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        InputTipsDao.getInstance().deleteAll();
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject == null) {
                                continue;
                            }
                            String content = jsonObject.optString("typeahead");
                            if (TextUtils.isEmpty(content)) {
                                continue;
                            }
                            InputTipsBean contentBean = new InputTipsBean();
                            contentBean.setId(i);
                            contentBean.setContent(content);
                            contentBean.setVersion(version);
                            //保存数据库
                            InputTipsDao.getInstance().addOrUpdate(contentBean);

                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public void getJumpUrl(String sceneType,
                           String userId, String orderId,
                           ApiCallback<ApiResponseBean2<DynamicOrderBtnBean>> apiCallback) {
        // channelSource is the lowercase "android", while the session calls send entrance as
        // "Android".
        Map<String, Object> params = baseParams();
        params.put("sceneType", sceneType);
        params.put("orderId", orderId);
        params.put("userId", userId);
        params.put("channelSource", "android");

        HttpClient2.postJson(ApiUrls.GET_ORDER_JUMPURL, apiCallback, params);
    }

    public void getDynamicOrderList(String orderMain,
                                    String userId,
                                    ApiCallback<ApiResponseBean2<DynamicOrderBean>> apiCallback) {
        Map<String, Object> params = baseParams();
        // The orderMain argument is sent as the "sceneType" value.
        params.put("sceneType", orderMain);
        params.put("userId", userId);
        params.put("channelSource", "android");

        HttpClient2.postJson(ApiUrls.GET_ORDER_LIST, apiCallback, params);
    }

    /**
     * 获取历史记录
     */
    public void getHistoryMessages(String serviceImUserName, String skillGroupNo, String lastHXMsgId,
                                   boolean isFirst, ApiCallback<ApiResponseBean<List<HistoryMessage>>> apiApiCallback) {
        // Sorted newest first with a page size sent as the string "10"; lastHXMsgId is passed as
        // given, isFirst is sent as "skillGroupHistory", and getWithJsonValues is used instead of
        // a POST.
        Map<String, Object> params = baseParams();
        params.put("customerImUsername", KeFuSdkManager.getInstance().getCurrentUser());
        params.put("serviceImUsername", serviceImUserName);
        params.put("skillGroupNo", skillGroupNo);
        params.put("lastHXMsgId", lastHXMsgId);
        params.put("sortby", "desc");
        params.put("pageSize", "10");
        params.put("skillGroupHistory", isFirst);
        HttpClient2.getWithJsonValues(ApiUrls.X_GET_HISTORY_LIST, apiApiCallback, params);
    }

    public void uploadSensorLog(String eventName, Map<String, Object> props, ApiCallback<ApiResponseBean<String>>
            apiApiCallback) {
        Map<String, Object> params = baseParams();
        // props is nested as one map under "properties" next to the event name.
        params.put("properties", props);
        params.put("eventName", eventName);

        HttpClient2.postJson(ApiUrls.SCENE_LOG_UPLOAD_URL, apiApiCallback, params);
    }

}
