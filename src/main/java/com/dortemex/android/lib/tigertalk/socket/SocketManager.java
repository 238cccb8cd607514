/*
 * Wraps one Socket.IO client connection for the chat SDK: socket(...) builds the socket against
 * the build-configured host, and initConnect connects it and attaches the event handlers. Incoming
 * normal, ack and send-error events are parsed by dispatchMessages into TTMessage objects.
 * notifyListener then switches to the main thread, routes each message to a MessageListener
 * callback, and acknowledges normal messages back to the server. Reconnection is done here rather
 * than by the library, with manualDisconnect and reconnectCount shared between disconnect() and
 * the handlers.
 */
package com.dortemex.android.lib.tigertalk.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.dortemex.android.lib.tigertalk.chat.model.TTMessage;
import com.dortemex.android.lib.tigertalk.chat.model.TTMsgBody;
import com.dortemex.android.lib.tigertalk.mesage.TTMsgDirectionEnum;
import com.dortemex.android.lib.tigertalk.mesage.TTMsgStatusEnum;
import com.dortemex.android.lib.tigertalk.mesage.TTMsgTypeEnum;
import com.dortemex.android.lib.tigertalk.sdk.ConnectionListener;
import com.dortemex.android.lib.tigertalk.sdk.TTClient;
import com.dortemex.android.lib.tigertalk.sdk.MessageListener;
import com.dortemex.android.lib.tigertalk.util.JsonUtils;

