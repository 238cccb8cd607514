package com.dortemex.android.business.checkcar.online2.constants;

/**
 * 选择弹窗操作结果场景
 */
public @interface SelectDialogSceneType {

    /**
     * 删除
     */
    String DELETE = "DELETE";

    /**
     * 添加
     */
    String ADD = "ADD";

    /**
     * 无改变
     */
    String NO_CHANGE = "NO_CHANGE";
}
