/*
 * Order page route paths. The interface is package-private, so code outside this package reaches
 * them through AllRoutes. The detail, list, U-shop list and search values are exactly the paths
 * FlutterPageInterceptor may redirect to Flutter pages.
 */
package com.dortemex.android.business.base.router.constant;

interface OrderRoutes {
    /**
     * 通过接车单编号接车
     */
    String orderReceptionByOrderNo = "/order/receptionByOrderNo";

    String orderBatteryWarranty = "/order/batteryWarranty";

    String orderDetail = "/order/detail";
    /**
     * The lower-case "orderlist" must stay as it is, because the Flutter redirect compares it
     * exactly.
     */
    String orderList = "/order/orderlist";
    String orderUShopList = "/order/UShopOrderList";
    String orderSearch = "/order/searchOrder";
    String orderServiceCode = "/order/serviceCode";

    /**
     * 校验激活码
     */
    String orderServiceCodeCheck = "/order/serviceCodeCheck";
    String orderServiceDetail = "/order/serviceDetail";

    /**
     * 已接车列表
     */
    String orderReceivedList = "/order/receivedList";

    /**
     * 安装单批量送货
     */
    String orderInstallBatch = "/order/installBatch";
    /**
     * 其他门店的 "接单" 列表
     */
    String orderOtherShop = "/order/otherShopOrder";

    /**
     * 支付结果
     */
    String orderPayResult = "/order/pay/result";
}
