/*
 * Groups the order module's navigation constants in nested interfaces, so callers refer to them as
 * OrderRoutes.OrderRoutePaths.X. Each path is a plain string constant fixed at compile time, and
 * nothing here checks that a page exists for it. Changing a value changes where every caller
 * lands, so the new value must match the page registered under that string.
 */
package order.keys;

public interface OrderRoutes {

    /**
     * Has no members; it serves only as a type that classes can implement or name, and adding
     * methods would force every implementer to provide them.
     */
    interface OrderRouteMarker {
    }

    /**
     * Most paths begin with "/order/", but CAR_WASH_MAIN uses "/checkCar/" and
     * SELF_PROMOTION_TAKE_PHOTO uses "/welcome/". SERVICE_CODE_CHECK and SERVICE_CODE share one
     * description, as do PAYMENT and PAYMENT_V2, yet each pair holds different strings, so the two
     * in a pair cannot be swapped.
     */
    interface OrderRoutePaths {

        /**
         * 用户输入服务单号页
         */
        String SERVICE_CODE_CHECK = "/order/serviceCodeCheck";

        /**
         * 非店服务单列表页
         */
        String OTHER_SHOP_ORDER = "/order/otherShopOrder";

        /**
         * 用户输入服务单号页
         */
        String SERVICE_CODE = "/order/serviceCode";

        /**
         * 支付成功/失败结果页
         */
        String PAY_RESULT = "/order/pay/result";

        /**
         * 批量安装单
         */
        String INSTALL_BATCH = "/order/installBatch";

        /**
         * 订单列表
         */
        String ORDER_LIST = "/order/orderlist";

        /**
         * 商城交易单列表
         */
        String U_SHOP_ORDER_LIST = "/order/UShopOrderList";

        /**
         * 订单验车总入口
         */
        String CAR_WASH_MAIN = "/checkCar/carWashMain";

        /**
         * 洗车订单管理
         */
        String CAR_WASHER_MANAGER = "/order/ralveViaManager";

        /**
         * A path under "/order/" that is separate from both ORDER_DETAIL and SERVICE_DETAIL.
         */
        String UNCHECK_DETAIL = "/order/unCheckDetail";

        /**
         * 订单详情
         */
        String ORDER_DETAIL = "/order/detail";

        /**
         * 添加杂件页面
         */
        String RUB_CASUALLY = "/order/rubCasually";

        /**
         * 添加维修项
         */
        String RUB_CASUALLY_REPAIR = "/order/rubCasuallyRepair";

        /**
         * 支付功能入口
         */
        String PAYMENT = "/order/payment";

        /**
         * 支付功能入口
         */
        String PAYMENT_V2 = "/order/paymentV2";

        /**
         * 洗车挑选车页
         */
        String PICK_CHECK = "/order/pickCheck";

        /**
         * 保险首页
         */
        String INSURANCE = "/order/insurance";

        /**
         * 现金流收款记录
         */
        String CASHFLOW_COLLECT_LIST = "/order/cashflowCollectList";

        /**
         * 实操技能汇总
         */
        String PRACTICALITY_HISTORY_LIST = "/order/practicalityHistoryList";

        /**
         * 服务单历史
         */
        String SERVICE_HISTORY_LIST = "/order/serviceHistoryList";

        /**
         * 车辆归位列表
         */
        String NEED_RETURN_LIST = "/order/needReturnList";

        /**
         * 待结算列表
         */
        String PENDING_SETTLEMENT_LIST = "/order/pendingSettlementList";

        /**
         * 轮胎单
         */
        String SALES_SALES = "/order/salesSales";

        /**
         * 保养单
         */
        String SALES_PAY = "/order/salesPay";

        /**
         * 电瓶延长质保
         */
        String BATTERY_WARRANTY = "/order/batteryWarranty";

        /**
         * 自发推广拍照单
         */
        String SELF_PROMOTION_TAKE_PHOTO = "/welcome/selfPromotionTakePhoto";

        /**
         * 单号查询收货单
         */
        String RECEPTION_BY_ORDER_NO = "/order/receptionByOrderNo";

        /**
         * 已完成的交易单
         */
        String RECEIVED_LIST = "/order/receivedList";

        /**
         * 订单搜索页面
         */
        String SEARCH_ORDER = "/order/searchOrder";

        /**
         * 售后反馈
         */
        String ORDER_FEEDBACK = "/order/orderFeedBack";

        /**
         * 服务单详情
         */
        String SERVICE_DETAIL = "/order/serviceDetail";

        /**
         * 结算页
         */
        String ORDER_SETTLEMENT = "/order/orderSettlement";
    }

}
