package com.android.tuhukefu.core;

/**
 * Request paths of the customer-service backend. HttpClient2 puts a path on the host setting and
 * tags each request with what it was given, so a request is cancelled by BASE_URL + the path
 * constant.
 */
public final class ApiUrls {

    public static final String BASE_URL = "";

    // Paths, also used on their own (with BASE_URL) as request tags.
    public static final String GET_CHAT_TYPE = "/kefu/sdk/getChatType";

    public static final String X_LOGIN = BASE_URL + "/kefu/user/login";
    public static final String X_SERVICE_SESSION = BASE_URL + "/kefu/session/getServiceSession";
    public static final String X_START_CHAT_SESSION = BASE_URL + "/kefu/session/startChatSession";
    public static final String X_CHAT_SESSION_SCORE = BASE_URL + "/kefu/session/score";
    public static final String X_REPORT_MESSAGE_TYPE = BASE_URL + "/kefu/session/reportMessageType";
    public static final String X_DEGRADATION = BASE_URL + "/kefu/session/degradation";
    public static final String X_GET_KEY_WORD_LIST = BASE_URL + "/kefu/session/getKeyWordList";
    public static final String X_GET_HISTORY_LIST = BASE_URL + "/kefu/message/getHistoryList";
    public static final String GET_COMMODITY_INFO = BASE_URL + "/kefu/commodity/getCommodityInfo";
    public static final String UPLOAD_GEO_LOCATION = BASE_URL + "/kefu/user/uploadGeoLocation";
    public static final String GET_IM_USER_AVATAR = BASE_URL + "/kefu/imUser/getAvatar";
    public static final String GET_IM_USER_INFO = BASE_URL + "/kefu/imUser/getUserInfo";
    public static final String GET_IMUSER_NUMBER_PID = BASE_URL + "/kefu/imUser/getImUserNumberByPid";
    public static final String GET_CHAT_TYPE_URL = BASE_URL + GET_CHAT_TYPE;
    public static final String GET_LEAST_OR_PRE_CHAT_ID = BASE_URL + "/kefu/session/getLeastOrPreChatId";
    public static final String GET_UUID_INFO_URL = BASE_URL + "/kefu/sdk/getUuidInfo";
    public static final String GET_SERVICE_SESSIONS_URL = BASE_URL + "/kefu/session/getServiceSessions";
    public static final String APP_SHORTCUT_MENU_URL = BASE_URL + "/kefu/sdk/getShortcutMenu";
    public static final String CHECK_INPUT_TIPS_VERSION = BASE_URL + "/kefu/inputTips/checkVersion";
    public static final String GET_ORDER_JUMPURL = BASE_URL + "/kefu/order/getJumpUrl";
    public static final String GET_ORDER_LIST = BASE_URL + "/kefu/order/getOrderList";
    public static final String SCENE_LOG_UPLOAD_URL = BASE_URL + "/kefu/log/sceneLogUpload";

    private ApiUrls() {
    }
}
