/*
 * Carries one order's historical performance figures: order number, source channel, and separate
 * service and product commissions. The fields are package-private, so code in the same package can
 * read or write them directly, bypassing the accessors.
 */
package cn.dortemex.merchant.common.model;

/**
 * 历史绩效详情
 */
public class TuhuKpiDeatil {

	 String OrderNo;//订单号
	 String OrderChannel;//来源类型
	 /**
	  * Stored as double, so summing many commissions can carry binary rounding error.
	  */
	 double ServiceCommission;//服务绩效
	 double ProductCommission;//商品绩效

	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	public String getOrderChannel() {
		return OrderChannel;
	}
	public void setOrderChannel(String orderChannel) {
		OrderChannel = orderChannel;
	}
	public double getServiceCommission() {
		return ServiceCommission;
	}
	public void setServiceCommission(double serviceCommission) {
		ServiceCommission = serviceCommission;
	}
	public double getProductCommission() {
		return ProductCommission;
	}
	public void setProductCommission(double productCommission) {
		ProductCommission = productCommission;
	}

}
