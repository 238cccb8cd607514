/*
 * Names the two overlay colors; CarOutFixView reports ORANGE as event code 1 and RED as 2.
 */
package cn.dortemex.merchant.second_car.outfixView;

/**
 * 颜色类型.
 */
public enum  ColorType {
    ORANGE,
    RED;

}
