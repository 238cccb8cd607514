/*
 * Holds the outcome of one transaction as plain fields with getters and setters, and carries it
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor,
 * reached through CREATOR, must handle the same fields in the same order and with the same types.
 * Most string fields start as empty strings rather than null. reserved and signPage are not part
 * of the parcel, so a copy rebuilt from a Parcel has both as null.
 */
package com.norvedex.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 交易结果数据模型
 *
 */
public class TradeResult implements Parcelable, Cloneable{

	/**
	 * Android finds this factory through the public static field named CREATOR when it rebuilds a
	 * TradeResult from a Parcel, so the field name and modifiers must stay as they are.
	 */
	public static final Creator<TradeResult> CREATOR = new Creator<TradeResult>() {
		// Hands the Parcel to the private constructor, which reads the values back in the order
		// writeToParcel wrote them.
		public TradeResult createFromParcel(Parcel in) {
			return new TradeResult(in);
		}

		// Returns an array of the requested length with every slot null; the framework fills it.
		public TradeResult[] newArray(int size) {
			return new TradeResult[size];
		}
	};

	/**
	 * Written first and read first in the parcel; it starts at 0 until a caller sets it.
	 */
	private int transactionType = 0;
	private int old_trans_type = 0;
	public static int RESULTTYPE_NONE = 0;
	public static int RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER = 1;
	public static int RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER = 2;
	public static int RESULTTYPE_ERROR_COMMUNICATION_WITH_TERMINAL = 3;
	/**
	 * Starts at RESULTTYPE_NONE (0); the other constants give 1, 2 and 3 as the codes a caller may
	 * set here.
	 */
	private int resultType = RESULTTYPE_NONE;
	private String serverReturnCode = "";
	private boolean needVoid = false;
	private boolean needLastQuery = false;
	private String resultDescription = "";
	private String failedDescription = "";
	private int traceNumber = 0;
	private String amount = "";
	private String payPan = "";
	private String telephone = "";
	private String recivePan = "";
	private String merchant_id = "";
	private String terminal_id = "";
	private String tradedate = "";
	private String tradetime = "";
	private String retriRefNumber = "";
	private String authNumber = "";
	private String posSN = "";
	private String lBathch_no = "";
	private String expire_date = "";
	private String bank_id = "";
	private String bank_name = "";
	private String merchant_name = "";
	private String old_trace = "";
	private String trace = "";
	/**
	 * Unlike the other strings this starts as null, and it is neither written to nor read from the
	 * parcel.
	 */
	private String reserved;
	private String holder_name = "";  //持卡人
	private int invoice = 0;
	private String sign = "";
	/**
	 * A raw byte array that is not parceled, so it only survives while the same object is passed
	 * around in memory.
	 */
	private byte[] signPage;   //签票

	private String orderid = "";


	private String addtnl_data = "";

	private String tranfee = "";   //手续费
	

	/**
	 * Leaves every field at its declared default, for example resultType 0, traceNumber 0 and most
	 * strings "".
	 */
	public TradeResult() {
	}

	public String getAddtnl_data() {
		return addtnl_data;
	}

	public String getAmount() {
		return amount;
	}

	public String getAuthNumber() {
		return authNumber;
	}

	public String getBank_id() {
		return bank_id;
	}

	public String getBank_name() {
		return bank_name;
	}

	public String getExpire_date() {
		return expire_date;
	}

	public String getFailedDescription() {
		return failedDescription;
	}

	public String getHolder_name() {
		return holder_name;
	}

	public int getInvoice() {
		return invoice;
	}

	public String getMerchant_id() {
		return merchant_id;
	}

	public String getMerchant_name() {
		return merchant_name;
	}

	public String getOld_trace() {
		return old_trace;
	}

