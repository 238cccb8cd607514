/*
 * Plain data holder for one notice's id, theme, content, display time and read flag, with a getter
 * and setter for each field. Implementing Serializable lets an instance be written through Java
 * serialization, for example into an Intent extra.
 */
package cn.dortemex.merchant.message_center.model;

import java.io.Serializable;

public class NoticeDetailModel implements Serializable {

    /**
     * Field names start with capitals and the setters take them unchanged, so any mapping by name
     * must use these exact spellings.
     */
    private int PKID;
    private String Theme;
    private String Content;
    private String ShowTime;
    private int IsRead;

    public int getPKID() {
        return PKID;
    }

    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public String getTheme() {
        return Theme;
    }

    public void setTheme(String Theme) {
        this.Theme = Theme;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getShowTime() {
        return ShowTime;
    }

    public void setShowTime(String ShowTime) {
        this.ShowTime = ShowTime;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int IsRead) {
        this.IsRead = IsRead;
    }
}
