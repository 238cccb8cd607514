/*
 * Holds one chat message as a serializable record: sender, target, type, text, server and client
 * ids, sequence id, status (starting as draft), timestamp, optional body, file path and free-form
 * attributes. Status updates for the message reach a listener through a CallbackRelay kept in a
 * transient field, so the relay is never serialized with the message. The relay holds the listener
 * weakly by default, can pin it strongly while an operation is running, and drops back to a weak
 * hold after success or error. setMessageStatusCallback reuses an existing relay, so a replaced
 * listener keeps the relay's current strong or weak mode.
 */
package com.dortemex.android.lib.tigertalk.chat.model;

import com.dortemex.android.lib.tigertalk.mesage.TTMsgDirectionEnum;
import com.dortemex.android.lib.tigertalk.mesage.TTMsgStatusEnum;
import com.dortemex.android.lib.tigertalk.mesage.TTMsgTypeEnum;
import com.dortemex.android.lib.tigertalk.sdk.ProgressCallback;

import java.io.Serializable;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TTMessage implements Serializable {

    private long timestamp = 0;
    private TTMsgDirectionEnum direction;
    private String from;
    private String target;
    private String targetType;
    private TTMsgTypeEnum msgType;
    private String msg;
    private String msgId;
    private String clientMsgId;
    private long seqId;
    private TTMsgStatusEnum status = TTMsgStatusEnum.draft;
    private String ext;
    private TTMsgBody msgBody;
    /**
     * Created lazily by setAttribute or replaced by setExtMap; getExtMap hands out this same map,
     * not a copy.
     */
    private Map<String, Object> extMap;
    /**
     * Transient, so after deserialization this is null until setMessageStatusCallback is called
     * again.
     */
    private transient CallbackRelay messageStatusCallBack;
    private String filePath;

    /**
     * Null or empty keys are silently ignored; a repeated key overwrites the earlier value, and
     * null values are stored as given.
     */
    public void setAttribute(String key, String value) {
        if (key != null && !key.equals("")) {
            if (this.extMap == null) {
                this.extMap = new HashMap();
            }
            this.extMap.put(key, value);
        }
    }

    //回调默认用weakRef持有，只在需要时提升为strong ref
    public static class CallbackRelay implements ProgressCallback {
        /**
         * Lets the listener be garbage-collected while the relay is not promoted; getCallback
         * reads it only when strongCallback is null.
         */
        private WeakReference<ProgressCallback> weakCallback;
        /**
         * Non-null only between promoteWeakCallback and the next success or error, so the listener
         * stays reachable for that span.
         */
        private ProgressCallback strongCallback;
        //优先通知的回调
        ProgressCallback preCallback = null;

        /**
         * Starts in weak mode, so a listener referenced only by this relay can be collected before
         * any event arrives.
         */
        CallbackRelay(ProgressCallback callback) {
            this.weakCallback = new WeakReference<ProgressCallback>(callback);
        }

        /**
         * Prefers the pinned listener; otherwise returns the weak referent, which is null once it
         * has been collected.
         */
        synchronized ProgressCallback getCallback() {
            if (strongCallback != null)
                return strongCallback;

            if (weakCallback != null)
                return weakCallback.get();

            return null;
        }

        /**
         * No-op if already promoted or if the weak referent is gone.
         */
        synchronized void promoteWeakCallback() {
            if (strongCallback == null && weakCallback != null && (weakCallback.get() != null)) {
                strongCallback = weakCallback.get();
            }
        }

        /**
         * Called after a terminal event so the relay stops keeping the listener alive; the
         * listener moves into a fresh weak reference.
         */
        synchronized void demoteStrongCallback() {
            if (strongCallback != null) {
                weakCallback = new WeakReference<>(strongCallback);
                strongCallback = null;
            }
        }

        /**
         * Keeps the current mode: while promoted the new listener replaces the pinned one and is
         * held strongly, otherwise it is held only weakly.
         */
        synchronized void setCallback(ProgressCallback callback) {
            if (strongCallback != null) {
                strongCallback = callback;
            } else {
                weakCallback = new WeakReference<>(callback);
            }
        }

        @Override
        public void onError(int errorCode, String errorDesc) {
            // The priority listener is told first; it is held strongly and is unaffected by
            // promotion or demotion.
            if (preCallback != null)
                preCallback.onError(errorCode, errorDesc);
            ProgressCallback callback = getCallback();
            if (null != callback) {
                callback.onError(errorCode, errorDesc);
                // Error is terminal, so the hold is demoted after delivery; if no listener is
                // reachable, nothing is demoted.
                demoteStrongCallback();
            }
        }

        @Override
        public void onProgress(int percent, String currBytes) {
            if (preCallback != null)
                preCallback.onProgress(percent, currBytes);
            // Progress may fire many times and is not terminal, so the strong hold is kept.
            ProgressCallback callback = getCallback();
            if (null != callback) {
                callback.onProgress(percent, currBytes);
            }
        }

        @Override
        public void onSuccess() {
            if (preCallback != null)
                preCallback.onSuccess();
            ProgressCallback callback = getCallback();
            if (null != callback) {
                callback.onSuccess();
                // Success is terminal like error, so the pinned listener is released here.
                demoteStrongCallback();
            }
        }
    }


    public String getClientMsgId() {
        return this.clientMsgId;
    }

    public TTMsgDirectionEnum getDirection() {
        return this.direction;
    }

    public String getExt() {
        return this.ext;
    }

    public Map<String, Object> getExtMap() {
        return this.extMap;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getFrom() {
        return this.from;
    }

    /**
     * Null until setMessageStatusCallback has been called on this instance.
     */
    public CallbackRelay getMessageStatusCallBack() {
        return this.messageStatusCallBack;
    }

    public String getMsg() {
        return this.msg;
    }

    public TTMsgBody getMsgBody() {
        return this.msgBody;
    }

    public String getMsgId() {
        return this.msgId;
    }

    public TTMsgTypeEnum getMsgType() {
        return this.msgType;
    }

    public long getSeqId() {
        return this.seqId;
    }

    public TTMsgStatusEnum getStatus() {
        return this.status;
    }

    public String getTarget() {
        return this.target;
    }

    public String getTargetType() {
        return this.targetType;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public void setDirection(TTMsgDirectionEnum direction) {
        this.direction = direction;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setExtMap(Map<String, Object> extMap) {
        this.extMap = extMap;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFrom(String from) {
        this.from = from;
    }


    /**
     * Synchronized so two threads cannot each create a relay; reusing the relay keeps its
     * preCallback and its promoted state.
     */
    public synchronized void setMessageStatusCallback(ProgressCallback callback) {
        if (messageStatusCallBack != null) {
            messageStatusCallBack.setCallback(callback);
        } else {
            messageStatusCallBack = new CallbackRelay(callback);
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgBody(TTMsgBody msgBody) {
        this.msgBody = msgBody;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(TTMsgTypeEnum msgType) {
        this.msgType = msgType;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public void setStatus(TTMsgStatusEnum status) {
        this.status = status;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
