/*
 * Int flags for the expanded (0) or collapsed (1) state of the to-arrive staff panel.
 */
package com.dortemex.android.business.welcome.constant;

public @interface WelcomeArriveShopSpreadShrinkType {
    /**
     * 待到店服务人员展开状态
     */
    int TYPE_SPREAD = 0;

    /**
     * 待到店服务人员收起状态
     */
    int TYPE_SHRINK = 1;

}
