package com.norvedex.core.model;

import java.io.Serializable;

/**
 * What the signature screen shows of the trade being signed: the amount (yuan text), the card
 * number and the trade type.
 */
public class TradeInfoForSign implements Serializable {

	private String amount;
	private String payCard;
	private int tradeType;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPayCard() {
		return payCard;
	}

	public void setPayCard(String payCard) {
		this.payCard = payCard;
	}

	public int getTradeType() {
		return tradeType;
	}

	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}
}
