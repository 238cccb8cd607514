/*
 * Holds one notice list entry: content, summary and theme text, a string id, two URLs and a show
 * time string. Integer fields hold the grade, read state, top state and priority. All fields use
 * plain accessors with no checks, so ints default to 0 and strings to null when absent.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class NoticeListModel implements Serializable {
    /**
     * content : 第一次公告
     * detailUrl :
     * gradeType : 3
     * id : 01a42fdf-a72b-4c46-9c63-d1604d3276b5
     * isRead : 0
     * isTop : 0
     * showTime : 2019-04-01 13:44
     * stPriority : 31
     * summary : 第一次公告
     * theme : 第一次
     * url :
     */

    private String content;
    private String detailUrl;
    private int gradeType;
    /**
     * The id is a string, as in the sample value, not a number.
     */
    private String id;
    /**
     * Read state is an int, not a boolean. The sample uses 0, and any other number is kept as
     * given, so callers decide which values count as read.
     */
    private int isRead;
    /**
     * Also an int flag, like isRead, so its values are not limited to 0 and 1 here.
     */
    private int isTop;
    /**
     * Kept as text in the sample's form. It is not parsed or compared as a time anywhere in this
     * class.
     */
    private String showTime;
    /**
     * An int priority. Nothing in this class sorts or compares notices by it.
     */
    private int stPriority;
    private String summary;
    private String theme;
    private String url;

    public String getContent() {
        return content;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getGradeType() {
        return gradeType;
    }

    public String getId() {
        return id;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getShowTime() {
        return showTime;
    }

    public int getStPriority() {
        return stPriority;
    }

    public String getSummary() {
        return summary;
    }

    public String getTheme() {
        return theme;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setGradeType(int gradeType) {
        this.gradeType = gradeType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setStPriority(int stPriority) {
        this.stPriority = stPriority;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
