/*
 * Mutable parameter holder for trade calls. It carries card and account data, amounts, terminal
 * and merchant ids, original-trade trace numbers, query date ranges, credentials, an Android
 * Context, the reader device info, and the callbacks for communication, printing, signature and
 * receipts. Every member is a plain getter or setter with no validation or defaults beyond Java's,
 * so unset fields read as null, 0 or false. Several accessors use names that differ from their
 * fields, such as getMember_no for memberNo and getTerminal_id for terminalId.
 */
package com.norvedex.call;

import android.content.Context;

import com.norvedex.core.model.OrderInfo;
import com.norvedex.core.model.TraceData;
import com.norvedex.trade.TradeListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;

import java.io.InputStream;

public class AipCallParams{
	/**
	 * The initializer only restates Java's default; isLogin returns false until setLogin(true) is
	 * called.
	 */
	private boolean login = false;
	private String pan;
	private String retriRefNum;
	private String account2;
	private String orderId;
	private String date;
	/**
	 * Held as a raw int; when it is never set it reads as 0, so callers cannot tell "unset" apart
	 * from a type coded 0.
	 */
	private int tradeType; // 交易类型
	private String terminalId; // 终端号
	private String merchantId; // 商户号
	private String businessCode;
	/**
	 * Unlike the other fields, these two are package-private, so code in com.norvedex.call can set them
	 * without the setters. Both read as 0 if never set.
	 */
	int oldTrace; // 原交易的凭证号
	int oldTraceNum;
	/**
	 * Keeps whatever Context is passed in for as long as this object lives.
	 */
	private Context context;
	private String amount;
    private OrderInfo orderInfo;
    /**
     * Exposed through getTNLData and setTNLData, with capitalisation that differs from the field
     * name.
     */
    private String tnlData;
	private String arg;
	
	private String startDate;// 起始日期
	private String endDate;// 结束日期
	private String memberNo;// 会员号

	private String holder_name; // 持有人
	private String discount;     //金额优惠

	private String smData;
	private AIPDeviceInfo deviceInfo;
	private TraceData traceData;

	private String userName;
	private String password;
	// 交易结果通讯回调
	private TradeListeners.CommunicationListener communicationHandlerListener;
	// 请求打印小票的回调
	private TradeListeners.PrintRequester requestPaperListener;
	// 请求签名的回调
	private TradeListeners.SignatureRequester signatureHandlerListener;
	private String tradeOrin;
	/**
	 * Exposed through getTradeOrinKey and setTradeOrinKey, not through names matching this field.
	 */
	private String tradeOriginKey;

	// 小票回调
	private TradeListeners.ReceiptRequester receiptHandlerListener;

	/**
	 * Only a reference is stored here; this class neither opens, reads nor closes the stream.
	 */
	private InputStream insStream;
	/**
	 * setBuffer assigns the caller's array directly and getBuffer returns that same array, so any
	 * later change to its contents is seen through both.
	 */
	private byte[] buffer;
	private String order_num; // 订单号
	private String telephone;
	
