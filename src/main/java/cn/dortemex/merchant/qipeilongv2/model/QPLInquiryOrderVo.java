/*
 * Holds one inquiry or order entry for a list: display number and time, a numeric status with its
 * name, inquiry, order and quote identifiers, vehicle and customer details, totals and the product
 * lines. Values sit in plain fields set by callers. The two list getters create empty lists on
 * demand so readers never get null, while the scalar getters return null, zero or false when
 * unset.
 */
package cn.dortemex.merchant.qipeilongv2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QPLInquiryOrderVo implements Serializable {

	private String ListDisplayDanHao;//列表显示单号
	private String OrderType;
	/**
	 * Exposed as isPurchase() and setIsPurchase(), so the boolean property name differs between
	 * its getter and its setter.
	 */
	private boolean IsPurchase;
	private String productName;
	private String ListDisplayTime;// "最后操作时间,
	/**
	 * An int that defaults to 0 when never set, so 0 cannot be told apart from an unset status;
	 * StatusName carries the readable label separately.
	 */
	private int Status;// "状态
	private String StatusName;// "状态名称
	private String InquiryUid;// "询价单Id",
	private String OrderUid;// 订单Id
	private String InquiryNo;// "询价单号",
	private String OrderNo;// "订单号",
	private String SalesName;// "业务员名称",
	private String CarPlateNumber;// "车牌号",
	private String VINcode;// "VIN号",
	private String Contracts;// "客户名称"

	private int TotalProductCount;// "配件总数量",
	/**
	 * Stored as text rather than a number, so any arithmetic on it needs parsing by the caller.
	 */
	private String TotalPrice;// "总金额",

	private List<QPLProductItemModel> Items;
	/**
	 * A list of order numbers kept alongside the single OrderNo field; the two are not linked by
	 * this class.
	 */
	private List<String> OrderNos;
	private String quoteUid;//新询价单

	public String getListDisplayDanHao() {
		return ListDisplayDanHao;
	}

	public void setListDisplayDanHao(String listDisplayDanHao) {
		ListDisplayDanHao = listDisplayDanHao;
	}

	public String getOrderType() {
		return OrderType;
	}

	public void setOrderType(String orderType) {
		OrderType = orderType;
	}

	public boolean isPurchase() {
		return IsPurchase;
	}

	public void setIsPurchase(boolean isPurchase) {
		IsPurchase = isPurchase;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getListDisplayTime() {
		return ListDisplayTime;
	}

	public void setListDisplayTime(String listDisplayTime) {
		ListDisplayTime = listDisplayTime;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getStatusName() {
		return StatusName;
	}

	public void setStatusName(String statusName) {
		StatusName = statusName;
	}

	public String getInquiryUid() {
		return InquiryUid;
	}

	public void setInquiryUid(String inquiryUid) {
		InquiryUid = inquiryUid;
	}

	public String getOrderUid() {
		return OrderUid;
	}

	public String getQuoteUid() {
		return quoteUid;
	}

	public void setQuoteUid(String quoteUid) {
		this.quoteUid = quoteUid;
	}

	public void setOrderUid(String orderUid) {
		OrderUid = orderUid;
	}

	public String getInquiryNo() {
		return InquiryNo;
	}

	public void setInquiryNo(String inquiryNo) {
		InquiryNo = inquiryNo;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}

	public String getSalesName() {
		return SalesName;
	}

	public void setSalesName(String salesName) {
		SalesName = salesName;
	}

	public String getCarPlateNumber() {
		return CarPlateNumber;
	}

	public void setCarPlateNumber(String carPlateNumber) {
		CarPlateNumber = carPlateNumber;
	}

	public String getVINcode() {
		return VINcode;
	}

	public void setVINcode(String vINcode) {
		VINcode = vINcode;
	}

	public String getContracts() {
		return Contracts;
	}

	public void setContracts(String contracts) {
		Contracts = contracts;
	}

	public int getTotalProductCount() {
		return TotalProductCount;
	}

	public void setTotalProductCount(int totalProductCount) {
		TotalProductCount = totalProductCount;
	}

	public String getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		TotalPrice = totalPrice;
	}

	/**
	 * Replaces a null list with a stored empty ArrayList, so additions made through the returned
	 * list are kept on this object.
	 */
	public List<QPLProductItemModel> getItems() {
		if (Items == null){
			Items = new ArrayList<>();
		}
		return Items;
	}

	public void setItems(List<QPLProductItemModel> items) {
		Items = items;
	}

	/**
	 * Same lazy initialisation as getItems; setOrderNos(null) is undone by the next read.
	 */
	public List<String> getOrderNos() {
		if (OrderNos == null){
			OrderNos = new ArrayList<>();
		}
		return OrderNos;
	}

	public void setOrderNos(List<String> orderNos) {
		OrderNos = orderNos;
	}
}
