package com.dortemex.android.business.employee.contants;

/**
 * 驾驶证错误类型枚举
 * 定义驾驶证识别中可能出现的错误类型及其对应的提示信息
 * 支持根据服务端返回的错误码快速查找对应的错误类型
 *
 * <p>使用示例：
 * <pre>
 * // 根据服务端code获取错误类型
 * DrivingLicenseErrorType errorType = DrivingLicenseErrorType.fromServerCode("nameError");
 *
 * // 获取显示提示文字
 * String promptText = errorType.getDisplayText();
 * </pre>
 */
public enum DrivingLicenseErrorType {

    /**
     * 姓名有误
     */
    NAME_ERROR("nameError", "姓名有误，请重新上传"),

    /**
     * 驾驶证号有误
     */
    ID_CARD_ERROR("idCardError", "驾驶证号信息有误，请重新上传"),

    /**
     * 即将过期
     */
    EXPIRING_SOON("expiringSoon", "驾驶证即将过期，请重新上传"),

    /**
     * 已过期
     * 表示驾驶证已过期
     */
    EXPIRED("expired", "驾驶证已过期，请重新上传"),

    /**
     * 未知错误
     * 表示当前错误码不在已定义的错误类型中
     */
    UNKNOWN_ERROR("unknown", "");

    /**
     * 服务端返回的错误码
     * 用于通过 fromServerCode 方法进行枚举查找
     */
    private final String serverCode;

    /**
     * 错误类型对应的显示文本
     * 用于UI层面向用户展示的错误提示信息
     */
    private final String displayText;

    /**
     * 构造函数：创建错误类型枚举实例
     *
     * @param serverCode 服务端返回的错误码，用于快速查找对应枚举
     * @param displayText 对应的显示文本，面向用户的友好提示
     */
    DrivingLicenseErrorType(String serverCode, String displayText) {
        this.serverCode = serverCode;
        // UNKNOWN_ERROR has empty display text, so callers should check it before showing a
        // prompt.
        this.displayText = displayText;
    }

    /**
     * 根据服务端返回的错误码获取对应的错误类型枚举
     * 通过遍历所有枚举值，查找匹配serverCode的枚举
     *
     * <p>使用示例：
     * <pre>
     * DrivingLicenseErrorType type = DrivingLicenseErrorType.fromServerCode("nameError");
     * // 返回: DrivingLicenseErrorType.NAME_ERROR
     *
     * DrivingLicenseErrorType unknownType = DrivingLicenseErrorType.fromServerCode("unknownCode");
     * // 返回: DrivingLicenseErrorType.UNKNOWN_ERROR
     * </pre>
     *
     * @param serverCode 服务端返回的错误码
     * @return 对应的枚举值，如果未找到则返回UNKNOWN_ERROR
     */
    public static DrivingLicenseErrorType fromServerCode(String serverCode) {
        // 遍历所有枚举值，查找匹配的serverCode
        for (DrivingLicenseErrorType type : values()) {
            // equals is called on the constant's code, so a null argument falls through to
            // UNKNOWN_ERROR instead of throwing. Matching is case-sensitive, and the code
            // "unknown" itself also maps to UNKNOWN_ERROR.
            if (type.serverCode.equals(serverCode)) {
                return type;
            }
        }
        // 未找到匹配的枚举，返回未知错误类型
        return UNKNOWN_ERROR;
    }

    /**
     * 获取当前错误类型对应的显示文本
     * 用于在UI层展示统一的错误提示信息
     *
     * @return 对应的显示文本，面向用户的错误说明
     */
    public String getDisplayText() {
        return displayText;
    }

    /**
     * 获取服务端返回的错误码
     *
     * @return 服务端错误码
     */
    public String getServerCode() {
        return serverCode;
    }

}
