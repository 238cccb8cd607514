/*
 * Holds one notice for a shop, with theme, content, show time, read and top flags, type and IDs,
 * and can be serialized. Equality and hashing use only PKID. compareTo sets the display order:
 * notices whose IsRead is not "1" come before those holding "1", then topped before untopped, then
 * by DateUtil.compareShortDate on ShowTime, and finally higher PKID first.
 */
package cn.dortemex.merchant.common.model;

import com.dortemex.android.lib.util.DateUtil;

import java.io.Serializable;

/**
 * 通知
 */
public class Notice implements Serializable, Comparable<Notice> {

    /**
     * Fixed stream version; changing it makes previously serialized Notice objects fail to
     * deserialize.
     */
    private static final long serialVersionUID = 646438951921406441L;
    /// <summary>
    /// 通知主题
    /// </summary>
    private String Theme;
    /// <summary>
    /// 通知内容
    /// </summary>
    private String Content;

    /// <summary>
    /// 通知显示时间
    /// </summary>
    private String ShowTime;
    /// <summary>
    /// ShopID
    /// </summary>
    private String shopId;
    /// <summary>
    /// 优先级
    /// </summary>
    private int pri;
    /// <summary>
    /// id
    /// </summary>
    private int id;
    /// <summary>
    /// 是否置顶
    /// </summary>
    private boolean IsTop;

    /// <summary>
    /// 是否已读
    /// </summary>
    private String IsRead;
    /// <summary>
    /// 通知ID
    /// </summary>
    private int PKID;
    /// <summary>
    /// 通知类型
    /// </summary>
    private String NoticeType;

    public String getNoticeType() {
        return NoticeType;
    }

    public void setNoticeType(String noticeType) {
        NoticeType = noticeType;
    }

    /**
     * Second sort key in compareTo; true sorts ahead of false.
     */
    public boolean getIsTop() {
        return IsTop;
    }

    public void setIsTop(boolean isTop) {
        IsTop = isTop;
    }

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

    public String getShowTime() {
        return ShowTime;
    }

    public void setShowTime(String showTime) {
        ShowTime = showTime;
    }


    /**
     * A String, and compareTo treats only the exact value "1" specially; a null here makes
     * compareTo throw.
     */
    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }


    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    @Override
    public boolean equals(Object o) {
        // Notices with equal PKID are equal even when other fields differ; other types fall to
        // Object.equals, which is false for them.
        if (o == null) {
            return false;
        } else if (o instanceof Notice) {
            return ((Notice) o).getPKID() == this.getPKID();
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares PKID only.
        return getPKID();
    }

    /**
     * id and PKID are separate fields; equals, hashCode and compareTo use only PKID.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stored only; compareTo does not consult pri.
     */
    public int getPri() {
        return pri;
    }

    public void setPri(int pri) {
        this.pri = pri;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }


    //先按未读和已读进行了排序，未读置顶显示
    //再按是否置顶进行排序
    //若是两个通知的置顶状态一样，则按通知的生效时间进行排序
    @Override
    public int compareTo(Notice o) {
        // This notice needs a non-null IsRead and ShowTime or a NullPointerException follows. When
        // read flags differ, the notice not holding "1" sorts first: this "0" against other "1"
        // returns -1.
        if (getIsRead().equals(o.getIsRead())) {
            // Both branches below apply the same top, time and PKID ordering, so read state only
            // matters when it differs.
            if ("1".equals(o.getIsRead())) {
                // With differing top flags the topped notice sorts first, returning 1 when only
                // the other is topped.
                if (getIsTop() == o.getIsTop()) {
                    // Equal ShowTime strings fall through to PKID, larger first: PKID 9 against 4
                    // returns -1. Different strings go to DateUtil.compareShortDate with the other
                    // notice's ShowTime passed first.
                    if (getShowTime().equals(o.getShowTime())) {
                        //若是两个通知的ShowTime也相同，则按通知ID大小进行排序，ID大的在前
                        if (getPKID() > o.getPKID())
                            return -1;
                        else
                            return getPKID() < o.getPKID() ? 1 : 0;
                    } else
                        return DateUtil.compareShortDate(o.getShowTime(), getShowTime());
                } else
                    return o.getIsTop() == true ? 1 : -1;
            } else {
                //若是通知都是“未读”状态，则按是否置顶进行排序
                if (getIsTop() == o.getIsTop()) {
                    //若是两个通知的置顶状态相同，则按通知的生效时间进行排序
                    if (getShowTime().equals(o.getShowTime())) {
                        //若是两个通知的ShowTime也相同，则按通知ID大小进行排序，ID大的在前
                        if (getPKID() > o.getPKID())
                            return -1;
                        else
                            return getPKID() < o.getPKID() ? 1 : 0;
                    } else
                        return DateUtil.compareShortDate(o.getShowTime(), getShowTime());
                } else
                    return o.getIsTop() == true ? 1 : -1;
            }
        } else
            return "1".equals(o.getIsRead()) ? -1 : 1;
    }
}
