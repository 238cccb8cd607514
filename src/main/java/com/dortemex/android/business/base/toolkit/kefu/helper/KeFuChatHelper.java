package com.dortemex.android.business.base.toolkit.kefu.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.tuhukefu.bean.DynamicForm;
import com.android.tuhukefu.bean.KeFuSession;
import com.android.tuhukefu.callback.TextClickCallback;
import com.android.tuhukefu.listener.SessionListener;
import com.dortemex.android.business.base.toolkit.kefu.model.THKeFuSession;

import java.util.ArrayList;
import java.util.List;

import kefu.callback.SessionListCallback;
import kefu.callback.UnreadCountCallback;

/**
 * Entry to the customer-service chat. The chat SDK and its IM connection are not available in
 * this build, so this is a plain stand-in: starting a chat tells the user that customer service
 * cannot be reached, no conversation is ever opened, the session list stays empty and every unread
 * count is zero. Logging out clears whatever session state is held.
 */
public class KeFuChatHelper {

    /**
     * SDK key of the parts price-enquiry chat line; sessions with this key count as its unread.
     */
    private static final String QUERY_PRICE_KEY = "qpl_query_price";

    private static volatile KeFuChatHelper instance;

    private final List<THKeFuSession> sessions = new ArrayList<>();
    private SessionListener sessionListener;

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
        showUnavailable(context);
    }

    /**
     * Opens the price-enquiry chat of a skill group, optionally showing or sending the given card.
     */
    public void startQueryPriceChart(Activity activity, String groupId, String title, String route,
                                     boolean isAutoShow, boolean isAutoSend, DynamicForm dynamicForm,
                                     String orderNo, TextClickCallback textClickCallback, boolean needTrack) {
        showUnavailable(activity);
    }

    /**
     * In-app banner for a new message of a session. Without a chat to open, the message text is
     * shown as a toast.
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
            callback.getTHKeFuSessionList(new ArrayList<>(sessions));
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
        for (THKeFuSession session : sessions) {
            sum += session.getUnreadCount();
            if (TextUtils.equals(session.getSdkKey(), QUERY_PRICE_KEY)) {
                queryPriceSum += session.getUnreadCount();
            }
        }
        callback.getUnreadCountSum(sum, queryPriceSum);
    }

    public void logoutKF(Activity activity) {
        sessions.clear();
        sessionListener = null;
    }

    private static void showUnavailable(Context context) {
        if (context != null) {
            Toast.makeText(context, "在线客服暂不可用，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}
