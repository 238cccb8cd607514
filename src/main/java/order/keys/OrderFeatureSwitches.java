/*
 * String keys that name feature switches for order pages, including the gift recommendation
 * switch.
 */
package order.keys;

/**
 * 功能开关集合类
 */
public class OrderFeatureSwitches {
    /**
     * 加项增加推荐加项开关
     */
    public static final String ORDER_ADD_GIFT_SWITCH = "order-add-gift-switch-new";

    public static final String SHOP_ORDER_PAGE_LIST = "shopOrderAPPPageListSecond";
}
