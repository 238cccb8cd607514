/*
 * Gathers the inputs for starting a qPBOC trade. These are the trade and other amounts, date and
 * time as strings, and trade type and force-online as boxed bytes. Every field is null until set,
 * and nothing here checks formats, so values pass through exactly as the caller gives them.
 */
package com.landicorp.mpos.allinpay.reader.model;

public class MPosAIPQPBOCStartTradeParameter {
	
	private String otherAmount;
	private String tradeAmount;
	private String date;
    private String time;
	private Byte tradeType;
	private Byte forceOnline;
    
	public String getDate() {
		return date;
	}
	
	
	public Byte getForceOnline() {
		return forceOnline;
	}


	public String getOtherAmount() {
		return otherAmount;
	}
	public String getTime() {
		return time;
	}
	public String getTradeAmount() {
		return tradeAmount;
	}
	public Byte getTradeType() {
		return tradeType;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	
	public void setForceOnline(Byte forceOnline) {
		this.forceOnline = forceOnline;
	}


	public void setOtherAmount(String otherAmount) {
		this.otherAmount = otherAmount;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTradeAmount(String tradeAmount) {
		this.tradeAmount = tradeAmount;
	}
	
	public void setTradeType(Byte tradeType) {
		this.tradeType = tradeType;
	}
    
    
    
}
