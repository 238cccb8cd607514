/*
 * Holds one line of a withdrawal listing: linked order id and number, count, product or service
 * name, date, price, customer phone, technician name, status, order type and after-sale id. Every
 * field is a String, including count and price, so callers must parse numbers themselves. It
 * implements Serializable but declares no serialVersionUID, so the runtime derives one from the
 * class shape.
 */
package cn.dortemex.merchant.common.model;

import java.io.Serializable;

public class WithdrawOrderModel implements Serializable {
	private String OrderID;//关联ID	
	
	private String OrderNo;//关联编号	
	
	/**
	 * Kept as text; a value like "3" must be parsed before any arithmetic.
	 */
	private String Num;	//次数	
	
	private String ProductName;//商品名称，或者服务名称	
	
	private String DataDate;//日期	
	
	private String Cost;//价格	
	
	private String Mobile;//客户电话	
	private String TechName;//技师名字	
	/**
	 * Stored as free text, so a caller checking status must match the exact string.
	 */
	private String Status;//提现订单金额的状态，[待结算，待提现，提现成功]	
	private String OrderType;	//Service,TireProduct,Glass
	
	private String afterSaleId; //售后单Id

	public String getAfterSaleId() {
		return afterSaleId;
	}

	public void setAfterSaleId(String afterSaleId) {
		this.afterSaleId = afterSaleId;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getDataDate() {
		return DataDate;
	}

	public void setDataDate(String dataDate) {
		DataDate = dataDate;
	}

	public String getCost() {
		return Cost;
	}

	public void setCost(String cost) {
		Cost = cost;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getOrderType() {
		return OrderType;
	}

	public void setOrderType(String orderType) {
		OrderType = orderType;
	}

	public String getNum() {
		return Num;
	}

	public void setNum(String num) {
		Num = num;
	}

	public String getTechName() {
		return TechName;
	}

	public void setTechName(String techName) {
		TechName = techName;
	}
	
}
