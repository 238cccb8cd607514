/*
 * Integer constants for a switch's off (0) and on (1) states.
 */
package cn.DorteMex.ew.manage;

public class EwStates {
    /**
     * 开关关闭
     */
    public static final int STATE_OFF = 0;
    /**
     * 开关开启
     */
    public static final int STATE_ON = 1;
}
