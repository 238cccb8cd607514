package cn.dortemex.merchant.message.model;

import java.io.Serializable;

/**
 * 消息盒子：消息中心的一个分类，带最新一条消息和未读数
 */
public class MessageInboxModel implements Serializable {
    private String inboxCode;
    private String name;
    private String logo;
    private String title;
    private String desc;
    private String showTime;
    private int unReadCount;
    /** REDDOT: unread shown as a dot; COUNT: as a number */
    private String noticeType;
    /** an inbox that the app adds itself, shown with a local image */
    private boolean localData;
    private int localImage;

    public String getInboxCode() {
        return inboxCode;
    }

    public void setInboxCode(String inboxCode) {
        this.inboxCode = inboxCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public boolean getLocalData() {
        return localData;
    }

    public void setLocalData(boolean localData) {
        this.localData = localData;
    }

    public int getLocalImage() {
        return localImage;
    }

    public void setLocalImage(int localImage) {
        this.localImage = localImage;
    }
}
