package com.dortemex.android.business.checkcar.online2.constants;

/**
 * 日常保养检查页面操作类型
 */
public @interface OnlineRoutineCheckViewOperateType{

    /**
     * 点击确认提交
     */
    int ONLINE_CHECK_SUBMIT = 0;

    /**
     * 暂存
     */
    int ONLINE_CHECK_SAVE = 1;

    /**
     * 暂存并刷新
     */
    int ONLINE_CHECK_SAVE_WITH_REFRESH = 2;

    /**
     * 返回首页面
     */
    int ONLINE_CHECK_BACK = -1;
}