	public int getOld_trans_type() {
		return old_trans_type;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getPayPan() {
		return payPan;
	}

	public String getPosSN() {
		return posSN;
	}

	public String getRecivePan() {
		return recivePan;
	}

	public String getReserved() {
		return reserved;
	}

	public String getResultDescription() {
		return resultDescription;
	}

	public int getResultType() {
		return resultType;
	}

	public String getRetriRefNumber() {
		return retriRefNumber;
	}

	public String getServerReturnCode() {
		return serverReturnCode;
	}

	public String getSign() {
		return sign;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller show up in this object.
	 */
	public byte[] getSignPage() {
		return signPage;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getTerminal_id() {
		return terminal_id;
	}

	public String getTrace() {
		return trace;
	}

	public int getTraceNumber() {
		return traceNumber;
	}

	public String getTradedate() {
		return tradedate;
	}

	public String getTradetime() {
		return tradetime;
	}

	public String getTranfee() {
		return tranfee;
	}

	public int getTransactionType() {
		return transactionType;
	}

	public String getlBathch_no() {
		return lBathch_no;
	}

	public boolean isNeedLastQuery() {
		return needLastQuery;
	}

	public boolean isNeedVoid() {
		return needVoid;
	}

	public void setAddtnl_data(String addtnl_data) {
		this.addtnl_data = addtnl_data;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAuthNumber(String authNumber) {
		this.authNumber = authNumber;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public void setExpire_date(String expire_date) {
		this.expire_date = expire_date;
	}

	public void setFailedDescription(String failedDescription) {
		this.failedDescription = failedDescription;
	}

	public void setHolder_name(String holder_name) {
		this.holder_name = holder_name;
	}

	public void setInvoice(int invoice) {
		this.invoice = invoice;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	public void setNeedLastQuery(boolean needLastQuery) {
		this.needLastQuery = needLastQuery;
	}

	public void setNeedVoid(boolean needVoid) {
		this.needVoid = needVoid;
	}

	public void setOld_trace(String old_trace) {
		this.old_trace = old_trace;
	}

	public void setOld_trans_type(int old_trans_type) {
		this.old_trans_type = old_trans_type;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPayPan(String payPan) {
		this.payPan = payPan;
	}

	public void setPosSN(String posSN) {
		this.posSN = posSN;
	}

	public void setRecivePan(String recivePan) {
		this.recivePan = recivePan;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	public void setResultDescription(String resultDescription) {
		this.resultDescription = resultDescription;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}

	public void setRetriRefNumber(String retriRefNumber) {
		this.retriRefNumber = retriRefNumber;
	}

	public void setServerReturnCode(String serverReturnCode) {
		this.serverReturnCode = serverReturnCode;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSignPage(byte[] signPage) {
		this.signPage = signPage;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setTerminal_id(String terminal_id) {
		this.terminal_id = terminal_id;
	}

	public void setTrace(String trace) {
		this.trace = trace;
	}

	public void setTraceNumber(int traceNumber) {
		this.traceNumber = traceNumber;
	}

	public void setTradedate(String tradedate) {
		this.tradedate = tradedate;
	}

	public void setTradetime(String tradetime) {
		this.tradetime = tradetime;
	}

	public void setTranfee(String tranfee) {
		this.tranfee = tranfee;
	}

	public void setTransactionType(int transactionType) {
		this.transactionType = transactionType;
	}

	public void setlBathch_no(String lBathch_no) {
		this.lBathch_no = lBathch_no;
	}

	/**
	 * The write order here is the wire format: adding, removing or reordering a line without the
	 * same change in TradeResult(Parcel) shifts every later value into the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(transactionType);
		dest.writeInt(this.old_trans_type);
		dest.writeInt(this.resultType);
		dest.writeString(this.serverReturnCode);
		// Parcel has no boolean writer used here, so each flag is stored as one byte, 1 for true
		// and 0 for false.
		dest.writeByte((byte) (needVoid ? 1 : 0));
		dest.writeByte((byte) (this.needLastQuery ? 1 : 0));
		dest.writeString(this.resultDescription);
		dest.writeString(this.failedDescription);
		dest.writeInt(this.traceNumber);
		dest.writeString(this.amount);
		dest.writeString(this.payPan);
		dest.writeString(this.telephone);
		dest.writeString(this.recivePan);
		dest.writeString(this.merchant_id);
		dest.writeString(this.terminal_id);
		dest.writeString(this.tradedate);
		dest.writeString(this.tradetime);
		dest.writeString(this.retriRefNumber);
		dest.writeString(this.authNumber);
		dest.writeString(this.posSN);
		dest.writeString(this.lBathch_no);
		dest.writeString(this.expire_date);
		dest.writeString(this.bank_id);
		dest.writeString(this.bank_name);
		dest.writeString(this.merchant_name);
		dest.writeString(this.old_trace);
		dest.writeString(this.trace);
		dest.writeString(this.holder_name);
		dest.writeInt(this.invoice);
		dest.writeString(this.sign);
		dest.writeString(this.orderid);
		dest.writeString(this.addtnl_data);
		// Last value written, so it must also be the last value read in the constructor.
		dest.writeString(this.tranfee);
	}

	/**
	 * Mirrors writeToParcel line for line; a null string that was written is read back as null
	 * rather than "".
	 */
	private TradeResult(Parcel in) {
		transactionType = in.readInt();
		this.old_trans_type = in.readInt();
		this.resultType = in.readInt();
		this.serverReturnCode = in.readString();
		// Any non-zero byte counts as true, matching the 1/0 encoding in writeToParcel.
		this.needVoid = in.readByte() != 0;
		this.needLastQuery = in.readByte() != 0;
		this.resultDescription = in.readString();
		this.failedDescription = in.readString();
		this.traceNumber = in.readInt();
		this.amount = in.readString();
		this.payPan = in.readString();
		this.telephone=in.readString();
		this.recivePan = in.readString();
		this.merchant_id = in.readString();
		this.terminal_id = in.readString();
		this.tradedate = in.readString();
		this.tradetime = in.readString();
		this.retriRefNumber = in.readString();
		this.authNumber = in.readString();
		this.posSN = in.readString();
		this.lBathch_no = in.readString();
		this.expire_date = in.readString();
		this.bank_id = in.readString();
		this.bank_name = in.readString();
		this.merchant_name = in.readString();
		this.old_trace = in.readString();
		this.trace = in.readString();
		this.holder_name = in.readString();
		// invoice is written with writeInt between holder_name and sign, so it must be read with
		// readInt at exactly this point.
		this.invoice = in.readInt();
		this.sign = in.readString();
		this.orderid = in.readString();
		this.addtnl_data = in.readString();
		this.tranfee = in.readString();
	}

	/**
	 * Returns 0 because the parcel carries only primitives and strings, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
}
