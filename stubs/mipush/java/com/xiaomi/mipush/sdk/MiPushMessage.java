// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush), which the registry does not serve. No push
// service is reachable here, so nothing delivers these callbacks and no token is ever issued.
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessage {

    private final int notifyId;
    private final String title;
    private final String content;
    private final Map<String, String> extra;

    public MiPushMessage(int notifyId, String title, String content, Map<String, String> extra) {
        this.notifyId = notifyId;
        this.title = title;
        this.content = content;
        this.extra = extra == null ? new HashMap<>() : extra;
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

    @Override
    public String toString() {
        return "MiPushMessage{notifyId=" + notifyId + ", title=" + title + ", content=" + content + ", extra=" + extra + "}";
    }
}
