/*
 * Switch keys for the stock-take and stock-task pages; both end in "-java".
 */
package order.keys;

public interface OrderStockSwitchKeys {
    /**
     * 盘点功能跳转至原生开关
     */
    String STOCK_TAKE_SWITCH_KEY = "order-stock-take-switch-java";

    /**
     * 任务列表跳转至原生开关
     */
    String STOCK_TASK_SWITCH_KEY = "order-stock-task-switch-java";
}
