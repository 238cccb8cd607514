package com.dortemex.android.business.base.toolkit.kefu.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.tuhukefu.KeFuClient;
import com.android.tuhukefu.KeFuSdkManager;
import com.android.tuhukefu.bean.DynamicForm;
import com.android.tuhukefu.bean.KeFuParams;
import com.android.tuhukefu.bean.KeFuSession;
import com.android.tuhukefu.callback.TextClickCallback;
import com.android.tuhukefu.db.KeFuSessionDao;
import com.android.tuhukefu.listener.AuthInfoProvider;
import com.android.tuhukefu.listener.SessionListener;
import com.dortemex.android.business.base.toolkit.kefu.model.THKeFuSession;
import com.dortemex.android.platform.network.token.TokenKeeper;

import java.util.ArrayList;
import java.util.List;

import kefu.callback.SessionListCallback;
import kefu.callback.UnreadCountCallback;

/**
 * Entry to the customer-service chat SDK. Each chat line is an SDK key: the shop's general service and the
 * parts price enquiry. A start sets the SDK up once (its store, the host's authorization for the chat backend),
 * then hands the skill group, the card and the page to the SDK, which finds the IM channel and the agent and
 * opens the chat. Sessions and unread counts are the ones the SDK keeps.
 */
public class KeFuChatHelper {

    /**
     * SDK key of the parts price-enquiry chat line; sessions with this key count as its unread.
     */
    private static final String QUERY_PRICE_KEY = "qpl_query_price";

    /**
     * SDK key of the shop's general customer service.
     */
    private static final String COMMON_KEY = "shop_customer_service";

    private static volatile KeFuChatHelper instance;

    private SessionListener sessionListener;
    private boolean initialized;

    private KeFuChatHelper() {
    }

    public static KeFuChatHelper getInstance() {
        if (instance == null) {
            synchronized (KeFuChatHelper.class) {
                if (instance == null) {
                    instance = new KeFuChatHelper();
                }
            }
        }
        return instance;
    }

    public SessionListener getSessionListener() {
        return sessionListener;
    }

    public void setSessionListener(SessionListener sessionListener) {
        this.sessionListener = sessionListener;
    }

    public String getQueryPriceKey() {
        return QUERY_PRICE_KEY;
    }

    /**
     * Opens the shop's general customer-service chat under the given title; the route is the
     * page the chat links back to.
     */
    public void startCommonChart(Context context, String title, String route) {
        if (!(context instanceof Activity)) {
            return;
        }
        KeFuParams params = new KeFuParams();
        params.setSourceText(title);
        params.setSourceUrl(route);
        start((Activity) context, COMMON_KEY, params);
    }

    /**
     * Opens the price-enquiry chat of a skill group, optionally showing or sending the given card;
     * links tapped in the chat go to the callback.
     */
    public void startQueryPriceChart(Activity activity, String groupId, String title, String route,
                                     boolean isAutoShow, boolean isAutoSend, DynamicForm dynamicForm,
                                     String orderNo, TextClickCallback textClickCallback, boolean needTrack) {
        if (activity == null) {
            return;
        }
        KeFuParams params = new KeFuParams();
        params.setSkillsGroupId(groupId);
        params.setSourceText(title);
        params.setSourceUrl(route);
        params.setChatinfoId(orderNo);
        params.setDynamicForm(dynamicForm);
        params.setAutoShow(isAutoShow);
        params.setAutoSend(isAutoSend);
        KeFuSdkManager.getInstance().setUrlMessageClickCallback(textClickCallback);
        start(activity, QUERY_PRICE_KEY, params);
    }

    /**
     * In-app banner for a new message of a session, shown as a toast.
     */
    public void showSnackBarByKeFuSession(Activity activity, KeFuSession session, String groupId,
                                          String title, String orderNo, String route) {
        if (activity == null || session == null || TextUtils.isEmpty(session.getMessageContent())) {
            return;
        }
        Toast.makeText(activity, session.getMessageContent(), Toast.LENGTH_SHORT).show();
    }

    public void getTHKeFuSessionList(SessionListCallback callback) {
        if (callback != null) {
            callback.getTHKeFuSessionList(sessions());
        }
    }

    /**
     * Reports the unread total of all sessions and the unread count of the price-enquiry line.
     */
    public void getTHKeFuUnreadCountSum(UnreadCountCallback callback) {
        if (callback == null) {
            return;
        }
        int sum = 0;
        int queryPriceSum = 0;
        for (THKeFuSession session : sessions()) {
            sum += session.getUnreadCount();
            if (TextUtils.equals(session.getSdkKey(), QUERY_PRICE_KEY)) {
                queryPriceSum += session.getUnreadCount();
            }
        }
        callback.getUnreadCountSum(sum, queryPriceSum);
    }

    public void logoutKF(Activity activity) {
        sessionListener = null;
        if (initialized) {
            KeFuSdkManager.getInstance().logout(activity);
        }
    }

    private void start(Activity activity, String sdkKey, KeFuParams params) {
        init(activity.getApplication(), sdkKey);
        KeFuSdkManager.getInstance().startChatBySdkKey(activity, sdkKey, params);
    }

    private synchronized void init(Application application, String sdkKey) {
        if (initialized) {
            return;
        }
        String deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        KeFuClient.getInstance().initSDKOptions(application, sdkKey, deviceId == null ? "" : deviceId);
        KeFuClient.getInstance().initTokenListener(new AuthInfoProvider() {
            @Override
            public String getAuthorization() {
                try {
                    return "Bearer " + TokenKeeper.getInstance().getTokenValueWithLock();
                } finally {
                    TokenKeeper.getInstance().unLockToken();
                }
            }

            @Override
            public String getAuthType() {
                return "Bearer";
            }
        });
        KeFuClient.getInstance().lazyInitSDK(application);
        KeFuSdkManager.getInstance().setKeFuSessionListener(new SessionListener() {
            @Override
            public void onSessionChange(KeFuSession session) {
                if (sessionListener != null) {
                    sessionListener.onSessionChange(session);
                }
            }

            @Override
            public void interfaceDisconnected() {
                if (sessionListener != null) {
                    sessionListener.interfaceDisconnected();
                }
            }
        });
        initialized = true;
    }

    /** The sessions the SDK keeps, as the app shows them; none before the SDK is set up. */
    private List<THKeFuSession> sessions() {
        List<THKeFuSession> sessions = new ArrayList<>();
        if (!initialized) {
            return sessions;
        }
        try {
            for (KeFuSession stored : KeFuSessionDao.getInstance().getDAO().queryForAll()) {
                THKeFuSession session = new THKeFuSession();
                session.setSkillGroupId(stored.getSkillGroupId());
                session.setSdkKey(stored.getSdkKey());
                session.setMessageContent(stored.getMessageContent());
                session.setTime(stored.getTime());
                session.setUnreadCount(stored.getUnreadCount());
                sessions.add(session);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sessions;
    }
}
