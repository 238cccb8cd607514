/*
 * Tags telling the plate-editing step where it was opened from: a new work order, a work-order
 * detail page, or vehicle pickup.
 */
package com.dortemex.android.business.welcome.constant;

public @interface WelcomeArriveShopEditCarSourceType {
    /**
     * 新增工单进入修改车牌
     */
    String CREATE_TYPE = "new-receive-supplement";

    /**
     * 工单详情进入修改车牌
     */
    String DETAIL_TYPE = "receive-detail-supplement";

    /**
     * 接车单接车进入修改车牌
     */
    String ACCEPT_TYPE = "dispatch-supplement";
}
