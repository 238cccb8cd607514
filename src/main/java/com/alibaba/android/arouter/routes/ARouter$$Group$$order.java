/*
 * Fills the caller's route map with the 34 activity routes of the "order" group. Each put pairs a
 * mixed-case key with a RouteMeta holding the activity class, a lower-cased path, the group name,
 * an optional map from extra name to type code, priority -1 and Integer.MIN_VALUE as extra. Six
 * routes declare extras and the rest pass null. Every key here is distinct, so no put in this
 * method overwrites another, though a key already in atlas would be replaced.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dortemex.android.business.order.battery.OrderBatteryWarrantyActivity;
import com.dortemex.android.business.order.beauty.BeautyOrderActivity;
import com.dortemex.android.business.order.ralvevia.RalveViaManagerActivity;
import com.dortemex.android.business.order.detail.OrderRubCasuallyActivity;
import com.dortemex.android.business.order.detail.OrderRubCasuallyRepairActivity;
import com.dortemex.android.business.order.detail.OrderUnCheckedDetailActivity;
import com.dortemex.android.business.order.detail.PickingCheckActivity;
import com.dortemex.android.business.order.detail.TireOrderDetailActivityV2;
import com.dortemex.android.business.order.detail.TireOrderInstallBatchActivity;
import com.dortemex.android.business.order.detail.TireOrderSettlementActivity;
import com.dortemex.android.business.order.detail.TireOrderShopSalesSlipActivity;
import com.dortemex.android.business.order.feedback.TireOrderQuestionFeedbackActivityV2;
import com.dortemex.android.business.order.insurance.InsuranceOperatePhotoActivity;
import com.dortemex.android.business.order.list.view.OtherShopOrderListActivity;
import com.dortemex.android.business.order.list.view.SearchOrderActivity;
import com.dortemex.android.business.order.list.view.TireOrderListActivityV2;
import com.dortemex.android.business.order.list.view.UStoreOrderActivity;
import com.dortemex.android.business.order.needbackv2.OrderNeedBackMainActivity;
import com.dortemex.android.business.order.pay.H5PayResultActivity;
import com.dortemex.android.business.order.pay.OrderBatchPaymentsActivity;
import com.dortemex.android.business.order.pay.OrderPaymentActivity;
import com.dortemex.android.business.order.pay.OrderPaymentActivityV2;
import com.dortemex.android.business.order.received.QPLReceptionByOrderNoActivity;
import com.dortemex.android.business.order.received.ReceivedListActivity;
import com.dortemex.android.business.order.scan.OrderReceiptActivity;
import com.dortemex.android.business.order.scan.ScanOrderCodeActivity;
import com.dortemex.android.business.order.scan.TireOrderScanActivity;
import com.dortemex.android.business.order.service.ServiceCodeActivity;
import com.dortemex.android.business.order.service.ServiceDetailActivity;
import com.dortemex.android.business.order.service.ServiceOrderActivity;
import com.dortemex.android.business.order.tire.TireOrderHistoryActivity;
import com.dortemex.android.business.order.tire.TireOrderNotSettledActivity;
import com.dortemex.android.business.order.tire.TireOrderSummaryListActivity;
import com.dortemex.android.business.order.tire.TireStorageSignActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state; the route table lives entirely in the map passed to loadInto.
 */
