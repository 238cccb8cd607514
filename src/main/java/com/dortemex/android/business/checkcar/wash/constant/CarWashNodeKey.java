package com.dortemex.android.business.checkcar.wash.constant;

import androidx.annotation.StringDef;

/**
 * Description 洗车工作流 节点
 */
@StringDef({CarWashNodeKey.NODE_KEY_JD, CarWashNodeKey.NODE_KEY_JS, CarWashNodeKey.NODE_KEY_SG, CarWashNodeKey.NODE_KEY_YJ, CarWashNodeKey.NODE_KEY_YS})
public @interface CarWashNodeKey {
    /**
     * 接单
     */
    String NODE_KEY_JD = "JD";
    /**
     * 结算
     */
    String NODE_KEY_JS = "JS";
    /**
     * 施工
     */
    String NODE_KEY_SG = "SG";
    /**
     * 预检
     */
    String NODE_KEY_YJ = "YJ";
    /**
     * 验收
     */
    String NODE_KEY_YS = "YS";
}
