/*
 * A mutable, serializable segment item that holds a label and a badge count. The one-argument
 * constructor leaves the count at 0, which THSegmentAdapter treats as "hide the badge".
 */
package com.dortemex.android.lib.uikit.segment.model;

import java.io.Serializable;

public class THSegmentModel implements Serializable {

    private int badgeNumber;
    private String buttonName;

    public THSegmentModel(String buttonName) {
        this.badgeNumber = 0;
        this.buttonName = buttonName;
    }

    public THSegmentModel(int badgeNumber, String buttonName) {
        this.badgeNumber = badgeNumber;
        this.buttonName = buttonName;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }
}
