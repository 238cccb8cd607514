/*
 * Serializable holder for a mobile number string, a flag saying whether that number is virtual,
 * and an int duration. The class neither checks nor relates the three values, and unset fields
 * read as null, 0 and false.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ReceiveUserVirtualMobileModel implements Serializable{
    private int duration;
    private String mobile;
    private boolean virtual;

    public int getDuration() {
        return duration;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }
}
