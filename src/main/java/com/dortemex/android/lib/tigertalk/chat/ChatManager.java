/*
 * Connects the socket layer to application listeners. The constructor makes this object the
 * SocketManager's message listener, so incoming events arrive here and are relayed to each
 * registered listener. Outgoing messages go through sendMessage(TTMessage), which builds a
 * parameter map by message type and, for file-like types, uploads the file first. It then passes
 * the map to sendMessage(message, params), which wraps it in a JSON envelope and emits it. Two
 * maps keyed by client message id carry state from the send path to the delivery and read
 * callbacks, which update the stored message's status and announce it through onMessageChanged.
 */
package com.dortemex.android.lib.tigertalk.chat;

import android.text.TextUtils;
import android.util.Log;

import com.dortemex.android.lib.tigertalk.chat.model.TTAudioMsgBody;
import com.dortemex.android.lib.tigertalk.chat.model.TTCmdMsgBody;
import com.dortemex.android.lib.tigertalk.chat.model.TTFileMsgBody;
import com.dortemex.android.lib.tigertalk.chat.model.TTMessage;
import com.dortemex.android.lib.tigertalk.chat.model.TTMsgBody;
import com.dortemex.android.lib.tigertalk.chat.model.TTVideoMsgBody;
import com.dortemex.android.lib.tigertalk.file.FileUploadCallback;
import com.dortemex.android.lib.tigertalk.file.FileUploader;
import com.dortemex.android.lib.tigertalk.mesage.TTMsgStatusEnum;
import com.dortemex.android.lib.tigertalk.mesage.TTMsgTypeEnum;
import com.dortemex.android.lib.tigertalk.mesage.TTSessionTypeEnum;
import com.dortemex.android.lib.tigertalk.sdk.MessageListener;
import com.dortemex.android.lib.tigertalk.sdk.TTClient;
import com.dortemex.android.lib.tigertalk.socket.SocketManager;
import com.dortemex.android.lib.tigertalk.util.JsonUtils;
import com.dortemex.android.lib.tigertalk.util.UnAuthListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.message.MessageFactory;

public class ChatManager implements MessageListener {

    /**
     * Holds each message that reached the envelope step, whether it was emitted or failed, keyed
     * by client message id. Delivery and read events look entries up here, and a repeated id
     * replaces the earlier entry.
     */
    private Map<String, TTMessage> sentMessages = new HashMap<>();
    /**
     * Holds messages that were emitted and are awaiting a delivery event; onMessageDelivered
     * removes them by client message id.
     */
    private Map<String, TTMessage> pendingMessages = new HashMap<>();
    /**
     * A copy-on-write list lets a listener add or remove listeners while a dispatch loop is
     * iterating, without a ConcurrentModificationException.
     */
    private List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Just creating an instance routes socket events into this object.
     */
    public ChatManager() {
        SocketManager.getInstance().setMessageListener(this);
    }

    /**
     * A null listener is logged and ignored, and a listener already present is skipped, so each
     * listener appears at most once and hears each event once.
     */
    public void addMessageListener(MessageListener listener) {
        if (listener == null) {
            Log.d("TigerTalk", "addMessageListener: listener is null");
        } else if (!listeners.contains(listener)) {
            Log.d("TigerTalk", "add message listener: " + listener);
            listeners.add(listener);
        }
    }

    /**
     * Returns a new Conversation on each call; the given id is used later as the target user of
     * read receipts.
     */
    public Conversation getIMConversation(String myUserId) {
        return new Conversation(myUserId);
    }

    @Override
    public void onCmdMessageReceived(TTMessage message) {
        if (listeners != null) {
            for (MessageListener l : listeners) {
                // The status is set inside the loop, so it is set again before each listener. With
                // no listeners, the message keeps its incoming status.
                message.setStatus(TTMsgStatusEnum.unread);
                Log.d("TigerTalk", "onCmdMessageReceived message: " + JsonUtils.serialize(message));
                l.onCmdMessageReceived(message);
            }
        }
    }

