package com.dortemex.android.business.checkcar.online2.constants;

/**
 * @Description: 确认环节结束按钮操作
 */
public @interface OnlineCheckUserConfirmOperateType {

    /**
     * 点击下一步，接车跳回汇总
     */
    int NEXT_OPERATE_BACK_TO_RECEIVE = 3;

    /**
     * 客户签字确认
     */
    int CUSTOMER_CONFIRM_WITH_SIGNATURE = 2;
}
