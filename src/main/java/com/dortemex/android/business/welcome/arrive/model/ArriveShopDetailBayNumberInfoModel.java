/*
 * Holds a bay number and its bay number type as two independent strings. Either may be null if
 * never set, and nothing checks that the two belong together.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

/**
 * @description 机位
 **/
public class ArriveShopDetailBayNumberInfoModel implements Serializable {

    private String bayNumber;
    private String bayNumberType;

    public String getBayNumber() {
        return bayNumber;
    }

    public void setBayNumber(String bayNumber) {
        this.bayNumber = bayNumber;
    }

    public String getBayNumberType() {
        return bayNumberType;
    }

    public void setBayNumberType(String bayNumberType) {
        this.bayNumberType = bayNumberType;
    }
}
