// Stand-in for the Tencent IM SDK (com.tencent.imsdk), whose native library cannot load on this host. It
// keeps one in-process session: login, groups and own profile are held in memory; no message reaches other users.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The IM session of this process. Calls answer at once on the calling thread. Sending needs a login
 * and a joined group; the sent message is handed back to the sender only, since no other user is
 * connected here.
 */
public class V2TIMManager {

    private static final int ERR_SDK_NOT_INITIALIZED = 6013;
    private static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    private static final int ERR_NOT_IN_GROUP = 10007;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private boolean initialized;
    private String loginUser;
    private final V2TIMUserFullInfo selfInfo = new V2TIMUserFullInfo();
    private final Set<String> joinedGroups = new HashSet<>();
    private final List<V2TIMSimpleMsgListener> msgListeners = new ArrayList<>();
    private V2TIMGroupListener groupListener;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        initialized = true;
        if (listener != null) {
            listener.onConnecting();
            listener.onConnectSuccess();
        }
        return true;
    }

    public synchronized void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            if (callback != null) {
                callback.onError(ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
            }
            return;
        }
        loginUser = userID;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void logout(V2TIMCallback callback) {
        loginUser = null;
        joinedGroups.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (info != null) {
            selfInfo.nickName = info.nickName;
            selfInfo.faceUrl = info.faceUrl;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void joinGroup(String groupID, String message, V2TIMCallback callback) {
        if (loginUser == null) {
            if (callback != null) {
                callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        joinedGroups.add(groupID);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void quitGroup(String groupID, V2TIMCallback callback) {
        if (!joinedGroups.remove(groupID)) {
            if (callback != null) {
                callback.onError(ERR_NOT_IN_GROUP, "not a member of the group");
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (listener != null && !msgListeners.contains(listener)) {
            msgListeners.add(listener);
        }
    }

    public synchronized void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.remove(listener);
    }

    public synchronized void setGroupListener(V2TIMGroupListener listener) {
        groupListener = listener;
    }

    public synchronized String sendGroupTextMessage(String text, String groupID, int priority,
                                                    V2TIMSendCallback<V2TIMMessage> callback) {
        if (loginUser == null) {
            if (callback != null) {
                callback.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in");
            }
            return null;
        }
        if (!joinedGroups.contains(groupID)) {
            if (callback != null) {
                callback.onError(ERR_NOT_IN_GROUP, "not a member of the group");
            }
            return null;
        }
        V2TIMMessage message = new V2TIMMessage();
        message.msgID = UUID.randomUUID().toString();
        message.sender = loginUser;
        message.nickName = selfInfo.nickName;
        message.faceUrl = selfInfo.faceUrl;
        message.groupID = groupID;
        message.text = text;
        if (callback != null) {
            callback.onProgress(100);
            callback.onSuccess(message);
        }
        return message.msgID;
    }
}
