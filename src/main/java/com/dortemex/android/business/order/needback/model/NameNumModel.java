/*
 * Pairs a name with a num value kept as a String, so nothing here parses or checks it as a number.
 */
package com.dortemex.android.business.order.needback.model;

public class NameNumModel {
    String name;
    String num;

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
