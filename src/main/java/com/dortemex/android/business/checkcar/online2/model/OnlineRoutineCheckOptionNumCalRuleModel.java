/*
 * One band of a numeric calculation rule: two bounds held as decimal strings, each with a relation
 * symbol, plus a unit and the check status the band yields. getInputNumStatus applies the first
 * symbol as "firstNum symbol value" and the second as "value symbol secondNum".
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

/**
 * The bounds stay strings until comparison time, when they are parsed as BigDecimal. A bound that
 * cannot be parsed makes the band never match instead of failing earlier.
 */
public class OnlineRoutineCheckOptionNumCalRuleModel implements Serializable {
    // 第一个数字
    private String firstNum;

    public String getFirstNum() {
        return firstNum;
    }

    public String getFirstNumSymbol() {
        return firstNumSymbol;
    }

    public String getSecondNum() {
        return secondNum;
    }

    public String getSecondNumSymbol() {
        return secondNumSymbol;
    }

    public int getStatus() {
        return status;
    }

    public String getUnit() {
        return unit;
    }

    public void setFirstNum(String firstNum) {
        this.firstNum = firstNum;
    }

    public void setFirstNumSymbol(String firstNumSymbol) {
        this.firstNumSymbol = firstNumSymbol;
    }

    public void setSecondNum(String secondNum) {
        this.secondNum = secondNum;
    }

    public void setSecondNumSymbol(String secondNumSymbol) {
        this.secondNumSymbol = secondNumSymbol;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    // 第一个数字 关系符号
    private String firstNumSymbol;
    // 第二个数字
    private String secondNum;
    // 第二个数字 关系符号
    private String secondNumSymbol;
    // 单位
    private String unit;
    // 检测状态
    private int status;
}