	public String getAccount2() {
		return account2;
	}
	public String getAmount() {
		return amount;
	}
	public String getArg() {
		return arg;
	}
	public byte[] getBuffer() {
		return buffer;
	}
	public String getBusinessCode() {
		return businessCode;
	}
	public TradeListeners.CommunicationListener getCommunicationHandlerListener() {
		return communicationHandlerListener;
	}
	public Context getContext() {
		return context;
	}
	public String getDate() {
		return date;
	}
	public AIPDeviceInfo getDeviceInfo() {
		return deviceInfo;
	}
	public String getDiscount() {
		return discount;
	}
	public String getEndDate() {
		return endDate;
	}
	public String getHolder_name() {
		return holder_name;
	}
	public InputStream getInsStream() {
		return insStream;
	}
	/**
	 * Reads memberNo; the accessor name uses an underscore form that does not match the field.
	 */
	public String getMember_no() {
		return memberNo;
	}
	/**
	 * Returns the merchantId field under the underscore-style name.
	 */
	public String getMerchant_id() {
		return merchantId;
	}
	public int getOldTrace() {
		return oldTrace;
	}
	public int getOldTraceNum() {
		return oldTraceNum;
	}
	public String getOrderId() {
		return orderId;
	}
	public OrderInfo getOrderInfo() {
		return orderInfo;
	}
	public String getOrder_num() {
		return order_num;
	}
	public String getPan() {
		return pan;
	}
	public String getPassword() {
		return password;
	}
	public TradeListeners.ReceiptRequester getReceiptHandlerListener() {
		return receiptHandlerListener;
	}
	public TradeListeners.PrintRequester getRequestPaperListener() {
		return requestPaperListener;
	}
	public String getRetriRefNum() {
		return retriRefNum;
	}
	public TradeListeners.SignatureRequester getSignatureHandlerListener() {
		return signatureHandlerListener;
	}
	public String getSmData() {
		return smData;
	}
	public String getStartDate() {
		return startDate;
	}
	public String getTNLData() {
		return tnlData;
	}
	public String getTelephone() {
		return telephone;
	}
	/**
	 * Returns the terminalId field under the underscore-style name.
	 */
	public String getTerminal_id() {
		return terminalId;
	}
	public TraceData getTraceData() {
		return traceData;
	}
	public String getTradeOrin() {
		return tradeOrin;
	}
	/**
	 * Returns the tradeOriginKey field, despite the shorter "Orin" in the method name.
	 */
	public String getTradeOrinKey() {
		return tradeOriginKey;
	}
	public int getTradeType() {
		return tradeType;
	}
	public String getUserName() {
		return userName;
	}
	public boolean isLogin() {
		return login;
	}
	public void setAccount2(String account2) {
		this.account2 = account2;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setArg(String arg) {
		this.arg = arg;
	}
	public void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}
	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
	}
	public void setCommunicationHandlerListener(
			TradeListeners.CommunicationListener communicationHandlerListener) {
		this.communicationHandlerListener = communicationHandlerListener;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setDeviceInfo(AIPDeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setHolder_name(String holder_name) {
		this.holder_name = holder_name;
	}
	public void setInsStream(InputStream insStream) {
		this.insStream = insStream;
	}
	public void setLogin(boolean login) {
		this.login = login;
	}
	public void setMember_no(String memberNo) {
		this.memberNo = memberNo;
	}
	public void setMerchant_id(String merchantId) {
		this.merchantId = merchantId;
	}
	/**
	 * Writes the package-private field that code in this package may also assign directly, so the
	 * setter is not the only way it changes.
	 */
	public void setOldTrace(int oldTrace) {
		this.oldTrace = oldTrace;
	}
	public void setOldTraceNum(int oldTraceNum) {
		this.oldTraceNum = oldTraceNum;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}
	public void setPan(String pan) {
		this.pan = pan;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setReceiptHandlerListener(
			TradeListeners.ReceiptRequester receiptHandlerListener) {
		this.receiptHandlerListener = receiptHandlerListener;
	}
	public void setRequestPaperListener(TradeListeners.PrintRequester requestPaperListener) {
		this.requestPaperListener = requestPaperListener;
	}
	public void setRetriRefNum(String retriRefNum) {
		this.retriRefNum = retriRefNum;
	}
	public void setSignatureHandlerListener(
			TradeListeners.SignatureRequester signatureHandlerListener) {
		this.signatureHandlerListener = signatureHandlerListener;
	}
	public void setSmData(String smData) {
		this.smData = smData;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public void setTNLData(String tnlData) {
		this.tnlData = tnlData;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public void setTerminal_id(String terminalId) {
		this.terminalId = terminalId;
	}
	public void setTraceData(TraceData traceData) {
		this.traceData = traceData;
	}
	public void setTradeOrin(String tradeOrin) {
		this.tradeOrin = tradeOrin;
	}
	public void setTradeOrinKey(String tradeOriginKey) {
		this.tradeOriginKey = tradeOriginKey;
	}
	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
