/*
 * Wraps the EMClient chat SDK in one process-wide instance for the customer-service chat.
 * initClient configures the SDK, and login authenticates. Only a successful login registers the
 * message and connection listeners; logout and logoutWithCallback remove them and clear local
 * state. Incoming messages are converted to KeFuMessage objects and passed to the registered
 * MessageListener, and each one that yields a KeFuSession is saved and reported through
 * handleSessionUpdate. The factory methods build outgoing messages, and sendOrSaveMessage sends
 * CMD messages but only stores other types locally. The read-marking methods do nothing until
 * loadConversation has set the conversation.
 */
package com.android.tuhukefu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.tuhukefu.bean.GoodsBean;
import com.android.tuhukefu.bean.KeFuInfo;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.bean.KeFuParams;
import com.android.tuhukefu.bean.KeFuSession;
import com.android.tuhukefu.db.KeFuSessionDao;
import com.android.tuhukefu.listener.SessionListener;
import com.android.tuhukefu.ui.TuHuKeFuActivity;
import com.android.tuhukefu.ui.TuHuKeFuLoginActivity;
import com.android.tuhukefu.utils.JsonUtils;
import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.utils.MessageConverter;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.Map;

public class HuanxinChatClient {
    /**
     * Declared volatile so the double-checked lock in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile HuanxinChatClient instance = null;
    /**
     * Set to the user id on each successful login and returned by getCurrentUserId when the SDK
     * reports no current user.
     */
    private String fallbackUserId = "";
    private EMConnectionListener emConnectionListener;
    /**
     * Set only by loadConversation and cleared by both logout methods; while it is null,
     * markAllMessagesAsRead and markMessageAsRead do nothing.
     */
    private EMConversation conversation;
    private EMMessageListener emMessageListener;
    /**
     * Local flag that is true only between a successful login callback and the next logout;
     * isHXIsLogin also checks the SDK's own state.
     */
    private boolean isLoggedIn;
    private  com.android.tuhukefu.listener.MessageListener keFuMessageListener;
    private SessionListener keFuSessionListener;
    private  com.android.tuhukefu.listener.LoginConflictListener connectionListener;

    private HuanxinChatClient() {
    }

    /**
     * Changes the message in place and returns the same object, so it can be passed straight to
     * sendOrSaveMessage. The skill group attributes are added only when KeFuInfoHolder holds a
     * KeFuInfo.
     */
    private EMMessage attachDeviceAttributes(EMMessage message) {
        message.setAttribute("platform", "Android");
        message.setAttribute("app_version", KeFuClient.getInstance().getAppVersionName());
        message.setAttribute("sdk_version", "4.0.7");
        KeFuInfo info = com.android.tuhukefu.core.KeFuInfoHolder.getInstance().getKeFuInfo();
        if (info != null) {
            message.setAttribute("skillGroupId", info.getGroupId());
            message.setAttribute("skillGroupDisplayName", info.getSkillGroupDisplayName());

        }
        return message;
    }

