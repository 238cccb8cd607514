/*
 * Holds one check-completion entry: a check type and a status as strings, plus a show flag.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * 三检完成状态
 */
public class HomePageThreeCheckStatusModel implements Serializable {

    private String checkType;
    private String status;
    /**
     * Starts as true, so the entry reads as shown until setShow(false) is called.
     */
    private boolean show = true;

    public String getCheckType() {
        return checkType;
    }

    public String getStatus() {
        return status;
    }

    public boolean isShow() {
        return show;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
