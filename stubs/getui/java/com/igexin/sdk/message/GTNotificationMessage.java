// Stand-in for the Getui push SDK (com.igexin), which the registry does not serve: a plain message
// holder, only built by the stand-in (never, as no push service is reachable here).
package com.igexin.sdk.message;

public class GTNotificationMessage extends GTPushMessage {

    private final String title;
    private final String content;
    private final String payload;
    private final String url;
    private final String intentUri;

    public GTNotificationMessage(String appid, String taskId, String messageId, String pkgName, String clientId,
                                 String title, String content, String payload, String url, String intentUri) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.title = title;
        this.content = content;
        this.payload = payload;
        this.url = url;
        this.intentUri = intentUri;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPayload() {
        return payload;
    }

    public String getUrl() {
        return url;
    }

    public String getIntentUri() {
        return intentUri;
    }
}
