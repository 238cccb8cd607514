package com.dortemex.android.business.checkcar.online2.constants;

/**
 * @Description: 检查项拍照模块
 */
public @interface OnlinePhotographSceneCode {

    /**
     * 通用拍照场景
     */
    String PHOTOGRAPH_SCENE_COMMON = "common";

    /**
     * 塞尺检测拍照场景
     */
    String PHOTOGRAPH_SCENE_FEELER = "feeler";

    /**
     * 刹车片拍照场景
     */
    String PHOTOGRAPH_SCENE_BRAKE_PADS = "brakePads";

    /**
     * 轮毂拍照场景
     */
    String PHOTOGRAPH_SCENE_HUB = "hub";

    /**
     * 电池二次校验场景
     */
    String PHOTOGRAPH_SCENE_STORAGE_BATTERY = "storageBatterySecondaryProof";

}
