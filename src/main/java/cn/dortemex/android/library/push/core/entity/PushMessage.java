package cn.dortemex.android.library.push.core.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A notification or pass-through message: its notification id, title, content and extra fields. */
public class PushMessage implements Serializable {

    private final int notifyId;
    private final String title;
    private final String content;
    private final HashMap<String, String> extra;

    public PushMessage(int notifyId, String title, String content, Map<String, String> extra) {
        this.notifyId = notifyId;
        this.title = title;
        this.content = content;
        this.extra = extra == null ? new HashMap<>() : new HashMap<>(extra);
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
}
