package com.dortemex.android.business.checkcar.online2.constants;

/**
 * 引导提示框触发时机类型
 */
public @interface OnlineCheckGuidingTipTriggerActionType {

    /**
     * 选中时弹出提示框
     */
    String SELECTED = "selected";

    /**
     * 取消选中时弹出提示框
     */
    String UNSELECTED = "unselected";

    /**
     * 一直弹出提示框
     */
    String ALWAYS = "always";
}
