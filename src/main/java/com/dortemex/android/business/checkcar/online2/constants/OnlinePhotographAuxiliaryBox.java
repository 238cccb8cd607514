package com.dortemex.android.business.checkcar.online2.constants;

/**
 * @Description: 检查项拍照辅助框
 */
public @interface OnlinePhotographAuxiliaryBox {

    /**
     * 中心距离固定位矩形辅助框
     */
    String AUXILIARY_BOX_CENTRAL_FOCUS = "centralFocus";

    /**
     * 中心距离屏幕边缘固定距离矩形辅助框
     */
    String AUXILIARY_BOX_RECTANGLE = "rectangle";

    /**
     * 手动设置辅助框范围
     */
    String AUXILIARY_BOX_DYNAMIC_MASK = "dynamicMask";

    /**
     * 圆形辅助框
     */
    String AUXILIARY_BOX_HUB_CIRCLE = "hubCircle";

}
