package com.android.tuhukefu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.chat.message.MessageFactory;

import com.android.tuhukefu.bean.KeFuInfo;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.bean.KeFuParams;
import com.android.tuhukefu.bean.KeFuSession;
import com.android.tuhukefu.callback.SuccessFailureCallback;
import com.android.tuhukefu.db.KeFuSessionDao;
import com.android.tuhukefu.listener.LoginConflictListener;
import com.android.tuhukefu.listener.MessageListener;
import com.android.tuhukefu.listener.SessionListener;
import com.android.tuhukefu.ui.TuHuKeFuActivity;
import com.android.tuhukefu.ui.TuHuKeFuLoginActivity;
import com.android.tuhukefu.utils.JsonUtils;
import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.utils.MessageConverter;
import com.dortemex.android.lib.tigertalk.chat.Conversation;
import com.dortemex.android.lib.tigertalk.chat.model.TTMessage;
import com.dortemex.android.lib.tigertalk.mesage.TTMsgStatusEnum;
import com.dortemex.android.lib.tigertalk.mesage.TTSessionTypeEnum;
import com.dortemex.android.lib.tigertalk.sdk.ConnectionListener;
import com.dortemex.android.lib.tigertalk.sdk.ProgressCallback;
import com.dortemex.android.lib.tigertalk.sdk.TTClient;
import com.dortemex.android.lib.tigertalk.socket.SocketManager;

