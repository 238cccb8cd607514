/*
 * Plain mutable record of one quality-check entry, holding a name, an int code and a rework flag;
 * these stay at Java defaults (null, 0, false) until set.
 */
package com.dortemex.android.business.checkcar.qualitycheck.model;

public class QualityCheckItem {
    String name;

    boolean needRework;//是否需要返工


    int code;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isNeedRework() {
        return needRework;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedRework(boolean needRework) {
        this.needRework = needRework;
    }
}
