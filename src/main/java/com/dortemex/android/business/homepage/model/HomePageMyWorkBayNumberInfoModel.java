/*
 * Serializable holder for a bay number's name and two int codes, delayFlag and numberType, set and
 * read through plain accessors; the class gives the codes no meaning.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePageMyWorkBayNumberInfoModel implements Serializable {
    private String bayNumberName;
    /**
     * Defaults to 0 when never set.
     */
    private int delayFlag;
    private int numberType;

    public String getBayNumberName() {
        return bayNumberName;
    }

    public int getDelayFlag() {
        return delayFlag;
    }

    public int getNumberType() {
        return numberType;
    }

    public void setBayNumberName(String bayNumberName) {
        this.bayNumberName = bayNumberName;
    }

    public void setDelayFlag(int delayFlag) {
        this.delayFlag = delayFlag;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }
}
