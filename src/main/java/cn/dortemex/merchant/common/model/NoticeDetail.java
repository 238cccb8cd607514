/*
 * Holds the full record of one notice: ID, theme, content, creator and updater with their times,
 * type, application range, show time, top flag and read state. Each data field has a plain getter
 * and setter and the object can be serialized. No equals, hashCode or ordering is defined, so
 * comparisons use object identity.
 */
package cn.dortemex.merchant.common.model;

import java.io.Serializable;

public class NoticeDetail implements Serializable {
    /**
     * Fixed stream version; changing it makes previously serialized NoticeDetail objects fail to
     * deserialize.
     */
    private static final long serialVersionUID = -2318491552665717600L;

    /**
     * Fields are package-private, so classes in this package can read and write them directly
     * without the setters.
     */
    int PKID;
    String Theme;
    String Content;
    String Creator;
    String CreateDateTime;
    String NoticeType;
    String ApplicationRange;
    String ShowTime;
    String UpdateDateTime;
    String Updater;
    boolean IsTop;
    /**
     * An int here, whereas Notice keeps its read flag as a String; code moving data between the
     * two must convert it.
     */
    int IsRead;

    public int getPKID() {
        return PKID;
    }

    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public String getTheme() {
        return Theme;
    }

    public void setTheme(String theme) {
        Theme = theme;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public String getCreateDateTime() {
        return CreateDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        CreateDateTime = createDateTime;
    }

    public String getNoticeType() {
        return NoticeType;
    }

    public void setNoticeType(String noticeType) {
        NoticeType = noticeType;
    }

    public String getApplicationRange() {
        return ApplicationRange;
    }

    public void setApplicationRange(String applicationRange) {
        ApplicationRange = applicationRange;
    }

    public String getShowTime() {
        return ShowTime;
    }

    public void setShowTime(String showTime) {
        ShowTime = showTime;
    }

    public String getUpdateDateTime() {
        return UpdateDateTime;
    }

    public void setUpdateDateTime(String updateDateTime) {
        UpdateDateTime = updateDateTime;
    }

    public String getUpdater() {
        return Updater;
    }

    public void setUpdater(String updater) {
        Updater = updater;
    }

    /**
     * Named isIsTop after the field IsTop, unlike the getIsTop form used by Notice.
     */
    public boolean isIsTop() {
        return IsTop;
    }

    public void setIsTop(boolean isTop) {
        IsTop = isTop;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }
}
