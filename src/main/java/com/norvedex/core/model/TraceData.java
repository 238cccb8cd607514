/*
 * Carries the details of one transaction trace between Android components by flattening itself
 * into a Parcel and rebuilding itself from one. Callers fill an instance through the no-argument
 * constructor and the setters. writeToParcel then writes the string fields in a fixed sequence,
 * and CREATOR hands the Parcel to a private constructor that reads them back in that same
 * sequence. As a TraceItem, it always answers isSection with false.
 */
package com.norvedex.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TraceData implements Parcelable, TraceItem {

	/**
	 * Android locates this public static field by name when unmarshalling a TraceData, so its name
	 * and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<TraceData> CREATOR = new Parcelable.Creator<TraceData>() {

		@Override
		public TraceData createFromParcel(Parcel source) {
			// Delegates to the private constructor, which must consume the strings in the order
			// writeToParcel produced them.
			return new TraceData(source);
		}

		@Override
		public TraceData[] newArray(int size) {
			// The array's slots start as null.
			return new TraceData[size];
		}

	};

	private String phone = null; // 手机号
	private String amount = null; // 交易金额
	private String date = null; // 交易日期
	private String time = null; // 交易时间
	private String retriRefNum = null; // 交易参考号
	private String inpan = null; // 转入(银行)卡号
	private String openQuash = null; // 是否可以撤销
	private String serviceCode = null; // 服务码
	private String openRevoke = null; // 是否可以冲正
	private String openQuery = null; // 是否可以查询
	private String bankName = null; // 发卡行名称
	private String mchtCd = null; // 交易商户号
	private String termCd = null; // 交易终端号
	private String transNo = null; // 交易流水号
	private String partno = null;
	private String authno = null; // 授权号
	private String acqInsIdCd = null; // 收单机构编码
	private String dateExpr = null; // 有效期
	private String smData = null;
	/**
	 * Unlike the string fields, this int defaults to 0 rather than null when it is never set.
	 */
	private int oldTraceNum; // 撤销之前的流水号
	private String transType; // 交易类型
	private String transState; // 交易状态
	private String pan; // 卡号

	/**
	 * Leaves every string null and oldTraceNum 0, so all values arrive through the setters.
	 */
	public TraceData() {
	}

	public String getAcqInsIdCd() {
		return acqInsIdCd;
	}

	public String getAmount() {
		return amount;
	}

	public String getAuthno() {
		return authno;
	}

	public String getBankName() {
		return bankName;
	}

	public String getDate() {
		return date;
	}

	public String getDateExpr() {
		return dateExpr;
	}

	public String getInpan() {
		return inpan;
	}

	public String getMchtCd() {
		return mchtCd;
	}

	public int getOldTraceNum() {
		return oldTraceNum;
	}

	public String getOpenQuash() {
		return openQuash;
	}

	public String getOpenQuery() {
		return openQuery;
	}

	public String getOpenRevoke() {
		return openRevoke;
	}

	public String getPan() {
		return pan;
	}

	public String getPartno() {
		return partno;
	}

	public String getPhone() {
		return phone;
	}

	public String getRetriRefNum() {
		return retriRefNum;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public String getSmData() {
		return smData;
	}

	public String getTermCd() {
		return termCd;
	}

	public String getTime() {
		return time;
	}

	public String getTransNo() {
		return transNo;
	}

	public String getTransState() {
		return transState;
	}

	public String getTransType() {
		return transType;
	}

	/**
	 * Returns false unconditionally, so every TraceData counts as a non-section TraceItem.
	 */
	@Override
	public boolean isSection() {
		return false;
	}

	public void setAcqInsIdCd(String acqInsIdCd) {
		this.acqInsIdCd = acqInsIdCd;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAuthno(String authno) {
		this.authno = authno;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDateExpr(String dateExpr) {
		this.dateExpr = dateExpr;
	}

	public void setInpan(String inpan) {
		this.inpan = inpan;
	}

	public void setMchtCd(String mchtCd) {
		this.mchtCd = mchtCd;
	}

	public void setOldTraceNum(int oldTraceNum) {
		this.oldTraceNum = oldTraceNum;
	}

	public void setOpenQuash(String openQuash) {
		this.openQuash = openQuash;
	}

	public void setOpenQuery(String openQuery) {
		this.openQuery = openQuery;
	}

	public void setOpenRevoke(String openRevoke) {
		this.openRevoke = openRevoke;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public void setPartno(String partno) {
		this.partno = partno;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setRetriRefNum(String retriRefNum) {
		this.retriRefNum = retriRefNum;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	public void setSmData(String smData) {
		this.smData = smData;
	}

	public void setTermCd(String termCd) {
		this.termCd = termCd;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public void setTransState(String transState) {
		this.transState = transState;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	@Override
	public int describeContents() {
		// 0 means the flattened contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 21 strings are written. This sequence, not the field declaration order, is the contract
		// with the Parcel constructor, which is why transType, transState and pan come right after
		// retriRefNum. Inserting, removing or reordering a write without the matching read shifts
		// every later value into the wrong field.
		dest.writeString(phone);
		dest.writeString(amount);
		dest.writeString(date);
		dest.writeString(time);
		dest.writeString(retriRefNum);
		dest.writeString(transType);
		dest.writeString(transState);
		dest.writeString(pan);
		dest.writeString(openQuash);
		dest.writeString(serviceCode);
		dest.writeString(openRevoke);
		dest.writeString(openQuery);
		dest.writeString(bankName);
		dest.writeString(mchtCd);
		dest.writeString(termCd);
		dest.writeString(transNo);
		dest.writeString(partno);
		dest.writeString(authno);
		dest.writeString(acqInsIdCd);
		dest.writeString(dateExpr);
		dest.writeString(smData);

	}

	/**
	 * Reads the 21 strings in the sequence writeToParcel wrote them. Null strings round-trip as
	 * null through writeString and readString.
	 */
	private TraceData(Parcel source) {

		this.phone = source.readString();
		this.amount = source.readString();
		this.date = source.readString();
		this.time = source.readString();
		this.retriRefNum = source.readString();
		this.transType = source.readString();
		this.transState = source.readString();
		this.pan = source.readString();

		// This second group matches the writes from openQuash through smData one for one.
		this.openQuash = source.readString();
		this.serviceCode = source.readString();
		this.openRevoke = source.readString();
		this.openQuery = source.readString();
		this.bankName = source.readString();
		this.mchtCd = source.readString();
		this.termCd = source.readString();
		this.transNo = source.readString();
		this.partno = source.readString();
		this.authno = source.readString();
		this.acqInsIdCd = source.readString();
		this.dateExpr = source.readString();
		this.smData = source.readString();
	}

}
