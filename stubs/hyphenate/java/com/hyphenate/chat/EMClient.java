// Stand-in for the Hyphenate IM SDK (com.hyphenate), whose classes fail verification on this host. It keeps one
// in-process session: the login is held in memory and messages stay in this process; no IM service is reached.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The client of this process. Calls answer at once on the calling thread. Login needs init and a user name and
 * password; the session ends with logout.
 */
public class EMClient {

    private static final int ERR_NOT_INITIALIZED = 1;
    private static final int ERR_INVALID_USER = 101;
    private static final int ERR_NOT_LOGGED_IN = 201;

    private static final EMClient INSTANCE = new EMClient();

    private EMOptions options;
    private Context context;
    private String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, EMOptions options) {
        this.context = context;
        this.options = options == null ? new EMOptions() : options;
    }

    public EMOptions getOptions() {
        return options == null ? new EMOptions() : options;
    }

    /** The started client's settings: null until init. */
    public Object getChatConfigPrivate() {
        return context == null ? null : options;
    }

    public synchronized void changeAppkey(String appKey) throws HyphenateException {
        if (options == null) {
            throw new HyphenateException(ERR_NOT_INITIALIZED, "client not initialized");
        }
        if (currentUser != null) {
            throw new HyphenateException(ERR_NOT_LOGGED_IN, "log out before changing the app key");
        }
        options.setAppKey(appKey);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public synchronized void login(String user, String password, EMCallBack callback) {
        if (options == null) {
            callback.onError(ERR_NOT_INITIALIZED, "client not initialized");
            return;
        }
        if (TextUtils.isEmpty(user) || TextUtils.isEmpty(password)) {
            callback.onError(ERR_INVALID_USER, "user name and password are required");
            return;
        }
        currentUser = user;
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void logout(boolean unbindToken) {
        logout(unbindToken, null);
    }

    public synchronized void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        chatManager.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    void requireLogin() throws HyphenateException {
        if (currentUser == null) {
            throw new HyphenateException(ERR_NOT_LOGGED_IN, "not logged in");
        }
    }
}
