/*
 * Root serializable order detail model that groups each section in its own object or list, such as
 * header, totals, buyer, car, payment, delivery, items and extended flags. Any section left unset
 * stays null, so check it before reading.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;
import java.util.List;

public class TireOrderDetailModelNew implements Serializable {
    public OrderBase orderBase;
    public OrderStatistics orderStatistics; // 花费金额
    public OrderBuyer orderBuyer;
    public OrderCar orderCar;// 车辆参数
    public OrderShopReceive orderShopReceive;// 收货门店
    public OrderPayment orderPayment;//支付详情
    public List<OrderEmployeeResponse> technicians;// 施工人员
    public GuideResponse guide;// 导购员信息
    public OrderDelivery orderDelivery; // 配送方式
    public List<OrderItems> orderItems;
    public OrderShopReserveModelNew orderShopReserve;
    public List<RelationOrderModelNew> orderRefItems;// 关联订单
    public OrderCancelReasonResponse orderCancelReason;
    public OrderExtend orderExtend;
}
