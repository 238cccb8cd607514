package cn.dortemex.android.library.push.core.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * A push message or notification as lib.push.core.PushMessageDispatcher broadcasts it: its id, title, content and
 * extras, or the channel's own message object.
 */
public class PushMessage {

    private final int notifyId;
    private final String title;
    private final String content;
    private final Map<String, String> extra;
    private final Serializable message;

    public PushMessage(int notifyId, String title, String content, Map<String, String> extra, Serializable message) {
        this.notifyId = notifyId;
        this.title = title;
        this.content = content;
        this.extra = extra;
        this.message = message;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public Serializable getMessage() {
        return message;
    }
}