    private void setLoggedIn(boolean loggedIn) {
        this.isLoggedIn = loggedIn;
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static HuanxinChatClient getInstance() {
        if (instance == null) {
            synchronized (HuanxinChatClient.class) {
                if (instance == null) {
                    instance = new HuanxinChatClient();
                }
            }
        }
        return instance;
    }

    private com.android.tuhukefu.listener.MessageListener getKeFuMessageListener() {
        return this.keFuMessageListener;
    }

    /**
     * 注册消息监听与连接监听（异地登录时自动退出）
     */
    private void registerListeners() {
        // The SDK listener is built once and reused; the logout methods set it to null, so the
        // next successful login builds a fresh one.
        if (this.emMessageListener == null) {
            this.emMessageListener = new EMMessageListener() {

                // Command messages are only forwarded to the MessageListener; unlike received
                // messages, they never update a session.
                public void onCmdMessageReceived(List<EMMessage> list) {
                    if (getKeFuMessageListener() != null) {
                        getKeFuMessageListener().onCmdMessageReceived(MessageConverter.EMMessageToKeFuMessages(list));
                    }
                }

                public void onMessageChanged(EMMessage eMMessage, Object obj) {
                    if (getKeFuMessageListener() != null) {
                        getKeFuMessageListener().onMessageChanged(MessageConverter.EMMessageTransformKeFuMessage(eMMessage), obj);
                    }
                }

                public void onMessageDelivered(List<EMMessage> list) {
                }

                public void onGroupMessageRead(List list) {
                    EMMessageListener.super.onGroupMessageRead(list);
                }

                public void onMessageRead(List<EMMessage> list) {
                }

                public void onMessageReceived(List<EMMessage> list) {
                    // The whole converted batch goes to the MessageListener first. Then each
                    // message that maps to a session is saved, with shouldNotify true only for
                    // RECEIVE messages. For example, a batch holding one received and one sent
                    // message gives handleSessionUpdate(true, true, s1) and
                    // handleSessionUpdate(true, false, s2).
                    List<KeFuMessage> EMMessageToKeFuMessages = MessageConverter.EMMessageToKeFuMessages(list);
                    if (EMMessageToKeFuMessages != null && !EMMessageToKeFuMessages.isEmpty()) {
                        if (getKeFuMessageListener() != null) {
                            getKeFuMessageListener().onMessageReceived(EMMessageToKeFuMessages);
                        }
                        for (KeFuMessage next : EMMessageToKeFuMessages) {
                            KeFuSession keFuSessionByKeFuMessage = MessageConverter.getKeFuSessionByKeFuMessage(next);
                            if (keFuSessionByKeFuMessage != null) {
                                handleSessionUpdate(true, next.getDirect() == KeFuMessage.Direct.RECEIVE, keFuSessionByKeFuMessage);
                            }
                        }
                    }
                }

                public void onMessageRecalled(List<EMMessage> list) {
                }

                public void onReadAckForGroupMessageUpdated() {
                    EMMessageListener.super.onReadAckForGroupMessageUpdated();
                }
            };
        }
        EMClient.getInstance().chatManager().addMessageListener(this.emMessageListener);
        // Built once, like the message listener above, and set back to null by logout.
        if (this.emConnectionListener == null) {
            this.emConnectionListener = new EMConnectionListener() {
                public void onConnected() {
                }

                public void onDisconnected(int errorCode) {
                    // 206: 账号在其他设备登录
                    if (errorCode == 206) {
                        if (getConnectionListener() != null) {
                            getConnectionListener().userLoginAnotherDevice();
                        }
                        if (getKeFuSessionListener() != null) {
                            getKeFuSessionListener().interfaceDisconnected();
                        }
                        // Removes both SDK listeners and clears the local login state after the
                        // kick; the EndCallback body is empty.
                        logoutWithCallback(new com.android.tuhukefu.callback.EndCallback() {
                            @Override
                            public void onEnd() {
                            }
                        });
                    }
                }
            };
        }
        EMClient.getInstance().addConnectionListener(this.emConnectionListener);
    }

    /**
     * Once the reference is cleared, a later 206 disconnect still logs out but notifies no
     * LoginConflictListener.
     */
    void clearConnectionListener() {
        if (this.connectionListener != null) {
            this.connectionListener = null;
        }
    }

    /**
     * Once this is cleared, incoming messages are no longer forwarded. handleSessionUpdate then
     * counts each one as unread and lets received ones request the notification bar.
     */
    void clearKeFuMessageListener() {
        if (this.keFuMessageListener != null) {
            this.keFuMessageListener = null;
        }
    }

    /**
     * Copies each non-null ext value into the SDK message as a string attribute via toString and
     * skips null values. For example, ext {orderId: 123, note: null} sets orderId to "123" and
     * leaves out note. The message is then routed by type, so a non-CMD message is only saved
     * locally.
     */
    void sendKeFuMessage(KeFuMessage message) {
        if (message != null && message.getEmMessage() != null) {
            EMMessage emMessage = message.getEmMessage();
            Map<String, Object> extMesage = message.getExt();
            if (extMesage == null || extMesage.isEmpty()) {
                sendOrSaveMessage(emMessage);
                return;
            }
            for (String key : extMesage.keySet()) {
                if (!(extMesage.get(key) == null)) {
                    emMessage.setAttribute(key, extMesage.get(key).toString());
                }
            }
            sendOrSaveMessage(emMessage);
        }
    }

    /**
     * 用于初始化会话完成
     *
     * @param targetId 环信账号
     */
    void sendStartChatSessionCmd(String targetId) {
        // The command action is the JSON string with appState set to startChatSessionDone, and it
        // goes to targetId with the device attributes attached.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        JSONObject object = new JSONObject();
        object.put("appState", "startChatSessionDone");
        String action = object.toJSONString();
        EMCmdMessageBody cmd = new EMCmdMessageBody(action);
        message.setTo(targetId);
        message.addBody(cmd);
        sendOrSaveMessage(attachDeviceAttributes(message));
    }

    /**
     * 用于切换技能组完成
     *
     * @param targetId 会话Id 环信Id
     * @param groupId 新技能组Id
     * @param preGroupId 旧技能组Id
     */
    void sendChangeGroupFinishCmd(String targetId, String groupId, String preGroupId) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        JSONObject object = new JSONObject();
        // The three keys are serialised together into the action string, which the receiving side
        // reads as a finished skill-group change.
        object.put("cmd", "toChangeGroupFinish");
        object.put("groupId", groupId);
        object.put("preGroupId", preGroupId);
        String action = object.toJSONString();
        EMCmdMessageBody cmd = new EMCmdMessageBody(action);
        message.setTo(targetId);
        message.addBody(cmd);
        sendOrSaveMessage(attachDeviceAttributes(message));
    }

