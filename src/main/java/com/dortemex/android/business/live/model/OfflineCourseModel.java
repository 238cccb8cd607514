package com.dortemex.android.business.live.model;

import java.io.Serializable;

/**
 * An offline training course offered in a live room: where and when it takes place and whether
 * the user has enrolled. Times are in ms.
 */
public class OfflineCourseModel implements Serializable {

    private int     id;
    private String  name;
    private String  coverImg;
    private String  province;
    private String  city;
    private long    startTimeNum;
    private long    endTimeNum;
    private boolean enroll;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getStartTimeNum() {
        return startTimeNum;
    }

    public void setStartTimeNum(long startTimeNum) {
        this.startTimeNum = startTimeNum;
    }

    public long getEndTimeNum() {
        return endTimeNum;
    }

    public void setEndTimeNum(long endTimeNum) {
        this.endTimeNum = endTimeNum;
    }

    public boolean isEnroll() {
        return enroll;
    }

    public void setEnroll(boolean enroll) {
        this.enroll = enroll;
    }
}