public class ARouter$$Group$$order implements IRouteGroup {
  /**
   * Adds entries and returns nothing. atlas must be non-null and writable, since put is called on
   * it straight away.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookup must use the exact case "/order/UShopOrderList"; the lower-case
    // "/order/ushoporderlist" is only the path stored in the meta.
    atlas.put("/order/UShopOrderList", RouteMeta.build(RouteType.ACTIVITY, UStoreOrderActivity.class, "/order/ushoporderlist", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/batteryWarranty", RouteMeta.build(RouteType.ACTIVITY, OrderBatteryWarrantyActivity.class, "/order/batterywarranty", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/ralveViaManager", RouteMeta.build(RouteType.ACTIVITY, RalveViaManagerActivity.class, "/order/carwashermanager", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/cashflowCollectList", RouteMeta.build(RouteType.ACTIVITY, TireOrderSummaryListActivity.class, "/order/cashflowcollectlist", "order", null, -1, Integer.MIN_VALUE));
    // Declares two extras, orderNo and serviceCode, both with code 8. A request for
    // "/order/detail" therefore finds TireOrderDetailActivityV2 with a two-entry parameter map.
    atlas.put("/order/detail", RouteMeta.build(RouteType.ACTIVITY, TireOrderDetailActivityV2.class, "/order/detail", "order", new HashMap<String, Integer>() {{put("orderNo", 8); put("serviceCode", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/order/installBatch", RouteMeta.build(RouteType.ACTIVITY, TireOrderInstallBatchActivity.class, "/order/installbatch", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/insurance", RouteMeta.build(RouteType.ACTIVITY, InsuranceOperatePhotoActivity.class, "/order/insurance", "order", null, -1, Integer.MIN_VALUE));
    // needReturnList, orderlist and serviceCodeCheck each declare a single extra named params with
    // code 8, though they open three different activities.
    atlas.put("/order/needReturnList", RouteMeta.build(RouteType.ACTIVITY, OrderNeedBackMainActivity.class, "/order/needreturnlist", "order", new HashMap<String, Integer>() {{put("params", 8); }}, -1, Integer.MIN_VALUE));
    // Three extras: orderNo and orderId share code 8 while mark uses code 3, so this one route
    // records two different codes.
    atlas.put("/order/orderFeedBack", RouteMeta.build(RouteType.ACTIVITY, TireOrderQuestionFeedbackActivityV2.class, "/order/orderfeedback", "order", new HashMap<String, Integer>() {{put("orderNo", 8); put("orderId", 8); put("mark", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/order/orderScan", RouteMeta.build(RouteType.ACTIVITY, TireOrderScanActivity.class, "/order/orderscan", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/orderSettlement", RouteMeta.build(RouteType.ACTIVITY, TireOrderSettlementActivity.class, "/order/ordersettlement", "order", null, -1, Integer.MIN_VALUE));
    // This key is already lower case, so key and stored path are the same string.
    atlas.put("/order/orderlist", RouteMeta.build(RouteType.ACTIVITY, TireOrderListActivityV2.class, "/order/orderlist", "order", new HashMap<String, Integer>() {{put("params", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/order/otherShopOrder", RouteMeta.build(RouteType.ACTIVITY, OtherShopOrderListActivity.class, "/order/othershoporder", "order", null, -1, Integer.MIN_VALUE));
    // The path has three segments, yet the group argument stays "order" like every other entry
    // here.
    atlas.put("/order/pay/result", RouteMeta.build(RouteType.ACTIVITY, H5PayResultActivity.class, "/order/pay/result", "order", null, -1, Integer.MIN_VALUE));
    // payment and paymentV2 are independent keys to two classes; nothing here falls back from one
    // to the other.
    atlas.put("/order/payment", RouteMeta.build(RouteType.ACTIVITY, OrderPaymentActivity.class, "/order/payment", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/paymentV2", RouteMeta.build(RouteType.ACTIVITY, OrderPaymentActivityV2.class, "/order/paymentv2", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/pendingSettlementList", RouteMeta.build(RouteType.ACTIVITY, TireOrderNotSettledActivity.class, "/order/pendingsettlementlist", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/pickCheck", RouteMeta.build(RouteType.ACTIVITY, PickingCheckActivity.class, "/order/pickcheck", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/practicalityHistoryList", RouteMeta.build(RouteType.ACTIVITY, TireOrderHistoryActivity.class, "/order/practicalityhistorylist", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/receivedList", RouteMeta.build(RouteType.ACTIVITY, ReceivedListActivity.class, "/order/receivedlist", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/receptionByOrderNo", RouteMeta.build(RouteType.ACTIVITY, QPLReceptionByOrderNoActivity.class, "/order/receptionbyorderno", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/rubCasually", RouteMeta.build(RouteType.ACTIVITY, OrderRubCasuallyActivity.class, "/order/rubcasually", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/rubCasuallyRepair", RouteMeta.build(RouteType.ACTIVITY, OrderRubCasuallyRepairActivity.class, "/order/rubcasuallyrepair", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/salesPay", RouteMeta.build(RouteType.ACTIVITY, OrderBatchPaymentsActivity.class, "/order/salespay", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/salesSales", RouteMeta.build(RouteType.ACTIVITY, TireOrderShopSalesSlipActivity.class, "/order/salessales", "order", null, -1, Integer.MIN_VALUE));
    // No extras are declared for searchOrder, so its meta carries a null parameter map.
    atlas.put("/order/searchOrder", RouteMeta.build(RouteType.ACTIVITY, SearchOrderActivity.class, "/order/searchorder", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/serviceCode", RouteMeta.build(RouteType.ACTIVITY, ServiceCodeActivity.class, "/order/servicecode", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/serviceCodeCheck", RouteMeta.build(RouteType.ACTIVITY, ServiceOrderActivity.class, "/order/servicecodecheck", "order", new HashMap<String, Integer>() {{put("params", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/order/serviceDetail", RouteMeta.build(RouteType.ACTIVITY, ServiceDetailActivity.class, "/order/servicedetail", "order", null, -1, Integer.MIN_VALUE));
    // The route resolves to the class in the meta, BeautyOrderActivity, whatever the key's wording
    // suggests.
    atlas.put("/order/serviceHistoryList", RouteMeta.build(RouteType.ACTIVITY, BeautyOrderActivity.class, "/order/servicehistorylist", "order", null, -1, Integer.MIN_VALUE));
    // takeReceive and takeReceiveV2 open different activities, OrderReceiptActivity and
    // ScanOrderCodeActivity, chosen purely by key.
    atlas.put("/order/takeReceive", RouteMeta.build(RouteType.ACTIVITY, OrderReceiptActivity.class, "/order/takereceive", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/takeReceiveV2", RouteMeta.build(RouteType.ACTIVITY, ScanOrderCodeActivity.class, "/order/takereceivev2", "order", null, -1, Integer.MIN_VALUE));
    // orderId and tireNum both carry code 8. The anonymous HashMap is created each time loadInto
    // runs, so repeated loads never share a parameter map.
    atlas.put("/order/tireStorageSign", RouteMeta.build(RouteType.ACTIVITY, TireStorageSignActivity.class, "/order/tirestoragesign", "order", new HashMap<String, Integer>() {{put("orderId", 8); put("tireNum", 8); }}, -1, Integer.MIN_VALUE));
    // Last entry. With no extras the meta's parameter map is null rather than empty, so code
    // reading it sees null.
    atlas.put("/order/unCheckDetail", RouteMeta.build(RouteType.ACTIVITY, OrderUnCheckedDetailActivity.class, "/order/uncheckdetail", "order", null, -1, Integer.MIN_VALUE));
  }
}
