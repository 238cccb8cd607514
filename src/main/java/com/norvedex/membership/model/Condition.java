package com.norvedex.membership.model;

/**
 * Condition of a trade-flow query: the order number.
 */
public class Condition {

	private String orderno;

	public String getOrderno() {
		return orderno;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}
}
