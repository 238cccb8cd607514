/*
 * Bundles one order's binding-precheck data: bind and enable flags, a dispatch status as an int
 * plus a display string, the pay status, order id and number, a list of employee strings, a
 * product list, and two lists for notices and tags. Notices and tags both hold
 * ArriveShopOrderTagModel elements, so one element type serves both lists.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class ArrivePrecheckOrdersForBindModel implements Serializable {
	private boolean bind;
	/**
	 * The int dispatchStatus and the dispatchStatusDisplay string are set separately. Nothing here
	 * keeps them consistent, so updating one leaves the other unchanged.
	 */
	private int dispatchStatus;
	private String dispatchStatusDisplay;
	private List<String> employeeList;
	private boolean enable;
	private List<ArriveShopOrderTagModel> notices;
	private String orderId;
	private String orderNo;
	private String payStatus;
	private List<ArriveShopOrderProductListModel> productList;
	private List<ArriveShopOrderTagModel> tags;

	public int getDispatchStatus() {
		return dispatchStatus;
	}

	public String getDispatchStatusDisplay() {
		return dispatchStatusDisplay;
	}

	public List<String> getEmployeeList() {
		return employeeList;
	}

	public List<ArriveShopOrderTagModel> getNotices() {
		return notices;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getPayStatus() {
		return payStatus;
	}

	/**
	 * Like the other list getters, returns the stored reference, so a caller's edits alter this
	 * model. It returns null until setProductList runs.
	 */
	public List<ArriveShopOrderProductListModel> getProductList() {
		return productList;
	}

	public List<ArriveShopOrderTagModel> getTags() {
		return tags;
	}

	public boolean isBind() {
		return bind;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setBind(boolean bind) {
		this.bind = bind;
	}

	public void setDispatchStatus(int dispatchStatus) {
		this.dispatchStatus = dispatchStatus;
	}

	public void setDispatchStatusDisplay(String dispatchStatusDisplay) {
		this.dispatchStatusDisplay = dispatchStatusDisplay;
	}

	public void setEmployeeList(List<String> employeeList) {
		this.employeeList = employeeList;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public void setNotices(List<ArriveShopOrderTagModel> notices) {
		this.notices = notices;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public void setProductList(List<ArriveShopOrderProductListModel> productList) {
		this.productList = productList;
	}

	public void setTags(List<ArriveShopOrderTagModel> tags) {
		this.tags = tags;
	}
}
