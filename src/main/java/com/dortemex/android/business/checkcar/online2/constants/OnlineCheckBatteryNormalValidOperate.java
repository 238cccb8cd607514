package com.dortemex.android.business.checkcar.online2.constants;

/**
 * @Description: 合格检测 电瓶检测 选项值校验
 */
public @interface OnlineCheckBatteryNormalValidOperate {

    /**
     * 重新录入
     */
    String ONLINE_BATTERY_RE_INPUT = "re_input";

    /**
     * 继续使用
     */
    String ONLINE_BATTERY_CONTINUE_USE = "continue_use";
}
