/*
 * Serializable holder for an H5 payment result. fastjson reads and writes it through the annotated
 * accessors, so each JSON key is exactly the capitalized field name.
 */
package com.dortemex.android.midlib.lanhu.pay;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * H5收款结果信息
 */
public class H5PayResult implements Serializable{

	private String RefNo;// 交易参考号

	/**
	 * A double, which stays 0.0 when the key is absent.
	 */
	private double Money;// 收款金额

	private String PayChannel;// 收款类型

	private String TradeTime;// 收款时间

	private boolean IsPaySuccess;

	private String ErrorMessage;

	private boolean KeepWaiting;

	@JSONField(name = "RefNo")
	public String getRefNo() {
		return RefNo;
	}

	@JSONField(name = "RefNo")
	public void setRefNo(String refNo) {
		RefNo = refNo;
	}

	@JSONField(name = "Money")
	public double getMoney() {
		return Money;
	}

	@JSONField(name = "Money")
	public void setMoney(double money) {
		Money = money;
	}

	@JSONField(name = "PayChannel")
	public String getPayChannel() {
		return PayChannel;
	}

	@JSONField(name = "PayChannel")
	public void setPayChannel(String payChannel) {
		PayChannel = payChannel;
	}

	@JSONField(name = "TradeTime")
	public String getTradeTime() {
		return TradeTime;
	}

	@JSONField(name = "TradeTime")
	public void setTradeTime(String tradeTime) {
		TradeTime = tradeTime;
	}

	@JSONField(name = "IsPaySuccess")
	public boolean getIsPaySuccess() {
		return IsPaySuccess;
	}

	/**
	 * The setter's name differs from the getter's, but the annotation binds it to the
	 * "IsPaySuccess" key, so fastjson still fills the field.
	 */
	@JSONField(name = "IsPaySuccess")
	public void setIsPaySuccesss(boolean isPaySuccess) {
		IsPaySuccess = isPaySuccess;
	}

	@JSONField(name = "ErrorMessage")
	public String getErrorMessage() {
		return ErrorMessage;
	}

	@JSONField(name = "ErrorMessage")
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	@JSONField(name = "KeepWaiting")
	public boolean isKeepWaiting() {
		return KeepWaiting;
	}

	@JSONField(name = "KeepWaiting")
	public void setKeepWaiting(boolean keepWaiting) {
		KeepWaiting = keepWaiting;
	}
	

	public H5PayResult() {
	}

	/**
	 * The success flag comes first in the argument order. ErrorMessage stays null and KeepWaiting
	 * stays false.
	 */
	public H5PayResult(boolean isPaySuccess,String refNo, double money, String payChannel, String tradeTime) {
		super();
		this.RefNo = refNo;
		this.Money = money;
		this.PayChannel = payChannel;
		this.TradeTime = tradeTime;
		this.IsPaySuccess=isPaySuccess;
	}

}
