/*
 * Defines the string codes used for business messaging. Each feature pairs a business type code
 * with an inbox connection code: cross-store inspection reservations (create, cancel, reschedule),
 * automatic dispatch and reassignment, and red packet pushes. It also defines an inbox code for
 * crossinspection, an inbox code for receipt refusal and a type code for refusal failure.
 */
package cn.dortemex.merchant.constant;

/**
 * Declared as an annotation type, so every field is implicitly public, static and final and is
 * read as BusinessMessageCode.NAME with no instance. The values mix camelCase, PascalCase and
 * hyphenated forms, so callers must use the constants rather than retyping the strings.
 */
public @interface BusinessMessageCode {
    /**
     * 业务Code 跨店检车
     */
    public static final String TYPE_CODE_ENTRUST_ORDER_RESERVE_CREATE = "EntrustOrderReserveCreate";
    /**
     * 业务Code 跨店检车 取消预约
     */
    public static final String TYPE_CODE_ENTRUST_ORDER_RESERVE_CANCEL = "EntrustOrderReserveCancel";
    /**
     * 业务Code 跨店检车 更新预约时间
     */
    public static final String TYPE_CODE_ENTRUST_ORDER_RESERVE_UPDATE = "EntrustOrderReserveUpdate";
    /**
     * 信箱连接Code 跨店检车
     */
    public static final String INBOX_CODE_ENTRUST_ORDER_RESERVE = "EntrustOrderReserve";

    /**
     * 业务Code 自动派工
     */
    public static final String TYPE_CODE_AUTO_DISPATCH = "autoDispatch";
    /**
     * 业务Code 改派
     */
    public static final String TYPE_CODE_CHANGE_DISPATCH = "changeDispatch";
    /**
     * 信箱连接Code 自动派工
     */
    public static final String INBOX_CODE_DISPATCH = "Dispatch";

    /**
     * 信箱连接Code 底盘检车
     */
    public static final String INBOX_CODE_CROSS_INSPECTION = "crossinspection";

    /**
     * 业务Code 红包消息推送
     */
    public static final String TYPE_CODE_RED_PACKET = "redpacket-push";
    /**
     * 信箱连接Code 红包消息推送
     */
    public static final String INBOX_CODE_RED_PACKET = "redpacket";

    /**
     * 信箱拒接 Code
     */
    public static final String INBOX_CODE_RECEIPT_REFUSE = "receiptRefuse";

    /**
     * 拒接失败 Code
     */
    public static final String TYPE_CODE_RECEIPT_FAIL = "receiptFail";
}
