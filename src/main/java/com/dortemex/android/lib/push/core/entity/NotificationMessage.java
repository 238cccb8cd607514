package com.dortemex.android.lib.push.core.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A notification shown by a push channel, with the page address it carries and that address's
 * parameters.
 */
public class NotificationMessage implements Serializable {

    private final String taskId;
    private final String messageId;
    private final String title;
    private final String content;
    private final String payload;
    private final String url;
    private final String intentUri;
    private final String customUrl;
    private final HashMap<String, String> params;

    public NotificationMessage(String taskId, String messageId, String title, String content, String payload,
                               String url, String intentUri, String customUrl, HashMap<String, String> params) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.title = title;
        this.content = content;
        this.payload = payload;
        this.url = url;
        this.intentUri = intentUri;
        this.customUrl = customUrl;
        this.params = params;
    }

    @Override
    public String toString() {
        return "NotificationMessage{taskId=" + taskId + ", messageId=" + messageId + ", title=" + title
                + ", content=" + content + ", payload=" + payload + ", url=" + url + ", intentUri=" + intentUri
                + ", customUrl=" + customUrl + ", params=" + params + "}";
    }
}
