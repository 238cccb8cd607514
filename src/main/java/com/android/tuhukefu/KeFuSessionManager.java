package com.android.tuhukefu;

import android.text.TextUtils;

import com.android.tuhukefu.bean.KeFuSession;
import com.android.tuhukefu.db.KeFuSessionDao;

import java.util.List;

/**
 * Unread counts of the locally stored chat sessions: clears them for all sessions, or for the
 * sessions of one SDK key.
 */
public class KeFuSessionManager {

    private static final KeFuSessionManager INSTANCE = new KeFuSessionManager();

    private KeFuSessionManager() {
    }

    public static KeFuSessionManager getInstance() {
        return INSTANCE;
    }

    /** Marks every stored session as read. */
    public void allRead() {
        clearUnread(null);
    }

    /** Marks the stored sessions of this SDK key as read. */
    public void cleanUnreadCountBySdkKey(String sdkKey) {
        if (TextUtils.isEmpty(sdkKey)) {
            return;
        }
        clearUnread(sdkKey);
    }

    private void clearUnread(String sdkKey) {
        try {
            List<KeFuSession> sessions = KeFuSessionDao.getInstance().getDAO().queryForAll();
            if (sessions == null) {
                return;
            }
            for (KeFuSession session : sessions) {
                if (session.getUnreadCount() != 0 && (sdkKey == null || TextUtils.equals(sdkKey, session.getSdkKey()))) {
                    session.setUnreadCount(0);
                    KeFuSessionDao.getInstance().addOrUpdate(session);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