    /**
     * Only CMD messages go to the server through sendMessage. Text, image, goods-card and other
     * types are written to the local store with saveMessage. A null message is ignored.
     */
    private void sendOrSaveMessage(EMMessage message) {
        if (message != null) {
            if (message.getType() == EMMessage.Type.CMD) {
                EMClient.getInstance().chatManager().sendMessage(message);
            } else {
                EMClient.getInstance().chatManager().saveMessage(message);
            }
        }
    }

    /**
     * Chooses the screen by the local login flag. When logged in, the chat screen receives params
     * and keFuInfo; otherwise the login screen receives only params.
     */
    void startChatActivity(Context context, KeFuParams params, KeFuInfo keFuInfo) {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity, for example an
        // Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("params", params);
        if (this.isLoggedIn) {
            intent.putExtra("keFuInfo", keFuInfo);
            intent.setClass(context, TuHuKeFuActivity.class);
        } else {
            intent.setClass(context, TuHuKeFuLoginActivity.class);
        }
        context.startActivity(intent);
        // When the caller is an Activity that is not already finishing, it is finished, so the
        // chat or login screen replaces it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Sends a read receipt for the message to its sender. A HyphenateException is printed and
     * swallowed, so callers get no failure signal.
     */
    void ackMessageRead(EMMessage message) {
        try {
            String from = message.getFrom();
            String msgId = message.getMsgId();
            EMClient.getInstance().chatManager().ackMessageRead(from, msgId);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    void setKeFuMessageListener(com.android.tuhukefu.listener.MessageListener messageListener) {
        this.keFuMessageListener = messageListener;
    }

    /**
     * Returns true without calling the SDK when the key equals the current one; TextUtils.equals
     * also treats two nulls as equal. Otherwise it returns true only if changeAppkey does not
     * throw.
     */
    boolean changeAppKey(String appKey) {
        if (TextUtils.equals(EMClient.getInstance().getOptions().getAppKey(), appKey)) {
            return true;
        }
        try {
            EMClient.getInstance().changeAppkey(appKey);
            return true;
        } catch (HyphenateException e) {
            e.printStackTrace();
            return false;
        }
    }

    public com.android.tuhukefu.listener.LoginConflictListener getConnectionListener() {
        return this.connectionListener;
    }

    public SessionListener getKeFuSessionListener() {
        return this.keFuSessionListener;
    }

    void loadConversation(String ImGroupId) {
        // Passing true asks the SDK to create the one-to-one conversation when none exists yet.
        this.conversation = EMClient.getInstance().chatManager().getConversation(ImGroupId, EMConversation.EMConversationType.Chat, true);
    }

    /**
     * 返回单个 消息类型
     */

    EMMessage createCmdMessage(String sessionId, Map<String, Object> extMesage) {
        // Returns null for a null or empty map, so callers must check the result. Otherwise the
        // whole map becomes the JSON action string, and no device attributes are attached.
        if (extMesage == null || extMesage.isEmpty()) {
            return null;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody body = new EMCmdMessageBody(JSON.toJSONString(extMesage));
        message.setTo(sessionId);
        message.addBody(body);
        return message;

    }

    public boolean isHXIsLogin() {
        // Both conditions must hold. In a new process the local flag starts false, so this returns
        // false until login succeeds again, even if the SDK still remembers a user.
        return this.isLoggedIn && EMClient.getInstance().isLoggedInBefore();
    }

    String getCurrentUserId() {
        // Prefers the SDK's current user and falls back to the id from the last successful login
        // in this process.
        return TextUtils.isEmpty(EMClient.getInstance().getCurrentUser()) ? fallbackUserId : EMClient.getInstance().getCurrentUser();
    }

    EMMessage createGoodsCardMessage(GoodsBean bean) {
        // No recipient is set, and the status is set to SUCCESS up front. Because it is a TXT
        // message, sendOrSaveMessage would only store it locally.
        EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
        emMessage.setAttribute("goods_card", JsonUtils.serialize(bean));
        emMessage.setStatus(EMMessage.Status.SUCCESS);
        return emMessage;
    }

    EMMessage createImageMessage(String toUserId, String imagePath, boolean sendOriginalImage) {
        return EMMessage.createImageSendMessage(imagePath, sendOriginalImage, toUserId);
    }

    EMMessage createTextMessage(String toUserId, String content) {
        // Null or empty text yields null instead of a message.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return EMMessage.createTxtSendMessage(content, toUserId);
    }

    EMMessage createVideoMessage(String toUserId, String videoPath, String thumbPath, int duration) {
        return EMMessage.createVideoSendMessage(videoPath, thumbPath, duration, toUserId);
    }

    EMMessage createVoiceMessage(String toUserId, String voicePath, int duration) {
        return EMMessage.createVoiceSendMessage(voicePath, duration, toUserId);
    }

    void initClient(Application context) {
        EMOptions options = new EMOptions();
        options.setAcceptInvitationAlways(false);
        options.setAutoTransferMessageAttachments(true);
        options.setAutoDownloadThumbnail(true);
        options.setSortMessageByServerTime(false);
        // With auto login off, a session exists only after login succeeds in this process.
        options.setAutoLogin(false);
        options.allowChatroomOwnerLeave(true);
        options.setDeleteMessagesAsExitGroup(true);
        options.setAutoAcceptGroupInvitation(true);
        options.setUsingHttpsOnly(true);
        EMClient.getInstance().init(context, options);
    }

    void login(String userId, String userPassword, final com.android.tuhukefu.callback.SuccessFailureCallback callback) {
        // Fails before calling the SDK login when the client or its chat config is missing, and
        // records the failure through trackForLogin.
        if (EMClient.getInstance() == null || EMClient.getInstance().getChatConfigPrivate() == null) {
            callback.onFailure();
            KeFuUtils.trackForLogin("huanxin", userId, "", "failure", "client为空");
            return;
        }
        EMClient.getInstance().login(userId, userPassword, new EMCallBack() {
            public void onProgress(int progress, String status) {
            }

            public void onError(int code, String error) {
                callback.onFailure();
                KeFuUtils.trackForLogin("huanxin", userId, "", "failure", code + error);
            }

            // The local flag and fallback id are set before callback.onSuccess, so the caller
            // already sees them; the listeners are registered after the callback returns.
            public void onSuccess() {
                setLoggedIn(true);
                fallbackUserId = userId;
                callback.onSuccess();
                registerListeners();
                KeFuUtils.trackForLogin("huanxin", userId, "", "success", "");
            }
        });
    }

    /**
     * Removes both SDK listeners and clears local state before the SDK logout, so no further
     * events reach this client.
     */
    void logout() {
        if (this.emMessageListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(this.emMessageListener);
            this.emMessageListener = null;
        }
        if (this.emConnectionListener != null) {
            EMClient.getInstance().removeConnectionListener(this.emConnectionListener);
            this.emConnectionListener = null;
        }
        setLoggedIn(false);
        this.conversation = null;
        // The SDK logout runs only when the SDK considers a user logged in; local state is cleared
        // either way.
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true);
        }
    }

    /**
     * Same teardown as logout. callback.onEnd runs once on SDK success, SDK error, or when there
     * was no login, and a null callback is allowed.
     */
    void logoutWithCallback(final com.android.tuhukefu.callback.EndCallback callback) {
        if (this.emMessageListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(this.emMessageListener);
            this.emMessageListener = null;
        }
        if (this.emConnectionListener != null) {
            EMClient.getInstance().removeConnectionListener(this.emConnectionListener);
            this.emConnectionListener = null;
        }
        setLoggedIn(false);
        this.conversation = null;
        if (EMClient.getInstance().isLoggedInBefore()) {
            // Success and error both end in onEnd, so the caller cannot tell whether the SDK
            // logout succeeded.
            EMClient.getInstance().logout(true, new EMCallBack() {
                public void onSuccess() {
                    if (callback != null) {
                        callback.onEnd();
                    }
                }

                public void onProgress(int progress, String status) {
                }

                public void onError(int code, String error) {
                    if (callback != null) {
                        callback.onEnd();
                    }
                }
            });
        } else if (callback != null) {
            callback.onEnd();
        }
    }

    void markAllMessagesAsRead() {
        if (this.conversation != null) {
            this.conversation.markAllMessagesAsRead();
        }
    }

    /**
     * Marks the message by its id only, so eMMessage must not be null.
     */
    void markMessageAsRead(EMMessage eMMessage) {
        if (this.conversation != null) {
            this.conversation.markMessageAsRead(eMMessage.getMsgId());
        }
    }

    /**
     * With shouldUpdateDatabase true and a non-null session, the session is saved and then
     * reported. A null session returns with nothing done. With shouldUpdateDatabase false, the
     * session is only reported, even when it is null.
     */
    void handleSessionUpdate(boolean shouldUpdateDatabase, boolean shouldNotify, KeFuSession keFuSession) {
        if (shouldUpdateDatabase) {
            if (keFuSession != null) {
                // With no MessageListener, the message counts as unread and may ask for the
                // notification bar; for example, unread 2 with shouldNotify true becomes unread 3
                // and shows the bar. With a listener present, the count stays and the bar is off.
                if (getKeFuMessageListener() == null) {
                    keFuSession.setNeedShowNotificationBar(shouldNotify);
                    keFuSession.setUnreadCount(keFuSession.getUnreadCount() + 1);
                } else {
                    keFuSession.setNeedShowNotificationBar(false);
                }
                KeFuSessionDao.getInstance().addOrUpdate(keFuSession);
                if (getKeFuSessionListener() != null) {
                    getKeFuSessionListener().onSessionChange(keFuSession);
                }
            } else {
                return;
            }
        } else if (getKeFuSessionListener() != null) {
            getKeFuSessionListener().onSessionChange(keFuSession);
        }
    }

    void setConnectionListener( com.android.tuhukefu.listener.LoginConflictListener listener) {
        this.connectionListener = listener;
    }

    /**
     * handleSessionUpdate and the 206 disconnect path both report to this listener, and each skips
     * it while it is null.
     */
    void setKeFuSessionListener(SessionListener sessionListener) {
        this.keFuSessionListener = sessionListener;
    }
}