import com.android.tuhukefu.core.KeFuInfoHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class TuHuKeFuManager {
    private static volatile TuHuKeFuManager instance;
    private com.dortemex.android.lib.tigertalk.sdk.MessageListener messageListener;
    private MessageListener messageCallback;
    private LoginConflictListener connectionListener;
    private Conversation chatHelper;
    private SessionListener sessionListener;
    private ConnectionListener socketListener;
    private String currentUserId = "";
    private boolean loggedIn;
    public String appKey = "12345";

    private TuHuKeFuManager() {
    }

    public static TuHuKeFuManager getInstance() {
        if (instance == null)
            synchronized (TuHuKeFuManager.class) {
                if (instance == null)
                    instance = new TuHuKeFuManager();
            }
        return instance;
    }

    private MessageListener getMessageCallback() {
        return this.messageCallback;
    }


    private void registerListeners() {
        if (null == messageListener) {
            messageListener = new com.dortemex.android.lib.tigertalk.sdk.MessageListener() {

                @Override
                public void onMessageReceived(TTMessage ttMessage) {
                    Log.d("TigerTalk", "onMessageReceived messageid=" + ttMessage.getMsgId());
                    List<TTMessage> list = new ArrayList<>();
                    list.add(ttMessage);
                    List<KeFuMessage> transformTTMessageToKeFuMessage = MessageConverter.TTMessageToKeFuMessages(list);
                    if (transformTTMessageToKeFuMessage == null || transformTTMessageToKeFuMessage.isEmpty()) {
                        return;
                    }
                    if (getMessageCallback() != null) {
                        getMessageCallback().onMessageReceived(transformTTMessageToKeFuMessage);
                    }

                    for (KeFuMessage keFuMessage : transformTTMessageToKeFuMessage) {
                        KeFuSession keFuSession = MessageConverter.getKeFuSessionByKeFuMessage(keFuMessage);
                        if (keFuSession == null) {
                            continue;
                        }
                        boolean isReceive = keFuMessage.getDirect() == KeFuMessage.Direct.RECEIVE;
                        notifySessionChange(true, isReceive, keFuSession);
                    }

                }

                @Override
                public void onCmdMessageReceived(TTMessage ttMessage) {
                    Log.d("TigerTalk", "onCmdMessageReceived messageid=" + ttMessage.getMsgId());
                    if (getMessageCallback() != null) {
                        List<TTMessage> list = new ArrayList<>();
                        list.add(ttMessage);
                        List<KeFuMessage> transformTTMessageToKeFuMessage = MessageConverter.TTMessageToKeFuMessages(list);
                        getMessageCallback().onCmdMessageReceived(transformTTMessageToKeFuMessage);
                    }
                }

                @Override
                public void onMessageRecalled(TTMessage ttMessage) {
                    if (getMessageCallback() != null) {
                        getMessageCallback().onMessageRecall(ttMessage);
                    }
                }

                @Override
                public void onMessageDelivered(TTMessage ttMessage) {
                    MessageConverter.TTMessageTransformKeFuMessage(ttMessage);
                    Log.d("TigerTalk", "onMessageDelivered messageid=" + ttMessage.getMsgId());
                }

                @Override
                public void onMessageRead(TTMessage ttMessage) {
                    MessageConverter.TTMessageTransformKeFuMessage(ttMessage);
                    Log.d("TigerTalk", "onMessageRead messageid=" + ttMessage.getMsgId());
                }

                @Override
                public void onMessageChanged(TTMessage ttMessage, Object o) {
                    Log.d("TigerTalk", "onMessageChanged 0 messageid=" + ttMessage.getMsgId());
                    KeFuMessage keFuMessage = MessageConverter.TTMessageTransformKeFuMessage(ttMessage);
                    if (getMessageCallback() != null) {
                        getMessageCallback().onMessageChanged(keFuMessage, o);
                    }
                }

                @Override
                public void onMessageLose(String fromid, String cname, String topic, long loseid, long maxid) {
                    if (getMessageCallback() != null) {
                        getMessageCallback().onMessageLose(fromid, cname, topic, loseid, maxid);
                    }
                }

            };
        }
        TTClient.getInstance().chatManager().addMessageListener(messageListener);

        if (null == socketListener) {
            socketListener = new ConnectionListener() {
                @Override
                public void onConnected() {

                }

                @Override
                public void onDisconnected(int errorCode) {
                    if (getConnectionListener() != null) {
                        getConnectionListener().userLoginAnotherDevice();
                    }
                    if (getKeFuSessionListener() != null) {
                        getKeFuSessionListener().interfaceDisconnected();
                    }

                }
            };
        }
        SocketManager.getInstance().setConnectionListener(socketListener);
    }

    //---------------------------------------外部调用函数----------------------------------------------------------------------

    void notifySessionChange(boolean isNewMessage, boolean isReceived, KeFuSession session) {
        if (isNewMessage) {
            if (session == null) {
                return;
            }
            // Without an attached message callback the message counts as unread
            if (getMessageCallback() == null) {
                session.setNeedShowNotificationBar(isReceived);
                session.setUnreadCount(session.getUnreadCount() + 1);
            } else {
                session.setNeedShowNotificationBar(false);
            }
            KeFuSessionDao.getInstance().addOrUpdate(session);
            if (getKeFuSessionListener() != null) {
                getKeFuSessionListener().onSessionChange(session);
            }
        } else {
            if (getKeFuSessionListener() != null) {
                getKeFuSessionListener().onSessionChange(session);
            }
        }
    }

    public SessionListener getKeFuSessionListener() {
        return sessionListener;
    }

    void setKeFuSessionListener(SessionListener keFuSessionListener) {
        this.sessionListener = keFuSessionListener;
    }

    void setMessageCallback(MessageListener keFuSdkListener) {
        this.messageCallback = keFuSdkListener;
    }

    void setConnectionListener(LoginConflictListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public LoginConflictListener getConnectionListener() {
        return connectionListener;
    }

    void logout(FragmentActivity activity) {
        if (null != messageListener) {
            TTClient.getInstance().chatManager().removeMessageListener(messageListener);
            messageListener = null;
        }
        chatHelper = null;
        if (isTTIsLogin()) {
            TTClient.getInstance().logout(activity);
            SocketManager.getInstance().disconnect(true);
            setTTIsLogin(false);
        }
    }


    void login(FragmentActivity activity, String username, String password, SuccessFailureCallback callback) {
        TTClient.getInstance().login(activity, username, password, new ProgressCallback() {
            @Override
            public void onSuccess() {
                setTTIsLogin(true);
                currentUserId = username;
                callback.onSuccess();
                registerListeners();
                KeFuUtils.trackForLogin("tigertalk", username, password, "success", "");
            }

            @Override
            public void onError(int code, String error) {
                callback.onFailure();
                KeFuUtils.trackForLogin("tigertalk", username, password, "failure", code + error);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    String getCurrentUserId() {
        return TextUtils.isEmpty(TTClient.getInstance().getCurrentUser()) ? currentUserId : TTClient.getInstance().getCurrentUser();
    }

    void markAllAsRead() {
        if (chatHelper != null) {
            chatHelper.markAllMessagesAsRead();
        }
    }

    void markMessageAsRead(TTMessage message) {
        if (chatHelper != null) {
            chatHelper.markMessagesAsRead(message.getMsgId());
        }
    }

    //--------------------------------------------------内部方法----------------------------------------------------------


    TTMessage createCmdMessage(String toUser, String cmd, Map<String, Object> ext) {
        TTMessage ttMessage = MessageFactory.createCmdMessage(toUser, TTSessionTypeEnum.USERS, cmd);
        if (ext != null && !ext.isEmpty()) {
            ttMessage.setExt(JsonUtils.serialize(ext));
            ttMessage.setExtMap(ext);
        }
        return ttMessage;
    }

    TTMessage createTextMessage(String toUser, String content) {
        TTMessage ttMessage = null;
        if (TextUtils.isEmpty(content)) {
            return ttMessage;
        }
        ttMessage = MessageFactory.createTextMessage(toUser, TTSessionTypeEnum.USERS, content);
        return ttMessage;
    }

    TTMessage createImageMessage(String toUser, String imagePath) {
        return MessageFactory.createImageMessage(toUser, TTSessionTypeEnum.USERS, imagePath);
    }

    TTMessage createAudioMessage(String toUser, String audioPath, int audioLength) {
        return MessageFactory.createAudioMessage(toUser, TTSessionTypeEnum.USERS, audioPath, audioLength);
    }

    TTMessage createVideoMessage(String toUser, String videoPath, int videoLength) {
        return MessageFactory.createVideoMessage(toUser, TTSessionTypeEnum.USERS, videoPath, videoLength);
    }


    void clearConnectionListener() {
        if (connectionListener != null) {
            connectionListener = null;
        }
    }

    void clearMessageCallback() {
        if (messageCallback != null) {
            messageCallback = null;
        }
    }

    void startChatActivity(Context context, KeFuParams params, KeFuInfo keFuInfo) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("params", params);
        if (isTTIsLogin()) {
            intent.putExtra("keFuInfo", keFuInfo);
            intent.setClass(context, TuHuKeFuActivity.class);
        } else {
            intent.setClass(context, TuHuKeFuLoginActivity.class);
        }
        context.startActivity(intent);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }

    void sendKeFuMessage(KeFuMessage keFuMessage) {
        if (null == keFuMessage) {
            return;
        }
        TTMessage message = keFuMessage.getTtMessage();
        if (message == null) {
            return;
        }

        Map<String, Object> map = keFuMessage.getExt();
        if (map != null && !map.isEmpty()) {
            Set<String> set = map.keySet();
            Iterator<String> iterator = set.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = map.get(key);
                if (value == null) {
                    continue;
                }
                message.setAttribute(key, value.toString());
            }
            message.setExt(new JSONObject(keFuMessage.getExt()).toString());
        }

        sendMessage(message);
    }

    void sendStartSessionCommand(String toUser) {
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        obj.put("appState", "startChatSessionDone");
        TTMessage cmdMessage = createCmdMessage(toUser, obj.toJSONString(), null);
        cmdMessage = attachSessionAttributes(cmdMessage);
        sendMessage(cmdMessage);
    }

    void sendChangeGroupCommand(String toUser, String newGroupId, String preGroupId) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("cmd", "toChangeGroupFinish");
        jsonObject.put("groupId", newGroupId);
        jsonObject.put("preGroupId", preGroupId);
        TTMessage cmdMessage = createCmdMessage(toUser, jsonObject.toJSONString(), null);
        cmdMessage = attachSessionAttributes(cmdMessage);
        sendMessage(cmdMessage);
    }

    public void ackMessageRead(String from, TTMessage message) {
        if (message != null) {
            if (message.getStatus() == TTMsgStatusEnum.unread) {
                TTClient.getInstance().chatManager().sendReadMessage(from, message.getMsgId());
                message.setStatus(TTMsgStatusEnum.read);
            }
        }
    }

    public void createConversation(String toUser) {
        TTClient.getInstance().chatManager().getIMConversation(toUser);
    }

    private void sendMessage(TTMessage message) {
        if (message == null) return;
        TTClient.getInstance().chatManager().sendMessage(message);
    }

    private TTMessage attachSessionAttributes(TTMessage cmdMessage) {
        cmdMessage.setAttribute("platform", "Android");
        cmdMessage.setAttribute("app_version", KeFuClient.getInstance().getAppVersionName());
        cmdMessage.setAttribute("sdk_version", "4.0.7");

        KeFuInfo keFuInfo = KeFuInfoHolder.getInstance().getKeFuInfo();
        if (keFuInfo != null) {
            cmdMessage.setAttribute("skillGroupId", keFuInfo.getGroupId());
            cmdMessage.setAttribute("skillGroupDisplayName", keFuInfo.getSkillGroupDisplayName());
        }
        return cmdMessage;
    }

    public void initSDK(Context context, String uid) {
        TTClient.getInstance().init(context, uid, KeFuClient.getInstance().getPC_ID());
    }

    public void setAPP_KEY(String key) {
        this.appKey = key;
        TTClient.getInstance().setSdkKey(this.appKey);
    }

    public String getAPP_KEY() {
        return KeFuClient.getInstance().getHost() == KeFuClient.HOST.TEST?"12345":appKey;
    }


    public void setTTIsLogin(boolean isLogin) {
        this.loggedIn = isLogin;
    }


    public boolean isTTIsLogin() {
        return loggedIn;
    }
}
