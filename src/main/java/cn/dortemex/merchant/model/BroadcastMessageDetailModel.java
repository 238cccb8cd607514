/*
 * Serializable bean for one message entry, holding an id, title, body text, voice broadcast text,
 * a notification sound URL and a broadcast flag. Each value is read and written through plain
 * getters and setters with no checks.
 */
package cn.dortemex.merchant.model;

import java.io.Serializable;

/**
 * 消息列表响应数据的data Model
 */
public class BroadcastMessageDetailModel implements Serializable {
    /**
     * Primitive long, so an entry without an id reads as 0 rather than null.
     */
    private long messageId;

    //标题
    private String title;

    //内容
    private String desc;

    //语音播报
    private String broadcastContent;

    private String notificationSoundUrl;

    /**
     * Reads false unless set; exposed through isBroadcast rather than a get accessor.
     */
    private boolean broadcast;

    public String getBroadcastContent() {
        return broadcastContent;
    }

    public String getDesc() {
        return desc;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getNotificationSoundUrl() {
        return notificationSoundUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public void setBroadcastContent(String broadcastContent) {
        this.broadcastContent = broadcastContent;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public void setNotificationSoundUrl(String notificationSoundUrl) {
        this.notificationSoundUrl = notificationSoundUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
