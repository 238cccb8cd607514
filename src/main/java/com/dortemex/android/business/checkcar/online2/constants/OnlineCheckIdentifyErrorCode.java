package com.dortemex.android.business.checkcar.online2.constants;

/**
 * 错误码
 */
public @interface OnlineCheckIdentifyErrorCode {
    /**
     * 过期的二维码
     */
    String CODE_EXPIRED_QR_CODE = "EXPIRED_QR_CODE";

    /**
     * 重复的二维码
     */
    String CODE_REPEAT_SCAN = "REPEAT_SCAN";

    /**
     * 新式二维码中是老二维码
     */
    String CODE_OLD_QR_CODE = "OLD_QR_CODE";

    /**
     * 老式二维码中是老二维码，并且已经被扫描过
     */
    String CODE_OLD_QR_CODE_REPEAT_SCAN = "OLD_QR_CODE_REPEAT_SCAN";

    /**
     * 老式二维码中是老二维码
     */
    String CODE_OLD_QR_CODE_CAN_USE = "OLD_QR_CODE_CAN_USE";

    /**
     * 扫描电瓶标称有效期异常时
     */
    String NOMINAL_VALID_ERROR = "NOMINAL_VALID_ERROR";

}