    @Override
    public void onMessageChanged(TTMessage message, Object object) {
        if (listeners != null) {
            for (MessageListener l : listeners) {
                Log.d("TigerTalk", "onMessageChanged message\uff1a" + JsonUtils.serialize(message) + " object: " + JsonUtils.serialize(object));
                l.onMessageChanged(message, object);
            }
        }
    }

    @Override
    public void onMessageDelivered(TTMessage message) {
        if (listeners != null) {
            for (MessageListener l : listeners) {
                Log.d("TigerTalk", "onMessageDelivered message: " + JsonUtils.serialize(message));
                l.onMessageDelivered(message);

                // 修改正在发送的消息的状态，发送中变成发送成功
                pendingMessages.remove(message.getClientMsgId());
                if(!TextUtils.isEmpty(message.getClientMsgId())) {
                    TTMessage msg = sentMessages.get(message.getClientMsgId());
                    if(msg != null) {
                        // This return leaves the whole method, so listeners after the current one
                        // are not called for a delivered CMD message.
                        if(msg.getMsgType() == TTMsgTypeEnum.CMD)
                            return;
                        msg.setStatus(TTMsgStatusEnum.success);
                        // READ receipts are marked success but produce no change event.
                        if(TTMsgTypeEnum.READ != msg.getMsgType()) {
                            onMessageChanged(msg, null);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onMessageLose(String from, String to, String action, long seqId, long timestamp) {
        if (listeners != null) {
            for (MessageListener l : listeners) {
                l.onMessageLose(from, to, action, seqId, timestamp);
            }
        }
    }

    @Override
    public void onMessageRead(TTMessage message) {
        if (listeners != null) {
            for (MessageListener l : listeners) {
                Log.d("TigerTalk", "onMessageRead message: " + JsonUtils.serialize(message));
                l.onMessageRead(message);

                // 将对应的已发送消息标记为已读
                if(!TextUtils.isEmpty(message.getClientMsgId())) {
                    TTMessage msg = sentMessages.get(message.getClientMsgId());
                    if(msg != null) {
                        msg.setStatus(TTMsgStatusEnum.read);
                        onMessageChanged(msg, null);
                    }
                }
            }
        }
    }

    @Override
    public void onMessageRecalled(TTMessage message) {
        if (listeners != null) {
            for (MessageListener l : listeners) {
                Log.d("TigerTalk", "onMessageRecalled message: " + JsonUtils.serialize(message));
                l.onMessageRecalled(message);
            }
        }
    }

    @Override
    public void onMessageReceived(TTMessage message) {
        if (listeners != null) {
            for (MessageListener l : listeners) {
                // As with command messages, each listener in turn sees the status reset to unread.
                message.setStatus(TTMsgStatusEnum.unread);
                Log.d("TigerTalk", "onMessageReceived message: " + JsonUtils.serialize(message));
                l.onMessageReceived(message);
            }
        }
    }

    public void removeMessageListener(MessageListener listener) {
        // A null listener is ignored.
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * These helpers all address a single user through the USERS session type.
     */
    public void sendImageMessage(String userId, String filePath) {
        sendMessage(MessageFactory.createImageMessage(userId, TTSessionTypeEnum.USERS, filePath));
    }

    public void sendMessage(TTMessage message) {
        // The status is set before branching, so a message of an unhandled type is neither sent
        // nor announced and stays in the sending state.
        message.setStatus(TTMsgStatusEnum.sending);
        final TTMsgBody msgBody = message.getMsgBody();
        final Map<String, Object> params = new HashMap<>();
        params.put("type", msgBody.getType());
        // For file-like types, the emit happens only in onSucceed, after the uploaded URL is
        // known. This method returns once the upload has been started.
        if(message.getMsgType() == TTMsgTypeEnum.FILE || message.getMsgType() == TTMsgTypeEnum.IMG || message.getMsgType() == TTMsgTypeEnum.AUDIO || message.getMsgType() == TTMsgTypeEnum.VIDEO) {
            FileUploader uploader = new FileUploader(new FileUploadCallback() {
                @Override
                public void onSucceed(String url) {
                    Log.d("TigerTalk", "upload onSucceed\uff1a" + url);
                    params.put("url", url);
                    // For example, a video body ends up with type, url, length, filename,
                    // fileLength and thumb, while a plain file body gets only type, url, filename
                    // and fileLength.
                    if(msgBody instanceof TTFileMsgBody) {
                        params.put("filename", msgBody.getFilename());
                        params.put("fileLength", msgBody.getFileLength());
                    }
                    if(msgBody instanceof TTVideoMsgBody || msgBody instanceof TTAudioMsgBody) {
                        params.put("length", msgBody.getLength());
                        params.put("filename", msgBody.getFilename());
                        params.put("fileLength", msgBody.getFileLength());
                    }
                    if(msgBody instanceof TTVideoMsgBody) {
                        params.put("thumb", msgBody.getThumb());
                    }
                    ChatManager.this.sendMessage(message, params);
                }
                @Override
                public void onFailed(String code, Exception exception) {
                    // On failure the message is marked fail and announced with the error code as
                    // the object. It never reaches the envelope step, so it is not stored in
                    // sentMessages.
                    message.setStatus(TTMsgStatusEnum.fail);
                    ChatManager.this.onMessageChanged(message, code);
                    Log.d("TigerTalk", "upload onFailed\uff1a" + exception);
                }
            });
            uploader.upload(message.getFilePath());
        } else if(message.getMsgType() == TTMsgTypeEnum.READ || message.getMsgType() == TTMsgTypeEnum.RECALL) {
            // Read receipts and recalls carry the id of the message they refer to rather than any
            // content.
            params.put("msgId", msgBody.getMsgId());
            sendMessage(message, params);
        } else if(message.getMsgType() == TTMsgTypeEnum.TXT) {
            params.put("msg", msgBody.getMsg());
            sendMessage(message, params);
        } else if(message.getMsgType() == TTMsgTypeEnum.CMD) {
            // The action is added only when the body is a TTCmdMsgBody; otherwise a CMD message
            // goes out with its type alone.
            if(msgBody instanceof TTCmdMsgBody)
                params.put("action", msgBody.getAction());
            sendMessage(message, params);
        }

    }

    public void sendReadMessage(String userId, String msgId) {
        sendMessage(MessageFactory.createReadMessage(userId, TTSessionTypeEnum.USERS, msgId));
    }

    public void sendTextMessage(String userId, String text) {
        sendMessage(MessageFactory.createTextMessage(userId, TTSessionTypeEnum.USERS, text));
    }


    /**
     * Builds the envelope from the message's routing fields and puts the JsonUtils-serialized
     * params under "msg".
     */
    public void sendMessage(TTMessage message, Map<String, Object> params) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clientMsgId", message.getClientMsgId());
            jsonObject.put("timestamp", message.getTimestamp());
            jsonObject.put("from", message.getFrom());
            jsonObject.put("target", message.getTarget());
            jsonObject.put("targetType", message.getTargetType());
            jsonObject.put("ext", message.getExt());
            jsonObject.put("msg", JsonUtils.serialize(params));

            Log.i("TigerTalk", "c2sNormalMsg\uff1a" + jsonObject);

            // Emitting requires both the network check and a connected socket. If either fails,
            // the message is marked fail without being emitted.
            if (UnAuthListener.isConnected(TTClient.getInstance().getContext()) && SocketManager.getInstance().isConnected()) {
                pendingMessages.put(message.getClientMsgId(), message);
                message.setStatus(TTMsgStatusEnum.sending);
                SocketManager.getInstance().emit("c2sNormalMsg", jsonObject);
            } else {
                message.setStatus(TTMsgStatusEnum.fail);
            }
            // CMD messages are never announced through onMessageChanged, matching the early return
            // for them on delivery.
            if(message.getMsgType() != TTMsgTypeEnum.CMD)
                onMessageChanged(message, null);
            // The message is stored even when sending failed, so that a later delivery or read
            // event with the same client id can still find it.
            sentMessages.put(message.getClientMsgId(), message);// add to send message List.
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
