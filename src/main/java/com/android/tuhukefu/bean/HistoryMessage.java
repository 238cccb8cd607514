package com.android.tuhukefu.bean;

import android.text.TextUtils;

import com.android.tuhukefu.KeFuSdkManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One stored chat message as the chat backend returns it in history lists: id, sender, receiver,
 * time, kind ("txt", "img", "audio", "video", "cmd"), text or file address, and extension fields.
 */
public class HistoryMessage implements Serializable {

    private String msgId;
    private String from;
    private String to;
    private long timestamp;
    private String msgType;
    private String content;
    private String url;
    private String thumbUrl;
    private Map<String, Object> ext;

    /**
     * The chat list's form of this record; null when it has no id. Messages from the current user
     * are sent ones; all history counts as delivered and read.
     */
    public static KeFuMessage createKeFuMessage(boolean newImMode, HistoryMessage history) {
        if (history == null || TextUtils.isEmpty(history.msgId)) {
            return null;
        }
        KeFuMessage message = new KeFuMessage();
        message.setMsgId(history.msgId);
        message.setFrom(history.from);
        message.setTo(history.to);
        message.setMsgTime(history.timestamp);
        message.setType(toType(history.msgType));
        message.setContent(history.content);
        message.setRemoteUrl(history.url);
        message.setThumbnailUrl(history.thumbUrl);
        message.setExt(history.ext == null ? new HashMap<>() : new HashMap<>(history.ext));
        String currentUser = KeFuSdkManager.getInstance().getCurrentUser();
        message.setDirect(!TextUtils.isEmpty(currentUser) && TextUtils.equals(currentUser, history.from)
                ? KeFuMessage.Direct.SEND : KeFuMessage.Direct.RECEIVE);
        message.setStatus(KeFuMessage.Status.SUCCESS);
        message.setAcked(true);
        message.setListened(true);
        message.setHuanXin(!newImMode);
        return message;
    }

    private static KeFuMessage.Type toType(String msgType) {
        if (msgType == null) {
            return KeFuMessage.Type.TXT;
        }
        switch (msgType) {
            case "txt":
                return KeFuMessage.Type.TXT;
            case "img":
                return KeFuMessage.Type.IMAGE;
            case "audio":
                return KeFuMessage.Type.VOICE;
            case "video":
                return KeFuMessage.Type.VIDEO;
            case "cmd":
                return KeFuMessage.Type.CMD;
            default:
                return KeFuMessage.Type.UNKNOWN;
        }
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }
}
