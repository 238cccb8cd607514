package com.dortemex.android.business.checkcar.online2.constants;

/**
 * <p>
 * Des: 车机场景类型 PhoneListSceneType
 * </p>
 */
public @interface PhoneListSceneType {
    /**
     * 拒修场景
     */
    String REJECT = "REJECT";

    /**
     * 路测确认单场景
     */
    String CONFIRM = "CONFIRM";

}