import config.BuildConfig;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile SocketManager instance = null;
    private Socket socket;
    private MessageListener messageListener;
    private ConnectionListener connectionListener;

    /**
     * 上一次收到消息的系列号
     */
    private long lastSeqId;

    /**
     * 上一次收到消息的ID
     */
    private long lastMsgId;

    /**
     * Connect errors since the last successful connect; reset to 0 by the connect handler.
     */
    private int reconnectCount;
    /**
     * Set by disconnect() so the disconnect handler can tell a requested close from a dropped
     * connection and skip reconnecting.
     */
    private boolean manualDisconnect = false;

    private SocketManager() {
    }

    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * The argument is passed as the Socket.IO query string, not as the address; the host always
     * comes from BuildConfig.SOCKET_HOST.
     */
    public void socket(String url) throws URISyntaxException {
        Log.i("TigerTalk", "socket\uff1a" + url);
        IO.Options options = new IO.Options();
        options.path = "/socket.io";
        options.query = url;
        // Library auto-reconnect is off because the disconnect and connect-error handlers below
        // reconnect themselves; leaving both on would race.
        options.reconnection = false;
        options.transports = new String[]{"websocket"};

        // The old socket's listeners are all removed before it is dropped, so its late events
        // cannot reach the shared handler fields once the new socket replaces it.
        if (null != socket) {
            socket.off();
            socket.disconnect();
        }
        socket = IO.socket(BuildConfig.SOCKET_HOST, options);
        initConnect();
    }

    /**
     * 初始化连接
     */
    public void initConnect() {
        Log.i("TigerTalk", "connect\uff1a");
        // A null socket means socket(...) was never called; an already-connected socket keeps its
        // existing handlers.
        if (null == socket || socket.connected()) {
            return;
        }
        socket.connect();
        // The check stops a second call from registering every handler twice, which would deliver
        // each message twice. After disconnect() has removed the handlers, this check fails and
        // they are attached again.
        if (socket.listeners("connect").contains(onConnectListener)) {
            return;
        }
        socket.on("connect", onConnectListener);
        socket.on("disconnect", onDisconnectListener);
        socket.on("connect_error", onConnectErrorListener);
        socket.on("connect_timeout", onConnectErrorListener);
        socket.on(SocketEventNames.C2S_NORMAL_MSG, onC2sNormalMsgListener);
        socket.on(SocketEventNames.S2C_NORMAL_MSG, onS2cNormalMsgListener);
        socket.on(SocketEventNames.C2S_ACK_MSG, onC2sAckMsgListener);
        socket.on(SocketEventNames.S2C_ACK_MSG, onS2cAckMsgListener);
        socket.on(SocketEventNames.S2C_CLOSE_SOCKET, onS2cCloseSocketListener);
        socket.on(SocketEventNames.S2C_MSG_ERROR_SEND, onS2cMsgErrorSendListener);

    }

    /**
     * 连接
     */
    public void connect() {
        Log.i("TigerTalk", "connect\uff1a");
        if (null == socket) {
            return;
        }
        if (!socket.connected()) {
            socket.connect();
        }
    }

    /**
     * 断开连接
     *
     * @param isManualDisconnect 是否手动断开
     */
    public void disconnect(boolean isManualDisconnect) {
        Log.i("TigerTalk", "disconnect\uff1a");
        // The flag is stored even when there is no socket or it is not connected; it is cleared
        // again by the next connect or disconnect event.
        manualDisconnect = isManualDisconnect;
        if (null == socket) {
            return;
        }
        // Handlers are only removed when the socket was connected; an unconnected socket keeps
        // them.
        if (socket.connected()) {
            socket.disconnect();
            socket.off("connect", onConnectListener);
            socket.off("disconnect", onDisconnectListener);
            socket.off("connect_error", onConnectErrorListener);
            socket.off("connect_timeout", onConnectErrorListener);
            socket.off(SocketEventNames.C2S_NORMAL_MSG, onC2sNormalMsgListener);
            socket.off(SocketEventNames.S2C_NORMAL_MSG, onS2cNormalMsgListener);
            socket.off(SocketEventNames.C2S_ACK_MSG, onC2sAckMsgListener);
            socket.off(SocketEventNames.S2C_ACK_MSG, onS2cAckMsgListener);
            socket.off(SocketEventNames.S2C_CLOSE_SOCKET, onS2cCloseSocketListener);
            socket.off(SocketEventNames.S2C_MSG_ERROR_SEND, onS2cMsgErrorSendListener);
        }
    }

    /**
     * Requires socket(...) to have been called first, since getSocket() returns the raw field with
     * no null check.
     */
    public void emit(String event, JSONObject params) {
        getSocket().emit(event, params);
    }

    public boolean isConnected() {
        return socket != null && socket.connected();
    }

    private final Emitter.Listener onConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("TigerTalk", "onConnect\uff1a" + JSONObject.wrap(args));
            // A successful connect restores the full budget of connect-error retries.
            reconnectCount = 0;
            manualDisconnect = false;
            if (connectionListener != null)
                connectionListener.onConnected();
        }
    };

    private final Emitter.Listener onDisconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("TigerTalk", "onDisconnect\uff1a" + JSONObject.wrap(args));
            if (manualDisconnect) {
                Log.i("TigerTalk", "onDisconnect\uff1a\u624b\u52a8\u65ad\u5f00");
                manualDisconnect = false;
            } else {
                Log.i("TigerTalk", "onDisconnect\uff1a\u81ea\u52a8\u65ad\u5f00\uff0c\u5c1d\u8bd5\u91cd\u8fde");
                // An unexpected drop reconnects immediately, with no delay and no retry limit;
                // connectionListener is not told about the disconnect.
                if (null != socket && !socket.connected()) {
                    socket.connect();
                }
            }
        }
    };

    private final Emitter.Listener onConnectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("TigerTalk", "onConnectError\uff1a" + JSONObject.wrap(args));
            // Retries only while the count is below 3. Starting from 0, errors seen at counts 0, 1
            // and 2 each reconnect, and the fourth error (count 3) stops retrying until a
            // successful connect resets the count.
            if (reconnectCount < 3)
                socket.connect();
            reconnectCount++;
        }
    };
    /**
     * Events with the c2s prefix are only logged when they arrive, with no dispatch.
     */
    private final Emitter.Listener onC2sNormalMsgListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("TigerTalk", "onC2sNormalMsg\uff1a" + JSONObject.wrap(args));

        }
    };
    /**
     * Runs on the socket's event thread; parsing happens here and the callbacks are deferred to
     * the main thread.
     */
    private final Emitter.Listener onS2cNormalMsgListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("TigerTalk", "onS2cNormalMsg\uff1a" + JSONObject.wrap(args));

            dispatchMessages(SocketEventNames.S2C_NORMAL_MSG, args);
        }
    };
    private final Emitter.Listener onC2sAckMsgListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("TigerTalk", "onC2sAckMsg\uff1a" + JSONObject.wrap(args));
        }
    };
    private final Emitter.Listener onS2cAckMsgListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("TigerTalk", "onS2cAckMsg\uff1a" + JSONObject.wrap(args));
            dispatchMessages(SocketEventNames.S2C_ACK_MSG, args);
        }
    };
    private final Emitter.Listener onS2cCloseSocketListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("TigerTalk", "onS2cCloseSocket\uff1a" + JSONObject.wrap(args));
        }
    };
    private final Emitter.Listener onS2cMsgErrorSendListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i("TigerTalk", "onS2cMsgErrorSend\uff1a" + JSONObject.wrap(args));
            dispatchMessages(SocketEventNames.S2C_MSG_ERROR_SEND, args);
        }
    };

    /**
     * 解析并分发返回的消息
     */
    private void dispatchMessages(String event, Object... args) {
        // Each socket argument becomes one JSONArray element; optString turns a JSONObject payload
        // back into its JSON text for Gson-style parsing. Empty entries and entries that fail to
        // deserialize are skipped, so the list may be shorter than args or empty. The ext and msg
        // fields are nested JSON strings parsed into extMap and msgBody. A JSONException drops the
        // whole batch without notifying anyone.
        List<TTMessage> messages;
        try {
            messages = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(args);
            for (int i = 0; i < jsonArray.length(); i++) {
                String messageObject = jsonArray.optString(i);
                if (TextUtils.isEmpty(messageObject)) {
                    continue;
                }
                TTMessage msg = JsonUtils.deserialize(messageObject, TTMessage.class);

                if (null != msg) {
                    if (!TextUtils.isEmpty(msg.getExt())) {
                        Map map = JsonUtils.deserialize(msg.getExt(), new TypeToken<Map<String, Object>>() {
                        }.getType());
                        msg.setExtMap(map);
                    }
                    if (!TextUtils.isEmpty(msg.getMsg())) {
                        TTMsgBody msgObj = JsonUtils.deserialize(msg.getMsg(), TTMsgBody.class);
                        if (null != msgObj) {
                            // The body's string type is mapped to the enum so callers can switch
                            // on msgType without re-parsing.
                            msg.setMsgType(toMsgType(msgObj.getType()));
                            msg.setMsgBody(msgObj);
                        }
                    }
                    // Everything arriving through this path is marked as inbound, including acks
                    // and send errors about messages this client sent.
                    msg.setDirection(TTMsgDirectionEnum.In);
                    messages.add(msg);
                }
            }

            notifyListener(event, messages);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void notifyListener(final String event, final List<TTMessage> messages) {
        // Callbacks always run on the main thread through mainHandler, so listeners may touch UI;
        // with no messageListener set, the whole batch is dropped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null == messageListener) {
                    return;
                }

                for (int i = 0; i < messages.size(); i++) {
                    TTMessage ttMessage = messages.get(i);
                    // Ack events mark the message success and error events mark it fail, leaving
                    // the caller to update the matching local message.
                    if (TextUtils.equals(event, SocketEventNames.S2C_ACK_MSG)) {
                        ttMessage.setStatus(TTMsgStatusEnum.success);
                        messageListener.onMessageDelivered(ttMessage);
                    } else if (TextUtils.equals(event, SocketEventNames.S2C_MSG_ERROR_SEND)) {
                        ttMessage.setStatus(TTMsgStatusEnum.fail);
                        messageListener.onMessageChanged(ttMessage, null);
                    } else {
                        //发送ack消息
                        if (TextUtils.equals(event, SocketEventNames.S2C_NORMAL_MSG)) {
                            // Every normal message is acknowledged before routing, even one whose
                            // body later fails to parse and so gets no callback.
                            sendAck(ttMessage);
                        }

                        // The body is parsed again from the raw msg string to pick the callback; a
                        // null result means no listener call for this message.
                        TTMsgBody msgObj = JsonUtils.deserialize(ttMessage.getMsg(), TTMsgBody.class);
                        if (null != msgObj) {
                            if (TextUtils.equals(msgObj.getType(), TTMsgTypeEnum.READ.getValue())) {
                                messageListener.onMessageRead(ttMessage);
                            } else if (TextUtils.equals(msgObj.getType(), TTMsgTypeEnum.CMD.getValue())) {
                                messageListener.onCmdMessageReceived(ttMessage);
                            } else if (TextUtils.equals(msgObj.getType(), TTMsgTypeEnum.RECALL.getValue())) {
                                messageListener.onMessageRecalled(ttMessage);
                            } else messageListener.onMessageReceived(ttMessage);
                        }
                    }
                }
            }
        });
    }

    /**
     * Created with the singleton; it is only used inside notifyListener, so its place after that
     * method does not matter.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * 发送ack消息
     */
    private void sendAck(TTMessage ttMessage) {
        // The server matches the ack by both the client-side and server-side message ids taken
        // from the incoming message.
        try {
            JSONObject object = new JSONObject();
            object.put("clientMsgId", ttMessage.getClientMsgId());
            object.put("msgId", ttMessage.getMsgId());
            Log.i("TigerTalk", SocketEventNames.C2S_ACK_MSG + "\uff1a" + object);
            emit(SocketEventNames.C2S_ACK_MSG, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测消息是否丢失
     */
    private void checkLoseMsg(TTMessage ttMessage) {
        if (ttMessage == null) {
            return;
        }
        // A gap is only detected when the new sequence number skips past the next one: with
        // lastSeqId 5, seqId 7 triggers a fetch between the stored and new message ids, while 6
        // does not. Long.parseLong throws if msgId is not numeric.
        if (lastSeqId != 0 && lastMsgId != 0 &&
                ttMessage.getSeqId() > lastSeqId + 1L) {
            getLoseMsg(lastMsgId, Long.parseLong(ttMessage.getMsgId()));
        }
        // The stored ids advance on every call, gap or not, so each gap is reported once.
        lastSeqId = ttMessage.getSeqId();
        lastMsgId = Long.parseLong(ttMessage.getMsgId());
    }


    /**
     * 拿到丢失的消息
     */
    public void getLoseMsg(long startMsgId, long endMsgId) {
        // Nothing is fetched here; the listener receives the user, device and SDK key from
        // TTClient plus the id range, and does the retrieval itself.
        if (messageListener != null) {
            messageListener.onMessageLose(
                    TTClient.getInstance().getUsername(),
                    TTClient.getInstance().getmDeviceId(),
                    TTClient.getInstance().getmSdkKey(),
                    startMsgId,endMsgId
            );
        }
    }

    /**
     * 字符串消息类型转枚举类型
     */
    TTMsgTypeEnum toMsgType(String type) {
        // Null or empty input and any string not matching a known value exactly, with case
        // counting, yield UNDEF.
        TTMsgTypeEnum msgType = TTMsgTypeEnum.UNDEF;
        if (TextUtils.isEmpty(type)) {
            return msgType;
        }
        if (type.equals(TTMsgTypeEnum.TXT.getValue())) {
            return TTMsgTypeEnum.TXT;
        }
        if (type.equals(TTMsgTypeEnum.IMG.getValue())) {
            return TTMsgTypeEnum.IMG;
        }
        if (type.equals(TTMsgTypeEnum.AUDIO.getValue())) {
            return TTMsgTypeEnum.AUDIO;
        }
        if (type.equals(TTMsgTypeEnum.VIDEO.getValue())) {
            return TTMsgTypeEnum.VIDEO;
        }
        if (type.equals(TTMsgTypeEnum.FILE.getValue())) {
            return TTMsgTypeEnum.FILE;
        }
        if (type.equals(TTMsgTypeEnum.RECALL.getValue())) {
            return TTMsgTypeEnum.RECALL;
        }
        if (type.equals(TTMsgTypeEnum.READ.getValue())) {
            return TTMsgTypeEnum.READ;
        }
        if (type.equals(TTMsgTypeEnum.CMD.getValue())) {
            return TTMsgTypeEnum.CMD;
        }

        return msgType;
    }

    /**
     * May return null before socket(...) has been called.
     */
    public Socket getSocket() {
        return socket;
    }


    public void setMessageListener(MessageListener messageListener) {
        // Replacing the listener affects batches posted afterwards; a batch whose run() executes
        // while the field is null is discarded.
        this.messageListener = messageListener;
    }

    public void setConnectionListener(ConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

}
